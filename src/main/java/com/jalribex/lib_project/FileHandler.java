/*
 * Copies one file byte for byte into a named file inside a directory. It streams through a fixed
 * buffer, so a large file is never held whole in memory.
 */
package com.jalribex.lib_project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandler {

    /**
     * Copies source into dir under fileName.
     */
    public static void copyFileUsingStream(File source, File dir, String fileName)
            throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            // The target is created or overwritten. If opening it fails, the outer finally still
            // closes the input stream.
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of file. Each pass writes only the n bytes just read, so
                // a short last chunk is not padded.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}

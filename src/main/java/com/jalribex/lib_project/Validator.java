/*
 * Tells whether a string holds visible text, as an int flag.
 */
package com.jalribex.lib_project;

public class Validator {

    /**
     * 1 when the text holds something other than white space, else 0.
     */
    public static int checkForText(String text) {
        // Null, empty and all-blank input such as "  " all give 0.
        return text != null && text.trim().length() > 0 ? 1 : 0;
    }
}

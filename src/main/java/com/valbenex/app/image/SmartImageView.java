/*
 * Image view that loads its picture from a URL. setImageUrl wraps the address in a WebImage,
 * fetches and decodes it in a background task, and sets the bitmap once back on the UI thread.
 * WebImage does the HTTP fetch and turns every failure into null.
 */
package com.valbenex.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.jalribex.lib_project.custom.MyAsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A WebImageView whose picture is fetched from a URL off the UI thread.
 */
public class SmartImageView extends WebImageView
{
    public SmartImageView( Context context, AttributeSet attrs ){
        super( context, attrs );
    }

    public void setImageUrl( String url ){
        // Final so that the anonymous task can capture it.
        final SmartImage image = new WebImage( url );
        // Each call starts its own task, so after two quick calls the fetch that finishes last
        // decides the picture.
        new MyAsyncTask<Void, Void, Bitmap>(){
            @Override
            protected Bitmap doInBackground( Void... params ){
                // Runs on the worker thread, so network access and decoding never block the UI.
                return image.getBitmap( context );
            }

            @Override
            protected void onPostExecute( Bitmap bitmap ){
                // The current picture stays when the fetch fails.
                if( bitmap != null ){
                    setImageBitmap( bitmap );
                }
            }
        }.executeContent();
    }

    /**
     * Fetches the picture at a URL; null when it can't be had.
     */
    static class WebImage implements SmartImage
    {
        private final String url;

        WebImage( String url ){
            this.url = url;
        }

        public Bitmap getBitmap( Context context ){
            try{
                HttpURLConnection conn = (HttpURLConnection) new URL( url ).openConnection();
                try{
                    InputStream in = conn.getInputStream();
                    try{
                        // decodeStream returns null for data that is not a picture, which the
                        // caller treats like a failed fetch.
                        return BitmapFactory.decodeStream( in );
                    }finally{
                        in.close();
                    }
                }finally{
                    conn.disconnect();
                }
            }catch( Exception e ){
                // Any failure, such as a malformed URL or an error status that makes
                // getInputStream throw, becomes null.
                e.printStackTrace();
                return null;
            }
        }
    }
}

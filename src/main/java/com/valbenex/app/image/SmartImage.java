/*
 * Contract for anything that can produce a Bitmap when given a Context.
 */
package com.valbenex.app.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}

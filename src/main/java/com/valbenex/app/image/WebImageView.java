/*
 * ImageView that keeps its Context and an optional file name, and shows a placeholder drawable
 * while mImage holds no image. Both setPlaceHolderImage overloads store the placeholder and apply
 * it only when mImage is null. If an image is already present, the placeholder is kept for later
 * without changing what is displayed.
 */
package com.valbenex.app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WebImageView extends ImageView
{
    private Drawable mPlaceHolder;
    private Drawable mImage;
    /**
     * Stays empty unless the String constructor is used.
     */
    String FILE_NAME="";
    Context context;
    public WebImageView( Context context ){
        super( context, null );
        this.context = context;
    }

    public WebImageView( Context context, AttributeSet attrs ){
        // Passes 0 as the default style attribute.
        super( context, attrs, 0 );
        this.context = context;
    }

    public WebImageView( Context context, AttributeSet attrs, int defStyle ){
        super( context, attrs, defStyle );
        this.context = context;
    }
    public WebImageView( Context context, String file_name ){
        super( context, null );
        this.FILE_NAME = file_name;
        this.context = context;
    }
    
    public void setPlaceHolderImage( Drawable drawable ){
        mPlaceHolder = drawable;
        if( mImage == null ){
            setImageDrawable( mPlaceHolder );
        }
    }

    public void setPlaceHolderImage( int resid ){
        // The id is resolved from resources; an unknown id throws Resources.NotFoundException.
        mPlaceHolder = getResources().getDrawable( resid );
        if( mImage == null ){
            setImageDrawable( mPlaceHolder );
        }
    }
}

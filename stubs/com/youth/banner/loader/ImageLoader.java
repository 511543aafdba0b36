// Stand-in for the Banner 1.4 image loader base (com.youth.banner.loader.ImageLoader).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Shows one banner item: path is the element of the list given to Banner.setImages.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

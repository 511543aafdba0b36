/*
 * Banner image loader that passes every path the banner supplies, whatever its type, to MyGlide so
 * it loads into the given ImageView.
 */
package app.alrora.robot.manager;

import android.content.Context;
import android.widget.ImageView;

import app.alrora.robot.utils.MyGlide;

import com.youth.banner.loader.ImageLoader;

/**
 * banner加载器
 */

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        MyGlide.with(context, path, imageView);
    }
}

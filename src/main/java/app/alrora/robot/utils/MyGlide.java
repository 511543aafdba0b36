/*
 * Loads images into ImageViews with Glide. Every helper applies center-crop and a cross-fade
 * transition; they differ in placeholder, error image and frame decoding. Options are set as the
 * default request options of the manager from Glide.with(context) before load is called. url may
 * be any model Glide accepts, such as a string, Uri or File.
 */
package app.alrora.robot.utils;

import android.content.Context;
import android.widget.ImageView;

import app.alrora.robot.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class MyGlide {
    /**
     * Shows the placeholder colour resource while the image loads.
     */
    public static void with(Context context, Object url, ImageView imageview) {
        Glide.with(context)
        .setDefaultRequestOptions(
                new RequestOptions()
                .placeholder(R.color.placeholder)
                .centerCrop())
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(imageview);
    }
    /**
     * 加载视频缩略图, 取第1微秒处的帧
     */
    public static void loadVideoThum(Context context, Object url, ImageView imageview) {
        // Same as with, except that the frame option makes Glide decode a single video frame, so
        // url should point to a video.
        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1)
                               .centerCrop()
                                .placeholder(R.color.placeholder))
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageview);
    }
    /**
     * Same as with but without the placeholder colour.
     */
    public static void withNoPlaceHolder(Context context, Object url, ImageView imageview) {
        Glide.with(context)
        .setDefaultRequestOptions(
                new RequestOptions()
                        .centerCrop()
                        )
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(imageview);
    }
    /**
     * Uses the default avatar both while loading and when the load fails, so a broken avatar url
     * still shows the default image.
     */
    public static void withHeaderHolder(Context context, Object url, ImageView imageview) {
        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_avatat)
                                .placeholder(R.mipmap.icon_default_avatat)
                                )
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageview);
    }
}

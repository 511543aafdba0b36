// Stand-in for ShareSDK's OnekeyShare (share service): show() keeps what was to be shared, readable via getLastShared().
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    private static Map<String, String> lastShared;

    private final HashMap<String, String> params = new HashMap<>();

    /**
     * What the last show() shared: keys platform, title, titleUrl, text, imageUrl, url, comment,
     * site, siteUrl (only those set); null before any share.
     */
    public static Map<String, String> getLastShared() {
        return lastShared;
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        lastShared = Collections.unmodifiableMap(new HashMap<>(params));
    }
}

// Stand-in for ShareSDK's entry point: hands out the platforms the app names.
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

public class ShareSDK {
    private static final List<String> PLATFORMS = Arrays.asList("QQ", "QZone", "Wechat", "WechatMoments");

    /** The platform of that name, or null when there is none. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.contains(name) ? new Platform(name) : null;
    }
}

// Stand-in for GSYVideoPlayer's OrientationUtils: used only as a field type.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}

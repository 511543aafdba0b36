// Stand-in for JiaoZiVideoPlayer 6's JZUtils (the one helper the app calls).
package cn.jzvd;

public class JZUtils {

    /** True when the player's sources include the given one. */
    public static boolean dataSourceObjectsContainsUri(Object[] dataSourceObjects, Object object) {
        if (dataSourceObjects == null || object == null) {
            return false;
        }
        for (Object o : dataSourceObjects) {
            if (object.equals(o)) {
                return true;
            }
        }
        return false;
    }
}

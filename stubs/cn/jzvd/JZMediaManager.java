// Stand-in for JiaoZiVideoPlayer 6's JZMediaManager: only remembers the source being played.
package cn.jzvd;

public class JZMediaManager {
    private static Object currentDataSource;

    public static Object getCurrentDataSource() {
        return currentDataSource;
    }

    static void setCurrentDataSource(Object dataSource) {
        currentDataSource = dataSource;
    }
}

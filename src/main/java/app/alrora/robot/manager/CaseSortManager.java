/*
 * Holds one CaseSortBean in a process-wide singleton, so one screen can store the bean with the
 * setter and another can read it back later; the instance is created lazily through the nested
 * holder class.
 */
package app.alrora.robot.manager;

import app.alrora.robot.casedata.CaseSortBean;

/**
 * 案例
 */

public class CaseSortManager {
    private CaseSortBean caseSortBean;

    public CaseSortBean getCaseSortBean() {
        return caseSortBean;
    }

    public void setCaseSortBean(CaseSortBean caseSortBean) {
        this.caseSortBean = caseSortBean;
    }

    private CaseSortManager() {
    }

    public static CaseSortManager getInstance() {
        return holder.INSTANCE;
    }

    /**
     * The JVM loads this class, and so builds INSTANCE, only on the first getInstance call.
     */
    static class holder {
        private static CaseSortManager INSTANCE = new CaseSortManager();

    }
}

/*
 * Callbacks through which CaseListPresenter delivers sort, first-page and load-more results.
 */
package app.alrora.robot.casedata;

import app.alrora.robot.base.IParentView;

public interface ICaseListView extends IParentView {
    void getSortResult(CaseSortBean result);
    void getCaseListData(CaseListBean result);
    void getLoadMoreData(CaseListBean result);
}

/*
 * Screen callbacks: one shows a first or refreshed page, the other appends later pages.
 */
package app.alrora.robot.product.productlist;

import app.alrora.robot.base.IParentView;

public interface IProductListView extends IParentView {
    void getProductListData(ProductListBean bean);

    void getLoadMoreData(ProductListBean bean);
}

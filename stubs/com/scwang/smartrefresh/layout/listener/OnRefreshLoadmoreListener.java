// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener (com.scwang.smartrefresh; the 1.0.x API is not on
// Maven Central).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshlayout);

    void onLoadmore(RefreshLayout refreshlayout);
}

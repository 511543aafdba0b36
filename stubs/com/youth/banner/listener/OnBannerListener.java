// Stand-in for the Banner 1.4 click listener (com.youth.banner.listener.OnBannerListener).
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}

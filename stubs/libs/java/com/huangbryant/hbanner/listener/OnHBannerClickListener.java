// Stand-in for HBanner (com.huangbryant.hbanner.listener.OnHBannerClickListener), written here.
package com.huangbryant.hbanner.listener;

public interface OnHBannerClickListener {
    void OnBannerClick(int position);
}

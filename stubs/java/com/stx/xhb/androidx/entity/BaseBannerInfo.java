// Stand-in for the XBanner (androidx) banner model interface: only the members this app calls.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}

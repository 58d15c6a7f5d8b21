// Stand-in for the BannerViewPager (zhpan) page holder: only the members this app calls.
package com.zhpan.bannerview;

import android.view.View;

public class BaseViewHolder<T> {

    private final View mItemView;

    BaseViewHolder(View itemView) {
        mItemView = itemView;
    }

    public View findViewById(int id) {
        return mItemView.findViewById(id);
    }
}

// Stand-in for SmartRefreshLayout, not rebuilt: it holds its content view; pull-to-refresh and load-more, which every caller turns off, are left out.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No pull gesture exists here, so refreshing is always off.
     */
    public void setEnableRefresh(boolean enabled) {
    }

    /**
     * No load-more gesture exists here, so loading more is always off.
     */
    public void setEnableLoadMore(boolean enabled) {
    }

    /**
     * No refresh can be running, so there is none to end.
     */
    public void finishRefresh() {
    }
}

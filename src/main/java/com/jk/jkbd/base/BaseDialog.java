package com.jk.jkbd.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base dialog: themed, with its own window animation; on first show the layout is set, then the
 * subclass hooks run in the same order as in BaseActivity.
 */
public abstract class BaseDialog extends Dialog {

    private final int windowAnimations;

    public BaseDialog(Context context, int theme, int windowAnimations) {
        super(context, theme);
        this.windowAnimations = windowAnimations;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        if (getWindow() != null)
            getWindow().setWindowAnimations(windowAnimations);
        initView();
        initData();
        setListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Result callback from a dialog to its owner.
     */
    public interface Call {
        void call(Object o);
    }
}

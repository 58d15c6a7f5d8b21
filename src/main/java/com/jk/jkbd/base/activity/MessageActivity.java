/*
 * Adds showMessage to the base screen; it reads the window's decor view as a ViewGroup and returns
 * at once when no window exists.
 */
package com.jk.jkbd.base.activity;

import android.view.ViewGroup;
import android.view.Window;

public abstract class MessageActivity extends BaseActivity {

    public void showMessage(final String text, final String btnText, final int showType, final int delay) {
        Window window = getWindow();
        if (window == null)
            return;
        ViewGroup viewGroup = (ViewGroup) window.getDecorView();
    }

}

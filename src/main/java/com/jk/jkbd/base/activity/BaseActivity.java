/*
 * Sets up a portrait, title-less base screen with a translucent status bar. onCreate configures
 * the window, inflates the layout a subclass supplies, then calls the subclass hooks initView,
 * initData and setListener in that order. Small helpers recolor the status bar and show, hide or
 * toggle the soft keyboard through InputMethodManager.
 */
package com.jk.jkbd.base.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The Bundle passed to onCreate, kept for subclasses. Android hands in null when the screen
     * starts fresh rather than being recreated.
     */
    public Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //不允许横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //透明状态栏
        StatusBarCompat.translucentStatusBar(this, true);
        // Window features must be requested before content is set, so the title removal above has
        // to stay ahead of setContentView. The hooks come after it so initView can find views in
        // the inflated layout.
        setContentView(getLayout());
        initView();
        initData();
        setListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public void setTopBarColor(int color) {
        StatusBarCompat.setStatusBarColor(this, color);
    }

    public void setBarColor(int color, boolean translucent) {
        // When translucent is true, the color argument is ignored.
        if (translucent) {
            //透明状态栏
            StatusBarCompat.translucentStatusBar(this, true);
        } else {
            StatusBarCompat.setStatusBarColor(this, color);
        }
    }

    //隐藏或显示输入法
    public void toggleInput(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //隐藏输入法
    public void hideInput(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    //显示输入法
    public void showInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

}

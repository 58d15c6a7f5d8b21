/*
 * In-app browser that shows the url extra under the title extra. JavaScript and DOM storage are
 * on, caching is off, and every link opens inside the same WebView. The close button walks back
 * through the page history before it closes the screen.
 */
package com.jk.jkbd.ui.activity;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;

public class WebActivity extends BaseActivity {
    private TextView title;
    private ImageView close_btn;
    private WebView web_view;

    @Override
    protected int getLayout() {
        // Sets a transparent bar (with the flag true) as a side effect, each time the base class
        // asks for the layout.
        setBarColor(Color.TRANSPARENT, true);
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        close_btn = findViewById(R.id.back_btn);
        web_view = findViewById(R.id.web_view);


    }

    @Override
    protected void initData() {
        String title_txt = getIntent().getStringExtra("title");
        title.setText(title_txt);
        String url = getIntent().getStringExtra("url");
        WebSettings webSettings = web_view.getSettings();
        web_view.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network instead of reusing cached copies.
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置出现缩放工具
        webSettings.setDisplayZoomControls(true);
        //设置文本字体大小
        webSettings.setDefaultFontSize(12);
        // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });

        web_view.loadUrl(url);


    }

    @Override
    protected void setListener() {
        close_btn.setOnClickListener((view) -> {
            // Back first steps through pages visited in this WebView, and only closes the screen
            // once there is no history left.
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                finish();
            }
        }
        );
    }


}

/*
 * Screen titled "速记口诀" that loads no data. It shows only what its layout declares, and the back
 * button finishes it.
 */
package com.jk.jkbd.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;

public class HomeSuJiActivity extends BaseActivity {
    private TextView title;
    private ImageView btn_back;

    @Override
    protected int getLayout() {
        return R.layout.activity_home_su_ji;
    }

    @Override
    protected void initView() {
        title=findViewById(R.id.title);
        btn_back=findViewById(R.id.btn_back);
        title.setText("速记口诀");
    }

    /**
     * Loads nothing. The screen shows only what activity_home_su_ji declares.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

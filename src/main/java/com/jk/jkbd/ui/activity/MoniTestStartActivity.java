/*
 * Shows the intro screen for a mock exam: the texts depend on whether subject_num is "1", and any
 * other value gets the subject-four texts with the 45-minute, 50-question rules. The start button
 * forwards subject_num and type unchanged to MoniTestOnlineActivity, then closes this screen.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.utils.AnimationUtils;

public class MoniTestStartActivity extends BaseActivity {

    private ImageView btn_back;
    private TextView title,btn_start_test;
    private ImageView iv_avatar_bg,iv_avtar;
    private TextView tv_1,tv_2,tv_3;

    private String subject_num;
    private String type;

    @Override
    protected int getLayout() {
        return R.layout.activity_moni_test_start;
    }

    @Override
    protected void initView() {

        subject_num = getIntent().getStringExtra("subject_num");
        type = getIntent().getStringExtra("type");

        iv_avtar = (ImageView) findViewById(R.id.iv_avtar);
        iv_avatar_bg = (ImageView) findViewById(R.id.iv_avatar_bg);
        title = (TextView) findViewById(R.id.title);
        btn_start_test = (TextView) findViewById(R.id.btn_start_test);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);

        // subject_num comes straight from the Intent, so a missing extra makes this equals call
        // throw.
        if (subject_num.equals("1")){
            title.setText("科目一模拟考试");
            tv_1.setText("科目一模拟考试");
            tv_2.setText("45分钟，100道题");
            tv_3.setText("记分规则：模拟考试不能修改答案,每错一题扣1分，错题累计超过10道，考试不通过。");
        }else {
            title.setText("科目四模拟考试");
            tv_1.setText("科目四模拟考试");
            tv_2.setText("45分钟，50道题");
            tv_3.setText("记分规则：模拟考试不能修改答案,每错一题扣2分，错题累计超过5道，考试不通过。");
        }

        // The avatar background gets a zoom animation lasting 750 ms, scaling from 1 to 1.05.
        iv_avatar_bg.startAnimation(AnimationUtils.createZoomAnimation(750, true, 1f, 1.05f));
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_start_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //直接进入考试界面
                Intent intent = new Intent(MoniTestStartActivity.this,MoniTestOnlineActivity.class);
                intent.putExtra("subject_num",subject_num);
                intent.putExtra("type",type);
                startActivity(intent);
                // Finishing here takes the intro screen off the back stack, so leaving the exam
                // does not return to it.
                finish();

            }
        });
    }

    @Override
    protected void initData() {

    }
}

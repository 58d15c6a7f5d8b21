/*
 * Screen of buttons that each open one other screen or show dialogs, for reaching those screens
 * directly. It does no loading of its own: initView and initData are empty and all the work is in
 * the click listeners.
 */
package com.jk.jkbd.ui.activity;

import android.content.Intent;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.ui.dialog.BkDialog;
import com.jk.jkbd.ui.dialog.Kqmj1Dialog;
import com.jk.jkbd.ui.dialog.KqmjDialog;
import com.jk.jkbd.ui.dialog.MnKcDialog;
import com.jk.jkbd.ui.dialog.SjkjDialog;
import com.jk.jkbd.ui.dialog.ZsmnkcDialog;

public class TestActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn1).setOnClickListener(v -> {
            startActivity(new Intent(TestActivity.this, SelectCarActivity.class));
        });
        findViewById(R.id.btn2).setOnClickListener(v -> {
            startActivity(new Intent(TestActivity.this, HomeSuJiActivity.class));
        });
        findViewById(R.id.btn3).setOnClickListener(v -> {
            startActivity(new Intent(TestActivity.this, HomeNanDianShiPinActivity.class));
        });
        findViewById(R.id.btn4).setOnClickListener(v -> {
            startActivity(new Intent(TestActivity.this, HomeTuBiaoSujiActivity.class));
        });
        findViewById(R.id.btn6).setOnClickListener(v -> {
            // All six dialogs are shown at once, one over another, so the last one shown
            // (ZsmnkcDialog) is the one in front.
            BkDialog dialog = new BkDialog(this);
            dialog.show();
            Kqmj1Dialog dialog1= new Kqmj1Dialog(this);
            dialog1.show();
            KqmjDialog dialog2 = new KqmjDialog(this);
            dialog2.show();
            MnKcDialog dialog3 = new MnKcDialog(this);
            dialog3.show();
            SjkjDialog dialog4 = new SjkjDialog(this);
            dialog4.show();
            ZsmnkcDialog dialog5 = new ZsmnkcDialog(this);
            dialog5.show();

        });
        findViewById(R.id.btn7).setOnClickListener(v -> {
            Intent intent = new Intent(TestActivity.this, MoniTestStartActivity.class);
            // Both extras are strings, not ints, so the receiving screen must read them with
            // getStringExtra.
            intent.putExtra("subject_num", "1");
            intent.putExtra("type", "1");
            startActivity(intent);
        });
        findViewById(R.id.btn8).setOnClickListener(v -> {
            Intent intent = new Intent(TestActivity.this, WrongAndCollectionActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.btn10).setOnClickListener(v -> {
            Intent intent = new Intent(TestActivity.this, TestAnswerActivity.class);
            // The value "500" selects the branch of TestAnswerActivity.initData that calls
            // byQuestionCore, and the other two extras are passed on to that request.
            intent.putExtra("type", "500");
            intent.putExtra("subject_num", "1");
            intent.putExtra("car_type", "2");
            startActivity(intent);
        });

    }

}

/*
 * Shows a test outcome with ct_num, a score and a pass or fail status derived from size and
 * zq_num, and reports the user's choice through the callback. The left button sends "flase_list"
 * and the right one sends "close", and each dismisses after the callback returns.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;

public class TestResultDialog extends BaseDialog {


    private TextView btn_left, btn_right;
    private TextView tv_status;
    private ImageView iv_status;
    private TextView tv_ct, tv_wd, tv_df;
    private int ct_num, zq_num, size;


    private TestResultDialog.Call call;

    /**
     * call is not null-checked and both buttons invoke it, so a callback is required.
     */
    public TestResultDialog(Context context, int size, int ct_num, int zq_num, TestResultDialog.Call call) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);
        this.ct_num = ct_num;
        this.zq_num = zq_num;

        this.call = call;

        this.size = size;
    }

    @Override
    protected void initView() {
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);

        tv_ct = findViewById(R.id.tv_ct);
        tv_wd = findViewById(R.id.tv_wd);
        tv_df = findViewById(R.id.tv_df);
        tv_status = findViewById(R.id.tv_status);
        iv_status = findViewById(R.id.iv_status);


        tv_ct.setText("" + ct_num);
        // This first score is overwritten in both branches below, so the score shown always comes
        // from the size rule.
        tv_df.setText("" + zq_num);
        // When size exceeds 70, the pass mark is 90 and the score is zq_num; otherwise the pass
        // mark is 45 and the score doubles, e.g. size 50 and zq_num 40 fail with 80, while size 90
        // and zq_num 92 pass with 92.
        if (size > 70) {
            if (zq_num >= 90) {
                tv_status.setText("考试合格");
                tv_status.setTextColor(Color.parseColor("#0E8C1D"));
                iv_status.setBackgroundResource(R.mipmap.img_early_pass);
            } else {
                tv_status.setText("考试不合格");
                tv_status.setTextColor(Color.parseColor("#E5050C"));
                iv_status.setBackgroundResource(R.mipmap.img_early_unpass);
            }
            tv_df.setText(zq_num + "");
        } else {
            if (zq_num >= 45) {
                tv_status.setText("考试合格");
                tv_status.setTextColor(Color.parseColor("#0E8C1D"));
                iv_status.setBackgroundResource(R.mipmap.img_early_pass);
            } else {
                tv_status.setText("考试不合格");
                tv_status.setTextColor(Color.parseColor("#E5050C"));
                iv_status.setBackgroundResource(R.mipmap.img_early_unpass);
            }
            tv_df.setText((zq_num * 2) + "");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        // Each button hands its string to the callback first and dismisses only after the callback
        // returns.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.call("flase_list");
                dismiss();
            }
        });


        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call.call("close");
                dismiss();
            }
        });


    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_test_qualified;
    }
}

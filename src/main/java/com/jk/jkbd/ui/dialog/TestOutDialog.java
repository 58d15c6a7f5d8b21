/*
 * Two-button confirmation in which the left button dismisses and the right one sends "close" to
 * the callback given in the constructor. The callback is the only way the right button acts.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;

public class TestOutDialog extends BaseDialog {


    private TextView btn_left, btn_right;
    private Call call;

    public TestOutDialog(Context context, Call call) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);

        this.call = call;
    }

    @Override
    protected void initView() {
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // This listener does not dismiss the dialog itself, and it invokes call without a null
        // check, so a callback is required.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.call("close");

            }
        });


    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_test_out;
    }
}

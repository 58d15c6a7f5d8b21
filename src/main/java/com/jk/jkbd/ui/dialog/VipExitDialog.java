/*
 * Shows a confirmation dialog from dialog_vip_exit_layout. The submit button only closes it. The
 * exit button closes it and then reports the string "exit" to the Call passed to the constructor,
 * so the owner decides what leaving means.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;

public class VipExitDialog extends BaseDialog {
    private Call call;

    public VipExitDialog(Context context, Call call) {
        super(context, R.style.dialogBlackBack, R.anim.dialog_in_animation__down__center);
        this.call = call;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.submit).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.exit).setOnClickListener(v -> {
            dismiss();
            call.call("exit");
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_vip_exit_layout;
    }

    @Override
    protected void initData() {

    }
}

/*
 * Presents the dialog_zskcmn layout as a prompt with two ways out. The close icon just dismisses
 * it. The submit button dismisses it and then opens the payment flow through PayManager, using the
 * dialog's context.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;
import com.jk.jkbd.manager.PayManager;

public class ZsmnkcDialog extends BaseDialog {
    private ImageView close;

    public ZsmnkcDialog(Context context) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);
    }


    @Override
    protected void initView() {
        // Kept as a field because setListener attaches the close handler to this view after
        // initView has found it.
        close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void setListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.submit).setOnClickListener(v -> {
            dismiss();
            PayManager.goPay(getContext());
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_zskcmn;
    }

    @Override
    protected void initData() {

    }
}

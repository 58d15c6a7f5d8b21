/*
 * Shows a pop-up built from R.layout.dialog_bk with a close icon that only dismisses and a submit
 * button that dismisses and then calls PayManager.goPay with the dialog's context. The close icon
 * is looked up in initView and used in setListener, so initView has to run first.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;
import com.jk.jkbd.manager.PayManager;

public class BkDialog extends BaseDialog {
    private ImageView close;

    public BkDialog(Context context) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);
    }


    @Override
    protected void setListener() {

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // dismiss() runs before goPay, so the dialog is already closing when goPay starts.
        findViewById(R.id.submit).setOnClickListener(v -> {
            dismiss();
            PayManager.goPay(getContext());
        });
    }

    @Override
    protected void initView() {
        close = findViewById(R.id.iv_close);
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_bk;
    }

    @Override
    protected void initData() {

    }
}

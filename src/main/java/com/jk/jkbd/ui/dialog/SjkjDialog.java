/*
 * Shows a pop-up from R.layout.dialog_sjkj in which the close icon dismisses, and submit dismisses
 * and then calls PayManager.goPay with the dialog's context. The close view is found in initView
 * and given its listener in setListener, so initView must run first.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;
import com.jk.jkbd.manager.PayManager;

public class SjkjDialog extends BaseDialog {
    private ImageView close;

    public SjkjDialog(Context context) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);
    }

    @Override
    protected void initView() {
        close = findViewById(R.id.iv_close);
    }


    @Override
    protected void setListener() {

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Closing comes before goPay on every tap of submit.
        findViewById(R.id.submit).setOnClickListener(v -> {
            dismiss();
            PayManager.goPay(getContext());
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_sjkj;
    }

    @Override
    protected void initData() {

    }
}

/*
 * Support-contact dialog: close dismisses, tapping the icon shows the stored uid in a toast, and
 * submit copies a fixed text to the clipboard, then dismisses and shows a confirmation toast.
 */
package com.jk.jkbd.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.utils.ToastUtils;

public class ServiceDialog extends BaseDialog {
    public ServiceDialog(Context context) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void setListener() {
        findViewById(R.id.close_btn).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.icon).setOnClickListener(view -> {
                // Falls back to the text "null" when no uid is stored.
                ToastUtils.show(getContext(),""+ Save.instance.getString("uid","null"));
        });


        findViewById(R.id.submit).setOnClickListener(view -> {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Any exception from the clipboard service is caught and ignored, so the
                // confirmation toast below still appears.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "support_account"));
            } catch (Exception e) {

            }
            // Posted 200 ms later on the current thread's looper, so the toast appears after the
            // dismiss() below has already run.
            new Handler().postDelayed(() -> ToastUtils.show(getContext(), "复制成功, 前往微信添加吧"), 200);
            dismiss();
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_service;
    }
}

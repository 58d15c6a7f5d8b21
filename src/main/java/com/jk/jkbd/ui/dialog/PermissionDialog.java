/*
 * Lists the given permission texts one per line under a tips line and reports the user's choice
 * through the BaseDialog.Call callback as "close" or "gotoSetting". The constructor stores the
 * texts and the callback, and initData and setListener read them later.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;

/**
 * 类描述：权限提示弹窗
 */
public class PermissionDialog extends BaseDialog {
    private BaseDialog.Call call;
    private TextView permissions, goto_setting, tips;
    private ImageView close_btn;
    private String[] permissionTexts;
    private String tipsText;

    public PermissionDialog(Context context, String[] permissionTexts, String tipsText,
                            BaseDialog.Call call) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);
        this.permissionTexts = permissionTexts;
        this.call = call;
        this.tipsText = tipsText;
    }

    @Override
    protected void initView() {
        permissions = findViewById(R.id.permissions);
        goto_setting = findViewById(R.id.goto_setting);
        tips = findViewById(R.id.tips);
        close_btn = findViewById(R.id.close_btn);
    }

    @Override
    protected void setListener() {
        // The dialog is dismissed even when no callback was given; if a callback exists, it then
        // receives "close".
        close_btn.setOnClickListener(view -> {
            dismiss();
            if (call != null) {
                call.call("close");
                dismiss();
            }
        });
        // With no callback this button does nothing, not even dismiss.
        goto_setting.setOnClickListener(view -> {
            if (call != null) {
                call.call("gotoSetting");
                dismiss();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_permission;
    }

    @Override
    protected void initData() {
        // Each entry is followed by a newline, so {"A","B"} becomes "A\nB\n"; a null array throws
        // here.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < permissionTexts.length; i++) {
            builder.append(permissionTexts[i]);
            builder.append("\n");
        }
        permissions.setText(builder);
        tips.setText(tipsText);
    }
}

/*
 * A consent gate: the user must tick the terms box before "yes" requests READ_PHONE_STATE. The
 * activity reports back to its caller with result code 200 to continue, or 201 when the user
 * declines. On the "default" channel, a remote store_model switch sets the box's starting state
 * and is saved. The notice text is built from fixed pieces, with clickable spans that open the
 * terms and privacy pages in WebActivity, and onRequestPermissionsResult counts the grants to
 * choose between finishing, offering the settings dialog and staying on screen.
 */
package com.jk.jkbd.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;
import com.jk.jkbd.base.Super;
import com.jk.jkbd.base.activity.BaseActivity;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.bean.SwitchBean;
import com.jk.jkbd.ui.dialog.PermissionDialog;
import com.jk.jkbd.utils.ActivityUtils;
import com.jk.jkbd.utils.LogUtils;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.utils.ToastUtils;

public class PermissionActivity extends BaseActivity {

    private TextView tips_text;
    private ImageView yes, no, check;
    /**
     * Number of grants in the last request, or -1 or -2 as markers for a permanently refused
     * permission; onRequestPermissionsResult compares it with grantResults.length.
     */
    private int permissionCount = 0;
    /**
     * Whether the terms box is ticked; while false, "yes" only shows a toast.
     */
    private boolean ischeck;

    @Override
    protected int getLayout() {
        return R.layout.activity_permission;
    }

    /**
     * Returns false without calling the superclass, so Activity's own key handling, which includes
     * closing on back, is skipped; the screen is left through the yes and no buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void initView() {
        tips_text = findViewById(R.id.tips_text);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        check = findViewById(R.id.check);

        // Only the "default" channel asks for the switch; on other channels ischeck stays false,
        // so the box starts unticked. An open switch leaves the box unticked and a closed one
        // ticks it in advance, and the value is also saved under store_model.
        if (Super.getApplicationMeta("UMENG_CHANNEL").equals("default")) {
            Http.get().getSwitch("store_model", new HttpLibResult<SwitchBean>() {
                @Override
                public void success(SwitchBean data) {
                    if (data.isOpen()) {
                        ischeck = false;
                        check.setImageResource(R.mipmap.select_car_school_off_img);
                    } else {
                        ischeck = true;
                        check.setImageResource(R.mipmap.select_car_school_on_img);
                    }
                    Save.instance.put("store_model", data.isOpen());
                }

                @Override
                public void over() {

                }
            });
        }
    }

    @Override
    protected void initData() {
        setTipsListener();
    }

    @Override
    protected void setListener() {
        yes.setOnClickListener(v -> {
            if (ischeck)
                checkPermission();
            else
                ToastUtils.show(this, "请勾选并同意《使用条款》和《隐私政策》");
        });
        no.setOnClickListener(v -> {
            // 201 tells the caller the user declined, while every path that lets the app continue
            // uses 200.
            setResult(201);
            finish();
        });
        check.setOnClickListener(v -> {
            if (!ischeck) {
                ischeck = true;
                check.setImageResource(R.mipmap.select_car_school_on_img);
            } else {
                ischeck = false;
                check.setImageResource(R.mipmap.select_car_school_off_img);
            }
        });

    }

    private void checkPermission() {
//        动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 200 is the value onRequestPermissionsResult checks before counting.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE
            }, 200);
        } else {
            setResult(200);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reset on each callback so a count from an earlier request does not carry over.
        this.permissionCount = 0;
        if (requestCode == 200 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    this.permissionCount = this.permissionCount + 1;//实际获取到的权限数量
                    LogUtils.e("权限" + permissions[i] + "  状态：" + grantResults[i] + "同意");
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {//表示点击了禁止授权并且不再提醒
                        // The loop stops at the first permanent refusal, with -1 for
                        // READ_PHONE_STATE or -2 for any other permission, so later entries are
                        // not counted.
                        if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
                            this.permissionCount = -1;
                        else
                            this.permissionCount = -2;
                        LogUtils.e("权限" + permissions[i] + "  状态：" + grantResults[i] + "永久拒绝");
                        break;
                    } else {
                        LogUtils.e("权限" + permissions[i] + "  状态：" + grantResults[i] + "拒绝");
                    }
                }
            }
        }
        LogUtils.e("权限数：" + this.permissionCount);

        // With every permission granted the count equals the array length, for example 1 of 1. An
        // empty result array, which Android returns when the request is interrupted, gives 0 == 0
        // and also finishes with 200. A plain denial leaves the count below the length and matches
        // no branch, so the screen stays for another try.
        if (this.permissionCount == grantResults.length) {
            setResult(200);
            finish();
        } else if (this.permissionCount == -1) {
            new PermissionDialog(this
                    , new String[]{"1.获取设备信息、IMEI号"}
                    , "同意权限后才可以正常使用哦"
                    , new BaseDialog.Call() {
                @Override
                public void call(Object o) {
                    // "gotoSetting" opens the app settings page and keeps this screen open, while
                    // "close" continues with 200 despite the refusal.
                    if (o.equals("gotoSetting")) {
                        ActivityUtils.goAppSettings(PermissionActivity.this);
                    } else if (o.equals("close")) {
                        setResult(200);
                        finish();
                    }
                }
            }).show();
        } else if (this.permissionCount == -2) {
            // A permanent refusal of a permission other than READ_PHONE_STATE does not hold the
            // user here.
            setResult(200);
            finish();
        }
    }

    /**
     * Builds the notice from five fixed pieces, and the span offsets below are hard-coded to their
     * lengths. The opening sentence is 69 characters, so 《使用条款》 covers 69 to 75, 和 sits at 75 and
     * 《隐私政策》 covers 76 to 82. Any change to a piece's text means recalculating these numbers.
     */
    private void setTipsListener() {
        SpannableString spannableString = new SpannableString("亲爱的用户，感谢您信任并使用我们的产品！我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，根据最新的相关规定，我们将持续更新");
        SpannableString spXieYi = new SpannableString("《使用条款》");
        SpannableString sphe = new SpannableString("和");
        SpannableString spYinSi = new SpannableString("《隐私政策》");
        SpannableString spEnd = new SpannableString("请您在点击同意之前仔细阅读并充分理解相关条款。");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append(spXieYi);
        spannableStringBuilder.append(sphe);
        spannableStringBuilder.append(spYinSi);
        spannableStringBuilder.append(spEnd);


        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(PermissionActivity.this, WebActivity.class)
                        .putExtra("title", "使用条款")
                        .putExtra("url", "http://docs.example/web/#/p/6516c1f4991d08d12bde6de29633da2e")
                );
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(PermissionActivity.this, WebActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("url", "http://docs.example/web/#/p/cf4f2ba15c972da59cfe714464907702"));
            }
        };

        // Each link gets a ClickableSpan and a colour span over the same six characters; only the
        // click span extends to text inserted at its end.
        spannableStringBuilder.setSpan(clickableSpan1, 69, 75, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 69, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(clickableSpan2, 76, 82, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 76, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the link text
        // would be coloured but would not respond to taps.
        tips_text.setMovementMethod(LinkMovementMethod.getInstance());
        tips_text.setText(spannableStringBuilder);
    }
}

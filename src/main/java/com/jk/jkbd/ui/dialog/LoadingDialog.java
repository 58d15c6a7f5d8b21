/*
 * Shows a loading overlay that cannot be canceled, spins its image at a constant speed while
 * visible and closes on its own after eight seconds. show() starts the animation and a fresh
 * countdown, dismiss() stops the countdown, and the back key is kept from closing it.
 */
package com.jk.jkbd.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialogBlackBack, R.style.dialogAnimation__min__max);
    }


    private ImageView img_1;
    private Animation rotateAnimation;


    @Override
    protected void initView() {

        img_1 = findViewById(R.id.img_1);

        // The animation is loaded once here and reused by each show(), and the linear interpolator
        // keeps the rotation speed even instead of easing in and out.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_anim_voice);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
    }

    @Override
    protected void initData() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        if (rotateAnimation != null)
            img_1.startAnimation(rotateAnimation);

        // Cancelling an earlier timer stops a repeated show() from leaving two countdowns running,
        // where the older one could close a later showing too soon.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 8000 ms in total with 1000 ms ticks; the ticks do nothing, and only onFinish acts, by
        // dismissing.
        timer = new CountDownTimer(1000 * 8, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();

            }
        }.start();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private CountDownTimer timer;

    @Override
    protected int getLayout() {
        return R.layout.dialog__loading_layout;
    }

    @Override
    protected void setListener() {

    }
}

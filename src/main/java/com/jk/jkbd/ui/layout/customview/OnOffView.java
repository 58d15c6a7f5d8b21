package com.jk.jkbd.ui.layout.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it when the OnClick hook allows, then CheckBoxCall is told.
 */
public class OnOffView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean status;
    private OnClick onClick;
    private CheckBoxCall checkBoxCall;

    public OnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (onClick != null && !onClick.click())
                return;
            status = !status;
            invalidate();
            // The callback gets true when the switch has just been turned off.
            if (checkBoxCall != null)
                checkBoxCall.check(!status);
        });
    }

    /**
     * Sets the state shown before any tap: true is on.
     */
    public void setDefOff(boolean on) {
        status = on;
        invalidate();
    }

    /**
     * true while the switch is on.
     */
    public boolean getStatus() {
        return status;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void setCheckBoxCall(CheckBoxCall checkBoxCall) {
        this.checkBoxCall = checkBoxCall;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(status ? Color.parseColor("#2FA9F8") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(status ? w - h / 2 : h / 2, h / 2, h / 2 - 4, paint);
    }

    public interface OnClick {
        /**
         * Returns whether the tap may flip the switch.
         */
        boolean click();
    }

    public interface CheckBoxCall {
        void check(boolean status);
    }
}

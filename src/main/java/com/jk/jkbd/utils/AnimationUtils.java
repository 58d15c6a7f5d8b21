package com.jk.jkbd.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtils {
    /**
     * Scales a view about its centre from one factor to another; with repeat it pulses back and
     * forth without end.
     */
    public static Animation createZoomAnimation(long duration, boolean repeat, float from, float to) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        if (repeat) {
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        }
        return animation;
    }
}

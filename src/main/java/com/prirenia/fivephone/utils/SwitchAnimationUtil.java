/*
 * Runs a one-shot entrance animation on a view. startAnimation builds a scale-up or a fade-in,
 * gives it the duration last set through setDuration (500 ms until then), and starts it.
 */
package com.prirenia.fivephone.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 控件入场动画：SCALE 从中心放大出现，ALPHA 淡入
 */
public class SwitchAnimationUtil {

    private int mDuration = 500;

    public enum AnimationType {
        SCALE, ALPHA
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void startAnimation(View view, AnimationType type) {
        Animation animation;
        switch (type) {
            case SCALE:
                // The pivot is at 0.5 of the view's own width and height, so the view grows from
                // its centre, from zero size to full size.
                animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            // ALPHA, and any other type, fades in from fully transparent.
            default:
                animation = new AlphaAnimation(0f, 1f);
                break;
        }
        animation.setDuration(mDuration);
        view.startAnimation(animation);
    }
}

/*
 * Waits for an animation to end, then posts a SwapViews task built from the stored flag and
 * position to image1's queue, or to image2's with a null image when image1 is null, so the swap
 * runs later on the UI thread.
 */
package com.norlara.puzzle;

import android.view.animation.Animation;
import android.widget.ImageView;

class DisplayNextView implements Animation.AnimationListener {

    private boolean mCurrentView;
    private ImageView image1;
    private ImageView image2;
    private int pos;

    DisplayNextView(boolean currentView, ImageView image1, ImageView image2, int pos) {
        mCurrentView = currentView;
        this.image1 = image1;
        this.image2 = image2;
        this.pos = pos;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (image1 != null) {
            image1.post(new SwapViews(mCurrentView, image1, pos));
        } else {
            image2.post(new SwapViews(mCurrentView, null, pos));
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

}

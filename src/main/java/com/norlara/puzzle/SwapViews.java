package com.norlara.puzzle;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.norlara.memory.Flip3dAnimation;

/**
 * Runnable that flips an image view into place with a 3D rotation about its centre, ending at 0
 * degrees. It starts from -90 when position is 1 and from +90 otherwise.
 */
public final class SwapViews implements Runnable {
    private ImageView image1;
    private int pos;

    SwapViews(boolean isFirstView, ImageView image, int position) {
    	image1 = image;
    	pos = position;
    }
    
    
    public void run() {
    	float centerX = image1.getWidth() / 2.0f;
        float centerY = image1.getHeight() / 2.0f;
        Flip3dAnimation rotation;
        if (pos == 1)
            rotation = new Flip3dAnimation(-90f,0f, centerX, centerY);
        else
        	rotation = new Flip3dAnimation(+90f, 0f, centerX, centerY);

        // The flip lasts half a second, slows towards its end and keeps its final frame.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        
        if (image1 != null){
        	image1.startAnimation(rotation);
            }
    }// fin run
}// SwapViews

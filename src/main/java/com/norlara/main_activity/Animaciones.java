/*
 * Plays a show or hide animation on one overlay layout of the current Activity, chosen by
 * es_config, and switches its visibility at the matching moment. valor 0 hides; any other value
 * shows.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.norlara.paintingspuzzleuno.R;

public class Animaciones {

    public void anim_layout (final Context contexto, int valor,  final int es_config){
        final RelativeLayout layout;
        // 0, 1, 10 and 20 pick specific layouts; every other value falls through to layoutReset.
        if (es_config==0) {
            layout = ((Activity) contexto).findViewById(R.id.layoutContenedor);
        } else if (es_config==1) {
            layout = ((Activity) contexto).findViewById(R.id.layoutConfig);
        } else if (es_config==10) {
            layout = ((Activity) contexto).findViewById(R.id.layoutMasJuegos);
        } else if (es_config==20) {
            layout = ((Activity) contexto).findViewById(R.id.layoutRate);
        } else {
            layout = ((Activity) contexto).findViewById(R.id.layoutReset);
        }
        Animation animation;
        if (valor ==0) {
            animation = AnimationUtils.loadAnimation(contexto, R.anim.animation_off_mj);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Visibility changes only once the hide animation ends so it can be seen while
                    // it runs. Overlays other than the main container also lose their children, so
                    // their content must be rebuilt before they are shown again.
                    layout.setVisibility(View.GONE);
                    if (es_config!=0) {
                        layout.removeAllViews();
                    }
                }
            });
            layout.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(contexto, R.anim.animation_on_mj);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    // Made visible as the animation starts, so a layout left GONE by an earlier
                    // hide can be seen while it animates in.
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
            layout.startAnimation(animation);

        }
    }
}

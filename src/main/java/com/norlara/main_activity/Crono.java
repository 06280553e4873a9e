/*
 * Starts, stops, shifts, shows and hides the Chronometer with id chronometer1 in the Activity
 * passed as Context, so callers must pass an Activity. Elapsed time is passed between calls as a
 * negative offset: cronometro_stop returns base minus now, and cronometro_reStar or set_valor add
 * that offset back to the current time, so the shown time carries on from where it stopped.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

public class Crono {

    public long cronometro_stop(Context context) {
       Chronometer chronometer=((Activity)context).findViewById(R.id.chronometer1);

        if(chronometer==null)return 0;
        else {
            chronometer.stop();
            // Worked example: base 10000 ms and now 25000 ms give -15000; restarting when now is
            // 40000 sets the base to 25000, so the display shows 15 s again. Returns 0 when the
            // view is absent.
            return chronometer.getBase()-SystemClock.elapsedRealtime();//ya cogera el ultimo valor guardado
        }
   }
    public void cronometro_reStar(Context context,  long timeWhenStopped,int activity) {
        Chronometer chronometer=((Activity)context).findViewById(R.id.chronometer1);
        if(chronometer==null)return;
         // Activity code 1 hides the view, but the timer is still rebased and started, so the time
         // keeps counting.
         if(activity==1)chronometer.setVisibility(View.GONE);
         chronometer.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
         chronometer.start();

    }

     public void set_valor(Context context, long timeWhenStopped){
        // No null check is done here or in visibilidad, so both need a layout that has
        // chronometer1 (and textToques for visibilidad).
        Chronometer chronometer=((Activity)context).findViewById(R.id.chronometer1);
         chronometer.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
    }
    public void visibilidad(Context context,int valor_mostrar) {
        Chronometer chronometer = ((Activity) context).findViewById(R.id.chronometer1);
        TextView textView=((Activity) context).findViewById(R.id.textToques);
        if(valor_mostrar==0) {
            chronometer.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }else {
            chronometer.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}

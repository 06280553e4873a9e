/*
 * Shows a full-screen interstitial ad and then moves on to the screen chosen by the "aux_activity"
 * extra, passing on the extras that screen reads. onCreate starts Mobile Ads and loads the ad. If
 * the ad loads, it is shown at once. Closing the ad, failing to show it and failing to load it all
 * lead to setActividad. That method starts the target activity and finishes this one, and it is
 * the only way out of this screen.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norlara.memory.Desafio;
import com.norlara.memory.MemorionNivel;
import com.norlara.memory.MemorionPo;
import com.norlara.memory.MemorionTopic;
import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Puzzle;
import com.norlara.slider.Slider1;
import com.norlara.slider.SliderCircular;

public class Grande extends Activity {

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
   /**
    * Holds the loaded ad only until it is shown; it is set to null after showing so it cannot be
    * shown a second time.
    */
   private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grande);



        // The completion listener is empty; the ad load below starts without waiting for it.
        MobileAds.initialize(Grande.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The callback is set before displayInterstitial is called, so closing the
                        // ad is what moves the user on.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                setActividad();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                setActividad();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Navigation does not happen here; it waits until the user closes
                                // the ad.
                                mInterstitialAd = null;
                            }
                        });

                        displayInterstitial();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                         // A failed load goes straight on to the target screen, so the user is not
                         // left on a screen with no ad.
                         mInterstitialAd = null;
                        setActividad();
                    }
                });
    }
    /**
     * If no ad is held, this moves on to the target screen at once.
     */
    void displayInterstitial()  {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Grande.this);

        } else {setActividad();

        }}

     /**
      * Without extras, aux_activity is 0. No branch matches 0, so nothing is started and the
      * activity just finishes.
      */
     void setActividad(){
        int aux_activity;
        int piezas=0;
        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
          aux_activity = extras.getInt("aux_activity");
            // Only the puzzle route reads the piece count, which defaults to 36 when it is
            // missing.
            if(aux_activity==1)piezas=extras.getInt("aux_piezas",36);
        }else {aux_activity = 0;}
        Intent objIntent = null;

        if (aux_activity==1) {

            String nombreImage=  extras.getString("nombre_imagen");
            int cargarPintura = extras.getInt("para_cargar");//si es recorte dividir piezas puzzle
            int es_foto = extras.getInt("es_foto",0);
            int rowid = extras.getInt("rowid",0);

            // Code 1 opens Puzzle with the image name, load mode, photo flag, row id and piece
            // count.
            objIntent = new Intent(Grande.this, Puzzle.class);
            objIntent.putExtra("nombre_imagen", nombreImage);
            objIntent.putExtra("para_cargar", cargarPintura);
            objIntent.putExtra("es_foto", es_foto);
            objIntent.putExtra("rowid", rowid);
            objIntent.putExtra("aux_piezas", piezas);
        }

        else if(aux_activity==3) {

            int rowid = extras.getInt("rowid",0);
            String nombreImage = extras.getString("nombre_imagen");
            int es_foto = extras.getInt("es_foto",0);
            int cargarPintura = extras.getInt("para_cargar");
            // Codes 3 and 4 pass the same extras as the puzzle route except the piece count; they
            // differ only in the slider screen they open.
            objIntent = new Intent(Grande.this, Slider1.class);
            objIntent.putExtra("nombre_imagen", nombreImage);
            objIntent.putExtra("es_foto", es_foto);
            objIntent.putExtra("para_cargar", cargarPintura);
            objIntent.putExtra("rowid", rowid);
        }

        else if(aux_activity==4) {
            int rowid = extras.getInt("rowid",0);
            String nombreImage = extras.getString("nombre_imagen");
            int es_foto = extras.getInt("es_foto",0);
            int cargarPintura = extras.getInt("para_cargar");
            objIntent = new Intent(Grande.this, SliderCircular.class);
            objIntent.putExtra("nombre_imagen", nombreImage);
            objIntent.putExtra("es_foto", es_foto);
            objIntent.putExtra("para_cargar", cargarPintura);
            objIntent.putExtra("rowid", rowid);
        }

        else if (aux_activity==22){
            // Codes 22, 11, 33 and 44 open the memory-game screens without passing any extras.
            objIntent = new Intent(Grande.this, MemorionTopic.class);}

        else if (aux_activity==11){
           objIntent = new Intent(Grande.this,MemorionNivel.class);}

        else if (aux_activity==33){
            objIntent = new Intent(Grande.this, MemorionPo.class);}

        else if (aux_activity==44){
            objIntent = new Intent(Grande.this, Desafio.class);
        }

        // Codes that match no branch leave objIntent null, so no activity is started.
        if (objIntent != null) startActivity(objIntent);
        // finish runs in every case, so the back button never returns to the ad screen.
        finish();

    }}

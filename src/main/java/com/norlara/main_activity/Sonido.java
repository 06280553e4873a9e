/*
 * Plays short sound effects for the puzzle games through one SoundPool. crear_soundPool must run
 * before any reproducir_ method, since play uses the pool it creates and the sample ids it loads.
 * Each reproducir_ method plays its clip only when var_nivel is nonzero, so passing 0 silences it.
 */
package com.norlara.main_activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.norlara.paintingspuzzleuno.R;

public class Sonido
{
    private SoundPool soundPool;
    private int mueve, acoplar, termina, mueve_con, mueve_sin;

    public void crear_soundPool (Context Contexto)
    {
        // From API 21 the pool is built with SoundPool.Builder; older versions use the constructor
        // on the music stream. Either way at most 5 sounds play at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(5);
            soundPool = builder.build();
        }
        else soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);

        mueve = soundPool.load(Contexto, R.raw.acoplar_pieza, 1);
        acoplar = soundPool.load(Contexto, R.raw.acoplar_puzzle, 1);
        termina = soundPool.load(Contexto, R.raw.final_puzzle, 1);

        // mueve_con loads the same file as acoplar, and mueve_sin the same as mueve; each load
        // call still returns its own sample id.
        mueve_con = soundPool.load(Contexto, R.raw.acoplar_puzzle, 1);
        mueve_sin = soundPool.load(Contexto, R.raw.acoplar_pieza, 1);
    }

    public void reproducir_mover_con(int var_nivel)
    {
        if(var_nivel!=0)
            play(mueve_con);
    }

    public void reproducir_mover_sin (int var_nivel)
    {
        if(var_nivel!=0)
            play(mueve_sin);
    }

    public void reproducir_mover (int var_nivel)
    {
        if(var_nivel!=0)
            play(mueve);
    }
    public void reproducir_acoplar (int var_nivel)
    {
        if(var_nivel!=0)
            play(acoplar);
    }

    public void reproducir_final (int var_nivel)
    {
        if(var_nivel!=0)
            play(termina);
    }
    private void play(int sonido)
    {
        // Left and right volume 1, priority 1, loop 0 (play once), normal rate.
        soundPool.play(sonido, 1, 1, 1, 0, 1f);

    }
}

/*
 * Tests the painting viewer's flow under Robolectric: a topic tile requests landscape, the rotated
 * screen shows a thirty-page pager, and back steps from pages to portrait tiles and then to the
 * cover. turn rotates the device by swapping resource qualifiers and delivering a configuration
 * change to the same controller. The second test saves state while paintings are shown and clears
 * the viewer's static fields as a new process would. It then restores from the bundle and checks
 * that the viewer opens on its topic tiles.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norlara.paintingspuzzleuno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PinturaGrandeTest {

    /** Turns the screen as the requested orientation asks; PinturaGrande handles the change itself. */
    private static void turn(ActivityController<PinturaGrande> controller, String qualifier) {
        // The qualifiers change first, so the configuration copied on the next line already
        // carries the new orientation.
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        // Idling lets work posted in response to the change run before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void landscapeTopicShowsItsPagesAndBackReturnsToTheTilesThenToTheCover() {
        ActivityController<PinturaGrande> controller = Robolectric.buildActivity(PinturaGrande.class).setup();
        PinturaGrande viewer = controller.get();
        View tiles = viewer.findViewById(R.id.layoutBotones);

        // Tile ids are looked up inside layoutBotones: id 1 opens the topic whose first page text
        // is g_p_paisajes_1, and id 2 in the second test gives g_p_picasso_1.
        tiles.findViewById(1).performClick();
        // The click only requests landscape; the pager is checked after turn delivers the
        // rotation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        turn(controller, "+land");
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.layoutPager).getVisibility());
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(30, pager.getAdapter().getCount());
        // Child 0 is the first page the pager has laid out, holding its image and caption.
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        assertNotNull(((ImageView) page.findViewById(R.id.imageView)).getDrawable());
        assertEquals(viewer.getString(R.string.g_p_paisajes_1), ((TextView) page.findViewById(R.id.textView)).getText().toString());

        // The first back requests portrait, and after the turn the pager is gone and the tiles
        // show again; the second back leaves for Portada.
        viewer.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, viewer.getRequestedOrientation());
        turn(controller, "+port");
        assertEquals(View.GONE, viewer.findViewById(R.id.layoutPager).getVisibility());
        assertEquals(View.VISIBLE, tiles.getVisibility());

        viewer.onBackPressed();
        assertEquals(Portada.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aViewerRestoredInANewProcessWhilePaintingsWereShownOpensOnItsTopics() {
        ActivityController<PinturaGrande> controller = Robolectric.buildActivity(PinturaGrande.class).setup();
        // Opening a topic with tile 0 puts the viewer in its paintings state before the state is
        // saved.
        controller.get().findViewById(R.id.layoutBotones).findViewById(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        // pause and stop run before saveInstanceState, following the lifecycle order.
        controller.pause().stop().saveInstanceState(state);
        // A new process starts with the viewer's statics unset.
        PinturaGrande.nombre = null;
        PinturaGrande.aux_show = 0;
        PinturaGrande.aux_getIde = 0;

        // setup(state) builds a fresh activity from the saved bundle; with the statics reset it
        // must show the tiles, and a tile tap must still load that topic's pages.
        PinturaGrande viewer = Robolectric.buildActivity(PinturaGrande.class).setup(state).get();
        View tiles = viewer.findViewById(R.id.layoutBotones);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        tiles.findViewById(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) ((ViewPager) viewer.findViewById(R.id.pager)).getChildAt(0);
        assertEquals(viewer.getString(R.string.g_p_picasso_1), ((TextView) page.findViewById(R.id.textView)).getText().toString());
    }
}

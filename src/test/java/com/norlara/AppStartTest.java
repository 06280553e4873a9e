/*
 * Checks under Robolectric that the launcher intent resolves to Portada and that the cover built
 * from it shows six labelled buttons in a fixed order. The manifest is read through the package
 * manager, then the activity runs its setup lifecycle and the button texts are collected from
 * R.id.layoutContenedor.
 */
package com.norlara;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlara.main_activity.Portada;
import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheCoverWithItsSixTiles() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Only the first match is checked; an empty result would throw IndexOutOfBoundsException
        // before the assertion.
        assertEquals(Portada.class.getName(), found.get(0).activityInfo.name);

        Activity cover = Robolectric.buildActivity(Portada.class).setup().get();
        ViewGroup tiles = cover.findViewById(R.id.layoutContenedor);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Only direct children are scanned, and buttons with empty text are skipped, so an
            // unlabelled button does not count toward the six.
            if (tiles.getChildAt(i) instanceof Button && ((Button) tiles.getChildAt(i)).getText().length() > 0) {
                labels.add(((Button) tiles.getChildAt(i)).getText().toString());
            }
        }
        // The lists are equal only if the labels appear as children in exactly this sequence.
        assertEquals(Arrays.asList(cover.getString(R.string.st_puzzles), cover.getString(R.string.st_memorion),
                cover.getString(R.string.st_slider), cover.getString(R.string.st_slider_circular),
                cover.getString(R.string.pinturas), cover.getString(R.string.el_artista)), labels);
    }
}

/*
 * Tests StartActivity's consent dialog: agreeing finishes it and opens LauncherActivity, while
 * disagreeing finishes it and starts nothing.
 */
package com.brimetra.compressor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brimetra.compressor.activty.LauncherActivity;
import com.brimetra.compressor.activty.StartActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void firstStartAsksAndAgreeingOpensTheLauncherFromThenOn() {
        StartActivity start = open(StartActivity.class);
        assertTrue(dialogShows("同意"));
        assertFalse(start.isFinishing());
        tapInDialog("同意");
        assertTrue(start.isFinishing());
        openNext(start, LauncherActivity.class);

        // Opening again in the same test shows no dialog and forwards at once, so the agreement is
        // kept between starts.
        StartActivity again = open(StartActivity.class);
        assertFalse(dialogShows("不同意"));
        assertTrue(again.isFinishing());
        openNext(again, LauncherActivity.class);
    }

    @Test
    public void disagreeingClosesWithoutOpeningAnything() {
        StartActivity start = open(StartActivity.class);
        tapInDialog("不同意");
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}

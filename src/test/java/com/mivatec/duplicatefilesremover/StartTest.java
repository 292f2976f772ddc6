/*
 * Robolectric tests of the splash screen's hand-off to the main screen. launch builds the splash
 * through its lifecycle and runs only the tasks that are due now, and wait3s then moves the main
 * looper's clock on so that delayed posts run. Each test reads the shadow's queue of started
 * activities, which getNextStartedActivity empties one intent at a time, so a null after a hit
 * proves there was no second start.
 */
package com.mivatec.duplicatefilesremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.MainActivity;
import com.mivatec.duplicatefilesremover.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the splash opens the main screen once, after its delay or on a tap. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static SplashScreen launch(Intent intent) {
        // setup() takes the activity through create, start and resume; idle() runs what is due now
        // but leaves delayed posts waiting.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void wait3s() {
        // The tests rely on the splash's delay being at most three seconds, since only posts due
        // within this span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void splashOpensMainAfterItsDelayAndMainShowsItsButtons() {
        SplashScreen splash = launch(null);
        // Nothing is started before the clock moves, so the launch waits for the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait3s();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Main is built from the very intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Fresh scan", ((Button) main.findViewById(R.id.freshScan)).getText().toString());
        assertEquals("Saved scan", ((Button) main.findViewById(R.id.savedScan)).getText().toString());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
    }

    @Test
    public void aTapOpensMainAtOnceAndTheDelayAddsNoSecond() {
        SplashScreen splash = launch(null);
        splash.findViewById(R.id.splashscreenLayout).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        wait3s();
        // Running out the delay after the tap must not start main a second time.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeOnTheSplashHoldsItsTimerUntilTheUserIsBack() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Pausing and stopping plays the user pressing Home; the timer must not fire while
        // stopped.
        splash.pause().stop();
        wait3s();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.restart().resume();
        wait3s();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOrARelaunchOverTheTaskOpensNothing() {
        SplashScreen splash = launch(null);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wait3s();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // This flag marks a launch that brought an existing task forward, so the splash must
        // finish without opening main.
        SplashScreen again = launch(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        wait3s();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}

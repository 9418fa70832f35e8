/*
 * Drives the splash and main screens under Robolectric and checks their outcomes on the shared
 * preference store that SPUtils reads through the base class's context. The first launch shows the
 * consent dialog, and accepting it sets the init flag before MainActivity starts. Later launches
 * either toggle between two splash ad sources or wait with no ad, and every path ends with the
 * splash finishing after it starts MainActivity. The main looper is idled by hand at chosen
 * points, so posted and delayed work runs only when a test lets it. assertShown checks which tab
 * fragment is visible after each switch.
 */
package com.velrimex.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrimex.shuang.fragment.HomeFragment;
import com.velrimex.shuang.fragment.MoveFragment;
import com.velrimex.shuang.fragment.PersonalCenter;
import com.velrimex.shuang.fragment.ShenpingFragment;
import com.velrimex.shuang.fragment.TuodanFragment;
import com.velrimex.shuang.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J1 first launch, J2 later launches, J3 the main screen's tabs. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchAsksConsentThenOpensMain() {
        // The init flag is still unset, as the assertion below confirms, so this launch must stop
        // at the consent dialog instead of moving on.
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.yes)).getText().toString());
        assertFalse(SPUtils.getInit(context));

        // The positive button must do two things: set the init flag and start MainActivity, which
        // also finishes the splash.
        dialog.findViewById(R.id.yes).performClick();

        assertTrue(SPUtils.getInit(context));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchesAlternateAdSourcesThenOpenMain() {
        // With consent already recorded, each launch skips the dialog and goes straight to the ad
        // logic.
        SPUtils.setInit(context, true);
        // Each pass is a fresh splash launch on the same preferences. The test expects the stored
        // ad type to read 1 on the first launch and 2 on the second, so the type changes from one
        // launch to the next.
        for (int expectedType : new int[]{1, 2}) {
            SplashActivity splash = launch(SplashActivity.class, new Intent());
            assertEquals(expectedType, SPUtils.getSplashAdType(context));
            FrameLayout container = (FrameLayout) splash.findViewById(R.id.splash_container);
            // Idling runs the work posted to the main looper that puts the ad view into the
            // container.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the splash ad is shown", 1, container.getChildCount());
            assertTrue(shadowOf(splash).getNextStartedActivity() == null);

            // Advancing the clock four seconds lets the ad's time run out. Only after that may the
            // splash start MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

            next(splash, MainActivity.class);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void noAdWaitsThenOpensMain() {
        SPUtils.setInit(context, true);
        // A value of 0 turns the ad off. The splash then has nothing to show and reaches
        // MainActivity through its delay alone.
        SPUtils.setisShowAD(context, 0);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        waitFor("MainActivity after the delay", () -> splash.isFinishing());
        next(splash, MainActivity.class);
        assertEquals("no ad source used", 2, SPUtils.getSplashAdType(context));
    }

    @Test
    public void tabsSwitchFragmentsAndTypeExtraPicksOne() {
        MainActivity main = launch(MainActivity.class, new Intent());
        assertShown(main, "home", HomeFragment.class);
        // These three arrays run in parallel: the tab button, the fragment tag and the fragment
        // class. The order ends on home, so the loop also switches back to a fragment that was
        // already created.
        int[] tabs = {R.id.main_guarantee, R.id.find_insurance, R.id.main_video, R.id.main_mine, R.id.main_home};
        String[] tags = {"free", "lingyuan", "move", "mine", "home"};
        Class<?>[] types = {ShenpingFragment.class, TuodanFragment.class, MoveFragment.class,
                PersonalCenter.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            // Idling commits the fragment transaction that the checked change posted.
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main, tags[i], types[i]);
        }

        // The "type" extra carries a tab's view id, and at start it selects that tab and its
        // fragment.
        MainActivity picked = launch(MainActivity.class, new Intent().putExtra("type", R.id.main_video));
        assertTrue(((RadioButton) picked.findViewById(R.id.main_video)).isChecked());
        assertShown(picked, "move", MoveFragment.class);
    }

    @Test
    public void adEndingWhileAwayOpensMainOnce() {
        SPUtils.setInit(context, true);
        SPUtils.setSplashAdType(context, 2); // the Kuaishou splash this launch
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is paused and stopped before the ad timer fires, so the ad ends while the
        // screen is in the background.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the ad ends while away
        // On return the activity must start MainActivity exactly once, not once for the ad end and
        // again on resume.
        splash.restart().resume();

        next(splash.get(), MainActivity.class);
        // getNextStartedActivity removes intents from the shadow's queue. A null here means no
        // further start is queued beyond the one checked above.
        assertNull("MainActivity started twice", shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void recreatedMainReusesItsFragments() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((RadioButton) controller.get().findViewById(R.id.main_mine)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity while the fragment manager restores its
        // fragments. The rebuilt activity has to reuse those fragments by tag instead of adding
        // new ones.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int tabs = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // This counts the fragments hosted in the content container. Home, created first, and
            // mine, selected above, make two; a third would mean a restored tab was added again.
            tabs += fragment.getId() == R.id.main_content ? 1 : 0;
        }
        assertEquals("home and mine, once each", 2, tabs);
        assertShown(main, "mine", PersonalCenter.class);
    }

    /**
     * Every fragment must be visible exactly when its tag matches, and the matching one must be of
     * the given type. The final lookup catches a tag that was never created; the loop alone would
     * pass in that case, because it would only find every fragment hidden.
     */
    private static void assertShown(MainActivity main, String tag, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            boolean expected = tag.equals(fragment.getTag());
            assertEquals(fragment.getTag() + " shown", expected, fragment.isVisible());
            if (expected) {
                assertTrue(type.isInstance(fragment));
            }
        }
        assertTrue(tag + " created", main.getSupportFragmentManager().findFragmentByTag(tag) != null);
    }
}

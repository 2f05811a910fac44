/*
 * Tests the two selection screens reached from the home buttons. On these screens, arrows change
 * fluid, test, valve and seat type, two strips step through pressure class and NPS, and Go starts
 * TestingActivity with every pick as a string extra. openFromHome reaches a screen as a user does,
 * by clicking a home button and starting the intent it fired. go clicks Go and returns the intent
 * it fired, so its extras can be read. assertFreshHome is also used by TestingActivityTest for
 * screens that return home.
 */
package com.ixrato.valvehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Both selection screens follow the same rules; those are tested once, on the carbon steel screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectionScreenTest {

    private static Activity openFromHome(int button) {
        Activity home = AppRun.launch();
        home.findViewById(button).performClick();
        Activity screen = AppRun.follow(home);
        // AdView keeps the request given to loadAd in its private adRequest field, so a non-null
        // field shows that the screen loaded its banner.
        assertNotNull("banner loaded through the ads stand-in",
                ReflectionHelpers.getField(screen.findViewById(R.id.adView), "adRequest"));
        return screen;
    }

    private static void click(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent go(Activity screen) {
        click(screen, R.id.buttonGo, 1);
        // getNextStartedActivity hands back the intent that Go fired without starting the test
        // screen, so its extras can be read exactly as sent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestingActivity.class.getName(), intent.getComponent().getClassName());
        // Go must mark its intent with fromActivity set to "activity"; TestingActivityTest's start
        // sends the same extra.
        assertEquals("activity", intent.getStringExtra("fromActivity"));
        return intent;
    }

    @Test
    public void carbonSteelScreenSendsItsPicks() {
        Activity carbon = openFromHome(R.id.sectionOne);
        assertTrue(carbon instanceof CarbonSteelActivity);
        // Fluid and seat each toggle between two values here. One click on imageView2 turns the
        // default Liquid into Gas, and one on imageView12 turns the default Metal into Resilient.
        // The other picks stay at their defaults: Shell, Gate, class 300 and NPS 3.
        click(carbon, R.id.imageView2, 1);
        click(carbon, R.id.imageView12, 1);

        Intent intent = go(carbon);
        assertEquals("Gas", intent.getStringExtra("fluid"));
        assertEquals("Shell", intent.getStringExtra("test"));
        assertEquals("300", intent.getStringExtra("rating"));
        assertEquals("3", intent.getStringExtra("nps"));
        assertEquals("Gate", intent.getStringExtra("valve"));
        assertEquals("Resilient", intent.getStringExtra("seatMaterial"));
        // valveMaterial and valveArray come from the screen, not from any pick, so these are the
        // extras that tell the two screens apart.
        assertEquals("CS", intent.getStringExtra("valveMaterial"));
        assertEquals("carbonSteel", intent.getStringExtra("valveArray"));
    }

    @Test
    public void stainlessSteelScreenSendsItsPicks() {
        Activity stainless = openFromHome(R.id.sectionTwo);
        assertTrue(stainless instanceof StainlessSteelActivity);
        // Starting from the defaults Shell and Gate, one click on imageView4 gives Seat and two
        // clicks on imageView10 move two places, from Gate to Check. Fluid stays Liquid.
        click(stainless, R.id.imageView4, 1);
        click(stainless, R.id.imageView10, 2);

        Intent intent = go(stainless);
        assertEquals("Liquid", intent.getStringExtra("fluid"));
        assertEquals("Seat", intent.getStringExtra("test"));
        assertEquals("Check", intent.getStringExtra("valve"));
        assertEquals("SS", intent.getStringExtra("valveMaterial"));
        assertEquals("stainlessSteel", intent.getStringExtra("valveArray"));
    }

    @Test
    public void arrowsWrapAtBothEnds() {
        Activity carbon = openFromHome(R.id.sectionOne);
        // The defaults are Liquid, Shell, Gate and Metal. In each pair the first arrow moves one
        // way and the second moves back, so every second assertion sees the default again.
        assertEquals("Liquid", text(carbon, R.id.fluidType));
        click(carbon, R.id.imageView1, 1);
        assertEquals("Gas", text(carbon, R.id.fluidType));
        click(carbon, R.id.imageView2, 1);
        assertEquals("Liquid", text(carbon, R.id.fluidType));
        click(carbon, R.id.imageView3, 1);
        assertEquals("Seat", text(carbon, R.id.testType));
        click(carbon, R.id.imageView4, 1);
        assertEquals("Shell", text(carbon, R.id.testType));
        click(carbon, R.id.imageView9, 1);
        assertEquals("Butterfly", text(carbon, R.id.valveType));
        click(carbon, R.id.imageView10, 1);
        assertEquals("Gate", text(carbon, R.id.valveType));
        click(carbon, R.id.imageView11, 1);
        assertEquals("Resilient", text(carbon, R.id.seatType));
        click(carbon, R.id.imageView12, 1);
        assertEquals("Metal", text(carbon, R.id.seatType));
    }

    @Test
    public void ratingAndSizeStripsStopAtTheirEnds() {
        Activity carbon = openFromHome(R.id.sectionOne);
        // Each strip shows its current value in a centre cell between neighbour cells. At the
        // lowest or highest value, the cell beyond it reads empty.
        assertEquals("300", text(carbon, R.id.ratingCenter));
        assertEquals("3", text(carbon, R.id.npsThree));
        // Three clicks bring the rating from 300 to the lowest class 150, and four bring the size
        // from 3 to NPS 2. These counts are at least what is needed, so any extra click must leave
        // the strip at its end.
        click(carbon, R.id.imageView5, 3);
        assertEquals("", text(carbon, R.id.ratingLeft));
        assertEquals("150", text(carbon, R.id.ratingCenter));
        click(carbon, R.id.imageView7, 4);
        assertEquals("", text(carbon, R.id.npsTwo));
        assertEquals("2", text(carbon, R.id.npsThree));
        // Go sends the centred values, so the values at the ends of both strips reach
        // TestingActivity unchanged.
        Intent lowest = go(carbon);
        assertEquals("150", lowest.getStringExtra("rating"));
        assertEquals("2", lowest.getStringExtra("nps"));

        // Twelve clicks from 150 and twenty from 2 reach the highest class 4500 and NPS 60, again
        // with the outer cell left empty.
        click(carbon, R.id.imageView6, 12);
        assertEquals("4500", text(carbon, R.id.ratingCenter));
        assertEquals("", text(carbon, R.id.ratingRight));
        click(carbon, R.id.imageView8, 20);
        assertEquals("60", text(carbon, R.id.npsThree));
        assertEquals("", text(carbon, R.id.npsFour));
        Intent highest = go(carbon);
        assertEquals("4500", highest.getStringExtra("rating"));
        assertEquals("60", highest.getStringExtra("nps"));
    }

    @Test
    public void backButtonAndBackKeyOpenAFreshHomeScreen() {
        Activity carbon = openFromHome(R.id.sectionOne);
        // getNextStartedActivity removes the intent it returns, so the second call sees only the
        // intent fired by the back key.
        click(carbon, R.id.buttonBack, 1);
        assertFreshHome(shadowOf(carbon).getNextStartedActivity());
        carbon.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFreshHome(shadowOf(carbon).getNextStartedActivity());
    }

    /**
     * The home screen must be started with both NEW_TASK and CLEAR_TASK so that it replaces the
     * task instead of stacking on earlier screens. Masking with these two flags lets any other
     * flags pass.
     */
    static void assertFreshHome(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
    }
}

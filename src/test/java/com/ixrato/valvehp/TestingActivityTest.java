/*
 * Tests the screen that Go opens. It checks the title, valve line, test pressure, holding time and
 * leakage text for given picks, then the unit control, the countdown with its reset, vibration,
 * result dialog and notification, the summary sheet, and the dialog that confirms before leaving.
 * Most tests build the screen directly with start, which sends the same extras as a selection
 * screen's Go and returns the controller, so a test can later hide and show the screen. Dialogs
 * and fragment changes run through posted work, so resultShown and answer idle the main looper
 * around what they do.
 */
package com.ixrato.valvehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestingActivityTest {

    /** Starts the test screen with the extras that a selection screen's Go sends. */
    private static ActivityController<TestingActivity> start(String fluid, String test, String rating,
            String nps, String valve, String seat, String steel) {
        // valveArray follows the steel as the selection screens set it: "CS" sends carbonSteel and
        // anything else sends stainlessSteel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestingActivity.class)
                .putExtra("fromActivity", "activity")
                .putExtra("fluid", fluid)
                .putExtra("test", test)
                .putExtra("rating", rating)
                .putExtra("nps", nps)
                .putExtra("valve", valve)
                .putExtra("seatMaterial", seat)
                .putExtra("valveMaterial", steel)
                .putExtra("valveArray", steel.equals("CS") ? "carbonSteel" : "stainlessSteel");
        // setup runs the activity through create, start, resume and visible, so the returned
        // screen is already filled in from the extras.
        return Robolectric.buildActivity(TestingActivity.class, intent).setup();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertScreen(Activity screen, String title, String subtitle, String psi,
            String time, String leakage) {
        assertEquals(title, text(screen, R.id.testTypeLine));
        assertEquals(subtitle, text(screen, R.id.testData));
        assertEquals(psi, text(screen, R.id.pressureTest));
        // Every case opens in psi; only the unit control changes the unit afterwards.
        assertEquals("psi", text(screen, R.id.unit));
        assertEquals(time, text(screen, R.id.timerText));
        assertEquals(leakage, text(screen, R.id.leakageRate));
    }

    private static boolean resultShown(TestingActivity screen) {
        ShadowLooper.idleMainLooper();
        // The result dialog lives in a fragment tagged "result". It counts as shown only when that
        // fragment exists and its dialog is showing, so a missing or dismissed result reads false.
        DialogFragment result = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("result");
        return result != null && result.getDialog().isShowing();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goFromCarbonSteelShowsTheTest() {
        // Goes from home to the carbon screen and through Go with no pick changed. The screen
        // should show the carbon defaults: Liquid gives a Hydrostatic title, with Shell, Gate,
        // class 300 and NPS 3.
        Activity home = AppRun.launch();
        home.findViewById(R.id.sectionOne).performClick();
        Activity carbon = AppRun.follow(home);
        carbon.findViewById(R.id.buttonGo).performClick();
        Activity screen = AppRun.follow(carbon);

        assertTrue(screen instanceof TestingActivity);
        assertNotNull("banner loaded through the ads stand-in",
                ReflectionHelpers.getField(screen.findViewById(R.id.adView), "adRequest"));
        assertScreen(screen, "Hydrostatic Shell Test - CS", "Gate Valve, Class 300 - NPS 3", "1110",
                "02:00", "No Leakage Allowed");
    }

    @Test
    public void stainlessSteelPickShowsItsTest() {
        // Gas turns the title to Pneumatic. This gas seat test on a check valve expects 80 psi, a
        // 15-minute hold and a leakage rate in cubic metres per hour.
        TestingActivity screen = start("Gas", "Seat", "600", "14", "Check", "Metal", "SS").get();
        assertScreen(screen, "Pneumatic Seat Test - SS", "Check Valve, Class 600 - NPS 14", "80",
                "15:00", "0.59 cubic meter of gas per hour.");
    }

    /** Pressure lookup by table and class, holding time by NPS, and each leakage rule. */
    @Test
    public void pressureHoldingTimeAndLeakageFollowThePicks() {
        // Each row is one case, and joining the row into the failure message makes a failing
        // assertion name its case. Both gas seat rows, class 600 above and class 1500 here, expect
        // 80 psi. Each rate agrees with its hold: 20 drops a minute for 5 minutes is 100 drops, 40
        // bubbles for 15 minutes is 600, and 30 mL for 5 minutes is 150 mL.
        String[][] rows = {
                // fluid, test, rating, nps, valve, seat, steel, psi, time, leakage
                {"Liquid", "Seat", "150", "2.5", "Gate", "Resilient", "CS", "313.5", "02:00", "No Leakage Allowed"},
                {"Gas", "Shell", "4500", "20", "Ball", "Metal", "SS", "11880", "30:00", "No Leakage Allowed"},
                {"Liquid", "Seat", "400", "2", "Plug", "Metal", "CS", "1089", "02:00", "No Leakage Allowed"},
                {"Liquid", "Seat", "900", "8", "Globe", "Metal", "CS", "2442", "05:00",
                        "20 drops per minute. Total of 100 drops or 6.25 mL."},
                {"Gas", "Seat", "1500", "12", "Gate", "Metal", "CS", "80", "15:00",
                        "40 bubbles per minute. Total of 600 bubbles."},
                {"Liquid", "Seat", "2500", "10", "Check", "Metal", "SS", "6600", "05:00",
                        "30 mL per minute. Total of 150 mL."},
        };
        for (String[] row : rows) {
            // A new screen is built for every row, so no pick or unit carries over from the
            // previous case.
            TestingActivity screen = start(row[0], row[1], row[2], row[3], row[4], row[5], row[6]).get();
            assertEquals(String.join(" ", row), row[7], text(screen, R.id.pressureTest));
            assertEquals(String.join(" ", row), row[8], text(screen, R.id.timerText));
            assertEquals(String.join(" ", row), row[9], text(screen, R.id.leakageRate));
        }
    }

    @Test
    public void unitControlCyclesPsiBarAndKgPerCm2() {
        TestingActivity screen = start("Liquid", "Shell", "300", "3", "Gate", "Metal", "CS").get();
        View convert = screen.findViewById(R.id.convert);
        View sup = screen.findViewById(R.id.sup);
        // The control cycles through psi, Bar and kg/cm, then back to psi. From 1110 psi, 1110 ×
        // 0.0689476 gives 76.53 bar and 1110 × 0.0703070 gives 78.04 kg/cm². sup is visible only
        // while the unit is kg/cm.
        convert.performClick();
        assertEquals("Bar", text(screen, R.id.unit));
        assertEquals("76.53", text(screen, R.id.pressureTest));
        assertEquals(View.INVISIBLE, sup.getVisibility());
        convert.performClick();
        assertEquals("kg/cm", text(screen, R.id.unit));
        assertEquals("78.04", text(screen, R.id.pressureTest));
        assertEquals(View.VISIBLE, sup.getVisibility());
        convert.performClick();
        assertEquals("psi", text(screen, R.id.unit));
        // Back in psi, the screen shows 1110 exactly and not a figure converted back from 78.04.
        assertEquals("1110", text(screen, R.id.pressureTest));
        assertEquals(View.INVISIBLE, sup.getVisibility());
    }

    @Test
    public void countdownEndsWithVibrationAndResultAndResetRestoresTheTime() {
        TestingActivity screen = start("Liquid", "Shell", "300", "3", "Gate", "Metal", "CS").get();
        View startButton = screen.findViewById(R.id.startButtonId);
        View resetButton = screen.findViewById(R.id.resetButtonId);

        // One second into the 2:00 hold the display reads 01:59. While the countdown runs, Start
        // is hidden and Reset is shown.
        startButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("01:59", text(screen, R.id.timerText));
        assertEquals(View.INVISIBLE, startButton.getVisibility());
        assertEquals(View.VISIBLE, resetButton.getVisibility());

        resetButton.performClick();
        // Reset asks first. The positive answer stops the countdown, restores 02:00 and swaps the
        // buttons back.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("02:00", text(screen, R.id.timerText));
        assertEquals(View.VISIBLE, startButton.getVisibility());
        assertEquals(View.INVISIBLE, resetButton.getVisibility());
        // Idling three minutes, past the two-minute hold, checks that the stopped countdown posts
        // no late finish.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertFalse("a reset timer never finishes", resultShown(screen));

        startButton.performClick();
        // 121 seconds passes the full 2:00 hold. The finish vibrates for 500 ms and shows the
        // result dialog.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertTrue(resultShown(screen));
        // One second later the screen is back at its start: 02:00 is shown and Start is visible
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("02:00", text(screen, R.id.timerText));
        assertEquals(View.VISIBLE, startButton.getVisibility());
    }

    @Test
    public void timeUpWhileHiddenPostsNotificationThatReopensTheTest() {
        // A 15:00 hold is started, then the screen is paused and stopped one second in. The next
        // 15 minutes pass the hold's end while the screen is hidden.
        ActivityController<TestingActivity> controller = start("Gas", "Seat", "600", "14", "Check", "Metal", "SS");
        controller.get().findViewById(R.id.startButtonId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.pause().stop();
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        // No result fragment is added while the screen is stopped.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("result"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The finish posts a notification, looked up by id 1453. Its content intent must reopen
        // the same test.
        Notification notification = shadowOf(manager).getNotification(1453);
        assertEquals("Test Duration Finish!", shadowOf(notification).getContentTitle().toString());

        // The pending intent's saved intent is started as a new screen. Seeing the same title,
        // pressure, time and leakage shows that the intent carries the picks as extras, and the
        // result is shown on arrival.
        Activity reopened = AppRun.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertScreen(reopened, "Pneumatic Seat Test - SS", "Check Valve, Class 600 - NPS 14", "80",
                "15:00", "0.59 cubic meter of gas per hour.");
        assertTrue(resultShown((TestingActivity) reopened));

        // Bringing the hidden screen back shows the result it missed while stopped.
        controller.restart().resume();
        assertTrue("returning to the hidden screen shows the result", resultShown(controller.get()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Once the result has been answered, another hide and show must not bring it back.
        controller.pause().stop().restart().resume();
        assertFalse("a result already shown is not shown again", resultShown(controller.get()));
    }

    /**
     * Reads the Y translation at the end of the sheet's current animation. The first call at time
     * 0 fixes the animation's start time, so the call at its duration evaluates the final frame.
     */
    private static float slideEnd(View sheet) {
        Animation animation = sheet.getAnimation();
        animation.initialize(sheet.getWidth(), sheet.getHeight(), 0, 0);
        Transformation transformation = new Transformation();
        animation.getTransformation(0, transformation);
        animation.getTransformation(animation.getDuration(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    @Test
    public void summaryButtonSlidesTheSheetInAndOut() {
        TestingActivity screen = start("Liquid", "Shell", "300", "3", "Gate", "Metal", "CS").get();
        View sheet = screen.findViewById(R.id.summarySheet);
        assertEquals(View.INVISIBLE, sheet.getVisibility());

        // Opening makes the sheet visible and slides it to a translation of 0, its resting place.
        screen.findViewById(R.id.testSummaryButton).performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(0f, slideEnd(sheet), 0f);

        screen.findViewById(R.id.testSummaryButton).performClick();
        // The height must be greater than zero, so that the closing end, moved down by the sheet's
        // own height, differs from the open end at 0.
        assertTrue(sheet.getHeight() > 0);
        assertEquals(sheet.getHeight(), slideEnd(sheet), 0f);
    }

    @Test
    public void closeAndBackAskBeforeOpeningAFreshHomeScreen() {
        TestingActivity screen = start("Liquid", "Shell", "300", "3", "Gate", "Metal", "CS").get();
        // Back asks first. The negative answer keeps the screen open and starts nothing.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(screen).getNextStartedActivity());

        ArrayList<View> close = new ArrayList<>();
        // The Close control is found through its content description "Close", and the first match
        // is clicked.
        screen.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        // The positive answer must open a fresh home screen with the same flags that the selection
        // screens use.
        answer(DialogInterface.BUTTON_POSITIVE);
        SelectionScreenTest.assertFreshHome(shadowOf(screen).getNextStartedActivity());
    }
}

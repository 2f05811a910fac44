/*
 * Runs a timed pressure-hold test for one valve. The valve parameters come either from the
 * launching intent or, when the activity is reopened from its own notification, from shared
 * preferences written in onStop. From them it looks up the test pressure in a bundled JSON asset,
 * sets the hold time from nps in timeTable and builds the allowed-leakage text in leakageCompute.
 * A CountDownTimer started by the start button drives the mm:ss display through updateTimer. When
 * it finishes, it vibrates and either shows the result dialog at once or, if the screen is
 * stopped, posts a notification whose tap relaunches this activity. The progress string and the
 * activeScreen flag decide whether the result still has to be shown on return.
 */
package com.ixrato.valvehp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry a "fromActivity" extra: "activity" means the eight
 * parameter extras are present, and "notifActivity" means they are read back from preferences
 * instead.
 */
public class TestingActivity extends AppCompatActivity {
    /**
     * Test parameters are kept as strings and compared with equals(). onStop saves all of them
     * except leakage under the same key names, and leakageCompute rebuilds leakage instead of it
     * being saved.
     */
    private String fluid, test, rating, nps, valve, valveMaterial, seatMaterial, valveArray, leakage;
    //FOR PRESSURE ARRAY
    private String testPressurePsi = "", testPressureBar = "", testPressureKg = "", unitConvert = "psi";
    //FOR TIME TABLE
    private String duration = "";
    /**
     * cardShow tracks whether the summary sheet is slid in. activeScreen is true from onResume
     * until onStop, and it tells onFinish whether to show the result directly or post a
     * notification.
     */
    private boolean cardShow = false, activeScreen = true;
    /**
     * Null until the first start press. Each press replaces it with a new timer, and both reset
     * and onDestroy cancel whichever timer it currently holds.
     */
    private CountDownTimer countDownTimer;
    private TextView pressureTest, unit, sup, timerText, leakageRate, testTypeLine, testDataLine;
    private Button startButtonId, resetButtonId;
    private LinearLayout summarySheet;
    //Notification
    private SharedPreferences sharedPreferences;
    /**
     * Fetched lazily on the first notification. onResume cancels the notification only when this
     * is non-null, which means this instance has posted one.
     */
    private NotificationManager notifManager;
    /**
     * The same string serves as the notification channel id and as the log tag used by the
     * lifecycle methods.
     */
    private static final String CHANNEL_ID = "Valve HP";
    private static final String CHANNEL_NAME = "ATIKAS CHANNEL";
    /**
     * A fixed id, so a later notification replaces an earlier one, and onResume can remove it by
     * the same number.
     */
    private static final int NOTIFICATION_ID = 1453;
    /**
     * Timer state: "unknown" before any run, "" while ticking, "done" once finished, and "notifOn"
     * after the result dialog has been shown. onResume acts only on "done".
     */
    private String progress = "unknown";

    /**
     * The entry picked by rating. It holds pressureOne, pressureTwo and pressureThree, which
     * conversion shows as psi, Bar and kg/cm.
     */
    JSONObject jsonPressure;
    /**
     * The array selected by the fluid and test pair, indexed by rating in ascending order.
     */
    JSONArray innerArray;

    /**
     * Reads the whole SteelProperties.json asset into one string. If opening or reading throws an
     * IOException, it prints the stack trace and returns null instead of text.
     */
    public String loadJSONFromAsset() {
        String json;
        try {
            InputStream is = getAssets().open("SteelProperties.json");
            // The buffer is sized from available() and filled by a single read() call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded explicitly as UTF-8 rather than with the platform default charset.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    //ads
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carbon_pressure);
        // Uses the fadein/fadeout animations for the transition into this screen in place of the
        // default window transition.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        // Locks the screen to portrait, so rotating the device does not recreate the activity and
        // its running timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The same private preferences file that onStop writes to and that the notifActivity
        // branch below reads from.
        sharedPreferences = this.getSharedPreferences("com.ixrato.valvehp", Context.MODE_PRIVATE);

        // Initialises the ads SDK with the id from resources before the banner request just below
        // is built and loaded.
        MobileAds.initialize(this, getString(R.string.ADMOB_ID_VALVE));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //GET THE DATA FROM FIRST ACTIVITY
        Intent intent = getIntent();
        // Chooses where the test parameters come from: "activity" for a fresh start from the first
        // screen, "notifActivity" when launched by the pending intent built in createNotification.
        String intentName = intent.getStringExtra("fromActivity");

        if (intentName.equals("activity")) {
            fluid = intent.getStringExtra("fluid");
            test = intent.getStringExtra("test");
            rating = intent.getStringExtra("rating");
            nps = intent.getStringExtra("nps");
            valve = intent.getStringExtra("valve");

            seatMaterial = intent.getStringExtra("seatMaterial");
            valveMaterial = intent.getStringExtra("valveMaterial");
            // valveArray names the top-level key that the JSON lookup further down reads.
            valveArray = intent.getStringExtra("valveArray");
        } else if (intentName.equals("notifActivity")) {
            // These are the values onStop saved, under the same names. Any key that was never
            // written comes back as an empty string.
            fluid = sharedPreferences.getString("fluid", "");
            test = sharedPreferences.getString("test", "");
            rating = sharedPreferences.getString("rating", "");
            nps = sharedPreferences.getString("nps", "");
            valve = sharedPreferences.getString("valve", "");
            seatMaterial = sharedPreferences.getString("seatMaterial", "");
            valveMaterial = sharedPreferences.getString("valveMaterial", "");
            valveArray = sharedPreferences.getString("valveArray", "");
            // A notification is only posted after the timer has finished, so on this path the
            // result dialog is shown straight away.
            resultFragment();
        }

        // Views are bound here, after the parameter branch. leakageCompute and timeTable below
        // write timerText, so they must run after this block.
        pressureTest = findViewById(R.id.pressureTest);
        unit = findViewById(R.id.unit);
        sup = findViewById(R.id.sup);
        timerText = findViewById(R.id.timerText);
        startButtonId = findViewById(R.id.startButtonId);
        resetButtonId = findViewById(R.id.resetButtonId);
        leakageRate = findViewById(R.id.leakageRate);
        testTypeLine = findViewById(R.id.testTypeLine);
        testDataLine = findViewById(R.id.testData);
        Button summary = findViewById(R.id.testSummaryButton);
        ImageView convert = findViewById(R.id.convert);

        // Ripple drawables need Lollipop (API 21), so older releases get plain backgrounds for the
        // summary and convert controls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            summary.setBackgroundResource(R.drawable.circle_summary);
            convert.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
        } else {
            summary.setBackgroundResource(R.drawable.ripple_summary);
            convert.setBackgroundResource(R.drawable.ripple_click_effect);
        }

        summarySheet = findViewById(R.id.summarySheet);
        // INVISIBLE rather than GONE keeps the sheet laid out, so slideIn and slideOut get its
        // real height from getHeight().
        summarySheet.setVisibility(View.INVISIBLE);

        //ALLOWED LEAKAGE
        leakageRate.setText(leakageCompute());

        //GET DATA FROM JSON
        try {
            // Lookup path through the asset: top-level key valveArray, then an array whose element
            // 0 holds four arrays named by fluid and test, then one entry per rating.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            // Throws JSONException, caught below, if valveArray is not a key holding an array.
            JSONArray mSteelRatingAndPressure = obj.getJSONArray(valveArray);

            // Each fluid/test pair names its own array inside element 0. For example, Gas with
            // Seat reads gasSeatRatingAndPressure.
            if (fluid.equals("Liquid") && test.equals("Shell")) {
                JSONObject inner = mSteelRatingAndPressure.getJSONObject(0);
                innerArray = inner.getJSONArray("liquidShellRatingAndPressure");
            } else if (fluid.equals("Liquid") && test.equals("Seat")) {
                JSONObject inner = mSteelRatingAndPressure.getJSONObject(0);
                innerArray = inner.getJSONArray("liquidSeatRatingAndPressure");
            } else if (fluid.equals("Gas") && test.equals("Shell")) {
                JSONObject inner = mSteelRatingAndPressure.getJSONObject(0);
                innerArray = inner.getJSONArray("gasShellRatingAndPressure");
            } else if (fluid.equals("Gas") && test.equals("Seat")) {
                JSONObject inner = mSteelRatingAndPressure.getJSONObject(0);
                innerArray = inner.getJSONArray("gasSeatRatingAndPressure");
            }

            // Ratings map to array positions in ascending order, from "150" at 0 up to "4500" at
            // 7. For example, "600" reads index 3, so the asset arrays must keep this order.
            switch (rating) {
                case "150":
                    jsonPressure = innerArray.getJSONObject(0);
                    break;
                case "300":
                    jsonPressure = innerArray.getJSONObject(1);
                    break;
                case "400":
                    jsonPressure = innerArray.getJSONObject(2);
                    break;
                case "600":
                    jsonPressure = innerArray.getJSONObject(3);
                    break;
                case "900":
                    jsonPressure = innerArray.getJSONObject(4);
                    break;
                case "1500":
                    jsonPressure = innerArray.getJSONObject(5);
                    break;
                case "2500":
                    jsonPressure = innerArray.getJSONObject(6);
                    break;
                case "4500":
                    jsonPressure = innerArray.getJSONObject(7);
                    break;
            }

            //Initial SET UP OF PRESSURE
            testPressurePsi = jsonPressure.getString("pressureOne");
            // All three units are cached as strings, so conversion only swaps text and does no
            // arithmetic.
            testPressureBar = jsonPressure.getString("pressureTwo");
            testPressureKg = jsonPressure.getString("pressureThree");

            // The display starts in psi, matching the initial "psi" value of unitConvert.
            pressureTest.setText(testPressurePsi);

        } catch (JSONException e) {
            // When a key is missing or the text is malformed, the pressure fields keep whatever
            // was assigned before the failure, their empty-string defaults at worst. The rest of
            // setup below still runs.
            e.printStackTrace();
        }

        // Sets duration for the start button and the idle timer text. leakageCompute has already
        // called it once while building the leakage line.
        timeTable();
        testTitleDetails();
        subtitleDetails();
    }//END of OnCreate

    /**
     * Builds the heading from fluid and test. "Liquid" gives a hydrostatic title and any other
     * fluid a pneumatic one. "Shell" picks the shell wording and any other test the seat wording.
     * The valve material is appended after a dash.
     */
    public void testTitleDetails() {
        String hydroShellText = "Hydrostatic Shell Test - " + valveMaterial;
        String hydroSeatText = "Hydrostatic Seat Test - " + valveMaterial;
        String pneumaticShellText = "Pneumatic Shell Test - " + valveMaterial;
        String pneumaticSeatText = "Pneumatic Seat Test - " + valveMaterial;

        if (fluid.equals("Liquid")) {
            if (test.equals("Shell")) {
                testTypeLine.setText(hydroShellText);
            } else {
                testTypeLine.setText(hydroSeatText);
            }
        } else {
            if (test.equals("Shell")) {
                testTypeLine.setText(pneumaticShellText);
            } else {
                testTypeLine.setText(pneumaticSeatText);
            }
        }
    }

    /**
     * Joins valve, rating and nps into one line. For example, valve "Check", rating "300" and nps
     * "4" give "Check Valve, Class 300 - NPS 4".
     */
    public void subtitleDetails() {
        String subtitle = valve + " Valve, Class " + rating + " - NPS " + nps;
        testDataLine.setText(subtitle);
    }

    /**
     * Maps nps to a hold time in seconds, stored as a string in duration, and shows the matching
     * fixed text in timerText. An nps not listed leaves both unchanged. It is called at setup,
     * from leakageCompute, after a reset and after a finish, to put the idle text back.
     */
    public void timeTable() {
        switch (nps) {
            case "2":   //2" to 4" inclusive (Required time t=2 minutes)
            case "2.5":
            case "3":
            case "4":
                // duration holds seconds as a string. startButton parses it, and leakageCompute
                // switches on these same string values.
                duration = "120";
                timerText.setText(R.string.two_minutes);
                break;
            case "6":    //6" to 10" inclusive (Required time t=5 minutes)
            case "8":
            case "10":
                duration = "300";
                timerText.setText(R.string.five_minutes);
                break;
            case "12":   //12" to 18" inclusive (Required time t=15 minutes)
            case "14":
            case "16":
            case "18":
                duration = "900";
                timerText.setText(R.string.fifteen_minutes);
                break;
            case "20":   //20" to 60" inclusive (Required time t=30 minutes)
            case "24":
            case "30":
            case "36":
            case "48":
            case "60":
                duration = "1800";
                timerText.setText(R.string.thirty_minutes);
                break;
        }
    }//This is for the required holding time.

    /**
     * Cycles the displayed pressure on each tap, from psi to Bar to kg/cm and back to psi,
     * swapping in the cached string for that unit. The sup view is made visible on entering kg/cm
     * and hidden on leaving it, so it only shows in that state.
     */
    public void conversion(View v) {
        switch (unitConvert) {
            case "psi":
                unitConvert = "Bar";
                unit.setText(unitConvert);
                pressureTest.setText(testPressureBar);
                break;
            case "Bar":
                unitConvert = "kg/cm";
                unit.setText(unitConvert);
                sup.setVisibility(View.VISIBLE);
                pressureTest.setText(testPressureKg);
                break;
            case "kg/cm":
                unitConvert = "psi";
                unit.setText(unitConvert);
                sup.setVisibility(View.INVISIBLE);
                pressureTest.setText(testPressurePsi);
                break;
        }
    }

    /**
     * Formats whole seconds as mm:ss with zero padding. For example, 125 gives minutes 2 and
     * seconds 5, shown as "02:05". The longest duration, 1800, shows as "30:00".
     */
    public void updateTimer(int secondsLeft) {
        int minutes = secondsLeft / 60;
        // The remainder is found by subtraction; this is the same as secondsLeft % 60.
        int seconds = secondsLeft - (minutes * 60);

        String secString = Integer.toString(seconds);
        String minString = Integer.toString(minutes);

        // Only single digits get a leading zero. For example, 9 becomes "09", while 10 and above
        // are used as they are.
        if (seconds <= 9) {
            secString = "0" + secString;
        }
        if (minutes <= 9) {
            minString = "0" + minString;
        }
        String timeLeftText = minString + ":" + secString;
        timerText.setText(timeLeftText);
    }//END OF of updating the TIMER.

    /**
     * Starts a new countdown of duration seconds with a one-second tick. Each press makes a fresh
     * timer and stores it in countDownTimer, which reset and onDestroy cancel.
     */
    public void startButton(View view) {
        // The extra 50 ms keeps the first tick, which fires almost at once, above the whole
        // second. For 120 s the first value is about 120040 ms, which divides to 120 and shows
        // "02:00" rather than "01:59".
        countDownTimer = new CountDownTimer( (Integer.parseInt(duration) * 1000) + 50, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the division. The values here
                // stay far inside int range, so the result is unaffected.
                int secondsLeft = (int) millisUntilFinished / 1000;
                updateTimer(secondsLeft);
                // The buttons are swapped on each tick, so the reset button appears with the first
                // tick rather than at the press itself.
                startButtonId.setVisibility(View.INVISIBLE);
                resetButtonId.setVisibility(View.VISIBLE);
                // Clears any "done" or "notifOn" left by an earlier run, so onResume does not
                // replay an old result.
                progress = "";
            }

            @Override
            public void onFinish() {
                // Shows the initialTime text until the delayed block below restores the idle
                // duration text.
                timerText.setText(R.string.initialTime);
                // Marked "done" first. The foreground branch then moves it on to "notifOn", while
                // the background branch leaves it at "done" for onResume to pick up.
                progress = "done";

                // After 500 ms the start button returns and timeTable restores the idle time. The
                // Handler is created on the thread running onFinish, so the runnable is posted
                // back to that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeTable();
                        startButtonId.setVisibility(View.VISIBLE);
                        resetButtonId.setVisibility(View.INVISIBLE);
                    }
                }, 500);

                // Vibrates once for 500 ms. VibrationEffect exists only from API 26, so older
                // releases use the plain duration overload.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(500);
                }

                // activeScreen is false after onStop, so a timer that finishes while the screen is
                // hidden posts a notification instead of opening a dialog.
                if (!activeScreen) {
                    Log.i("inBackground", "true");
                    // The notification is the only cue in this case, and progress stays "done"
                    // until the user returns and onResume shows the result.
                    createNotification();
                } else {
                    resultFragment();
                    // Moving past "done" here keeps onResume from showing the same result a second
                    // time later.
                    progress = "notifOn";
                }
            }
        }.start();
    }

    /**
     * Posts a high-priority notification whose tap reopens this activity with "fromActivity" set
     * to "notifActivity". onCreate then rebuilds the test parameters from preferences and shows
     * the result.
     */
    public void createNotification(){
        // The sound is the raw alert_bell resource, addressed through an android.resource URI
        // built from the package name.
        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alert_bell);
        Intent notificationIntent = new Intent(getApplicationContext(), TestingActivity.class);
        notificationIntent.putExtra("fromActivity", "notifActivity");
        // NEW_TASK together with CLEAR_TASK empties the task and starts a fresh instance, so
        // onCreate runs with the notification extra instead of an old instance being resumed.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras with these.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when it does not exist yet. Android keeps a channel's
            // sound, lights and vibration as first created, so later edits to these settings would
            // not reach a channel already on a device.
            if (notifManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Valve test app");
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.enableVibration(true);
                // The pattern alternates off and on times in milliseconds: wait 100, then vibrate
                // 500.
                channel.setVibrationPattern(new long[]{100, 500});
                // VISIBILITY_PUBLIC lets the full notification content appear on the lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // On API 26 and above the sound is attached to the channel, not to the builder.
                channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
                notifManager.createNotificationChannel(channel);
            }
            // The builder is bound to the channel here, and setChannelId below repeats the same
            // id.
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.notif_vhp)
                    .setContentTitle("Test Duration Finish!")
                    .setContentText("Hey, you can now check the valve for leakage.")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true);
        } else {
            // Below API 26 there are no channels, so sound and priority come from the builder, and
            // NotificationCompat ignores the channel id on those releases.
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            builder.setSmallIcon(R.drawable.notif_vhp)
                    .setContentTitle("Test Duration Finish!")
                    .setContentText("Hey, you can now check the valve for leakage.")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setSound(soundUri)
                    .setAutoCancel(true);
        }

        Notification myNotification = builder.build();
        // Posted under the fixed NOTIFICATION_ID, replacing any earlier one. onResume cancels it
        // by the same id.
        notifManager.notify(NOTIFICATION_ID, myNotification);
    }

    void cancelTimer() {
        // The null check covers leaving the screen before the start button was ever pressed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, so onTick and onFinish no longer update views or post notifications
        // once the activity is destroyed.
        cancelTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only logs. The background flag used by the timer is set in onStop, so a finish while
        // merely paused still shows the dialog directly.
        Log.i(CHANNEL_ID, "onPause State");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(CHANNEL_ID, "onStop State");
        // Cleared here rather than in onPause, so only a fully hidden screen makes onFinish choose
        // the notification path.
        activeScreen = false;
        // Saves the eight parameters that the notifActivity branch of onCreate reads back, under
        // the same key names. Each apply() commits asynchronously in the background.
        sharedPreferences.edit().putString("fluid", fluid).apply();
        sharedPreferences.edit().putString("test", test).apply();
        sharedPreferences.edit().putString("rating", rating).apply();
        sharedPreferences.edit().putString("nps", nps).apply();
        sharedPreferences.edit().putString("valve", valve).apply();
        sharedPreferences.edit().putString("seatMaterial", seatMaterial).apply();
        sharedPreferences.edit().putString("valveMaterial", valveMaterial).apply();
        // valveArray is saved too, so the JSON lookup in onCreate can run again on the
        // notification path.
        sharedPreferences.edit().putString("valveArray", valveArray).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(CHANNEL_ID, "onResume State");
        // Back in the foreground, so a timer that finishes from now on shows the result dialog
        // directly.
        activeScreen = true;

        if (notifManager != null) {
            // Removes the notification once the user is back, whether they returned through it or
            // not.
            notifManager.cancel(NOTIFICATION_ID);
        }

        // This covers a timer that finished while the screen was hidden. Moving progress past
        // "done" shows that result only once.
        if (progress.equals("done")) {
            resultFragment();
            progress = "notifOn";
        }
    }

    //This the leakage time
    private String leakageCompute() {
        // Builds the allowed-leakage text from test, seatMaterial, valve, nps, fluid and duration
        // as fixed strings, stores it in leakage and returns it. duration must be set first, hence
        // this timeTable call. When no branch matches, leakage keeps its earlier value, which is
        // null on the first call.
        timeTable();
        //FOR SHELL
        if (test.equals("Shell") || seatMaterial.equals("Resilient") && test.equals("Seat")) {
            leakage = "No Leakage Allowed";
        } else if (seatMaterial.equals("Metal") && !valve.equals("Check") && test.equals("Seat")) { //FOR METAL SEAT
            // nps "2" allows no leakage here, whatever the fluid or duration.
            if (nps.equals("2")) {
                leakage = "No Leakage Allowed";
            } else if (nps.equals("8") || nps.equals("10") || nps.equals("12")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "300":
                            // The mL figures in these strings are the drop counts divided by 16,
                            // for example 100 / 16 = 6.25.
                            leakage = "20 drops per minute. " +
                                    "Total of 100 drops or 6.25 mL.";
                            break;
                        case "900":
                            leakage = "20 drops per minute. " +
                                    "Total of 300 drops or 18.75 mL.";
                            break;
                    }
                } else {
                    // The gas rates in bubbles are double the liquid drop rates, for example 40
                    // per minute × 5 minutes = 200 bubbles.
                    switch (duration) {
                        case "300":
                            leakage = "40 bubbles per minute. " +
                                    "Total of 200 bubbles.";
                            break;
                        case "900":
                            leakage = "40 bubbles per minute. " +
                                    "Total of 600 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("2.5") || nps.equals("3") || nps.equals("4") || nps.equals("6")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "12 drops per minute. " +
                                    "Total of 24 drops or 1.50 mL.";
                            break;
                        case "300":
                            leakage = "12 drops per minute. " +
                                    "Total of 60 drops or 3.75 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "24 bubbles per minute. " +
                                    "Total of 48 bubbles.";
                            break;
                        case "300":
                            leakage = "24 bubbles per minute. " +
                                    "Total of 120 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("14")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "28 drops per minute. " +
                                    "Total of 56 drops or 3.50 mL.";
                            break;
                        case "300":
                            leakage = "28 drops per minute. " +
                                    "Total of 140 drops or 8.75 mL.";
                            break;
                        case "900":
                            leakage = "28 drops per minute. " +
                                    "Total of 420 drops or 26.25 mL.";
                            break;
                        case "1800":
                            leakage = "28 drops per minute. " +
                                    "Total of 840 drops or 52.50 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "56 bubbles per minute. " +
                                    "Total of 112 bubbles.";
                            break;
                        case "300":
                            leakage = "56 bubbles per minute. " +
                                    "Total of 280 bubbles.";
                            break;
                        case "900":
                            leakage = "56 bubbles per minute. " +
                                    "Total of 840 bubbles.";
                            break;
                        case "1800":
                            leakage = "56 bubbles per minute. " +
                                    "Total of 1680 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("16")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "32 drops per minute. " +
                                    "Total of 64 drops or 4.00 mL.";
                            break;
                        case "300":
                            leakage = "32 drops per minute. " +
                                    "Total of 160 drops or 10.00 mL.";
                            break;
                        case "900":
                            leakage = "32 drops per minute. " +
                                    "Total of 480 drops or 30.00 mL.";
                            break;
                        case "1800":
                            leakage = "32 drops per minute. " +
                                    "Total of 960 drops or 60.00 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "64 bubbles per minute. " +
                                    "Total of 128 bubbles.";
                            break;
                        case "300":
                            leakage = "64 bubbles per minute. " +
                                    "Total of 320 bubbles.";
                            break;
                        case "900":
                            leakage = "64 bubbles per minute. " +
                                    "Total of 960 bubbles.";
                            break;
                        case "1800":
                            leakage = "64 bubbles per minute. " +
                                    "Total of 1920 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("18")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "36 drops per minute. " +
                                    "Total of 72 drops or 4.50 mL.";
                            break;
                        case "300":
                            leakage = "36 drops per minute. " +
                                    "Total of 180 drops or 11.25 mL.";
                            break;
                        case "900":
                            leakage = "36 drops per minute. " +
                                    "Total of 540 drops or 33.75 mL.";
                            break;
                        case "1800":
                            leakage = "36 drops per minute. " +
                                    "Total of 1080 drops or 67.50 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "72 bubbles per minute. " +
                                    "Total of 144 bubbles.";
                            break;
                        case "300":
                            leakage = "72 bubbles per minute. " +
                                    "Total of 360 bubbles.";
                            break;
                        case "900":
                            leakage = "72 bubbles per minute. " +
                                    "Total of 1080 bubbles.";
                            break;
                        case "1800":
                            leakage = "72 bubbles per minute. " +
                                    "Total of 2160 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("20")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "40 drops per minute. " +
                                    "Total of 80 drops or 5.00 mL.";
                            break;
                        case "300":
                            leakage = "40 drops per minute. " +
                                    "Total of 200 drops or 12.50 mL.";
                            break;
                        case "900":
                            leakage = "40 drops per minute. " +
                                    "Total of 600 drops or 37.50 mL.";
                            break;
                        case "1800":
                            leakage = "40 drops per minute. " +
                                    "Total of 1200 drops or 75.00 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "80 bubbles per minute. " +
                                    "Total of 160 bubbles.";
                            break;
                        case "300":
                            leakage = "80 bubbles per minute. " +
                                    "Total of 400 bubbles.";
                            break;
                        case "900":
                            leakage = "80 bubbles per minute. " +
                                    "Total of 1200 bubbles.";
                            break;
                        case "1800":
                            leakage = "80 bubbles per minute. " +
                                    "Total of 2400 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("24")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "48 drops per minute. " +
                                    "Total of 96 drops or 6.00 mL.";
                            break;
                        case "300":
                            leakage = "48 drops per minute. " +
                                    "Total of 240 drops or 15.00 mL.";
                            break;
                        case "900":
                            leakage = "48 drops per minute. " +
                                    "Total of 720 drops or 45.00 mL.";
                            break;
                        case "1800":
                            leakage = "48 drops per minute. " +
                                    "Total of 1440 drops or 90.00 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "96 bubbles per minute. " +
                                    "Total of 192 bubbles.";
                            break;
                        case "300":
                            leakage = "96 bubbles per minute. " +
                                    "Total of 480 bubbles.";
                            break;
                        case "900":
                            leakage = "96 bubbles per minute. " +
                                    "Total of 1440 bubbles.";
                            break;
                        case "1800":
                            leakage = "96 bubbles per minute. " +
                                    "Total of 2880 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("30")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "60 drops per minute. " +
                                    "Total of 120 drops or 7.50 mL.";
                            break;
                        case "300":
                            leakage = "60 drops per minute. " +
                                    "Total of 300 drops or 18.75 mL.";
                            break;
                        case "900":
                            leakage = "60 drops per minute. " +
                                    "Total of 900 drops or 56.25 mL.";
                            break;
                        case "1800":
                            leakage = "60 drops per minute. " +
                                    "Total of 1800 drops or 112.5 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "120 bubbles per minute. " +
                                    "Total of 240 bubbles.";
                            break;
                        case "300":
                            leakage = "120 bubbles per minute. " +
                                    "Total of 600 bubbles.";
                            break;
                        case "900":
                            leakage = "120 bubbles per minute. " +
                                    "Total of 1800 bubbles.";
                            break;
                        case "1800":
                            leakage = "120 bubbles per minute. " +
                                    "Total of 3600 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("36")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "72 drops per minute. " +
                                    "Total of 144 drops or 9.00 mL.";
                            break;
                        case "300":
                            leakage = "72 drops per minute. " +
                                    "Total of 360 drops or 22.50 mL.";
                            break;
                        case "900":
                            leakage = "72 drops per minute. " +
                                    "Total of 1080 drops or 67.50 mL.";
                            break;
                        case "1800":
                            leakage = "72 drops per minute. " +
                                    "Total of 2160 drops or 135.00 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "144 bubbles per minute. " +
                                    "Total of 288 bubbles.";
                            break;
                        case "300":
                            leakage = "144 bubbles per minute. " +
                                    "Total of 720 bubbles.";
                            break;
                        case "900":
                            leakage = "144 bubbles per minute. " +
                                    "Total of 2160 bubbles.";
                            break;
                        case "1800":
                            leakage = "144 bubbles per minute. " +
                                    "Total of 4320 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("48")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "96 drops per minute. " +
                                    "Total of 192 drops or 12.00 mL.";
                            break;
                        case "300":
                            leakage = "96 drops per minute. " +
                                    "Total of 480 drops or 30.00 mL.";
                            break;
                        case "900":
                            leakage = "96 drops per minute. " +
                                    "Total of 1440 drops or 90.00 mL.";
                            break;
                        case "1800":
                            leakage = "96 drops per minute. " +
                                    "Total of 2880 drops or 180.00 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "192 bubbles per minute. " +
                                    "Total of 384 bubbles.";
                            break;
                        case "300":
                            leakage = "192 bubbles per minute. " +
                                    "Total of 960 bubbles.";
                            break;
                        case "900":
                            leakage = "192 bubbles per minute. " +
                                    "Total of 2880 bubbles.";
                            break;
                        case "1800":
                            leakage = "192 bubbles per minute. " +
                                    "Total of 5760 bubbles.";
                            break;
                    }
                }
            } else if (nps.equals("60")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "120 drops per minute. " +
                                    "Total of 240 drops or 15.00 mL.";
                            break;
                        case "300":
                            leakage = "120 drops per minute. " +
                                    "Total of 600 drops or 37.50 mL.";
                            break;
                        case "900":
                            leakage = "120 drops per minute. " +
                                    "Total of 1800 drops or 112.50 mL.";
                            break;
                        case "1800":
                            leakage = "120 drops per minute. " +
                                    "Total of 3600 drops or 225.00 mL.";
                            break;
                    }
                } else {
                    switch (duration) {
                        case "120":
                            leakage = "240 bubbles per minute. " +
                                    "Total of 480 bubbles.";
                            break;
                        case "300":
                            leakage = "240 bubbles per minute. " +
                                    "Total of 1200 bubbles.";
                            break;
                        case "900":
                            leakage = "240 bubbles per minute. " +
                                    "Total of 3600 bubbles.";
                            break;
                        case "1800":
                            leakage = "240 bubbles per minute. " +
                                    "Total of 7200 bubbles.";
                            break;
                    }
                }
            }
        } else if (seatMaterial.equals("Metal") && valve.equals("Check") && test.equals("Seat")) { //FOR CHECK VALVE, METAL AND SEAT TEST
            if (nps.equals("2")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "6 mL per minute. " +
                                    "Total of 12 mL.";
                            break;
                        case "300":
                            leakage = "6 mL per minute. " +
                                    "Total of 30 mL.";
                            break;
                        case "900":
                            leakage = "6 mL per minute. " +
                                    "Total of 90 mL.";
                            break;
                        case "1800":
                            leakage = "6 mL per minute. " +
                                    "Total of 180 mL.";
                            break;
                    }
                } else {
                    // The gas allowance is nps × 0.042 per hour, shown to two decimals. For
                    // example, 2 × 0.042 = 0.084 prints as "0.08".
                    double result = 0.084;
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("2.5")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "7.5 mL per minute. " +
                                    "Total of 15.0 mL.";
                            break;
                        case "300":
                            leakage = "7.5 mL per minute. " +
                                    "Total of 37.5 mL.";
                            break;
                        case "900":
                            leakage = "7.5 mL per minute. " +
                                    "Total of 112.5 mL.";
                            break;
                        case "1800":
                            leakage = "7.5 mL per minute. " +
                                    "Total of 225.0 mL.";
                            break;
                    }
                } else {
                    // 2.5 × 0.042 = 0.105, which prints as "0.11".
                    double result = 0.105;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("3")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "9 mL per minute. " +
                                    "Total of 18 mL.";
                            break;
                        case "300":
                            leakage = "9 mL per minute. " +
                                    "Total of 45 mL.";
                            break;
                        case "900":
                            leakage = "9 mL per minute. " +
                                    "Total of 135 mL.";
                            break;
                        case "1800":
                            leakage = "9 mL per minute. " +
                                    "Total of 270 mL.";
                            break;
                    }
                } else {
                    // 3 × 0.042 = 0.126, which prints as "0.13".
                    double result = 0.126;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("4")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "12 mL per minute. " +
                                    "Total of 24 mL.";
                            break;
                        case "300":
                            leakage = "12 mL per minute. " +
                                    "Total of 60 mL.";
                            break;
                        case "900":
                            leakage = "12 mL per minute. " +
                                    "Total of 180 mL.";
                            break;
                        case "1800":
                            leakage = "12 mL per minute. " +
                                    "Total of 360 mL.";
                            break;
                    }
                } else {
                    // 4 × 0.042 = 0.168, which prints as "0.17".
                    double result = 0.168;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("6")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "18 mL per minute. " +
                                    "Total of 36 mL.";
                            break;
                        case "300":
                            leakage = "18 mL per minute. " +
                                    "Total of 90 mL.";
                            break;
                        case "900":
                            leakage = "18 mL per minute. " +
                                    "Total of 270 mL.";
                            break;
                        case "1800":
                            leakage = "18 mL per minute. " +
                                    "Total of 540 mL.";
                            break;
                    }
                } else {
                    double result = 0.252;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("8")) {
                if (fluid.equals("Liquid")) {
                    // At "8" liquid allows 24 mL per minute, so 2 minutes give 48 mL and 30
                    // minutes give 720 mL.
                    switch (duration) {
                        case "120":
                            leakage = "24 mL per minute. " +
                                    "Total of 48 mL.";
                            break;
                        case "300":
                            leakage = "24 mL per minute. " +
                                    "Total of 120 mL.";
                            break;
                        case "900":
                            leakage = "24 mL per minute. " +
                                    "Total of 360 mL.";
                            break;
                        case "1800":
                            leakage = "24 mL per minute. " +
                                    "Total of 720 mL.";
                            break;
                    }
                } else {
                    double result = 0.336;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("10")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "30 mL per minute. " +
                                    "Total of 60 mL.";
                            break;
                        case "300":
                            leakage = "30 mL per minute. " +
                                    "Total of 150 mL.";
                            break;
                        case "900":
                            leakage = "30 mL per minute. " +
                                    "Total of 450 mL.";
                            break;
                        case "1800":
                            leakage = "30 mL per minute. " +
                                    "Total of 900 mL.";
                            break;
                    }
                } else {
                    // 10 × 0.042 = 0.420, which prints as "0.42".
                    double result = 0.420;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("12")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "36 mL per minute. " +
                                    "Total of 72 mL.";
                            break;
                        case "300":
                            leakage = "36 mL per minute. " +
                                    "Total of 180 mL.";
                            break;
                        case "900":
                            leakage = "36 mL per minute. " +
                                    "Total of 540 mL.";
                            break;
                        case "1800":
                            leakage = "36 mL per minute. " +
                                    "Total of 1080 mL.";
                            break;
                    }
                } else {
                    double result = 0.504;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("14")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "42 mL per minute. " +
                                    "Total of 84 mL.";
                            break;
                        case "300":
                            leakage = "42 mL per minute. " +
                                    "Total of 210 mL.";
                            break;
                        case "900":
                            leakage = "42 mL per minute. " +
                                    "Total of 630 mL.";
                            break;
                        case "1800":
                            leakage = "42 mL per minute. " +
                                    "Total of 1260 mL.";
                            break;
                    }
                } else {
                    double result = 0.588;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("16")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "48 mL per minute. " +
                                    "Total of 96 mL.";
                            break;
                        case "300":
                            leakage = "48 mL per minute. " +
                                    "Total of 240 mL.";
                            break;
                        case "900":
                            leakage = "48 mL per minute. " +
                                    "Total of 720 mL.";
                            break;
                        case "1800":
                            leakage = "48 mL per minute. " +
                                    "Total of 1440 mL.";
                            break;
                    }
                } else {
                    double result = 0.672;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("18")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "54 mL per minute. " +
                                    "Total of 108 mL.";
                            break;
                        case "300":
                            leakage = "54 mL per minute. " +
                                    "Total of 270 mL.";
                            break;
                        case "900":
                            leakage = "54 mL per minute. " +
                                    "Total of 810 mL.";
                            break;
                        case "1800":
                            leakage = "54 mL per minute. " +
                                    "Total of 1620 mL.";
                            break;
                    }
                } else {
                    double result = 0.756;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("20")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "60 mL per minute. " +
                                    "Total of 120 mL.";
                            break;
                        case "300":
                            leakage = "60 mL per minute. " +
                                    "Total of 300 mL.";
                            break;
                        case "900":
                            leakage = "60 mL per minute. " +
                                    "Total of 900 mL.";
                            break;
                        case "1800":
                            leakage = "60 mL per minute. " +
                                    "Total of 1800 mL.";
                            break;
                    }
                } else {
                    // 20 × 0.042 = 0.840, which prints as "0.84".
                    double result = 0.840;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("24")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "72 mL per minute. " +
                                    "Total of 144 mL.";
                            break;
                        case "300":
                            leakage = "72 mL per minute. " +
                                    "Total of 360 mL.";
                            break;
                        case "900":
                            leakage = "72 mL per minute. " +
                                    "Total of 1080 mL.";
                            break;
                        case "1800":
                            leakage = "72 mL per minute. " +
                                    "Total of 2160 mL.";
                            break;
                    }
                } else {
                    // 24 × 0.042 = 1.008, which rounds to "1.01".
                    double result = 1.008;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("30")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "90 mL per minute. " +
                                    "Total of 180 mL.";
                            break;
                        case "300":
                            leakage = "90 mL per minute. " +
                                    "Total of 450 mL.";
                            break;
                        case "900":
                            leakage = "90 mL per minute. " +
                                    "Total of 1350 mL.";
                            break;
                        case "1800":
                            leakage = "90 mL per minute. " +
                                    "Total of 2700 mL.";
                            break;
                    }
                } else {
                    double result = 1.26;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("36")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "108 mL per minute. " +
                                    "Total of 216 mL.";
                            break;
                        case "300":
                            leakage = "108 mL per minute. " +
                                    "Total of 540 mL.";
                            break;
                        case "900":
                            leakage = "108 mL per minute. " +
                                    "Total of 1620 mL.";
                            break;
                        case "1800":
                            leakage = "108 mL per minute. " +
                                    "Total of 3240 mL.";
                            break;
                    }
                } else {
                    double result = 1.512;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("48")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "144 mL per minute. " +
                                    "Total of 288 mL.";
                            break;
                        case "300":
                            leakage = "144 mL per minute. " +
                                    "Total of 720 mL.";
                            break;
                        case "900":
                            leakage = "144 mL per minute. " +
                                    "Total of 2160 mL.";
                            break;
                        case "1800":
                            leakage = "144 mL per minute. " +
                                    "Total of 4320 mL.";
                            break;
                    }
                } else {
                    // 48 × 0.042 = 2.016, which rounds to "2.02".
                    double result = 2.016;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            } else if (nps.equals("60")) {
                if (fluid.equals("Liquid")) {
                    switch (duration) {
                        case "120":
                            leakage = "180 mL per minute. " +
                                    "Total of 360 mL.";
                            break;
                        case "300":
                            leakage = "180 mL per minute. " +
                                    "Total of 900 mL.";
                            break;
                        case "900":
                            leakage = "180 mL per minute. " +
                                    "Total of 2700 mL.";
                            break;
                        case "1800":
                            leakage = "180 mL per minute. " +
                                    "Total of 5400 mL.";
                            break;
                    }
                } else {
                    // 60 × 0.042 = 2.520, which prints as "2.52".
                    double result = 2.520;
                    leakage = String.format("%.2f", result) + " cubic meter of gas per hour.";
                }
            }
        }
        // Kept in the leakage field as well as returned to the caller.
        return leakage;
    }


    //SLIDE THE SUMMARY SHEET IN AND OUT.
    public void hideDetails(View view) {
        // Made visible on each tap because onCreate left the sheet INVISIBLE. After slideOut it
        // stays VISIBLE but is drawn shifted down by its own height.
        summarySheet.setVisibility(View.VISIBLE);
        // cardShow flips on each tap, so the taps alternate between slideIn and slideOut.
        if (!cardShow) {
            slideIn(summarySheet);
            cardShow = true;
        } else {
            slideOut(summarySheet);
            cardShow = false;
        }
    }

    /**
     * Moves the view from one height below its place up to its laid-out position over 300 ms.
     * setFillAfter keeps it at the end position when the animation stops.
     */
    public void slideIn(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0
        );
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    /**
     * The reverse of slideIn: moves the drawing down by the view's height. setFillAfter holds it
     * there, which is how the sheet stays out of sight, while its layout position itself does not
     * change.
     */
    public void slideOut(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight()
        );
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    /**
     * Asks before leaving. QUIT starts MainActivity in a cleared task, ending this test screen,
     * and CANCEL only closes the dialog.
     */
    public void alertUser() {
        new AlertDialog.Builder(this)
                .setTitle("Are you sure about that?")
                .setMessage("All data about the testing will be lost. Do you want to continue?")
                .setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(TestingActivity.this.getApplicationContext(), MainActivity.class);
                        // NEW_TASK plus CLEAR_TASK empties the task before MainActivity starts, so
                        // this screen does not remain on the back stack.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    /**
     * Handler for the close button, which shares the same confirmation as the back key.
     */
    public void closeTest(View view) {
        alertUser();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it never finishes the activity directly. Other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertUser();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The reset button only shows while a countdown runs, because it becomes visible on the first
     * tick. Yes cancels that timer, swaps the buttons back and restores the idle time text through
     * timeTable.
     */
    public void resetButton(View view) {
        new AlertDialog.Builder(this)
            .setTitle("Reset Timer")
            .setMessage("This will reset the timer, do you want to continue?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // countDownTimer is set by now, since this dialog is reachable only after
                    // startButton has created a timer.
                    countDownTimer.cancel();
                    startButtonId.setVisibility(View.VISIBLE);
                    resetButtonId.setVisibility(View.INVISIBLE);
                    timeTable();
                }
            })
            .setNegativeButton("Cancel", null)
            .show();
    }

    /**
     * Creates a new ResultFragment each time and shows it under the tag "result". It is called
     * from onFinish in the foreground, from onResume after a background finish, and from onCreate
     * on the notification path.
     */
    public void resultFragment() {
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.show(getSupportFragmentManager(), "result");
    }
}//END OF TestingActivity

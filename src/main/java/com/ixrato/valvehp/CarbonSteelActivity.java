/*
 * Lets the user pick fluid, test type, pressure rating, nominal size, valve type and seat material
 * for a carbon steel valve, then hands those choices to TestingActivity. onCreate sets the layout
 * and calls init, which looks up every view, loads six option arrays from string-array resources
 * and fills the current-selection strings from the starting index fields. Each left/right click
 * handler moves one index and writes the new text: fluid, test, valve and seat wrap around, while
 * rating and size stop at fixed bounds and show a window of three and five neighbouring entries.
 * goButton reads the selection fields at tap time, so it sends whatever the handlers last stored.
 */
package com.ixrato.valvehp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class CarbonSteelActivity extends AppCompatActivity {

    private static final String TAG = "CarbonSteelActivity";

    // fluid
    private String fluid;
    /**
     * Option arrays such as this one are filled in init from string-array resources, and every
     * selector handler indexes into them, so no handler may run before init.
     */
    private String[] fluidOfTest;
    /**
     * Index into fluidOfTest, kept within 0..length-1 by the wrap-around in leftOne and rightOne.
     */
    private int testFluidNum = 0;
    private TextView fluidType;
    // test
    private String test;
    private String[] typeOfTest;
    private int testTypeNum = 0;
    private TextView testType;
    // rating
    private String[] ratingOfValve;
    private String leftRating;
    private String centerRating;
    private String rightRating;
    /**
     * First index of the three-item rating window; starting at 1 shows entries 1, 2 and 3, with
     * entry 2 in the centre slot.
     */
    private int valveRatingNum = 1;
    private TextView ratingLeft;
    private TextView ratingCenter;
    private TextView ratingRight;
    // nps numbering
    private String npsOneText;
    private String npsTwoText;
    private String npsThreeText;
    private String npsFourText;
    private String npsFiveText;
    private String[] sizeOfValve;
    /**
     * First index of the five-item size window; starting at 2 shows entries 2 to 6, and the middle
     * slot npsThree holds entry 4.
     */
    private int valveSizeNum = 2;
    private TextView npsOne;
    private TextView npsTwo;
    private TextView npsThree;
    private TextView npsFour;
    private TextView npsFive;
    // valve type
    private String[] typeOfValve;
    private String valve;
    private int valveTypeNum = 0;
    private TextView valveType;
    // seat material
    private String[] materialOfSeat;
    private String seat;
    private int seatMaterialNum = 0;
    private TextView seatType;
    // Ad mobs
    private AdView mAdView;
    // imageView buttons
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    private ImageView imageView9;
    private ImageView imageView10;
    private ImageView imageView11;
    private ImageView imageView12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_carbon_steel);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = this.getWindow();
        // Change the statusbar colours if Android Version is >= LOLLIPOP
        if (Build.VERSION.SDK_INT >= 21) {
            // This flag lets the window draw the status bar background itself, which the following
            // colour call needs in order to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0091Ea"));
        }
        // Initialize variables
        init();
        // Initialize ADs
        AdMobInit adMobInit = new AdMobInit(this);
        // init must run first because it assigns mAdView; the AdMobInit constructor initializes
        // the ads SDK before the request is loaded into the banner.
        adMobInit.initAdMobRequest(mAdView);
    }

    /**
     * Must run after setContentView, since every findViewById here resolves against that layout;
     * the default strings it stores come from the initial index fields.
     */
    private  void init() {
        final Resources res = getResources();

        // Ads banner
        mAdView = findViewById(R.id.adView);

        // Selector text views
        fluidType = findViewById(R.id.fluidType);
        testType = findViewById(R.id.testType);
        ratingLeft = findViewById(R.id.ratingLeft);
        ratingCenter = findViewById(R.id.ratingCenter);
        ratingRight = findViewById(R.id.ratingRight);
        npsOne = findViewById(R.id.npsOne);
        npsTwo = findViewById(R.id.npsTwo);
        npsThree = findViewById(R.id.npsThree);
        npsFour = findViewById(R.id.npsFour);
        npsFive = findViewById(R.id.npsFive);
        valveType = findViewById(R.id.valveType);
        seatType = findViewById(R.id.seatType);

        // Buttons
        Button backButton = findViewById(R.id.buttonBack);
        Button goButton = findViewById(R.id.buttonGo);

        // Lower buttons
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        imageView5 = findViewById(R.id.imageView5);
        imageView6 = findViewById(R.id.imageView6);
        imageView7 = findViewById(R.id.imageView7);
        imageView8 = findViewById(R.id.imageView8);
        imageView9 = findViewById(R.id.imageView9);
        imageView10 = findViewById(R.id.imageView10);
        imageView11 = findViewById(R.id.imageView11);
        imageView12 = findViewById(R.id.imageView12);

        // Ripple backgrounds on LOLLIPOP and above, plain ones otherwise
        if (Build.VERSION.SDK_INT >= 21) {
            backButton.setBackgroundResource(R.drawable.ripple_back);
            goButton.setBackgroundResource(R.drawable.ripple_go);
            imageViewButtons(R.drawable.ripple_click_effect);
        }
        else {
            backButton.setBackgroundResource(R.drawable.circle_back);
            goButton.setBackgroundResource(R.drawable.circle_green);
            imageViewButtons(android.R.drawable.screen_background_light_transparent);
        }

        // Load managed values from the resource
        fluidOfTest = res.getStringArray(R.array.testFluid);
        typeOfTest = res.getStringArray(R.array.testType);
        ratingOfValve = res.getStringArray(R.array.valveRating);
        sizeOfValve = res.getStringArray(R.array.valveSize);
        typeOfValve = res.getStringArray(R.array.valveType);
        materialOfSeat = res.getStringArray(R.array.seatMaterial);

        // default values taken from the initial indices
        fluid = fluidOfTest[testFluidNum];
        test = typeOfTest[testTypeNum];
        // ratingOfValve needs at least valveRatingNum + 3 entries here, four with the starting
        // value of 1, or these lookups throw.
        leftRating = ratingOfValve[valveRatingNum];
        centerRating = ratingOfValve[valveRatingNum + 1];
        rightRating = ratingOfValve[valveRatingNum + 2];
        // sizeOfValve likewise needs at least seven entries for the starting window at index 2.
        npsOneText = sizeOfValve[valveSizeNum];
        npsTwoText = sizeOfValve[valveSizeNum + 1];
        npsThreeText = sizeOfValve[valveSizeNum + 2];
        npsFourText = sizeOfValve[valveSizeNum + 3];
        npsFiveText = sizeOfValve[valveSizeNum + 4];
        valve = typeOfValve[valveTypeNum];
        seat = materialOfSeat[seatMaterialNum];
    }

    /**
     * Applies one background resource to all twelve lower image views; init calls it only after
     * they have all been looked up.
     */
    private void imageViewButtons(int integer) {
        imageView1.setBackgroundResource(integer);
        imageView2.setBackgroundResource(integer);
        imageView3.setBackgroundResource(integer);
        imageView4.setBackgroundResource(integer);
        imageView5.setBackgroundResource(integer);
        imageView6.setBackgroundResource(integer);
        imageView7.setBackgroundResource(integer);
        imageView8.setBackgroundResource(integer);
        imageView9.setBackgroundResource(integer);
        imageView10.setBackgroundResource(integer);
        imageView11.setBackgroundResource(integer);
        imageView12.setBackgroundResource(integer);
    }

    @Override
    protected void onPause(){
        super.onPause();

        // Sets the fade animations for the transition away from this screen, matching the one
        // applied on entry in onCreate.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Advances the fluid index and wraps past the last entry to 0, e.g. with three fluids index 2
     * steps to 3 and is reset to 0.
     */
    public void rightOne(View view) {
        testFluidNum++;
        if (testFluidNum == fluidOfTest.length) testFluidNum = 0;
        fluid = fluidOfTest[testFluidNum];
        fluidType.setText(fluid);
    }

    public void leftOne(View view) {
        testFluidNum--;
        // Stepping left from 0 wraps to the last entry, so the selector cycles in both directions.
        if (testFluidNum < 0) testFluidNum = fluidOfTest.length - 1;
        fluid = fluidOfTest[testFluidNum];
        fluidType.setText(fluid);
    }

    /**
     * Same wrap-around as the fluid selector, applied to the test types.
     */
    public void leftTwo(View view) {
        testTypeNum--;
        if (testTypeNum < 0) testTypeNum = typeOfTest.length - 1;
        test = typeOfTest[testTypeNum];
        testType.setText(test);
    }

    public void rightTwo(View view) {
        testTypeNum++;
        if (testTypeNum == typeOfTest.length) testTypeNum = 0;
        test = typeOfTest[testTypeNum];
        testType.setText(test);
    }

    public void leftRating(View view) {
        valveRatingNum--;
        // Clamps at 0 instead of wrapping, so the leftmost window reads entries 0, 1 and 2.
        if (valveRatingNum < 0) valveRatingNum = 0;
        leftRating = ratingOfValve[valveRatingNum];
        centerRating = ratingOfValve[valveRatingNum + 1];
        rightRating = ratingOfValve[valveRatingNum + 2];
        ratingLeft.setText(leftRating);
        ratingCenter.setText(centerRating);
        ratingRight.setText(rightRating);
    }

    public void rightRating(View view) {
        valveRatingNum++;
        // Clamps the window start at 7: from 7 a tap gives 8, which is reset to 7, so the last
        // window reads entries 7, 8 and 9 and ratingOfValve must hold at least ten entries.
        if (valveRatingNum == 8) valveRatingNum = 7;
        leftRating = ratingOfValve[valveRatingNum];
        centerRating = ratingOfValve[valveRatingNum + 1];
        rightRating = ratingOfValve[valveRatingNum + 2];
        ratingLeft.setText(leftRating);
        ratingCenter.setText(centerRating);
        ratingRight.setText(rightRating);
    }

    public void leftSize(View view) {
        valveSizeNum--;
        // Same clamp at 0 as the rating window, so the first window reads entries 0 to 4.
        if (valveSizeNum < 0) valveSizeNum = 0;
        npsOneText = sizeOfValve[valveSizeNum];
        npsTwoText = sizeOfValve[valveSizeNum + 1];
        npsThreeText = sizeOfValve[valveSizeNum + 2];
        npsFourText = sizeOfValve[valveSizeNum + 3];
        npsFiveText = sizeOfValve[valveSizeNum + 4];
        npsOne.setText(npsOneText);
        npsTwo.setText(npsTwoText);
        npsThree.setText(npsThreeText);
        npsFour.setText(npsFourText);
        npsFive.setText(npsFiveText);
    }

    public void rightSize(View view) {
        valveSizeNum++;
        // Caps the window start at 16, so the five slots read entries 16 to 20 and sizeOfValve
        // must hold at least 21 entries to stay in range.
        if (valveSizeNum == 17) valveSizeNum = 16;
        npsOneText = sizeOfValve[valveSizeNum];
        npsTwoText = sizeOfValve[valveSizeNum + 1];
        npsThreeText = sizeOfValve[valveSizeNum + 2];
        npsFourText = sizeOfValve[valveSizeNum + 3];
        npsFiveText = sizeOfValve[valveSizeNum + 4];
        npsOne.setText(npsOneText);
        npsTwo.setText(npsTwoText);
        npsThree.setText(npsThreeText);
        npsFour.setText(npsFourText);
        npsFive.setText(npsFiveText);
    }

    /**
     * Same wrap-around as the fluid selector, applied to the valve types.
     */
    public void valveLeft(View view) {
        valveTypeNum--;
        if (valveTypeNum < 0) valveTypeNum = typeOfValve.length - 1;
        valve = typeOfValve[valveTypeNum];
        valveType.setText(valve);
    }

    public void valveRight(View view) {
        valveTypeNum++;
        if (valveTypeNum == typeOfValve.length) valveTypeNum = 0;
        valve = typeOfValve[valveTypeNum];
        valveType.setText(valve);
    }

    /**
     * Same wrap-around as the fluid selector, applied to the seat materials.
     */
    public void seatLeft(View view) {
        seatMaterialNum--;
        if (seatMaterialNum < 0) seatMaterialNum = materialOfSeat.length - 1;
        seat = materialOfSeat[seatMaterialNum];
        seatType.setText(seat);
    }

    public void seatRight(View view) {
        seatMaterialNum++;
        if (seatMaterialNum == materialOfSeat.length) seatMaterialNum = 0;
        seat = materialOfSeat[seatMaterialNum];
        seatType.setText(seat);
    }

    public void backButton(View view) {
        intentFunction();
    }

    /**
     * Sends the current selections as string extras; for rating and size only the centre entry of
     * each window is passed, and valveMaterial, fromActivity and valveArray carry fixed values for
     * this screen.
     */
    public void goButton(View view) {
        Intent intent = new Intent(CarbonSteelActivity.this, TestingActivity.class);
        intent.putExtra("fluid", fluid);
        intent.putExtra("test", test);
        intent.putExtra("rating", centerRating);
        intent.putExtra("nps", npsThreeText);
        intent.putExtra("valve", valve);
        intent.putExtra("seatMaterial", seat);
        intent.putExtra("valveMaterial", "CS");
        intent.putExtra("fromActivity", "activity");
        intent.putExtra("valveArray", "carbonSteel");
        startActivity(intent);
    }

    /**
     * Starts MainActivity in a fresh task with the old task cleared, so this screen and anything
     * beneath it leave the back stack.
     */
    public void intentFunction() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK, so both flags are set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

     /**
      * Makes the hardware back key act like the on-screen back button by relaunching MainActivity;
      * returning true marks the event handled, and other keys fall through to the default
      * handling.
      */
     @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                intentFunction();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

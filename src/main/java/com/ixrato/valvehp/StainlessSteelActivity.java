/*
 * Lets the user pick fluid, test type, rating, size, valve type and seat material for a stainless
 * steel valve, then passes the choices to TestingActivity. init() loads six string arrays from
 * resources and seeds a current index and text for each. Each arrow handler moves an index, reads
 * the array again and writes the result into the matching text view. Fluid, test, valve type and
 * seat wrap around at both ends, while rating and size are clamped and show a window of three or
 * five neighbouring entries. goButton sends the selected values as extras, and both back paths
 * restart MainActivity in a fresh task.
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

public class StainlessSteelActivity extends AppCompatActivity {

    private static final String TAG = "StainlessSteelActivity";
    private TextView fluidType, testType, ratingLeft, ratingCenter, ratingRight,
    npsOne, npsTwo, npsThree, npsFour, npsFive, valveType, seatType;

    private AdView mAdView;



    /**
     * Loaded once in init() from string-array resources; every handler indexes into these, so they
     * must be set before any button is pressed.
     */
    private String[] fluidOfTest, typeOfTest, ratingOfValve, sizeOfValve, typeOfValve, materialOfSeat;

    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7,
    imageView8, imageView9, imageView10, imageView11 ,imageView12;


    private String leftRating, centerRating, rightRating,
        npsOneText, npsTwoText, npsThreeText, npsFourText, npsFiveText;


    //initial indices of the arrays
    private int testFluidNum = 0;
    private int testTypeNum = 0;
    /**
     * Rating starts at 1, so the three rating slots show entries 1, 2 and 3, and goButton sends
     * the center one, entry 2.
     */
    private int valveRatingNum = 1;
    /**
     * Size starts at 2, so the five size slots show entries 2 to 6, and goButton sends the middle
     * one, entry 4.
     */
    private int valveSizeNum = 2;
    private int valveTypeNum = 0;
    private int seatMaterialNum = 0;


    /**
     * Current text for the four wrapping selectors, kept in step with their indices and sent as
     * extras by goButton.
     */
    private String fluid, test, valve, seat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_stainless_steel);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar, which
        // setStatusBarColor needs; both exist only from API 21.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ff5252"));
        }
        init();

        //Implement Ads
        AdMobInit adMobInit = new AdMobInit(this);
        // init() has already run, so mAdView holds the layout's ad view when it is handed over.
        adMobInit.initAdMobRequest(mAdView);
    }

    private void init() {

        mAdView = findViewById(R.id.adView);
        fluidType = findViewById(R.id.fluidType);
        testType =  findViewById(R.id.testType);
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

        Button back = findViewById(R.id.buttonBack);
        Button go = findViewById(R.id.buttonGo);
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

        // Ripple drawables exist only from API 21; older devices get circle backgrounds and a
        // transparent system drawable for the image views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            back.setBackgroundResource(R.drawable.ripple_back);
            go.setBackgroundResource(R.drawable.ripple_go);
            imageViewButtons(R.drawable.ripple_click_effect);
        } else {
            back.setBackgroundResource(R.drawable.circle_back);
            go.setBackgroundResource(R.drawable.circle_green);
            imageViewButtons(android.R.drawable.screen_background_light_transparent);
        }

        Resources resources = getResources();
        fluidOfTest = resources.getStringArray(R.array.testFluid);
        typeOfTest = resources.getStringArray(R.array.testType);
        ratingOfValve = resources.getStringArray(R.array.valveRating);
        sizeOfValve = resources.getStringArray(R.array.valveSize);
        typeOfValve = resources.getStringArray(R.array.valveType);
        materialOfSeat = resources.getStringArray(R.array.seatMaterial);

        // These lines only fill the fields and write to no text view, so the views keep their
        // layout text until an arrow is pressed, while goButton can already use these values.
        fluid = fluidOfTest[testFluidNum];
        test = typeOfTest[testTypeNum];
        leftRating = ratingOfValve[valveRatingNum];
        // The rating window reads up to valveRatingNum + 2 and the size window up to valveSizeNum
        // + 4, so at these starting positions the arrays need at least 4 and 7 entries.
        centerRating = ratingOfValve[valveRatingNum + 1];
        rightRating = ratingOfValve[valveRatingNum + 2];
        npsOneText = sizeOfValve[valveSizeNum];
        npsTwoText = sizeOfValve[valveSizeNum + 1];
        npsThreeText = sizeOfValve[valveSizeNum + 2];
        npsFourText = sizeOfValve[valveSizeNum + 3];
        npsFiveText = sizeOfValve[valveSizeNum + 4];
        valve = typeOfValve[valveTypeNum];
        seat = materialOfSeat[seatMaterialNum];
    }

    /**
     * Gives all twelve image views the same background, chosen by API level in init().
     */
    private void imageViewButtons(int resource) {
        imageView1.setBackgroundResource(resource);
        imageView2.setBackgroundResource(resource);
        imageView3.setBackgroundResource(resource);
        imageView4.setBackgroundResource(resource);
        imageView5.setBackgroundResource(resource);
        imageView6.setBackgroundResource(resource);
        imageView7.setBackgroundResource(resource);
        imageView8.setBackgroundResource(resource);
        imageView9.setBackgroundResource(resource);
        imageView10.setBackgroundResource(resource);
        imageView11.setBackgroundResource(resource);
        imageView12.setBackgroundResource(resource);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests the fade animation pair again whenever this activity pauses.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    //onClick function
    //right button for fluid of test
    public void rightOne(View view) {
        testFluidNum++;
        // Wraps past the last entry to 0; with three entries, 2 becomes 3 and is reset to 0.
        if(testFluidNum == fluidOfTest.length) testFluidNum = 0;
        fluid = fluidOfTest[testFluidNum];
        fluidType.setText(fluid);
    }

    //left button for fluid of test
    public void leftOne(View view) {
        testFluidNum--;
        // Wraps below 0 to the last entry, the mirror of rightOne.
        if(testFluidNum < 0) testFluidNum = fluidOfTest.length - 1;
        fluid = fluidOfTest[testFluidNum];
        fluidType.setText(fluid);
    }

    //left button for test type
    public void leftTwo(View view) {
        testTypeNum--;
        if(testTypeNum < 0) testTypeNum = typeOfTest.length - 1;
        test = typeOfTest[testTypeNum];
        testType.setText(test);
    }

    //right button for test type
    public void rightTwo(View view) {
        testTypeNum++;
        if(testTypeNum == typeOfTest.length) testTypeNum = 0;
        test = typeOfTest[testTypeNum];
        testType.setText(test);
    }

    //left button for valve rating
    public void leftRating(View view) {
        valveRatingNum--;
        // Clamps at 0 instead of wrapping, so the leftmost window shows entries 0, 1 and 2.
        if(valveRatingNum < 0) valveRatingNum = 0;
        leftRating = ratingOfValve[valveRatingNum];
        centerRating = ratingOfValve[valveRatingNum + 1];
        rightRating = ratingOfValve[valveRatingNum + 2];
        ratingLeft.setText(leftRating);
        ratingCenter.setText(centerRating);
        ratingRight.setText(rightRating);
    }

    //right button for valve rating
    public void rightRating(View view) {
        valveRatingNum++;
        // Caps the index at 7: from 7 it rises to 8 and is set back to 7, so the last window reads
        // entries 7, 8 and 9, and the rating array must hold at least 10 entries.
        if(valveRatingNum == 8) valveRatingNum = 7;
        leftRating = ratingOfValve[valveRatingNum];
        centerRating = ratingOfValve[valveRatingNum + 1];
        rightRating = ratingOfValve[valveRatingNum + 2];
        ratingLeft.setText(leftRating);
        ratingCenter.setText(centerRating);
        ratingRight.setText(rightRating);
    }


    //left button for valve size
    public void leftSize(View view) {
        valveSizeNum--;
        // Clamps at 0, so the first window shows entries 0 to 4.
        if(valveSizeNum < 0) valveSizeNum = 0;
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

    //right button for valve size
    public void rightSize(View view) {
        valveSizeNum++;
        // Caps the index at 16: from 16 it rises to 17 and is set back, so the last window reads
        // entries 16 to 20, and the size array must hold at least 21 entries.
        if(valveSizeNum == 17) valveSizeNum = 16;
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

    //left button for valve type
    public void valveLeft(View view) {
        valveTypeNum--;
        // Wraps around at both ends, like the fluid and test selectors.
        if(valveTypeNum < 0) valveTypeNum = typeOfValve.length - 1;
        valve = typeOfValve[valveTypeNum];
        valveType.setText(valve);
    }

    //right button for valve type
    public void valveRight(View view) {
        valveTypeNum++;
        if( valveTypeNum == typeOfValve.length ) valveTypeNum = 0;
        valve = typeOfValve[valveTypeNum];
        valveType.setText(valve);
    }

    //left button for seat material
    public void seatLeft(View view) {
        seatMaterialNum--;
        if( seatMaterialNum < 0 ) seatMaterialNum = materialOfSeat.length -1;
        seat = materialOfSeat[seatMaterialNum];
        seatType.setText(seat);
    }

    //right button for seat material
    public void seatRight(View view) {
        seatMaterialNum++;
        if( seatMaterialNum == materialOfSeat.length ) seatMaterialNum = 0;
        seat = materialOfSeat[seatMaterialNum];
        seatType.setText(seat);
    }

    //back button
    public void backButton(View view) {
        // Takes the same path as the hardware back key in onKeyDown.
        intentFunction();    //code to go main page
    }

    //go button
    public void goButton(View view) {
        // Sends the center rating and the middle size, the values in the middle slots, while
        // "valveMaterial" and "valveArray" are fixed for this activity; the receiving activity
        // looks each value up by these key strings.
        Intent intent = new Intent(this, TestingActivity.class);
        intent.putExtra("fluid", fluid);
        intent.putExtra("test", test);
        intent.putExtra("rating", centerRating);
        intent.putExtra("nps", npsThreeText);
        intent.putExtra("valve", valve);
        intent.putExtra("seatMaterial", seat);
        intent.putExtra("valveMaterial", "SS");
        intent.putExtra("fromActivity", "activity");
        intent.putExtra("valveArray", "stainlessSteel");
        startActivity(intent);
    }

    public void intentFunction() {
        //Method to Intent to MainActivity

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task before MainActivity starts, so
        // this activity does not stay below it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run and back
        // always goes through intentFunction().
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            intentFunction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}

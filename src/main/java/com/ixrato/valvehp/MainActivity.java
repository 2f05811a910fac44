/*
 * Shows the start screen with two buttons, each opening a steel-specific activity, plus a popup
 * menu that opens about and reference dialogs. init() must run before onClickButton(), because the
 * listeners are attached to the buttons that init() looks up. Back presses use a short-lived exit
 * flag, so the app closes only on a second press within three seconds.
 */
package com.ixrato.valvehp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.ixrato.valvehp.Dialogs.AboutFragment;
import com.ixrato.valvehp.Dialogs.ReferenceFragment;

public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Holds the activity itself so the anonymous click listeners can build their intents, since
     * inside them this refers to the listener.
     */
    private Context mContext;
    private Button sectionOne;
    private Button sectionTwo;

    /**
     * The first back press sets this, and a posted runnable clears it 3000 ms later; while it is
     * true, a back press finishes the activity.
     */
    private boolean exit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init();
        onClickButton();
    }


    //method to initialize parameters
    private void init() {
        sectionOne = findViewById(R.id.sectionOne);
        sectionTwo = findViewById(R.id.sectionTwo);
        mContext = this;
        sectionOne.setTypeface(Typeface.MONOSPACE);
        sectionTwo.setTypeface(Typeface.MONOSPACE);
        // Ripple drawables exist only from API 21, so older devices get plain circle backgrounds
        // instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sectionOne.setBackgroundResource(R.drawable.ripple_effect);
            sectionTwo.setBackgroundResource(R.drawable.ripple_second);
        } else {
            sectionOne.setBackgroundResource(R.drawable.circle_blue);
            sectionTwo.setBackgroundResource(R.drawable.circle_red);
        }
    }


    //method to implement on click event of button
    private void onClickButton() {
        sectionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CarbonSteelActivity.class);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(intent);
            }
        });


        sectionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StainlessSteelActivity.class);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                startActivity(intent);
            }
        });

    }
    @Override
    public void onBackPressed() {
        //code to close the apps in 2 clicks (within 3 secs)

        if (exit) {
            finish();

        } else {
            Toast.makeText(this, R.string.exit_app_message, Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler is built on the main thread, so the reset runs there after 3 * 1000 =
            // 3000 ms, and a second press after that starts the cycle again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }

    }

    /**
     * Public with a single View parameter, the signature a layout's onClick attribute needs; the
     * menu is anchored to the tapped view and reports clicks to onMenuItemClick.
     */
    public void menuPop(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.menu_list);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        // About and reference each open a dialog fragment tagged for the fragment manager and
        // return false; any other id goes to the superclass options handler.
        switch (menuItem.getItemId()){
            case R.id.about:
                AboutFragment aboutFragment = new AboutFragment();
                aboutFragment.show(getSupportFragmentManager(), "about");
                return false;
            case R.id.reference:
                ReferenceFragment referenceFragment = new ReferenceFragment();
                referenceFragment.show(getSupportFragmentManager(), "reference");
                return false;
            default:
                return super.onOptionsItemSelected(menuItem);

        }

    }
}

/*
 * Drives the home screen the way a user would. The screen is opened through the launcher intent,
 * then its buttons, overflow menu and back key are used, and the test checks the strings, fonts,
 * dialogs and toasts they produce. The menu test opens the popup, finds its list, clicks an item
 * by position and then reads the dialog that the item shows. The main looper is idled after each
 * click because the popup and the dialogs appear through posted work.
 */
package com.ixrato.valvehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrato.valvehp.Dialogs.AboutFragment;
import com.ixrato.valvehp.Dialogs.ReferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensHomeScreenWithBothButtons() {
        // Launching through AppRun checks that the manifest's launcher entry opens MainActivity,
        // instead of building MainActivity directly.
        Activity home = AppRun.launch();
        assertTrue(home instanceof MainActivity);
        Button carbon = home.findViewById(R.id.sectionOne);
        Button stainless = home.findViewById(R.id.sectionTwo);
        assertEquals("Carbon Steel", carbon.getText().toString());
        assertEquals("Stainless Steel", stainless.getText().toString());
        assertSame(Typeface.MONOSPACE, carbon.getTypeface());
        assertSame(Typeface.MONOSPACE, stainless.getTypeface());
    }

    @Test
    public void menuOpensAboutAndReferenceDialogs() {
        Activity home = AppRun.launch();
        home.findViewById(R.id.menuButton).performClick();
        // The popup and its list come from posted work, so the looper must idle before the latest
        // popup window exists to be searched.
        ShadowLooper.idleMainLooper();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("About", ((MenuItem) items.getItemAtPosition(0)).getTitle().toString());
        assertEquals("Reference", ((MenuItem) items.getItemAtPosition(1)).getTitle().toString());

        // performItemClick takes the position and row id but needs no row view, so null is passed;
        // position 0 is the About entry read above.
        items.performItemClick(null, 0, 0);
        assertDialog(home.getString(R.string.about_message));
        // The tag lookup shows that the dialog came from the fragment added under "about", not
        // from a plain dialog.
        assertTrue(((MainActivity) home).getSupportFragmentManager().findFragmentByTag("about") instanceof AboutFragment);
        // Dismissing leaves the next getLatestDialog to the Reference dialog. The menu is then
        // opened again because choosing an item closed it.
        ShadowDialog.getLatestDialog().dismiss();

        home.findViewById(R.id.menuButton).performClick();
        ShadowLooper.idleMainLooper();
        findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertDialog(home.getString(R.string.reference_message));
        assertTrue(((MainActivity) home).getSupportFragmentManager().findFragmentByTag("reference") instanceof ReferenceFragment);
    }

    /**
     * Searches depth-first for the first ListView under the popup's content view, which may wrap
     * the list in layout groups, and returns null when there is none. The top view must be a
     * ListView or a ViewGroup, or the cast fails.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertDialog(String message) {
        // The dialog fragment is shown through a fragment transaction, which runs only once the
        // main looper idles.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the TextView in which AlertDialog shows its message.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void secondBackWithinThreeSecondsCloses() {
        Activity home = AppRun.launch();
        // The first press only shows the exit toast and leaves the activity running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_app_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After exactly 3 s the first press no longer counts. The next press is therefore a new
        // first press and starts a new 3 s window.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse("a press after 3 s counts as a first press", home.isFinishing());

        // This comes 2.9 s after the previous press, still inside its window, so this press
        // finishes the activity.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}

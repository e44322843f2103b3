/*
 * Drives the password screens under Robolectric and checks what each leaves behind: the stored
 * password, the note or toast shown, and the next screen started. The lock screen is reached
 * through the settings screen's password entry, so it gets the extras that screen puts on its
 * intent. It covers creating a password, changing one, and unlocking through LoginActivity. save
 * and assertShown take any Activity, so the same helpers drive LoginActivity through the field and
 * button ids it shares with the lock screen.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    /**
     * PrefsStore reads and writes through this application context. Robolectric gives each test a
     * fresh application, so a password stored in one test is absent in the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clicks the settings entry and builds LockScreenActivity from the intent SettingActivity
     * started, so any extra that intent carries reaches the lock screen.
     */
    private LockScreenActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.txtPassword).performClick();
        return Robolectric.buildActivity(LockScreenActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /**
     * Entries fill the fields by position: current or first password, then new, then confirmation.
     * A shorter call leaves the later fields with their earlier text. For example, save(lock,
     * "1234") after save(lock, "9999") changes only ed_pass. More than three entries would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void save(Activity screen, String... entries) {
        int[] fields = {R.id.ed_pass, R.id.ed_new_pass, R.id.ed_confirm1};
        for (int i = 0; i < entries.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(entries[i]);
        }
        screen.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Checks both the visibility and the text, since a note can be set but still hidden.
     */
    private static void assertShown(Activity screen, int view, int message) {
        TextView note = screen.findViewById(view);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(screen.getString(message), note.getText().toString());
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * started screen. Null means the screen started none.
     */
    private static String next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Null while no password has been stored.
     */
    private String stored() {
        return PrefsStore.readString(PrefsStore.isPasswordKey, context);
    }

    @Test
    public void createRefusesEmptyAndMismatchedEntriesAndStoresAGoodPassword() {
        LockScreenActivity lock = open();
        // Saving with every field empty must show the create-password note under the new-password
        // field.
        save(lock);
        assertShown(lock, R.id.txt_note_new_pass, R.string.txt_note_create_new_password);
        // In create mode the first two fields are compared: "1234" against "4321" must show
        // invalid_pass, store nothing and start no screen.
        save(lock, "1234", "4321");
        assertShown(lock, R.id.txt_noti, R.string.invalid_pass);
        assertNull(stored());
        assertNull(next(lock));
        save(lock, "1234", "1234");
        assertEquals("1234", stored());
        assertEquals(context.getString(R.string.create_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(lock));
    }

    @Test
    public void changeChecksTheCurrentPasswordAndTheConfirmation() {
        // A stored password puts the screen in change mode, which the edit_key title confirms.
        PrefsStore.storeString(context, PrefsStore.isPasswordKey, "1234");
        LockScreenActivity lock = open();
        assertEquals(context.getString(R.string.edit_key), ((TextView) lock.findViewById(R.id.txt_title)).getText());
        // A wrong current password is reported in the same note view that create mode used.
        save(lock, "9999");
        assertShown(lock, R.id.txt_note_new_pass, R.string.invalid_pass);
        // The right current password with the new fields still empty asks for a new one in
        // txt_noti.
        save(lock, "1234");
        assertShown(lock, R.id.txt_noti, R.string.txt_note_create_new_password);
        // A confirmation that differs by one digit is refused in txt_noti1 and keeps the old
        // password.
        save(lock, "1234", "5678", "5679");
        assertShown(lock, R.id.txt_noti1, R.string.invalid_pass);
        assertEquals("1234", stored());
        save(lock, "1234", "5678", "5678");
        assertEquals("5678", stored());
        assertEquals(context.getString(R.string.edit_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(lock));
    }

    @Test
    public void unlockRefusesAWrongPasswordAndOpensHomeWithTheRightOne() {
        // The extra is the four-letter string "null", not a missing value.
        Intent unlock = new Intent(context, LockScreenActivity.class).putExtra("ispass", "null");
        // With no password stored, unlock goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(LockScreenActivity.class, unlock).setup().get()));
        PrefsStore.storeString(context, PrefsStore.isPasswordKey, "1234");
        // Runs AsyncTask work on the calling thread, so the scan below finishes inside idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LoadingActivity scan = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idle();
        // Takes the scan's started intent off the queue. Its target is not checked here.
        next(scan);
        // A scan over empty storage stores an empty JSON list.
        assertEquals("[]", PrefsStore.readString(PrefsStore.scanResultsKey, context));
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, unlock).setup().get();
        // With a password stored, unlock starts LoginActivity. That intent is passed on, so
        // LoginActivity gets the same extras.
        Intent loginIntent = shadowOf(lock).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        save(login, "9999");
        assertShown(login, R.id.txt_note_new_pass, R.string.invalid_pass);
        // A wrong password must keep the login screen open and start nothing.
        assertNull(next(login));
        assertFalse(login.isFinishing());
        save(login, "1234");
        assertEquals(MainActivity.class.getName(), next(login));
    }
}

/*
 * Checks that the settings lock switch is written to PrefsStore and read back by a new settings
 * screen, and that the password, rate and premium entries each start the expected screen with the
 * expected extra.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.DialogSubActivity;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Intent tap(SettingActivity settings, int id, Class<?> screen) {
        settings.findViewById(id).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void lockSwitchIsStoredAndEntriesOpenTheirScreens() {
        SettingActivity settings = open();
        CompoundButton lock = settings.findViewById(R.id.switchLock);
        assertFalse(lock.isChecked());
        lock.performClick();
        assertTrue(PrefsStore.getBoolean2(PrefsStore.lockKey, settings));
        // A second SettingActivity must show the stored flag, so the switch state outlives the
        // screen.
        assertTrue(((CompoundButton) open().findViewById(R.id.switchLock)).isChecked());
        lock.performClick();
        assertFalse(PrefsStore.getBoolean2(PrefsStore.lockKey, settings));
        // The password entry must not carry the "null" string that StartActivityTest expects on
        // the unlock path.
        assertNotEquals("null", tap(settings, R.id.txtPassword, LockScreenActivity.class).getStringExtra("ispass"));
        // getIntExtra falls back to 0, so a missing "name" extra fails these checks. The rate
        // entry passes 4 and premium passes 5.
        assertEquals(4, tap(settings, R.id.txtRate, DialogSubActivity.class).getIntExtra("name", 0));
        assertEquals(5, tap(settings, R.id.txtPremium, DialogSubActivity.class).getIntExtra("name", 0));
    }
}

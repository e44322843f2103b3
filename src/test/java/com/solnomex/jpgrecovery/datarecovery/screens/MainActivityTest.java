/*
 * Checks the home screen under Robolectric: where its scan and settings buttons lead, the storage
 * permission request and what a refusal does, when the rating dialog appears, and whether a banner
 * ad is added for each payment state. Every launch builds a new MainActivity. State passes between
 * launches only through SharedPreferences, the shadowed telephony manager and ShadowDialog's
 * record of the dialogs shown in the test.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.d.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, so whatever onResume shows has
     * already appeared.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the next started intent off the queue. If no screen was started, this fails with
     * NullPointerException rather than an assertion.
     */
    private String next(MainActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void asksForStorageOpensScanAndSettingsAndClosesWhenRefused() {
        MainActivity home = launch();
        home.findViewById(R.id.cv_scan).performClick();
        assertEquals(LoadingActivity.class.getName(), next(home));
        home.findViewById(R.id.imgSetting).performClick();
        assertEquals(SettingActivity.class.getName(), next(home));
        // The request is read back from the shadow, so the ids and their order are both checked.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, asked);
        // Both granted keeps the screen. One denial out of two must finish it.
        home.onRequestPermissionsResult(631, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(631, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingDialogOnTheFirstLaunchesInAListedCountryUntilRated() {
        // The first launch runs with this flag already true. The SIM country only changes after
        // it.
        PrefsStore.saveBoolean("IS_RATE_COUNTRY", true, context);
        launch();
        ShadowTelephonyManager phone = shadowOf(context.getSystemService(TelephonyManager.class));
        phone.setSimCountryIso("fr");
        PrefsStore.saveBoolean("IS_RATE_COUNTRY", false, context);
        launch();
        // ShadowDialog counts every dialog shown in this test, so neither launch so far showed
        // one.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Clears every key stored so far in the image_recover preferences file, including the flag
        // set above.
        context.getSharedPreferences("image_recover", 0).edit().clear().commit();
        phone.setSimCountryIso("");
        launch();
        // With the file cleared and no SIM country, the next launch shows exactly one dialog, a
        // RatingDialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        for (int i = 0; i < 4; i++) {
            launch();
        }
        // After four more launches the count is taken, and one further launch must not add a
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unpaidUsersGetABannerPaidOnesNone() {
        // A missing pay value and "NOT_PAID" both count as unpaid: each launch must put exactly
        // one AdView into the banner container.
        for (String pay : new String[]{null, "NOT_PAID"}) {
            PrefsStore.storeString(context, PrefsStore.payKey, pay);
            ViewGroup banner = launch().findViewById(R.id.bannerView);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
        PrefsStore.storeString(context, PrefsStore.payKey, "PAID");
        ViewGroup banner = launch().findViewById(R.id.bannerView);
        // "PAID" hides the container and adds no view to it.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}

/*
 * Checks the value each key getter returns, and that the helper's logEvent writes a line under the
 * FirebaseAnalytics log tag.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.prefs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigKeysTest {

    @Test
    public void keysComeFromTheDefaultsFileAndEventsAreLogged() {
        assertEquals(Arrays.asList("photo_recovery_trial", "photo_recovery_yearly", "photo_recovery_sale_50",
                        "banner_unit", "reward_unit", "PAID", "NOT_PAID"),
                List.of(RemoteConfigKeys.getFreeKey(), RemoteConfigKeys.getPaidKey(), RemoteConfigKeys.getSale50Key(),
                        RemoteConfigKeys.getBannerKey(), RemoteConfigKeys.getRewardKey(),
                        RemoteConfigKeys.getPaidStatus(), RemoteConfigKeys.getNotPaidStatus()));

        RemoteConfigKeys.helper.logEvent("x", RuntimeEnvironment.getApplication());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Only the last entry is checked, because earlier code may already have logged under the
        // same tag; the event name shows up as the name and as both parameter key and value.
        assertEquals("logEvent x {x=x}", logs.get(logs.size() - 1).msg);
    }
}

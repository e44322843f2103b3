/*
 * Home screen, opened by the lock and login screens. It requests permissions through
 * PermissionHelper, closes itself if they are refused, and opens the scan or settings screen from
 * its buttons. On creation it raises a stored launch counter and may show a RatingDialog. The
 * dialog appears when the device country code is listed in the countryRate remote-config value,
 * the counter is at most three and the IS_RATE_COUNTRY flag is unset. getCountryCode settles the
 * country from the SIM, then the network or CDMA carrier, then the locale, falling back to "us".
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.BannerAds;
import com.solnomex.jpgrecovery.datarecovery.ads.RemoteConfigManager;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;
import com.solnomex.jpgrecovery.datarecovery.d.RatingDialog;
import com.solnomex.jpgrecovery.datarecovery.utils.PermissionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView scanButton;
    /**
     * Both are replaced in onCreate with the remote-config list; entries are split on commas
     * without trimming.
     */
    String countryRates = "";
    String[] countries = countryRates.split(",");
    int launchCount = 0;
    AdView adView;
    RelativeLayout bannerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestPermissions();
        initView();
        countryRates = RemoteConfigManager.getInstance().getRemoteConfig().getString("countryRate");
        countries = countryRates.split(",");
        // The counter is read through PrefsStore and written back, plus one, to the image_recover
        // SharedPreferences file, on every onCreate and not once per app start.
        launchCount = PrefsStore.readInt("count", MainActivity.this);
        launchCount = launchCount + 1;
        getSharedPreferences("image_recover", MODE_PRIVATE).edit().putInt("count", launchCount).apply();
        // Matching is exact against the lowercase code from getCountryCode, so config entries must
        // be lowercase without spaces; for example, "pk,bd" matches "pk", but "pk, bd" never
        // matches "bd". Each matching entry creates its own dialog, so a repeated code shows it
        // twice.
        for (String rate : countries) {
            if (getCountryCode(MainActivity.this).equals(rate)) {
                if (launchCount <= 3 && !PrefsStore.getBoolean2("IS_RATE_COUNTRY", MainActivity.this)) {
                    RatingDialog ratingDialog = new RatingDialog(MainActivity.this);
                    ratingDialog.show();
                }
            }
        }
        bannerLayout = findViewById(R.id.bannerView);
        if(PrefsStore.readString(PrefsStore.payKey, this)!=null ) {

            if (PrefsStore.readString(PrefsStore.payKey, this).equals(RemoteConfigKeys.getNotPaidStatus())) {
                adView = BannerAds.AdLoader.loadBanner(this, bannerLayout, RemoteConfigKeys.getBannerKey(), AdSize.BANNER);

            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        }else {
            adView = BannerAds.AdLoader.loadBanner(this, bannerLayout, RemoteConfigKeys.getBannerKey(), AdSize.BANNER);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Each source is accepted only when it gives a two-letter code, which is then lowercased.
     * Example: a SIM code "PK" returns "pk" at once. With an empty SIM code on a CDMA phone, the
     * carrier lookup is used instead of the network code, and its uppercase result is lowercased
     * here too.
     */
    private static String getCountryCode(Context context) {
        String countryCode;

        // Try to get country code from TelephonyManager service first
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null) {
            // Query first getSimCountryIso()
            countryCode = tm.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toLowerCase();

            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // Special case for CDMA Devices
                countryCode = getCarrierCountry();
            } else {
                // Otherwise query getNetworkCountryIso()
                countryCode = tm.getNetworkCountryIso();
            }

            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toLowerCase();
        }

        // If network country not available, get country code from the configured locale
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }

        if (countryCode != null && countryCode.length() == 2)
            return countryCode.toLowerCase();

        return "us";
    }

    @SuppressLint("PrivateApi")
    private static String getCarrierCountry() {
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String mcc = (String) (get.invoke(c, "ro.cdma.home.operator.numeric"));
            int code = Integer.parseInt(mcc.substring(0, 3));

            switch (code){
                case 410:
                    return "PK";

                case 470:
                    return "BD";

                case 621:
                    return "NG";
            }
        } catch( ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                NullPointerException | StringIndexOutOfBoundsException | NumberFormatException ignored ) {
        }
        return null;
    }
    private void initView() {
        scanButton = findViewById(R.id.cv_scan);
        ImageView imgSetting = findViewById(R.id.imgSetting);
        scanButton.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestPermissions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_scan:
                startActivity(new Intent(this, LoadingActivity.class));
                break;
            case R.id.imgSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The screen closes unless PermissionHelper reports every requested permission as granted.
        if (!PermissionHelper.allGranted(this, permissions, grantResults)) {
            finish();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestPermissions() {
        // 631 is the request code passed back to onRequestPermissionsResult.
        PermissionHelper.requestPermissions(this, 631);

    }

}

package com.solnomex.jpgrecovery.datarecovery;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solnomex.jpgrecovery.datarecovery.ads.RemoteConfigManager;

/**
 * Hands the remote config, read from its defaults file, to RemoteConfigManager before any screen
 * or receiver runs.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfigManager.getInstance().setRemoteConfig(new FirebaseRemoteConfig(this, R.xml.remote_config_defaults));
    }
}

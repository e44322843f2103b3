/*
 * Keeps one shared FirebaseRemoteConfig reference behind a lazily created single instance;
 * getRemoteConfig returns null until setRemoteConfig stores one.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigManager {

    private FirebaseRemoteConfig remoteConfig;

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    private static RemoteConfigManager instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static RemoteConfigManager getInstance(){
        if(instance == null)
            instance = new RemoteConfigManager();

        return instance;
    }
}

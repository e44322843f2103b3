package com.solnomex.jpgrecovery.datarecovery.ads;

/**
 * Lazily created single instance holding a remote config object; getRemoteConfig returns null
 * until setRemoteConfig is called.
 */
public class RemoteConfigManager {

    private com.google.firebase.remoteconfig.a_2 remoteConfig;

    public com.google.firebase.remoteconfig.a_2 getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(com.google.firebase.remoteconfig.a_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    private static RemoteConfigManager instance;

    public static RemoteConfigManager getInstance(){
        if(instance == null)
            instance = new RemoteConfigManager();

        return instance;
    }
}

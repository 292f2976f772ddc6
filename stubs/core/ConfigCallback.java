// Part of the replacement of Firebase Realtime Database (see RemoteConfigManager): the listener
// of a place in the config tree.
package core;

public interface ConfigCallback {

    void onConfigLoaded(ConfigSnapshot snapshot);

    void onConfigError(ConfigError error);
}

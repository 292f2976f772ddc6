// Part of the replacement of Firebase Realtime Database (see RemoteConfigManager): why the config
// could not be read.
package core;

public class ConfigError {

    public final String message;

    public ConfigError(String message) {
        this.message = message;
    }
}

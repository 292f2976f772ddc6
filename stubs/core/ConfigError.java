// Part of the replacement of Firebase Realtime Database (see RemoteConfigManager): the config
// could not be read.
package core;

public class ConfigError {
}

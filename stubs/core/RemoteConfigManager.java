// Replacement of Firebase Realtime Database (the remote config the splash reads), which can't be
// had here. It reads the whole tree from a JSON file named by the system property
// "remote.config.file"; with no file set, or one that can't be read, listeners get onConfigError
// and the program's own defaults apply.
package core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** A reference to one place in the config tree: the root from fetch(), deeper ones from child(). */
public class RemoteConfigManager {

    public static final String FILE_SETTING = "remote.config.file";

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager(new ArrayList<String>());

    private final List<String> path;

    private RemoteConfigManager(List<String> path) {
        this.path = path;
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public RemoteConfigManager fetch() {
        return INSTANCE;
    }

    public RemoteConfigManager child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(name);
        return new RemoteConfigManager(childPath);
    }

    /** Reads the tree now and hands this place of it (empty when absent) or the error to callback. */
    public void addListener(ConfigCallback callback) {
        String file = System.getProperty(FILE_SETTING);
        if (file == null || file.isEmpty()) {
            callback.onConfigError(new ConfigError());
            return;
        }
        JsonElement node;
        try (Reader reader = new FileReader(file)) {
            node = JsonParser.parseReader(reader);
        } catch (Exception e) {
            callback.onConfigError(new ConfigError());
            return;
        }
        for (String name : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
        }
        callback.onConfigLoaded(new ConfigSnapshot(node));
    }
}

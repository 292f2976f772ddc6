/*
 * Writes debug log lines under the fixed tag "isoparser", each prefixed with this logger's own tag
 * and a colon.
 */
package app.core;

import android.util.Log;

public final class IsoLogger extends BaseLogger {
    public String tag;

    public IsoLogger(String string) {
        this.tag = string;
    }

    @Override
    public final void logMessage(String string) {
        String string2 = this.tag;
        String string3 = String.valueOf(string2);
        String string4 = String.valueOf(string);
        // For example, tag "box" and message "read" log "box:read"; a null part prints as "null".
        Log.d("isoparser", new StringBuilder(string3.length() + 1 + string4.length()).append(string2).append(":").append(string).toString());
    }
}

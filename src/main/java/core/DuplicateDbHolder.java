package core;

import android.content.Context;

import app.core.DuplicateDbHelper;

/**
 * The one access point to the scan's database: every caller works on the same DuplicateDbHelper,
 * so the group counters it keeps stay in step with the group lists.
 */
public class DuplicateDbHolder {

    private static DuplicateDbHelper helper;

    public DuplicateDbHolder(Context context) {
        synchronized (DuplicateDbHolder.class) {
            if (helper == null) {
                helper = new DuplicateDbHelper(context.getApplicationContext());
            }
        }
    }

    public static DuplicateDbHelper getInstance() {
        return helper;
    }
}

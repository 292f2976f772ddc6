/*
 * Holds a start and an end time as Longs. They are read from an encoded string through
 * MapCache.decode under keys 0 and 1, and written back by toMap under the same keys.
 */
package app.core;

import java.util.HashMap;

public final class LongPairMap extends MapCache<Integer, Long> {
    public Long startTime;
    public Long endTime;

    public LongPairMap(String str) {
        parse(str);
    }

    @Override
    public final HashMap<Integer, Long> toMap() {
        HashMap<Integer, Long> hashMap = new HashMap<>();
        hashMap.put(0, this.startTime);
        hashMap.put(1, this.endTime);
        return hashMap;
    }

    public final void parse(String str) {
        HashMap map = MapCache.decode(str);
        // If decode returns null, both times stay null; a key missing from a decoded map also
        // yields null.
        if (map != null) {
            this.startTime = (Long) map.get(0);
            this.endTime = (Long) map.get(1);
        }
    }
}

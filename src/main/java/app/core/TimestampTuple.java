/*
 * Holds four Long slots that map to keys 0 to 3 of a MapCache map. load fills each slot from its
 * key, leaving null for a missing key, and keeps the old values when parseMap returns null. toMap
 * writes all four keys, including null ones.
 */
package app.core;

import java.util.HashMap;

public final class TimestampTuple extends MapCache<Integer, Long> {

    public Long first;

    public Long second;

    public Long third;

    public Long fourth;

    public TimestampTuple(String str) {
        load(str);
    }

    @Override
    public final HashMap<Integer, Long> toMap() {
        HashMap<Integer, Long> hashMap = new HashMap<>();
        hashMap.put(0, this.first);
        hashMap.put(1, this.second);
        hashMap.put(2, this.third);
        hashMap.put(3, this.fourth);
        return hashMap;
    }

    public final void load(String str) {
        HashMap<Integer, Long> map = MapCache.parseMap(str);
        if (map != null) {
            this.first = map.get(0);
            this.second = map.get(1);
            this.third = map.get(2);
            this.fourth = map.get(3);
        }
    }
}

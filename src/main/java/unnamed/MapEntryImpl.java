/*
 * Map entry with a fixed Comparable key and a replaceable value, linked to its SortedEntryMap.
 * setValue runs the map's mutability check before changing anything. Entries sort by key alone,
 * while equals and hashCode follow the Map.Entry contract over both key and value, so two entries
 * can compare as 0 yet be unequal.
 */
package unnamed;

import java.util.Map;

public final class MapEntryImpl implements Map.Entry, Comparable {
    public final Comparable key;
    public Object value;
    public final SortedEntryMap map;

    public MapEntryImpl(SortedEntryMap map, Comparable comparable, Object obj) {
        this.map = map;
        this.key = comparable;
        this.value = obj;
    }

    /**
     * Null equals only null. Otherwise the first object's equals decides.
     */
    public static final boolean equalsNullable(Object obj, Object obj2) {
        if (obj == null) {
            return obj2 == null;
        }
        return obj.equals(obj2);
    }

    @Override
    public final int compareTo(Object obj) {
        // Throws ClassCastException if the other object is not a MapEntryImpl, and
        // NullPointerException if this key is null.
        MapEntryImpl mapEntryImpl = (MapEntryImpl) obj;
        return this.key.compareTo(mapEntryImpl.key);
    }

    public final Comparable getComparableKey() {
        return this.key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            // Any Map.Entry can be equal to this entry, not only a MapEntryImpl.
            return equalsNullable(this.key, entry.getKey()) && equalsNullable(this.value, entry.getValue());
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // Key hash XOR value hash, with null counted as 0. For example, a key hash of 6 and a
        // value hash of 3 give 5.
        Comparable comparable = this.key;
        int hashCode;
        int i2 = 0;
        if (comparable == null) {
            hashCode = 0;
        } else {
            hashCode = comparable.hashCode();
        }
        Object obj = this.value;
        if (obj != null) {
            i2 = obj.hashCode();
        }
        return hashCode ^ i2;
    }

    @Override
    public final Object setValue(Object obj) {
        // The owning map's check runs before the old value is read or replaced.
        SortedEntryMap.checkMutable(this.map);
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.key);
        String valueOf2 = String.valueOf(this.value);
        // The capacity fits the key text, the "=" sign and the value text exactly. For example,
        // "a" and "1" give a capacity of 3.
        StringBuilder sb2 = new StringBuilder(valueOf.length() + 1 + valueOf2.length());
        sb2.append(valueOf);
        sb2.append("=");
        sb2.append(valueOf2);
        return sb2.toString();
    }
}

/*
 * Helpers that convert between maps, lists of pairs and arrays of pairs. Each converter returns a
 * shared empty instance for empty input. The list and map versions of toMap and toList handle a
 * single element with a singleton or listOf, while mapOf, plus and larger inputs produce an
 * insertion-ordered LinkedHashMap or ArrayList. When a key repeats, the later value overwrites the
 * earlier one, and the key keeps the position where it first appeared.
 */
package kotlin.collections;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.io.ByteStreamsKt;

public abstract class MapsKt extends MapsKt__MapsJVMKt {
    /**
     * Puts the pairs in array order, so for a repeated key the value from the last pair wins.
     */
    public static final <K, V> void putAll(AbstractMap<? super K, ? super V> map, Pair<? extends K, ? extends V>[] pairs) {
        for (Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }

    /**
     * Builds one Pair per entry in the map's iteration order. An empty map gives the shared
     * EmptyList, a single entry goes through listOf, and two or more entries fill an ArrayList
     * presized to the map's size.
     */
    public static <K, V> List<Pair<K, V>> toList(LinkedHashMap<K, V> receiver) {
        if (receiver.size() == 0) {
            return (List) EmptyList.INSTANCE;
        }
        Iterator<Map.Entry<K, V>> iterator = receiver.entrySet().iterator();
        if (!iterator.hasNext()) {
            return (List) EmptyList.INSTANCE;
        }
        Map.Entry<K, V> next = iterator.next();
        if (!iterator.hasNext()) {
            return ByteStreamsKt.listOf(new Pair<>(next.getKey(), next.getValue()));
        }
        // The first entry has already been taken from the iterator, so it is added before the
        // loop. The do-while runs at least once because hasNext was just true.
        ArrayList destination = new ArrayList(receiver.size());
        destination.add(new Pair(next.getKey(), next.getValue()));
        do {
            Map.Entry<K, V> e = iterator.next();
            destination.add(new Pair(e.getKey(), e.getValue()));
        } while (iterator.hasNext());
        return destination;
    }

    /**
     * For pairs with keys a, b, a the result is a LinkedHashMap ordered a, b, where a holds the
     * third pair's value. Capacity comes from mapCapacity of the list size.
     */
    public static <K, V> Map<K, V> toMap(List<? extends Pair<? extends K, ? extends V>> receiver) {
        int size = receiver.size();
        if (size == 0) {
            return (Map) EmptyMap.INSTANCE;
        }
        if (size != 1) {
            Map<K, V> linkedHashMap = new LinkedHashMap<>(MapsKt__MapsJVMKt.mapCapacity(receiver.size()));
            for (Pair<? extends K, ? extends V> pair : receiver) {
                linkedHashMap.put(pair.first, pair.second);
            }
            return linkedHashMap;
        }
        // A one-pair list gives an immutable singleton map, unlike the mutable LinkedHashMap built
        // for larger lists, so callers must not rely on being able to change the result.
        Map<K, V> singletonMap = Collections.singletonMap(receiver.get(0).component1(), receiver.get(0).component2());
        return singletonMap;
    }

    /**
     * Uses the same three-way split as the list version; with several entries it copies them into
     * a new LinkedHashMap in the source's iteration order.
     */
    public static <K, V> Map<K, V> toMap(Map<? extends K, ? extends V> receiver) {
        int size = receiver.size();
        if (size == 0) {
            return (Map) EmptyMap.INSTANCE;
        }
        if (size != 1) {
            return new LinkedHashMap<>(receiver);
        }
        Map.Entry<? extends K, ? extends V> entry = receiver.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        return singletonMap;
    }

    /**
     * containsKey is checked only when get returns null. A key mapped to null therefore returns
     * null, and only an absent key throws NoSuchElementException.
     */
    public static <K, V> V getValue(K key, Map<? extends K, ? extends V> map) {
        Object result;
        V v = map.get(key);
        if (v != null || map.containsKey(key)) {
            result = v;
        } else {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return (V) result;
    }

    /**
     * Entries from map replace same-key entries from receiver in the new copy; neither input is
     * changed.
     */
    public static <K, V> LinkedHashMap<K, V> plus(Map<? extends K, ? extends V> receiver, Map<? extends K, ? extends V> map) {
        LinkedHashMap<K, V> linkedHashMap = new LinkedHashMap<>(receiver);
        linkedHashMap.putAll(map);
        return linkedHashMap;
    }

    /**
     * Zero pairs give the shared EmptyMap; otherwise every pair is put in order, so a repeated key
     * ends with its last value.
     */
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        if (pairs.length <= 0) {
            return (Map) EmptyMap.INSTANCE;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt__MapsJVMKt.mapCapacity(pairs.length));
        int length = pairs.length;
        int i = 0;
        while (i < length) {
            Pair pair = pairs[i];
            i++;
            linkedHashMap.put(pair.first, pair.second);
        }
        return linkedHashMap;
    }
}

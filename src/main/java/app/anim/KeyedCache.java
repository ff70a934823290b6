/*
 * Caches objects in a store chosen by the constructor: a map for mode 2, a bounded queue for any
 * other mode, or a string. getOrCreate casts the store to a Map and recycle casts it to a Queue,
 * so each works only on an instance built for that store.
 */
package app.anim;

import E1.l_2;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import l1.k_2;

public abstract class KeyedCache {
    public final Serializable store;

    // Mode 2 backs the store with a map; any other mode with a bounded queue.
    public KeyedCache(int mode) {
        if (mode != 2) {
            char[] chars = l_2.a_5;
            this.store = new ArrayDeque(20);
            return;
        }
        this.store = new HashMap();
    }

    public abstract Object create(Object obj);

    /**
     * Holds the map's lock while calling create, so each key is created at most once even across
     * threads.
     */
    public final Object getOrCreate(Object obj) {
        Object existing;
        Map map = (Map) this.store;
        synchronized (map) {
            if (!map.containsKey(obj)) {
                Object created = create(obj);
                map.put(obj, created);
                return created;
            }
            existing = map.get(obj);
        }
        return existing;
    }

    public final void recycle(k_2 item) {
        Queue queue = (Queue) this.store;
        // Keeps at most 20 recycled items; any beyond that are dropped.
        if (queue.size() < 20) {
            queue.offer(item);
        }
    }

    public abstract void setValue(Object obj, float value);

    /**
     * With a string store, both getOrCreate and recycle fail with a ClassCastException.
     */
    public KeyedCache(String str) {
        this.store = str;
    }

    public abstract float measure(Object obj);
}

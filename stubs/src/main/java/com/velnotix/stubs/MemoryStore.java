package com.velnotix.stubs;

import com.velnotix.framework.base.store.Store;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the key-value server behind a Store: keeps plain keys with their expiry and
 * domain-scoped hash entries in this process's memory.
 */
public class MemoryStore implements Store {

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /** Deadline in epoch milliseconds of each key that has an expiry. */
    private final Map<String, Long> deadlines = new ConcurrentHashMap<>();

    private final Map<String, Map<String, Object>> domains = new ConcurrentHashMap<>();

    @Override
    public Object get(String key) {
        return hasKey(key) ? values.get(key) : null;
    }

    /**
     * Setting a key clears its expiry.
     */
    @Override
    public void set(String key, Object obj) {
        deadlines.remove(key);
        values.put(key, obj);
    }

    @Override
    public void delete(String key) {
        deadlines.remove(key);
        values.remove(key);
    }

    @Override
    public String[] keys(String domainKey) {
        return domain(domainKey).keySet().toArray(new String[0]);
    }

    @Override
    public void put(String domainKey, String key, Object obj) {
        domains.computeIfAbsent(domainKey, e -> new ConcurrentHashMap<>()).put(key, obj);
    }

    @Override
    public void delete(String domainKey, String key) {
        domain(domainKey).remove(key);
    }

    @Override
    public void invalidate(String domainKey) {
        domains.remove(domainKey);
    }

    @Override
    public Object get(String domainKey, String key) {
        return domain(domainKey).get(key);
    }

    @Override
    public <T> T get(String domainKey, String key, T defaultValue) {
        Object value = get(domainKey, key);
        return value == null ? defaultValue : (T) value;
    }

    @Override
    public Map<String, Object> entries(String domainKey) {
        return new HashMap<>(domain(domainKey));
    }

    @Override
    public void expire(String key, long timeOut, TimeUnit timeUnit) {
        if (values.containsKey(key)) {
            deadlines.put(key, System.currentTimeMillis() + timeUnit.toMillis(timeOut));
        }
    }

    /**
     * An expired key is removed when it is looked at.
     */
    @Override
    public boolean hasKey(String key) {
        Long deadline = deadlines.get(key);
        if (deadline != null && deadline <= System.currentTimeMillis()) {
            delete(key);
        }
        return values.containsKey(key);
    }

    @Override
    public int order() {
        return 0;
    }

    private Map<String, Object> domain(String domainKey) {
        return domains.getOrDefault(domainKey, Collections.emptyMap());
    }
}

/*
 * Contract for a serializable key-value store. It has flat-key operations, plus a second level
 * where each call takes a domain key and then a key within it. Implementations also report an
 * integer order.
 */
package com.velnotix.framework.base.store;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface Store extends Serializable {

    Object get(String key);

    void set(String key, Object obj);

    void delete(String key);


    String[] keys(String domainKey);

    void put(String domainKey,String key, Object obj);

    void delete(String domainKey, String key);

    void invalidate(String domainKey);

    Object get(String domainKey, String key);

    <T> T get(String domainKey, String key, T defaultValue);

    Map<String, Object> entries(String domainKey);

    void expire(String key,long timeOut,TimeUnit timeUnit);

    boolean hasKey(String key);

    /**
     * Returns a plain int whose meaning is left to callers that compare implementations.
     */
    int order();
}

/*
 * Mutable generic pair: the no-argument constructor leaves key and value null until the setters
 * run, while the two-argument constructor fills both at once.
 */
package com.velnotix.framework.base.model;

/**
 * 键值对
 */
public class KeyValue<K, V> {

    private K key;

    private V value;

    public KeyValue() {
    }

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}

package com.zenbevik.castlewars3d.GameEngine;

/**
 * Two values kept together, read through the public fields.
 */
public class Pair<K, V> {
    /**
     * There is no equals or hashCode, so two pairs are equal only when identical.
     */
    public K key;
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}

// Stand-in: PersistentDataContainer for the server API; not the real library.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

import java.util.Set;

/** Typed values under namespaced keys, stored on items, entities, chunks and worlds. */
public interface PersistentDataContainer {
    <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

    /** True when a value is stored under key and is of the type's primitive class. */
    <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type);

    /** The value, or null when absent; a value of another primitive class is an IllegalArgumentException. */
    <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);

    void remove(NamespacedKey key);

    Set<NamespacedKey> getKeys();

    boolean isEmpty();
}

// Stand-in: metadata values of one block or entity (one value per key and plug-in); not the real library.
package dev.standin.server.v1_16_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

final class MetadataStore {
    private final Map<String, List<MetadataValue>> values = new HashMap<>();

    /** Replaces the value the same plug-in set before under the key. */
    void set(String key, MetadataValue value) {
        List<MetadataValue> list = values.computeIfAbsent(key, k -> new ArrayList<>());
        list.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        list.add(value);
    }

    List<MetadataValue> get(String key) {
        return new ArrayList<>(values.getOrDefault(key, List.of()));
    }

    boolean has(String key) {
        return !values.getOrDefault(key, List.of()).isEmpty();
    }

    void remove(String key, Plugin owner) {
        List<MetadataValue> list = values.get(key);
        if (list != null) {
            list.removeIf(v -> v.getOwningPlugin() == owner);
        }
    }
}

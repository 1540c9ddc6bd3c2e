// Stand-in: Metadatable for the server API; not the real library.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

import java.util.List;

/** Something that carries per-plug-in values under string keys (kept in memory only). */
public interface Metadatable {
    void setMetadata(String key, MetadataValue value);

    /** Every value under key, one per plug-in; empty when none. */
    List<MetadataValue> getMetadata(String key);

    boolean hasMetadata(String key);

    void removeMetadata(String key, Plugin owningPlugin);
}

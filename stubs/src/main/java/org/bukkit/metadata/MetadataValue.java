// Stand-in: MetadataValue for the server API; not the real library.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    /** The value as text; "" when it is null. */
    String asString();

    Plugin getOwningPlugin();
}

// Stand-in: ConfigurationSerializable for the server API; not the real library.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** An object that can be written into a configuration as a map of plain values. */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}

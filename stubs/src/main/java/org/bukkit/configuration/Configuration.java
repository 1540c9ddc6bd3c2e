// Stand-in: Configuration for the server API; not the real library.
package org.bukkit.configuration;

/** A root section that may have a second configuration holding default values. */
public interface Configuration extends ConfigurationSection {
    void setDefaults(Configuration defaults);

    Configuration getDefaults();
}

// Stand-in: priority of a registered service for the server API; not the real library.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}

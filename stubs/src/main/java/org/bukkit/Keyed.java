// Stand-in: Keyed for the server API; not the real library.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}

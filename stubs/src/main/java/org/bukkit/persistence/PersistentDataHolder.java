// Stand-in: PersistentDataHolder for the server API; not the real library.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}

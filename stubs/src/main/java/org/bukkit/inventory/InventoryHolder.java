// Stand-in: InventoryHolder for the server API; not the real library.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}

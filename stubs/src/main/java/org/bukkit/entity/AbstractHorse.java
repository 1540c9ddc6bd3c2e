// Stand-in: AbstractHorse for the server API; not the real library.
package org.bukkit.entity;
import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.InventoryHolder;

public interface AbstractHorse extends Vehicle, InventoryHolder, Tameable {
    @Override
    AbstractHorseInventory getInventory();
}

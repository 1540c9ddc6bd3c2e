// Stand-in: Horse for the server API; not the real library.
package org.bukkit.entity;
import org.bukkit.inventory.HorseInventory;

public interface Horse extends AbstractHorse {
    @Override
    HorseInventory getInventory();
}

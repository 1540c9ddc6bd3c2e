// Stand-in: HorseInventory for the server API; not the real library.
package org.bukkit.inventory;

public interface HorseInventory extends AbstractHorseInventory {
}

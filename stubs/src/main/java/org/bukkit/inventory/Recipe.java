// Stand-in: Recipe for the server API; not the real library.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}

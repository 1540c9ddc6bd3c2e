package work.torp.domain.util.functions;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoryFunctions {

    /**
     * Gives a copy of the item to the player. With dropIfFull, whatever does not fit is dropped at
     * the player's feet and the result is true. Without it, nothing is given and the result is
     * false when the inventory has no empty slot.
     */
    public static boolean addItemsToPlayerInventory(Player player, ItemStack item, boolean dropIfFull) {
        if (player == null || item == null) return false;
        if (!dropIfFull && player.getInventory().firstEmpty() < 0) return false;

        HashMap<Integer, ItemStack> leftOver = player.getInventory().addItem(item.clone());
        if (leftOver.isEmpty()) return true;
        if (!dropIfFull) return false;

        for (ItemStack rest : leftOver.values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), rest);
        }
        return true;
    }

    /**
     * A copy of the stack with its amount changed by delta, e.g. -1 after one item was used. When
     * no item is left, the result is AIR.
     */
    public static ItemStack addItemStackAmount(ItemStack item, int delta) {
        if (item == null || item.getAmount() + delta <= 0) return new ItemStack(Material.AIR, 1);
        ItemStack result = item.clone();
        result.setAmount(item.getAmount() + delta);
        return result;
    }
}

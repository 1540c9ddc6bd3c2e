/*
 * Routes inventory clicks and closes to custom GUI holders and blocks crafting with Domain blocks.
 * Clicks go to whichever of the two GUI holder interfaces the inventory's holder implements, or to
 * both if it implements both. Closes are forwarded only to IInventoryGUI holders.
 */
package work.torp.domain.events.bukkit;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.gui.IInventoryGUI;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.SendMessage;

public class InventoryEvents implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){
        if(event.getInventory().getHolder() instanceof IInventoryGUI){
            IInventoryGUI clickedGUI = (IInventoryGUI) event.getInventory().getHolder();
            clickedGUI.onClick(event);
        }

        if(event.getInventory().getHolder() instanceof Domain.IGUI){
            Domain.IGUI clickedGUI = (Domain.IGUI) event.getInventory().getHolder();
            clickedGUI.onGUIClick(event);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event){
        if (event.getInventory().getHolder() instanceof IInventoryGUI) {
            IInventoryGUI clickedGUI = (IInventoryGUI) event.getInventory().getHolder();
            clickedGUI.onClose(event);
        }
    }

    @EventHandler
    public void onPrepareItemCraftEvent(PrepareItemCraftEvent event) {
        ItemStack air = new ItemStack(Material.AIR);
        // The scan runs per viewing player, but the first Domain block found clears the result,
        // messages that one player and returns, so other viewers get no message.
        for (HumanEntity entity : event.getViewers()) {
            if (entity instanceof Player) {
                Player player = (Player) entity;
                // slot 0 is the result slot, only the ingredients are checked
                int slot = 0;
                for (ItemStack itemStack : event.getInventory()) {
                    // Empty slots come back null and are skipped but still counted, keeping the
                    // counter in step with slot positions.
                    if(slot > 0 && itemStack != null) {
                        if (Check.itemIsDomainBlock(itemStack)) {
                            // Setting the result to air leaves the ingredients in the grid but
                            // gives nothing to take.
                            event.getInventory().setResult(air);
                            SendMessage.toPlayer("craft_domain_block", "&4ERROR &r- You cannot craft with a Domain block", player, true, null);
                            return;
                        }
                    }
                    slot++;
                }
            }
        }
    }

}

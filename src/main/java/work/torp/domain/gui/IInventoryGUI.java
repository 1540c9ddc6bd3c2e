/*
 * Contract for menu screens: each is its own Bukkit InventoryHolder and handles its inventory's
 * click and close events.
 */
package work.torp.domain.gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;

public interface IInventoryGUI extends InventoryHolder {

    void onClick(InventoryClickEvent e);

    void onClose(InventoryCloseEvent e);

}

/*
 * Sets a placed domain block's teleport target with two clicks of the teleport wand. Clicking any
 * other block checks that spot for a safe teleport and holds it in location. Clicking the domain
 * block itself then stores it with teleportTo, saves the block, takes the player's teleport wands
 * and clears their openBlocks entry. cancel ends the operation when the domain block is clicked
 * with an empty hand. wand builds the tool, and takeTeleportWands strips it from the storage
 * slots.
 */
package work.torp.domain.domainblock.open;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.WorldFunctions;

public class Teleport implements IOpenDomainBlock {
    private final int placedId;
    /**
     * The candidate target. It is null until a safe block is clicked and is replaced by each later
     * safe click.
     */
    private Location location;

    public Teleport(int placedId) {
        this.placedId = placedId;
    }

    public int placedId(){ return placedId; }

    public Location location() {
        return location;
    }

    public void location(Location location) {
        this.location = location;
    }

    /**
     * Returns true only when a candidate was stored or the target was saved. Every other path
     * returns false, including an unsafe spot and an item that is not a wand.
     */
    public boolean set(Player player, Block block){
        Logging.debug("Teleport", "set", "Starting Teleport Set");
        if(player == null) {
            Logging.debug("Teleport", "set", "Player provided is null");
            return false;
        }
        ItemStack inHand = player.getInventory().getItemInMainHand().clone();

        if(block == null){
            Logging.debug("Teleport", "set", "Block provided is null");
            return false;
        }

        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if(domainBlock == null) {
            Logging.debug("Teleport", "set", "Invalid Domain Block");
            return false;
        }

        if(PersistentData.hasString(inHand, "domain_wand")){
            Logging.debug("Teleport", "set", "It was a wand");
            String wandKey = PersistentData.getString(inHand, "domain_wand", "");
            if(wandKey == null) {
                Logging.debug("Teleport", "set", "Wand key is null");
                return false;
            }
            if(wandKey.equalsIgnoreCase("teleport")){
                // Player is holding the Teleport Wand
                Logging.debug("Teleport", "set", "Wand is a teleport wand");
                // Both sides are simplified clones, so the test compares simplified forms of the
                // clicked block and the domain block.
                if(WorldFunctions.simplify(block.getLocation().clone()).equals(WorldFunctions.simplify(domainBlock.blockLocation().clone()))){
                    // This is the right Domain Block
                    if (location != null) {
                        // The clone means later changes to the held candidate do not reach the
                        // saved target.
                        domainBlock.teleportTo(location.clone());
                        domainBlock.dirty(true);
                        domainBlock.save();

                        HashMap<String,String> placeHolder = new HashMap<>();
                        placeHolder.put("<%location%>", WorldFunctions.simpleFancyReadable(location.clone()));

                        SendMessage.toPlayer("saved_tpto_domainblock", "&aSUCCESS &f- Your teleport location has been set to <%location%>", player, true, placeHolder);
                        takeTeleportWands(player);

                        Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());

                        return true;
                    } else {
                        // Returns false with the operation still open, so the player can pick a
                        // spot and click the domain block again.
                        SendMessage.toPlayer("teleport_set_notset", "&4Teleport location has not been set.  To cancel, right click the Domain Block with an open hand", player, true, null);
                    }
                } else {
                    // Not the correct Domain Block, check if the location is valid for teleporting
                    if(WorldFunctions.safeTeleport(block.getLocation().clone().add(0.5, 1, 0.5))){
                        // Player is holding a Teleport Wand, store the desired location for later save
                        location = new Location(block.getLocation().getWorld(), block.getLocation().getBlockX(), block.getLocation().getBlockY() + 1, block.getLocation().getBlockZ(), player.getLocation().clone().getYaw(), 0.0f);
                        Logging.debug("Teleport", "set", "Teleport Location set to " + WorldFunctions.fancyReadable(location));
                        SendMessage.toPlayer("teleport_set_ok", "&4Teleport location set.  Left click the Domain Block with the wand to save", player, true, null);
                        return true;
                    }else{
                        SendMessage.toPlayer("teleport_set_unsafe", "&4Unable to set this location, it is unsafe for teleporting to", player, true, null);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only an empty main hand on the domain block itself ends the operation; anything else returns
     * false and leaves it open.
     */
    public boolean cancel(Player player, Block block){
        Logging.debug("Teleport", "set", "Starting Teleport Set");
        if(player == null) {
            Logging.debug("Teleport", "set", "Player provided is null");
            return false;
        }

        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if(domainBlock == null) {
            Logging.debug("Teleport", "set", "Invalid Domain Block");
            return false;
        }

        if(block == null){
            Logging.debug("Teleport", "set", "Block provided is null");
            return false;
        }

        if(player.getInventory().getItemInMainHand().getType().equals(Material.AIR)){
            if(WorldFunctions.simplify(block.getLocation().clone()).equals(WorldFunctions.simplify(domainBlock.blockLocation().clone()))){
                SendMessage.toPlayer("teleport_set_cancel", "&4Teleport location setting has been cancelled", player, true, null);
                Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());
                return true;
            }
        }
        return false;
    }

    /**
     * Built like the resize wand, differing only in the "teleport" value and the texts;
     * takeTeleportWands matches on that value.
     */
    public static ItemStack wand(){
        ItemStack wand = new ItemStack(Material.STICK, 1);
        wand.addUnsafeEnchantment(Enchantment.LUCK, 1);
        ItemMeta wandMeta = wand.getItemMeta();
        PersistentData.setString(wandMeta, "domain_wand", "teleport");
        wandMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        wandMeta.setDisplayName(Locale.localeText("teleport_wand_name", "&bDomain Teleport Wand", null));
        List<String> wandLore = StringFunctions.stringToList( Locale.localeText("teleport_wand_lore", "&f&lInstructions|&fLeft click the location you wish to teleport to|&fthen left click the Domain Block to save|&fRight click the Domain Block with an empty hand to cancel", null), "\\|" );
        wandMeta.setLore( wandLore );
        wand.setItemMeta( wandMeta );
        return wand;
    }

    public static void takeTeleportWands(Player player){
        // The material comes from wand(), so this check follows whatever material wand builds.
        Material wandMaterial = wand().getType();
        int i = 0;
        // i goes up once per storage slot and is the setItem index. The value match here ignores
        // case.
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if(item != null && item.getType() != Material.AIR) {
                if (item.getType() == wandMaterial) {
                    if (PersistentData.hasString(item, "domain_wand")) {
                        if (PersistentData.getString(item, "domain_wand").equalsIgnoreCase("teleport")) {
                            player.getInventory().setItem(i, new ItemStack(Material.AIR, 1));
                        }
                    }
                }
            }
            i++;
        }
    }
}

/*
 * Holds a player's pending corners for resizing one placed domain block, starting from clones of
 * the block's current corners so edits do not touch the live field. When the block's config
 * ignores the Y axis, the corner setters pin Y to the world's height limits. valid runs the size,
 * containment, rent-overlap and player-overlap checks and messages the first failure; display uses
 * its result to colour the preview. finish writes the corners onto the live block and fires
 * DomainResizeEvent. It then either restores the old corners or saves, removes the resize wand and
 * clears the player's openBlocks entry.
 */
package work.torp.domain.domainblock.open;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.api.events.domain.DomainResizeEvent;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.Visualize;
import work.torp.domain.helper.Calculate;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.WorldFunctions;

public class Resize implements IOpenDomainBlock {
    private int placedId;
    /**
     * Copied once from the block's IgnoreYAxis when the resize opens.
     */
    private boolean ignoreY = false;
    /**
     * Stays null if the block was missing at construction; valid then returns false on the missing
     * block before reaching the corner check.
     */
    private Location corner1;
    private Location corner2;

    public Resize(int placedId) {
        this.placedId = placedId;

        DomainBlock domainBlock = DomainBlockManager.get(this.placedId);
        if(domainBlock != null) {
            ignoreY = domainBlock.config().IgnoreYAxis;
            corner1 = domainBlock.corner1().clone();
            corner2 = domainBlock.corner2().clone();
        }
    }

    public int placedId(){
        return placedId;
    }

    public Location corner1() {
        return corner1;
    }

    public void corner1(Location location) {
        if(ignoreY){
            // With ignoreY the field always spans the full height. Here a click at (10, 64, -5)
            // becomes (10, <world min height>, -5).
            corner1 = new Location(location.getWorld(), location.getBlockX(), location.getWorld().getMinHeight(), location.getBlockZ());
        }else{
            // Without ignoreY the location is stored as given, not cloned or snapped to block
            // coordinates.
            corner1 = location;
        }
    }

    public Location corner2() {
        return corner2;
    }

    public void corner2(Location location){
        if(ignoreY){
            // Paired with corner1's minimum height, so a field with ignoreY covers the whole
            // vertical range of the world.
            corner2 = new Location(location.getWorld(), location.getBlockX(), location.getWorld().getMaxHeight(), location.getBlockZ());
        }else{
            corner2 = location;
        }
    }

    public void display(Player player){
        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if(domainBlock !=null) {
            // valid also sends its chat message, so each display call tells the player why the
            // preview is valid or not.
            boolean valid = this.valid(player);
            Visualize.displayField(player, domainBlock, 0, true, true, valid, corner1, corner2);
        }
    }

    public boolean valid(Player player){
        boolean hasBypass = Check.hasBypass(player);

        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if(domainBlock == null)
            return false;

        if ( corner1 != null && corner2 != null ) {
            // For example, 1200 blocks against a maxVolume of 1000 fails unless the player has
            // bypass.
            int blocksInField = Calculate.blockCount(corner1,corner2 );

            if(blocksInField > domainBlock.maxVolume() ){
                HashMap<String,String> placeHolder = new HashMap<>();
                placeHolder.put("<%used%>", Integer.toString(blocksInField));
                placeHolder.put("<%maxvolume%>", domainBlock.maxVolume() + "");

                if(hasBypass){
                    SendMessage.toPlayer("valid_resize_size_bypass", "&2Oversized field allowed due to Domain Bypass.  Field size: &2<%used%> of <%maxvolume%>", player, true, placeHolder);
                    // This returns at once, so for a bypass player an oversized field skips the
                    // containment, rent and overlap checks below.
                    return true;
                }else{
                    SendMessage.toPlayer("valid_resize_size", "&4Field invalid.  Field size: &2<%used%> of <%maxvolume%>", player, true, placeHolder);
                    return false;
                }
            } else if (domainBlock.config().BlockInField && !WorldFunctions.insideCuboid( domainBlock.blockLocation(), corner1, corner2 ) ) {
                SendMessage.toPlayer("valid_resize_in_field", "&4Field invalid.  Domain block must be within the field", player, true, null);
                return false;
            } else if ( domainBlock.rentCost() > 0 && domainBlock.rentDays() > 0 ) {
                // only when rent is enabled: prevent overlap with other blocks of the same key
                List<Location> lstCorners = Calculate.getCorners(corner1,corner2);
                // Only the corner locations from getCorners are probed. A clash is any block with
                // a different placedId but the same Key found at one of them.
                for ( Location l : lstCorners ) {
                    List<DomainBlock> pbAtLoc = Provide.playerDomainBlocks( l );
                    if( pbAtLoc != null && pbAtLoc.size() > 0 ) {
                        for ( DomainBlock pbLoc : pbAtLoc ) {
                            if(pbLoc.placedId() != domainBlock.placedId()){
                                if(pbLoc.config().Key.equals( domainBlock.config().Key )){
                                    SendMessage.toPlayer("valid_resize_rent_overlap", "&4Field invalid.  Rentable fields cannot overlap", player, true, null);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }

            // A copy with the same id, so the live field keeps its corners until finish.
            DomainBlock testDomainBlock = new DomainBlock( domainBlock.placedId(), domainBlock.config().Key );
            testDomainBlock.blockLocation( domainBlock.blockLocation() );
            testDomainBlock.corner1( corner1 );
            testDomainBlock.corner2( corner2 );

            // The test block carries the pending corners, so the overlap check sees the new shape
            // while the live block is unchanged. Bypass players pass even when it reports an
            // overlap.
            boolean cancelOverlap = Check.overlap( player, testDomainBlock );
            if( cancelOverlap && !hasBypass ){
                SendMessage.toPlayer("valid_resize_overlap", "&4Field invalid.  Fields belonging to different players cannot overlap", player, true, null);
                return false;
            }

            return true;
        }

        SendMessage.toPlayer("valid_resize_corners", "&4Field invalid.  You must set both corners", player, true, null);
        return false;
    }

    /**
     * finish does not call valid itself; it applies whatever corners are pending.
     */
    public void finish(Player player) {
        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if(domainBlock == null)
            return;

        // Listeners see the new corners; a cancelled event puts the old ones back.
        Location oldCorner1 = domainBlock.corner1();
        Location oldCorner2 = domainBlock.corner2();
        domainBlock.corner1( corner1 );
        domainBlock.corner2( corner2 );
        DomainResizeEvent domainResizeEvent = new DomainResizeEvent(player, domainBlock);
        Bukkit.getServer().getPluginManager().callEvent(domainResizeEvent);
        // On cancel the open entry and the wand are both kept, so the player can keep adjusting
        // and try again.
        if(domainResizeEvent.isCancelled()){
            Logging.debug("Resize", "finish", "Event was cancelled");
            domainBlock.corner1( oldCorner1 );
            domainBlock.corner2( oldCorner2 );
        } else {
            Logging.debug("Resize", "finish", "Event was not cancelled");
            domainBlock.dirty( true );
            domainBlock.save();
            player.getWorld().playEffect( player.getLocation() , Effect.ENDERDRAGON_SHOOT, 10 );
            removeWand( player );

            // Remove from open blocks
            Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());

            SendMessage.toPlayer("resize_success", "&2SUCCESS - Your field has been resized", player, true, null);
            Logging.blockLog("Field resized: " + player.getName() + " - " + domainBlock.config().DisplayName + " - " + WorldFunctions.simpleReadable(domainBlock.blockLocation()));
        }
    }

    /**
     * A stick with a hidden LUCK enchantment. Its persistent "domain_wand" value "resize" is what
     * removeWand matches on, and the lore text is split into lines at each '|'.
     */
    public static ItemStack wand(){
        ItemStack wand = new ItemStack(Material.STICK, 1);
        wand.addUnsafeEnchantment(Enchantment.LUCK, 1);
        ItemMeta wandMeta = wand.getItemMeta();
        PersistentData.setString( wandMeta, "domain_wand", "resize" );
        wandMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        wandMeta.setDisplayName( Locale.localeText("resize_wand_name", "&bDomain Resize Wand", null) );
        List<String> wandLore = StringFunctions.stringToList( Locale.localeText("resize_wand_lore", "Instructions|Left click corner 1 of desired field|Right click corner 2 of desired field|Right click domain block with wand to save", null), "\\|" );
        wandMeta.setLore( wandLore );
        wand.setItemMeta( wandMeta );
        return wand;
    }

    public static void removeWand( Player player ) {
        if( player != null ) {
            int i = 0;
            // i goes up once per iterated item and is used as the setItem index.
            for ( ItemStack itemStack : player.getInventory() ) {
                if( itemStack != null && itemStack.getType().equals( Material.STICK ) ) {
                    if ( PersistentData.hasString( itemStack.getItemMeta(), "domain_wand" ) ) {
                        // Matching on the value leaves teleport wands in place, although they
                        // share the key and material. The comparison is case-sensitive.
                        if ( PersistentData.getString( itemStack, "domain_wand" ).equals( "resize" ) ) {
                            itemStack = new ItemStack( Material.AIR, 1 );
                            player.getInventory().setItem( i, itemStack );
                        }
                    }
                }
                i++;
            }
        }
    }
}

/*
 * Flips the powered state of each tracked lightning rod on every call to run. A location changes
 * only when its chunk is loaded, a survival-mode player is nearby, and it has no CLOCK flag. If
 * the block at a location is no longer a lightning rod, the location is dropped from the live
 * clock list.
 */
package work.torp.domain.domainblock.clock;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.type.LightningRod;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.FlagManager;
import work.torp.domain.util.functions.WorldFunctions;

public class ClockManager {
    private Domain domain;

    public ClockManager(Domain domain){
        this.domain = domain;
    }

    public void run(){
        // The loop body can remove entries from the live clock list, so it walks a snapshot copy.
        for (Location location : new ArrayList<>(Domain.getInstance().getLiveData().clock)) {
            if(!location.getChunk().isLoaded())
                continue;
            if(!playerInRange(location))
                continue;
            if(FlagManager.hasFlag(Flag.Type.CLOCK, location)){
                continue;
            }
            // The clock block is gone, stop tracking it
            if(!location.getBlock().getType().equals(Material.LIGHTNING_ROD)){
                domain.getLiveData().clock.remove(location);
                continue;
            }
            if(location.getBlock().getBlockData() instanceof LightningRod){
                LightningRod rod = ((LightningRod) location.getBlock().getBlockData());
                // The current state is inverted, so two passes in a row put the rod back where it
                // started.
                rod.setPowered(!rod.isPowered());
                location.getBlock().setBlockData(rod);
            }
        }
    }

    private boolean playerInRange(Location location){
        int distance = domain.getDomainConfig().clockPlayerDistance();
        // The same configured distance is passed for all three axes.
        Set<Entity> entities = WorldFunctions.nearbyEntities(location, distance, distance, distance);
        if(entities != null){
            for (Entity entity : entities) {
                if(entity.getType().equals(EntityType.PLAYER)){
                    Player player = (Player) entity;
                    // Only survival players count, and the first one found ends the search with
                    // true. A creative or spectator player next to the rod does not keep it
                    // toggling.
                    if(player != null && player.getGameMode().equals(GameMode.SURVIVAL))
                        return true;
                }
            }
        }
        return false;
    }
}

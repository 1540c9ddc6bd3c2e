/*
 * Cancels splash and lingering potions that land where the matching Domain flag is set, judging by
 * the hit entity's location when there is one, otherwise by the hit block's.
 */
package work.torp.domain.events.bukkit;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.LingeringPotionSplashEvent;
import org.bukkit.event.entity.PotionSplashEvent;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;

public class PotionSplashEvents implements Listener {

    @EventHandler
    public void onPotionSplash(PotionSplashEvent evt) {
        Location loc = null;
        if(evt.isCancelled()){return;}
        if(evt == null){return;}

        if(evt.getHitBlock() != null){
            loc = evt.getHitBlock().getLocation();
        }
        // Checked after the block so a hit entity's location wins when both are set; with neither,
        // loc stays null and the potion is left alone.
        if(evt.getHitEntity() != null){
            loc = evt.getHitEntity().getLocation();
        }
        if(loc != null){
            if(Check.hasFlag(loc, Flag.Type.PREVENT_SPLASHPOTION_EFFECT)){
                evt.getAffectedEntities().clear();
                evt.setCancelled(true);
            }

        }

    }

    @EventHandler
    public void onLingeringPotionSplash(LingeringPotionSplashEvent evt) {
        Location loc = null;

        if(evt.getHitBlock() != null){
            loc = evt.getHitBlock().getLocation();
        }
        if(evt.getHitEntity() != null){
            loc = evt.getHitEntity().getLocation();
        }
        if(loc != null){
            if(Check.hasFlag(loc, Flag.Type.PREVENT_LINGERINGPOTION_EFFECT)){
                evt.setCancelled(true);
            }

        }

    }

}

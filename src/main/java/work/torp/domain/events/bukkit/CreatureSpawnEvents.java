/*
 * Decides whether a creature spawn inside a Domain field is cancelled, using the flags found at
 * the spawn location. Three early exits come first: spawn checks switched off in live data, an
 * unloaded chunk, or a spot outside any field. The checks then run in a fixed order: the hostile
 * or non-hostile group flag, then a flag for a single entity type, then a flag tied to the spawn
 * reason. Each later stage runs only while no earlier stage has chosen to cancel, and the event is
 * cancelled once at the end.
 */
package work.torp.domain.events.bukkit;

import java.util.HashMap;

import org.bukkit.Chunk;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.Provide;

public class CreatureSpawnEvents implements Listener  {

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent evt){
        // Global switch held in the plugin's live data; while it is false, every spawn passes
        // untouched.
        if(!Domain.getInstance().getLiveData().spawnEventStatus){return;}

        //skip unloaded chunks
        Chunk chunk = evt.getLocation().getChunk();
        if(!chunk.isLoaded()){return;}

        if (!Check.inField((evt.getLocation()))) {
            return;  // outside Domain field
        }

        boolean blnCancelSpawn = false;
        EntityType entityType = evt.getEntityType();
        Logging.debug("CreatureSpawnEvents", "onCreatureSpawn","&eEntity Type: " + entityType.name() + " Reason: " + evt.getSpawnReason());

        // Flag map read once for this location and reused by the group and entity-type checks; the
        // reason checks below query the location directly instead.
        HashMap<Flag.Type,Boolean> hmFlags = Provide.flagsAtLocation(evt.getLocation());

        //Groups
        if (MaterialGroups.hostileMobs().contains(entityType)) {
            if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_HOSTILE, hmFlags)) {
                blnCancelSpawn = true;
            }
        }else{
            if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_NONHOSTILE, hmFlags)) {
                blnCancelSpawn = true;
            }
        }

        //Individual entity prevents
        if (!blnCancelSpawn) {
            switch (evt.getEntityType()) {
                case PHANTOM:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_PHANTOM, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                case PILLAGER:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_PILLAGER, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                case RAVAGER:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_RAVAGER, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                case EVOKER:
                // EVOKER_FANGS is checked against the evoker flag, so a single flag covers both
                // types.
                case EVOKER_FANGS:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_EVOKER, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                case ILLUSIONER:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_ILLUSIONER, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                case VEX:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_VEX, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                case VINDICATOR:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_VINDICATOR, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                case TRADER_LLAMA:
                // Trader llamas and wandering traders share one flag, so setting it blocks both.
                case WANDERING_TRADER:
                    if (Check.hasFlag(Flag.Type.PREVENT_SPAWN_WANDERING_TRADER, hmFlags)) {
                        blnCancelSpawn = true;
                    }
                    break;
                default:
                    break;
            }
        }

        //Reasons
        if (!blnCancelSpawn) {
            // Reason flags run last. Example: a cow bred inside a field with no non-hostile flag
            // reaches BREEDING here and is cancelled only by PREVENT_BREEDING; because BREEDING
            // has its own case, PREVENT_SPAWN alone does not stop it.
            switch (evt.getSpawnReason()) {
                case BREEDING:
                    if (Check.hasFlag(evt.getLocation(), Flag.Type.PREVENT_BREEDING) ) {
                        blnCancelSpawn = true;
                    }
                    break;
                case BUILD_IRONGOLEM:
                    if (Check.hasFlag(evt.getLocation(), Flag.Type.PREVENT_BUILD_IRON_GOLEM) ) {
                        blnCancelSpawn = true;
                    }
                    break;
                case BUILD_SNOWMAN:
                    if (Check.hasFlag(evt.getLocation(), Flag.Type.PREVENT_BUILD_SNOWMAN) ) {
                        blnCancelSpawn = true;
                    }
                    break;
                default:
                    // PREVENT_SPAWN applies to every spawn reason other than the three handled
                    // above, such as natural or spawner spawns.
                    if (Check.hasFlag(evt.getLocation(), Flag.Type.PREVENT_SPAWN) ) {
                        blnCancelSpawn = true;
                    }
                    break;
            }
        }

        hmFlags = null;

        if (blnCancelSpawn) {
            evt.setCancelled(true);
            return;
        }
    }

}

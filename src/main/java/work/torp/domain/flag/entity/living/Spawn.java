/*
 * Holds two guards on spawning creatures at a block inside a placed field: one for spawn eggs and
 * one for releasing fish from a bucket. Both read the flags and field at the block's location.
 * They return true to block a player who lacks access when the matching flag is true and bypass is
 * off.
 */
package work.torp.domain.flag.entity.living;

import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class Spawn {

    public static class SpawnEgg {
        /**
         * Needs a non-null block, since its location is read without a check. A player with bypass
         * gets no message here; the method just returns false.
         */
        public static boolean prevent(Player player, Block block) {
            boolean ret = false;
            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            boolean hasBypass = false;
            if (isPlayer) {
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
            }
            HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(block.getLocation());
            DomainBlock pblock = Provide.currentField(block.getLocation());
            if (pblock != null) {
                if (pblock.placedId() > 0) {
                    if (!isAllowed) {
                        // Tested for null before unboxing; a flag missing from the map means no
                        // restriction.
                        if (hmFlags.get(Flag.Type.PREVENT_SPAWNER_EGG) != null) {
                            if (hmFlags.get(Flag.Type.PREVENT_SPAWNER_EGG)) {
                                if (!hasBypass) {
                                    SendMessage.toPlayer("prevent_spawn_eggs", "&4You cannot use spawn eggs here", player, true, null);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return ret;
        }
    }
    public static class Bucket {
        /**
         * Same checks on PREVENT_SPAWN_FISH_FROM_BUCKET_BY_NONALLOWED. A player in bypass is
         * warned with fishbucket_place_deny_bypass and false is returned; a blocked player gets
         * fishbucket_place_deny and true.
         */
        public static boolean preventNonAllowed(Player player, Block block) {
            boolean ret = false;
            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            boolean hasBypass = false;
            if (isPlayer) {
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
            }
            HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(block.getLocation());
            DomainBlock pblock = Provide.currentField(block.getLocation());
            if (pblock != null) {
                // Only fields with a placedId above zero count; anywhere else the method returns
                // false without sending a message.
                if (pblock.placedId() > 0) {
                    if (!isAllowed) {
                        if (hmFlags.get(Flag.Type.PREVENT_SPAWN_FISH_FROM_BUCKET_BY_NONALLOWED) != null) {
                            if (hmFlags.get(Flag.Type.PREVENT_SPAWN_FISH_FROM_BUCKET_BY_NONALLOWED)) {
                                if (hasBypass) {
                                    SendMessage.toPlayer("fishbucket_place_deny_bypass", "&4You cannot place fish here, but have bypass mode enabled", player, true, null);
                                } else {
                                    SendMessage.toPlayer("fishbucket_place_deny", "&4You cannot place fish here", player, true, null);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return ret;
        }
    }

}

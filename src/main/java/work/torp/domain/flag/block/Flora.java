/*
 * Decides whether trampling farmland should be cancelled for a player who has no access to the
 * field at their position; true means cancel.
 */
package work.torp.domain.flag.block;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;

public class Flora {

    public static class FarmLand {

        public static class Damage {
            /**
             * Returns true only when all of these hold: the block is farmland,
             * PREVENT_CROP_DAMAGE_BY_NONALLOWED is true at the player's location (not the
             * block's), and the player is neither allowed nor in bypass. A null block or a missing
             * flag entry gives false.
             */
            public static boolean preventNonAllowed(Player player, Block block) {
                boolean ret = false;
                if (block == null) {
                    return false;
                }
                if (block.getType() == Material.FARMLAND) {
                    HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(player.getLocation());
                    // A missing key returns null, so the null test must come first to avoid
                    // unboxing a null Boolean.
                    if (hmFlags.get(Flag.Type.PREVENT_CROP_DAMAGE_BY_NONALLOWED) != null) {
                        if (hmFlags.get(Flag.Type.PREVENT_CROP_DAMAGE_BY_NONALLOWED)) {
                            boolean isAllowed = Check.isAllowed(player);
                            boolean hasBypass = Check.hasBypass(player);
                            // Being allowed or having bypass only adds a debug line; either one
                            // keeps ret false.
                            if (isAllowed) {
                                Logging.debug("FieldCommands", "stopCropDamage", "Crop damage allowed - " + player.getName() + " is allowed access to field");
                            } else if (hasBypass) {
                                Logging.debug("FieldCommands", "stopCropDamage", "Crop damage allowed " + player.getName() + " has bypass access to field");
                            }
                            if (!isAllowed && !hasBypass) {
                                Logging.debug("FieldCommands", "stopCropDamage", "Cancelling crop damage");
                                ret = true;
                            }
                        }
                    }
                }
                return ret;
            }
        }
        public static class Crop {
            public static class Damage {

            }
            public static class Wheat {

                public static class Grow {

                }

            }
            public static class Potato {
                public static class Grow {

                }
            }
        }
    }
}

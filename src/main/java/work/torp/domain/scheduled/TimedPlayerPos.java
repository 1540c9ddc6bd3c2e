/*
 * Per-run field upkeep for every online player standing in a field, driven by the flags at their
 * location: healing, harm and repair. Healing goes to everyone under HEAL_ALL_PLAYERS, or
 * otherwise only to allowed players under HEAL_ALLOWED_PLAYER. Harm hits non-allowed players
 * without bypass, and the repair flag mends the item in the main hand.
 */
package work.torp.domain.scheduled;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Provide;

public class TimedPlayerPos {

  public static void Run () {

    if (Bukkit.getOnlinePlayers() != null) {
      for (Player p : Bukkit.getOnlinePlayers()) {
        if (Check.inField(p.getLocation())) {
          HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(p.getLocation());
          if (hmFlags != null) {
            // Max health is the GENERIC_MAX_HEALTH attribute value, so modifiers on that attribute
            // count toward the heal cap.
            AttributeInstance a = p.getAttribute(Attribute.GENERIC_MAX_HEALTH);
            double max = a.getValue();
            double cur = p.getHealth();

            // An absent HEAL_ALL_PLAYERS counts as off.
              if (Boolean.TRUE.equals(hmFlags.get(Flag.Type.HEAL_ALL_PLAYERS))) {
                if (cur < max) {
                  // Heals two health points, one heart, capped at max: with max 20, health 15
                  // becomes 17 and 19 becomes 20.
                  if (max - cur >= 2) {
                    p.setHealth(cur + 2);
                  } else {
                    p.setHealth(max);
                  }
                }
              } else {
                // If HEAL_ALL_PLAYERS is off or absent then HEAL_ALLOWED_PLAYER can be set for just allowed players
                if (hmFlags.containsKey(Flag.Type.HEAL_ALLOWED_PLAYER)) {
                  if (hmFlags.get(Flag.Type.HEAL_ALLOWED_PLAYER)) {
                    if (Check.isAllowed(p)) {
                      if (cur < max) {
                        if (max - cur >= 2) {
                          p.setHealth(cur + 2);
                        } else {
                          p.setHealth(max);
                        }
                      }
                    }
                  }
                }
              }

            if (hmFlags.get(Flag.Type.HARM_NONALLOWED_PLAYER) != null) {
              if (hmFlags.get(Flag.Type.HARM_NONALLOWED_PLAYER)) {
                if (!Check.isAllowed(p)) {
                  if (!Check.hasBypass(p)) {
                    // Damage applies only from 2.1 health up, so it can lower health to no less
                    // than 0.1 and never kills: 3.0 drops to 1.0, while 2.0 is left alone.
                    if (cur >= 2.1) {
                      p.getWorld().playEffect(p.getLocation(), Effect.CHORUS_FLOWER_DEATH, 10);
                      p.setHealth(cur - 2);
                    }
                  }
                }
              }
            }

            if (hmFlags.get(Flag.Type.REPAIR_MAIN_HAND_ITEM) != null) {
              if (hmFlags.get(Flag.Type.REPAIR_MAIN_HAND_ITEM)) {
                ItemStack istack = p.getInventory().getItemInMainHand();
                ItemMeta meta = istack.getItemMeta();
                if (meta != null) {
                  if (meta instanceof Damageable) {
                    Damageable d = (Damageable) meta;
                    // With damage 7 the item is fully mended; with damage 25 it drops to 15.
                    if (d.hasDamage() && d.getDamage() > 0) {
                      // repair by up to 10 damage points per run
                      if (d.getDamage() < 10) {
                        d.setDamage(0);
                      } else {
                        d.setDamage(d.getDamage() - 10);
                      }
                      // The changed meta only takes effect once it is written back onto the stack.
                      istack.setItemMeta(meta);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  };
};

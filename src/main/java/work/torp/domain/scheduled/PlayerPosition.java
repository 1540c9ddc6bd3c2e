/*
 * For each online player standing in a Domain field, applies per-call changes based on the flags
 * at that location: healing, harm to players who are neither allowed nor bypassing, and repair of
 * the main-hand item. Health moves by 2 points per call. Max and current health are read once per
 * player, before any change is made.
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

import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.util.functions.PlayerFunctions;

public class PlayerPosition
{
    /**
     * Apply position effects to those in range or on field
     */
    public static void Run() {
        if (Bukkit.getOnlinePlayers() != null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (DomainBlockManager.inField(p.getLocation())) {
                    HashMap<Flag.Type, Boolean> hmFlags = DomainBlockManager.flagsAtLocation(p.getLocation());
                    if (hmFlags != null) {
                        AttributeInstance maxHealth = p.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                        double max = maxHealth.getValue();
                        double cur = p.getHealth();

                        // The allowed-only heal is reached only when HEAL_ALL_PLAYERS is present
                        // and false. If HEAL_ALL_PLAYERS is absent, no healing happens.
                        if (hmFlags.containsKey(Flag.Type.HEAL_ALL_PLAYERS)) {
                            if (hmFlags.get(Flag.Type.HEAL_ALL_PLAYERS)) {
                                if (cur < max) {
                                    // Healing is capped at max health: with max 20, a player at 15
                                    // goes to 17, and a player at 19 (a gap of 1) is set to 20.
                                    if (max - cur >= 2.0) {
                                        p.setHealth(cur + 2);
                                    } else {
                                        p.setHealth(max);
                                    }
                                }
                            } else {
                                if (hmFlags.containsKey(Flag.Type.HEAL_ALLOWED_PLAYER) && hmFlags.get(Flag.Type.HEAL_ALLOWED_PLAYER) && DomainBlockManager.isAllowed(p) && cur < max) {
                                    if (max - cur >= 2.0) {
                                        p.setHealth(cur + 2);
                                    } else {
                                        p.setHealth(max);
                                    }
                                }
                            }
                        }

                        // A missing flag makes get return null, and the null check stops the
                        // unboxing from failing.
                        if (hmFlags.get(Flag.Type.HARM_NONALLOWED_PLAYER) != null && hmFlags.get(Flag.Type.HARM_NONALLOWED_PLAYER) && !DomainBlockManager.isAllowed(p) && !PlayerFunctions.hasBypass(p)) {
                            // Health must be at least 2.1, so subtracting 2 leaves at least 0.1
                            // and this harm never kills. A player at exactly 2.0 is skipped.
                            if (cur >= 2.1) {
                                p.getWorld().playEffect(p.getLocation(), Effect.CHORUS_FLOWER_DEATH, 10);
                                p.setHealth(cur - 2);
                            }
                        }

                        if (hmFlags.get(Flag.Type.REPAIR_MAIN_HAND_ITEM) != null && hmFlags.get(Flag.Type.REPAIR_MAIN_HAND_ITEM)) {
                            ItemStack istack = p.getInventory().getItemInMainHand();
                            ItemMeta meta = istack.getItemMeta();
                            if (meta != null && meta instanceof Damageable) {
                                Damageable damageable = (Damageable) meta;
                                if (damageable.hasDamage() && damageable.getDamage() > 0) {
                                    // Damage drops by 10 per call and never goes below 0: 25
                                    // becomes 15, then 5, then 0.
                                    if (damageable.getDamage() < 10) {
                                        damageable.setDamage(0);
                                    } else {
                                        damageable.setDamage(damageable.getDamage() - 10);
                                    }
                                    // Bukkit's getItemMeta hands back a copy, so the change takes
                                    // effect only once the meta is written back to the stack.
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

/*
 * Runs over every online player, reading the flag map at the player's location and whether
 * DomainBlockManager counts the player as allowed, then granting or revoking flight and applying
 * potion effects. Flight uses a per-player countdown kept in Domain.instance().data(): entering a
 * fly zone stores the configured warn seconds, and each call made while the player is outside the
 * zone lowers it by one until flight is taken away. Effect flags ending in ALLOWED apply only to
 * allowed players, and those ending in NONALLOWED apply only to the others. Each effect is removed
 * and re-added so its duration restarts, which keeps it going only while Run is called again
 * before it runs out.
 */
package work.torp.domain.scheduled;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.SendMessage;

public class ApplyPlayerEffects
{
    /**
     * Apply player effects to those in range of field
     */
    public static void Run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Computed once per player and reused by the flight check and by every effect check
            // below.
            boolean isAllowed = DomainBlockManager.isAllowed(p);

            boolean inFlyZone = false;

            // Each flag is checked with containsKey before get, because unboxing the null that get
            // returns for a missing key would throw a NullPointerException.
            HashMap<Flag.Type, Boolean> hmFlags = DomainBlockManager.flagsAtLocation(p.getLocation());

            // A fly zone needs the flag to be present and true, and the player to be allowed; a
            // player who is not allowed is never in a fly zone.
            if (hmFlags.containsKey(Flag.Type.ENABLE_FLY_FOR_ALLOWED) && hmFlags.get(Flag.Type.ENABLE_FLY_FOR_ALLOWED) && isAllowed) {
                inFlyZone = true;
            }

            // An entry here holds how many more calls outside a fly zone the player may keep
            // flight before it is revoked.
            if (Domain.instance().data().containsCanFly(p.getUniqueId())) {
                Integer flySeconds = Domain.instance().data().getCanFlySeconds(p.getUniqueId());

                if (!inFlyZone) {
                    if (p.getAllowFlight()) {
                        // Worked example: with a stored value of 5, calls outside the zone warn
                        // with 5, 4, 3, 2 and 1 in turn, and the sixth call finds 0 and removes
                        // flight and the entry.
                        if (flySeconds > 0) {
                            Map<String, String> placeHolder = new HashMap<>();
                            placeHolder.put("<%seconds%>", Integer.toString(flySeconds));
                            SendMessage.actionBar(p, Locale.localeText("player_fly_end_warning", "&4CAUTION - You will lose your ability to fly in <%seconds%> seconds", placeHolder));
                            Domain.instance().data().putCanFly(p.getUniqueId(), flySeconds - 1);
                        } else {
                            SendMessage.actionBar(p, Locale.localeText("player_fly_end", "&4You can no longer fly", null));
                            p.setAllowFlight(false);
                            Domain.instance().data().removeCanFlyByUUID(p.getUniqueId());
                        }
                    } else {
                        // Flight is already off, so the entry is dropped at once and no countdown
                        // is shown.
                        SendMessage.actionBar(p, Locale.localeText("player_fly_end", "&4You can no longer fly", null));
                        p.setAllowFlight(false);
                        Domain.instance().data().removeCanFlyByUUID(p.getUniqueId());
                    }
                } else {
                    // Back inside the zone, a countdown that has dropped is reset to the full warn
                    // value, so leaving again starts from the top. The message here is sent only
                    // when flight is already on; when flight is off, the block below sends it, so
                    // only one message goes out.
                    if (flySeconds < Domain.instance().config().getFlyWarnSeconds()) {
                        Domain.instance().data().putCanFly(p.getUniqueId(), Domain.instance().config().getFlyWarnSeconds());
                        if (p.getAllowFlight()) {
                            SendMessage.actionBar(p, Locale.localeText("player_fly_warning", "&2You can now fly in this Domain field", null));
                        }
                    }
                    if (!p.getAllowFlight()) {
                        SendMessage.actionBar(p, Locale.localeText("player_fly_warning", "&2You can now fly in this Domain field", null));
                        p.setAllowFlight(true);
                    }
                }

            } else if (inFlyZone && !p.getAllowFlight()) {
                Domain.instance().data().putCanFly(p.getUniqueId(), Domain.instance().config().getFlyWarnSeconds());
                SendMessage.actionBar(p, Locale.localeText("player_fly_warning", "&2You can now fly in this Domain field", null));
                p.setAllowFlight(true);
            }

            // Potion durations are in ticks and the amplifier is one less than the level: 200
            // ticks is 10 seconds at Minecraft's 20 ticks per second, and amplifier 0 is level I.
            if (hmFlags.containsKey(Flag.Type.EFFECT_MINERS_HASTE_ALLOWED) && hmFlags.get(Flag.Type.EFFECT_MINERS_HASTE_ALLOWED) && isAllowed) {
                p.removePotionEffect(PotionEffectType.FAST_DIGGING);
                p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 200, 0));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_LEVITATION_ALLOWED) && hmFlags.get(Flag.Type.EFFECT_LEVITATION_ALLOWED) && isAllowed) {
                p.removePotionEffect(PotionEffectType.LEVITATION);
                // Amplifier 2 gives level III levitation.
                p.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 200, 2));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_NIGHT_VISION_ALLOWED) && hmFlags.get(Flag.Type.EFFECT_NIGHT_VISION_ALLOWED) && isAllowed) {
                p.removePotionEffect(PotionEffectType.NIGHT_VISION);
                // Night vision is given 300 ticks (15 seconds) rather than the 200 used by the
                // other effects.
                p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 300, 2));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_WATER_BREATHING_ALLOWED) && hmFlags.get(Flag.Type.EFFECT_WATER_BREATHING_ALLOWED) && isAllowed) {
                p.removePotionEffect(PotionEffectType.WATER_BREATHING);
                p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 200, 0));
            }

            // From here on, the NONALLOWED flags test !isAllowed, so they affect only players who
            // are not allowed at this location.
            if (hmFlags.containsKey(Flag.Type.EFFECT_HUNGER_NONALLOWED) && hmFlags.get(Flag.Type.EFFECT_HUNGER_NONALLOWED) && !isAllowed) {
                p.removePotionEffect(PotionEffectType.HUNGER);
                p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 200, 2));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_WEAKNESS_NONALLOWED) && hmFlags.get(Flag.Type.EFFECT_WEAKNESS_NONALLOWED) && !isAllowed) {
                p.removePotionEffect(PotionEffectType.WEAKNESS);
                p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 200, 2));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_CONFUSION_NONALLOWED) && hmFlags.get(Flag.Type.EFFECT_CONFUSION_NONALLOWED) && !isAllowed) {
                p.removePotionEffect(PotionEffectType.CONFUSION);
                p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 200, 2));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_BLINDNESS_NONALLOWED) && hmFlags.get(Flag.Type.EFFECT_BLINDNESS_NONALLOWED) && !isAllowed) {
                p.removePotionEffect(PotionEffectType.BLINDNESS);
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 200, 0));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_SLOW_DIGGING_NONALLOWED) && hmFlags.get(Flag.Type.EFFECT_SLOW_DIGGING_NONALLOWED) && !isAllowed) {
                p.removePotionEffect(PotionEffectType.SLOW_DIGGING);
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 200, 0));
            }

            if (hmFlags.containsKey(Flag.Type.EFFECT_WITHER_NONALLOWED) && hmFlags.get(Flag.Type.EFFECT_WITHER_NONALLOWED) && !isAllowed) {
                p.removePotionEffect(PotionEffectType.WITHER);
                p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 200, 0));
            }
        }
    }
}

/*
 * Per-run zone check for every online player: reads the flags at their location, refreshes the
 * potion effects those flags give to allowed players or put on non-allowed ones, and drives
 * flight. Flight state lives in live data's CanFly map as a per-player countdown. Entering a fly
 * zone adds the player with the configured fly-warn count and enables flight. Staying in the zone
 * tops the count back up, and leaving it counts down one per run with an action-bar warning until
 * flight is removed and the entry dropped.
 */
package work.torp.domain.scheduled;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class TimeFlyCheck {

  public static void Run () {

    if (Bukkit.getOnlinePlayers() != null) {
      for (Player p : Bukkit.getOnlinePlayers()) {
        boolean InFlyZone = false;
        // Allowed status is worked out once per player and shared by every flag check below and by
        // the fly-zone test.
        boolean isAllowed = Check.isAllowed(p);

        // With no flags at the location no effect applies and InFlyZone stays false, so a player
        // in the CanFly map starts counting down.
        HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(p.getLocation());
        if (hmFlags != null) {
          if (hmFlags.containsKey(Flag.Type.ENABLE_FLY_FOR_ALLOWED)) {
            if (hmFlags.get(Flag.Type.ENABLE_FLY_FOR_ALLOWED)) {
              if (isAllowed) {
                // The fly zone needs both the flag and an allowed player; a flagged area still
                // counts as outside for anyone not allowed.
                InFlyZone = true;
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_MINERS_HASTE_ALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_MINERS_HASTE_ALLOWED)) {
              if (isAllowed) {
                // Removing first and then re-adding replaces any existing effect, so the buff is
                // refreshed each run; durations are in ticks, 200 being 10 seconds at 20 ticks per
                // second, and amplifier 0 is level I.
                p.removePotionEffect(PotionEffectType.FAST_DIGGING);
                p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 200, 0));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_LEVITATION_ALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_LEVITATION_ALLOWED)) {
              if (isAllowed) {
                p.removePotionEffect(PotionEffectType.LEVITATION);
                p.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 200, 2));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_NIGHT_VISION_ALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_NIGHT_VISION_ALLOWED)) {
              if (isAllowed) {
                p.removePotionEffect(PotionEffectType.NIGHT_VISION);
                p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 300, 2));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_WATER_BREATHING_ALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_WATER_BREATHING_ALLOWED)) {
              if (isAllowed) {
                p.removePotionEffect(PotionEffectType.WATER_BREATHING);
                p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 200, 0));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_HUNGER_NONALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_HUNGER_NONALLOWED)) {
              // From here the checks invert: these harmful effects apply only to players who are
              // not allowed in the field.
              if (!isAllowed) {
                p.removePotionEffect(PotionEffectType.HUNGER);
                p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 200, 2));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_WEAKNESS_NONALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_WEAKNESS_NONALLOWED)) {
              if (!isAllowed) {
                p.removePotionEffect(PotionEffectType.WEAKNESS);
                p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 200, 2));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_CONFUSION_NONALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_CONFUSION_NONALLOWED)) {
              if (!isAllowed) {
                p.removePotionEffect(PotionEffectType.CONFUSION);
                p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 200, 2));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_BLINDNESS_NONALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_BLINDNESS_NONALLOWED)) {
              if (!isAllowed) {
                p.removePotionEffect(PotionEffectType.BLINDNESS);
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 200, 0));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_SLOW_DIGGING_NONALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_SLOW_DIGGING_NONALLOWED)) {
              if (!isAllowed) {
                p.removePotionEffect(PotionEffectType.SLOW_DIGGING);
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 200, 0));
              }
            }
          }

          if (hmFlags.containsKey(Flag.Type.EFFECT_WITHER_NONALLOWED)) {
            if (hmFlags.get(Flag.Type.EFFECT_WITHER_NONALLOWED)) {
              if (!isAllowed) {
                p.removePotionEffect(PotionEffectType.WITHER);
                p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 200, 0));
              }
            }
          }
        }

        if (Domain.getInstance().getLiveData().containsCanFly(p.getUniqueId())) {
          Integer fly_sec_allowed = Domain.getInstance().getLiveData().getCanFlySeconds(p.getUniqueId());
          if (!InFlyZone) {
            // player is not inside of their flying area and loses flight once the countdown ends
            if (p.getAllowFlight()) {
              // player can still fly
              if (fly_sec_allowed > 0) {
                // counting down to 0
                HashMap<String, String> placeHolder = new HashMap<>();
                // The warning shows the count before it is decremented, so with a fly-warn value
                // of 5 the player sees 5, 4, 3, 2, 1 over five runs and loses flight on the sixth.
                placeHolder.put("<%seconds%>", Integer.toString(fly_sec_allowed));
                SendMessage.actionBar(p, Locale.localeText("player_fly_end_warning", "&4CAUTION - You will lose your ability to fly in <%seconds%> seconds", placeHolder));
                Domain.getInstance().getLiveData().putCanFly(p.getUniqueId(), fly_sec_allowed - 1);
              } else {
                // no longer able to fly
                SendMessage.actionBar(p, Locale.localeText("player_fly_end", "&4You can no longer fly", null));
                // Flight is turned off and the map entry dropped together, so a later entry into a
                // fly zone starts from a fresh full count.
                p.setAllowFlight(false);
                Domain.getInstance().getLiveData().removeCanFlyByUUID(p.getUniqueId());
              }
            } else {
              // player can't fly, remove flight and drop them from the fly map
              SendMessage.actionBar(p, Locale.localeText("player_fly_end", "&4You can no longer fly", null));
              // The player is still tracked but flight is already off, so the entry is just
              // cleared with the same message.
              p.setAllowFlight(false);
              Domain.getInstance().getLiveData().removeCanFlyByUUID(p.getUniqueId());
            }
          } else {
            // player is inside of their flying area
            if (fly_sec_allowed < Domain.getInstance().getDomainConfig().getFlyWarnSeconds()) {
              // countdown dropped below the config value while back in the fly zone, so it is reset
              Domain.getInstance().getLiveData().putCanFly(p.getUniqueId(),Domain.getInstance().getDomainConfig().getFlyWarnSeconds());
              // Returning mid-countdown resets the count; the message appears here only if flight
              // is still on, because otherwise the next check shows it while turning flight back
              // on, so one message is sent either way.
              if (p.getAllowFlight()) {
                SendMessage.actionBar(p, Locale.localeText("player_fly_warning", "&2You can now fly in this Domain field", null));
              }
            }
            // Covers a tracked player whose flight is off while still in the zone; without this
            // they would stay grounded inside it.
            if (!p.getAllowFlight()) {
              // making sure the player is able to fly
              SendMessage.actionBar(p, Locale.localeText("player_fly_warning", "&2You can now fly in this Domain field", null));
              p.setAllowFlight(true);
            }
          }
        } else {
          // player is not in the CanFly map
          if (InFlyZone) {
            // player needs fly permission
            if (!p.getAllowFlight()) {
              // Only players whose flight is off are taken into the map, so a player who can
              // already fly on entry is never tracked and this check never takes that flight away.
              Domain.getInstance().getLiveData().putCanFly(p.getUniqueId(),Domain.getInstance().getDomainConfig().getFlyWarnSeconds());
              SendMessage.actionBar(p, Locale.localeText("player_fly_warning", "&2You can now fly in this Domain field", null));
              p.setAllowFlight(true);
            }
          }
        }
      }
    }
  };

};

/*
 * Periodic bypass messages: each online player in bypass mode gets a reminder. When the snitch
 * display is enabled in config, a player holding domain.bypass.snitch who is also in the bypass
 * list gets the names of all online bypass players. Building that list also prunes offline players
 * from the bypass list.
 */
package work.torp.domain.scheduled;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.SendMessage;

public class TimedReminder {

  public static void Run () {

    if (Bukkit.getOnlinePlayers() != null) {
      for (Player p : Bukkit.getOnlinePlayers()) {
        if (Check.hasBypass(p)) {
          SendMessage.toPlayer("bypass_reminder",
            "&6Remember that you have Domain bypass mode enabled",
            p, true, null);
        }
        if(Domain.getInstance().getDomainConfig().isDisplayBypassSnitch()) {
          boolean displaySnitch = false;
          if (Domain.getInstance().getLiveData().getBypassPlayers() != null) {
            if (Domain.getInstance().getLiveData().getBypassPlayers().size() > 0) {
              // The snitch list goes only to players who are themselves in bypass mode; holding
              // the permission alone is not enough.
              if (Check.permission(p, "domain.bypass.snitch")) {
                for (UUID bypassPlayer : Domain.getInstance().getLiveData().getBypassPlayers()) {
                  if (bypassPlayer.equals(p.getUniqueId())) {
                    displaySnitch = true;
                    break;
                  }
                }
                if (displaySnitch) {
                  String playerList = "";
                  for (UUID bypassPlayerCheck : new HashSet<>(Domain.getInstance().getLiveData().getBypassPlayers())) {
                    Player bypassPlayer = Bukkit.getPlayer(bypassPlayerCheck);
                    if (bypassPlayer != null) {
                      playerList = playerList + bypassPlayer.getName() + ", ";
                    } else {
                      // Offline players are dropped from the bypass list; the loop runs over a copy of it.
                      Domain.getInstance().getLiveData().removeBypassPlayer(bypassPlayerCheck);
                    }
                  }
                  // A marker is appended so only the trailing separator is removed: "Ann, Bob, "
                  // becomes "Ann, Bob, #" and then "Ann, Bob"; the viewer is online and in the
                  // bypass list, so at least one name is always present.
                  playerList = playerList + "#";
                  playerList = playerList.replace(", #", "");
                  HashMap<String, String> placeHolder = new HashMap<>();
                  placeHolder.put("<%players%>", playerList);
                  SendMessage.toPlayer("bypass_snitch_count",
                    "The following players are in Domain Bypass Mode: &d<%players%>",
                    p, true, placeHolder);
                }
              }
            }
          }
        }
      }
    }

  };
};

/*
 * Sends two kinds of reminder to online players. Each player with bypass active gets a bypass
 * notice. When the config enables the snitch display, a list of the names of bypass players is
 * also sent, but only to players who hold domain.bypass.snitch and are in the stored bypass list
 * themselves. Building that list also removes from the stored bypass list any UUID whose player is
 * not online.
 */
package work.torp.domain.scheduled;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Permission;
import work.torp.domain.util.functions.PlayerFunctions;

public class PlayerReminder
{
    /**
     * Tell players that they may be in bypass mode or provide list of players in bypass mode to staff
     */
    public static void Run() {
        if(Bukkit.getOnlinePlayers() != null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (PlayerFunctions.hasBypass(p)) {
                    SendMessage.toPlayer("bypass_reminder", "&6Remember that you have Domain bypass mode enabled", p, true, null);
                }

                if (Domain.instance().config().isDisplayBypassSnitch()) {
                    boolean displaySnitch = false;
                    if (Domain.instance().data().getBypassPlayers() != null) {
                        if (Permission.hasPermission(p, "domain.bypass.snitch")) {
                            // The snitch list is shown only when the viewer's own UUID is in the
                            // bypass list.
                            for (UUID bypassPlayer : Domain.instance().data().getBypassPlayers()) {
                                if (bypassPlayer.equals(p.getUniqueId())) {
                                    displaySnitch = true;
                                    break;
                                }
                            }
                        }

                        if (displaySnitch) {
                            String playerList = "";
                            for (UUID bypassPlayerCheck : Domain.instance().data().getBypassPlayers()) {
                                Player bypassPlayer = Bukkit.getPlayer(bypassPlayerCheck);
                                if (bypassPlayer != null) {
                                    playerList += bypassPlayer.getName() + ", ";
                                } else {
                                    // A UUID with no online player is pruned from the bypass list
                                    // and left out of the names.
                                    Domain.instance().data().removeBypassPlayer(bypassPlayerCheck);
                                }
                            }
                            // The trailing separator is stripped with a marker: "x, y, " becomes
                            // "x, y, #", and replacing ", #" leaves "x, y". The viewer is online
                            // and in the list, so at least one name comes before the marker.
                            playerList += "#";
                            playerList = playerList.replace(", #", "");
                            HashMap<String, String> placeHolder = new HashMap<>();
                            placeHolder.put("<%players%>", playerList);
                            SendMessage.toPlayer("bypass_snitch_count", "The following players are in Domain Bypass Mode: &d<%players%>", p, true, placeHolder);
                        }
                    }
                }
            }
        }
    }
}

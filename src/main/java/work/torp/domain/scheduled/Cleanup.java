/*
 * Expires short-lived records held in Domain.instance().data(), but only while the plugin's
 * cleanup switch is on. It drops old converting zombie villagers, PvP tags, arrow block entries
 * and not-allowed entries. For each map, entries whose age in whole seconds reaches a limit are
 * first collected into a list, and removal happens after the loop over the entry set has finished.
 * The PvP limit comes from config, while the arrow and not-allowed limits are fixed at 2 seconds.
 */
package work.torp.domain.scheduled;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;

public class Cleanup
{
    /**
     * Cleanup expired data
     */
    public static void Run() {
        if (!Domain.instance().isCleanup()) {
            return;
        }

        Domain.instance().data().clearOldConvertingZombieVillagers();

        List<Player> remlist = new ArrayList<>();
        HashMap<Player, Timestamp> hmPvP = Domain.instance().data().getPVPLists();
        if (hmPvP != null) {
            for (Map.Entry<Player, Timestamp> pvp : hmPvP.entrySet()) {
                // The age is the current time minus the stored time. Dividing by 1000 truncates,
                // so 2999 ms counts as 2 seconds.
                long milliseconds = new Timestamp(System.currentTimeMillis()).getTime() - pvp.getValue().getTime();
                int seconds = (int) (milliseconds / 1000);

                if (seconds >= Domain.instance().config().getPvpSeconds()) {
                    remlist.add(pvp.getKey());
                }
            }

            if (remlist != null) {
                // Expired PvP players also lose their glowing effect here.
                for (Player p : remlist) {
                    Domain.instance().data().removePVPListByKey(p);
                    p.setGlowing(false);
                }
            }
        }

        List<Block>  arrowremlist = new ArrayList<>();
        HashMap<Block, Timestamp> hmArrow = Domain.instance().data().getArrowBlock();
        if (hmArrow != null) {
            for (Map.Entry<Block, Timestamp> arrow : hmArrow.entrySet()) {
                long milliseconds = new Timestamp(System.currentTimeMillis()).getTime() - arrow.getValue().getTime();
                int seconds = (int) milliseconds / 1000;

                // Fixed limit: an entry aged 1999 ms gives 1 second and is kept, while one aged
                // 2000 ms gives 2 and is removed.
                if (seconds >= 2) {
                    arrowremlist.add(arrow.getKey());
                }
            }

            if (arrowremlist != null) {
                for (Block b : arrowremlist) {
                    Domain.instance().data().removeArrowBlocksByBlock(b);
                }
            }
        }

        List<Timestamp>  naremlist = new ArrayList<>();
        // Here the timestamp is the key and the UUID is the value, so age is read from getKey()
        // and removal is done by timestamp.
        HashMap<Timestamp, UUID> hmNA = Domain.instance().data().getNotAlloweds();
        if (hmNA != null) {
            for (Map.Entry<Timestamp, UUID> na : hmNA.entrySet()) {
                long milliseconds = new Timestamp(System.currentTimeMillis()).getTime() - na.getKey().getTime();
                int seconds = (int) milliseconds / 1000;

                if (seconds >= 2) {
                    naremlist.add(na.getKey());
                }
            }

            if (naremlist != null) {
                for (Timestamp t : naremlist) {
                    Domain.instance().data().removeNotAllowedByKey(t);
                }
            }
        }

    }
}

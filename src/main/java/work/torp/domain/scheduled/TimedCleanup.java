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

public class TimedCleanup {

  /**
   * Drops short-lived live data once it is old enough. PvP glow ends after pvp_glow_time and PvP
   * tags go once pvp_no_teleport_time has passed too. Arrow blocks and not-allowed entries go
   * after 2 seconds. Nothing happens while cleanup is off.
   */
  public static void Run () {
    if (!Domain.getInstance().isCleanup()) {
      return;
    }

    // ZOMBIE CONVERSION CLEANUP
    Domain.getInstance().getLiveData().clearOldConvertingZombieVillagers();

    // PVP DATA CLEANUP
    List<Player> remlist = new ArrayList<>();
    HashMap<Player, Timestamp> hmPvP = Domain.getInstance().getLiveData().getPVPLists();
    if (hmPvP != null) {
      for (Map.Entry<Player, Timestamp> pvp : hmPvP.entrySet()) {
        long milliseconds = (new Timestamp(System.currentTimeMillis()).getTime() - pvp.getValue().getTime());
        // Whole seconds: 2999 ms gives 2 seconds, so an entry stays until each full second has
        // passed.
        int seconds = (int) (milliseconds / 1000);
        int glowTime = Domain.getInstance().getDomainConfig().getPvpGlowTime();
        if (seconds >= glowTime) {
          pvp.getKey().setGlowing(false);
        }
        if (seconds >= Math.max(glowTime, Domain.getInstance().getDomainConfig().getPvpNoTeleportTime())) {
          // Keys are collected here and removed after the loop, so the map is not changed while
          // its entries are being walked.
          remlist.add(pvp.getKey());
        }
      }
      if(remlist != null) {
        for (Player p : remlist) {
          Domain.getInstance().getLiveData().removePVPListByKey(p);
        }
      }
    }

    // ARROW BLOCK CLEANUP
    List<Block> arrowremlist = new ArrayList<>();
    HashMap<Block, Timestamp> hmArrow = Domain.getInstance().getLiveData().getArrowBlock();
    if (hmArrow != null) {
      for (Map.Entry<Block, Timestamp> arrow : hmArrow.entrySet()) {
        long milliseconds = (new Timestamp(System.currentTimeMillis()).getTime() - arrow.getValue().getTime());
        int seconds = (int) milliseconds / 1000;
        if (seconds >= 2) {
          arrowremlist.add(arrow.getKey());
        }
      }
      if(arrowremlist != null) {
        for (Block b : arrowremlist) {
          Domain.getInstance().getLiveData().removeArrowBlocksByBlock(b);
        }
      }
    }

    // NOT ALLOWED SPAM CHECK CLEANUP
    List<Timestamp> naremlist = new ArrayList<>();
    // This map is keyed by timestamp, so the removal list holds timestamps rather than players.
    HashMap<Timestamp, UUID> hmNA = Domain.getInstance().getLiveData().getNotAlloweds();
    if (hmNA != null) {
      for (Map.Entry<Timestamp, UUID> na : hmNA.entrySet()) {
        long milliseconds = (new Timestamp(System.currentTimeMillis()).getTime() - na.getKey().getTime());
        int seconds = (int) milliseconds / 1000;
        if (seconds >= 2) {
          naremlist.add(na.getKey());
        }
      }
      if(naremlist != null) {
        for (Timestamp t : naremlist) {
          Domain.getInstance().getLiveData().removeNotAllowedByKey(t);
        }
      }
    }

  };

};

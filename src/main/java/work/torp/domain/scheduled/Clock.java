/*
 * Runs one clock pass through a fresh ClockManager built on the plugin instance.
 */
package work.torp.domain.scheduled;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.clock.ClockManager;

public class Clock {

  public static void Run () {
    ClockManager clockManager = new ClockManager(Domain.getInstance());
    clockManager.run();
  };

};

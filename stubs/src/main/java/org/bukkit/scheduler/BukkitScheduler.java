// Stand-in: the tick scheduler of the server API; not the real library.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Runs on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /** Runs after the given number of ticks (0 or 1: the next tick). */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    /** Runs after delay ticks, then every period ticks until cancelled. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    /** Like runTask; returns the task id. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);

    /** Like runTaskLater; returns the task id. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

    /** Like runTaskTimer; returns the task id. */
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

    void cancelTask(int taskId);

    void cancelTasks(Plugin plugin);

    /** True while the task is waiting for a future tick. */
    boolean isQueued(int taskId);
}

// Stand-in: the tick scheduler of the stand-in server (time moves only by tick(); async tasks also run on the tick); not the real library.
package dev.standin.server.v1_16_R3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInScheduler implements BukkitScheduler {

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        /**
         * An async task runs inside tick() on the calling thread, in the same due-tick order as
         * sync tasks, unlike Bukkit, which runs async tasks on a separate thread pool.
         */
        private final boolean sync;
        /** Ticks between runs, or -1 for a task that runs once. */
        private final long period;
        private long nextRun;
        private boolean cancelled;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long nextRun, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }

    private final Map<Integer, Task> queued = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

    /** Ticks run so far. */
    public long currentTick() {
        return currentTick;
    }

    /**
     * Advances one tick: runs, in order of due tick then id, every task due now. Tasks scheduled while
     * this tick runs wait for the next one, so a delay of 0 or 1 both mean "next tick".
     */
    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Task t : queued.values()) {
            if (t.nextRun <= currentTick) {
                due.add(t);
            }
        }
        due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) {
                continue;
            }
            try {
                t.runnable.run();
            } catch (Throwable e) {
                // The failure is printed to standard output, unlike Bukkit, which logs this
                // message and the exception through the owning plug-in's logger at WARNING.
                System.out.println("[StandIn] Task #" + t.id + " for " + t.owner.getName() + " generated an exception");
                e.printStackTrace(System.out);
            }
            if (t.period > 0 && !t.cancelled) {
                t.nextRun = currentTick + t.period;
            } else {
                queued.remove(t.id);
            }
        }
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            // A disabled plug-in gets an IllegalStateException here, unlike Bukkit, which throws
            // IllegalPluginAccessException.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        if (period == 0) {
            period = 1;
        } else if (period < -1) {
            period = -1;
        }
        Task task = new Task(nextId++, plugin, runnable, sync, currentTick + Math.max(0, delay), period);
        queued.put(task.id, task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, false);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return runTask(plugin, task).getTaskId();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).getTaskId();
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Override
    public void cancelTask(int taskId) {
        Task task = queued.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<>(queued.values())) {
            if (task.owner == plugin) {
                cancelTask(task.id);
            }
        }
    }

    @Override
    public boolean isQueued(int taskId) {
        return queued.containsKey(taskId);
    }
}

// Replacement of the Bukkit BukkitScheduler: runs tasks on the server thread after a number of ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static final class Task {
        final long due;
        final Runnable run;

        Task(long due, Runnable run) {
            this.due = due;
            this.run = run;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int ids;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + Math.max(delay, 1), task));
        return ++ids;
    }

    /** One tick: runs the tasks that are due; a task's exception is printed. */
    public void tick() {
        tick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.due > tick) {
                continue;
            }
            tasks.remove(t);
            try {
                t.run.run();
            } catch (RuntimeException e) {
                e.printStackTrace(Bukkit.getServer().out);
            }
        }
    }
}

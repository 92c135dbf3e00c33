// Replacement of the Bukkit PluginManager: registers listeners and hands each event to the handlers of its type,
// LOWEST priority first and MONITOR last, in registration order within one priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private static final class Handler {
        final EventPriority priority;
        final Listener listener;
        final Method method;
        final JavaPlugin plugin;

        Handler(EventPriority priority, Listener listener, Method method, JavaPlugin plugin) {
            this.priority = priority;
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                continue;
            }
            int at = handlers.size();
            while (at > 0 && handlers.get(at - 1).priority.compareTo(h.priority()) > 0) {
                at--;
            }
            m.setAccessible(true);
            handlers.add(at, new Handler(h.priority(), listener, m, plugin));
        }
    }

    /** Hands the event to its handlers; a handler's exception is printed and the others still run. */
    public <T extends Event> T callEvent(T event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Bukkit.getServer().out.println("Could not pass event " + event.getEventName() + " to " + h.plugin.getDescription().getName());
                (e.getCause() != null ? e.getCause() : e).printStackTrace(Bukkit.getServer().out);
            }
        }
        return event;
    }
}

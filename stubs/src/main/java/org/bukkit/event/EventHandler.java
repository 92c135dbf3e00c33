// Replacement of the Bukkit EventHandler: marks a listener method that receives the event of its one parameter.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    /**
     * Bukkit's ignoreCancelled member is absent here.
     */
    EventPriority priority() default EventPriority.NORMAL;
}

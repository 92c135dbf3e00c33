// Replacement of the Bukkit ProjectileSource: what can shoot.
package org.bukkit.projectiles;

public interface ProjectileSource {
}

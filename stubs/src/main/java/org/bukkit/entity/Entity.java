// Replacement of the Bukkit Entity: what can hit or be hit.
package org.bukkit.entity;

public interface Entity {
}

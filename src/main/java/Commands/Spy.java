/*
 * Toggles a per-player spy flag stored in the plugin config under the player's UUID followed by
 * .spy.
 */
package Commands;

import Main.Core;

public class Spy {
private final String prefix = Core.spy;
private final Core core;

public Spy(Core core){
    this.core = core;
}

    public void toggle(org.bukkit.entity.Player sender){
        core.getConfig().set(sender.getUniqueId().toString() + ".spy", !core.getConfig().getBoolean(sender.getUniqueId().toString()+".spy"));
    }
}

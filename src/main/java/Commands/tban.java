/*
 * Handles a timed ban in which sa[1] is the player name, sa[2] a duration parsed as an integer and
 * sa[3] onward the reason, so at least four arguments are required.
 */
package Commands;

import Main.Core;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class tban {
    Core core;
    public tban(Core core){
        this.core = core;
    }

    public void handle(CommandSender cs, org.bukkit.command.Command cmd, String s, String sa[]) {
        // The cast happens before any check, so the command needs a player sender.
        Player p = (Player)cs;
        if(sa.length > 3){
            String ptoban = "";
            String reason = Core.prefix;
            int time = 0;
            try{
                ptoban = sa[1];
                time = Integer.parseInt(sa[2]);
            }
            catch(NumberFormatException e){
                p.sendMessage(Core.prefix + "Bitte gebe eine Zeit an (Sekunden).");
                return;
            }
            Player toban = core.getServer().getPlayer(ptoban);
            if(toban == null){
                p.sendMessage(Core.prefix + "Dieser Spieler ist nicht online.");
                return;
            }
            // Each reason word is followed by a space, so the stored reason ends with a trailing
            // space.
            for(int i = 3; i < sa.length; i++){
                reason += sa[i]+" ";
            }
            Handlers.BanHandler.ban(toban.getUniqueId().toString(),reason, time);
            return;

        }
        else{
            p.sendMessage(Core.prefix + "Fehlende Argumente.");
            return;
        }
    }
}

/*
 * Kicks a player by name, with args[0] as the player and args[1] onward as the reason. Checks run
 * in order: command block senders are refused and announced unless core allows command blocks, and
 * senders lacking ChatClear.Use get a message. Only senders who hold ChatClear.Ban, are operators
 * and hold the * permission may kick. Any other player sender is kicked instead and the attempt is
 * broadcast, while non-player senders only get true back.
 */
package Commands;

import Main.Core;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KickHandlerQuick {
    Core core;
    String prefix = "";
    boolean allowCmdBlocks = false;
    public KickHandlerQuick(Core core){
        this.core = core;
        allowCmdBlocks = core.allowCmdBlocks;
        prefix = core.prefix;
    }
    public boolean onCommand(CommandSender cs, org.bukkit.command.Command cmd, String label, String[] args) {
        // Command blocks are recognised by the sender's runtime class name containing
        // craftblockcommandsender, compared in lower case.
        if(cs.getClass().getName().toLowerCase().contains("craftblockcommandsender") && !allowCmdBlocks){
            core.broadcast("Es wurde ein Befehlsblock mit ChatClear ausgefuehrt!");
            core.console.sendMessage(prefix + "Es wurde ein Befehlsblock mit ChatClear ausgefuehrt!");
            return true;
        }
        if(!cs.hasPermission("ChatClear.Use")) {
            cs.sendMessage(prefix + "Nicht genuegend Rechte!");
            return true;
        }
        if(cs.hasPermission("ChatClear.Ban") && cs.isOp() && cs.hasPermission("*")){
            Player p = null;
            String name = "";
            String reason = "";
            try {
                name = args[0];
            }
            catch(Exception e){
                cs.sendMessage(prefix + "Du hast keinen Spieler angegeben.");
                return true;
            }
            p = core.getServer().getPlayer(name);
            if(p == null){
                cs.sendMessage(prefix + "Dieser Spieler ist nicht online.");
                return true;
            }
            try {
                // With no args[1] the index access throws, and the catch kicks with the default
                // message.
                reason = prefix + args[1];
                for (int i = 2; i < args.length; i++) {
                    reason += " " + args[i];
                }

                p.kickPlayer(reason);
                return true;
            }
            catch(Exception e){
                reason = prefix + "Du wurdest gekickt!";
                p.kickPlayer(reason);
                return true;
            }
        }
        else {
            if(cs instanceof Player) {
                ((Player)cs).kickPlayer(prefix + "Versuche es erst garnicht!");
                core.broadcast(cs.getName() + " wollte versuchen zu bannen!");
            }
            return true;
        }
    }
}

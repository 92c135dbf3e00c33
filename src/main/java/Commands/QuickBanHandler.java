/*
 * Bans a player by name with the same checks in the same order as the quick kick handler: command
 * block refusal, then ChatClear.Use, then ChatClear.Ban plus operator status plus the *
 * permission. It uses the same argument layout, with args[0] as the player name. Instead of
 * kicking, it passes the target's UUID to BanHandler.ban. Unauthorised player senders are kicked
 * and the attempt is broadcast.
 */
package Commands;

import Handlers.BanHandler;

import Main.Core;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class QuickBanHandler {

    Core core;
    String prefix = "";
    boolean allowCmdBlocks = false;
    public QuickBanHandler(Core core){
        this.core = core;
        prefix = core.prefix;
        // prefix and allowCmdBlocks are read once here, so the handler keeps the values core had
        // at construction.
        allowCmdBlocks = core.allowCmdBlocks;
    }

    public boolean onCommand(CommandSender cs, org.bukkit.command.Command cmd, String label, String[] args) {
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
                // The reason is prefix plus args[1..] joined by spaces; {Steve, griefing, spawn}
                // gives prefix + "griefing spawn". A missing args[1] throws and falls through to
                // the default reason below.
                reason = prefix + args[1];
                for (int i = 2; i < args.length; i++) {
                    reason += " " + args[i];
                }
                // The result of BanHandler.ban is not checked, and the sender gets no message
                // either way.
                BanHandler.ban(p.getUniqueId().toString(),reason);
                return true;
            }
            catch(Exception e){
                BanHandler.ban(p.getUniqueId().toString(),prefix + "Du wurdest gebannt!");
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

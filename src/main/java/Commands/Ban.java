/*
 * Handles a ban command whose arguments start at index 1. With fewer than two arguments it opens
 * the ban GUI for the sender. Otherwise it looks up the named online player and stores a ban for
 * that player's UUID through BanHandler. Words from index 2 onward become the reason behind the
 * core prefix, and a default message is used when there are none.
 */
package Commands;

import Handlers.BanHandler;

import Main.Core;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Ban {
    private static Core core;

    public Ban(Core core) {
        this.core = core;

    }

    public void Handle(CommandSender cs, org.bukkit.command.Command cmd, String string, String sa[]) {
            if (sa.length < 2){
                // The cast needs a player sender, since the GUI is opened for that player.
                core.banGui.gui((Player)cs);
                return;
            }
            String p;
            try {
                p = sa[1];
            }
            catch(Exception e){
                cs.sendMessage(core.prefix + "Du hast keinen Spieler angegeben.");
                return;
    }

            Player pl = core.getServer().getPlayer(p);
            if(pl == null){
                cs.sendMessage(core.prefix + "Dieser Spieler ist nicht online.");
                return;
            }
            String reason;
            try {
                reason = sa[2];
            }
            catch(Exception e){
                BanHandler.ban(pl.getUniqueId().toString(),core.prefix + "Du wurdest gebannt!");
                cs.sendMessage(core.prefix + "Spieler " +  pl.getName() + " wurde gebannt.");
                return;
            }

            reason = core.prefix + sa[2];
            // current counts each element's index, so only words after sa[2] are appended; sa =
            // {x, Steve, hacking, with, fly} gives prefix + "hacking with fly".
            int current = -1;
            for(String s : sa){
                current++;
                if (current > 2){
                    reason += " "+s;
                }
            }
            if(BanHandler.ban(pl.getUniqueId().toString(), reason)) {
                cs.sendMessage(core.prefix + pl.getName() + " wurde gebannt.");
            }
            else{
                cs.sendMessage(core.prefix + pl.getName() + " konnte nicht gebannt werden.");
            }

        }
    }

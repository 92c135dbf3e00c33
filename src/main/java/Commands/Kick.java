/*
 * Handles a kick command with the same argument layout as the ban command. Fewer than two
 * arguments open the ban GUI. Otherwise the named online player is kicked with the words from
 * index 2 onward as the reason, or with a default message if there are none. Unlike a ban, the
 * reason gets a closing period when it lacks end punctuation.
 */
package Commands;

import Main.Core;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Kick {

Core core;
    public Kick(Core core){
        this.core = core;
    }

    public void Handle(CommandSender cs, org.bukkit.command.Command cmd, String s, String sa[]) {
        if (sa.length < 2){
            core.banGui.gui((Player)cs);
            return;
        }
        try{
            String p = sa[1];
        }
        catch(Exception e){
            cs.sendMessage(core.prefix + "Du hast keinen Spieler angegeben.");
            return;
        }
        String p = sa[1];
        Player pl = core.getServer().getPlayer(p);
        String reason;
        if(pl != null){
            try{
                String s2 = sa[2];
            }
            catch(Exception e){
                reason = core.prefix + "Du wurdest gekickt!";
                pl.kickPlayer(reason);
                return;
            }
        }
        if(pl == null){
            cs.sendMessage(core.prefix + "Dieser Spieler ist nicht online.");
            return;
        }
        else {
            reason = core.prefix + sa[2];
            // Joins sa[3] onward with spaces after sa[2]; {k, Steve, spam, links} yields prefix +
            // "spam links", which then becomes "spam links.".
            int current = -1;
            for(String st : sa){
                current++;
                if (current > 2){
                    reason += " "+st;
                }
            }
            // Append a period unless the reason already ends with punctuation
            String subbed = (reason.substring(reason.length()-1)).trim();
            if(!subbed.equalsIgnoreCase(".") && !subbed.equalsIgnoreCase("!") && !subbed.equalsIgnoreCase("?")){
                reason += ".";
            }
            pl.kickPlayer(reason);
        }
    }
}

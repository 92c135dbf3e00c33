package Handlers;

import Main.Core;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Ban bow and ban sword: a player hit by an arrow from the BanBow, or by the BanSword, is banned.
 */
public class onArrowEvents implements Listener {
	private final Core core;
	
	public onArrowEvents(Core core) {
		this.core = core;
	}
	
	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		if (!(e.getEntity() instanceof Player))
			return;
		Player p;
		String weapon;
		// The arrow case is checked first. For a bow, the item checked is whatever the shooter
		// holds when the arrow lands, not when it was fired.
		if (e.getDamager() instanceof Arrow && ((Arrow)e.getDamager()).getShooter() instanceof Player) {
			p = (Player)((Arrow)e.getDamager()).getShooter();
			weapon = "BanBow";
		} else if (e.getDamager() instanceof Player) {
			p = (Player)e.getDamager();
			weapon = "BanSword";
		} else {
			return;
		}
		// The display name marks the weapon, as /c banbow and /c bansword name it; both need the Bow permission.
		ItemStack hand = p.getItemInHand();
		if (hand == null || !hand.hasItemMeta() || !weapon.equals(hand.getItemMeta().getDisplayName()) || !p.hasPermission("ChatClear.Bow"))
			return;
		Player hit = (Player)e.getEntity();
		// Cancelling means the hit deals no damage before the ban.
		e.setCancelled(true);
		BanHandler.ban(hit.getUniqueId().toString(), Core.prefix+"Du wurdest gebannt!");
		p.sendMessage(Core.prefix+hit.getName()+" wurde gebannt!");
	}
}

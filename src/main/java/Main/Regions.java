/*
 * Keeps named cuboid block regions in memory, lets players define and manage them through
 * subcommands and a lead-item selection tool, and stops players without the bypass permission from
 * entering, placing or breaking blocks inside regions that do not list them. The two static corner
 * maps are filled by onCommand and onPlayerInteract and turned into Region objects stored in the
 * static regions map under their name. enable should run before the listeners fire, since it sets
 * core, loads each serialized .region file and merges the Base64-encoded JSON of authorized UUIDs
 * into those regions. disable writes each region back to its own .region file and rewrites that
 * JSON from the shared root object. The move, place and break listeners only guard regions whose
 * .region file exists on disk.
 */
package Main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Regions implements Listener{

	/**
	 * Pending selection corners, one per player, keyed by the Player object. They are set by the
	 * pos1/pos2 subcommands or by tool clicks, read by "create" and the sneaking tool click, and
	 * removed only by the tool-click path.
	 */
	private static HashMap<Player, Location> pos1 = new HashMap<Player, Location>();
	private static HashMap<Player, Location> pos2 = new HashMap<Player, Location>();

	/**
	 * Instances are written whole with Java serialization in disable and read back in enable, so
	 * these fields are the .region file format; the fixed serialVersionUID keeps stored files
	 * readable after recompiling as long as field changes stay compatible.
	 */
	public static class Region implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Entries are UUID strings. The list travels both inside the serialized region and in
		 * auths.json, and enable merges the JSON entries into it.
		 */
		List<String> authorizedMembers = new ArrayList<String>();	//List of UIDs authorized in the Region 

		String world;					//Name of the world
		String name;
		/**
		 * Containment checks assume x1 <= x2, y1 <= y2 and z1 <= z2; the constructor does not
		 * sort, so both callers pass a min corner and a max corner.
		 */
		int x1, y1, z1;
		int x2, y2, z2;

		/**
		 * Creates a new Region.
		 * @param p1prm Position 1 (Points have to be in the same world!)
		 * @param p2prm Position 2
		 * @param name Name of the Region
		 */
		public Region(Location p1prm, Location p2prm, String name) {
			//Transform locations into ints
			world = p1prm.getWorld().getName();
			// getBlockX floors, so a corner at x = 10.7 is stored as 10 and one at -0.5 as -1.
			x1 = p1prm.getBlockX();
			y1 = p1prm.getBlockY();
			z1 = p1prm.getBlockZ();

			x2 = p2prm.getBlockX();
			y2 = p2prm.getBlockY();
			z2 = p2prm.getBlockZ();
			this.name = name;
		}

		/**
		 * Authorizes the given UUID to be in the Region.
		 * @param uprm UUID to be authorized.
		 * @return always true.
		 */
		public boolean addAuthorized(UUID uprm) {
			// No duplicate check: adding the same UUID twice stores it twice, and remAuthorized
			// removes only one copy per call.
			authorizedMembers.add(uprm.toString());
			return true;
		}

		/**
		 * Authorizes the given Player to be in the Region.
		 * @param p Player to be authorized.
		 * @return always true.
		 */
		public boolean addAuthorized(Player p) {
			authorizedMembers.add(p.getUniqueId().toString());
			return true;
		}

		/**
		 * De-authorizes the given Player being in the Region.
		 * @param p Player to be de-authorized.
		 * @return always true.
		 */
		public boolean remAuthorized(Player p) {
			// List.remove drops the first equal string only, and the method returns true whether
			// or not the player was listed.
			authorizedMembers.remove(p.getUniqueId().toString());
			return true;
		}

		public String getName() {
			return name;
		}

		/**
		 * Returns the first corner of the Region.
		 * @return The first corner of the Region
		 */
		public Location getPosition1() {
			// The world is looked up by its stored name each time, so the Location refers to
			// whichever world is loaded under that name.
			return new Location(Bukkit.getWorld(world), x1, y1, z1);
		}

		/**
		 * Returns the second corner of the Region.
		 * @return The second corner of the Region
		 */
		public Location getPosition2() {
			return new Location(Bukkit.getWorld(world), x2, y2, z2);
		}

		/**
		 * Checks if a Player by UUID is authorized to be in the Region.
		 * @param uprm The UUID of the player.
		 * @return true if the UUID is authorized.
		 */
		public boolean isAuthorized(UUID uprm) {
			return authorizedMembers.contains(uprm.toString());
		}
	}

	/**
	 * The map key, not Region.name, names the region's file, the JSON entry and every lookup;
	 * rename changes only the key.
	 */
	private static HashMap<String, Region> regions = new HashMap<String, Region>();

	/**
	 * Paths are built relative to the working directory as plugins/<plugin name>/regions.
	 */
	private static String fls = System.getProperty("file.separator");
	/**
	 * Set by enable; rename and the three listeners read the plugin name from it.
	 */
	private static Core core = null;

	public static void enable(Core cre) {
		core = cre;
		File folder = null;
		try {
			// On the first run the folder is created and the method returns, so neither region
			// files nor auths.json are read and the data folder is not created yet.
			folder = new File("plugins"
					+ fls + cre.getDescription().getName() + fls
					+ "regions");
			if (!folder.exists()) {
				folder.mkdirs();
				return;
			}
		} catch (Exception ex) {
			Bukkit.getServer().getConsoleSender()
			.sendMessage(Core.prefix+"Fehler beim erstellen von Ordner regions!");
			return;
		}
		// The "data" subdirectory and any other file without the .region suffix are skipped by the
		// check below.
		for (File region : new File("plugins"
				+ fls + cre.getDescription().getName() + fls
				+ "regions").listFiles()) {
			if (region.getAbsolutePath().endsWith(".region")) {
				try (ObjectInputStream str = new ObjectInputStream(new FileInputStream(region))) {
					Region r = (Region) str.readObject();
					// The key is the file name without its trailing suffix, e.g. "spawn.region"
					// becomes "spawn".
					regions.put(region.getName().replaceAll("\\.region$", ""), r);
				} catch (Exception ex) {
					// A file that fails to deserialize is only reported; the remaining files still
					// load.
					Bukkit.getServer().getConsoleSender()
					.sendMessage(Core.prefix+"Fehler beim lesen von Region "+region.getName());
				}
			}
		}


		/*
		 * Ladet die Spieler die in einer Region berechtigt sind
		 */

		String pluginName = cre.getDescription().getName();
		File save = new File("plugins"
				+ fls + pluginName + fls + "regions" + fls + "data");

		if (!save.exists()) {
			save.mkdirs();
		}

		// A missing auths.json is created empty and nothing is merged.
		save = new File(save.getAbsolutePath() + fls + "auths.json");
		if (!save.exists()) {
			try {
				save.createNewFile();
			} catch (IOException e) {
				Bukkit.getConsoleSender().sendMessage(Core.prefix + "Fehler beim erstellen von "+save.getAbsolutePath());
			}
		} else {
			try (BufferedReader read = new BufferedReader(
					new InputStreamReader(new FileInputStream(save)));) {
				JSONParser parser = new JSONParser();

				StringBuilder b = new StringBuilder();
				StringBuilder b1 = new StringBuilder();
				String s = "";
				// Lines are joined without separators, so Base64 text split over several lines is
				// rejoined before decoding.
				while ((s = read.readLine()) != null) {
					b1.append(s);
				}

				// Each decoded byte becomes one char with a value of 0 to 255, which reproduces
				// ASCII JSON exactly.
				for (byte by : Base64.getDecoder().decode(b1.toString())) {
					b.append((char) by);
				}

				// The parsed object replaces root, so disable later writes back every key found
				// here, including keys for regions that no longer have a file.
				root = (JSONObject) parser
						.parse(b.toString());
				// Only regions loaded from .region files receive members; the JSON key must equal
				// the map key.
				for (String regionName : regions.keySet()) {
					Region r = regions.get(regionName);
					Bukkit.getConsoleSender()
					.sendMessage(
							Core.prefix
									+ "Loading authorized members for Region "
									+ regionName);
					try {
						// A region with no JSON entry gets null here, and iterating it throws into
						// the empty catch below, leaving that region's members unchanged.
						JSONArray a = ((JSONArray) root.get(regionName));

						for (Object o : a) {
							try {
								// A string that is not a valid UUID fails in UUID.fromString and
								// is skipped on its own by the inner catch.
								String uid = o.toString();

								// Skips UUIDs the serialized region already holds, so loading does
								// not duplicate them.
								if (!r.isAuthorized(UUID.fromString(uid))) {
									r.addAuthorized(UUID.fromString(uid));
								}
							} catch (Exception ex) {}
						}
					} catch (Exception ex) {}
				}
				Bukkit.getConsoleSender().sendMessage(
						Core.prefix + "Loaded authorized members!");
			} catch (Exception ex) {
				Bukkit.getConsoleSender()
				.sendMessage(Core.prefix + "Fehler beim lesen von "+save.getAbsolutePath());
			}
		}
	}

	/**
	 * Shared by enable and disable; it starts empty and is replaced when auths.json is parsed.
	 */
	private static JSONObject root = new JSONObject();

	public static void disable(Core cre) {
		String name = cre.getDescription().getName();
		for (String n : regions.keySet()) {
			// Each region is written to <key>.region, where the key is its map key, overwriting
			// any earlier content.
			File save = new File("plugins"
					+ fls + name + fls
					+ "regions" + fls + n + ".region");
			try {
				if (!save.exists()) {
					save.createNewFile();
				}
				ObjectOutputStream obj = new ObjectOutputStream(
						new FileOutputStream(save));
				obj.writeObject(regions.get(n));
				obj.close();
			} catch (Exception ex) {
				Bukkit.getServer().getConsoleSender()
				.sendMessage(Core.prefix+"Fehler beim schreiben der Datei "+save.getName()+".region!");
			}
		}

		/*
		 * Saves all authorized players in auths.json
		 */

		for (String regionName : regions.keySet()) {
			Region r = regions.get(regionName);
			List<String> authorizedUIDs = r.authorizedMembers;
			// The member list is copied into a fresh JSON array per region.
			JSONArray temparray = new JSONArray();

			for (String s : authorizedUIDs) {
				temparray.add(s);
			}

			// Overwrites the entry loaded at enable for this key; keys of deleted or renamed
			// regions stay in root and are written again.
			root.put(regionName, temparray);
		}
		File save = new File("plugins" + fls
				+ name + fls + "regions" + fls + "data");
		if (!save.exists()) {
			save.mkdirs();
		}
		save = new File(save.getAbsolutePath() + fls + "auths.json");
		if (!save.exists()) {
			try {
				save.createNewFile();
			} catch (IOException e) {
				Bukkit.getConsoleSender().sendMessage(Core.prefix + "Fehler beim erstellen von "+save.getAbsolutePath());
			}
		}
		try (BufferedWriter write = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(save)));) {

			// Written as a single Base64 line of the JSON text's bytes in the platform default
			// charset, the form enable decodes.
			write.write(Base64.getEncoder().encodeToString(
					root.toJSONString().getBytes()));
		} catch (Exception ex) {
			Bukkit.getConsoleSender()
			.sendMessage(Core.prefix + "Fehler beim speichern von "+save.getAbsolutePath());
		}
	}

	/**
	 * args[1] picks the subcommand and must exist; later indices hold its parameters. Each
	 * subcommand is a separate if on args[1], and all except "delete" ignore case.
	 */
	@SuppressWarnings("deprecation")
	public static void onCommand(Player p, String[] args, Core cre) {
		File folder = null, f = null;
		if (args[1].equalsIgnoreCase("pos1")) {
			// Stores the player's own current location, not a clicked block.
			pos1.put(p, p.getLocation());
			p.sendMessage(Core.prefix + "Position 1 gesetzt.");
		}

		if (args[1].equalsIgnoreCase("pos2")) {
			pos2.put(p, p.getLocation());
			p.sendMessage(Core.prefix + "Position 2 gesetzt.");
		}

		if (args[1].equalsIgnoreCase("wand")) {
			ItemStack t = new ItemStack(Material.BLAZE_ROD);
			p.getInventory().addItem(t);
		}

		if (args[1].equalsIgnoreCase("create")) {
			String name = "";
			try {
				// Any exception in this block, such as a missing args[2] or an unset corner, lands
				// in the outer catch and sends the missing-name message.
				name = args[2];
				folder = new File("plugins"
						+ fls + cre.getDescription().getName() + fls + "regions");
				f = new File(folder.getAbsolutePath() + fls
						+ name + ".region");
				// The file's canonical parent must be the regions folder, so a name like "../x" or
				// "a/b" is refused.
				if (!isInFolder(folder, f)) {
					p.sendMessage(Core.prefix + "Es trat ein Fehler auf.");
					return;
				}
				try {
					if (!folder.exists()) {
						folder.mkdirs();
					}
					// Creating the empty file now lets the listeners guard the region at once;
					// disable fills it with the serialized object later.
					if (!f.exists()) {
						f.createNewFile();
					}
				} catch (Exception ex) {
					p.sendMessage(Core.prefix + "Es trat ein Fehler auf.");
				}

				Location loc1 = pos1.get(p);
				Location loc2 = pos2.get(p);

				if (!(loc1.getWorld().getName().equals(loc2.getWorld().getName()))) {
					p.sendMessage(Core.prefix
							+ "Die zwei Punkte sind nicht in derselben Welt!");
					return;
				}
				// Normalises the corners to min and max per axis, e.g. (5,70,-3) and (1,64,8) give
				// (1,64,-3) and (5,70,8).
				Location l = new Location(loc1.getWorld(), Math.min(
						loc1.getBlockX(), loc2.getBlockX()), Math.min(
								loc1.getBlockY(), loc2.getBlockY()), Math.min(
										loc1.getBlockZ(), loc2.getBlockZ()));
				Location l2 = new Location(l.getWorld(), Math.max(loc1.getBlockX(),
						loc2.getBlockX()), Math.max(loc1.getBlockY(),
								loc2.getBlockY()), Math.max(loc1.getBlockZ(),
										loc2.getBlockZ()));

				Region r = new Region(l, l2, name);

				// Replaces any region already stored under the same name.
				regions.put(name, r);

				p.sendMessage(Core.prefix + "Region "+name+" wurde erstellt!");
			} catch (Exception ex) {
				p.sendMessage(Core.prefix+"Du hast keinen Namen für die Region angegeben.");
			}
		}

		// Matches only the exact lowercase word, since contentEquals is case-sensitive.
		if (args[1].contentEquals("delete")) {
			String name = "";
			try {
				name = args[2];
				// getRegion matches by substring and is used only for the existence check below;
				// removal uses the exact name.
				Region r = getRegion(name);
				f = new File("plugins"
						+ fls + cre.getDescription().getName() + fls
						+ "regions" + fls + name + ".region");
				if (!isInFolder(new File("plugins"
						+ fls + cre.getDescription().getName() + fls
						+ "regions"), f)) {
					p.sendMessage(Core.prefix + "Die angegebene Region "+ name +" existiert nicht!");
					return;
				}
				if (r == null) {
					if (!f.exists()) {
						p.sendMessage(Core.prefix + "Die angegebene Region "+ name +" existiert nicht!");
						return;
					}
				}
				// The map entry goes before the file check, so a region without a file leaves
				// memory even though the player is told it does not exist.
				regions.remove(name)	;
				if (!f.exists()) {
					p.sendMessage(Core.prefix + "Die angegebene Region "+ name +" existiert nicht!");
					return;
				}
				try {
					f.delete();
					p.sendMessage(Core.prefix + "Die Region "+ name +" wurde gelöscht.");
				} catch (Exception ex) {
					p.sendMessage(Core.prefix + "Fehler beim löschen der Datei "+f.getName()+"!");
					return;
				}
			} catch (Exception ex) {
				p.sendMessage(Core.prefix+"Du hast keine Region angegeben.");
			}
		}

		if (args[1].equalsIgnoreCase("addAuth")) {
			String name = "";
			Player toAdd = null;
			Region reg = null;
			String region = "";
			try {
				// A missing args[2] only sends a message; region stays empty and the lookup below
				// decides what happens next.
				region = args[2];
			} catch (Exception ex) {
				p.sendMessage(Core.prefix+"Du hast keine Region angegeben.");
			}
			reg = regions.get(region);
			if (reg == null) {
				p.sendMessage(Core.prefix+"Diese Region existiert nicht!");
				return;
			}
			try {
				name = args[3];
			} catch (Exception ex) {
				p.sendMessage(Core.prefix+"Du hast keinen Spieler angegeben.");
				return;
			}
			// Only players currently online can be added, since the lookup is by name among online
			// players.
			toAdd = Bukkit.getPlayer(name);
			if (toAdd == null) {
				p.sendMessage(Core.prefix+"Dieser Spieler ist nicht online.");
				return;
			}
			if (reg.addAuthorized(toAdd)) {
				p.sendMessage(Core.prefix+toAdd.getName()+" erfolgreich Autorisiert!");
			} else {
				p.sendMessage(Core.prefix+toAdd.getName()+" konnte nicht autorisiert werden!");
			}
		}

		if (args[1].equalsIgnoreCase("remAuth")) {
			String name = "";
			Player toAdd = null;
			Region reg = null;
			String region = "";
			try {
				region = args[2];
			} catch (Exception ex) {
				p.sendMessage(Core.prefix+"Du hast keine Region angegeben.");
			}
			// Same argument handling as addAuth: a missing region sends both messages, a missing
			// player stops after one.
			reg = regions.get(region);
			if (reg == null) {
				p.sendMessage(Core.prefix+"Diese Region existiert nicht!");
				return;
			}
			try {
				name = args[3];
			} catch (Exception ex) {
				p.sendMessage(Core.prefix+"Du hast keinen Spieler angegeben.");
				return;
			}
			toAdd = Bukkit.getPlayer(name);
			if (toAdd == null) {
				p.sendMessage(Core.prefix+"Dieser Spieler ist nicht online.");
				return;
			}
			if (reg.remAuthorized(toAdd)) {
				p.sendMessage(Core.prefix+toAdd.getName()+" erfolgreich de-autorisiert!");
			} else {
				p.sendMessage(Core.prefix+toAdd.getName()+" konnte nicht de-autorisiert werden!");
			}
		}
		// Names come out in HashMap iteration order, which is not defined.
		if (args[1].equalsIgnoreCase("list") || args[1].equalsIgnoreCase("l")) {
			p.sendMessage(Core.prefix+"=====Regionen=====");
			for (String name : regions.keySet()) {
				p.sendMessage(name);
			}
		}
		// Every region containing the player is reported, so overlapping regions each produce a
		// message.
		if (args[1].equalsIgnoreCase("isregion")) {
			boolean is = false;
			Location loc = p.getLocation();
			for (String name : regions.keySet()) {
				Region r = regions.get(name);
				Location p1 = r.getPosition1();
				Location p2 = r.getPosition2();
				// Bounds are inclusive on all axes, matching the block listeners, in the region's world.
				if (loc.getWorld().getName().equals(r.world) && (p1.getBlockX() <= loc.getBlockX() && p2.getBlockX() >= loc.getBlockX()) && (p1.getBlockY() <= loc.getBlockY() && p2.getBlockY() >= loc.getBlockY()) && (p1.getBlockZ() <= loc.getBlockZ() && p2.getBlockZ() >= loc.getBlockZ())) {
					p.sendMessage(Core.prefix+"Du bist in einer Region namens: "+r.getName());
					is = true;
				}
				// Both corners of every region checked are printed to the server console.
				System.out.println(p1);
				System.out.println(p2);

			}
			if (!is) {
				p.sendMessage(Core.prefix+"Du bist in keiner Region.");
			}
		}
		if (args[1].equalsIgnoreCase("showauths")) {
			String name = "";
			try {
				name = args[2];
			} catch (Exception ex) {
				p.sendMessage(Core.prefix+"Du hast keine Region angegeben.");
				return;
			}
			Region reg = regions.get(name);
			if (reg == null) {
				p.sendMessage(Core.prefix+"Die Region "+name+" existiert nicht.");
				return;
			}
			p.sendMessage(Core.prefix+"Authorisierte Spieler der Region "+name);
			for (String uid : reg.authorizedMembers) {
				// Entries are UUID strings, so each is parsed back to look up the player's last
				// known name.
				OfflinePlayer offp = Bukkit.getOfflinePlayer(UUID.fromString(uid));
				p.sendMessage(offp.getName());
				p.sendMessage("§6     UID: "+uid);
			}
		}
		if (args[1].equalsIgnoreCase("tool")) {
			// The interact handler reacts to any lead, not only one carrying this display name.
			ItemStack tool = new ItemStack(Material.LEASH);
			ItemMeta meta = tool.getItemMeta();
			meta.setDisplayName("CS Regions Tool");
			tool.setItemMeta(meta);
			p.getInventory().addItem(tool);
		}
		if(args[1].equalsIgnoreCase("rename")) {
			String name = "", newname = "";
			try {
				name = args[2];
			} catch(Exception ex) {
				p.sendMessage(Core.prefix + "Du hast keine Region angegeben!");
				return;
			}
			try {
				newname = args[3];
			} catch(Exception ex) {
				p.sendMessage(Core.prefix + "Du hast keinen neuen Namen angegeben!");
				return;
			}
			Region reg = regions.get(name);
			if(reg == null) {
				p.sendMessage(Core.prefix + "Die Region "+name+" existiert nicht.");
				return;
			}
			// The target file must not exist yet; the region keeps its old stored name field and
			// its file is moved to the new name.
			File toDel = new File("plugins"
					+ fls + core.getDescription().getName() + fls + "regions" + fls + newname + ".region");
			if (!isInFolder(new File("plugins"
					+ fls + core.getDescription().getName() + fls + "regions"), toDel)) {
				p.sendMessage(Core.prefix + "Es trat ein Fehler auf.");
				return;
			}
			if(toDel.exists()) {
				p.sendMessage(Core.prefix + "Dieser Name ist bereits vergeben.");
					return;
			}
			// Only the map key moves; Region.name keeps the old value.
			regions.remove(name);
			regions.put(newname, reg);
			// If the old file is missing, the region still moves to the new key but the listeners
			// skip it until disable writes the new file.
			new File("plugins"
					+ fls + core.getDescription().getName() + fls + "regions" + fls + name + ".region").renameTo(toDel);
			p.sendMessage(Core.prefix + "Region "+name+" erfolgreich umbenannt in "+newname);
		}
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first; an IOException
	 * counts as outside.
	 */
	private static boolean isInFolder(File folder, File f) {
		try {
			File parent = f.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(folder.getCanonicalFile());
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Returns the first key containing name as a substring, in HashMap order, e.g. "spa" matches
	 * "spawn"; an empty name matches any key.
	 */
	private static Region getRegion(String name) {
		for (String n : regions.keySet()) {
			if (n.contains(name)) {
				return regions.get(n);
			}
		}
		return null;
	}

	/**
	 * Only players with ChatClear.Regions use the tool, and only left clicks on a block with a
	 * lead in hand count.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (!e.getPlayer().hasPermission("ChatClear.Regions")) {
			return;
		}
		Player p = e.getPlayer();
		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			ItemStack itm = p.getItemInHand();
			if (itm != null) {
				if (itm.getType().equals(Material.LEASH)) {
					// Cancelling keeps the click from acting on the block.
					e.setCancelled(true);
					// Successive clicks set corner 1, then corner 2, then either create a region
					// while sneaking or reset both; a corner set by the pos1/pos2 subcommands
					// counts as already set.
					if (!pos1.containsKey(p)) {
						pos1.put(p, e.getClickedBlock().getLocation());
						p.sendMessage(Core.prefix + "Position 1 gesetzt!");
					} else if (!pos2.containsKey(p)) {
						pos2.put(p, e.getClickedBlock().getLocation());
						p.sendMessage(Core.prefix + "Position 2 gesetzt!");
					} else {
						/*
						 * Create Region-File
						 */
						if (p.isSneaking()) {
							File folder = null, f = null;
							folder = new File("plugins"
									+ fls + core.getDescription().getName() + fls
									+ "regions");
							// The automatic name uses the count of all entries in the folder,
							// including the data directory, e.g. three entries give
							// "region3.region"; a number already taken counts on.
							int number = folder.listFiles().length;
							// Starts at the folder's entry count and counts up until a free name
							// is found.
							do {
								f = new File(folder.getAbsolutePath() + fls
										+ "region" + number++ + ".region");
							} while (f.exists());
							try {
								if (!folder.exists()) {
									folder.mkdirs();
								}
								if (!f.exists()) {
									f.createNewFile();
								}
							} catch (Exception ex) {
								p.sendMessage(Core.prefix + "Es trat ein Fehler auf.");
							}

							Location loc1 = pos1.get(p);
							Location loc2 = pos2.get(p);

							if (!(loc1.getWorld().getName().equals(loc2
									.getWorld().getName()))) {
								p.sendMessage(Core.prefix
										+ "Die zwei Punkte sind nicht in derselben Welt!");
								return;
							}
							Location l = new Location(loc1.getWorld(), Math.min(
									loc1.getBlockX(), loc2.getBlockX()), Math.min(
											loc1.getBlockY(), loc2.getBlockY()), Math.min(
													loc1.getBlockZ(), loc2.getBlockZ()));
							Location l2 = new Location(l.getWorld(), Math.max(loc1.getBlockX(),
									loc2.getBlockX()), Math.max(loc1.getBlockY(),
											loc2.getBlockY()), Math.max(loc1.getBlockZ(),
													loc2.getBlockZ()));

							// Region.name receives the full file name with its suffix, while the
							// map key below has the suffix removed, e.g. "region3.region" is
							// stored as "region3".
							Region r = new Region(l, l2, f.getName());

							regions.put(f.getName().replaceAll(".region", ""), r);

							p.sendMessage(Core.prefix + "Region "+f.getName().replaceAll(".region", "")+" wurde erstellt!");

							// A world mismatch returns before this point, keeping both corners and
							// the empty file already created.
							pos1.remove(p);
							pos2.remove(p);
							p.sendMessage(Core.prefix + "Positionen zurückgesetzt!");
						} else {
							pos1.remove(p);
							pos2.remove(p);
							p.sendMessage(Core.prefix + "Positionen zurückgesetzt!");
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Holders of ChatClear.AuthorizedRegions bypass every region check in this handler.
		if (e.getPlayer().hasPermission("ChatClear.AuthorizedRegions")) {
			return;
		}
		Location to = e.getTo();
		for (String n : regions.keySet()) {
			File f = new File("plugins"
					+ fls + core.getDescription().getName() + fls
					+ "regions" + fls + n + ".region");
			// Skips a region that has no file yet.
			if (!f.exists()) {
				continue;
			}
			Region region = regions.get(n);
			if (!to.getWorld().getName()
					.equals(region.world)) {
				continue;
			}
			Location pt1 = region.getPosition1();
			Location pt2 = region.getPosition2();
			int x, y, z;
			x = to.getBlockX();
			y = to.getBlockY();
			z = to.getBlockZ();
			// Like the block listeners, these comparisons are inclusive.
			if (x >= pt1.getX() && x <= pt2.getX()) {
				if (z >= pt1.getZ() && z <= pt2.getZ()) {
					if (y >= pt1.getY() && y <= pt2.getY()) {
						// Every region containing the target is checked, so a player missing from
						// several overlapping regions gets one message per region.
						if (!region.isAuthorized(e.getPlayer().getUniqueId())) {
							e.setCancelled(true);
							e.getPlayer()
							.sendMessage(
									Core.prefix
									+ "Du hast keine Berechtigung diese Zone zu betreten!");
							Player p = e.getPlayer();
							// Pushes the player against their facing direction at its unit length
							// after cancelling the move, away from the region.
							p.setVelocity(p.getLocation().getDirection().multiply(-1.0));
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		// Same bypass permission as entering; all three listeners share it.
		if (e.getPlayer().hasPermission("ChatClear.AuthorizedRegions")) {
			return;
		}
		Location to = e.getBlock().getLocation();
		for (String n : regions.keySet()) {
			File f = new File("plugins"
					+ fls + core.getDescription().getName() + fls
					+ "regions" + fls + n + ".region");
			if (!f.exists()) {
				continue;
			}
			Region region = regions.get(n);
			if (!to.getWorld().getName()
					.equals(region.world)) {
				continue;
			}
			Location pt1 = region.getPosition1();
			Location pt2 = region.getPosition2();
			int x, y, z;
			x = to.getBlockX();
			y = to.getBlockY();
			z = to.getBlockZ();
			// Each axis check skips the region once the block lies outside; the axis order does
			// not change the result.
			if (y < pt1.getY() || y > pt2.getY()) {
				continue;
			}
			if (x < pt1.getX() || x > pt2.getX()) {
				continue;
			}
			if (z < pt1.getZ() || z > pt2.getZ()) {
				continue;
			}
			// Only members listed for this region may place blocks inside its box.
			if (!region.isAuthorized(e.getPlayer().getUniqueId())) {
				// The event stays cancelled if any containing region does not list the player,
				// even when another containing region lists them.
				e.setCancelled(true);
				e.getPlayer().sendMessage(Core.prefix+"Du hast keine Berechtigung in dieser Zone zu bauen!");
			}
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		// Mirrors onBlockPlace: same bypass permission, file-exists filter and inclusive box test.
		if (e.getPlayer().hasPermission("ChatClear.AuthorizedRegions")) {
			return;
		}
		Location to = e.getBlock().getLocation();
		for (String n : regions.keySet()) {
			File f = new File("plugins"
					+ fls + core.getDescription().getName() + fls
					+ "regions" + fls + n + ".region");
			if (!f.exists()) {
				continue;
			}
			Region region = regions.get(n);
			if (!to.getWorld().getName()
					.equals(region.world)) {
				continue;
			}
			Location pt1 = region.getPosition1();
			Location pt2 = region.getPosition2();
			int x, y, z;
			x = to.getBlockX();
			y = to.getBlockY();
			z = to.getBlockZ();
			if (y < pt1.getY() || y > pt2.getY()) {
				continue;
			}
			if (x < pt1.getX() || x > pt2.getX()) {
				continue;
			}
			if (z < pt1.getZ() || z > pt2.getZ()) {
				continue;
			}
			// Breaking, like placing, is denied with the build message in each containing region
			// that does not list the player.
			if (!region.isAuthorized(e.getPlayer().getUniqueId())) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Core.prefix+"Du hast keine Berechtigung in dieser Zone zu bauen!");
			}
		}
	}

}

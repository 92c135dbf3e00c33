/*
 * Acts as the plugin's entry point and command hub for chat moderation. onEnable reads the config
 * into static fields and loads the banned-word list from a Base64-encoded JSON file. It then
 * creates the handlers, registers the listeners, rewrites a Base64-encoded command list and
 * compares the installed version with the one reported by Updater. onCommand sends the ck and cb
 * labels to the quick handlers and every /chat or /c subcommand through a chain of checks on
 * args[0], keeping per-player toggles in the plugin config under UUID keys. onDisable shuts the
 * handlers down, saves the config and writes the in-memory word list back, which the static
 * getBadWords and removeBadWord share with other classes.
 */
package Main;

import Commands.Ban;
import Commands.Kick;
import Commands.KickHandlerQuick;
import Commands.QuickBanHandler;
import Commands.tban;

import GUI.BanGui;
import GUI.MuteGui;
import GUI.Settings;
import GUI.UnBanGui;
import GUI.helpgui;
import GUI.timeGUI;
import GUI.wordgui;

import Handlers.BanHandler;
import Handlers.MuteHandle;
import Handlers.StrikeHandles;
import Handlers.onArrowEvents;
import Handlers.onChat;
import Handlers.onCommandPreProcess;
import Handlers.onJoinHandle;
import Handlers.onSignChange;

import Threads.Updater;
import Threads.banThread;

import init.ConfigReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Core extends JavaPlugin implements Listener {
	
	/**
	 * Stays null until onEnable assigns the server's console sender, so any code that messages the
	 * console must run after enabling.
	 */
	public ConsoleCommandSender console = null;
	
	/**
	 * Built with this plugin at construction; its read() must return at least four strings,
	 * because onEnable indexes 0 to 3 without checking.
	 */
	public final ConfigReader configurer = new ConfigReader(this);
	
	/**
	 * These are static so other classes can read them without a Core reference; they are filled
	 * from config values 0, 1 and 2 in onEnable. prefix starts nearly every message, and msg is a
	 * template whose {0} and {1} placeholders are filled by the msg subcommand.
	 */
	public static String prefix;
	public static String spy;
	public static String msg;
	
	public final Settings gui = new Settings(this);
	
	/**
	 * Starts true on each load and is flipped by /c chat; it is not written to the config.
	 */
	public boolean chatActive = true;
	
	private final Kick KickC = new Kick(this);
	private final Ban BanC = new Ban(this);
	
	public final MuteGui mgui = new MuteGui(this);
	
	public final BanGui banGui = new BanGui(this);
	
	private final onSignChange sign = new onSignChange(this);
	
	public final UnBanGui ubg = new UnBanGui(this);
	
	/**
	 * Set from config value 3 in onEnable; when false, /c run from a command block is refused and
	 * reported.
	 */
	public boolean allowCmdBlocks;
	public boolean checkCmdBlocks;
	
	/**
	 * The "/" default is replaced in onEnable by the system file separator, which is then used to
	 * build the paths of the files in the plugin folder.
	 */
	public String fls = "/";
	
	public boolean removeCmdBlocks;
	
	public timeGUI tgui = new timeGUI(this);
	public tban timeban = new tban(this);

	public helpgui hgui = new helpgui(this);
	
	/**
	 * Unlike the handlers created where they are declared, these two are assigned only in
	 * onEnable, so the ck and cb routes in onCommand depend on enabling having run.
	 */
	public QuickBanHandler qbh = null;
	public KickHandlerQuick khq = null;
	
	private onChat chatHandle = new onChat(this);
	
	public onArrowEvents arrowHandler = new onArrowEvents(this);
	
	/**
	 * Static and shared, so every caller works on one GUI instance; it is registered as a listener
	 * in onEnable.
	 */
	private static wordgui wordsgui = new wordgui();
	
	/**
	 * Holds the banned words in memory: onEnable replaces it with the parsed file contents,
	 * commands and removeBadWord change it in place, and onDisable writes it back.
	 */
	private static JSONArray wordsRoot = new JSONArray();
	
	/**
	 * Assigned in onEnable and reused by onDisable as the save target, so both methods read and
	 * write the same path.
	 */
	private static File words = null;
	
	/**
	 * Keyed by the Player object. A player with no entry counts as having team chat off, so the
	 * first toggle turns it on.
	 */
	public static HashMap<Player, Boolean> teamchaton = new HashMap<>();
	
	/**
	 * The order of steps matters: console and fls must be set before the first message or path is
	 * built, and the config must be read before prefix is used in error messages.
	 */
	public void onEnable() {
		
		console = getServer().getConsoleSender();
		
		fls = System.getProperty("file.separator");
		
		// Index 3 is compared with equals, which is case-sensitive, so "true" enables command
		// blocks while "TRUE" or "yes" leave them disabled.
		String[] values = this.configurer.read();
		
		prefix = values[0];
		spy = values[1];
		msg = values[2];
		
		if (values[3].equals("true")) {
			allowCmdBlocks = true;
		} else {
			allowCmdBlocks = false;
		}
		
		// The path is relative to the server's working directory, for example plugins/<plugin
		// name>/BadWords.json.
		words = new File("plugins"+fls+this.getDescription().getName()+fls+"BadWords.json");
		if (!words.exists()) {
			try {
				// createNewFile throws if the plugin folder does not exist yet; the catch then
				// only reports it. In both cases wordsRoot stays empty.
				words.createNewFile();
			} catch (Exception ex) {
				console.sendMessage(prefix+"Fatal error occured whilst generating important words File!");
			}
		} else {
			try {
				// An existing but empty file decodes to an empty string, which the parser rejects;
				// the catch reports it and the list stays empty.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(words)))) {
					JSONParser parser = new JSONParser();
					StringBuilder encoded = new StringBuilder();
					
					String s = "";
					
					while ((s = reader.readLine()) != null) {
						encoded.append(s);
					}
					
					// The file holds the whole array as one Base64 string, so all lines are joined
					// before decoding, and the decoded bytes are read as UTF-8 before parsing.
					// This replaces the empty array set at class load; if reading or parsing
					// fails, the empty list stays and onDisable writes it back out.
					wordsRoot = (JSONArray)parser.parse(new String(Base64.getDecoder().decode(encoded.toString()), StandardCharsets.UTF_8));
				}
			} catch (Exception ex) {
				console.sendMessage(prefix+"Fatal error occured whilst reading BadWords.json!");
			}
		}
		
		khq = new KickHandlerQuick(this);
		qbh = new QuickBanHandler(this);
		
		// Runs banThread once on the main server thread after a delay of two server ticks, not on
		// a separate thread.
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new banThread(this), 2L);
		
		// Each listener is registered against this plugin so Bukkit routes its events; this class
		// registers itself too because it implements Listener.
		this.getServer().getPluginManager().registerEvents(gui, this);
		this.getServer().getPluginManager().registerEvents(new onCommandPreProcess(this), this);
		this.getServer().getPluginManager().registerEvents(new onJoinHandle(this), this);
		this.getServer().getPluginManager().registerEvents(chatHandle, this);
		this.getServer().getPluginManager().registerEvents(banGui, this);
		this.getServer().getPluginManager().registerEvents(ubg, this);
		this.getServer().getPluginManager().registerEvents(sign, this);
		this.getServer().getPluginManager().registerEvents(tgui, this);
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getServer().getPluginManager().registerEvents(hgui, this);
		this.getServer().getPluginManager().registerEvents(mgui, this);
		this.getServer().getPluginManager().registerEvents(arrowHandler, this);
		this.getServer().getPluginManager().registerEvents(wordsgui, this);
		this.getServer().getPluginManager().registerEvents(new Regions(), this);
		
		// BanHandler and MuteHandle are set up through their constructors, while StrikeHandles and
		// Regions use static enable calls; each one's matching disable call runs in onDisable.
		new BanHandler(this);
		new MuteHandle(this);
		StrikeHandles.enable(this);
		Regions.enable(this);
		
		// Commands.json is rewritten on every enable, because FileOutputStream truncates the
		// existing contents.
		File f = new File("plugins"+fls+this.getDescription().getName()+fls+"Commands.json");
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
			
			// The root object holds two usage pages under the keys 0 and 1, with nine entries on
			// each page.
			JSONObject root = new JSONObject();
			JSONArray cmd1 = new JSONArray();
			JSONArray cmd2 = new JSONArray();
			
			cmd1.add("/c help [page]");
			cmd1.add("/c settings");
			cmd1.add("/c pm");
			cmd1.add("/c spy");
			cmd1.add("/c chat");
			cmd1.add("/c msg <Spieler> <Nachricht>");
			cmd1.add("/c ban (<Spieler> [Grund])");
			cmd1.add("/c tban (<Spieler> <Sekunden> [Grund])");
			cmd1.add("/c kick (<Spieler> [Grund])");
			root.put(0, cmd1);
			
			cmd2.add("/c clear [@override]");
			cmd2.add("/c unban <Spieler>");
			cmd2.add("/c broadcast <Nachricht>");
			cmd2.add("/c banbow");
			cmd2.add("/c bansword");
			cmd2.add("/c mute (<Spieler> <Sekunden> [Grund])");
			cmd2.add("/c demute/unmute <Spieler>");
			cmd2.add("/c words <Wort/remove [Wort]");
			cmd2.add("/c de/strike <Spieler>");
			root.put(1, cmd2);
			
			// The JSON text is turned into bytes with the platform default charset and then
			// Base64-encoded into a single line.
			writer.write(Base64.getEncoder().encodeToString(root.toJSONString().getBytes()));
			
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		console.sendMessage(prefix+"[Updater] Checking for updates...");
		
		// Only getLatestName and getLatestFileLink of the updater are used below, to compare
		// versions and to show where the newer file is.
		Updater u = new Updater(this, 264761, getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
		
		// Letters and spaces are stripped and the versions split at their dots, e.g. "v1.10" gives
		// 1 and 10, which are then compared as integers one after another; a missing part is 0.
		String[] latest = u.getLatestName().replaceAll("[a-zA-Z ]", "").split("\\.");
		String[] thisv = this.getDescription().getVersion().replaceAll("[a-zA-Z ]", "").split("\\.");
		
		boolean newer = false;
		
		// A part with no digits, or too many digits for an int, fails to parse; that case
		// counts as up to date.
		try {
			// Example: installed "1.2" against latest "1.10" gives [1,2] and [1,10]. At index 0
			// both are 1; at index 1, 2 < 10, so newer is true. With "1.2.1" against "1.2", index
			// 2 compares 1 with 0 and newer stays false.
			for (int i = 0; i < Math.max(thisv.length, latest.length); i++) {
				int a = i < thisv.length ? Integer.parseInt(thisv[i]) : 0;
				int b = i < latest.length ? Integer.parseInt(latest[i]) : 0;
				if (a != b) {
					newer = a < b;
					break;
				}
			}
		} catch (Exception ex) {
			newer = false;
		}
		
		if (newer) {
			console.sendMessage(prefix+"[Updater] You have a older version of CleanServer! Latest version: "+u.getLatestFileLink());
		} else {
			console.sendMessage(prefix+"[Updater] You have the latest version of CleanServer!");
		}
	
	}
	
	/**
	 * The shutdown steps run in a fixed order: the handlers are disabled, then the config and the
	 * word list are saved.
	 */
	public void onDisable() {
		
		try {
			// Blocks the calling thread for one second before any shutdown work; an interruption
			// is ignored.
			Thread.sleep(1000);
		} catch (Exception e) {}
		
		Regions.disable(this);
		
		BanHandler.disable();
		MuteHandle.disable();
		StrikeHandles.disable();
		// Persists the in-memory config, including the spy and receivePMs toggles that onCommand
		// changes without saving.
		this.saveConfig();
		
		// Uses the same Base64-over-UTF-8 encoding that onEnable decodes, so the file round-trips.
		// FileOutputStream replaces the whole previous contents.
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(words)))) {
			writer.write(Base64.getEncoder().encodeToString(wordsRoot.toJSONString().getBytes(StandardCharsets.UTF_8)));
		} catch (Exception ex) {
			console.sendMessage(prefix+"A fatal error occured whilst saving BadWords.json!");
		}
		
	}
	
	/**
	 * Delivers the text only to online players who have ChatClear.broadcast and whose config key
	 * "<uuid>.spy" is true; a missing key reads as false. The local msg and spy shadow the static
	 * fields of the same names.
	 */
	public void broadcast (String message) {
		String msg = prefix+message;
		for (Player p: this.getServer().getOnlinePlayers()) {
			if (p.hasPermission("ChatClear.broadcast")) {
				boolean spy = getConfig().getBoolean(p.getUniqueId().toString()+".spy");
				if (spy == true) {
					p.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Returns false only for commands other than ck, cb, chat and c, which lets Bukkit show their
	 * usage text. Every /chat or /c path returns true.
	 */
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
		// These labels are checked before the command-block and ChatClear.Use checks, so the quick
		// handlers apply their own rules.
		if (label.equalsIgnoreCase("ck")) {
			return this.khq.onCommand(sender, cmd, label, args);
		} else if (label.equalsIgnoreCase("cb")) {
			return this.qbh.onCommand(sender, cmd, label, args);
		}
		if (cmd.getName().equalsIgnoreCase("chat") || cmd.getName().equalsIgnoreCase("c")) {
			//Check if sender is a CommandBlock
			if(sender.getClass().getName().toLowerCase().contains("craftblockcommandsender")){
				//Command block Use detected
				if (!this.allowCmdBlocks) {
					broadcast("Es wurde ein Befehlsblock mit ChatClear ausgefuehrt!");
					console.sendMessage(prefix+"Es wurde ein Befehlsblock mit ChatClear ausgefuehrt!");
					return true;
				}
			}
			if (sender.hasPermission("ChatClear.Use")) {
				// With no arguments a player gets help page 0; a console sender gets an error
				// message.
				if (args.length == 0) {
					if (!(sender instanceof Player)) {
						sender.sendMessage(prefix+"Du bist kein Spieler!");
						return true;
					}
					Player p = (Player)sender;
					hgui.gui(p, 0);
				}
				// The subcommand checks are separate if statements rather than else-ifs. A branch
				// without a return falls through the remaining string comparisons to the final
				// return true.
				if (args.length > 0) {
					if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("cmds")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(prefix+"Du bist kein Spieler.");
							return true;
						}
						
						Player p = (Player)sender;
						if (!p.hasPermission("ChatClear.Help")) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						// A missing or non-numeric page falls back to page 0: "/c help 2" opens
						// page 2 and "/c help x" opens page 0. Numbers are passed on without a
						// range check.
						try {
							Integer.parseInt(args[1]);
						} catch (Exception e) {
							hgui.gui(p, 0);
							return true;
						}
						int page = Integer.parseInt(args[1]);
						this.hgui.gui(p, page);
					}
					if (args[0].equalsIgnoreCase("mute")) {
						// A sender passes with the node, with op, or with "*"; otherwise a player
						// is kicked, and the attempt is reported to spying staff in both cases.
						if (sender.hasPermission("ChatClear.Mute") || sender.isOp() || sender.hasPermission("*")) {
							//OK
						} else {
							if (sender instanceof Player) {
								((Player)sender).kickPlayer(prefix+"Versuch es erst garnicht!");
							}
							broadcast(sender.getName()+" wollte versuchen zu muten!");
							return true;
						}
						Player toMute;
						try {
							toMute = this.getServer().getPlayer(args[1]);
						} catch (ArrayIndexOutOfBoundsException ex) {
							//Nicht angegeben
							sender.sendMessage(prefix+"Du hast keinen Spieler angegeben.");
							return true;
						}
						if (toMute == null) {
							//Nicht online
							sender.sendMessage(prefix+"Dieser Spieler ist nicht online.");
							return true;
						}
						// A missing or non-numeric duration leaves the value at 0, which is passed
						// on to MuteHandle unchanged.
						int time = 0;
						try {
							time = Integer.parseInt(args[2]);
						} catch (Exception e) {
							//Nicht angegeben
						}
						try {
							//Grund angegeben
							String reason = prefix+args[3];
							for (int i = 4; i < args.length; i++) {
								reason += " "+args[i];
							}
							MuteHandle.mute(toMute.getUniqueId().toString(), reason, time);
						} catch (Exception ex) {
							//Grund nicht angegeben
							MuteHandle.mute(toMute.getUniqueId().toString(), "Du wurdest gemutet!", time);
						}
						// The confirmation echoes the name as typed, not the name of the resolved
						// player.
						sender.sendMessage(prefix+args[1]+" wurde gemutet!");
						return true;
					}
					if (args[0].equalsIgnoreCase("words")) {
						if (!sender.hasPermission("ChatClear.Words")) {
							sender.sendMessage(prefix+"Du hast nicht genügend Rechte!");
							return true;
						}
						// "/c words" alone prints the help. "remove" or "rem" removes a word, or
						// opens the GUI when no word follows. Any other argument is added as a new
						// banned word.
						String c = "";
						try {
							c = args[1];
						} catch (Exception ex) {
							sender.sendMessage(prefix+"§c/c words [Wort] §b-> §fErstellt ein verbotenes Wort.");
							sender.sendMessage(prefix+"§c/c words remove §b-> §fÖffnet die Entfernungsgui zum entfernen von verbotenen Wörtern.");
							sender.sendMessage(prefix+"§c/c words remove <Wort> §b-> §fEntfernt verbotenes Wort <Wort>.");
							return true;
						}
						
						if (c.equalsIgnoreCase("remove") || c.equalsIgnoreCase("rem")) {
							try {
								String word = args[2];
								// contains and remove use equals, so matching is case-sensitive,
								// and remove takes out only the first equal entry.
								if (wordsRoot.contains(word)) {
									wordsRoot.remove(word);
									sender.sendMessage(prefix+args[2]+" erfolgreich entfernt.");
								} else {
									sender.sendMessage(prefix+args[2]+" ist kein verbotenes Wort.");
								}
							} catch (Exception ex) {
								if (sender instanceof Player) {
									wordsgui.gui((Player)sender);
								} else {
									sender.sendMessage(prefix+"Du bist kein Spieler.");
									return true;
								}
							}
						} else {
							try {
								// No duplicate check is made, so the same word can be added twice.
								// The change lives in memory until onDisable saves it.
								wordsRoot.add(c);
								sender.sendMessage(prefix+c+" erfolgreich hinzugefügt.");
							} catch (Exception ex) {
								sender.sendMessage(prefix+c+" konnte nicht hinzugefügt werden.");
							}
						}
					}
					if (args[0].equalsIgnoreCase("demute") || args[0].equalsIgnoreCase("unmute")) {
						if (sender.hasPermission("ChatClear.Demute") || sender.isOp() || sender.hasPermission("*")) {
							//OK
						} else {
							if (sender instanceof Player) {
								((Player)sender).kickPlayer(prefix+"Versuch es erst garnicht!");
							}
							broadcast(sender.getName()+" wollte versuchen zu entmuten!");
							return true;
						}
						Player toUnmute;
						try {
							toUnmute = Bukkit.getPlayer(args[1]);
						} catch (ArrayIndexOutOfBoundsException ex) {
							//Nicht angegeben
							sender.sendMessage(prefix+"Du hast keinen Spieler angegeben.");
							return true;
						}
						if (toUnmute == null) {
							//Nicht online
							sender.sendMessage(prefix+"Dieser Spieler ist nicht online.");
							return true;
						}
						// Checking isMuted first keeps players who are online but not muted from
						// being passed to demute.
						if (!MuteHandle.isMuted(toUnmute.getUniqueId().toString())) {
							//Nicht gemutet
							sender.sendMessage(prefix+"Dieser Spieler ist nicht gemutet.");
							return true;
						}
						MuteHandle.demute(toUnmute.getUniqueId().toString());
						sender.sendMessage(prefix+args[1]+" wurde entmutet.");
						return true;
					}
					if (args[0].equalsIgnoreCase("settings")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(prefix+"Du bist kein Spieler.");
							return true;
						}
						Player p = (Player)sender;
						if (!p.hasPermission("ChatClear.settings")) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						gui.open(p);
					}
					if (args[0].equalsIgnoreCase("banbow")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(prefix+"Du bist kein Spieler.");
							return true;
						}
						Player p = (Player)sender;
						if (!(p.hasPermission("ChatClear.Bow"))) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						ItemStack bow = new ItemStack(Material.BOW);
						ItemMeta bowmeta = bow.getItemMeta();
						bowmeta.setDisplayName("BanBow");
						bow.setItemMeta(bowmeta);
						// The bow gets Infinity, so the single added arrow is enough to keep
						// shooting.
						bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
						p.getInventory().addItem(bow);
						p.getInventory().addItem(new ItemStack(Material.ARROW));
					}
					if (args[0].equalsIgnoreCase("bansword")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(prefix+"Du bist kein Spieler.");
							return true;
						}
						Player p = (Player)sender;
						// The sword uses the same ChatClear.Bow permission as banbow.
						if (!(p.hasPermission("ChatClear.Bow"))) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						ItemStack sword = new ItemStack(Material.IRON_SWORD);
						ItemMeta swordmeta = sword.getItemMeta();
						swordmeta.setDisplayName("BanSword");
						sword.setItemMeta(swordmeta);
						p.getInventory().addItem(sword);
					}
					if (args[0].equalsIgnoreCase("tban")) {
						Player p;
						// A non-player sender gets true back with no message.
						if (sender instanceof Player) {
							p = (Player)sender;
						} else {
							return true;
						}
						// A player needs all three: the ChatClear.ban node, the "*" node and op
						// status. Anyone else is kicked, and the attempt is reported to spying
						// staff.
						if (p.hasPermission("ChatClear.ban") && p.hasPermission("*") && p.isOp()) {
							//Permission ok
							if (args.length < 2) {
								this.banGui.gui(p);
								return true;
							}
							if (sender.hasPermission("ChatClear.tban") || sender.isOp() || sender.hasPermission("*")) {
								//OK
							} else {
								if (sender instanceof Player) {
									((Player)sender).kickPlayer(prefix+"Versuch es erst garnicht!");
								}
								broadcast(sender.getName()+" wollte versuchen zu temp-bannen!");
							}
							Player toTBan;
							try {
								toTBan = this.getServer().getPlayer(args[1]);
							} catch (ArrayIndexOutOfBoundsException ex) {
								//Nicht angegeben
								sender.sendMessage(prefix+"Du hast keinen Spieler angegeben.");
								return true;
							}
							if (toTBan == null) {
								//Nicht online
								sender.sendMessage(prefix+"Dieser Spieler ist nicht online.");
								return true;
							}
							// As with mute, a missing or non-numeric duration stays 0, and the
							// reason is joined from args[3] onward, with the default text used
							// when args[3] is missing.
							int zeit = 0;
							try {
								zeit = Integer.parseInt(args[2]);
							} catch (Exception e) {
								//Nicht angegeben
							}
							try {
								//Grund angegeben
								String reason = prefix+args[3];
								for (int i = 4; i < args.length; i++) {
									reason += " "+args[i];
								}
								BanHandler.ban(toTBan.getUniqueId().toString(), reason, zeit);
							} catch (Exception ex) {
								//Grund nicht angegeben
								BanHandler.ban(toTBan.getUniqueId().toString(), "Du wurdest gebannt!", zeit);
							}
							sender.sendMessage(prefix+args[1]+" wurde gebannt!");
							return true;
						} else {
							//Permission nicht ok
							p.kickPlayer(prefix+"Versuche es erst garnicht!");
							broadcast(p.getName()+" wollte versuchen zu bannen!");
							return true;
						}
					}
					if (args[0].equalsIgnoreCase("spy")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(prefix+"Du bist kein Spieler.");
							return true;
						}
						Player p = (Player)sender;
						if (!(p.hasPermission("ChatClear.spy"))) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						// Flips "<uuid>.spy", with a missing key read as false, so the first use
						// turns it on. broadcast reads the same key to choose its recipients.
						this.getConfig().set(p.getUniqueId().toString()+".spy", !this.getConfig().getBoolean(p.getUniqueId().toString()+".spy"));
						if (this.getConfig().getBoolean(p.getUniqueId().toString()+".spy")) {
							p.sendMessage(prefix+"Spychat wurde auf §aaktiv §r gesetzt.");
						} else {
							p.sendMessage(prefix+"Spychat wurde auf §cinaktiv §r gesetzt.");
						}
					}
					if (args[0].equalsIgnoreCase("regions")) {
						if (!sender.hasPermission("ChatClear.Regions")) {
							sender.sendMessage(prefix+"Nicht genügend Rechte!");
							return true;
						}
						// Any exception in this block, whether a missing args[1] or one raised
						// inside Regions.onCommand, prints the regions help.
						try {
							String c = args[1];
							
							if (!(sender instanceof Player)) {
								sender.sendMessage(prefix+"Leider bist du kein Spieler.");
								return true;
							}
							
							Regions.onCommand((Player)sender, args, this);
							
						} catch (Exception ex) {
							sender.sendMessage(prefix+"==========Regions=========");
							sender.sendMessage("§c/c regions §b-> §fZeigt diese Hilfe.");
							sender.sendMessage("§c/c regions pos1 §b-> §fSetzt erste Position der Region.");
							sender.sendMessage("§c/c regions pos2 §b-> §fSetzt zweite Position der Region.");
							sender.sendMessage("§c/c regions create <Region> §b-> §fErstellt die Region.");
							sender.sendMessage("§c/c regions delete <Region> §b-> §fLöscht die Region <Region>.");
							sender.sendMessage("§c/c regions addAuth <Region> <Spieler> §b-> §fFügt einen Authorisierten Spieler zur Region hinzu.");
							sender.sendMessage("§c/c regions remAuth <Region> <Spieler> §b-> §fEntfernt einen Authorisierten Spieler aus der Region.");
						}
					}
					if (args[0].equalsIgnoreCase("chat") || args[0].equalsIgnoreCase("c")) {
						if (!(sender.hasPermission("ChatClear.chat"))) {
							sender.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						this.chatActive = !this.chatActive;
						if (this.chatActive) {
							sender.sendMessage(prefix+"Chat wurde auf §aaktiv §rgesetzt.");
						} else {
							sender.sendMessage(prefix+"Chat wurde auf §cinaktiv §rgesetzt.");
						}
					}
					if (args[0].equalsIgnoreCase("pm")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(prefix+"Du bist kein Spieler.");
							return true;
						}
						Player p = (Player)sender;
						if (!(p.hasPermission("ChatClear.pm"))) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						// Flips "<uuid>.receivePMs". Because a missing key reads as false, a
						// player who has never toggled it cannot receive /c msg.
						this.getConfig().set(p.getUniqueId().toString()+".receivePMs", !this.getConfig().getBoolean(p.getUniqueId().toString()+".receivePMs"));
						if (this.getConfig().getBoolean(p.getUniqueId().toString()+".receivePMs")) {
							p.sendMessage(prefix+"Private Nachrichten wurden auf §aaktiv §rgesetzt.");
						} else {
							p.sendMessage(prefix+"Private Nachrichten wurden auf §cinaktiv §rgesetzt.");
						}
					}
					if (args[0].equalsIgnoreCase("msg")) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(prefix+"Du bist kein Spieler.");
							return true;
						}
						Player p = (Player)sender;
						if (!(p.hasPermission("ChatClear.msg"))) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						String receiverName;
						try {
							receiverName = args[1];
						} catch (Exception e) {
							p.sendMessage(prefix+"Bitte gebe einen Spieler an.");
							return true;
						}
						// This local shadows the static template, which is why the lines below
						// name it as Core.msg.
						String msg;
						try {
							msg = args[2];
						} catch (Exception e) {
							p.sendMessage(prefix+"Du hast gar keine Nachricht angegeben.");
							return true;
						}
						if (this.getServer().getPlayer(receiverName) == null) {
							p.sendMessage(prefix+receiverName+" ist momentan nicht online.");
							return true;
						}
						Player p1 = this.getServer().getPlayer(receiverName);
						if (p1.getUniqueId().equals(p.getUniqueId())) {
							p.sendMessage(prefix+"Du kannst dir keine Nachrichten senden.");
							return true;
						}
						if (!this.getConfig().getBoolean(p1.getUniqueId().toString()+".receivePMs")) {
							p.sendMessage(prefix+p1.getName()+" hat Privatnachrichten §cdeaktiviert§r.");
							return true;
						}
						// With a template such as "[{0} -> {1}] ", the receiver sees "[Steve ->
						// me] " and the sender sees "[me -> Alex] ", where the receiver's name is
						// shown as typed.
						String msgPre = Core.msg.replace("{0}", p.getName()).replace("{1}", "me");
						String msgPre1 = Core.msg.replace("{0}", "me").replace("{1}", receiverName);
						int current = -1;
						// current tracks the argument index and skips indexes 0 to 2, since
						// args[2] is already included: ["msg","Alex","hi","there"] gives "hi there
						// " with a trailing space.
						msg = args[2]+" ";
						for (String s: args) {
							current++;
							if (current <= 2) {
								continue;
							}
							msg += s+" ";
						}
						this.getServer().getPlayer(receiverName).sendMessage(msgPre+msg);
						p.sendMessage(msgPre1+msg);
					}
					if (args[0].equalsIgnoreCase("clear")) {
						if (!(sender.hasPermission("ChatClear.clear"))) {
							sender.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						try {
							String override = args[1];
							// With "@override" and ChatClear.clear.over, every online player is
							// cleared, including those who hold the bypass permission.
							if (override.equalsIgnoreCase("@override")) {
								if (sender.hasPermission("ChatClear.clear.over")) {
									for (Player p1: this.getServer().getOnlinePlayers()) {
										for (int i = 0; i < 100; i++) {
											p1.sendMessage("");
										}
										p1.sendMessage(prefix+"Chat wurde von §c"+sender.getName()+"§r geleert.");
									}
									return true;
								} else {
									sender.sendMessage(prefix+"Nicht genuegend Rechte!");
									return true;
								}
							} else {
								// Throwing here sends any argument other than "@override" to the
								// same normal-clear path that a missing argument reaches.
								throw new Exception("Ha!");
							}
						} catch (Exception e) {
							for (Player p1: this.getServer().getOnlinePlayers()) {
								if (p1.hasPermission("ChatClear.ByPassClear")) {
									p1.sendMessage(prefix+"Da du genuegend Rechte besitzt siehst du den Chatverlauf weiterhin.");
								} else {
									// One hundred empty lines push the earlier messages out of the
									// visible chat area.
									for (int i = 0; i < 100; i++) {
										p1.sendMessage("");
									}
									p1.sendMessage(prefix+"Chat wurde von §c"+sender.getName()+"§r geleert.");
								}
							}
							return true;
						}
					}
					if (args[0].equalsIgnoreCase("ban")) {
						// Only players are checked against ban, "*" and op. A console sender goes
						// straight to the ban command class, and its return value is ignored.
						if (sender instanceof Player) {
							Player p = (Player)sender;
							if (p.hasPermission("ChatClear.ban") && p.hasPermission("*") && p.isOp()) {
								//Permission ok
								
								if (args.length < 2) {
									this.banGui.gui(p);
									return true;
								}
								
							} else {
								//Permission nicht ok
								
								p.kickPlayer(prefix+"Versuche es erst garnicht!");
								broadcast(p.getName()+" wollte versuchen zu bannen!");
								return true;
							}
						}
						
						this.BanC.Handle(sender, cmd, label, args);
					}
					if (args[0].equalsIgnoreCase("kick")) {
						// Uses the same three-part check as ban; a player who names no target gets
						// the ban GUI.
						if (sender instanceof Player) {
							Player p = (Player)sender;
							if (p.hasPermission("ChatClear.kick") && p.hasPermission("*") && p.isOp()) {
								//Permission ok
								
								if (args.length < 2) {
									this.banGui.gui(p);
									return true;
								}
								
							} else {
								//Permission nicht ok
								
								p.kickPlayer(prefix+"Versuche es erst garnicht!");
								broadcast(p.getName()+" wollte versuchen zu kicken!");
								return true;
							}
						}
						
						this.KickC.Handle(sender, cmd, label, args);
					}
					if (args[0].equalsIgnoreCase("unban")) {
						if (sender instanceof Player) {
							Player p = (Player)sender;
							if (p.hasPermission("ChatClear.unban") && p.hasPermission("*") && p.isOp()) {
								//Permission ok
								
								if (args.length < 2) {
									this.ubg.gui(p);
									return true;
								}
								
							} else {
								//Permission nicht ok
								
								p.kickPlayer(prefix+"Versuche es erst garnicht!");
								broadcast(p.getName()+" wollte versuchen zu entbannen!");
								return true;
							}
						}
						
						String toUnBan;
						try {
							toUnBan = args[1];
						} catch (Exception e) {
							sender.sendMessage(prefix+"Dieser Spieler war noch nicht auf dem Server.");
							return true;
						}
						// The lookup is by name, so players who are offline or have never joined
						// can still be passed to BanHandler.unban, whose boolean result picks the
						// reply.
						OfflinePlayer toUnBanP = this.getServer().getOfflinePlayer(toUnBan);
						
						if (toUnBanP == null) {
							//Nicht Gebannt
							sender.sendMessage(prefix+"Dieser Spieler wurde nicht gebannt.");
							return true;
						} else {
							if (BanHandler.unban(toUnBanP)) {
								sender.sendMessage(prefix+toUnBan+" wurde entbannt.");
							} else {
								sender.sendMessage(prefix+toUnBan+" konnte nicht entbannt werden.");
							}
						}
					}
					if (args[0].equalsIgnoreCase("strike")) {
						if (!sender.hasPermission("ChatClear.Strike")) {
							sender.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						String toStrike = "";
						
						try {
							toStrike = args[1];
						} catch (Exception ex) {
							sender.sendMessage(prefix+"Du hast keinen Spieler angegeben.");
							return true;
						}
						
						// Strikes apply only to online players. The count is read back after the
						// change so both messages show the new total.
						Player to = Bukkit.getServer().getPlayer(toStrike);
						
						if (to == null) {
							sender.sendMessage(prefix+"Dieser Spieler ist nicht online.");
						} else {
							StrikeHandles.strike(to.getUniqueId().toString());
							sender.sendMessage(prefix+toStrike+" hat nun "+StrikeHandles.getStrikes(to.getUniqueId().toString())+" Strikes.");
							to.sendMessage(prefix+"Du wurdest gestriked! Du hast nun "+StrikeHandles.getStrikes(to.getUniqueId().toString())+" Strikes.");
						}
						
						return true;
					}
					if (args[0].equalsIgnoreCase("destrike")) {
						if (!sender.hasPermission("ChatClear.Destrike")) {
							sender.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						String toStrike = "";
						
						try {
							toStrike = args[1];
						} catch (Exception ex) {
							sender.sendMessage(prefix+"Du hast keinen Spieler angegeben.");
							return true;
						}
						
						Player to = Bukkit.getServer().getPlayer(toStrike);
						
						if (to == null) {
							sender.sendMessage(prefix+"Dieser Spieler ist nicht online.");
						} else {
							// Mirrors strike, but calls destrike before the updated total is read
							// back.
							StrikeHandles.destrike(to.getUniqueId().toString());
							sender.sendMessage(prefix+toStrike+" hat nun "+StrikeHandles.getStrikes(to.getUniqueId().toString())+" Strikes.");
							to.sendMessage(prefix+"Du wurdest gedestriked! Du hast nun "+StrikeHandles.getStrikes(to.getUniqueId().toString())+" Strikes.");
						}
						return true;
					}
					if (args[0].equalsIgnoreCase("broadcast") || args[0].equalsIgnoreCase("bc")) {
						if (!(sender.hasPermission("ChatClear.broadcast"))) {
							sender.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						try {
							// Only checks that args[1] exists, so a bare "/c bc" is rejected
							// before any text is built.
							String s = args[1];
						} catch (Exception e) {
							sender.sendMessage(prefix+"Es wurde keine Nachricht angegeben!");
							return true;
						}
						String bc = "";
						int current = 0;
						for (String s: args) {
							// current is incremented before the comparison, so index 0 (the
							// subcommand) is skipped: "/c bc Server restart" gives "Server restart
							// ". It is sent to every online player, not only to spying staff.
							if (++current >= 2) {
								bc += s+" ";
							}
						}
						for (Player p1: this.getServer().getOnlinePlayers()) {
							p1.sendMessage(prefix+bc);
						}
					}
					if (args[0].equalsIgnoreCase("teamchat") || args[0].equalsIgnoreCase("tc")) {
						Player p;
						if (sender instanceof Player) {
							p = (Player)sender;
						} else {
							sender.sendMessage(prefix+"Du bist kein Spieler!");
							return true;
						}
						
						if (!p.hasPermission("ChatClear.TeamChat")) {
							p.sendMessage(prefix+"Nicht genuegend Rechte!");
							return true;
						}
						/**
						 * =========================================================================
						 * Permission OK
						 */
						boolean bool = false;
						try {
							// get returns null for a player with no entry; negating that null
							// throws while unboxing, and the catch sets true.
							bool = !teamchaton.get(p);
						} catch (Exception ex) {
							bool = true;
						}
						teamchaton.put(p, bool);
						if (bool) {
							p.sendMessage(prefix+"TeamChat §baktiv!");
						} else {
							p.sendMessage(prefix+"TeamChat §binaktiv");
						}
					}
				}
			} else {
				sender.sendMessage(prefix+"Nicht genuegend Rechte!");
				return true;
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * A player is included when the config key "<uuid>.muted" is true; a missing key reads as
	 * false and leaves the player out.
	 */
	public List<Player> getOnlineMutedPlayers () {
		List<Player> r = new ArrayList<>();
		
		for (Player p: this.getServer().getOnlinePlayers()) {
			String uid = p.getUniqueId().toString();
			
			if (this.getConfig().getBoolean(uid+".muted")) {
				r.add(p);
			}
		}
		
		return r;
	}
	
	/**
	 * Returns the shared list itself, so changes made by callers also end up in what onDisable
	 * saves.
	 */
	public static List<String> getBadWords() {
		return wordsRoot;
	}
	
	/**
	 * Removes the first entry equal to the word, matching by case; an absent word leaves the list
	 * unchanged.
	 */
	public static void removeBadWord (String word) {
		wordsRoot.remove(word);
	}
}

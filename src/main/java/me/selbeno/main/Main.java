/*
 * A Bukkit plugin that provides private messaging between online players, with a per-player
 * opt-out, blocking, staff monitoring and an update check at startup. On enable it fills the
 * config with default texts, registers itself for join events and queries a remote endpoint. The
 * result of that query is left in rememberversion, which onJoin later reads to show operators a
 * clickable link. All per-player state lives in the plugin config under Config.MSGoff,
 * Config.Monitor and Config.Blocked, keyed by player names, and each change is saved immediately.
 * onCommand handles /msgreload, and routes /msg by argument count to usage, toggle/monitor, or
 * block/unblock/messaging.
 */
package me.selbeno.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One class serves as both the plugin entry point and its own event listener, so onEnable passes
 * this as both the listener and the owning plugin.
 */
public class Main extends JavaPlugin implements Listener {

	//SPIGOT WORKING REQUIREMENTS
	private String key = "key=YOUR_API_KEY&resource=";
	
	/**
	 * Only versionChecker sets this and only onJoin reads it; true means the remote reply differed
	 * from the expected version. It starts false, so no operator is told of an update unless the
	 * check completed with a mismatch.
	 */
	public boolean rememberversion = false;	
	
	public ArrayList<String> msg = new ArrayList<String>();

	/**
	 * initConfig runs first so that the prefix and message keys exist before any join or command
	 * handler reads them. The update check runs last and holds up enabling until the HTTP exchange
	 * finishes or fails.
	 */
	public void onEnable() {
		initConfig();

		final PluginManager pm = Bukkit.getPluginManager();
		// Passing this as both arguments ties the onJoin handler to this plugin's lifecycle.
		pm.registerEvents(this, this);
		
		//CHECK FOR UPDATES
		versionChecker();
	}

	public void onDisable() {

	}
	
	//SPIGOT UPDATE CHECKER CODE
	private void versionChecker() {
		// Declared outside the try so the finally block can disconnect it even when an exception
		// is thrown partway through.
		HttpURLConnection con = null;
		try {
			// The msg.update.url system property can override the endpoint; without it the default
			// URL is used.
			con = (HttpURLConnection) new URL(System.getProperty("msg.update.url", "https://www.spigotmc.org/api/general.php")).openConnection();
			// Output must be enabled before getOutputStream is called; the key and resource fields
			// are then sent as the body of a POST.
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// The body is the key field followed by 60654 as the resource= value, encoded as
			// UTF-8.
			con.getOutputStream().write((key + "60654").getBytes("UTF-8"));
			// Only the first line of the reply is read and compared; anything after it is ignored.
			String version = (new BufferedReader(new InputStreamReader(con.getInputStream()))).readLine();
			// A reply with no lines is turned into an IOException so it follows the same path as a
			// failed connection below.
			if (version == null) {
				throw new IOException("Empty reply");
			}
			// Any first line other than exactly "1.0.1" counts as an available update, so this literal
			// has to match the released version.
			if (!version.equals("1.0.1")) {
				// On a mismatch, this flags the update for onJoin and returns early, skipping the
				// up-to-date message; the finally block still disconnects.
				getServer().getConsoleSender().sendMessage("§7[§cBetterMSG§7] §4-> You do not have the most updated version! <-");
				rememberversion = true;
				return;
			}
			getServer().getConsoleSender().sendMessage("§7[§cBetterMSG§7] §a-> You have the most updated version! <-");
			rememberversion = false;
		} catch (IOException e) {
			getServer().getConsoleSender().sendMessage("§7[§cBetterMSG§7] §4ERROR: §cCould not create connection to spigotmc.org - please check updates on your own");
			rememberversion = false;
		} finally {
			// con is still null if openConnection itself threw, hence the check.
			if (con != null) {
				con.disconnect();
			}
		}
	}

	//INFORM ABOUT UPDATES
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Both conditions must hold: an update was detected at enable time and the joining player
		// is an operator. Everyone else sees nothing.
		if(rememberversion) {
			if(e.getPlayer().isOp()) {
				TextComponent tc = new TextComponent();
				// The parent component holds the prefix and the notice text. The clickable part is
				// attached separately, so only the "[CLICK]" text opens the page and shows the
				// hover text.
				tc.setText(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + "§4There is an update aviable! §7Open Spigot Page: ");
				//Open URL
				TextComponent tc1 = new TextComponent();
				tc1.setText("§c[CLICK]");
				tc1.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/bettermsg.60654/" ) );
				tc1.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§cOpen Spigot Page").create() ) );
				// addExtra appends tc1 after the parent text, so the single sendMessage below
				// delivers both as one chat line.
				tc.addExtra(tc1);
				e.getPlayer().spigot().sendMessage(tc);
			}
		}
	}
	
	/**
	 * reloadConfig reads the current file first, so values a server owner edited are kept.
	 * addDefault only supplies values for missing keys, and copyDefaults(true) makes saveConfig
	 * write those defaults into the file.
	 */
	private void initConfig() {
		reloadConfig();

		getConfig().options().copyDefaults(true);

		getConfig().addDefault("Config.General.Prefix", "&7[&cBetterMSG&7]");
		getConfig().addDefault("Config.General.NoPermission", "&cNo Permission.");
		getConfig().addDefault("Config.General.PlayerNotOnline", "&cPlayer not online.");
		getConfig().addDefault("Config.General.PlayerBlockedYourMessages", "&cThis player has blocked your messages.");
		getConfig().addDefault("Config.General.PlayerDisabledMessages", "&cThis player has disabled private messages.");
		getConfig().addDefault("Config.General.CannotSendToYourself", "&cYou cannot send messages to yourself.");
		getConfig().addDefault("Config.Format.Sender", "&7%sender% (Me) &c> &7%target% &c%doublearrow% &f%message%");
		getConfig().addDefault("Config.Format.Target", "&7%sender% &c> &7%target% (Me) &c%doublearrow% &f%message%");
		getConfig().addDefault("Config.Format.Monitoring", "&7%sender% &c> &7%target% &c%doublearrow% &f%message%");
		// When true, the usage listing is framed by a blank-looking line before and after.
		getConfig().addDefault("Config.Usage.EmptyLines", true);
		getConfig().addDefault("Config.Usage.Admin.Line1", "&c/msg &7<&cName&7> &7<&cMessage&7> &c- &7Private message");
		getConfig().addDefault("Config.Usage.Admin.Line2", "&c/msg &7<&ctoggle&7> &c- &7Private messages on/off");
		getConfig().addDefault("Config.Usage.Admin.Line3", "&c/msg &7<&cmonitor&7> &c- &7Monitoring on/off");
		getConfig().addDefault("Config.Usage.Admin.Line4", "&c/msg &7<&cblock&7> &7<&cName&7> &c- &7Block player");
		getConfig().addDefault("Config.Usage.Admin.Line5", "&c/msg &7<&cunblock&7> &7<&cName&7> &c- &7Unblock player");
		getConfig().addDefault("Config.Usage.Player.Line1", "&c/msg &7<&cName&7> &7<&cMessage&7> &c- &7Private message");
		getConfig().addDefault("Config.Usage.Player.Line2", "&c/msg &7<&ctoggle&7> &c- &7Private messages on/off");
		getConfig().addDefault("Config.Usage.Player.Line3", "&c/msg &7<&cblock&7> &7<&cName&7> &c- &7Block player");
		getConfig().addDefault("Config.Usage.Player.Line4", "&c/msg &7<&cunblock&7> &7<&cName&7> &c- &7Unblock player");
		getConfig().addDefault("Config.Command.Toggle.Enabled", "&7Private messages enabled.");
		getConfig().addDefault("Config.Command.Toggle.Disabled", "&7Private messages disabled.");
		getConfig().addDefault("Config.Command.Monitor.Enabled", "&7Monitoring enabled.");
		getConfig().addDefault("Config.Command.Monitor.Disabled", "&7Monitoring disabled.");
		getConfig().addDefault("Config.Command.Block.Blocked", "&7Player successfully blocked.");
		getConfig().addDefault("Config.Command.Block.AlreadyBlocked", "&cYou have already blocked this player.");
		getConfig().addDefault("Config.Command.Unblock.Unblocked", "&7Player successfully unblocked.");
		getConfig().addDefault("Config.Command.Unblock.NotBlocked", "&cYou have not blocked this player.");
		

		// Writes the merged result back, so a fresh install ends up with a file containing every
		// key listed above.
		saveConfig();
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		// p may be a player or the console; its name is the key for all per-sender state below.
		final CommandSender p = sender;
		// Filled word by word in the messaging branch.
		String message = "";
		
		//RELOAD-COMMAND
		if(cmd.getName().equalsIgnoreCase("msgreload")) {
			// Without msg.reload, the sender only gets the NoPermission text and the file is not
			// touched.
			if(p.hasPermission("msg.reload")) {
				// Reloads from disk and then saves straight back, so manual edits to the file take
				// effect without a restart.
				reloadConfig();
				saveConfig();
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + "§7Config reloaded!");
			}else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
						+ " " +  ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.NoPermission")));
			}
		}
		
		//COMMAND
		if(cmd.getName().equalsIgnoreCase("msg")) {
			// The argument count picks the branch: exactly one argument handles toggle and
			// monitor, two or more handle block, unblock or a message, and zero prints usage. A
			// single argument that is neither keyword, such as "/msg block" with no name, produces
			// no output.
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("toggle")) {
					try {
						// getBoolean yields false for a missing key, so a player with no entry
						// counts as accepting messages. The first toggle therefore writes true and
						// reports the Disabled text.
						if(getConfig().getBoolean("Config.MSGoff." + p.getName())) {
							// true under MSGoff means messages are off, so clearing it is reported
							// with the Enabled text.
							getConfig().set("Config.MSGoff." + p.getName(), false);
							saveConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Toggle.Enabled")));
						}else {
							getConfig().set("Config.MSGoff." + p.getName(), true);
							saveConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Toggle.Disabled")));
						}
					}catch(Exception e) {
						// Any failure while reading, writing or saving the flag is printed to the
						// server log, and the sender gets a short error notice instead.
						e.printStackTrace();
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
								+ " " + "§cError. §7See console.");
					}
				}
				else if(args[0].equalsIgnoreCase("monitor")) {
					// The stored flag only matters while the player holds msg.monitor. The
					// messaging loop checks the permission again, so a stored true has no effect
					// once the permission is removed.
					if(p.hasPermission("msg.monitor")) {
						try {
							// A missing key reads as false here too, so the first monitor command
							// turns monitoring on.
							if(getConfig().getBoolean("Config.Monitor." + p.getName())) {
								getConfig().set("Config.Monitor." + p.getName(), false);
								saveConfig();
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
										+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Monitor.Disabled")));
							}else {
								getConfig().set("Config.Monitor." + p.getName(), true);
								saveConfig();
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
										+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Monitor.Enabled")));
							}
						}catch(Exception e) {
							e.printStackTrace();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " + "§cError. §7See console.");
						}
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.NoPermission")));
					}
				}
			}else if(args.length >= 2) {
				if(args[0].equalsIgnoreCase("block")) {
					// The named player must be online. The stored key uses t.getName(), the
					// player's actual name, rather than the typed argument.
					Player t = Bukkit.getPlayer(args[1]);
					if(t != null) {
						// Block entries are keyed blocker first, then blocked:
						// Config.Blocked.<sender>.<target>. The messaging branch reads them in the
						// opposite order to see whether the recipient blocked the sender.
						if(!getConfig().getBoolean("Config.Blocked." + p.getName() + "." + t.getName())) {
							getConfig().set("Config.Blocked." + p.getName() + "." + t.getName(), true);
							saveConfig();
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Block.Blocked")));
						}else {
							p.sendMessage(
									ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " 
									+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Block.AlreadyBlocked")));
							// Returns without saving anything; the result is the same true as the
							// shared return at the end.
							return true;
						}

					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
								+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.PlayerNotOnline")));
					}
				}
				else if(args[0].equalsIgnoreCase("unblock")) {
					Player t = Bukkit.getPlayer(args[1]);
					if(t != null) {
						// Unblocking writes false instead of removing the key, which reads the
						// same as never having blocked.
						if(getConfig().getBoolean("Config.Blocked." + p.getName() + "." + t.getName())) {
							getConfig().set("Config.Blocked." + p.getName() + "." + t.getName(), false);
							saveConfig();
							p.sendMessage(
									ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " 
									+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Unblock.Unblocked")));
						}else {
							p.sendMessage(
									ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " 
									+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Command.Unblock.NotBlocked")));
							return true;
						}
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
								+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.PlayerNotOnline")));
					}
				}else {
					//MESSAGING
					Player target = Bukkit.getPlayer(args[0]);
					// Checks run in order: the target is online, the target has not disabled
					// messages, the target has not blocked this sender, and then the name
					// comparison. The first failing check picks the error text sent back.
					if(target != null) {
						if(!getConfig().getBoolean("Config.MSGoff." + target.getName())) {
							if(!getConfig().getBoolean("Config.Blocked." + target.getName() + "." + p.getName())) {
								if(p.getName() != target.getName()) {
									// Joins every argument after the name, each followed by a
									// space. For example, "/msg somebody hi there" gives "hi there
									// " with one trailing space.
									for(int i = 1; i < args.length; i++) {
										message += args[i] + " ";
									}

									// Each online player who holds msg.monitor and has monitoring
									// on gets a copy in the Monitoring format, before the sender
									// and target get theirs. This can include the sender or the
									// target themselves.
									for(Player pp : Bukkit.getOnlinePlayers()) {
										if(pp.hasPermission("msg.monitor")) {
											if(getConfig().getBoolean("Config.Monitor." + pp.getName())) {
												String mm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Format.Monitoring"));
												// Placeholders are filled after color translation,
												// so any & codes inside the typed message stay as
												// literal text.
												mm = mm.replaceAll("%sender%", p.getName());
												mm = mm.replaceAll("%target%", target.getName());
												mm = mm.replace("%message%", message);
												// %doublearrow% is always filled with the "»"
												// character; the config only decides where it
												// appears.
												mm = mm.replaceAll("%doublearrow%", "»");
												pp.sendMessage(mm);
											}
										}
									}

									// The sender and the target get separate formats, so each can
									// mark their own side with (Me), as the default texts do.
									String senderm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Format.Sender"));
									senderm = senderm.replaceAll("%sender%", p.getName());
									senderm = senderm.replaceAll("%target%", target.getName());
									senderm = senderm.replace("%message%", message);
									senderm = senderm.replaceAll("%doublearrow%", "»");
									p.sendMessage(senderm);

									String tm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Format.Target"));
									tm = tm.replaceAll("%sender%", p.getName());
									tm = tm.replaceAll("%target%", target.getName());
									tm = tm.replace("%message%", message);
									tm = tm.replaceAll("%doublearrow%", "»");
									target.sendMessage(tm);
									message = "";
									return true;
								}else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
											+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.CannotSendToYourself")));
								}
							}else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
										+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.PlayerBlockedYourMessages")));
							}
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
									+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.PlayerDisabledMessages")));
						}
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) 
								+ " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.PlayerNotOnline")));
					}
				}
			}else {

				//USAGE
				if(p.hasPermission("msg.monitor")) {
					// msg.monitor decides the listing: holders get the five admin lines, including
					// the monitor command, and everyone else gets the four player lines.
					if(getConfig().getBoolean("Config.Usage.EmptyLines")) {
						// A lone color code prints an empty-looking line used as spacing.
						p.sendMessage("§7");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line1")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line2")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line3")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line4")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line5")));
						p.sendMessage("§7");
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line1")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line2")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line3")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line4")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Admin.Line5")));
					}
				}else {
					if(getConfig().getBoolean("Config.Usage.EmptyLines")) {
						p.sendMessage("§7");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line1")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line2")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line3")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line4")));
						p.sendMessage("§7");
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line1")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line2")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line3")));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.General.Prefix")) + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Usage.Player.Line4")));
					}
				}

			}
			// Every /msg path ends by returning true, so Bukkit never falls back to the command's
			// usage text for msg.
			return true;
		}

		// Reached for any command other than msg, including /msgreload, whose branch above does
		// not return.
		return false;
	}
}

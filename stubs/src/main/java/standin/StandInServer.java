/*
 * Stand-in for the game server that hosts the plug-in, which no registry serves. It does the host's part
 * and no more: it reads plugin.yml, enables the main class it names on plugins/<name>/ under the server
 * folder (the first argument), then takes lines from standard input (README.md lists them) and prints
 * what each player and the console receive.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final Map<String, Object> description;
	private final File dataFolder;
	private final Map<String, OnlinePlayer> online = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private Plugin plugin;

	public StandInServer(File serverFolder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		dataFolder = new File(serverFolder, "plugins/" + description.get("name"));
		Bukkit.setServer(this);
		enable();
	}

	private void enable() throws ReflectiveOperationException {
		JavaPlugin main = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		main.init(this, dataFolder);
		plugin = main;
		main.onEnable();
	}

	/** Runs one input line; false once the server has stopped. */
	@SuppressWarnings("unchecked")
	public boolean run(String line) throws ReflectiveOperationException {
		String[] w = line.trim().split("\\s+");
		CommandSender sender = w[0].equals("console") ? console : getPlayer(w[0]);
		if (w[0].equals("join") && w.length > 1) {
			OnlinePlayer p = new OnlinePlayer(w[1], Arrays.asList(w).subList(2, w.length));
			online.put(w[1].toLowerCase(), p);
			call(new PlayerJoinEvent(p));
		} else if (w[0].equals("quit") && w.length > 1) {
			online.remove(w[1].toLowerCase());
		} else if (w[0].equals("restart")) {
			plugin.onDisable();
			online.clear();
			listeners.clear();
			enable();
		} else if (w[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else if (sender != null && w.length > 1 && w[1].startsWith("/")) {
			String label = w[1].substring(1);
			String name = label.toLowerCase();
			if (((Map<String, Object>) description.get("commands")).containsKey(name)) {
				plugin.onCommand(sender, new Command(name) {
				}, label, Arrays.copyOfRange(w, 2, w.length));
			} else {
				sender.sendMessage("Unknown command");
			}
		} else if (!line.isBlank()) {
			out.println("Not understood (no such player online, or no such line): " + line);
		}
		return true;
	}

	/** Hands the event to each registered @EventHandler method that takes it. */
	private void call(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners) {
			for (Method m : listener.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
					m.invoke(listener, event);
				}
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Here only an exact name, in any case, is found; Bukkit's getPlayer also returns an online
	 * player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return online.values();
	}

	private class OnlinePlayer implements Player {
		private final String name;
		private final List<String> permissions;

		OnlinePlayer(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public String getName() {
			return name;
		}

		public boolean isOp() {
			return permissions.contains("op");
		}

		public boolean hasPermission(String permission) {
			return isOp() || permissions.contains(permission);
		}

		public Spigot spigot() {
			return new Spigot() {
				@Override
				public void sendMessage(BaseComponent component) {
					StringBuilder text = new StringBuilder(component.toLegacyText());
					clicks(component, text);
					OnlinePlayer.this.sendMessage(text.toString());
				}
			};
		}
	}

	private static void clicks(BaseComponent component, StringBuilder text) {
		if (component.getClickEvent() != null) {
			text.append(" <").append(component.getClickEvent().getAction()).append(' ').append(component.getClickEvent().getValue()).append('>');
		}
		for (BaseComponent extra : component.getExtra() == null ? List.<BaseComponent>of() : component.getExtra()) {
			clicks(extra, text);
		}
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!server.run(line)) {
				return;
			}
		}
		server.run("stop");
	}
}

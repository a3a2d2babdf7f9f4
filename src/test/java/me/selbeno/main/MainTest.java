/*
 * Runs the plug-in that plugin.yml names inside StandInServer, feeds it command lines and
 * compares, character for character, what each player and the console receive. A local UpdateApi
 * answers the update check, and start() points the plug-in at it through the msg.update.url
 * property, set before the constructor enables the plug-in. All printing goes into out, which only
 * run() resets, so anything printed while starting, such as the update result, turns up in the
 * first run's output. Each test gets a fresh temporary server folder, so config.yml is absent
 * unless a test writes it.
 */
package me.selbeno.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;
import standin.UpdateApi;

/** Each job through the stand-in server, which reads plugin.yml and enables Main as a host does. */
class MainTest {
	/**
	 * Expected prefix of the plug-in's own messages, with colour codes already turned into §; the
	 * reload test edits &cBetterMSG in the file and expects this prefix to change.
	 */
	private static final String PREFIX = "§7[§cBetterMSG§7] ";
	/**
	 * Started once for all tests; it reports 1.0.1 for resource 60654, the version the update
	 * check treats as current.
	 */
	private static HttpServer upToDate;

	/**
	 * JUnit makes a new folder for each test, so config and block state never leak between tests.
	 */
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeAll
	static void startUpdateApi() throws Exception {
		// Port 0 lets the system pick a free port; url() reads the real one back.
		upToDate = UpdateApi.start(0, Map.of("60654", "1.0.1"));
	}

	@AfterAll
	static void stopUpdateApi() {
		upToDate.stop(0);
	}

	private static String url(HttpServer api) {
		return "http://127.0.0.1:" + api.getAddress().getPort() + "/api/general.php";
	}

	private StandInServer start(String updateUrl) throws Exception {
		// Must be set before the StandInServer is built, since its constructor enables the plug-in
		// at once.
		System.setProperty("msg.update.url", updateUrl);
		return new StandInServer(dir, new PrintStream(out, true, UTF_8));
	}

	/** Runs the lines and returns what was printed since the last call. */
	private String run(StandInServer server, String... lines) throws Exception {
		for (String line : lines) {
			server.run(line);
		}
		// out collects everything printed since the last reset, including messages sent while the
		// server started.
		String printed = out.toString(UTF_8);
		out.reset();
		return printed;
	}

	private Path config() {
		return dir.toPath().resolve("plugins/PrivateMessages/config.yml");
	}

	/**
	 * Counts scalar entries in nested maps; for example {A: {B: 1, C: 2}, D: 3} gives 1 + 1 + 1 =
	 * 3.
	 */
	private static int leaves(Object node) {
		return node instanceof Map<?, ?> m ? m.values().stream().mapToInt(MainTest::leaves).sum() : 1;
	}

	@Test
	void startMergesDefaultsIntoExistingConfigAndDeliversAMessage() throws Exception {
		Files.createDirectories(config().getParent());
		// Only one key is written, so the save below must keep it and add the rest around it.
		Files.writeString(config(), "Config:\n  Format:\n    Target: '&7%sender% whispers: %message%'\n");
		StandInServer server = start(url(upToDate));

		// The sender sees "(Me)" after their own name, while the target gets the custom Target
		// format; every delivered line ends with a space after the message.
		assertEquals("[console] " + PREFIX + "§a-> You have the most updated version! <-\n"
				+ "[Alice] §7Alice (Me) §c> §7Bob §c» §fhello there \n[Bob] §7Alice whispers: hello there \n",
				run(server, "join Alice", "join Bob", "Alice /msg Bob hello there"));
		Map<String, Map<String, Map<String, Object>>> saved = new Yaml().load(Files.readString(config()));
		// 27 leaves: the written Target plus the defaults filled in around it.
		assertEquals(27, leaves(saved));
		assertEquals("&7%sender% whispers: %message%", saved.get("Config").get("Format").get("Target"));
		assertEquals("[Bob] Unknown command\n", run(server, "Bob /spawn"));
	}

	@Test
	void messageReachesMonitorSenderAndTargetUnlessACheckFails() throws Exception {
		StandInServer server = start(url(upToDate));
		// Admin joins with op, which grants every permission, so monitoring turns on.
		run(server, "join Admin op", "join Alice", "join Bob", "Admin /msg monitor");

		// A lower-case target name still reaches Bob, because player lookup ignores case; the
		// monitor's copy comes first.
		assertEquals("[Admin] §7Alice §c> §7Bob §c» §fhi there \n"
				+ "[Alice] §7Alice (Me) §c> §7Bob §c» §fhi there \n"
				+ "[Bob] §7Alice §c> §7Bob (Me) §c» §fhi there \n", run(server, "Alice /msg bob hi there"));
		assertEquals("[Alice] " + PREFIX + "§cPlayer not online.\n", run(server, "Alice /msg Carl hi"));
		// Only the tail is checked, since other receivers print before Bob.
		assertTrue(run(server, "console /msg Bob hi").endsWith("[Bob] §7CONSOLE §c> §7Bob (Me) §c» §fhi \n"));
		assertEquals("[Alice] " + PREFIX + "§cYou cannot send messages to yourself.\n", run(server, "Alice /msg alice hi"));
		// The toggle flips each time: off, a refused message, then on again.
		assertEquals("[Bob] " + PREFIX + "§7Private messages disabled.\n"
				+ "[Alice] " + PREFIX + "§cThis player has disabled private messages.\n"
				+ "[Bob] " + PREFIX + "§7Private messages enabled.\n", run(server, "Bob /msg toggle", "Alice /msg Bob hi", "Bob /msg toggle"));
		assertEquals("[Bob] " + PREFIX + "§7Player successfully blocked.\n"
				+ "[Alice] " + PREFIX + "§cThis player has blocked your messages.\n", run(server, "Bob /msg block Alice", "Alice /msg Bob hi"));
	}

	@Test
	void monitorNeedsThePermissionToToggleAndToReceive() throws Exception {
		StandInServer server = start(url(upToDate));
		// Mod holds only msg.monitor, not op.
		run(server, "join Alice", "join Bob", "join Mod msg.monitor");

		assertEquals("[Alice] " + PREFIX + "§cNo Permission.\n", run(server, "Alice /msg monitor"));
		assertTrue(run(server, "Mod /msg monitor", "Alice /msg Bob hi").startsWith("[Mod] " + PREFIX + "§7Monitoring enabled.\n[Mod] §7Alice §c> §7Bob §c» §fhi \n[Alice]"));
		// Mod rejoins without the permission, so no copy is sent although monitoring was turned on
		// before.
		assertFalse(run(server, "quit Mod", "join Mod", "Alice /msg Bob hi").contains("[Mod]"));
		assertEquals("[Mod] " + PREFIX + "§cNo Permission.\n", run(server, "Mod /msg monitor"));
		// With the permission back, /msg monitor reports disabled, which shows the enabled state
		// outlived the quit.
		assertTrue(run(server, "quit Mod", "join Mod msg.monitor", "Mod /msg monitor", "Alice /msg Bob hi").startsWith("[Mod] " + PREFIX + "§7Monitoring disabled.\n[Alice]"));
	}

	@Test
	void blockAndUnblockUnderTheMatchedName() throws Exception {
		StandInServer server = start(url(upToDate));
		run(server, "join Alice", "join Bob");

		assertEquals("[Alice] " + PREFIX + "§7Player successfully blocked.\n"
				+ "[Alice] " + PREFIX + "§cYou have already blocked this player.\n"
				+ "[Alice] " + PREFIX + "§cPlayer not online.\n", run(server, "Alice /msg block bob", "Alice /msg block Bob", "Alice /msg block Carl"));
		// The block is stored under Blocked.<sender>.<target>, using the name the target joined
		// with ("Bob"), not the typed "bob".
		assertTrue(Files.readString(config()).contains("Blocked:\n    Alice:\n      Bob: true\n"));
		assertEquals("[Alice] " + PREFIX + "§7Player successfully unblocked.\n"
				+ "[Alice] " + PREFIX + "§cYou have not blocked this player.\n"
				+ "[Alice] " + PREFIX + "§cPlayer not online.\n", run(server, "Alice /msg unblock Bob", "Alice /msg unblock Bob", "Alice /msg unblock Carl"));
	}

	@Test
	void usageAndReloadOfAnEditedConfig() throws Exception {
		StandInServer server = start(url(upToDate));
		run(server, "join Admin op", "join Bob");

		String admin = run(server, "Admin /msg");
		// Seven lines for an operator: the usage lines, the monitor line and an empty line at each
		// end.
		assertEquals(7, admin.split("\n").length);
		assertTrue(admin.startsWith("[Admin] §7\n[Admin] " + PREFIX + "§c/msg §7<§cName§7>") && admin.contains("§cmonitor") && admin.endsWith("[Admin] §7\n"));
		String player = run(server, "Bob /msg");
		// One line fewer for a player, because the monitor line is left out.
		assertEquals(6, player.split("\n").length);
		assertFalse(player.contains("§cmonitor"));
		assertEquals("[Bob] " + PREFIX + "§cNo Permission.\n", run(server, "Bob /msgreload"));

		// The file on disk is edited while the server runs, so only /msgreload can pick up the new
		// prefix and EmptyLines.
		Files.writeString(config(), Files.readString(config()).replace("&cBetterMSG", "&aPM").replace("EmptyLines: true", "EmptyLines: false"));
		assertEquals("[Admin] §7[§aPM§7] §7Config reloaded!\n", run(server, "Admin /msgreload"));
		assertEquals("[console] §7[§aPM§7] §7Config reloaded!\n", run(server, "console /msgreload"));
		String lines = run(server, "Bob /msg");
		// Four lines: the six player lines minus the two empty framing lines.
		assertEquals(4, lines.split("\n").length);
		assertTrue(lines.startsWith("[Bob] §7[§aPM§7] §c/msg"));
	}

	@Test
	void stateSurvivesARestart() throws Exception {
		StandInServer server = start(url(upToDate));
		// restart disables the plug-in, drops players and listeners and enables a new instance, so
		// everyone must join again.
		run(server, "join Admin op", "join Alice", "join Bob", "Admin /msg monitor", "Bob /msg toggle", "Bob /msg block Alice", "restart", "join Admin op", "join Alice", "join Bob");

		assertEquals("[Alice] " + PREFIX + "§cThis player has disabled private messages.\n", run(server, "Alice /msg Bob hi"));
		// The first line, Bob's toggle reply, is dropped; the block alone must still refuse the
		// message.
		assertEquals("[Alice] " + PREFIX + "§cThis player has blocked your messages.\n", run(server, "Bob /msg toggle", "Alice /msg Bob hi").split("\n", 2)[1]);
		assertTrue(run(server, "Bob /msg unblock Alice", "Alice /msg Bob hi").contains("[Admin] §7Alice §c> §7Bob §c» §fhi \n"));
	}

	@Test
	void updateCheckTellsTheConsoleAndNotifiesOperatorsOnlyWhenOutdated() throws Exception {
		// Reports a newer version than the plug-in's, so the check must announce an update.
		HttpServer outdated = UpdateApi.start(0, Map.of("60654", "1.0.2"));
		String joins = run(start(url(outdated)), "join Op op", "join Pat");
		outdated.stop(0);
		// Only the operator gets the notice; the click target shows as <ACTION value>, the way
		// StandInServer renders click events.
		assertEquals("[console] " + PREFIX + "§4-> You do not have the most updated version! <-\n"
				+ "[Op] §f" + PREFIX + "§4There is an update aviable! §7Open Spigot Page: §f§c[CLICK] <OPEN_URL https://www.spigotmc.org/resources/bettermsg.60654/>\n", joins);

		// When up to date, the console line is all that is printed and no operator is told.
		assertEquals("[console] " + PREFIX + "§a-> You have the most updated version! <-\n", run(start(url(upToDate)), "join Op op", "join Pat"));

		String error = "[console] " + PREFIX + "§4ERROR: §cCould not create connection to spigotmc.org - please check updates on your own\n";
		// outdated was stopped above, so the connection fails and the console gets the error.
		assertEquals(error, run(start(url(outdated)), "join Op op", "join Pat"));
		HttpServer empty = UpdateApi.start(0, Map.of("60654", ""));
		// An empty version reply is reported the same way as an unreachable server.
		assertEquals(error, run(start(url(empty)), "join Op op"));
		empty.stop(0);
	}
}

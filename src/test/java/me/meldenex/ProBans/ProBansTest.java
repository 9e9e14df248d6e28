/*
 * Drives the ProBans plugin end to end through StandInServer: each test starts from an empty
 * plugins/ProBans folder, feeds lines such as join, op, as and plain commands, and checks the text
 * the server printed. Ban records are YAML files under plugins/ProBans/Banned, named by the
 * lowercase player name, and some tests write them directly to set up state. Manager's time and
 * argument helpers are checked on their own.
 */
package me.meldenex.ProBans;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProBansTest {
	/**
	 * Collects everything the server prints; run resets it first, so each call returns only its
	 * own output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
		Path folder = Path.of("plugins", "ProBans");
		// Reverse order deletes the deepest paths first, so each folder is empty by the time it is
		// removed and no ban files carry over between tests.
		if (Files.exists(folder)) Files.walk(folder).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		// Each new server registers itself as Bukkit's static server and enables the plugin again.
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void record(String name, String yaml) throws Exception {
		Path file = Path.of("plugins", "ProBans", "Banned", name + ".yml");
		Files.createDirectories(file.getParent());
		Files.writeString(file, yaml);
	}

	@Test
	void loginCheckLetsInPlayersWithoutRecordAndRefusesBanned() throws Exception {
		assertEquals("Bob joined\n", run("join Bob"));
		record("al", "banned: true\nreason: spam\nPlayerWhoBanned: mod\n");
		String refused = run("join Al");
		// Colour codes show up as § plus a letter, because the stub ChatColor prints them that
		// way.
		assertTrue(refused.startsWith("Al refused: ") && refused.contains("Banned By: §dmod") && refused.contains("Reason: §dspam"), refused);
	}

	@Test
	void unbanLetsBannedPlayerInAndRefusesOthers() throws Exception {
		run("ban Al spam");
		assertTrue(run("unban Al", "join Al").contains("Al was unbanned!\n[broadcast] §aAl has been unbanned!\nAl joined"));
		assertEquals("§cBob is not banned!\n", run("unban Bob"));
		// A name with a path segment must end in the internal-error reply and must not create a
		// record outside Banned.
		assertTrue(run("unban ../x").contains("internal error"));
		assertFalse(new File("plugins/ProBans/x.yml").exists());
	}

	@Test
	void banKicksBroadcastsAndRefusesNextLogin() {
		// A bare op entry gives Bob every permission, so the ban below runs with his rights.
		run("join Bob", "join Al", "op Bob");
		String banned = run("as Bob ban Al hacking on spawn");
		// The kick text names the banner in lowercase, as bob, while the broadcast keeps Bob.
		assertTrue(banned.contains("[broadcast] §cAl has been banned by Bob\n[broadcast] §cReason: 'hacking on spawn'\nAl kicked: §c§5Banned By: §dbob"), banned);
		assertTrue(run("join Al").contains("Al refused: §c§5Banned By: §dbob\n§5Time Left: §dPermanent \n§5Reason: §dhacking on spawn"));
		run("join Cy");
		assertEquals("[Cy] §cNo permission!\n", run("as Cy ban Bob x"));
		assertEquals("§c/ban <username> <banReason>\n", run("ban Bob"));
	}

	@Test
	void kickTakesPlayerOfflineWithReason() {
		// An op entry with a permission grants only that one, which is not enough to kick.
		run("join Bob", "join Cy", "op Cy aaron.unban");
		assertEquals("[Cy] §cNo permission!\n", run("as Cy kick Bob x"));
		assertTrue(run("kick Bob spamming chat").startsWith("Bob kicked: §cYou were kicked by CONSOLE for spamming chat\n[broadcast] §aBob Was Kicked!"));
		// A kicked player has left the online map, so a second kick finds nobody.
		assertEquals("§cPlayer not found!\n", run("kick Bob again"));
	}

	@Test
	void tempbanRefusesLoginUntilItsEnd() throws Exception {
		run("tempban Bob 2 hours griefing");
		// Seconds are rounded up, so a check within the ban's first second still reads 2h, and a
		// slower run reads 1h 59m and some seconds.
		assertTrue(run("join Bob").matches("Bob refused: §cTEMPBANNED! Your tempban will expire in (2h|1h 59m 5\\ds)\n"));
		// A permanent ban laid over the tempban replaces its time left.
		assertTrue(run("ban Bob x", "join Bob").contains("Time Left: §dPermanent"));
		// An end one second in the past makes this tempban already expired.
		record("al", "banned: true\nreason: x\ntempbanlength: " + (System.currentTimeMillis() - 1000) + "\n");
		assertEquals("Al joined\n", run("join Al"));
		// Joining with an expired tempban rewrites the record to only banned: false.
		assertEquals("banned: false\n", Files.readString(Path.of("plugins/ProBans/Banned/al.yml")));
		// An unknown unit makes the tempban print nothing at all.
		assertEquals("Cy joined\n", run("join Cy", "tempban Cy 2 fortnights x"));
	}

	@Test
	void managerHelpers() {
		assertEquals(1000, Manager.getTime(1, "SEC"));
		assertEquals(120000, Manager.getTime(2, "minutes"));
		assertEquals(3 * 3600000L, Manager.getTime(3, "h"));
		assertEquals(86400000L, Manager.getTime(1, "day"));
		assertEquals(604800000L, Manager.getTime(1, "weeks"));
		assertEquals(30 * 86400000L, Manager.getTime(1, "m"));
		assertEquals(5 * 365 * 86400000L, Manager.getTime(5, "years"));
		assertEquals(0, Manager.getTime(5, "fortnights"));
		// 95404500 ms rounds up to 95405 s: one day (86400) leaves 9005, two hours (7200) leave
		// 1805, thirty minutes leave 5 seconds.
		assertEquals("1d 2h 30m 5s", Manager.getRemainingTime(System.currentTimeMillis() + 95404500));
		// 3605000 ms is 1h 0m 5s, and the zero minute part is left out.
		assertEquals("1h 5s", Manager.getRemainingTime(System.currentTimeMillis() + 3605000));
		assertEquals("on spawn", Manager.getFinalArgs(new String[] {"Bob", "hacking", "on", "spawn"}, 2));
	}

	@Test
	void clearChatSendsBlankLinesToEveryPlayer() {
		run("join Bob", "join Al");
		String cleared = run("cc");
		// Blank lines reach players in join order, since the stub keeps online players in a
		// LinkedHashMap; each shows as just the name prefix.
		assertTrue(cleared.endsWith("[Al] \n".repeat(100) + "[broadcast] §aChat was cleared by CONSOLE\n"));
		assertTrue(cleared.startsWith("[Bob] \n".repeat(100) + "[Al]"));
		assertEquals("[Bob] §cNo permission!\n", run("as Bob clearchat"));
	}
}

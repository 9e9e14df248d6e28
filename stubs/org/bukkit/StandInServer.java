// Stand-in for the Minecraft server: loads the plugin named by plugin.yml and runs console lines.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	final Map<String, Player> online = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PrintStream out;
	private final CommandSender console = new Sender("CONSOLE");

	public StandInServer(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.server = this;
		new File("plugins").mkdir();
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new PluginCommand(plugin));
		plugin.init(this, (String) description.get("name"), commands);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new PrintStream(System.out, true, "UTF-8"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) server.run(in.nextLine());
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length == 2 && words[0].equals("join")) join(words[1]);
		else if (words.length > 1 && words.length < 4 && words[0].equals("op")) ops.add(String.join(" ", Arrays.copyOfRange(words, 1, words.length)).toLowerCase());
		else if (words.length > 2 && words[0].equals("as")) dispatch(online.get(words[1].toLowerCase()), Arrays.copyOfRange(words, 2, words.length));
		else if (!words[0].isEmpty()) dispatch(console, words);
	}

	private void join(String name) {
		Player player = new Online(name);
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		for (Listener listener : listeners) for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerLoginEvent.class) try {
				method.invoke(listener, event);
			} catch (ReflectiveOperationException e) {
				out.println("Could not pass PlayerLoginEvent: " + e.getCause());
			}
		}
		if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			online.put(name.toLowerCase(), player);
			out.println(name + " joined");
		} else out.println(name + " refused: " + event.getKickMessage());
	}

	private void dispatch(CommandSender sender, String[] words) {
		if (sender == null) {
			out.println("Player not online");
			return;
		}
		String label = words[0].replaceFirst("^/", "");
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) sender.sendMessage("Unknown command");
		else try {
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			out.println(e);
		}
	}

	public PluginManager getPluginManager() { return this; }

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public int broadcastMessage(String message) {
		out.println("[broadcast] " + message);
		return online.size();
	}

	private class Sender implements CommandSender {
		final String name;

		Sender(String name) { this.name = name; }

		public String getName() { return name; }

		public void sendMessage(String message) { out.println(this == console ? message : "[" + name + "] " + message); }

		/**
		 * A sender holds a permission here only if it is the console or ops contains its lowercase
		 * name, alone or followed by that permission; Bukkit instead resolves permissions through
		 * attachments and plugin.yml defaults.
		 */
		public boolean hasPermission(String permission) { return this == console || ops.contains(name.toLowerCase()) || ops.contains(name.toLowerCase() + " " + permission); }
	}

	private class Online extends Sender implements Player {
		Online(String name) { super(name); }

		public void kickPlayer(String message) {
			// Kicking here only drops the player from the online map and prints the message;
			// Bukkit also fires a kick event and disconnects the player.
			online.remove(name.toLowerCase());
			out.println(name + " kicked: " + message);
		}
	}
}

// Stand-in for the Bukkit API: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private Server server;
	private File dataFolder;
	private Map<String, PluginCommand> commands;

	/**
	 * Bukkit offers plugins no public init; its loader fills these fields in.
	 */
	public void init(Server server, String name, Map<String, PluginCommand> commands) {
		this.server = server;
		this.dataFolder = new File("plugins", name);
		this.commands = commands;
	}

	public File getDataFolder() { return dataFolder; }

	public Server getServer() { return server; }

	public PluginCommand getCommand(String name) { return commands.get(name); }

	public void onEnable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}

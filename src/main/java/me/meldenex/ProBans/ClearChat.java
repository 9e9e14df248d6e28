/*
 * Handles the clear-chat command: a sender with the aaron.clearchat permission makes every online
 * player receive 100 blank lines, and the server then broadcasts who cleared the chat.
 */
package me.meldenex.ProBans;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClearChat implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!sender.hasPermission("aaron.clearchat")) {
			sender.sendMessage(ChatColor.RED + "No permission!");
			// Returning true even on refusal tells Bukkit the command was used correctly, so it
			// shows no usage text.
			return true;
		}
		// 100 empty lines push the old chat out of every player's view.
		for (Player player : Bukkit.getOnlinePlayers()) {
			for (int i = 0; i < 100; i++) {
				player.sendMessage("");
			}
		}
		Bukkit.broadcastMessage(ChatColor.GREEN + "Chat was cleared by " + sender.getName());
		return true;
	}
}

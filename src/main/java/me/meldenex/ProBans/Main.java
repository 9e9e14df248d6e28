/*
 * Runs a Bukkit plugin that keeps per-player ban records and enforces them at login and through
 * chat commands. On enable it prepares the data folder, registers itself as the event listener,
 * and hands the clearchat and cc commands to ClearChat executors. Each login and each ban, unban
 * or tempban command builds a User for the named player, which reads and writes
 * plugins/ProBans/Banned/<lowercased name>.yml. The login handler also reads that file itself to
 * check a tempban's end time, and each command checks its permission node before its arguments.
 */
package me.meldenex.ProBans;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	
	public void onEnable(){
		if(!this.getDataFolder().exists()) {
			this.getDataFolder().mkdir();
		}
		// Creates an empty Banned.yml in the data folder if absent; a creation failure is only
		// printed and enabling continues.
		File file = new File(this.getDataFolder(), "Banned.yml");
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("clearchat").setExecutor(new ClearChat());
		getCommand("cc").setExecutor(new ClearChat());
		
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent e) {
		Player player = e.getPlayer();
		User user = new User(player.getName());
		
		// Opens the same per-player file that User uses, so the end time read here is the one
		// setTempbanned saved; a missing file yields an empty configuration whose getLong returns
		// 0.
		File file = new File("plugins" + File.separator + "ProBans" + File.separator + "Banned" + File.separator + player.getName().toLowerCase() + ".yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        
        // tempbanlength holds an absolute end time in epoch milliseconds, not a duration;
        // setBanned clears it, so a permanent ban never enters this branch.
        if(config.getLong("tempbanlength") > 0) { 
        	long end = config.getLong("tempbanlength");
        	long diff = end - System.currentTimeMillis();
        	// An expired tempban is cleared on the first login after its end, e.g. an end 1000 ms
        	// in the past gives diff -1000 and the record is reset to unbanned.
        	if(diff <= 0) {
        		user.setUnbanned(player.getName());
        	}else{
        		e.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.RED + "TEMPBANNED! Your tempban will expire in " + Manager.getRemainingTime(end));
        	}
        	// Returning here skips the permanent check, so a player whose tempban has just expired
        	// is let in.
        	return;
        }
        if(user.isBanned(player.getName())) {
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.RED + "§5Banned By: §d" + user.getBanner(player.getName().toLowerCase()) + "\n" + "§5Time Left: §dPermanent " + "\n" + "§5Reason: §d" + user.getReason(player.getName().toLowerCase()));
		}	
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Command ban
		if (commandLabel.equalsIgnoreCase("ban")) {
			if (!sender.hasPermission("aaron.ban")) {
				sender.sendMessage(ChatColor.RED + "No permission!");
				return true;
			} else if (args.length < 2) {
				sender.sendMessage(ChatColor.RED + "/ban <username> <banReason>");
				return true;
			} else if (args.length > 1) {
				User user = new User(args[0]);
				user.setBanned(args[0], Manager.getFinalArgs(args, 1), sender.getName().toLowerCase());
				Bukkit.broadcastMessage(ChatColor.RED + args[0] + " has been banned by " + sender.getName());
				Bukkit.broadcastMessage(ChatColor.RED + "Reason: '" + Manager.getFinalArgs(args, 1) + "'");
				if(Bukkit.getPlayer(args[0]) != null) {
					// getBanner and getReason ignore their argument and read the file loaded for
					// args[0], so the kick text shows the values just saved.
					Bukkit.getPlayer(args[0]).kickPlayer(ChatColor.RED + "§5Banned By: §d" + user.getBanner(sender.getName().toLowerCase()) + "\n" + "§5Time Left: §dPermanent " + "\n" + "§5Reason: §d" + user.getReason(sender.getName().toLowerCase()));
				}
			}
		}
		
		//Command Unban
		if (commandLabel.equalsIgnoreCase("unban")) {
			if (!sender.hasPermission("aaron.unban")) {
				sender.sendMessage(ChatColor.RED + "No permission!");
				return true;
			}
				if (args.length == 0 || args.length > 1) {
					sender.sendMessage(ChatColor.RED + "/unban <username>");
					return true;
				} else if (args.length == 1) {
					User user = new User(args[0]);
					if(user.isBanned(args[0])) {
						user.setUnbanned(args[0]);
						sender.sendMessage(ChatColor.GREEN + args[0] + " was unbanned!");
						Bukkit.broadcastMessage(ChatColor.GREEN + args[0] + " has been unbanned!");
					} else {
						sender.sendMessage(ChatColor.RED + args[0] + " is not banned!");
						return true;
					}				
				}
		}
		
		//Command Kick
		if (commandLabel.equalsIgnoreCase("kick")) {
			if (!sender.hasPermission("aaron.kick")) {
				sender.sendMessage(ChatColor.RED + "No permission!");
				return true;
			}
			if (args.length < 2) {
				sender.sendMessage(ChatColor.RED + "/kick <username> <kickReason>");
				return true;
			} else if (args.length > 1) {
				Player player = Bukkit.getPlayer(args[0]);
					if(player == null) {
						sender.sendMessage(ChatColor.RED + "Player not found!");
								return true;
					}
					player.kickPlayer(ChatColor.RED + "You were kicked by " + sender.getName() + " for " + Manager.getFinalArgs(args, 1));
					Bukkit.broadcastMessage(ChatColor.GREEN + player.getName() + " Was Kicked!");
					Bukkit.broadcastMessage("");
					Bukkit.broadcastMessage(ChatColor.GREEN + "Reason: '" + Manager.getFinalArgs(args, 1) + "'");
			}	
		}

		if (commandLabel.equalsIgnoreCase("tempban")) {
			if (!sender.hasPermission("aaron.tempban")) {
				sender.sendMessage(ChatColor.RED + "No permission!");
				return true;
			} else if (args.length < 4) {
				sender.sendMessage(ChatColor.RED + "/tempban <username> <length> <unit> <banReason>");
				sender.sendMessage(ChatColor.GOLD + "Units: " + ChatColor.GREEN + "sec, second, seconds, min, minute, minutes, h, hour, hours, d, day days, w, week, weeks, m, month, months, y, year, years");
				return true;
			} else if (args.length > 3) {
				User user = new User(args[0]);
				// Integer.valueOf on the length argument throws NumberFormatException for input
				// such as "ten"; it is caught here and the usage line is shown instead.
				try {
					user.setTempbanned(args[0], Manager.getFinalArgs(args, 3), args, sender.getName());
				} catch (NumberFormatException e) {
					sender.sendMessage(ChatColor.RED + "/tempban <username> <length> <unit> <banReason>");
					return true;
				}
				// setTempbanned may already have kicked the player; this extra kick runs only if
				// the player is still online and the file says banned, which a non-positive span
				// leaves as it was before.
				if(Bukkit.getPlayer(args[0]) != null && user.isBanned(args[0])) {
					Bukkit.getPlayer(args[0]).kickPlayer(ChatColor.RED + "§5Banned By: §d" + sender.getName() + "\n" + "§5Time Left: §dTemporary " + "\n" + "§5Reason: §d" + Manager.getFinalArgs(args, 3));
				}
			}
		}
	

		// Every path returns true, so Bukkit never prints the command's own usage message.
		return true;
	}

}

/*
 * Wraps one player's ban record, stored as a YAML file under plugins/ProBans/Banned named after
 * the lowercased player name. The constructor loads the file into a configuration that every
 * setter edits and saves back and every getter reads. The getters, setBanned and setUnbanned
 * ignore their playerName argument and act only on the file chosen at construction. The tempban
 * path reuses setBanned and then adds an end time.
 */
package me.meldenex.ProBans;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class User {


	private FileConfiguration config = null;
	private File file;

	public User(String playerName) {
        File base = new File("plugins" + File.separator + "ProBans" + File.separator + "Banned");
        file = new File(base, playerName.toLowerCase() + ".yml");
        // Rejects names whose canonical file would not sit directly in Banned, such as "../x",
        // before anything is read or created.
        if (!isInside(base, file))
            throw new IllegalArgumentException("Invalid player name: " + playerName);
        // Loading happens before creation, so a new player starts with an empty configuration and
        // reads as not banned.
        config = YamlConfiguration.loadConfiguration(file);
        if (!file.exists())
            createFile(file);
    }

    // Sets banned to true, puts the given reason and banner in the yaml file and drops any temp ban end.
    public void setBanned(String playerName, String reason, String banner) {
        config.set("banned", true);
        config.set("reason", reason);
        config.set("PlayerWhoBanned", banner);
        config.set("tempbanlength", null);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setUnbanned(String playerName){
	 config.set("banned", false);
	 config.set("tempbanlength", null);
	 config.set("reason", null);
	 config.set("PlayerWhoBanned", null);
	 try {
         config.save(file);
     } catch (IOException e) {
         e.printStackTrace();
     }
    }

    public void setTempbanned(String playerName, String banReason, String[] args, String banner) {

                // A non-numeric length throws NumberFormatException out to the caller; end is an
                // absolute epoch-millisecond time, the same form the login handler compares
                // against.
                long end = System.currentTimeMillis() + Manager.getTime(Integer.valueOf(args[1]), args[2]);
                long diff = end - System.currentTimeMillis();
                // diff is positive only when the span exceeds the time between the two clock
                // reads; otherwise nothing is saved, broadcast or kicked.
                if (diff > 0) {

                        // setBanned must run first because it clears tempbanlength and saves;
                        // setting the end time before it would have it wiped.
                        setBanned(playerName, banReason, banner);
                        config.set("tempbanlength", end);
                        try {
                            config.save(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String message = Manager.getRemainingTime(end);
                        Bukkit.getServer().broadcastMessage("§c" + args[0] + " §3has been temp banned for " + message + " §3reason §4" + banReason);
                        if(Bukkit.getPlayer(args[0]) != null) {
                        	Bukkit.getPlayer(playerName).kickPlayer(ChatColor.RED + "You have been tempbanned for " + banReason + "\n" + "Expires In: " + message);
                        }
                }
}
			

    // Returns whether the player is banned in the yaml file.
    public boolean isBanned(String playerName) {
        return config.getBoolean("banned");
    }

    // Returns the ban reason from the yaml file.
    public String getReason(String playerName) {
        return config.getString("reason");
    }

    // Returns the user that banned the player from the yaml file.
    public String getBanner(String playerName) {
        return config.getString("PlayerWhoBanned");
    }

    private static boolean isInside(File base, File file) {
        try {
            // Comparing canonical forms resolves ".." and symbolic links; a failed resolution
            // counts as outside.
            return base.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    // Creates the given file, ignoring any failure.
    public void createFile(File file) {
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
    }

}

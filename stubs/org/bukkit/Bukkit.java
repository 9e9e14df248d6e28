// Stand-in for the Bukkit API: static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	static StandInServer server;

	public static Server getServer() { return server; }

	public static Player getPlayer(String name) { return server.online.get(name.toLowerCase()); }

	public static Collection<? extends Player> getOnlinePlayers() { return server.online.values(); }

	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
}

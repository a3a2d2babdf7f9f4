/* Stand-in for the Bukkit API, which no registry here serves: only what Main and the stand-in server call. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean isOp();

	boolean hasPermission(String name);
}

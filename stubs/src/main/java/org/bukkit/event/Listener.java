/* Stand-in for the Bukkit API, which no registry here serves: only what Main and the stand-in server call. */
package org.bukkit.event;

public interface Listener {
}

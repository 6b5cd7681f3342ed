// Stand-in (stubs/): helper base for the cancellable events of the stand-in.
package org.bukkit.event;

public abstract class CancellableEvent extends Event implements Cancellable {

	private boolean cancelled;

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

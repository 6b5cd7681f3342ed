/*
 * Contract for feature modules: enable, disable, and a reported name.
 */
package me.QuaroLio.collectivePlugins.Plugins;

public interface CollectivePlugin {

	public void enable();
	public void disable();
	public String name();
	
}

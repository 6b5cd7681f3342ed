/*
 * Wires the music feature into the host plugin, but only while the NoteBlockAPI plugin is enabled.
 * enable adds a default auto_play_next entry to Music/config.yml, binds the "m" and "music"
 * commands and an event listener to SongManager, then loads the songs. disable stops all playback
 * and removes the commands and the listener again. The static config and file are shared with
 * SongManager, which reads auto_play_next when a private song ends, and error is the common sink
 * for exceptions caught there.
 */
package me.QuaroLio.collectivePlugins.Plugins.Music;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class Music implements CollectivePlugin{
	
	private Main plugin = Main.instance;
	public static String name = "Music";
	public static File file = new File(Main.instance.getDataFolder()+"/Music","config.yml");
	/**
	 * Loaded once when the class is first initialized; later changes on disk are picked up only
	 * through reload.
	 */
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	private Listener listener;
	
	public static FileConfiguration getConfig(){
		return cfg;
	}
	
	@Override
	public void enable() {
		// When this returns early nothing is registered, and disable runs the same check so it
		// skips the unregistering as well.
		if(!Bukkit.getPluginManager().isPluginEnabled("NoteBlockAPI")){
			Messages.error(name,"mu.nbapi");
			return;
		}
		checkConfig("auto_play_next",true);
		PluginCommand cmd = plugin.getCommand("m");
		cmd.setUsage(name+"/<command>");
		// Each command and the listener get separate SongManager objects, but all playback state
		// in SongManager is static, so they share it.
		cmd.setExecutor(new SongManager());
		PluginCommand cmd2 = plugin.getCommand("music");
		cmd2.setUsage(name+"/<command>");
		cmd2.setExecutor(new SongManager());
		listener = new SongManager();
		Bukkit.getPluginManager().registerEvents(listener,plugin);
		SongManager.loadSongs();
		Messages.success(name,"loaded");
	}

	@Override
	public void disable() {
		if(!Bukkit.getPluginManager().isPluginEnabled("NoteBlockAPI")){
			return;
		}
		SongManager.stopAll();
		Utils.unRegisterBukkitCommand("m");
		Utils.unRegisterBukkitCommand("music");
		HandlerList.unregisterAll(listener);
		Messages.success(name,"unloaded");
	}

	@Override
	public String name() {
		return name;
	}
	
	private void saveConfigs(){
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The music is stopped and the songs are reloaded before the config is re-read from disk.
	 */
	public static void reload(){
		SongManager.stopAll();
		SongManager.loadSongs();
		try {
			cfg.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An existing value is kept and only a missing path gets the default, but the file is saved on
	 * every call.
	 */
	private void checkConfig(String path, Object value){
		if(!getConfig().contains(path)) {
			getConfig().set(path,value);
		}
		saveConfigs();
	}
	
	/**
	 * Reports to the console, to Messages and appends the full stack trace to Music/errors.report;
	 * a null exception message is replaced by fixed text.
	 */
	public static void error(Exception e){
		String message;
		if(e.getMessage() != null){
			message = e.getMessage();
		}else{
			message = "UNKOWN ERROR";
		}
		Bukkit.getConsoleSender().sendMessage(name+message);
		Messages.error(name,"error",message);
		try{
			File error = new File(Main.instance.getDataFolder(),"/Music/errors.report");
			// The true flag appends, so the report file keeps every earlier error.
			FileWriter fw = new FileWriter(error,true);
			PrintWriter pw = new PrintWriter(fw);
			e.printStackTrace(pw);
			pw.write("\n");
			pw.close();
		}catch(IOException ex){
		}
	}

}

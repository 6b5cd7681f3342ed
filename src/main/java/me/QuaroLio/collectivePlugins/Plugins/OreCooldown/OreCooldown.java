/*
 * Limits how many ore blocks of each kind a survival player may break before a cooldown. Static
 * per-ore maps keyed by player UUID hold each player's break count and running Timer, and
 * getCountMap and getTimerMap pick the map for a block type id. onBreak counts each break, starts
 * a Timer when the count reaches the configured amount and cancels breaks beyond it. The Timer
 * later sets the count back to 0 and removes itself from its map. enable loads orecooldown.yml and
 * fills in defaults before registering, and disable stops every Timer and clears all maps.
 */
package me.QuaroLio.collectivePlugins.Plugins.OreCooldown;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class OreCooldown implements Listener, CollectivePlugin{
	
	enum Type{
		GOLD, IRON, EMERALD, LAPIS, QUARTZ, DIAMOND, REDSTONE, COAL;
	}
	
	public static HashMap<UUID, Integer> coal = new HashMap<UUID, Integer>();
	public static HashMap<UUID, Integer> iron = new HashMap<UUID, Integer>();
	public static HashMap<UUID, Integer> gold = new HashMap<UUID, Integer>();
	public static HashMap<UUID, Integer> redstone = new HashMap<UUID, Integer>();
	public static HashMap<UUID, Integer> diamond = new HashMap<UUID, Integer>();
	public static HashMap<UUID, Integer> emerald = new HashMap<UUID, Integer>();
	public static HashMap<UUID, Integer> lapis = new HashMap<UUID, Integer>();
	public static HashMap<UUID, Integer> quartz = new HashMap<UUID, Integer>();
	//Timer cache:
	public static HashMap<UUID, Timer> coalTimers = new HashMap<UUID, Timer>();
	public static HashMap<UUID, Timer> ironTimers = new HashMap<UUID, Timer>();
	public static HashMap<UUID, Timer> goldTimers = new HashMap<UUID, Timer>();
	public static HashMap<UUID, Timer> redstoneTimers = new HashMap<UUID, Timer>();
	public static HashMap<UUID, Timer> diamondTimers = new HashMap<UUID, Timer>();
	public static HashMap<UUID, Timer> emeraldTimers = new HashMap<UUID, Timer>();
	public static HashMap<UUID, Timer> lapisTimers = new HashMap<UUID, Timer>();
	public static HashMap<UUID, Timer> quartzTimers = new HashMap<UUID, Timer>();
	
	public static String name = "OreCooldown";
	private FileConfiguration cfg;
	private Main plugin = Main.instance;
	private File file = new File(plugin.getDataFolder(), "orecooldown.yml");
	private Listener listener;
	/**
	 * Every Timer started since enable is kept here so that disable can stop it; entries are only
	 * removed by disable.
	 */
	private ArrayList<Timer> timers = new ArrayList<Timer>();
	
	/**
	 * Returns null for an id that is not listed; onBreak calls it only after isOre has passed, so
	 * it always gets a map there.
	 */
	public static HashMap<UUID, Integer> getCountMap(int id) {
		switch (id) {
		case 16:
			return OreCooldown.coal;
		case 15:
			return OreCooldown.iron;
		case 14:
			return OreCooldown.gold;
		case 73:
			return OreCooldown.redstone;
		case 74:
			return OreCooldown.redstone;
		case 56:
			return OreCooldown.diamond;
		case 129:
			return OreCooldown.emerald;
		case 21:
			return OreCooldown.lapis;
		case 153:
			return OreCooldown.quartz;
		}
		return null;
	}
	
	@Override
	public void enable(){
		// The file is read on every enable, so edits take effect after a disable and enable.
		cfg = YamlConfiguration.loadConfiguration(file);
		loadConfig();
		listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		Messages.success(name, "loaded");
	}
	
	@Override
	public String name() {
		return name;
	}
	
	private FileConfiguration getConfig(){
		return cfg;
	}
	
	private void saveConfig(){
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadConfig(){
		getConfig().options().header("Plugin by ExampleDev \n"
				+ "Set the amount to '-1' to disable it \n"
				+ "The cooldown is in minutes");
		// Defaults are written only for missing keys, so existing settings survive; saveConfig
		// then writes the header and any added defaults to the file.
		if(!getConfig().contains("disabled-worlds")){
			List<String> list = new ArrayList<String>();
			list.add("example");
			getConfig().set("disabled-worlds", list);
		}
		checkOre("coal");
		checkOre("iron");
		checkOre("gold");
		checkOre("redstone");
		checkOre("diamond");
		checkOre("emerald");
		checkOre("lapis");
		checkOre("quartz");
		saveConfig();
	}
	
	/**
	 * A missing ore section gets amount -1, which onBreak treats as no limit because it only acts
	 * on amounts above 0, and a cooldown of 10 minutes.
	 */
	private void checkOre(String ore){
		if(!getConfig().contains(ore)){
			getConfig().set(ore + ".amount", -1);
			getConfig().set(ore + ".cooldown", 10);
		}
	}

	@Override
	public void disable() {
		// Timers are stopped before the maps are cleared; a stopped Timer cancels itself on its
		// next run, which comes at most 20 ticks later.
		for(Timer t : timers){
			t.stop();
		}
		coal.clear();
		iron.clear();
		gold.clear();
		redstone.clear();
		diamond.clear();
		emerald.clear();
		lapis.clear();
		quartz.clear();
		coalTimers.clear();
		ironTimers.clear();
		goldTimers.clear();
		redstoneTimers.clear();
		diamondTimers.clear();
		emeraldTimers.clear();
		lapisTimers.clear();
		quartzTimers.clear();
		timers.clear();
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	static HashMap<UUID, Timer> getTimerMap(int id){
		switch (id) {
		case 16:
			return OreCooldown.coalTimers;
		case 15:
			return OreCooldown.ironTimers;
		case 14:
			return OreCooldown.goldTimers;
		case 73:
			return OreCooldown.redstoneTimers;
		case 74:
			return OreCooldown.redstoneTimers;
		case 56:
			return OreCooldown.diamondTimers;
		case 129:
			return OreCooldown.emeraldTimers;
		case 21:
			return OreCooldown.lapisTimers;
		case 153:
			return OreCooldown.quartzTimers;
		}
		return null;
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e){
		Player p = e.getPlayer();
		// Players with oc.bypass or in creative mode are neither counted nor limited.
		if(p.hasPermission("oc.bypass") || p.getGameMode() == GameMode.CREATIVE){
			return;
		}
		// World names in disabled-worlds are compared ignoring case.
		for(String s : getConfig().getStringList("disabled-worlds")){
			if(s.equalsIgnoreCase(e.getBlock().getWorld().getName())){
				return;
			}
		}
		int id = e.getBlock().getTypeId();
		if(isOre(id)){
			HashMap<UUID, Integer> counts = getCountMap(id);
			int count = 0;
			if(counts.containsKey(p.getUniqueId())){
				count = counts.get(p.getUniqueId());
			}
			count++;
			// Example with amount 3 and cooldown 10: the first two breaks only count. The third
			// makes the count 3, sends the wait message and starts a Timer, and the break is still
			// allowed. The fourth makes the count 4 and is cancelled below. Ten minutes later the
			// Timer sets the count back to 0.
			if(count == getAmount(id) && getAmount(id) > 0){
				int cooldown = getCooldown(id);
				if(cooldown == 1){
					Messages.info(name, p, "or.wait1", e.getBlock().getType().toString(), getCooldown(id));
				}else{
					Messages.info(name, p, "or.wait2", e.getBlock().getType().toString(), getCooldown(id));
				}
				// An existing Timer is kept, so only one Timer per player and ore map runs while a
				// cooldown is waiting.
				if(!getTimerMap(id).containsKey(p.getUniqueId())){
					Timer t = new Timer(p, getCooldown(id), id);
					getTimerMap(id).put(p.getUniqueId(), t);
					timers.add(t);
				}
			}
			if(count > getAmount(id) && getAmount(id) > 0){
				Messages.error(name, p, "or.cant-break", e.getBlock().getType().toString());
				e.setCancelled(true);
			}
			// The count is stored even for a cancelled break, so it keeps rising past the amount
			// until the Timer resets it.
			counts.put(p.getUniqueId(), count);
		}
	}
	
	private boolean isOre(int id){
		return id == 16 || id == 15 || id == 14 || id == 73 || id == 74 || id == 56 || id == 129 || id == 21 || id == 153;
	}
	
	/**
	 * Unknown ids give -1 here and 0 from getCooldown; ids 73 and 74 both read the redstone
	 * settings and share the redstone maps.
	 */
	private int getAmount(int id){
		switch (id) {
		case 16:
			return getConfig().getInt("coal.amount");
		case 15:
			return getConfig().getInt("iron.amount");
		case 14:
			return getConfig().getInt("gold.amount");
		case 73:
			return getConfig().getInt("redstone.amount");
		case 74:
			return getConfig().getInt("redstone.amount");
		case 56:
			return getConfig().getInt("diamond.amount");
		case 129:
			return getConfig().getInt("emerald.amount");
		case 21:
			return getConfig().getInt("lapis.amount");
		case 153:
			return getConfig().getInt("quartz.amount");
		}
		return -1;
	}
	
	private int getCooldown(int id){
		switch (id) {
		case 16:
			return getConfig().getInt("coal.cooldown");
		case 15:
			return getConfig().getInt("iron.cooldown");
		case 14:
			return getConfig().getInt("gold.cooldown");
		case 73:
			return getConfig().getInt("redstone.cooldown");
		case 74:
			return getConfig().getInt("redstone.cooldown");
		case 56:
			return getConfig().getInt("diamond.cooldown");
		case 129:
			return getConfig().getInt("emerald.cooldown");
		case 21:
			return getConfig().getInt("lapis.cooldown");
		case 153:
			return getConfig().getInt("quartz.cooldown");
		}
		return 0;
	}

}

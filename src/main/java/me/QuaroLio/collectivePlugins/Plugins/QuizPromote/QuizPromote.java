/*
 * Runs a quiz, started from chat, whose completion dispatches configured commands. Config and
 * per-player progress live in static YAML files that Gui reads directly; progress is stored under
 * the player's UUID as current, wrong and finished. Typing the configured text opens a Gui on the
 * main thread and records it in inQuiz. Clicks on answer items are checked against Gui.right.
 * Closing the titled window or quitting ends the session. enable only sends an error message
 * through Messages.
 */
package me.QuaroLio.collectivePlugins.Plugins.QuizPromote;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class QuizPromote implements Listener,CollectivePlugin {

	public static QuizPromote instance;
	
	/**
	 * Both files load when the class loads, so Main.instance must already be set by then.
	 */
	public static File dfile = new File(Main.instance.getDataFolder() + "/QuizPromote", "data.yml");
	public static FileConfiguration data = YamlConfiguration.loadConfiguration(dfile);
	public static File file = new File(Main.instance.getDataFolder() + "/QuizPromote", "config.yml");
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	/**
	 * Maps each player with an open quiz to the Gui holding their current question and correct
	 * answer.
	 */
	private HashMap<Player, Gui> inQuiz = new HashMap<Player, Gui>();
	private String name = "QuizPromote";
	private Listener listener;

	public static FileConfiguration getConfig() {
		return cfg;
	}
	
	private void saveConfig() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void enable() {
		Messages.error(name, "notaviable");
	}

	@Override
	public void disable() {
		
	}
	
	@Override
	public String name() {
		return name;
	}
	
	private void saveConfigs() {
		try {
			data.save(dfile);
			cfg.save(file);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the default only when the path is absent, but saves both files on every call.
	 */
	private void checkConfig(String path, Object value) {
		if(!getConfig().contains(path)) {
			getConfig().set(path, value);
		}
		saveConfigs();
	}
	
	/**
	 * Players with no stored flag read as not finished, because getBoolean defaults to false.
	 */
	private boolean isFinished(Player p) {
		return data.getBoolean(p.getUniqueId() + ".finished");
	}
	
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent e) {
		
		Player p = e.getPlayer();
		
		// The whole chat message must equal the configured text, ignoring case. A finished player
		// only gets an error, and their message is not cancelled.
		if(e.getMessage().equalsIgnoreCase(getConfig().getString("command"))) {
			
			if(isFinished(p)) {
				Messages.error(name, p, "qu.finished");
				return;
			}
			
			e.setCancelled(true);
			// Creating the Gui opens the inventory, so it runs on the main thread, not on the chat
			// thread. The new entry replaces any earlier session for this player.
			new BukkitRunnable() {
				public void run() {
					inQuiz.put(p, new Gui(p));
				}
			}.runTask(Main.instance);
			
		}
		
	}
	
	@EventHandler(priority= EventPriority.HIGH)
	public void onClose(InventoryCloseEvent e) {
		
		// Sessions are matched by window title, so closing any window with the configured title
		// ends the quiz.
		if(e.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', getConfig().getString("gui-title")))) {
			if(!(e.getPlayer() instanceof Player)) { return; }
			Player p = (Player) e.getPlayer();
			if(inQuiz.containsKey(p)) {
				inQuiz.remove(p);
			}
		}
		
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(inQuiz.containsKey(p)) {
			inQuiz.remove(p);
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		
		Player p = (Player) e.getWhoClicked();
		// Clicks are cancelled only for players with a session, so quiz items cannot be taken out.
		if(inQuiz.containsKey(p)) {
			e.setCancelled(true);
			if(e.getCurrentItem() == null) { return;}
			// Only items whose numeric type id equals answer-item count as answers; the question
			// and pane items fall through.
			if(e.getCurrentItem().getTypeId() == getConfig().getInt("answer-item")) {
				
				Gui g = inQuiz.get(p);
				String answer = e.getCurrentItem().getItemMeta().getDisplayName();
				answer = ChatColor.stripColor(answer);
				if(answer.equals(g.right)) {
					// For example, a right answer on question 3 moves current to 4. If only three
					// keys exist, next is null and the quiz finishes.
					g.current++;
					String next = g.getQuestion(g.current);
					Messages.success(name, p, "qu.right");
					if(next != null) {
						// getContents opens a new window sized for the next question. The old window's
						// close drops the session, so it is put back.
						g.getContents(next);
						inQuiz.put(p, g);
						data.set(p.getUniqueId() + ".current", g.current);
						saveConfigs();
					}else{
						// On finishing, the player is marked finished and their progress removed.
						// Then a console command runs with %player% replaced, the rank message is
						// sent, and the player runs finish-command.
						data.set(p.getUniqueId() + ".finished", true);
						data.set(p.getUniqueId() + ".current", null);
						p.closeInventory();
						inQuiz.remove(p);
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("console_command_finished").replace("%player%", p.getName()));
						Messages.success(name, p, "qu.finish",getConfig().getString("rank"));
						Bukkit.dispatchCommand(p, getConfig().getString("finish-command"));
						saveConfigs();
					}
				}else{
					// Wrong answers accumulate across sessions in the data file. With amount 3,
					// the third miss resets the count to 0 and runs wrong-questions.command with
					// %p replaced by the name. A missing amount reads as 0, so every miss triggers
					// it.
					int amount = getConfig().getInt("wrong-questions.amount");
					int wrong = data.getInt(p.getUniqueId() + ".wrong")+1;
					Messages.error(name, p, "qu.wrong", wrong, amount);
					data.set(p.getUniqueId() + ".wrong", wrong);
					saveConfigs();
					if(wrong >= amount) {
						data.set(p.getUniqueId() + ".wrong", 0);
						saveConfigs();
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("wrong-questions.command").replace("%p", p.getName()));
					}
				}
				
			}
		}
		
	}
}

/*
 * Builds and opens a quiz window for one player, choosing the question from the player's saved
 * progress. Questions are the keys under "questions" in the shared config, numbered from 1 in key
 * order. Each key's string list holds the answers, and the one starting with "+" is correct.
 * getContents lays out the window and stores that correct answer in right. QuizPromote's click
 * handler compares clicks against right and advances current.
 */
package me.QuaroLio.collectivePlugins.Plugins.QuizPromote;

import java.util.List;

import me.QuaroLio.collectivePlugins.Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Gui {

	Player p;
	String question;
	String right;
	int current;
	private QuizPromote plugin = QuizPromote.instance;
	FileConfiguration data = QuizPromote.data;
	FileConfiguration cfg = QuizPromote.getConfig();

	public Gui(Player p) {
		try {
		if(p == null) { return; }
		Bukkit.broadcastMessage("1");
		this.p = p;
		// The question index comes from "<uuid>.current" in the data file, and 1 is used when no
		// progress is saved.
		if(data.contains(p.getUniqueId() + ".current")) {
			question = getQuestion(data.getInt(p.getUniqueId() + ".current"));
		}else{
			question = getQuestion(1);
		}
		Bukkit.broadcastMessage("2");
		// current holds the same index that chose the question, so the click handler can step from
		// it.
		current = data.getInt(p.getUniqueId() + ".current", 1);
		// An index past the last key gives a null question, which normally has no entry, so no
		// window opens.
		if(!cfg.contains("questions." + question)) { return; } 
		Bukkit.broadcastMessage("3");
		List<String> answers = cfg.getStringList("questions." + question);
		// Slot 0 holds the question and slot 1 a spacer, so up to 7 answers fit in 9 slots. For
		// example, 10 answers give 18 slots, with answers in slots 2 to 11.
		int size = 9;
		if(answers.size() > 7) {
			size = 18;
		}
		if(answers.size() > 16) {
			size = 27;
		}
		Bukkit.broadcastMessage("4");
		Inventory inv = Bukkit.createInventory(p, size, ChatColor.translateAlternateColorCodes('&', cfg.getString("gui-title")));
		Bukkit.broadcastMessage("5");
		inv.setContents(getContents(question));
		Bukkit.broadcastMessage("6");
		p.openInventory(inv);
		Bukkit.broadcastMessage("7");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the top-level keys of "questions" in order and returns the i-th one, counting from 1;
	 * returns null for 0 or an index past the last key.
	 */
	public String getQuestion(int i) {
		
		int z = 1;
		
		for(String s : cfg.getConfigurationSection("questions").getKeys(false)) {
			if(z == i) {
				return s;
			}
			z++;
		}
		
		return null;
		
		
	}
	
	/**
	 * Opens its own window sized like the constructor's and fills it. Slot 0 gets the question
	 * item, slot 1 a plain pane, slot 2 onward the answers, and the rest darker panes. Sets right
	 * as a side effect and returns the filled contents.
	 */
	public ItemStack[] getContents(String question) {
		
		List<String> answers = cfg.getStringList("questions." + question);
		int size = 9;
		if(answers.size() > 7) {
			size = 18;
		}
		if(answers.size() > 16) {
			size = 27;
		}
		
		Inventory inv = Bukkit.createInventory(p, size, ChatColor.translateAlternateColorCodes('&', cfg.getString("gui-title")));
		p.openInventory(inv);
		Item white = new Item(Material.STAINED_GLASS_PANE, 1);
		white.setName(" ");
		
		// Item types are read from the config as numeric material ids.
		Item q = new Item(Material.getMaterial(cfg.getInt("question-item")), 1);
		q.setName(ChatColor.AQUA + "" + ChatColor.BOLD + question);
		inv.setItem(0, q.getItem());
		inv.setItem(1, white.getItem());
		Item a = new Item(Material.getMaterial(cfg.getInt("answer-item")), 1);
		int i = 2;
		for(String s : answers) {
			// the correct answer is marked with a leading "+"
			if(s.startsWith("+")) {
				// replace removes every "+" in the text, and the result is what the click handler
				// matches against the colour-stripped display name.
				s = s.replace("+", "");
				this.right = s;
			}
			a.setName(ChatColor.BOLD + s);
			inv.setItem(i, a.getItem());
			i++;
		}
		Item black = new Item(Material.STAINED_GLASS_PANE, 1);
		black.setName(" ");
		black.setColor(15);
		// Pads the slots after the last answer up to the window size.
		while(i < size) {
			inv.setItem(i, black.getItem());
			i++;
		}
		
		return inv.getContents();
		
	}
	
	
	
}

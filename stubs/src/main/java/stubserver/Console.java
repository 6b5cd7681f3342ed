// Stand-in (stubs/): the console of the stand-in server. Each line is one action of the host (a
// command, a player's chat, a join, a click, a hit, time passing...); see README.md for the lines.
// Started by stubs/run on standard input; tests use start(...) and run(line).
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.QuaroLio.VIPHide.VIPHide;
import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

public class Console {

	private final Server server;
	private final StatusService status;
	/** Players who left, as the server keeps them for their next join. */
	private final Map<UUID, Player> left = new HashMap<>();

	/**
	 * Starts a server in the folder with the stand-in plug-ins (Vault, NoteBlockAPI, VIPHide) and
	 * the status service ("Mojang"), less those named in without, then loads the given plug-in
	 * jars or class folders from their plugin.yml and enables everything.
	 */
	public static Console start(File folder, List<File> plugins, PrintStream out, String... without) throws IOException {
		return new Console(folder, plugins, out, Arrays.asList(without));
	}

	private Console(File folder, List<File> plugins, PrintStream out, List<String> without) throws IOException {
		server = new Server(folder, out);
		if (without.contains("Mojang")) {
			status = null;
			// Nothing listens there, so the status reads as unknown.
			System.setProperty("mcstatus.url", "http://127.0.0.1:9/check");
		} else {
			status = new StatusService();
			System.setProperty("mcstatus.url", status.getUrl());
		}
		standIn("Vault", "net.milkbowl.vault.Vault", without);
		standIn("NoteBlockAPI", "com.xxmicloxx.NoteBlockAPI.NoteBlockAPI", without);
		standIn("VIPHide", "me.QuaroLio.VIPHide.VIPHide", without);
		for (File f : plugins)
			server.loadPlugin(f);
		server.enablePlugins();
		server.print("Done! Type a console line (see README.md).");
	}

	private void standIn(String name, String main, List<String> without) {
		if (!without.contains(name))
			server.loadPlugin(new PluginDescriptionFile(name, "stand-in", main), getClass().getClassLoader());
	}

	public Server getServer() {
		return server;
	}

	/** Runs one console line and returns what it printed. */
	public String run(String line) {
		int from = server.getLog().length();
		try {
			exec(line.trim());
		} catch (RuntimeException e) {
			server.print("Error in console line '" + line + "': " + e);
			e.printStackTrace();
		}
		return server.getLog().substring(from);
	}

	public void stop() {
		server.shutdown();
		if (status != null)
			status.stop();
	}

	private void exec(String line) {
		if (line.isEmpty() || line.startsWith("#"))
			return;
		if (line.startsWith("/")) {
			Bukkit.dispatchCommand(server.getConsoleSender(), line.substring(1));
			return;
		}
		int colon = line.indexOf(": ");
		if (colon > 0 && !line.substring(0, colon).contains(" ")) {
			player(line.substring(0, colon)).chat(line.substring(colon + 2));
			return;
		}
		String[] a = line.split(" ");
		switch (a[0]) {
			case "join" -> join(a[1]);
			case "quit" -> quit(player(a[1]));
			case "op" -> player(a[1]).setOp(true);
			case "perm" -> player(a[1]).setPermission(a[2]);
			case "locale" -> player(a[1]).setLocale(a[2]);
			case "group" -> vault().getPermission().addGroup(a[1], a[2]);
			case "money" -> vault().getEconomy().setBalance(a[1], Double.parseDouble(a[2]));
			case "world" -> server.createWorld(a[1]);
			case "block" -> blockAt(a, 1, 5, null).setType(material(a[4]));
			case "spawn" -> {
				Location at = loc(a, 2, 5, null);
				at.getWorld().spawnEntity(at, EntityType.valueOf(a[1]));
			}
			case "move" -> move(player(a[1]), loc(a, 2, 5, player(a[1])));
			case "look" -> player(a[1]).setTargetBlock(blockAt(a, 2, 5, player(a[1])));
			case "hold" -> hold(player(a[1]), a);
			case "use" -> use(player(a[1]), a);
			case "break" -> breakBlock(player(a[1]), blockAt(a, 2, 5, player(a[1])));
			case "place" -> place(player(a[1]), material(a[2]), blockAt(a, 3, 6, player(a[1])));
			case "sign" -> sign(player(a[1]), blockAt(a, 2, a.length, player(a[1])), line.split(" ", 6)[5]);
			case "click" -> click(player(a[1]), Integer.parseInt(a[2]));
			case "put" -> put(player(a[1]), a);
			case "close" -> player(a[1]).closeInventory();
			// Every hit deals 2, whatever the attacker holds; on a server the weapon sets the
			// damage, a bare hand giving 1.
			case "hit" -> damage(player(a[2]), player(a[1]), player(a[1]), DamageCause.ENTITY_ATTACK, 2);
			case "shoot" -> shoot(player(a[1]), player(a[2]));
			case "damage" -> damage(player(a[1]), null, null, DamageCause.valueOf(a[2]),
					a.length > 3 ? Double.parseDouble(a[3]) : 4);
			case "kill" -> {
				player(a[2]).setKiller(player(a[1]));
				die(player(a[2]));
			}
			case "respawn" -> respawn(player(a[1]));
			case "drink" -> drink(player(a[1]));
			case "throw" -> throwPearl(player(a[1]));
			case "drop" -> drop(player(a[1]));
			case "nick" -> nick(player(a[1]));
			case "mojang" -> {
				if (status == null)
					server.print("The status service is left out.");
				else
					status.set(a[1], a[2]);
			}
			case "cmdblock" -> Bukkit.dispatchCommand(new BlockCommandSender(blockAt(a, 1, a.length, null)),
					line.split(" ", 5)[4].substring(1));
			case "tick" -> {
				int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
				for (int i = 0; i < n && !server.isStopped(); i++)
					server.tick();
			}
			case "show" -> show(a.length > 1 ? a[1] : "world", a.length > 2 ? a[2] : null);
			case "stop" -> stop();
			default -> server.print("Unknown console line: " + line);
		}
	}

	// ---- lookups ----

	private Player player(String name) {
		Player p = server.getPlayerExact(name);
		if (p == null)
			throw new IllegalArgumentException(name + " is not online");
		return p;
	}

	private Vault vault() {
		Plugin p = server.getPluginManager().getPlugin("Vault");
		if (p == null)
			throw new IllegalStateException("Vault is left out");
		return (Vault) p;
	}

	private World world(String name) {
		World w = name == null ? server.getWorlds().get(0) : server.getWorld(name);
		if (w == null)
			throw new IllegalArgumentException("No world " + name);
		return w;
	}

	/** x y z at a[i..i+2], in world a[end] if given, else the player's world (or the first). */
	private Location loc(String[] a, int i, int end, Player p) {
		World w = a.length > end ? world(a[end]) : p != null ? p.getWorld() : world(null);
		Location l = new Location(w, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
		if (p != null) {
			Location old = p.getLocation();
			l = new Location(w, l.getX(), l.getY(), l.getZ(), old.getYaw(), old.getPitch());
		}
		return l;
	}

	private Block blockAt(String[] a, int i, int end, Player p) {
		return loc(a, i, end, p).getBlock();
	}

	/** A material by name or id, with an optional data value: WOOL:5. */
	private static ItemStack item(String spec, int amount) {
		String[] s = spec.split(":");
		return new ItemStack(material(s[0]), amount, s.length > 1 ? Short.parseShort(s[1]) : 0);
	}

	private static Material material(String name) {
		Material m = Material.matchMaterial(name.split(":")[0]);
		if (m == null)
			throw new IllegalArgumentException("No material " + name);
		return m;
	}

	private void call(org.bukkit.event.Event e) {
		server.getPluginManager().callEvent(e);
	}

	// ---- players ----

	private void join(String name) {
		if (server.getPlayerExact(name) != null)
			throw new IllegalArgumentException(name + " is online already");
		UUID id = Server.offlineUUID(name);
		Player old = left.remove(id);
		Player p = new Player(name, id, old != null ? old.getLocation() : world(null).getSpawnLocation(), server.hasPlayed(id));
		if (old != null)
			p.restore(old);
		server.addPlayer(p);
		// The message is printed before the event, which carries none; on a server PlayerJoinEvent
		// holds the join message and handlers may change or clear it.
		server.print(name + " joined the game");
		call(new PlayerJoinEvent(p));
	}

	private void quit(Player p) {
		p.closeInventory();
		call(new PlayerQuitEvent(p));
		left.put(p.getUniqueId(), p);
		server.removePlayer(p);
		// Also fixed: on a server PlayerQuitEvent holds the quit message for handlers to change.
		server.print(p.getName() + " left the game");
	}

	private void move(Player p, Location to) {
		PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to);
		call(e);
		if (!e.isCancelled())
			p.setLocation(e.getTo());
	}

	private void hold(Player p, String[] a) {
		p.setItemInHand(item(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1));
	}

	private void nick(Player p) {
		VIPHide v = (VIPHide) server.getPluginManager().getPlugin("VIPHide");
		if (v == null)
			throw new IllegalStateException("VIPHide is left out");
		if (v.isDisguised(p))
			v.undisguise(p);
		else
			v.disguise(p);
		server.print("(" + p.getName() + " is shown as " + v.getName(p) + ")");
	}

	// ---- blocks ----

	private void use(Player p, String[] a) {
		boolean right = a[2].equals("right");
		Block b = a.length > 5 ? blockAt(a, 3, 6, p) : null;
		Action action = b == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR)
				: (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
		PlayerInteractEvent e = new PlayerInteractEvent(p, action, p.getItemInHand(), b);
		call(e);
		if (!e.isCancelled() && right && b != null && b.getType() == Material.CHEST)
			p.openInventory(((Chest) b.getState()).getBlockInventory());
	}

	private void breakBlock(Player p, Block b) {
		if (b.getType() == Material.AIR)
			throw new IllegalArgumentException("There is no block at " + b.getLocation());
		BlockBreakEvent e = new BlockBreakEvent(b, p);
		call(e);
		if (e.isCancelled())
			return;
		if (p.getGameMode() == GameMode.CREATIVE)
			b.setType(Material.AIR);
		else
			b.breakNaturally();
	}

	private void place(Player p, Material m, Block b) {
		Material before = b.getType();
		b.setType(m);
		BlockPlaceEvent e = new BlockPlaceEvent(b, p);
		call(e);
		if (e.isCancelled()) {
			b.setType(before);
			return;
		}
		ItemStack hand = p.getItemInHand();
		if (hand.getType() == m && p.getGameMode() != GameMode.CREATIVE)
			p.setItemInHand(hand.getAmount() > 1 ? withAmount(hand, hand.getAmount() - 1) : null);
	}

	private static ItemStack withAmount(ItemStack i, int amount) {
		ItemStack c = i.clone();
		c.setAmount(amount);
		return c;
	}

	private void sign(Player p, Block b, String text) {
		if (b.getType() != Material.SIGN_POST && b.getType() != Material.WALL_SIGN)
			b.setType(Material.SIGN_POST);
		String[] lines = { "", "", "", "" };
		String[] given = text.split("/", 4);
		System.arraycopy(given, 0, lines, 0, given.length);
		SignChangeEvent e = new SignChangeEvent(b, p, lines);
		call(e);
		if (!e.isCancelled() && b.getState() instanceof Sign s) {
			for (int i = 0; i < 4; i++)
				s.setLine(i, e.getLine(i));
			s.update();
		}
	}

	// ---- inventories ----

	/** The inventory and slot a raw slot of the player's view stands for. */
	private Object[] slot(Player p, int raw) {
		Inventory top = p.getOpenTop();
		// With nothing open the raw slot is the inventory slot itself; a server's own inventory
		// view numbers crafting and armour slots first and puts the hotbar at raw 36-44.
		if (top == null)
			return new Object[] { p.getInventory(), raw };
		if (raw < top.getSize())
			return new Object[] { top, raw };
		int i = raw - top.getSize();
		return new Object[] { p.getInventory(), i < 27 ? i + 9 : i - 27 };
	}

	private void click(Player p, int raw) {
		Object[] s = slot(p, raw);
		Inventory inv = (Inventory) s[0];
		int slot = (Integer) s[1];
		InventoryClickEvent e = new InventoryClickEvent(p.getOpenInventory(), p, inv, raw, slot);
		call(e);
		if (e.isCancelled())
			return;
		// Cursor and slot always swap, even for similar stacks, where a left click on a server
		// adds the cursor to the stack.
		ItemStack taken = inv.getItem(slot);
		inv.setItem(slot, p.getItemOnCursor());
		p.setItemOnCursor(taken);
	}

	private void put(Player p, String[] a) {
		Object[] s = slot(p, Integer.parseInt(a[2]));
		((Inventory) s[0]).setItem((Integer) s[1], item(a[3], a.length > 4 ? Integer.parseInt(a[4]) : 1));
	}

	private void drink(Player p) {
		ItemStack hand = p.getItemInHand();
		if (hand.getType() == Material.AIR)
			throw new IllegalArgumentException(p.getName() + " holds nothing");
		PlayerItemConsumeEvent e = new PlayerItemConsumeEvent(p, hand.clone());
		call(e);
		if (e.isCancelled())
			return;
		if (hand.getType() == Material.POTION) {
			if (hand.getAmount() == 1) {
				p.setItemInHand(new ItemStack(Material.GLASS_BOTTLE));
			} else {
				p.setItemInHand(withAmount(hand, hand.getAmount() - 1));
				p.getInventory().addItem(new ItemStack(Material.GLASS_BOTTLE));
			}
		} else {
			p.setItemInHand(hand.getAmount() > 1 ? withAmount(hand, hand.getAmount() - 1) : null);
			// Every food gives 4 points here; on a server the amount depends on the food, cooked
			// beef giving 8.
			p.setFoodLevel(Math.min(20, p.getFoodLevel() + 4));
		}
	}

	/** The pearl leaves the hand before the launch event, as on a server. */
	private void throwPearl(Player p) {
		PlayerInventory inv = p.getInventory();
		ItemStack hand = inv.getItem(inv.getHeldItemSlot());
		if (hand == null || hand.getType() != Material.ENDER_PEARL)
			throw new IllegalArgumentException(p.getName() + " holds no ender pearl");
		hand.setAmount(hand.getAmount() - 1);
		EnderPearl pearl = new EnderPearl(p);
		call(new ProjectileLaunchEvent(pearl));
		// The pearl is removed at once and never lands, so no teleport follows, unlike a server,
		// where the landing pearl teleports the thrower.
		pearl.remove();
		ItemStack now = inv.getItem(inv.getHeldItemSlot());
		if (now != null && now.getAmount() <= 0)
			inv.setItem(inv.getHeldItemSlot(), null);
	}

	private void drop(Player p) {
		ItemStack hand = p.getItemInHand();
		if (hand.getType() == Material.AIR)
			throw new IllegalArgumentException(p.getName() + " holds nothing");
		Entity item = p.getWorld().dropItemNaturally(p.getLocation(), hand);
		PlayerDropItemEvent e = new PlayerDropItemEvent(p, item);
		call(e);
		if (e.isCancelled())
			item.remove();
		else
			p.setItemInHand(null);
	}

	// ---- combat ----

	private void shoot(Player shooter, Player victim) {
		Arrow arrow = new Arrow(shooter);
		ProjectileLaunchEvent e = new ProjectileLaunchEvent(arrow);
		call(e);
		// Arrow damage is fixed at 2 here; on a server it follows the arrow's speed.
		if (!e.isCancelled())
			damage(victim, arrow, shooter, DamageCause.PROJECTILE, 2);
	}

	private void damage(Player victim, Entity damager, Player attacker, DamageCause cause, double amount) {
		if (victim.getHealth() <= 0)
			throw new IllegalArgumentException(victim.getName() + " is dead");
		EntityDamageEvent e = damager == null ? new EntityDamageEvent(victim, cause, amount)
				: new EntityDamageByEntityEvent(damager, victim, cause, amount);
		call(e);
		if (e.isCancelled())
			return;
		// Health falls by the event's damage as it stands, with no armour reduction, unlike a
		// server.
		victim.setHealth(Math.max(0, victim.getHealth() - e.getDamage()));
		if (victim.getHealth() <= 0) {
			victim.setKiller(attacker);
			die(victim);
		}
	}

	private void die(Player p) {
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack i : p.getInventory().getContents())
			if (i != null)
				drops.add(i);
		for (ItemStack i : p.getInventory().getArmorContents())
			if (i != null)
				drops.add(i);
		PlayerDeathEvent e = new PlayerDeathEvent(p, drops, p.getName() + " died"
				+ (p.getKiller() != null ? ", killed by " + p.getKiller().getName() : ""));
		p.setHealth(0);
		call(e);
		for (ItemStack i : e.getDrops())
			p.getWorld().dropItemNaturally(p.getLocation(), i);
		p.getInventory().clear();
		p.getInventory().setArmorContents(new ItemStack[4]);
		if (e.getDeathMessage() != null)
			server.broadcastMessage(e.getDeathMessage());
	}

	private void respawn(Player p) {
		if (p.getHealth() > 0)
			throw new IllegalArgumentException(p.getName() + " is not dead");
		Location at = p.getBedSpawnLocation() != null ? p.getBedSpawnLocation() : p.getWorld().getSpawnLocation();
		PlayerRespawnEvent e = new PlayerRespawnEvent(p, at);
		call(e);
		p.setLocation(e.getRespawnLocation());
		p.setHealth(p.getMaxHealth());
		p.setFoodLevel(20);
		p.setKiller(null);
	}

	// ---- show ----

	private void show(String what, String worldName) {
		if (what.equals("world")) {
			World w = world(worldName);
			server.print("world " + w.getName() + ": time " + w.getTime() + ", storm " + w.hasStorm() + ", thunder "
					+ w.isThundering() + ", spawn " + w.getSpawnLocation());
			for (Block b : w.getSolidBlocks())
				server.print("  block " + b + (b.getState() instanceof Sign ? " " + Arrays.toString(b.getSignLines()) : "")
						+ (b.getState() instanceof Chest c ? " " + items(c.getBlockInventory().getContents()) : ""));
			for (Entity e : w.getEntities())
				server.print("  entity " + e);
			return;
		}
		Player p = player(what);
		Location l = p.getLocation();
		server.print(p.getName() + " at " + l + " (yaw " + l.getYaw() + ", pitch " + l.getPitch() + "), health "
				+ p.getHealth() + "/" + p.getMaxHealth() + ", food " + p.getFoodLevel() + ", level " + p.getLevel()
				+ ", mode " + p.getGameMode() + ", flight " + (p.getAllowFlight() ? "allowed" : "off")
				+ ", held slot " + p.getInventory().getHeldItemSlot() + ", name " + p.getDisplayName() + ", list name "
				+ p.getPlayerListName());
		server.print("  inventory " + items(p.getInventory().getContents()));
		server.print("  armour " + items(p.getInventory().getArmorContents()));
		if (p.getOpenTop() != null)
			server.print("  open \"" + p.getOpenTop().getTitle() + "\" (" + p.getOpenTop().getSize() + ") "
					+ items(p.getOpenTop().getContents()));
		if (p.getItemOnCursor() != null)
			server.print("  cursor " + p.getItemOnCursor());
		Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if (o != null)
			server.print("  sidebar \"" + o.getDisplayName() + "\" " + o.getScores());
		List<String> hidden = new ArrayList<>();
		for (Player u : server.getOnlinePlayers())
			if (!u.canSee(p))
				hidden.add(u.getName());
		if (!hidden.isEmpty())
			server.print("  hidden from " + hidden);
		if (server.getPluginManager().getPlugin("Vault") != null)
			server.print("  balance " + vault().getEconomy().getBalance(p.getName()));
	}

	private static String items(ItemStack[] items) {
		StringBuilder s = new StringBuilder("{");
		for (int i = 0; i < items.length; i++)
			if (items[i] != null) {
				s.append(s.length() > 1 ? ", " : "").append(i).append(": ").append(items[i]);
			}
		return s.append("}").toString();
	}

	// ---- the stand-in server program ----

	/** stubserver.Console FOLDER [--without Vault,NoteBlockAPI,VIPHide,Mojang] */
	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "server");
		String[] without = args.length > 2 && args[1].equals("--without") ? args[2].split(",") : new String[0];
		List<File> jars = new ArrayList<>();
		File[] files = new File(folder, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
		if (files != null)
			jars.addAll(Arrays.asList(files));
		Console c = start(folder, jars, System.out, without);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!c.server.isStopped() && (line = in.readLine()) != null)
			c.run(line);
		c.stop();
		System.exit(0);
	}
}

// Stand-in (stubs/): a player of the stand-in host. Messages to the player print as "[Name] text".
// Teleport, game mode change, inventory close and chat fire their events as on a server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender, OfflinePlayer, InventoryHolder {

	/** What the client sends about itself; the locale is read from here by reflection. */
	public static class Handle {
		private String locale = "en_us";
	}

	private final String name;
	private final Handle handle = new Handle();
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final Set<String> permissions = new HashSet<>();
	private final Set<UUID> hidden = new HashSet<>();
	private final List<PotionEffect> effects = new ArrayList<>();
	private boolean op, online, playedBefore, allowFlight, flying;
	private String displayName, listName;
	private double health = 20, maxHealth = 20;
	private int food = 20, level, fireTicks;
	private float exp, fallDistance;
	private GameMode mode = GameMode.SURVIVAL;
	private Inventory open;
	private ItemStack cursor;
	private Location bedSpawn;
	private Scoreboard scoreboard;
	private Player killer;
	private Block target;

	public Player(String name, UUID uid, Location location, boolean playedBefore) {
		super(EntityType.PLAYER, location, uid);
		this.name = name;
		this.displayName = name;
		this.listName = name;
		this.playedBefore = playedBefore;
		this.online = true;
		this.scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	}

	/** Host side: a rejoining player gets back what the server kept of the last session. */
	public void restore(Player old) {
		op = old.op;
		permissions.addAll(old.permissions);
		handle.locale = old.handle.locale;
		inventory.setContents(old.inventory.getContents());
		inventory.setArmorContents(old.inventory.getArmorContents());
		inventory.setHeldItemSlot(old.inventory.getHeldItemSlot());
		maxHealth = old.maxHealth;
		health = old.health;
		food = old.food;
		level = old.level;
		exp = old.exp;
		mode = old.mode;
		allowFlight = old.allowFlight;
		bedSpawn = old.bedSpawn;
	}

	public Object getHandle() {
		return handle;
	}

	public void setLocale(String locale) {
		handle.locale = locale;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Here an operator passes every check; in Bukkit a permission explicitly set to false
		// still fails for an operator.
		return op || permissions.contains(permission);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Host side: grants a permission, or takes it with a leading '-'. */
	public void setPermission(String node) {
		if (node.startsWith("-"))
			permissions.remove(node.substring(1));
		else
			permissions.add(node);
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	@Override
	public Player getPlayer() {
		return online ? this : null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name == null ? this.name : name;
	}

	public String getPlayerListName() {
		return listName;
	}

	public void setPlayerListName(String name) {
		listName = name == null ? this.name : name;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	/**
	 * Does nothing here; on a server it resends the whole inventory to the player's client.
	 */
	public void updateInventory() {
	}

	/** Closes what is open first, as a client does. */
	public InventoryView openInventory(Inventory inv) {
		if (open != null)
			closeInventory();
		open = inv;
		return getOpenInventory();
	}

	public InventoryView getOpenInventory() {
		return new InventoryView(open == null ? inventory : open, inventory);
	}

	/** Host side: the open inventory, or null. */
	public Inventory getOpenTop() {
		return open;
	}

	public void closeInventory() {
		if (open == null)
			return;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(getOpenInventory(), this));
		open = null;
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}

	@Override
	public boolean teleport(Location to) {
		if (to.getWorld() == null)
			throw new IllegalArgumentException("location.world");
		PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to.clone());
		Bukkit.getPluginManager().callEvent(e);
		if (e.isCancelled())
			return false;
		location = e.getTo().clone();
		return true;
	}

	/** Host side: moves without an event (moves are checked by PlayerMoveEvent before). */
	public void setLocation(Location loc) {
		location = loc.clone();
	}

	public GameMode getGameMode() {
		return mode;
	}

	public void setGameMode(GameMode mode) {
		// A null mode is accepted here; Bukkit rejects it with IllegalArgumentException.
		if (mode == this.mode)
			return;
		PlayerGameModeChangeEvent e = new PlayerGameModeChangeEvent(this, mode);
		Bukkit.getPluginManager().callEvent(e);
		if (!e.isCancelled())
			this.mode = mode;
	}

	/** Runs text starting with '/' as a command, and sends other text as chat. */
	public void chat(String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(this, text);
			Bukkit.getPluginManager().callEvent(e);
			if (!e.isCancelled())
				Bukkit.dispatchCommand(this, e.getMessage().substring(1));
			return;
		}
		Set<Player> recipients = new HashSet<>(Bukkit.getOnlinePlayers());
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(this, text, recipients);
		Bukkit.getPluginManager().callEvent(e);
		if (e.isCancelled())
			return;
		String line = String.format(e.getFormat(), displayName, e.getMessage());
		Bukkit.getServer().print(line);
		for (Player p : Bukkit.getOnlinePlayers())
			if (e.getRecipients().contains(p))
				p.sendMessage(line);
	}

	public void hidePlayer(Player p) {
		if (p != this)
			hidden.add(p.getUniqueId());
	}

	public void showPlayer(Player p) {
		hidden.remove(p.getUniqueId());
	}

	public boolean canSee(Player p) {
		return !hidden.contains(p.getUniqueId());
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth)
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but is " + health);
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double max) {
		maxHealth = max;
		health = Math.min(health, max);
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int food) {
		this.food = food;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
		if (!allow)
			flying = false;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public Location getBedSpawnLocation() {
		return bedSpawn;
	}

	public void setBedSpawnLocation(Location loc) {
		bedSpawn = loc;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.removeIf(e -> e.getType() == type);
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard board) {
		scoreboard = board;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	/** The block the player looks at, set by the host (look), else air at the feet. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// Both arguments are ignored; Bukkit traces the line of sight through the transparent
		// materials up to maxDistance blocks.
		return target != null ? target : getLocation().getBlock();
	}

	public void setTargetBlock(Block block) {
		target = block;
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		// Location, volume and pitch are ignored and nothing is played; Bukkit sends the sound to
		// the player's client at that location.
		Bukkit.getServer().print("[" + name + "] (sound " + sound + ")");
	}

	@Override
	public String toString() {
		return name;
	}
}

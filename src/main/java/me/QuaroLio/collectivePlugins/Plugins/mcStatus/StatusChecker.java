package me.QuaroLio.collectivePlugins.Plugins.mcStatus;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.ChatColor;

/**
 * The Mojang services, in the order of the sign numbers 1 to 9. The status service answers a
 * JSON list of one-entry objects, host to green, yellow or red. The system property mcstatus.url
 * points it at another status service.
 */
public enum StatusChecker {

	ACCOUNTS("account.mojang.com"),
	AUTHENTICATION("auth.mojang.com"),
	AUTHENTICATION_SERVER("authserver.mojang.com"),
	TEXTURES("textures.minecraft.net"),
	SESSION_MINECRAFT("session.minecraft.net"),
	SESSION_MOJANG("sessionserver.mojang.com"),
	SKINS("skins.minecraft.net"),
	MAIN_WEBSITE("minecraft.net"),
	API("api.mojang.com");

	private String name;
	private Status last;

	private StatusChecker(String name) {
		this.name = name;
	}

	/**
	 * The host as the status service names it.
	 */
	public String getName() {
		return name;
	}

	public Status getStatus() {
		return getStatus(false);
	}

	/**
	 * With cached true, the answer read last is used again if there is one.
	 */
	public Status getStatus(boolean cached) {
		if (!cached || last == null) {
			last = read();
		}
		return last;
	}

	private Status read() {
		try {
			URL url = new URL(System.getProperty("mcstatus.url", "https://status.mojang.com/check"));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			try (Reader r = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
				for (JsonElement e : new JsonParser().parse(r).getAsJsonArray()) {
					JsonObject o = e.getAsJsonObject();
					if (o.has(name)) {
						return Status.get(o.get(name).getAsString());
					}
				}
			}
		} catch (Exception e) {
			// No answer: the status stays unknown.
		}
		return Status.UNKNOWN;
	}

	public enum Status {

		ONLINE(ChatColor.GREEN, "online"),
		UNSTABLE(ChatColor.YELLOW, "unstable"),
		OFFLINE(ChatColor.RED, "offline"),
		UNKNOWN(ChatColor.GRAY, "unknown");

		private ChatColor color;
		private String key;

		private Status(ChatColor color, String key) {
			this.color = color;
			this.key = key;
		}

		private static Status get(String colour) {
			switch (colour) {
			case "green":
				return ONLINE;
			case "yellow":
				return UNSTABLE;
			case "red":
				return OFFLINE;
			default:
				return UNKNOWN;
			}
		}

		/**
		 * The colour code, to put before a text.
		 */
		public String getColor() {
			return color.toString();
		}

		/**
		 * The message key of the description, such as st.online.
		 */
		public String getDescription() {
			return "st." + key;
		}

		/**
		 * The message key of the name, such as st.name.online.
		 */
		public String getStatus() {
			return "st.name." + key;
		}
	}
}

/*
 * Collects message keys with their values and sends them as one block. The first line goes through
 * Messages with the plugin-name prefix in the chosen color. Each later line is indented with a
 * tree branch, and the last line with a closing corner.
 */
package me.QuaroLio.collectivePlugins.Language;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Multiline {

	private ArrayList<UnformatedMessage> msgs = new ArrayList<UnformatedMessage>();
	private MessageColor c;

	public Multiline(MessageColor c) {
		this.c = c;
	}

	public Multiline add(String key, Object... values) {
		msgs.add(new UnformatedMessage(key, values));
		return this;
	}

	/**
	 * msgs must hold at least one entry, since get(0) fails on an empty list. With one entry, only
	 * the prefixed line is sent.
	 */
	public void send(String name, CommandSender p) {
		switch (c) {
		case ERROR:
			Messages.error(name, p, msgs.get(0).getKey(), msgs.get(0).getValues());
			break;
		case INFO:
			Messages.info(name, p, msgs.get(0).getKey(), msgs.get(0).getValues());
			break;
		case SUCCESS:
			Messages.success(name, p, msgs.get(0).getKey(), msgs.get(0).getValues());
			break;
		default:
			break;
		}
		for (int i = 1; i < msgs.size(); i++) {
			String c = "├";
			// With three entries, the second line gets ├ and the third └.
			if (i+1 == msgs.size()) {c = "└";}
			p.sendMessage(ChatColor.GRAY + c + " " + Messages.msg(p, msgs.get(i).getKey(), msgs.get(i).getValues()));
		}
	}

	private class UnformatedMessage {
		private final String key;
		private final Object[] values;

		public UnformatedMessage(String key, Object... values) {
			this.key = key;
			this.values = values;
		}

		public String getKey() {
			return key;
		}

		public Object[] getValues() {
			return values;
		}
	}

	public enum MessageColor {
		INFO,
		SUCCESS,
		ERROR;
	}
}

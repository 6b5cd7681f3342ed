// Stand-in (stubs/): the chat colours of the old Bukkit API, as section-sign codes.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
	GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
	WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}

	public static ChatColor getByChar(char code) {
		for (ChatColor c : values())
			if (c.code == code)
				return c;
		return null;
	}

	/** Replaces altChar followed by a colour code with the section sign. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] b = text.toCharArray();
		for (int i = 0; i < b.length - 1; i++)
			if (b[i] == altChar && getByChar(Character.toLowerCase(b[i + 1])) != null) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		return new String(b);
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", "");
	}
}

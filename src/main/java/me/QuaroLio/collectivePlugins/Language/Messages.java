/*
 * Turns message keys into colored chat text in the reader's language. For a player it reads the
 * client locale through reflection and maps it to a Language through a lazily filled registry. It
 * then looks the key up and runs the result through manage, which swaps the %h1, %h2, %r and %v
 * placeholders and translates & color codes. The console and senders that are not players get the
 * en_us language. info, error and success put a bracketed plugin name in front of the text, in
 * aqua, red or green.
 */
package me.QuaroLio.collectivePlugins.Language;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messages {

    /**
     * Public and mutable, and used both after the prefix and wherever %r appears, so changing it
     * recolors all later messages.
     */
    public static ChatColor defaultColor = ChatColor.GRAY;
    /**
     * Keyed by lowercase locale. en_us and en_gb hold separate English objects, which getKey tells
     * apart by identity.
     */
    private static HashMap<String, Language> languages = new HashMap<>();

    /**
     * msg already fills the placeholders with no values and leaves %v in place, so the second
     * manage call inserts the values.
     */
    public static void info(String name, CommandSender p, String key, Object... values) {
        p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + name + ChatColor.GRAY + "] " + defaultColor + manage(msg(p, key), values));
    }

    public static void info(String name, String key, Object... values) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + name + ChatColor.GRAY + "] " + defaultColor + manage(msg(key), values));
    }

    public static void error(String name, CommandSender p, String key, Object... values) {
        p.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + name + ChatColor.GRAY + "] " + defaultColor + manage(msg(p, key), values));
    }

    public static void error(String name, String key, Object... values) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + name + ChatColor.GRAY + "] " + defaultColor + manage(msg(key), values));
    }

    public static void success(String name, CommandSender p, String key, Object... values) {
        p.sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + name + ChatColor.GRAY + "] " + defaultColor + manage(msg(p, key), values));
    }

    public static void success(String name, String key, Object... values) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + name + ChatColor.GRAY + "] " + defaultColor + manage(msg(key), values));
    }

    private static String manage(String msg, Object... values) {
        // A null text falls back to this fixed notice instead of failing.
        if (msg == null) {msg = "There is an error with a message";}
        msg = msg.replace("%h1", "&6");
        msg = msg.replace("%h2", "&c");
        msg = msg.replace("%r", defaultColor + "");

        // Example: "Du hast %h1%v%r aktiviert." with the value Homes becomes "Du hast &6Homes"
        // plus the default color plus " aktiviert." before translation.
        int i = 0;
        while (msg.contains("%v") && i < values.length) {
            // quoteReplacement keeps $ and \ in a value literal. Without it, replaceFirst would
            // read them as group references or escapes.
            msg = msg.replaceFirst("%v", Matcher.quoteReplacement(values[i] + ""));
            i++;
        }

        // Runs last, so & codes inside inserted values also become colors.
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    public static String msg(Player p, String msg, Object... values) {
        setup();

        Language l = getLanguage(p);

        // Starts with the error text and swaps in the real entry only if the key exists.
        String message = l.getError(p, msg);

        if (l.getList(p).containsKey(msg)) {
            message = l.getList(p).get(msg);
        }

        return manage(message, values);
    }

    public static String msg(CommandSender sender, String msg, Object... values) {
        if (sender instanceof Player) {
            return msg((Player) sender, msg, values);
        } else {
            return msg(msg, values);
        }
    }

    public static String msg(String msg, Object... values) {
        // A missing key returns the translated error text but skips manage, so the values are not
        // inserted.
        if (!getDefault().getList(null).containsKey(msg)) {
            return ChatColor.translateAlternateColorCodes('&', getDefault().getError(null, msg));
        }
        return manage(getDefault().getList(null).get(msg), values);
    }

    private static void setup() {
        if (languages.isEmpty()) {
            languages.put("en_us", new English());
            languages.put("en_gb", new English());
            languages.put("de_de", new German());
        }
    }

    /**
     * Pairs each locale with the other language, so repeated calls toggle between German and US
     * English. Unknown keys give the default.
     */
    public static Language getNext(String key) {
        setup();

        return switch (key) {
            case "de_de" -> languages.get("en_us");
            case "en_us" -> languages.get("de_de");
            case "en_gb" -> languages.get("de_de");
            default -> getDefault();
        };
    }

    public static Language getLanguage(Player p) {
        setup();

        // An empty locale from a failed lookup falls through to the default language.
        String s = getLocale(p).toLowerCase();

        if (languages.containsKey(s)) {
            return languages.get(s);
        } else {
            return getDefault();
        }
    }

    public static Language getLanguage(String key) {
        setup();

        if (languages.containsKey(key)) {
            return languages.get(key);
        } else {
            return getDefault();
        }
    }

    /**
     * Compares by identity. An object that is not registered falls back to the key of the default
     * language, en_us.
     */
    public static String getKey(Language l) {
        for (String s : languages.keySet()) {
            if (l == languages.get(s)) {
                return s;
            }
        }

        return getKey(getDefault());
    }

    private static Language getDefault() {
        setup();

        return languages.get("en_us");
    }

    // Reads the client locale from the server-side player handle via reflection
    private static String getLocale(Player p) {
        Object ep;
        Field f;
        try {
            // A null from findMethod throws on invoke and lands in this catch, which gives an
            // empty locale.
            ep = findMethod("getHandle", p.getClass()).invoke(p, (Object[]) null);
        } catch (Exception e) {
            return "";
        }
        try {
            // getDeclaredField searches only the handle's own class, not its superclasses.
            f = ep.getClass().getDeclaredField("locale");
        } catch (NoSuchFieldException | SecurityException e) {
            return "";
        }
        f.setAccessible(true);
        String language = "";
        try {
            language = (String) f.get(ep);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            return "";
        }
        return language;
    }

    /**
     * Returns the first method of that name declared directly on the class, whatever its
     * parameters, or null if there is none.
     */
    private static Method findMethod(String name, Class<?> clazz) {
        for (Method m : clazz.getDeclaredMethods()) {
            if (m.getName().equals(name)) return m;
        }
        return null;
    }
}

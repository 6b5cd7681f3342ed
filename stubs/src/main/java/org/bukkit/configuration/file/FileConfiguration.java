// Stand-in (stubs/): a root configuration section that is read from and written to a file as UTF-8 text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {

	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	/** Writes the configuration, creating missing parent folders. */
	public void save(File file) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
		Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
	}

	/** Replaces the whole content with what the file holds. */
	public void load(File file) throws IOException, InvalidConfigurationException {
		loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}

	public abstract String saveToString();

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}

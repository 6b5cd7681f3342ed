// Stand-in (stubs/): the options of a file configuration: header text, copy-defaults flag, path separator.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	private String header;
	private boolean copyDefaults;

	FileConfigurationOptions() {
	}

	public String header() {
		return header;
	}

	public FileConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}

	/** Only stored: this stand-in has no default values to copy. */
	public boolean copyDefaults() {
		return copyDefaults;
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}

	public char pathSeparator() {
		return '.';
	}
}

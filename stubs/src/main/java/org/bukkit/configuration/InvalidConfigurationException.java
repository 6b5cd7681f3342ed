// Stand-in (stubs/): thrown when configuration text cannot be parsed into a configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException() {
	}

	public InvalidConfigurationException(String message) {
		super(message);
	}

	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}

// Stand-in for the Bukkit API: a flat key-value configuration saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Paths are flat keys here, whereas Bukkit splits dotted paths into nested sections.
	 */
	public void set(String path, Object value) {
		if (value == null) values.remove(path);
		else values.put(path, value);
	}

	public long getLong(String path) { return values.get(path) instanceof Number n ? n.longValue() : 0; }

	public boolean getBoolean(String path) { return values.get(path) instanceof Boolean b && b; }

	public String getString(String path) { return values.containsKey(path) ? String.valueOf(values.get(path)) : null; }

	public abstract String saveToString();

	public void save(File file) throws IOException {
		Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
		Files.writeString(file.toPath(), saveToString());
	}
}

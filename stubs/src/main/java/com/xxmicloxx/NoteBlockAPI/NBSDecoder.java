// Stand-in (stubs/): reads the header of a classic .nbs file: little-endian short length, short
// height, int-length strings name, author, original author, description, then short tempo x100.
package com.xxmicloxx.NoteBlockAPI;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class NBSDecoder {

	/** The song, or null when the file cannot be read. */
	public static Song parse(File file) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			short length = readShort(in);
			readShort(in);
			String title = readString(in);
			String author = readString(in);
			readString(in);
			readString(in);
			float speed = readShort(in) / 100f;
			return new Song(title, author, length, speed);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static short readShort(DataInputStream in) throws IOException {
		int b1 = in.readUnsignedByte(), b2 = in.readUnsignedByte();
		return (short) (b1 + (b2 << 8));
	}

	private static String readString(DataInputStream in) throws IOException {
		int n = readShort(in) & 0xFFFF | (readShort(in) & 0xFFFF) << 16;
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}

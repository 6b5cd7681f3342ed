// Stand-in (stubs/): a song as read from an .nbs file header.
package com.xxmicloxx.NoteBlockAPI;

public class Song {

	private final String title, author;
	private final short length;
	private final float speed;

	public Song(String title, String author, short length, float speed) {
		this.title = title;
		this.author = author;
		this.length = length;
		this.speed = speed;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	/** Length in song ticks. */
	public short getLength() {
		return length;
	}

	/** Song ticks per second. */
	public float getSpeed() {
		return speed;
	}
}

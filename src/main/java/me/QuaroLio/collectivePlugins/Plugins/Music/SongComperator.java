/*
 * Sorts songs by title with String.compareTo, so case matters, and treats a null song as equal to
 * anything.
 */
package me.QuaroLio.collectivePlugins.Plugins.Music;

import com.xxmicloxx.NoteBlockAPI.Song;

import java.util.Comparator;

class SongComperator implements Comparator<Song>{

	@Override
	public int compare(Song first, Song second) {
		if(first==null||second==null){
			return 0;
		}
		return first.getTitle().compareTo(second.getTitle());
	}

}

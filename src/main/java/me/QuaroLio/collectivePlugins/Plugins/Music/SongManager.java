/*
 * Holds the static song library, a map from each listening player to their song player, and one
 * shared radio player, and serves the /m and /music commands. loadSongs reads .nbs files from
 * Music/Songs, sorts them by title and starts the radio on a random song. A song id is its index
 * in that sorted list, shown to players as id+1. When a song ends, the radio moves its listeners
 * to a new random song, and private listeners replay through "/m play" when auto_play_next is set.
 */
package me.QuaroLio.collectivePlugins.Plugins.Music;

import com.xxmicloxx.NoteBlockAPI.NBSDecoder;
import com.xxmicloxx.NoteBlockAPI.RadioSongPlayer;
import com.xxmicloxx.NoteBlockAPI.Song;
import com.xxmicloxx.NoteBlockAPI.SongEndEvent;
import com.xxmicloxx.NoteBlockAPI.SongPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class SongManager implements Listener,CommandExecutor{
	
	/**
	 * Rebuilt and re-sorted by every loadSongs call, so the ids can shift after a reload.
	 */
	public static ArrayList<Song> songs = new ArrayList<Song>();
	/**
	 * A value is either a private player made by playSong or the shared radio; stop and the
	 * command handler tell them apart by reference comparison with radio.
	 */
	public static HashMap<Player,SongPlayer> players = new HashMap<Player,SongPlayer>();
	public static SongPlayer radio;
	private static Main plugin = Main.instance;
	private static File folder = new File(plugin.getDataFolder()+"/Music/Songs");
	private static String name = Music.name;
	
	/**
	 * Returns the number of songs loaded, which is 0 when NoteBlockAPI is off. The previous radio
	 * is replaced without being destroyed, so reload calls stopAll before this.
	 */
	public static int loadSongs(){
		songs.clear();
		if(!folder.exists()){
			// mkdir creates only the final Songs directory, not missing parents.
			folder.mkdir();
		}
		if(checkAPI()){
			ArrayList<File> files = new ArrayList<>(Arrays.asList(folder.listFiles()));
			for(File f : files){
				if(getExtension(f.getName()).equalsIgnoreCase("nbs")){
					if(f.exists()){
						// A file that does not decode gives no song.
						Song song = NBSDecoder.parse(f);
						if(song != null) songs.add(song);
					}
				}
			}
			Collections.sort(songs,new SongComperator());
		}
		if(getSongCount()>0){
			Random rand = new Random();
			// nextInt needs a positive bound, which the song-count check guarantees.
			int random = rand.nextInt(getSongCount());
			Song s = songs.get(random);
			radio = new RadioSongPlayer(s);
			radio.setPlaying(true);
		}
		return getSongCount();
	}
	
	private static String getExtension(String file){
		// The dot must come after index 0: "a.b.nbs" gives "nbs", while ".nbs" or "song" gives ""
		// and is skipped by loadSongs.
		if(file!=null&&file.lastIndexOf(".")>0){
			return file.substring(file.lastIndexOf(".")+1);
		}else return "";
	}
	
	public static int getSongCount(){
		return songs.size();
	}

	/**
	 * Matches a case-insensitive substring of each title; keys are zero-based ids, so callers add
	 * 1 for display.
	 */
	public static HashMap<Integer,Song> search(String s){
		s=s.toLowerCase();
		HashMap<Integer,Song> results = new HashMap<Integer,Song>();
		for(int i = 0;i<getSongCount();i++){
			if(songs.get(i).getTitle().toLowerCase().contains(s)){
				results.put(i, songs.get(i));
			}
		}
		return results;
	}
	
	public static boolean isPlaying(Player p){
		if(!checkAPI()){
			return false;
		}
		if(!players.containsKey(p)){
			return false;
		}
		return players.get(p).isPlaying();
	}
	
	/**
	 * id must be 0 to getSongCount()-1, otherwise songs.get throws IndexOutOfBoundsException.
	 */
	public static String[] getInfo(int id){
		Song song = songs.get(id);
		String[] s = new String[2];
		s[0]=song.getTitle();
		s[1]=song.getAuthor();
		return s;
	}
	
	/**
	 * Replaces any current playback with a new RadioSongPlayer heard by this player alone, records
	 * it in players and returns title and author; id follows the same range as getInfo.
	 */
	public static String[] playSong(Player p,int id){
		if(!checkAPI()&&getSongCount()==0){
			return null;
		}
		stop(p);
		Song song = songs.get(id);
		SongPlayer sp = new RadioSongPlayer(song);
		sp.addPlayer(p);
		players.put(p, sp);
		sp.setPlaying(true);
		String[] s = new String[2];
		s[0]=song.getTitle();
		s[1]=song.getAuthor();
		return s;
	}
	
	public static String[] playRandomSong(Player p){
		if(!checkAPI()&&getSongCount()==0){
			return null;
		}
		stop(p);
		Random rand = new Random();
		// Throws IllegalArgumentException when no songs are loaded, so the play command checks the
		// count first.
		int random = rand.nextInt(getSongCount());
		return playSong(p,random);
	}
	
	public static String[] getInfo(Player p){
		String[] s = new String[2];
		// Two empty strings stand for "nothing playing".
		if(!isPlaying(p)){
			s[0]="";
			s[1]="";
		}else{
			s[0]=players.get(p).getSong().getTitle();
			s[1]=players.get(p).getSong().getAuthor();
		}
		return s;
	}
	
	public static void stopAll(){
		// Iterates a copy because stop removes entries from players, which would otherwise break
		// the loop with ConcurrentModificationException.
		for(Player p : new ArrayList<>(players.keySet())){
			stop(p);
		}
		if(radio!=null){
			radio.destroy();
		}
	}
	
	/**
	 * Detaches the player and forgets them. A private player is stopped and destroyed, while the
	 * shared radio keeps running for its other listeners. Does nothing if the player is not in the
	 * map.
	 */
	public static void stop(Player p){
		if(players.containsKey(p)&&checkAPI()){
			SongPlayer sp = players.get(p);
			sp.removePlayer(p);
			if(sp!=radio){
				sp.setPlaying(false);
				sp.destroy();
			}
			players.remove(p);
		}
	}
	
	public static boolean checkAPI(){
		return Bukkit.getPluginManager().isPluginEnabled("NoteBlockAPI");
	}
	
	@EventHandler
	public void onMusicStop(SongEndEvent e){
		try{
			// Radio end: a new random radio starts, and only old listeners still in players (not
			// stopped or quit) are moved over and told the new title.
			if(e.getSongPlayer()==radio){
				Random rand = new Random();
				int random = rand.nextInt(getSongCount());
				Song s = songs.get(random);
				radio = new RadioSongPlayer(s);
				radio.setPlaying(true);
				for(String st : e.getSongPlayer().getPlayerList()){
					OfflinePlayer op = Bukkit.getOfflinePlayer(st);
					if(op.isOnline()){
						Player p = op.getPlayer();
						if(players.containsKey(p)){
							radio.addPlayer(p);
							players.put(p, radio);
							Messages.info(Music.name,p,"mu.now_playing",s.getTitle(),s.getAuthor());
						}
					}
				}
			}else{
				if(Music.getConfig().getBoolean("auto_play_next")&&e.getSongPlayer()!=null&&e.getSongPlayer().getPlayerList()!=null){
					// The list is copied because stop calls removePlayer on the same player whose
					// list is being walked.
					List<String> list = new ArrayList<>();
					for(String s : e.getSongPlayer().getPlayerList()){
						list.add(s);
					}
					for(String s : list){
						OfflinePlayer op = Bukkit.getOfflinePlayer(s);
						if(op.isOnline()){
							Player p = op.getPlayer();
							if(players.containsKey(p)){
								stop(p);
								// After stop the player is no longer playing, so "/m play" without
								// a number picks a random song; this also depends on the player's
								// music.play permission.
								p.chat("/m play");
							}
						}
					}
				}
			}
		}catch(Exception ex){
			// Any failure, such as nextInt with zero songs, is logged through Music.error instead
			// of escaping the listener.
			Music.error(ex);
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		try{
			Player p = e.getPlayer();
			stop(p);
		}catch(Exception ex){
			Music.error(ex);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		// Console senders get false. The subcommands are separate ifs rather than else-ifs;
		// unknown subcommands still return true without a message.
		if(!(sender instanceof Player)){
			return false;
		}else{
			Player p = (Player) sender;
			if(args.length==0){
				for(int i = 1;i<=7;i++){
					Messages.info(name,p,"mu.help."+i);
				}
			}
			if(args.length>=1){
				if(args[0].equalsIgnoreCase("reload")){
					if(p.hasPermission("music.reload")){
						Music.reload();
						Messages.success(name,p,"mu.reloaded",getSongCount());
					}else{
						Messages.error(name,p,"perm");
					}
				}
				// Without music.list the command is silently ignored, as are search and radio
				// without their permissions.
				if(args[0].equalsIgnoreCase("list")&&p.hasPermission("music.list")){
					if(args.length==2){
						try{
							// A non-numeric page, or one below 1, falls back to page 1.
							list(p,Math.max(1,Integer.valueOf(args[1])));
						}catch(NumberFormatException e){
							list(p,1);
						}
					}else{
						list(p,1);
					}
				}
				if(args[0].equalsIgnoreCase("search")&&p.hasPermission("music.list")){
					if(args.length==2){
						String key = args[1];
						HashMap<Integer,Song> list = search(key);
						for(int i : list.keySet()){
							// i+1 is the same number that "play <n>" accepts.
							Messages.info(name,p,"mu.list",(i+1),list.get(i).getTitle(),list.get(i).getAuthor());
						}
					}else{
						// A wrong argument count re-runs "/m" to show the help lines.
						p.chat("/m");
					}
				}
				if(args[0].equalsIgnoreCase("stop")){
					// Radio listeners are handled first, so they are detached whatever the radio's
					// playing state.
					if(players.containsKey(p)&&players.get(p)==radio){
						stop(p);
						Messages.success(name,p,"mu.stopped");
						return true;
					}
					if(!isPlaying(p)){
						Messages.error(name,p,"mu.not_playing");
						return true;
					}else{
						stop(p);
						Messages.success(name,p,"mu.stopped");
					}
				}
				if(args[0].equalsIgnoreCase("play")){
					if(p.hasPermission("music.play")){
						if(args.length==2){
							try{
								int i = Integer.valueOf(args[1]);
								// Accepts 1 to getSongCount() and converts to the zero-based id. A
								// non-numeric argument falls through to the random-song logic.
								if(i>=1&&i<=getSongCount()){
									String[] s = playSong(p,(i-1));
									Messages.info(name,p,"mu.now_playing",s[0],s[1]);
									return true;
								}else{
									Messages.error(name,p,"mu.number",1,getSongCount());
									return true;
								}
							}catch(NumberFormatException e){
							}
						}
						// An existing private or radio song is not replaced; the player gets an
						// error naming it and must use stop, next or play <n>.
						if(isPlaying(p)){
							String[] s = getInfo(p);
							Messages.error(name,p,"mu.playing",s[0],s[1]);
							return true;
						}
						if(getSongCount()>0){
							String[] s = playRandomSong(p);
							Messages.info(name,p,"mu.now_playing",s[0],s[1]);
						}else{
							Messages.error(name,p,"mu.not_enough");
							return true;
						}
					}else{
						Messages.error(name,p,"perm");
					}
				}
				if(args[0].equalsIgnoreCase("radio")&&p.hasPermission("music.radio.play")){
					if(radio!=null){
						// A private song the player was listening to is stopped first.
						stop(p);
						players.put(p,radio);
						radio.addPlayer(p);
						Messages.info(name,p,"mu.radio",radio.getSong().getTitle(),radio.getSong().getAuthor());
					}else{
						Messages.error(name,p,"mu.not_enough");
					}
				}
				if(args[0].equalsIgnoreCase("next")){
					if(p.hasPermission("music.radio.next")){
						// Skips the radio for all its listeners: the old listener list is taken
						// before radio is replaced, and only those still in players are moved.
						if(players.containsKey(p)&&players.get(p)==radio){
							radio.destroy();
							Random rand = new Random();
							int random = rand.nextInt(getSongCount());
							Song s = songs.get(random);
							List<String> old = radio.getPlayerList();
							radio = new RadioSongPlayer(s);
							radio.setPlaying(true);
							for(String st : old){
								OfflinePlayer op = Bukkit.getOfflinePlayer(st);
								if(op.isOnline()){
									Player t = op.getPlayer();
									if(players.containsKey(t)){
										radio.addPlayer(t);
										players.put(t, radio);
										Messages.info(name,t,"mu.now_playing",s.getTitle(),s.getAuthor());
									}
								}
							}
							return true;
						}
						// A private listener gets a new random song, which stops the old one
						// inside playRandomSong.
						if(!isPlaying(p)){
							Messages.error(name,p,"mu.not_playing");
						return true;
						}else{
							String[] s = playRandomSong(p);
							Messages.info(name,p,"mu.now_playing",s[0],s[1]);
						}
					}else{
						Messages.error(name,p,"perm");
					}
				}
			}
			return true;
		}
	}

	private void list(Player p,int page){
		// Page 1 shows ids 0 to 9 (numbers 1 to 10). With 15 songs, page 2 gives first=10 and last
		// clipped to 14. Page 3 gives first=20 and last=14, so the header is sent and no rows
		// follow.
		int first = (page*10)-10;
		int last = first+9;
		if((last+1)>getSongCount()){
			last = (getSongCount()-1);
		}
		Messages.info(name,p,"mu.list_top",page,(first+1),(last+1));
		for(int i = first;i<=last;i++){
			String[] s = getInfo(i);
			Messages.info(name,p,"mu.list",(i+1),s[0],s[1]);
		}
	}
	
}

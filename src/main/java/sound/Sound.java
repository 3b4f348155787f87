package sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;

import game.Setting;

/**
 * Music through MediaPlayer, effects through SoundPool. Effects are numbered from 1 in the order
 * they were added; nothing starts while Setting.openSound is false.
 */
public class Sound {
	public static int currentPlay = -1;
	public static boolean currentPlayLoop;

	private Context context;
	private ArrayList<MediaPlayer> media = new ArrayList<MediaPlayer>();
	private SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
	private ArrayList<Integer> poolIds = new ArrayList<Integer>();

	public Sound(Context context) {
		this.context = context;
	}

	public void addMedia(int rawResId) {
		media.add(MediaPlayer.create(context, rawResId));
	}

	public void addPool(int rawResId) {
		poolIds.add(pool.load(context, rawResId, 1));
	}

	/**
	 * Starts music index unless it is already playing; stopOthers pauses every other track.
	 */
	public void startMedia(int index, boolean loop, boolean stopOthers) {
		if (!Setting.openSound) {
			return;
		}
		if (stopOthers) {
			for (int i = 0; i < media.size(); i++) {
				if (i != index) {
					pause(i);
				}
			}
		}
		MediaPlayer mp = media.get(index);
		if (mp != null && !mp.isPlaying()) {
			mp.setLooping(loop);
			mp.start();
			currentPlay = index;
			currentPlayLoop = loop;
		}
	}

	/**
	 * Plays effect soundNo, counted from 1.
	 */
	public void startPool(int soundNo) {
		if (Setting.openSound) {
			pool.play(poolIds.get(soundNo - 1), 1, 1, 1, 0, 1);
		}
	}

	public void pause() {
		for (int i = 0; i < media.size(); i++) {
			pause(i);
		}
	}

	public void pause(int index) {
		MediaPlayer mp = media.get(index);
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}
}

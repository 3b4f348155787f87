package game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qy.qiangtan.startup.LiteShowActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;

import show.Show;
import sound.Sound;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, shared by the launcher and the tests: starts LiteShowActivity under
 * Robolectric, runs its loop, draws it as a screen would and feeds it touches (800x480 design
 * coordinates) and keys.
 */
public class Host {
	public static final int TICK = 60;
	public final LiteShowActivity activity;
	private long downTime;
	private Bitmap frame;

	public Host() {
		// Robolectric keeps the game's statics from test to test: start as a new process would.
		// An earlier Host's loop ends first, as its process would have: its next tick sees this.
		if (LiteShowActivity.activity != null) {
			LiteShowActivity.activity.game.isRunning = false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK));
		}
		try {
			java.lang.reflect.Field f = Game.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Game.billIndex = -1;
		Show.pause = false;
		Sound.currentPlay = -1;
		LiteShowActivity.hide = false;
		// Robolectric's MediaPlayer needs media info before MediaPlayer.create works; an hour long,
		// so looping music does not flood the looper with restarts.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		activity = Robolectric.buildActivity(LiteShowActivity.class).setup().get();
	}

	public Game game() {
		return activity.game;
	}

	/** Runs the main looper ms on, drawing after each tick. */
	public Host idle(int ms) {
		for (; ms > 0; ms -= TICK) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(TICK, ms)));
			draw();
		}
		return this;
	}

	/** Draws the content view: the game view and any overlay added on it (the bill layout). */
	public Bitmap draw() {
		View v = activity.findViewById(android.R.id.content);
		if (frame == null || frame.getWidth() != v.getWidth() || frame.getHeight() != v.getHeight()) {
			frame = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		}
		frame.eraseColor(0);
		v.draw(new Canvas(frame));
		return frame;
	}

	public Host tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(TICK);
		touch(MotionEvent.ACTION_UP, x, y);
		return idle(TICK);
	}

	public Host drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		idle(TICK);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			idle(TICK);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return idle(TICK);
	}

	public Host back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return idle(TICK);
	}

	/** Sends one touch at design coordinates, scaled to the game view's real size and place. */
	public void touch(int action, float x, float y) {
		View v = activity.show;
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action,
				at[0] + x * v.getWidth() / 800f, at[1] + y * v.getHeight() / 480f, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	public void shot(String file) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The frame Game shows now. */
	public Object frame() throws Exception {
		java.lang.reflect.Field f = Game.class.getDeclaredField("currentFrame");
		f.setAccessible(true);
		return f.get(game());
	}
}

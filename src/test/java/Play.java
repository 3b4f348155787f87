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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launcher: starts the game under Robolectric and plays a script, one command a line:
 * wait MS, tap X Y, drag X1 Y1 X2 Y2 (800x480 design coordinates), back, shot FILE.png, # comment.
 * Run: mvn -q test -Dtest=Play -Dplay.input=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {
	private static final int TICK = 60;
	private LiteShowActivity activity;
	private long downTime;
	private Bitmap frame;

	@Test
	public void play() throws Exception {
		String input = System.getProperty("play.input");
		Assume.assumeTrue("-Dplay.input=FILE not given", input != null && !input.isEmpty());
		// Host side: Robolectric's MediaPlayer needs media info before MediaPlayer.create works.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		activity = Robolectric.buildActivity(LiteShowActivity.class).setup().get();
		for (String line : Files.readAllLines(Paths.get(input))) {
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#")) {
				continue;
			}
			switch (a[0]) {
			case "wait":
				idle(Integer.parseInt(a[1]));
				break;
			case "tap":
				touch(MotionEvent.ACTION_DOWN, num(a[1]), num(a[2]));
				idle(TICK);
				touch(MotionEvent.ACTION_UP, num(a[1]), num(a[2]));
				idle(TICK);
				break;
			case "drag":
				drag(num(a[1]), num(a[2]), num(a[3]), num(a[4]));
				break;
			case "back":
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				idle(TICK);
				break;
			case "shot":
				shot(a[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
		}
	}

	private static float num(String s) {
		return Float.parseFloat(s);
	}

	/** Runs the main looper MS ms on, drawing after each tick as a screen would. */
	private void idle(int ms) {
		for (; ms > 0; ms -= TICK) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(TICK, ms)));
			draw();
		}
	}

	/** Draws the content view: the game view and any overlay added on it (the bill layout). */
	private Bitmap draw() {
		View v = activity.findViewById(android.R.id.content);
		if (frame == null || frame.getWidth() != v.getWidth() || frame.getHeight() != v.getHeight()) {
			frame = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		}
		frame.eraseColor(0);
		v.draw(new Canvas(frame));
		return frame;
	}

	private void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		idle(TICK);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			idle(TICK);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(TICK);
	}

	/** Sends one touch at design coordinates, scaled to the game view's real size and place. */
	private void touch(int action, float x, float y) {
		View v = LiteShowActivity.activity.show_2;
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

	private void shot(String file) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shot " + file);
	}
}

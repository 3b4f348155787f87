/*
 * Robolectric tests that drive the game through a Host on an 800x480 landscape screen and check
 * what the user sees and hears as time passes. They cover the startup frame order, step-by-step
 * frame loading, camera clamping and the sound switch. Setting.openSound is static and shared by
 * every test, so the @After method turns it back on.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.taldera.baodaxiaoguizi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import show.Camera;
import show.Frame;
import sound.Sound;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	/**
	 * Restores the static sound switch that the effects test turns off, so later tests start with
	 * sound on.
	 */
	@After
	public void soundOn() {
		Setting.openSound = true;
	}

	@Test
	public void startsWithTheLogoThenTheMenuAndItsMusic() throws Exception {
		Host host = new Host().idle(300);
		assertTrue(host.frame() instanceof Logo);
		host.idle(2500);
		assertTrue(host.frame() instanceof Menu);
		// Menu music is expected to be track 0 once the menu shows.
		assertEquals(0, Sound.currentPlay);
	}

	@Test
	public void aFrameLoadsOneStepATickBeforeItsStateBegins() throws Exception {
		Host host = new Host();
		final List<Integer> loads = new ArrayList<Integer>();
		Frame f = new Frame(host.activity) {
			public void load(int index) {
				loads.add(index);
			}

			public void paint(Canvas c, Paint p) {
			}

			public boolean onKey(int keyCode, KeyEvent event) {
				return false;
			}
		};
		host.activity.show.addPanel(f);
		// Three load steps are asked for, one per tick; state 5 is applied only after the last
		// one.
		f.setState(5, 3, true, true);
		host.idle(Host.TICK);
		assertEquals(1, loads.size());
		assertTrue(f.state != 5);
		host.idle(Host.TICK * 3);
		assertEquals(List.of(0, 1, 2), loads);
		assertEquals(5, f.state);
		// With both flags false the state switches at once and no further load runs.
		f.setState(7, 4, false, false);
		assertEquals(7, f.state);
		assertEquals(3, loads.size());
	}

	@Test
	public void theCameraFollowsItsCentreInsideTheWorld() {
		new Host();
		Camera c = Camera.getInstance();
		c.setWorldSize(0, 0, 2440, 1040);
		c.setAnchor(18);
		c.update(1000, 500);
		// 1000 - 800/2 = 600 and 500 - 480/2 = 260, so the point sits at the centre of the screen.
		assertEquals(600, c.cameraX, 0);
		assertEquals(260, c.cameraY, 0);
		c.update(0, 0);
		assertEquals(0, c.cameraX, 0);
		assertEquals(0, c.cameraY, 0);
		c.update(5000, 5000);
		// Clamped to the world edge: 2440 - 800 = 1640 and 1040 - 480 = 560.
		assertEquals(1640, c.cameraX, 0);
		assertEquals(560, c.cameraY, 0);
	}

	@Test
	public void effectsCountFromOneAndTheSoundSwitchSilencesThem() throws Exception {
		Host host = new Host();
		Sound sound = host.game().sound;
		// The pool is private, so reflection reads it to check the shadow's played resources.
		Field f = Sound.class.getDeclaredField("pool");
		f.setAccessible(true);
		SoundPool pool = (SoundPool) f.get(sound);
		sound.startPool(Game.RELOAD);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.reload));
		shadowOf(pool).clearPlayed();
		Setting.openSound = false;
		sound.startPool(Game.RELOAD);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.reload));
		sound.startMedia(1, true, true);
		// With the switch off, startMedia leaves no track playing, which reads as -1.
		assertEquals(-1, Sound.currentPlay);
	}
}

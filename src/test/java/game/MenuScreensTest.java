/*
 * Drives the main menu and the screens it opens through Host, tapping the 800x480 design places a
 * player would and checking the resulting frame, pixels, toasts, dialogs, logs and sound. Each
 * test starts a new Host, which clears the game's own statics. The @After method puts back the
 * Setting, Map and Game statics that the tests change, since Robolectric keeps them from one test
 * to the next. Private helpers read the bitmap, check the help text box, and reach the Sound
 * object's private players by reflection.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.taldera.baodaxiaoguizi.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import share.Share;
import show.Show;
import sound.Sound;
import ui.StringBox;

/** The main menu and the screens it opens, tapped at their real places as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuScreensTest {

	/**
	 * Runs after every test, so a value a test leaves behind, such as Map.mapSetting true, cannot
	 * send a later test's back tap to the battle.
	 */
	@After
	public void defaults() {
		Setting.openSound = true;
		Setting.xFanXiang = 1;
		Setting.yFanXiang = 1;
		Setting.controlType = Setting.CT_YAOGAN;
		Setting.lingMinDu = 50;
		Map.mapSetting = false;
		Game.noEndModel = false;
	}

	/**
	 * Lets 2600 ms of ticks pass after start, and the tests that follow expect the menu by then.
	 */
	private static Host menu() {
		return new Host().idle(2600);
	}

	/** What the screen shows now (a copy, as Host reuses its bitmap). */
	private static Bitmap look(Host h) {
		// Without the copy, two looks would be the same reused bitmap and sameAs would always
		// hold.
		return h.draw().copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Whether light text shows inside the help/about text box. */
	private static boolean showsText(Host h) {
		Bitmap b = look(h);
		// Scans every second row from y 115 to 363 and columns 120 to 679, and stops at the first
		// pixel whose low byte, the blue channel of an ARGB int, is over 200.
		for (int y = 115; y < 365; y += 2) {
			for (int x = 120; x < 680; x++) {
				if ((b.getPixel(x, y) & 0xff) > 200) {
					return true;
				}
			}
		}
		return false;
	}

	private static MediaPlayer music(Host h, int i) throws Exception {
		Field f = Sound.class.getDeclaredField("media");
		f.setAccessible(true);
		// Index 0 is the player the tests expect to run on the menu.
		return ((List<MediaPlayer>) f.get(h.game().sound)).get(i);
	}

	private static SoundPool pool(Host h) throws Exception {
		Field f = Sound.class.getDeclaredField("pool");
		f.setAccessible(true);
		return (SoundPool) f.get(h.game().sound);
	}

	@Test
	public void helpTurnsItsPagesWithTheArrowsAndBackReturnsToTheMenu() throws Exception {
		Host h = menu().tap(698, 375).idle(300);
		assertTrue(h.frame() instanceof Help);
		assertTrue(showsText(h));
		Bitmap first = look(h);
		// Next page, then previous: the picture must change and then come back exactly.
		h.tap(750, 240);
		assertFalse(first.sameAs(look(h)));
		h.tap(40, 240);
		assertTrue(first.sameAs(look(h)));
		h.tap(754, 430).idle(300);
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void helpPagesStopAtBothEnds() throws Exception {
		Host h = menu().tap(698, 375).idle(300);
		Bitmap first = look(h);
		h.tap(40, 240);
		assertTrue(first.sameAs(look(h)));
		h.tap(750, 240);
		Bitmap last = look(h);
		h.tap(750, 240);
		assertTrue(last.sameAs(look(h)));
	}

	@Test
	public void aboutShowsItsTextAndBackReturnsToTheMenu() throws Exception {
		Host h = menu().tap(698, 439).idle(300);
		assertTrue(h.frame() instanceof About);
		assertTrue(showsText(h));
		h.tap(754, 430).idle(300);
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void aTextBoxPagesToItsLastLineAndItsPlacedLinesAndAnchoredClipsKeepToTheirBoxes() {
		new Host();
		Paint p = new Paint();
		p.setTextSize(20);
		StringBox box = new StringBox("a\nb\nc\nd", 0, 0, 200, 66, p);
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Something must be drawn, and drawLines must leave the canvas clip as it found it.
		box.drawLines(c, p, 100, 100, 200, 66, 0, 0);
		assertFalse(b.sameAs(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(new Rect(0, 0, 800, 480), c.getClipBounds());
		c.save();
		// With the RIGHT|VCENTER anchor, (100,100) is the middle of the right edge, so the 40x20
		// box spans x 60..100 and y 90..110.
		Share.clipRect(c, 100, 100, 140, 120, Share.RIGHT | Share.VCENTER, Region.Op.INTERSECT);
		assertEquals(new Rect(60, 90, 100, 110), c.getClipBounds());
		// Restores the full clip so the next check isn't intersected with the last one, which
		// would give (80,90,100,100).
		c.restore();
		Share.clipRect(c, 100, 100, 140, 120, Share.HCENTER | Share.BOTTOM, Region.Op.INTERSECT);
		assertEquals(new Rect(80, 80, 120, 100), c.getClipBounds());
		// Four lines at text size 20 do not fit a 66-high box, and one nextPage reaches the last.
		assertFalse(box.isEnd());
		box.nextPage();
		assertTrue(box.isEnd());
	}

	@Test
	public void settingsSetTheControlsAndTheSoundAndBackReturnsToTheMenu() throws Exception {
		Host h = menu();
		assertTrue(music(h, 0).isPlaying());
		h.tap(698, 312).idle(300);
		assertTrue(h.frame() instanceof Setting);
		h.tap(307, 254).tap(610, 254).tap(569, 333).tap(597, 192);
		assertEquals(-1, Setting.xFanXiang);
		assertEquals(-1, Setting.yFanXiang);
		assertEquals(Setting.CT_GANYING, Setting.controlType);
		// Expected values are multiples of 100/269: one arrow tap moves 10 of them (about 3.72),
		// and a drag sets the value from where it ends (108 steps, about 40.15) instead of adding
		// to it.
		assertEquals(50 + 1000f / 269, Setting.lingMinDu, 0.01);
		h.drag(300, 190, 400, 190);
		assertEquals(10800f / 269, Setting.lingMinDu, 0.01);
		h.tap(204, 333).tap(307, 254);
		assertEquals(Setting.CT_YAOGAN, Setting.controlType);
		assertEquals(1, Setting.xFanXiang);

		// Turning the sound off stops the menu music only once the menu is back.
		h.tap(55, 424);
		assertFalse(Setting.openSound);
		h.tap(754, 430).idle(300);
		assertTrue(h.frame() instanceof Menu);
		assertFalse(music(h, 0).isPlaying());
		// Clears earlier clicks, so the check below sees only the tap that reopens settings while
		// the sound is off.
		shadowOf(pool(h)).clearPlayed();
		h.tap(698, 312).idle(300);
		assertFalse(shadowOf(pool(h)).wasResourcePlayed(R.raw.button));
		h.tap(55, 424);
		assertTrue(Setting.openSound);
		h.tap(754, 430).idle(300);
		assertTrue(music(h, 0).isPlaying());
		h.tap(698, 375);
		assertTrue(shadowOf(pool(h)).wasResourcePlayed(R.raw.button));
	}

	@Test
	public void theSensitivityBarStopsAtBothEnds() throws Exception {
		Host h = menu().tap(698, 312).idle(300);
		for (int i = 0; i < 6; i++) {
			h.tap(258, 192);
		}
		// Six left taps give 50 - 6000/269, about 27.7; eight more would reach about -2.04, so the
		// bar must stop at 0.
		assertEquals(50 - 6000f / 269, Setting.lingMinDu, 0.01);
		for (int i = 0; i < 8; i++) {
			h.tap(258, 192);
		}
		assertEquals(0, Setting.lingMinDu, 0);
		h.drag(300, 190, 561, 190);
		assertEquals(100, Setting.lingMinDu, 0);
		h.tap(597, 192);
		assertEquals(100, Setting.lingMinDu, 0);
		h.drag(561, 190, 700, 190);
		assertEquals(100, Setting.lingMinDu, 0);
	}

	@Test
	public void settingsOpenedFromTheBattleReturnToIt() throws Exception {
		Host h = menu().tap(698, 312).idle(300);
		// Set after opening, to act as if settings had been reached from the battle; back then
		// leads to Map, not Menu.
		Map.mapSetting = true;
		h.tap(754, 430);
		assertTrue(h.frame() instanceof Map);
	}

	@Test
	public void levelSelectTurnsPagesRefusesLockedLevelsAndOpensTheArmory() throws Exception {
		Host h = menu().tap(698, 62).idle(300);
		assertTrue(h.frame() instanceof LevelSelect);
		h.tap(268, 167);
		assertEquals("关卡尚未开启!", ShadowToast.getTextOfLatestToast());
		assertTrue(h.frame() instanceof LevelSelect);
		h.tap(750, 240);
		// Pages hold ten levels, and the page is kept when the menu reopens the level list.
		assertEquals(10, h.game().levelSelect.currentStart);
		h.tap(754, 430).idle(300);
		assertTrue(h.frame() instanceof Menu);
		h.tap(698, 62).idle(300);
		assertEquals(10, h.game().levelSelect.currentStart);
		// Cleared first, so the 0 below can only come from the tap.
		LevelSelect.lvSelect = -1;
		h.tap(40, 240).tap(133, 167);
		assertEquals(0, LevelSelect.lvSelect);
		// The state changes at once, but the Base frame is only checked after another 600 ms.
		assertEquals(Game.FRAME_BASE, h.game().currentFrameState);
		h.idle(600);
		assertTrue(h.frame() instanceof Base);
	}

	@Test
	public void levelPagesStayWithinTheFortyLevels() throws Exception {
		Host h = menu().tap(698, 62).idle(300);
		LevelSelect ls = h.game().levelSelect;
		h.tap(40, 240).drag(200, 300, 600, 300);
		assertEquals(0, ls.currentStart);
		// Three right taps reach the last page start, 30; a further leftward drag must not go past
		// it.
		h.drag(600, 300, 200, 300).tap(750, 240).tap(750, 240).tap(750, 240).drag(600, 300, 200, 300);
		assertEquals(30, ls.currentStart);
		// With levelsStar[31] at 0, the second slot (level 31) is accepted while the first (level
		// 30) still gets the locked toast.
		LevelSelect.levelsStar[31] = 0;
		// Clears older toasts, so the latest one can only come from this tap.
		ShadowToast.reset();
		h.tap(133, 167);
		assertEquals("关卡尚未开启!", ShadowToast.getTextOfLatestToast());
		h.tap(268, 167);
		assertEquals(31, LevelSelect.lvSelect);
		h.idle(600);
		assertTrue(h.frame() instanceof Base);
	}

	@Test
	public void lockedEndlessModeOnlyShowsAToast() throws Exception {
		Game.noEndModel = false;
		Host h = menu().tap(698, 161).idle(300);
		assertEquals("模式尚未开启!", ShadowToast.getTextOfLatestToast());
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void theShopOpensTheArmoryAtItsSupportTab() throws Exception {
		Host h = menu().tap(60, 30).idle(600);
		assertTrue(h.frame() instanceof Base);
		assertEquals(3, h.game().base.state);
		assertTrue(Base.inZhiYuan);
		// Draws the armory once; the test only fails here if drawing throws.
		look(h);
	}

	@Test
	public void exitAndBackAskAndOnlyYesFinishes() throws Exception {
		Host h = menu();
		// the EXIT button, then BACK twice: "否" keeps the game on its menu, "是" finishes it
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				h.tap(50, 455).idle(100);
			} else {
				h.back();
			}
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			// The first two rounds answer no and the third yes; the frame stays Menu even while
			// the activity finishes.
			d.getButton(i < 2 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
			h.idle(300);
			assertEquals(i == 2, h.activity.isFinishing());
			assertTrue(h.frame() instanceof Menu);
		}
	}

	@Test
	public void moreGamesReachesThePayStandIn() throws Exception {
		Host h = menu().tap(160, 455).idle(100);
		assertTrue(ShadowLog.getLogsForTag("EgamePay").stream().anyMatch(l -> l.msg.startsWith("moreGame")));
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void pauseStopsTheGameAndTheMusicUntilTheNextTouch() throws Exception {
		Host h = menu();
		// The first tap after pausing only resumes the game and music, so the frame is still Menu;
		// the second opens Help.
		new Instrumentation().callActivityOnPause(h.activity);
		assertTrue(Show.pause);
		assertFalse(music(h, 0).isPlaying());
		h.tap(698, 375).idle(300);
		assertFalse(Show.pause);
		assertTrue(music(h, 0).isPlaying());
		assertTrue(h.frame() instanceof Menu);
		h.tap(698, 375).idle(300);
		assertTrue(h.frame() instanceof Help);
	}

	@Test
	public void aSavedGameIsReadBackOnTheNextStart() throws Exception {
		Host h = menu().tap(698, 312).idle(300);
		// The taps set xFanXiang to -1, the control type to CT_GANYING and raise lingMinDu by two
		// arrow steps.
		h.tap(307, 254).tap(569, 333).tap(597, 192).tap(597, 192);
		float sensitivity = Setting.lingMinDu;
		LevelSelect.levelsStar[0] = 1;
		LevelSelect.levelsStar[1] = 0;
		Base.money = 4321;
		h.game().saveGame();
		// Overwritten after saving, so the asserts after the new start can only pass if the save
		// was read back.
		Setting.xFanXiang = 1;
		Setting.controlType = Setting.CT_YAOGAN;
		Setting.lingMinDu = 50;
		Base.money = 0;
		LevelSelect.levelsStar[0] = 0;

		h = menu();
		assertEquals(-1, Setting.xFanXiang);
		assertEquals(Setting.CT_GANYING, Setting.controlType);
		assertEquals(4321, Base.money);
		h.tap(698, 312).idle(300);
		assertEquals(sensitivity, Setting.lingMinDu, 0.01);
		h.tap(754, 430).idle(300).tap(698, 62).idle(300);
		assertEquals(1, LevelSelect.levelsStar[0]);
		Bitmap b = look(h);
		// The first level slot shows this color at this point and the second does not, so the
		// saved levelsStar[0] is seen on screen.
		assertEquals(0xfff4d03f, b.getPixel(95, 185));
		assertNotEquals(0xfff4d03f, b.getPixel(172, 185));
		h.tap(268, 167);
		// Level 1 opens because its saved levelsStar value is 0.
		assertEquals(1, LevelSelect.lvSelect);
	}

	@Test
	public void modeSelectLeadsToTheCampaignOrBack() throws Exception {
		Host h = menu();
		h.game().setFrame(Game.FRAME_MODESELECT, true);
		// Jumps straight to the mode screen rather than tapping through the menu.
		h.game().setState(0, 1, true, true);
		h.idle(300).tap(616, 211);
		assertEquals("无限模式尚未开启!", ShadowToast.getTextOfLatestToast());
		h.tap(185, 260).idle(300);
		assertTrue(h.frame() instanceof LevelSelect);
		h.game().setFrame(Game.FRAME_MODESELECT, true);
		h.game().setState(0, 1, true, true);
		h.idle(300).tap(402, 441).idle(300);
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void endlessLevelSelectPicksAMapOrGoesBack() throws Exception {
		Host h = menu();
		h.game().setFrame(Game.FRAME_WUJINLEVEL, true);
		h.game().setState(0, 1, true, true);
		// Back from the endless level list leads to the mode screen, not the menu.
		h.idle(300).tap(754, 430).idle(300);
		assertTrue(h.frame() instanceof ModeSelect);
		h.game().setFrame(Game.FRAME_WUJINLEVEL, true);
		h.game().setState(0, 1, true, true);
		h.idle(300).tap(558, 343);
		assertEquals(1, WuJinLevelSelect.wuJinSelect);
		h.idle(600);
		assertTrue(h.frame() instanceof Base);
	}
}

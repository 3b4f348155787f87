/*
 * Drives a whole game under Robolectric by tapping an 800x480 landscape screen to check how a
 * battle ends. It covers bosses and their parts, winning with its stars and ranks, the last level
 * opening endless mode, dying with the relive and lose screens, and the pause menu's exits. The
 * helpers build on each other: battle taps from the main menu into a level, talk and until idle
 * the Host until a dialog closes or the map reaches a state, win and end force a level's end and
 * wait it out, and play aims and fires as a player would. Game, Map, Base and LevelSelect keep
 * their state in static fields that every test shares, so tests set what they need first and the
 * @After method clears the flags that would leak into the next test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.taldera.baodaxiaoguizi.R;

import element.Dialog;
import element.LAnimation;
import element.LAnimationSequence;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import share.Share;
import show.Camera;
import sound.Sound;
import ui.Trip;

/** The end of a battle: the bosses, winning, losing and reliving, the pause menu, endless mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleEndTest {

	/**
	 * These flags live in statics, so a flag one test sets, such as endless mode or an item buff,
	 * would still be set in the next test run in the same JVM.
	 */
	@After
	public void defaults() {
		Game.noEndModel = false;
		Game.isNoEnd = false;
		Game.itemBuff = -1;
		Map.mapSetting = false;
		Dialog.visable = false;
	}

	/** From the main menu: start, the level's cell in the level select, the armory's start. */
	private static Host battle(int level) {
		Host h = new Host().idle(2600);
		// Putting teachingIndex at the last level's teaching maximum marks every teaching step as
		// done, so no teaching overlay takes the taps that follow.
		Map.teachingIndex = Map.teachingMax[Map.teachingMax.length - 1];
		h.tap(698, 62).idle(300);
		// A star count below 0 marks a level not yet opened (a win raises the next level's -1 to
		// 0, as a test below checks), so raising it to 0 makes the chosen cell selectable.
		LevelSelect.levelsStar[level] = Math.max(0, LevelSelect.levelsStar[level]);
		// Each tap at (750, 240) pages the level select on by ten levels; level 19 takes one tap
		// and then uses cell 9.
		for (int i = 0; i < level / 10; i++) {
			h.tap(750, 240);
		}
		int i = level % 10;
		// Cells form a five-wide grid 135 px apart across and 145 px down; for cell 9, x = 133 + 4
		// * 135 = 673 and y = 167 + 1 * 145 = 312.
		h.tap(133 + i % 5 * 135, 167 + i / 5 * 145).idle(600);
		return h.tap(413, 456).idle(900);
	}

	/** Taps through the dialog on screen. */
	private static Host talk(Host h) {
		// Capped at 40 taps, so a dialog that never closes fails a later assertion instead of
		// hanging the test.
		for (int i = 0; i < 40 && Dialog.visable; i++) {
			h.idle(240).tap(400, 400);
		}
		return h;
	}

	private static Host until(Host h, int state) {
		// Polls for at most 120 double ticks; the assertion after the loop turns a state that
		// never comes into a clear failure.
		for (int i = 0; i < 120 && h.game().map.state != state; i++) {
			h.idle(Host.TICK * 2);
		}
		assertEquals(state, h.game().map.state);
		return h;
	}

	/** The level's end as a boss's death calls it, then its closing dialog and the win screen. */
	private static Host win(Host h) {
		// enforceWin starts the level's end at once, the same way a boss's death does, and end
		// waits it out.
		h.game().map.enforceWin();
		return end(h);
	}

	/** Once the level's end is called: its closing dialog, if any, then the win screen. */
	private static Host end(Host h) {
		// Waits until either the closing dialog shows or the map is already in WIN, so talk has a
		// dialog to tap through when the level has one.
		for (int i = 0; i < 60 && !Dialog.visable && h.game().map.state != Map.WIN; i++) {
			h.idle(Host.TICK * 2);
		}
		return until(talk(h), Map.WIN);
	}

	/** Taps a view of the billing overlay where it stands. */
	private static Host tapView(Host h, int id) {
		// The billing overlay is an Android view laid over the game view, so its place on screen
		// is read from the view, and the tap goes to its centre.
		View v = h.activity.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return h.tap(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f).idle(300);
	}

	private static SoundPool pool(Host h) throws Exception {
		// Sound keeps its SoundPool in a private field; reading it by reflection lets
		// Robolectric's shadow report which raw resources were played.
		Field f = Sound.class.getDeclaredField("pool");
		f.setAccessible(true);
		return (SoundPool) f.get(h.game().sound);
	}

	private static int pixel(Host h, int x, int y) {
		// h.draw renders the current frame into a bitmap, and this reads one ARGB pixel from it.
		return h.draw().getPixel(x, y);
	}

	/** Shot counters that earn the stars given: head shots, then hits, then little damage. */
	private static void score(int stars) {
		// With 100 shots fired, one star sets head shots equal to hits, two stars also raise hits
		// from 10 to 90, and three stars also cut damage taken from a full bar to 0; score(2)
		// gives mingZhong 90, singleLvBaoTou 90 and shouShang equal to myMaxHp.
		Game.kaiHuoNum = 100;
		Game.mingZhong = stars >= 2 ? 90 : 10;
		Game.singleLvBaoTou = stars >= 1 ? Game.mingZhong : 0;
		Game.shouShang = stars >= 3 ? 0 : (int) Map.myMaxHp;
	}

	@Test
	public void onlyTheLastLevelOfAMapsRunBringsThatMapsBoss() throws Exception {
		Host h = new Host();
		// Indexed by the level's map number from the private levelMapIndex, so map 1 expects
		// E_BOSS3, matching the Boss3 that level 19 brings below.
		int[] boss = { Map.E_BOSS1, Map.E_BOSS3, Map.E_BOSS2, Map.E_BOSS4 };
		Field f = Map.class.getDeclaredField("levelMapIndex");
		f.setAccessible(true);
		// levelMapIndex is an instance field, so a Map is built only to read it.
		int[] map = (int[]) f.get(new Map(h.activity));
		for (int level = 0; level < LevelSelect.totalLevelNumber; level++) {
			boolean bossLevel = Arrays.asList(9, 14, 19, 24, 29, 34, 39).contains(level);
			// The rule file is searched as plain text; the trailing ";" in the key keeps type 1
			// from also matching a type such as 10.
			String waves = new String(Share.getAssetsData("enemyrule/" + level + ".txt"), "UTF-8");
			for (int type = Map.E_BOSS1; type <= Map.E_BOSS4; type++) {
				assertEquals("level " + level + " type " + type, bossLevel && type == boss[map[level]],
						waves.contains("兵的种类=" + type + ";"));
			}
		}
	}

	/**
	 * Plays the battle as a player would until it leaves the game state: taps through dialogs and
	 * teaching, drags the sight onto the nearest enemy, holds fire, reloads an empty gun, and
	 * sends the rocket and the air strike when three or more enemies stand.
	 */
	private static Host play(Host h) {
		Map m = h.game().map;
		// Stops after 2000 steps or as soon as the map leaves GAME, whether by a win, a death or
		// any other state.
		for (int i = 0; i < 2000 && m.state == Map.GAME; i++) {
			// Dialogs and unfinished teaching take taps before anything else; teaching applies
			// only to levels below teachingMax.length.
			if (Dialog.visable || m.level < Map.teachingMax.length
					&& Map.teachingIndex < Map.teachingMax[m.level]) {
				h.idle(240).tap(400, 400);
				continue;
			}
			Solider target = null;
			int standing = 0;
			// Counts the living enemies and picks the one whose x is nearest the sight.
			for (Solider s : m.enemy) {
				if (!s.dead) {
					standing++;
					if (target == null || Math.abs(s.la.x - m.sightX) < Math.abs(target.la.x - m.sightX)) {
						target = s;
					}
				}
			}
			if (target == null) {
				h.idle(Host.TICK * 4);
				continue;
			}
			// A drag moves the sight by the finger's distance times this gain, so the finger
			// distance is the gap divided by the gain; at sensitivity 50 the gain is 2, and a 200
			// px drag moves the sight 400 px, as BattleTest checks.
			float gain = 1 + Setting.lingMinDu * 2 / 100;
			float dx = (target.la.x - m.sightX) / gain;
			// Aims at half the enemy's height above its anchor y.
			float dy = (target.la.y - target.la.getHeight() / 2 - m.sightY) / gain;
			// The sight counts as on target within 4 px; each drag is clamped to ±240 and ±200 so
			// that, starting from (258, 240), it ends between x 18 and 498 and between y 40 and
			// 440, inside the screen.
			if (Math.abs(dx) > 4 || Math.abs(dy) > 4) {
				dx = Math.max(-240, Math.min(240, dx));
				dy = Math.max(-200, Math.min(200, dy));
				h.drag(258, 240, 258 + dx, 240 + dy);
			} else if (standing >= 3 && Base.haveZhuangBei[1][1] > 0) {
				h.tap(752, 189);
			} else if (standing >= 3 && Base.haveZhuangBei[2][1] > 0) {
				h.tap(752, 55);
			} else if (Guns.gunsCurrentBullets[Guns.currentGuns[Guns.currentUsedGun]] == 0) {
				h.tap(460, 450);
			} else {
				// Otherwise holds the fire button down for four ticks.
				h.touch(MotionEvent.ACTION_DOWN, 752, 300);
				h.idle(Host.TICK * 4);
				h.touch(MotionEvent.ACTION_UP, 752, 300);
			}
		}
		return h;
	}

	@Test
	public void aFreshUnpaidGameWinsItsFirstTwoLevelsByPlayWithTheStartingKit() throws Exception {
		Host h = new Host().idle(2600);
		// Main menu start, the first level's cell, then the armory's start.
		h.tap(698, 62).idle(300).tap(133, 167).idle(600).tap(413, 456).idle(900);
		assertEquals(0, h.game().map.level);
		until(play(h), Map.WIN);
		// the first win screen leads only to the armory, whose teaching has the second gun
		// equipped before its start begins level 2
		h.tap(402, 419).idle(600).tap(400, 240).tap(636, 218).tap(581, 343);
		h.tap(413, 456).idle(900);
		assertEquals(1, h.game().map.level);
		until(play(h), Map.WIN);
	}

	@Test
	public void aBossComesWithItsWaveWarningAndAlarmShootingBreaksItsPartsAndItsDeathWins()
			throws Exception {
		Host h = talk(battle(19));
		Map m = h.game().map;
		// the waves of level 19 (map 1) jump to the rule that brings its boss
		String waves = new String(Share.getAssetsData("enemyrule/19.txt"), "UTF-8");
		m.enemy.clear();
		m.emr.init(19);
		// Counts the rule keys that come before the first boss-type key and subtracts one, so
		// ruleIndex points at the rule that holds the boss.
		m.emr.ruleIndex = LAnimationSequence.getStringKeyNum(
				waves.substring(0, waves.indexOf("兵的种类=4;")), "出兵时间=") - 1;
		// Moving startTimes back an hour makes that rule's time already due, so the boss spawns at
		// once.
		m.emr.startTimes -= 3600000;
		// Clearing the play record means the alarm check below sees only sounds from this spawn.
		shadowOf(pool(h)).clearPlayed();
		for (int i = 0; i < 50 && m.enemy.isEmpty(); i++) {
			h.idle(Host.TICK);
		}
		Boss3 b = (Boss3) m.enemy.getFirst();
		assertTrue(shadowOf(pool(h)).wasResourcePlayed(R.raw.alarm));
		Bitmap banner = Share.createBitmap("gameui/game/showBoss.png");
		// One pixel of the boss banner image and one of the boss's health bar must appear on
		// screen at those points.
		assertEquals(banner.getPixel(20, 20), pixel(h, 220, 200));
		Bitmap bar = Share.createBitmap("gameui/game/bossxie/bossxietiao.png");
		assertEquals(bar.getPixel(275, 8), pixel(h, 340, 68));

		// its left gun held still under the sight, and the fire button held down
		Game.itemBuff = 1;
		// Layer 1 of the boss's current sequence is its left gun; the boss is moved so that this
		// layer's centre lies under the sight.
		LAnimation gun = b.getCurrent().get(1);
		b.la.setPosition(b.la.x + m.sightX - gun.getLeft() - gun.getWidth() / 2,
				b.la.y + m.sightY - gun.getTop() - gun.getHeight() / 2);
		h.touch(MotionEvent.ACTION_DOWN, 752, 300);
		h.idle(900);
		h.touch(MotionEvent.ACTION_UP, 752, 300);
		// Shots on the gun lower only the gun's own hp, never the boss's.
		assertTrue(b.leftHp < b.leftMaxHp);
		assertEquals(b.getMaxHp(), b.getHp());
		// Leaves the gun at leftHp - (leftHp - leftMaxHp / 2 + 1) = leftMaxHp / 2 - 1, just under
		// half, which swaps the layer to its broken script.
		b.hurt(1, b.leftHp - b.leftMaxHp / 2 + 1);
		assertEquals("破损左炮", b.getCurrent().get(1).script);

		// Part 0 is the body; dropping it just under half hp changes the health bar's pixel.
		b.hurt(0, b.getHp() - b.getMaxHp() / 2 + 1);
		assertNotEquals(bar.getPixel(275, 8), pixel(h, 340, 68));
		int money = Base.money;
		// Damage equal to all remaining hp kills the boss, and the kill pays money.
		b.hurt(0, b.getHp());
		assertTrue(b.dead);
		assertTrue(Base.money > money);
		end(h);
	}

	/** No enemy on the field and the waves an hour away, so nothing ends the battle meanwhile. */
	private static Map quiet(Host h) {
		Map m = h.game().map;
		m.enemy.clear();
		// Moving startTimes forward an hour puts the next wave's time an hour away.
		m.emr.startTimes += 3600000;
		return m;
	}

	@Test
	public void everyBossesPartsBreakThenAreDestroyedAndItsDeathEndsTheLevel() throws Exception {
		Host h = battle(5);
		Map m = quiet(h);
		Boss1[] bosses = { new Boss1("ani/boss1.txt"), new Boss3("ani/boss3.txt"),
				new Boss2("ani/boss2.txt"), new Boss4("ani/boss4.txt") };
		for (Boss1 b : bosses) {
			// The previous boss's death left the map in WIN, so each boss restores GAME first.
			m.state = Map.GAME;
			m.enemy.clear();
			b.setAnchor(34);
			b.setPosition(m.centerX, m.centerY);
			b.play(2);
			m.addEnemy(b, 1, b.type);
			// Layer 0 is skipped; each layer whose script has the normal prefix takes two hits of
			// 800, the first swapping it to the broken prefix and the second to the destroyed
			// prefix.
			for (int k = 1; k < b.getCurrent().size(); k++) {
				String part = b.getCurrent().get(k).script;
				if (part.startsWith("正常")) {
					b.hurt(k, 800);
					assertEquals(part.replace("正常", "破损"), b.getCurrent().get(k).script);
					b.hurt(k, 800);
					assertEquals(part.replace("正常", "完蛋"), b.getCurrent().get(k).script);
				}
			}
			// For a max hp of 1000 this deals 501, leaving 499, and switches the boss to sequence
			// 1.
			b.hurt(0, b.getMaxHp() / 2 + 1);
			assertEquals(1, b.la.currentSequence);
			assertEquals(b.getMaxHp() / 2 - 1, b.getHp());
			b.hurt(0, b.getHp());
			assertTrue(b.dead);
			// Each boss's death must bring the win before the loop moves on to the next boss.
			until(h, Map.WIN);
		}
		// Boss4's destroyed side missiles no longer fire while its cannons stand
		Boss4 b4 = new Boss4("ani/boss4.txt");
		b4.setPosition(m.centerX, m.centerY);
		b4.play(2);
		for (int part = 4; part <= 5; part++) {
			b4.hurt(part, 800);
			b4.hurt(part, 800);
		}
		// Hides the bullets already in flight, so the check below sees only shots the boss fires
		// after this.
		Bullets.allBullets.forEach(shot -> shot.visable = false);
		// Zeroing atkDelay before each update lets the boss step through its fire types quickly
		// until it reaches the missile ones.
		for (int i = 0; i < 200 && b4.fireType < Boss4.DAODANLEFT; i++) {
			b4.atkDelay = 0;
			b4.update();
		}
		assertTrue(b4.fireType >= Boss4.DAODANLEFT);
		for (Bullets shot : Bullets.allBullets) {
			assertFalse(shot.visable && shot.bulletType >= Bullets.DAODANLEFT
					&& shot.bulletType <= Bullets.DAODANRIGHT);
		}
		// and its upper cannon's shell, fired from right of the boss's x, comes down on the gunner
		m.state = Map.GAME;
		// shouShang counts damage taken, so a rise shows the shell hit the gunner.
		float hurt = Game.shouShang;
		Bullets.instance().shoot(b4.la.x + 8, b4.la.y - 207, b4.la.x, Camera.getInstance().worldHeight,
				Bullets.DAPAONDAODAN, 10);
		for (int i = 0; i < 200 && Game.shouShang == hurt; i++) {
			h.idle(Host.TICK);
		}
		assertTrue(Game.shouShang > hurt);
	}

	@Test
	public void winningShowsTheClosingDialogThenTheWinScreenAndNextStartsTheOpenedLevel()
			throws Exception {
		Host h = talk(battle(9));
		Map m = quiet(h);
		// Locks level 10, so the win must open it.
		LevelSelect.levelsStar[10] = -1;
		shadowOf(pool(h)).clearPlayed();
		score(3);
		m.enforceWin();
		// The closing dialog shows while the map is still in GAME, before the win screen.
		for (int i = 0; i < 60 && !Dialog.visable; i++) {
			h.idle(Host.TICK * 2);
		}
		assertTrue(Dialog.visable);
		assertEquals(Map.GAME, m.state);
		until(talk(h), Map.WIN);
		assertTrue(shadowOf(pool(h)).wasResourcePlayed(R.raw.win));
		assertEquals(3, LevelSelect.levelsStar[9]);
		assertEquals(0, LevelSelect.levelsStar[10]);
		// The opened level's star count is also saved in shared preferences.
		assertEquals(0, Share.sharedP.getInt("levelsStar10", -1));
		Bitmap star = Share.createBitmap("gameui/win/youxingxing.png");
		assertEquals(star.getPixel(50, 50), pixel(h, 506, 220));

		// The win screen's next button starts level 10 in the same Map instance.
		h.tap(638, 419).idle(900);
		assertSame(m, h.frame());
		assertEquals(10, m.level);
		assertEquals(10, LevelSelect.lvSelect);
		assertTrue(Dialog.visable);
	}

	@Test
	public void theWinScreensArmoryLeadsToTheNextLevelAndItsMainMenuToTheMenu() throws Exception {
		Host h = battle(5);
		quiet(h);
		// (402, 419) is the win screen's armory button and (187, 419) its main menu button.
		win(h).tap(402, 419).idle(600);
		assertTrue(h.frame() instanceof Base);
		assertEquals(6, LevelSelect.lvSelect);
		h.tap(413, 456).idle(900);
		assertEquals(6, h.game().map.level);
		quiet(h);
		win(h).tap(187, 419).idle(600);
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void aLevelsStarsKeepTheirBestAreSummedOnceAndTitlesAreEarned() throws Exception {
		Map m = quiet(battle(5));
		Base.xingJi = 0;
		// Resets the first title's progress counters and the banner queue, so the title and its
		// banner come from these wins alone.
		Base.chengHaoPro[0][3] = 0;
		Base.chengHaoPro[0][4] = 0;
		Trip.trips.clear();
		// best is the running maximum of stars; xingJi must equal it after each win, so only an
		// improvement is added to the sum.
		int[] stars = { 2, 1, 3, 3, 2 };
		int[] best = { 2, 2, 3, 3, 3 };
		for (int i = 0; i < stars.length; i++) {
			score(stars[i]);
			m.win();
			assertEquals(best[i], LevelSelect.levelsStar[5]);
			assertEquals(best[i], Base.xingJi);
		}
		assertEquals(3, Share.sharedP.getInt("levelsStar5", 0));
		assertEquals(3, Share.sharedP.getInt("xingJi", 0));
		// four wins that hit over half their shots earn the first title, with its banner
		assertEquals(1, Base.chengHaoPro[0][4]);
		assertFalse(Trip.trips.isEmpty());
	}

	@Test
	public void theRankRisesWithStarsAndOnlyARiseShowsItsAnimationAndSound() throws Exception {
		Host h = battle(5);
		Map m = quiet(h);
		Base.junXian = 0;
		// One below the first rank threshold, so a one-star win crosses it.
		Base.xingJi = Base.junXianXingJi[0] - 1;
		shadowOf(pool(h)).clearPlayed();
		score(1);
		m.win();
		assertEquals(1, Base.junXian);
		// Gives the rank animation time to play its sound.
		h.idle(4000);
		assertTrue(shadowOf(pool(h)).wasResourcePlayed(R.raw.zhang));

		shadowOf(pool(h)).clearPlayed();
		// The level already has one star, so this win adds nothing and the rank stays where it is.
		m.win();
		h.idle(4000);
		assertEquals(1, Base.junXian);
		assertFalse(shadowOf(pool(h)).wasResourcePlayed(R.raw.zhang));
	}

	@Test
	public void theLastLevelsWinKeepsItsStarsAndMainMenuOrNextEndsTheCampaignOpeningEndlessMode()
			throws Exception {
		// 187 is the main menu button and 638 the next button; on the last level both must end the
		// campaign.
		for (int button : new int[] { 187, 638 }) {
			Host h = talk(battle(39));
			Game.noEndModel = false;
			// The flag is saved as false, so the win itself must set and save it.
			h.game().saveGame();
			quiet(h);
			score(3);
			win(h);
			assertEquals(3, LevelSelect.levelsStar[39]);
			h.tap(button, 419).idle(600);
			assertTrue(h.frame() instanceof Menu);
			assertTrue(Game.noEndModel);
			assertTrue(Share.sharedP.getBoolean("noEndModel", false));
			assertEquals(39, LevelSelect.lvSelect);
			// The main menu's endless mode button.
			h.tap(698, 161).idle(900);
			assertTrue(h.frame() instanceof Map);
			assertTrue(Game.isNoEnd);
		}
	}

	@Test
	public void endlessModeOnceOpenAndSavedStartsARandomMapWhoseEnemiesComeUntilThePlayerDies()
			throws Exception {
		Host h = new Host().idle(2600);
		Game.noEndModel = true;
		// The flag is saved, cleared in memory, and then read again by a new Host, which shows
		// that it came back from storage.
		h.game().saveGame();
		Game.noEndModel = false;
		h = new Host().idle(2600);
		assertTrue(Game.noEndModel);
		Map.teachingIndex = Map.teachingMax[Map.teachingMax.length - 1];
		// A fixed seed makes the random map choice repeat from run to run.
		Share.rand = new java.util.Random(SEED);
		h.tap(698, 161).idle(900);
		Map m = h.game().map;
		assertTrue(h.frame() instanceof Map);
		assertTrue(m.level < 4);
		talk(h);
		int most = 0;
		for (int i = 0; i < 250; i++) {
			h.idle(Host.TICK * 2);
			most = Math.max(most, m.enemy.size());
			// Hp is restored each step so the player lives through the whole count.
			Map.myHp = Map.myMaxHp;
		}
		assertTrue(most >= 5);
		assertEquals(Map.GAME, m.state);
		// A field of tank and panzer wrecks clears once their explosions end, and the waves go on.
		m.enemy.clear();
		for (int i = 0; i < 19; i++) {
			// Nineteen wrecks, tanks and panzers in turn, each killed by a huge hit as soon as it
			// is added.
			m.addEnemy(i % 2 == 0 ? Map.E_TANK : Map.E_PANZER, 1, m.centerX, Map.landMoveYMax, true);
			m.enemy.getLast().hurt(1e6f);
		}
		int alive = 0;
		// Waits until at least three living enemies stand, which shows the waves go on after the
		// wrecks clear.
		for (int i = 0; i < 150 && alive < 3; i++) {
			h.idle(Host.TICK * 2);
			Map.myHp = Map.myMaxHp;
			alive = 0;
			for (Solider s : m.enemy) {
				alive += s.dead ? 0 : 1;
			}
		}
		assertTrue(alive >= 3);
		m.hurt(1e6f, m.centerX);
		tapView(h.idle(300), R.id.btnCha);
		assertEquals(Map.LOSE, m.state);
	}

	/**
	 * Seed for the endless test's random map choice.
	 */
	private static final long SEED = 1;

	@Test
	public void dyingOffersReliveWhoseUnpaidBuyLeadsToTheLoseScreenWhereTryAgainRestarts()
			throws Exception {
		Host h = battle(5);
		Map m = h.game().map;
		m.hurt(1e6f, m.centerX);
		h.idle(300);
		assertEquals(Map.RELIVE, m.state);
		// Dying sets the pending purchase to the relive item.
		assertEquals(Game.SIWANGFUHUO, Game.billIndex);
		assertNotNull(h.activity.findViewById(R.id.btnBuy));
		tapView(h, R.id.btnBuy);
		// The purchase fails in the test environment with code -1; the overlay closes and the
		// battle goes on to the lose screen.
		assertEquals("操作失败 代码：-1", ShadowToast.getTextOfLatestToast());
		assertNull(h.activity.findViewById(R.id.btnBuy));
		assertEquals(Map.LOSE, m.state);
		assertTrue(Map.myHp <= 0);
		int lose = pixel(h, 170, 340);
		// The lose screen shows a red-dominant pixel at this point.
		assertTrue(Color.red(lose) > Color.blue(lose) + 20);

		// Try again restarts the same level at full hp.
		h.tap(234, 377).idle(900);
		assertEquals(Map.GAME, m.state);
		assertEquals(5, m.level);
		assertEquals(Map.myMaxHp, Map.myHp, 0);
	}

	@Test
	public void aDeclinedReliveLosesAndTheLoseScreensMainMenuLeaves() throws Exception {
		Host h = battle(5);
		Map m = h.game().map;
		m.hurt(1e6f, m.centerX);
		// btnCha declines the relive.
		tapView(h.idle(300), R.id.btnCha);
		assertEquals(Map.LOSE, m.state);
		h.tap(574, 377).idle(600);
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void thePauseMenuContinuesAndAsksBeforeLeavingForTheMainMenu() throws Exception {
		Host h = battle(5);
		Map m = h.game().map;
		// The pause button sits in the top left corner; a tap at (400, 200) continues the battle.
		h.tap(30, 30);
		assertEquals(Map.SUBMENU, m.state);
		h.tap(400, 200);
		assertEquals(Map.GAME, m.state);
		// Main menu, then the confirm dialog's cancel at (502, 288), which keeps the battle; (298,
		// 288) confirms.
		h.tap(30, 30).tap(400, 400).tap(502, 288);
		assertSame(m, h.frame());
		h.tap(400, 200);
		assertEquals(Map.GAME, m.state);
		h.tap(30, 30).tap(400, 400);
		assertSame(m, h.frame());
		h.tap(298, 288).idle(600);
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void settingsAndTheArmoryFromThePauseMenuReturnToTheSameRunningBattle() throws Exception {
		Host h = battle(16);
		Map m = h.game().map;
		// Float.MIN_VALUE as y puts the boss at its template's line.
		m.addEnemy(Map.E_BOSS3, 1, m.centerX, Float.MIN_VALUE, true);
		Boss3 b = (Boss3) m.enemy.getLast();
		b.hurt(0, 1000);
		// Settings sits at (400, 300) in the pause menu and the armory at (400, 100); (754, 430)
		// returns from either to the battle, with the boss and its damage kept.
		h.tap(30, 30).tap(400, 300).idle(300);
		assertTrue(h.frame() instanceof Setting);
		h.tap(754, 430).idle(900);
		assertSame(m, h.frame());
		assertEquals(Map.GAME, m.state);
		assertEquals(16, m.level);
		assertTrue(m.enemy.contains(b));
		assertEquals(b.getMaxHp() - 1000, b.getHp());
		h.tap(30, 30).tap(400, 100).idle(600);
		assertTrue(h.frame() instanceof Base);
		h.tap(754, 430).idle(900);
		assertSame(m, h.frame());
		assertEquals(Map.GAME, m.state);
		assertTrue(m.enemy.contains(b));
		assertEquals(b.getMaxHp() - 1000, b.getHp());
	}
}

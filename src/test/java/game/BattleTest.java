/*
 * Plays single battles under Robolectric on an 800x480 landscape screen and checks their parts:
 * loading, aiming by touch or tilt, the guns and items, each kind of enemy, drops, the HUD, wave
 * timing, hit zones and the animation files the loaders read. start sets the static armory, purse,
 * teaching and settings to known values and seeds the shared random; battle and quietBattle tap
 * through the menus into a level, and quietBattle also pushes the waves an hour ahead so that only
 * enemies a test adds appear. The game and the test read different clocks, so now() rebuilds the
 * game's time from the wave rule's start and run time. Helpers inject touches, spawn enemies, fire
 * shots and compare rendered bitmaps or sound playbacks.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.taldera.baodaxiaoguizi.R;

import element.Dialog;
import element.LAnimation;
import element.LAnimationSequence;
import element.LFrame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import share.Share;
import show.Camera;
import sound.Sound;
import ui.Trip;

/** The battle (Map, frame 2): a level started from the armory, its weapons, items, enemies and HUD. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleTest {
	/**
	 * Screen points of the HUD buttons on the 800x480 view.
	 */
	static final int[] FIRE = { 752, 300 }, ROCKET = { 752, 189 }, AIR_STRIKE = { 752, 55 }, MEDKIT = { 125, 453 },
			AMMO = { 40, 450 }, RELOAD = { 460, 450 };
	Host h;
	Map map;

	/** A new game, its menu up, with a known purse, armory and settings. */
	private void start() {
		h = new Host();
		Base.money = 600;
		// Owns slots 0, 6 and 9, exactly the three guns equipped in currentGuns.
		Guns.haveGuns = new int[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 1 };
		Guns.currentGuns = new int[] { 0, 6, 9 };
		Guns.currentUsedGun = 0;
		Guns.fire = false;
		Guns.addBulletDelay = Guns.autoAddBulletDelay = 0;
		Guns.gunsTotalBullets = new int[] { 200, 200, 200, 200, 200, 200, 90, 90, 90, 1000 };
		// Slot 0 starts with a clip of 25, the number the firing tests count down from.
		Guns.gunsCurrentBullets = new int[] { 25, 30, 30, 30, 30, 30, 6, 10, 10, 7 };
		// Column 1 holds counts; rows 1, 2 and 4 are what the rocket, air strike and medkit
		// buttons spend, as the item test checks.
		Base.haveZhuangBei = new int[][] { { 0, 100 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 30 } };
		for (int[] z : Base.haveZhiYuan) {
			Arrays.fill(z, 0);
		}
		// Marks teaching done through level 3, so teaching does not take the taps in the levels
		// these tests open.
		Map.teachingIndex = Map.teachingMax[3];
		Map.mapSetting = false;
		Map.imgTeaching = null; // as in a new process
		Map.jiaXieJTeachingIndex = 0;
		Game.itemBuff = -1;
		Game.buffStartTimes = 0;
		Game.leiJiStartTimes = 0;
		Setting.controlType = 0;
		Setting.xFanXiang = Setting.yFanXiang = 1;
		Setting.lingMinDu = 50;
		Bullets.allBullets.clear();
		Trip.trips.clear();
		// A fixed seed makes spawns and hits repeat from run to run.
		Share.rand.setSeed(5);
		h.idle(2600);
	}

	/** Menu start, the level's cell on the level select, the armory's start: the level, loaded. */
	private void battle(int level) {
		start();
		h.tap(698, 62).idle(300);
		// A star count of 0 opens a level, so each of the first five cells can be chosen.
		Arrays.fill(LevelSelect.levelsStar, 0, 5, 0);
		// Cells lie 135 px apart in the first row, so this works for levels 0 to 4 only.
		h.tap(133 + 135 * level, 167).idle(300).tap(413, 456).idle(900);
		map = h.game().map;
		assertEquals(Map.GAME, map.state);
	}

	/** battle(level) with its waves held back, so that only the enemies a test adds come. */
	private void quietBattle(int level) {
		battle(level);
		if (Dialog.visable) {
			tapThroughDialog();
		}
		// Uses the game's clock from now(), not System time, so the waves really fall an hour
		// away.
		map.emr.startTimes = now() + 3_600_000;
	}

	/** The game's clock (under Robolectric the game's and the test's System clocks differ). */
	private long now() {
		// The rule's start time plus its elapsed run time gives the current time on the game's
		// clock.
		return map.emr.startTimes + map.emr.getRunTimes();
	}

	/**
	 * Reads a private field by reflection and turns the checked exception into an unchecked one.
	 */
	private static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void tapThroughDialog() {
		h.idle(1900);
		// At most 20 taps; the assertion after the loop catches a dialog that never closes.
		for (int i = 0; i < 20 && Dialog.visable; i++) {
			h.tap(400, 240);
		}
		assertFalse(Dialog.visable);
	}

	private void tap(int[] at) {
		h.tap(at[0], at[1]);
	}

	/** Holds a finger on a point for ms. */
	private void hold(int[] at, int ms) {
		h.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		h.idle(ms);
		h.touch(MotionEvent.ACTION_UP, at[0], at[1]);
		// The extra tick lets the game handle the up event before the test checks anything.
		h.idle(Host.TICK);
	}

	/** Sends a touch of two fingers, ids 0 and 1 (the game view is 800x480 at 0,0 here). */
	private void touch2(int action, float x0, float y0, float x1, float y1) {
		// MotionEvent.obtain needs explicit pointer ids; the two fingers use ids 0 and 1 at the
		// given points, with both precisions 1.
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pp[0].id = 0;
		pp[1].id = 1;
		pc[0].x = x0;
		pc[0].y = y0;
		pc[1].x = x1;
		pc[1].y = y1;
		h.activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		h.idle(Host.TICK);
	}

	private boolean played(int rawId) {
		return plays(rawId) > 0;
	}

	private int plays(int rawId) {
		// Robolectric's shadow of the private SoundPool lists every playback of a raw resource.
		return shadowOf((SoundPool) get(h.game().sound, "pool")).getResourcePlaybacks(rawId).size();
	}

	/** Adds an enemy of a type the way a wave does, at x and, unless y is given, its template's line. */
	private Solider add(int type, float x, float y) {
		// addEnemy appends, so the new enemy sits at the list's old size.
		int n = map.enemy.size();
		map.addEnemy(type, 1, x, y, true);
		return map.enemy.get(n);
	}

	/** A player's bullet from the muzzle to a world point, as the gun's "fire" frame shoots it. */
	private void shoot(float x, float y) {
		// The muzzle's screen point (578, 347) becomes a world point by adding the camera; the 7
		// is what one body hit takes off, as the hit test expects a soldier's hp to fall from 8 to
		// 1.
		Bullets.instance().shoot(578 + Camera.getInstance().cameraX, 347 + Camera.getInstance().cameraY, x, y, 3, 7);
	}

	/**
	 * Scans the rectangle from l to r and from t to bottom, both ends exclusive, and returns at
	 * the first pixel that differs.
	 */
	private static boolean changed(Bitmap a, Bitmap b, int l, int t, int r, int bottom) {
		for (int x = l; x < r; x++) {
			for (int y = t; y < bottom; y++) {
				if (a.getPixel(x, y) != b.getPixel(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void aLevelLoadsWithItsTipMusicDialogTeachingAndThenItsWaves() throws Exception {
		start();
		Map.teachingIndex = 0;
		// Idles only three ticks, so the loading screen is still up.
		h.tap(698, 62).idle(300).tap(133, 167).idle(300).tap(413, 456).idle(Host.TICK * 3);
		map = h.game().map;
		assertNotEquals(Map.GAME, map.state);
		Bitmap loading = h.draw();
		Bitmap black = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		black.eraseColor(0xff000000);
		// The top 60 rows stay black while the middle of the screen shows the tip.
		assertFalse(changed(loading, black, 0, 0, 800, 60));
		assertTrue(changed(loading, black, 200, 120, 600, 360));
		h.idle(Host.TICK * 8);
		assertEquals(Map.GAME, map.state);
		assertEquals(1, Sound.currentPlay);
		// The wave clock started less than a second ago, so it starts only when loading ends.
		assertTrue(map.emr.getRunTimes() < 1000);
		assertTrue(Dialog.visable);
		assertEquals(4, Dialog.dialog.size());
		tapThroughDialog();
		// Each tap advances teaching by one step.
		for (int i = 0; i < Map.teachingMax[0]; i++) {
			assertEquals(i, Map.teachingIndex);
			h.tap(400, 240);
		}
		assertEquals(Map.teachingMax[0], Map.teachingIndex);
		h.idle(1500);
		// After 1.5 s the first wave has come, all plain soldiers inside that x range.
		assertFalse(map.enemy.isEmpty());
		for (Solider s : map.enemy) {
			assertEquals(Map.E_SOLIDER, s.type);
			assertTrue(s.la.x >= 680 && s.la.x <= 1280);
		}
	}

	@Test
	public void draggingMovesTheSightAndTheCameraScaledBySensitivity() {
		quietBattle(1);
		// The sight starts at (1220, 420) in level 1.
		assertEquals(1220, map.sightX, 1);
		assertEquals(420, map.sightY, 1);
		// A drag of -200, +60 moves the sight twice as far at sensitivity 50, and the camera
		// follows so the sight stays at the screen's centre, (400, 240).
		h.drag(300, 240, 100, 300);
		assertEquals(1220 - 200 * 2, map.sightX, 1);
		assertEquals(420 + 60 * 2, map.sightY, 1);
		assertEquals(map.sightX - 400, Camera.getInstance().cameraX, 1);
		assertEquals(map.sightY - 240, Camera.getInstance().cameraY, 1);
		// Sensitivity 0 gives a gain of 1, so a 200 px drag takes the sight from 820 to 1020.
		Setting.lingMinDu = 0;
		h.drag(100, 240, 300, 240);
		assertEquals(820 + 200, map.sightX, 1);
		// A finger slid in from the fire button does not aim; a second finger aims by itself.
		h.drag(FIRE[0], FIRE[1], 300, 300);
		assertEquals(1020, map.sightX, 1);
		h.touch(MotionEvent.ACTION_DOWN, FIRE[0], FIRE[1]);
		// A pointer-down action carries the new finger's index, here 1, shifted into the action
		// code.
		touch2(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, FIRE[0], FIRE[1], 300, 240);
		// Finger 1 moves from 300 to 250 and takes the sight 50 px left; finger 0 moved too, but
		// it began on the fire button, so it does not aim.
		touch2(MotionEvent.ACTION_MOVE, 200, 300, 250, 240);
		assertEquals(1020 - 50, map.sightX, 1);
	}

	@Test
	public void tiltChosenInSettingsAimsInvertedPerItsAxisSetting() {
		start();
		SensorManager sm = (SensorManager) h.activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		// Settings taps choose tilt control and invert the x axis, then return to the menu.
		h.tap(698, 312).idle(300).tap(569, 333).tap(307, 254).tap(754, 430).idle(300);
		assertEquals(Setting.CT_GANYING, Setting.controlType);
		assertEquals(-1, Setting.xFanXiang);
		h.tap(698, 62).idle(300);
		Arrays.fill(LevelSelect.levelsStar, 0, 4, 0);
		// Cell x 403 is level 2.
		h.tap(403, 167).idle(300).tap(413, 456).idle(900);
		map = h.game().map;
		assertTrue(shadowOf(sm).hasListener(map, accelerometer));
		for (int i = 0; i < 6; i++) {
			// Six accelerometer readings of (2, 5, 0) reach the map, which is registered as the
			// listener.
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 2, 5, 0 }).setTimestamp(i).build());
		}
		h.idle(Host.TICK);
		// The expected values work out to 1220 - 610 = 610 for x and 520 + 104 = 624 for y.
		assertEquals(1220 - 2440 * 5 / 20, map.sightX, 1);
		assertEquals(520 + 1040 * 2 / 20, map.sightY, 1);
		h.drag(300, 240, 100, 240);
		// Under tilt control a drag does not move the sight, which stays at 610.
		assertEquals(610, map.sightX, 1);
	}

	@Test
	public void theFireButtonShootsAtTheSightAndTheSliderReloads() {
		quietBattle(2);
		Game.itemBuff = 1;
		Game.buffStartTimes = now();
		h.drag(250, 200, 250, 300);
		// The soldier stands 50 px below the sight.
		Solider s = add(Map.E_SOLIDER, map.sightX, map.sightY + 50);
		hold(FIRE, 600);
		int clip = Guns.gunsCurrentBullets[0];
		assertTrue(clip < 25);
		// Every bullet spent from the clip counts as one shot fired.
		assertEquals(25 - clip, Game.kaiHuoNum);
		assertTrue(played(R.raw.machinegun1));
		h.idle(300);
		assertTrue(s.dead);
		assertTrue(Game.mingZhong > 0);
		// 600 plus 10 for killing the soldier.
		assertEquals(610, Base.money);
		tap(RELOAD);
		// Reloading refills the clip from the gun's total, so the total drops by what was spent.
		assertEquals(25, Guns.gunsCurrentBullets[0]);
		assertEquals(200 - (25 - clip), Guns.gunsTotalBullets[0]);
		assertTrue(played(R.raw.reload));
		h.idle(2000);
		Guns.gunsCurrentBullets[0] = 0;
		int clicks = plays(R.raw.button);
		// With an empty clip, fire only plays the button click once.
		hold(FIRE, 120);
		assertEquals(clicks + 1, plays(R.raw.button));
		assertEquals(0, Guns.gunsCurrentBullets[0]);
		h.idle(2000);
		// After two seconds the empty clip has refilled to 25 by itself.
		assertEquals(25, Guns.gunsCurrentBullets[0]);
	}

	@Test
	public void swipingOverTheGunSwitchesItsThreeSlotsEachFiringItsOwnWay() {
		quietBattle(3);
		// A rightward swipe over the gun moves from slot 0 to slot 1, gun 6.
		h.drag(600, 420, 700, 420);
		assertEquals(1, Guns.currentUsedGun);
		hold(FIRE, 120);
		h.idle(300);
		assertEquals(5, Guns.gunsCurrentBullets[6]);
		assertTrue(played(R.raw.machinegun4));
		// One shot of gun 6 makes 1 + gunsBulletOnceHit[6][1] bullets.
		assertEquals(1 + Guns.gunsBulletOnceHit[6][1], Bullets.allBullets.size());
		// Each leftward swipe steps back one slot and wraps around, so two swipes go from 1
		// through 0 to 2.
		h.drag(700, 420, 600, 420).drag(700, 420, 600, 420);
		assertEquals(2, Guns.currentUsedGun);
		hold(FIRE, 120);
		h.idle(300);
		assertEquals(6, Guns.gunsCurrentBullets[9]);
		assertTrue(played(R.raw.pistol));
		// Switching guns leaves slot 0's clip untouched.
		assertEquals(25, Guns.gunsCurrentBullets[0]);
	}

	@Test
	public void rocketAirStrikeMedkitAndOneClickAmmoEachUseTheirOwnCount() throws Exception {
		quietBattle(2);
		Game.itemBuff = 1;
		Game.buffStartTimes = now();
		Solider a = add(Map.E_SOLIDER, map.sightX - 100, map.sightY + 80);
		Solider b = add(Map.E_SOLIDER, map.sightX + 100, map.sightY + 80);
		// The rocket spends one from its count of 1, and its bullet is the last one added, with a
		// non-empty smoke trail.
		tap(ROCKET);
		assertEquals(0, Base.haveZhuangBei[1][1]);
		assertTrue(played(R.raw.airstrike1));
		Bullets rocket = Bullets.allBullets.get(Bullets.allBullets.size() - 1);
		assertEquals(Bullets.HUOJIANPAO, rocket.bulletType);
		assertFalse(((List<?>) get(get(rocket, "tail"), "points")).isEmpty());
		h.idle(1200);
		assertTrue(a.dead && b.dead);
		assertTrue(played(R.raw.airstrike2));
		// one aimed left of its launcher lands too
		Base.haveZhuangBei[1][1] = 1;
		// Puts the sight 50 px right of the camera's left edge, left of the launcher.
		map.sightX = Camera.getInstance().cameraX + 50;
		tap(ROCKET);
		assertTrue(rocket.visable);
		for (int i = 0; i < 300 && rocket.visable; i++) {
			h.idle(Host.TICK);
		}
		assertFalse(rocket.visable);

		// Float.MIN_VALUE as y puts the advanced soldier at its template's line.
		Solider c = add(Map.E_ADVANCED, map.sightX + 300, Float.MIN_VALUE);
		tap(AIR_STRIKE);
		assertEquals(0, Base.haveZhuangBei[2][1]);
		h.idle(600);
		// The air strike's effect goes into the map's private superWeapons list.
		assertFalse(((List<?>) get(map, "superWeapons")).isEmpty());
		assertTrue(c.dead);
		assertTrue(played(R.raw.boom));

		// At full hp the medkit spends nothing.
		tap(MEDKIT);
		assertEquals(1, Base.haveZhuangBei[4][1]);
		Base.haveZhuangBei[0][1] = 0;
		map.hurt(50, map.sightX);
		float hp = Map.myHp;
		tap(MEDKIT);
		assertEquals(0, Base.haveZhuangBei[4][1]);
		// A medkit heals 25 hp.
		assertEquals(hp + 25, Map.myHp, 0.01);
		assertTrue(played(R.raw.addhp));

		// The ammo button opens the billing overlay with the ammo picture; the buy fails in tests,
		// so the total stays 200 and billIndex returns to -1.
		tap(AMMO);
		ImageView bill = (ImageView) h.activity.findViewById(R.id.billBg);
		assertNotNull(bill);
		assertEquals(R.drawable.danyao, shadowOf(bill.getDrawable()).getCreatedFromResId());
		h.activity.findViewById(R.id.btnBuy).performClick();
		h.idle(Host.TICK);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作失败"));
		assertEquals(200, Guns.gunsTotalBullets[0]);
		assertEquals(-1, Game.billIndex);
	}

	@Test
	public void infantryComeAttackTheGunnerDieAndPay() {
		quietBattle(2);
		float front = Map.landMoveYMin;
		Solider soldier = add(Map.E_SOLIDER, 900, front);
		Advanced advanced = (Advanced) add(Map.E_ADVANCED, 1100, front);
		Commander commander = (Commander) add(Map.E_COMMANDER, 1300, front);
		Flyer flyer = (Flyer) add(Map.E_FLYER, 1500, 520);
		Grenade grenade = (Grenade) add(Map.E_GRENADE, 1700, front);
		Rocket rocket = (Rocket) add(Map.E_ROCKET, 1000, front);
		Solider walker = add(Map.E_SOLIDER, 1400, Float.MIN_VALUE);
		// Attack rates of 100 make each enemy attack at every chance it gets.
		soldier.attactRate = advanced.attactRate = commander.attactRate = flyer.attactRate = grenade.attactRate = rocket.attactRate = 100;
		flyer.hitRate = 100;
		// Float.MIN_VALUE as y puts the walker at landMoveYMax, and after two seconds it has moved
		// to a larger y.
		assertEquals(Map.landMoveYMax, walker.la.y, 0);
		h.idle(2000);
		assertTrue(walker.la.y > Map.landMoveYMax);
		assertTrue(flyer.la.x > 1500);
		assertTrue(flyer.la.y > 520);
		// The commander adds 0.2 to the soldier's attack.
		assertEquals(0.2f, soldier.commanderAddAtk, 0);
		assertEquals(13, Trip.trips.getFirst().index);
		assertTrue(Map.myHp < Map.myMaxHp);
		assertTrue(((LAnimationSequence) get(map, "hurt")).isPlay());
		Bullets missile = null;
		// Waits up to 50 ticks for the rocket soldier's missile to appear in flight.
		for (int i = 0; i < 50 && missile == null; i++) {
			h.idle(Host.TICK);
			for (Bullets b : Bullets.allBullets) {
				if (b.bulletType == Bullets.DAODANCENTER && b.visable) {
					missile = b;
				}
			}
		}
		assertNotNull(missile);
		// A player's shot from 1 px off hits the missile and takes it out of the air.
		Bullets.instance().shoot(missile.bullet.x + 1, missile.bullet.y + 1, missile.bullet.x, missile.bullet.y, 3, 7);
		h.idle(Host.TICK * 3);
		assertFalse(missile.visable);

		int money = Base.money;
		for (Solider s : new ArrayList<Solider>(map.enemy)) {
			s.hurt(1000);
		}
		// The seven kills add 185 coins in all.
		assertEquals(money + 10 + 15 + 60 + 35 + 25 + 30 + 10, Base.money);
		assertEquals(Solider.DEAD, soldier.la.currentSequence);
		// The bodies leave the field once their death animations end.
		h.idle(2500);
		assertTrue(map.enemy.isEmpty());
	}

	@Test
	public void vehiclesDriveInFireDropTheirTroopsAndDie() {
		quietBattle(3);
		map.emr.init(10);
		// Set 5 px above landMoveYMin, so driving in shows up as a larger y.
		Tank tank = (Tank) add(Map.E_TANK, 300, Map.landMoveYMin - 5);
		Panzer panzer = (Panzer) add(Map.E_PANZER, 700, Map.landMoveYMin - 5);
		// A delay of 1 makes the panzer fire early.
		panzer.atkDelay = 1;
		Helicopter helicopter = (Helicopter) add(Map.E_HELICOPTER, 1200, Float.MIN_VALUE);
		int n = map.enemy.size();
		// A transporter carrying 3 troops, placed just above its minimum y.
		map.addEnemy(Map.E_TRANSPORTER, 1, 1700, Map.transporterYMin - 1, true, 3);
		Transporter transporter = (Transporter) map.enemy.get(n);
		float x = helicopter.la.x;
		int toDrop = helicopter.enemyNumIn;
		h.idle(4500);
		assertTrue(panzer.la.y > Map.landMoveYMin - 5);
		assertEquals(Map.E_TANK, tank.type);
		assertTrue(tank.la.y > Map.landMoveYMin - 5);
		assertTrue(Map.myHp < Map.myMaxHp);
		assertNotEquals(x, helicopter.la.x, 0);
		int fromHelicopter = toDrop - helicopter.enemyNumIn;
		assertTrue(fromHelicopter > 0);
		assertEquals(Transporter.OPENING, transporter.la.currentSequence);
		// Every enemy beyond the four vehicles and the helicopter's drops came from the
		// transporter, which must equal 3 minus the troops it still holds.
		int fromTransporter = map.enemy.size() - 4 - fromHelicopter;
		assertEquals(3 - transporter.enemyNumIn, fromTransporter);
		assertTrue(fromTransporter > 0);
		int money = Base.money;
		panzer.hurt(1000);
		helicopter.hurt(1000);
		transporter.hurt(10000);
		// Panzer, helicopter and transporter pay 300 + 200 + 800 = 1300.
		assertEquals(money + 300 + 200 + 800, Base.money);
		assertEquals(Tank.DEAD, panzer.la.currentSequence);
		h.idle(1500);
		assertFalse(map.enemy.contains(panzer));
		assertFalse(map.enemy.contains(helicopter));
		assertFalse(map.enemy.contains(transporter));
	}

	@Test
	public void suppliesAndBuffsParachuteDownAndAreCollectedByShooting() {
		quietBattle(2);
		// Owns every support, so drops can come.
		for (int[] z : Base.haveZhiYuan) {
			z[0] = 1;
		}
		// Zeroing both times makes a drop due on the next tick.
		DropItem.zhiYuanStartTime = DropItem.zhiYuanTimes = 0;
		h.idle(Host.TICK);
		assertFalse(DropItem.allDropItem.isEmpty());
		DropItem first = DropItem.allDropItem.getFirst();
		float y = first.dropItem.y;
		h.idle(Host.TICK * 3);
		assertTrue(first.dropItem.y > y);
		DropItem.allDropItem.clear();
		Base.haveZhuangBei[0][1] = 50;
		Bitmap hud = h.draw().copy(Bitmap.Config.ARGB_8888, false);
		// Drops each type from DANYAO to WUXIANZIDAN in a row 100 px apart, holds it still and
		// shoots it.
		for (int type = DropItem.DANYAO; type <= DropItem.WUXIANZIDAN; type++) {
			DropItem.addDrop(type, Camera.getInstance().cameraX + 100 + 100 * type, Camera.getInstance().cameraY + 100, 0);
			DropItem d = DropItem.allDropItem.getLast();
			d.dropSpeed = 0;
			shoot(d.dropItem.x, d.dropItem.y);
		}
		h.idle(1500);
		// Each pickup adds its amount from zhiYuanProperty to the matching stock.
		assertEquals(200 + Base.zhiYuanProperty[3][1], Guns.gunsTotalBullets[0]);
		assertEquals(50 + Base.zhiYuanProperty[4][1], Base.haveZhuangBei[0][1]);
		assertEquals(1 + Base.zhiYuanProperty[7][1], Base.haveZhuangBei[4][1]);
		assertEquals(1 + Base.zhiYuanProperty[5][1], Base.haveZhuangBei[1][1]);
		// Picking up a buff sets itemBuff, and the HUD redraws the strip where the buff shows.
		assertEquals(0, Game.itemBuff);
		assertTrue(played(R.raw.getitem));
		assertTrue(changed(hud, h.draw(), 425, 2, 515, 42));
		double time = Game.itemBuffTimes[0];
		// A one-unit duration ends the buff on the next tick; the old time is then restored, since
		// itemBuffTimes is shared.
		Game.itemBuffTimes[0] = 1;
		h.idle(Host.TICK);
		Game.itemBuffTimes[0] = time;
		assertEquals(-1, Game.itemBuff);
	}

	@Test
	public void theHudDrawsHpCoinsAmmoItemCountsAndHints() {
		quietBattle(4);
		Bitmap before = h.draw().copy(Bitmap.Config.ARGB_8888, false);
		Base.money = 1888;
		Guns.gunsTotalBullets[0] = 47;
		Base.haveZhuangBei[0][1] = 0;
		Base.haveZhuangBei[1][1] = 9;
		Base.haveZhuangBei[2][1] = 8;
		Base.haveZhuangBei[4][1] = 7;
		// Damage, coins, ammo and item counts all change, so each region of the HUD below must
		// redraw.
		map.hurt(80, map.sightX);
		h.idle(Host.TICK * 10);
		Bitmap after = h.draw();
		assertTrue(changed(before, after, 590, 12, 680, 32));
		assertTrue(changed(before, after, 170, 441, 240, 461));
		assertTrue(changed(before, after, 320, 439, 380, 459));
		assertTrue(changed(before, after, 720, 457, 800, 477));
		assertTrue(changed(before, after, 730, 88, 775, 108));
		assertTrue(changed(before, after, 730, 222, 775, 242));
		assertTrue(changed(before, after, 83, 0, 333, 48));
		assertEquals(8, Trip.trips.getFirst().index);
	}

	@Test
	public void wavesOfARuleFileSpawnInOrderAtTheirTimes() {
		quietBattle(3);
		EnemyMoveRule emr = map.emr;
		// Loads level 14's rules; follow holds 8 entries, and entry 2 is {0, 3}.
		emr.init(14);
		emr.start(true);
		assertEquals(8, emr.follow.length);
		assertEquals(Arrays.toString(new int[] { 0, 3 }), Arrays.toString(emr.follow[2]));
		assertEquals("[]", spawned(emr, 1000));
		// Nothing spawns by 1 s; seven plain soldiers spawn by 2.1 s, inside that x range and
		// following entry 0.
		assertEquals("[0, 0, 0, 0, 0, 0, 0]", spawned(emr, 2100));
		for (Solider s : map.enemy) {
			assertTrue(s.la.x >= 400 && s.la.x <= 2040);
			assertEquals(0, s.followIndex);
		}
		assertEquals("[6]", spawned(emr, 11600));
		assertEquals("[13]", spawned(emr, 18100));
		assertEquals(2, map.enemy.getLast().followIndex);
		assertEquals("[6, 6, 10, 5, 8, 8]", spawned(emr, 60000));
		// 7 + 1 + 1 + 6 = 15 enemies are on the field.
		assertEquals(15, map.enemy.size());
		assertFalse(emr.isEnd());
		map.enemy.clear();
		// The last five spawn only once the field is cleared, still at 60 s, and then the rules
		// are at their end.
		assertEquals("[8, 8, 8, 8, 8]", spawned(emr, 60000));
		assertTrue(emr.isEnd());
	}

	/** The types emr spawns by the time ms after its start. */
	private String spawned(EnemyMoveRule emr, long ms) {
		int n = map.enemy.size();
		// Moves the start back so that ms have passed; 500 runs let every due rule fire, and the
		// new enemies' types come back in spawn order.
		emr.startTimes = now() - ms;
		for (int i = 0; i < 500; i++) {
			emr.run();
		}
		List<Integer> types = new ArrayList<Integer>();
		for (Solider s : map.enemy.subList(n, map.enemy.size())) {
			types.add(s.type);
		}
		return types.toString();
	}

	@Test
	public void aBodyHitHurtsOnceAndAHeadHitTwiceCountingAHeadShot() {
		quietBattle(2);
		Game.itemBuff = 1;
		Game.buffStartTimes = now();
		Solider body = add(Map.E_SOLIDER, 1000, 640);
		Solider head = add(Map.E_SOLIDER, 1200, 640);
		Solider right = add(Map.E_SOLIDER, 1400, 640);
		h.idle(Host.TICK);
		float scale = body.la.scaleYP;
		// The body shot lands 120 scaled px below the soldier's top, and the head shot at (47, 60)
		// scaled from its top left.
		shoot(body.la.x, body.la.getTop() + 120 * scale);
		shoot(head.la.getLeft() + 47 * scale, head.la.getTop() + 60 * scale);
		// A missed shot, aimed at empty ground.
		shoot(1100, 300);
		// a body up and right of the muzzle at 45 degrees
		float y = right.la.getTop() + 120 * scale;
		// Places the soldier so its target lies on the 45 degree line: x minus the muzzle's x
		// equals the muzzle's y minus y.
		right.setPosition(578 + Camera.getInstance().cameraX + 347 + Camera.getInstance().cameraY - y, 640);
		shoot(right.la.x, y);
		// the shot at (1100, 300) draws its red path from the muzzle to its target, halfway at y 183
		Bitmap frame = h.draw();
		boolean red = false;
		for (int x = 424; x <= 433; x++) {
			red |= Color.red(frame.getPixel(x, 183)) - Color.green(frame.getPixel(x, 183)) > 60;
		}
		assertTrue(red);
		h.idle(600);
		// A body hit takes 7 off 8 hp and leaves the soldier alive.
		assertEquals(8 - 7, right.hp);
		assertEquals(8 - 7, body.hp);
		assertFalse(body.dead);
		assertTrue(head.dead);
		LAnimationSequence names = new LAnimationSequence("ani/soldier_normal.txt");
		names.setCurrent("HeadShot");
		// The head-shot victim plays the HeadShot sequence, and 3 of the 4 shots count as hits.
		assertEquals(names.currentSequence, head.la.currentSequence);
		assertEquals(1, Game.singleLvBaoTou);
		assertEquals(3, Game.mingZhong);
	}

	/**
	 * What each class reads from its ani file, beyond a first sequence with frames: N sequences it
	 * picks by index, #name a sequence it picks by name, !script@k a frame script in sequence k,
	 * =name a layer whose end it waits for, a>b@k the layer a of sequence k that replaceLAnimation
	 * swaps for b, ~part a part of the hit effect's layer name.
	 */
	static final String[] ANI_NEEDS = {
			"soldier_normal 5 #DEAD #HeadShot !NScanfire@0 !NScanfire@1 !NSAttact@2 !NSfireEnd@2",
			"soldier_advanced 5 #DEAD #HeadShot !AScanfire@0 !AScanfire@1 !ASAttact@2 !ASfireEnd@2",
			"soldier_commander 5 #DEAD #HeadShot !CScanfire@0 !CScanfire@1 !CSAttact@2 !CSfireEnd@2",
			"soldier_flyer 5 #DEAD #HeadShot !FScanfire@0 !FSAttact@2 !FSfireEnd@2",
			"soldier_grenade 5 #DEAD #HeadShot !GScanfire@0 !GScanfire@1 !GSAttact@2 !GSfireEnd@2",
			"soldier_rocket 5 #DEAD #HeadShot !RScanfire@0 !RScanfire@1 !RSAttact@2 !RSfireEnd@2",
			"v_tankblack 3", "v_tankgreen 3", "v_panzerblack 3", "v_panzergreen 3",
			"v_helicopter 正常直升机>破损直升机@0", "v_deadita !VDITA9@0",
			"v_transporter 3 正常运兵船外壳>破损运兵船外壳@0 正常运兵船大门>破损运兵船大门@0 正常运兵船外壳>破损运兵船外壳@1 正常运兵船开门>破损运兵船开门@1",
			"v_deadots !VDOTS5@0", "v_deadotg !VDOTG5@0", "boss_weapon 2", "soldier_weapon2 2",
			"hit_body ~光效", "hit_ground ~光效", "hit_vehicle ~光效", "hit_water ~光效",
			"boss1 3 =boss1尸体 正常左炮>破损左炮@0 破损左炮>完蛋左炮@1 正常右炮>破损右炮@0 破损右炮>完蛋右炮@1",
			"boss3 3 =boss3尸体 正常左炮>破损左炮@0 破损左炮>完蛋左炮@1 正常右炮>破损右炮@0 破损右炮>完蛋右炮@1",
			"boss2 3 =boss2尸体 正常右下炮>破损右下炮@0 破损右下炮>完蛋右下炮@1 正常右上炮>破损右上炮@0 破损右上炮>完蛋右上炮@1 正常左炮>破损左炮@0 破损左炮>完蛋左炮@1",
			"boss4 3 =boss4尸体 正常上炮>破损上炮@0 破损上炮>完蛋上炮@1 正常下炮>破损下炮@0 破损下炮>完蛋下炮@1 正常上导弹>破损上导弹@0 破损上导弹>完蛋上导弹@1 正常右导弹>破损右导弹@0 破损右导弹>完蛋右导弹@1 正常左导弹>破损左导弹@0 破损左导弹>完蛋左导弹@1",
			"boss_deadotg =BOSS地上死", "boss_deadots =BOSS海里死", "boss_deadita =BOSS天上死" };

	@Test
	public void everyShippedAniFileHasWhatItsLoaderReads() throws Exception {
		h = new Host();
		java.util.Map<String, String> needs = new java.util.HashMap<String, String>();
		for (String n : ANI_NEEDS) {
			// Splits each entry at its first space into the file name and its needs.
			needs.put(n.substring(0, n.indexOf(' ')), n.substring(n.indexOf(' ') + 1));
		}
		// Each weapon1 to weapon10 file needs a "fire" frame script in sequence 0.
		for (int i = 1; i <= 10; i++) {
			needs.put("weapon" + i, "!fire@0");
		}
		Set<String> files = new HashSet<String>(Arrays.asList(h.activity.getAssets().list("ani")));
		for (String name : needs.keySet()) {
			assertTrue(name, files.contains(name + ".txt"));
		}
		for (String file : files) {
			String name = file.replace(".txt", "");
			LAnimationSequence la = new LAnimationSequence("ani/" + file);
			List<List<String>> layers = new ArrayList<List<String>>(), scripts = new ArrayList<List<String>>();
			// Walks sequences while setCurrent actually reaches k; the walk ends at the first k
			// that currentSequence does not take.
			for (int k = 0; la.currentSequence == k; la.setCurrent(++k)) {
				layers.add(new ArrayList<String>());
				scripts.add(new ArrayList<String>());
				assertFalse(name, la.getCurrent().isEmpty());
				for (LAnimation a : la.getCurrent()) {
					assertFalse(name, a.frames.isEmpty());
					layers.get(k).add(a.script);
					for (LFrame f : a.frames) {
						assertNotNull(name, f.bitmap);
						scripts.get(k).add(f.script);
					}
				}
			}
			// A file not listed needs only one sequence.
			String need = needs.containsKey(name) ? needs.get(name) : "1";
			for (String n : need.split(" ")) {
				String what = name + " " + n;
				String[] at = n.split("@");
				if (n.matches("\\d+")) {
					assertTrue(what, layers.size() >= Integer.parseInt(n));
				} else if (n.startsWith("#")) {
					// Resets to 0 first, so a name that is not found shows up as staying at
					// sequence 0.
					la.setCurrent(0);
					la.setCurrent(n.substring(1));
					assertNotEquals(what, 0, la.currentSequence);
				} else if (n.startsWith("!")) {
					assertTrue(what, scripts.get(Integer.parseInt(at[1])).contains(at[0].substring(1)));
				} else if (n.startsWith("=")) {
					boolean found = false;
					for (List<String> l : layers) {
						found |= l.contains(n.substring(1));
					}
					assertTrue(what, found);
				} else if (n.startsWith("~")) {
					// The hit effect's part must appear among the layer names of sequence 0.
					assertTrue(what, layers.get(0).toString().contains(n.substring(1)));
				} else {
					// For a>b@k, swaps layer a for b in sequence k and checks that b stands at a's
					// index.
					String[] ab = at[0].split(">");
					la.setCurrent(Integer.parseInt(at[1]));
					int i = layers.get(Integer.parseInt(at[1])).indexOf(ab[0]);
					assertTrue(what, i >= 0);
					la.replaceLAnimation(ab[0], ab[1]);
					assertEquals(what, ab[1], la.getCurrent().get(i).script);
				}
			}
		}
	}
}

/*
 * Runs one battle level of a shooting game as a Frame. It loads the level's layered backdrop, one
 * template per enemy type, and the HUD bitmaps and buttons in staged load passes, then drives play
 * through update() and draws it through paint(). Each update moves the sight and the Camera from
 * screen drags or tilt readings, and tests the player's new bullets against enemies, enemy
 * projectiles and drop items. It also runs the timed super weapon, spawns enemies (random batches
 * in endless mode, EnemyMoveRule otherwise) and counts down to a win. Button, TouchMark and
 * animation callbacks switch the state among GAME, SUBMENU, WIN, LOSE and RELIVE, and win() scores
 * stars, ranks and titles. Much of the game state lives in static fields of Game, Base, Guns and
 * LevelSelect and in this class's own statics, so other frames read and change it between levels.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.Dialog;
import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;
import element.TouchMark;
import element.TouchMarkListener;

import java.util.LinkedList;

import sensor.LiteSensor;

import share.Share;

import show.Camera;
import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.Trip;

public class Map extends Frame
		implements SensorEventListener, LButtonListener, LAnimationListener,
		TouchMarkListener{
	/**
	 * Four rows, one per bgIndex, of vertical world bands that load() turns into movement limits.
	 * For map 0, skyCenter is 0 + (474 - 0) / 2 = 237, transporters move between y 474 and 606,
	 * landMoveYMax is 606 and landMoveYMin is 1040 - Share.HEIGHT / 2. update() also compares a
	 * missed shot's y against columns 1 and 2 to pick the hit light for where it landed.
	 */
	public static final float skyWaterLand[][] = { { 0, 474, 606, 1040 },
			{ 0, 296, 396, 840 }, { 0, 446, 596, 1040 }, { 0, 434, 580, 1040 } };
	public float sightX;
	public float sightY;
	public static final float eyeLineMax = 660;
	public static final float angelAIE = 60;
	/**
	 * 660 * sin(60°) is about 571.6. myHeight on the next line is then sqrt(660² - 571.6²), which
	 * equals 660 * cos(60°) = 330.
	 */
	public static final float horizonMax = (float) (eyeLineMax * Math.sin(Math.toRadians(angelAIE)));
	public static final float myHeight = (float) Math.sqrt((660 * 660)
			- (horizonMax * horizonMax));
	public static final float angelIEA = 30;
	/**
	 * Set in load() to three times landMoveHeight, the height of the band ground enemies move in.
	 */
	public static float maxDistance;
	public static float landMoveYMax;
	public static float landMoveYMin;
	public static float landMoveHeight;
	public static float flyerMoveYMax;
	public static float flyerMoveYMin;
	public static float skyCenter;
	public static float transporterYMax;
	public static float transporterYMin;
	public static float helicopterY;
	private boolean winJunXianAni;
	private float winJunXianOffset;
	/**
	 * Player max HP indexed by myLevel. load() adds 30% when Base.usedXingFenJi is set, so myLevel
	 * 2 gives 150, or 195 with the flag.
	 */
	public static float[] hpMax = new float[] { 100, 120, 150, 200, 250, 300,
			350, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 950,
			1000 };
	public static float myMaxHp;
	/**
	 * load() sets this from the newly computed myMaxHp at the start of each new level. hurt()
	 * lowers it, heals raise it, and it is clamped to myMaxHp.
	 */
	public static float myHp = myMaxHp;
	/**
	 * The HP figure the HUD shows. update() moves it one point per tick toward myHp, so a drop
	 * from 100 to 80 plays out over 20 ticks.
	 */
	public static float myHpShow;
	private long superStartTimes;
	private long totalDelay;
	private LAnimationSequence superWeapon;
	private int currentSuperDelay;
	public static LAnimationSequence xiaoBingQiangHua;
	/**
	 * Indices into img. Each one must equal the position of its path in the uri array built in
	 * load(1), so a new image needs its path appended and a constant added together.
	 */
	public final static short IMG_BAOTOU = 0;
	public final static short IMG_BJIAXIE = 1;
	public final static short IMG_JIAXIENQUANPING = 2;
	public final static short IMG_JINBISHUZI = 3;
	public final static short IMG_JINBITUBIAO = 4;
	public final static short IMG_KAIHUODIANJI = 5;
	public final static short IMG_KAIHUOZHADANTANHUANG = 6;
	public final static short IMG_KONGZHIQI = 7;
	public final static short IMG_QUANPINGDIANJI = 8;
	public final static short IMG_SHEZHI0 = 9;
	public final static short IMG_SHEZHI1 = 10;
	public final static short IMG_TANHUANG = 11;
	public final static short IMG_XIAOKUANG = 12;
	public final static short IMG_XIECAOYOU = 13;
	public final static short IMG_XIECAOZUO = 14;
	public final static short IMG_XIELIANG = 15;
	public final static short IMG_ZHADANDIANJI = 16;
	public final static short IMG_ZHUANGTAILAN = 17;
	public final static short IMG_ZHUANGTAILANSHUZI = 18;
	public final static short IMG_BOSSXIECAO = 19;
	public final static short IMG_BOSSXIETIAO = 20;
	public final static short IMG_SHIFOUBUCHONG_BUCHONGDANYAO = 21;
	public final static short IMG_SHIFOUBUCHONG_BUCHONGJIJIUBAO = 22;
	public final static short IMG_SHIFOUBUCHONG_BUCHONGPAODAN = 23;
	public final static short IMG_SHIFOUBUCHONG_ZIDAN = 24;
	public final static short IMG_LOSE_CHA0 = 25;
	public final static short IMG_LOSE_CHA1 = 26;
	public final static short IMG_LOSE_GOU0 = 27;
	public final static short IMG_LOSE_GOU1 = 28;
	public final static short IMG_WIN_BAOTOUMINGZHONGSHOUSHANG = 29;
	public final static short IMG_WIN_BAOTOUSHUZI = 30;
	public final static short IMG_WIN_SHANGDIAN0 = 31;
	public final static short IMG_WIN_SHANGDIAN1 = 32;
	public final static short IMG_WIN_XIAYIGUAN0 = 33;
	public final static short IMG_WIN_XIAYIGUAN1 = 34;
	public final static short IMG_WIN_YOUKUANG = 35;
	public final static short IMG_WIN_YOUXINGXING = 36;
	public final static short IMG_WIN_ZHANDOUSHENGLI = 37;
	public final static short IMG_WIN_ZHONGXINGXING = 38;
	public final static short IMG_WIN_ZHUCAIDAN0 = 39;
	public final static short IMG_WIN_ZHUCAIDAN1 = 40;
	public final static short IMG_WIN_ZUOKUANG = 41;
	public final static short IMG_WIN_ZUOXINGXING = 42;
	public final static short IMG_SUB_JIXU0 = 43;
	public final static short IMG_SUB_JIXU1 = 44;
	public final static short IMG_SUB_SHEZHI0 = 45;
	public final static short IMG_SUB_SHEZHI1 = 46;
	public final static short IMG_SUB_ZHUCAIDAN0 = 47;
	public final static short IMG_SUB_ZHUCAIDAN1 = 48;
	public final static short IMG_SUB_TIELIANCHANG = 49;
	public final static short IMG_SUB_TIELIANDUAN = 50;
	public final static short IMG_SUB_HUI_BG = 51;
	public final static short IMG_SUB_HUI_HUIDAO = 52;
	public final static short IMG_SUB_HUI_QUEDING0 = 53;
	public final static short IMG_SUB_HUI_QUEDING1 = 54;
	public final static short IMG_SUB_HUI_QUXIAO0 = 55;
	public final static short IMG_SUB_HUI_QUXIAO1 = 56;
	public final static short IMG_LOSE_SHIBAI = 57;
	public final static short IMG_SUB_SHANGDIAN0 = 58;
	public final static short IMG_SUB_SHANGDIAN1 = 59;
	public final static short IMG_ZHUANGTAILAN1 = 60;
	public final static short IMG_SUB_DANJIA = 61;
	public final static short IMG_QUANPINGDIANJI1 = 62;
	public final static short IMG_BJIAXIE1 = 63;
	public final static short IMG_YIJIANGOUMAI0 = 64;
	public final static short IMG_YIJIANGOUMAI1 = 65;
	public final static short IMG_XIAOJIANTOU = 66;
	public final static short IMG_ADDBULLET = 67;
	public static final short IMG_WIN_JINJI = 68;
	public static final short IMG_LOSE_RELIVE = 69;
	public static final short IMG_JIANTOUYOU = 70;
	public static final short IMG_GUIHUN = 71;
	public static final short IMG_WARNBOSS = 72;
	public static final short IMG_WARN1 = 73;
	public static final short IMG_WARN2 = 74;
	/**
	 * Values of the inherited Frame state that paint, update, the touch handler and the button
	 * callbacks branch on.
	 */
	public final static int READY = 0;
	public final static int GAME = 1;
	public final static int SUBMENU = 2;
	public final static int LOSE = 3;
	public final static int WIN = 4;
	public final static int END = 5;
	public final static int RELIVE = 6;
	/**
	 * Enemy type codes stored in Solider.type and used by addEnemy, bgEnemyType and the hit tests.
	 * Codes 2 to 5 are the four bosses, which bypass the spawn cap.
	 */
	public static final int E_SOLIDER = 0;
	public static final int E_ADVANCED = 1;
	public static final int E_BOSS1 = 2;
	public static final int E_BOSS2 = 3;
	public static final int E_BOSS3 = 4;
	public static final int E_BOSS4 = 5;
	public static final int E_COMMANDER = 6;
	public static final int E_FLYER = 7;
	public static final int E_GRENADE = 8;
	public static final int E_HELICOPTER = 9;
	public static final int E_PANZER = 10;
	public static final int E_ROCKET = 11;
	public static final int E_TANK = 12;
	public static final int E_TRANSPORTER = 13;
	private boolean askToMenu;
	private Guns guns;
	private boolean dialogWin;
	public static int totalKillNum;
	/**
	 * Layer image paths per map. drawMap paints bg[i] in this order, so later entries cover
	 * earlier ones. Entry 0 also sets the Camera world size and the scale for parallax.
	 */
	private final String[][] bgUri = {
			{ "map/0/1.jpg", "map/0/20.png", "map/0/21.png", "map/0/30.png",
					"map/0/31.png", "map/0/40.png", "map/0/41.png",
					"map/0/42.png", },
			{ "map/1/1.jpg", "map/1/20.png", "map/1/21.png", "map/1/30.png",
					"map/1/31.png", "map/1/32.png", "map/1/4.png", },
			{ "map/2/1.jpg", "map/2/20.png", "map/2/21.png", "map/2/22.png",
					"map/2/3.png", },
			{ "map/3/1.jpg", "map/3/20.png", "map/3/21.png", "map/3/3.png", },
	};
	public static int bgIndex;// 当前地图；
	public int level;
	private Bitmap[] bg;
	/**
	 * Maps each level to a bgIndex. In endless mode load() draws level from Share.getAbsRand(4),
	 * so only the leading entries are read there. Level 4, for example, plays on map 2.
	 */
	private final int[] levelMapIndex = { 0, 1, 2, 3, 2, 0, 0, 0, 0, 0, 3, 3, 3, 3,
			3, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 3, 3,
			3, 3, 3, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1,
			0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 3, 3, 3, 3, 3, };
	/**
	 * Offset pairs per layer: layer i reads x from entry 2i and y from entry 2i+1. Each row must
	 * therefore hold twice as many numbers as bgUri has paths for that map: 16, 14, 10 and 8.
	 */
	private final int[][] bgOffset = {
			{ 0, 0, 0, 422, 1418, 458, 0, 694, 1303, 730, 0, 0, 1510, 0, 468, 1138 },
			{ 0, 0, 0, 49, 1370, 60, 0, 500, 1400, 500, 202, 753, 0, 807 },
			{ 0, 0, 0, 202, 1286, 258, 277, 891, 0, 925 }, { 0, 0, 0, 245, 1371, 237, 0, 952 }, };
	/**
	 * Layers per map that drawMap scrolls with parallax. Every other layer moves 1:1 with the
	 * camera.
	 */
	private final int[][] bgScrollIndex = { { 5, 6, 7, }, { 6, }, { 4, }, { 3, } };
	/**
	 * Virtual width and height pairs per map, at entries 2·bgIndex and 2·bgIndex+1. drawMap moves
	 * a parallax layer by (size - screen) / (layer 0 size - screen) of the camera offset, so a
	 * size equal to layer 0's moves in step with it and a smaller one lags. A value of -1 makes
	 * that axis move 1:1.
	 */
	private final int[] scrollSize = { 1840, 1240, 1840, 840, 1840, 1040, 1840, 1040 };
	public float centerX;
	public float centerY;
	private int sensorX;
	private int sensorY;
	float prevX;
	float prevY;
	public Camera caream;
	public Solider solider;
	public Advanced advanced;
	public Grenade grenade;
	private Rocket rocket;
	public Commander commander;
	private Tank tankBlack;
	private Tank tankGreen;
	private Panzer panzerBlack;
	private Panzer panzerGreen;
	private Helicopter helicopter;
	private Transporter transporter;
	private Flyer flyer;
	private Boss1 boss1;
	private Boss2 boss2;
	private Boss3 boss3;
	private Boss4 boss4;
	/**
	 * Types that endless mode spawns on each map, one picked at random per spawn: all but the last,
	 * the transporter, whose troops only a wave file lists.
	 */
	private final int[][] bgEnemyType = {
			{ 0, 1, 6, 7, 8, 10, 11, 12, 9, 13 },
			{ 0, 1, 6, 7, 8, 10, 11, 12, 9, 13 },
			{ 0, 1, 6, 7, 8, 10, 11, 12, 9, 13 },
			{ 0, 1, 6, 7, 8, 10, 11, 12, 9, 13 },
	};
	public Bitmap[] img;
	private Bitmap[] imgJunXian;
	private LAnimationSequence[] itemBuff;
	private LAnimationSequence hurt;
	private float hurtAlpha = 1;
	/**
	 * Live enemies in draw order. sortEnemy reorders the list every frame, and update drops
	 * entries flagged needRemove.
	 */
	public LinkedList<Solider> enemy = new LinkedList<Solider>();
	/**
	 * Spawn cap shared by addEnemy, the endless spawner and addSuperWeapon. Commanders and bosses
	 * are not held to it in addEnemy.
	 */
	private final int enemyMaxInScreen = 20;
	private LinkedList<LAnimationSequence> superWeapons = new LinkedList<LAnimationSequence>();
	/**
	 * Length of one super weapon run in update ticks. A wave fires each time currentSuperDelay
	 * passes superAddDelay, which is every 6 ticks, so one run gives about 33 waves.
	 */
	private long superMaxTimes = 200;
	private int superAddDelay = 5;

	public static int curCompleteNum;// 当前完成，用于判断要不要出现boss
	public final static int lvCompleteNum = 50;// 基础完成数
	public final static int lvCompleteAdd = 5;// 每过一个关卡增加的完成数
	/**
	 * load() sets this to level * 5 + 50 for a campaign level, so level 4 needs 70. In endless
	 * mode it is set to Integer.MAX_VALUE, and update() compares curCompleteNum against it before
	 * releasing the boss.
	 */
	public static int needCompleteNum;// 当前关卡需要完成数。

	/**
	 * Endless-mode batch state. addEnemyNum counts enemies still to spawn in the batch, one each
	 * time curAddDelay passes the random addDelay. teaTimes counts down the pause between batches.
	 */
	public int addEnemyNum;
	public final int addEnemyMax = 10;
	public int addDelay;
	public final int addDelayMax = 20;
	public int curAddDelay;
	public int teaTimes;
	public int teaTimesMax = 200;
	private LButton bSubMenu;
	public boolean bossComesOut;
	private LiteShowActivity activity;
	private LiteSensor sensor;
	private LButton bJiaXie;
	private LAnimationSequence jiaXieL;
	private LButton bQuanPing;
	private LButton bHuoJianPao;
	public LButton bFire;
	/**
	 * Dialog flags per level. Values 0 and 2 make load(3) play avatar/<level>_0.txt. Values 1 and
	 * 2 make enforceWin route the win through avatar/<level>_1.txt. A value of -1 plays neither.
	 */
	public final int[] levelDialog = new int[] { 2, 0, -1, -1, 0, -1, -1, -1,
			-1, 2, 0, -1, -1, -1, 2, 0, -1, -1, -1, 2, 0, -1, -1, -1, -1, 0,
			-1, -1, -1, 0, -1, -1, -1, -1, 0, -1, -1, -1, -1, 2, };
	private TouchMark screenMove;
	public EnemyMoveRule emr;
	public boolean needAdd;
	/**
	 * Bounds for the teaching hand on step 3, which paint slides by tHandSpeed per frame.
	 * Direction only reverses after the hand passes an end, so in practice it swings between 697
	 * and 763.
	 */
	public final float tHandStartX = 700;
	public final float tHandEndX = 760;
	public float tHandSpeed = 3;
	public float tHandCurX = tHandStartX;
	/**
	 * Fly-in HUD notes. Each array holds value, x, y, targetX and targetY, plus an img index when
	 * it is six long; in that case the image is drawn instead of the number. drawItemAddTrip moves
	 * the notes and removes them on arrival.
	 */
	public LinkedList<float[]> itemAddTrip = new LinkedList<float[]>();
	/**
	 * teachingIndex is one counter shared by all levels. Level L shows teaching while
	 * teachingIndex < teachingMax[L], so level 0 plays steps 0 to 2, level 1 plays none once 3 is
	 * reached, level 2 plays steps 3 to 9 and level 3 plays step 10. Each tap release advances it,
	 * and gameplay updates are held while it runs.
	 */
	public final static int[] teachingMax = { 3, 3, 10, 11 };
	public static int teachingIndex;
	/**
	 * Draw x, y and anchor for each teaching image, indexed by teachingIndex and by the fixed hint
	 * index 8.
	 */
	public final static int[][] teachingPro = {
			{ Share.WIDTH / 2, Share.HEIGHT / 2, 18 },
			{ 704, 279, 20 },
			{ 461, 388, 34 },
			{ 726, 367, 20 },
			{ 704, 174, 20 },
			{ 704, 47, 20 },
			{ 130, 390, 34 },
			{ 278, 390, 34 },
			{ 206, 390, 34 },
			{ 123, 357, 34 },
			{ Share.WIDTH / 2, Share.HEIGHT / 2, 18 }, };
	/**
	 * Set before leaving for the settings or shop frame from the submenu. While it is set,
	 * release() keeps enemies, bullets and dialogs and load() skips the new-level setup, so the
	 * battle resumes where it left off. load(9) clears it again.
	 */
	public static boolean mapSetting;
	/**
	 * Index 11 is drawn as the moving pointer (hand), and index 12 is the prompt drawn on every
	 * teaching step.
	 */
	public final static String[] teachingUri = { "teaching/1.png",
			"teaching/2.png", "teaching/3.png", "teaching/4.png",
			"teaching/5.png", "teaching/6.png", "teaching/7.png",
			"teaching/8.png", "teaching/9.png", "teaching/10.png",
			"teaching/11.png", "teaching/hand.png",
			"teaching/touchcontinue.png", "teaching/xinwuqi.png",
			"teaching/zhuangbeianniu.png", "teaching/jinrushangdian.png",
			"teaching/dianjikaishiyouxi.png", "teaching/dierba.png",
			"teaching/qiehuanwuqi.png", };
	public static Bitmap imgTeaching[];
	/**
	 * Boss warning. addEnemy sets bossWarnIndex to 4, and drawGameUI then runs that many 20-tick
	 * cycles, showing the warning images during the first half of each cycle.
	 */
	private final int bossWarnIndexMax = 4;
	private int bossWarnIndex = -1;
	private final int bossWarnDelayMax = 20;
	private int bossWarnDelay = 20;
	private LButton bLoseCha;
	private LButton bLoseGou;
	/**
	 * Ticks between meeting the end condition and showing the end dialog or win screen: update
	 * counts loseWinDelay from 1 up to 90.
	 */
	private int loseWinDelayMax = 90;
	private int loseWinDelay;
	private boolean loseWinDialog;
	/**
	 * Track of the ammo knob in drawGameUI: x 419 means empty and x 500 means full, with 81 pixels
	 * between them.
	 */
	private float kongZhiQiMaxX = 500;
	private float kongZhiQiMinX = 419;
	private float kongZhiLength = kongZhiQiMaxX - kongZhiQiMinX;
	private final float kongZhiQiY = 449;
	private float kongZhiQiX;
	private TouchMark kongZhiQi;
	public static int shopTeachingIndex;
	private LButton bShangDian;
	private LButton bJiXu;
	private LButton bSheZhi;
	private LButton bZhuCaiDan;
	private LButton bQueDing;
	private LButton bQuXiao;
	public boolean tripHpLow;
	/**
	 * Frame counter from 0 to 20 that times the low-HP flash of bJiaXie and the growth of the
	 * jiaXieL ring.
	 */
	private byte jiaXieFlash;
	private LButton bWinXiaYiGuan;
	private LButton bWinZhuCaiDan;
	private LButton bWinShangDian;
	private LButton bYiJianGouMai;
	public static int myLevel;
	private LAnimationSequence shangDianTuChu;
	/**
	 * Offset from 0 to 5 pixels that drawGameUI adds to the arrow pair around x 541 to 561. It
	 * advances one pixel per frame and wraps.
	 */
	public float huanQiangOffset;
	/**
	 * Number of sensor samples averaged before onSensorChanged moves the camera.
	 */
	int senDelayMax = 5;
	int senDelay = senDelayMax;
	/**
	 * Persisted count of levels in which HP fell below 30%. The bJiaXie hint is drawn while the
	 * count is at most 3.
	 */
	public static int jiaXieJTeachingIndex;
	public static boolean tripedJiaXieTeaching;
	public boolean showJiaXieTeaching;

	/**
	 * The sensor listener starts here, before any load pass, so onSensorChanged can run before the
	 * level exists. It only moves the camera in GAME state with tilt control chosen.
	 */
	public Map(LiteShowActivity a) {
		super(a);

		activity = a;
		sensor = new LiteSensor(activity);
		sensor.start(this);
		emr = new EnemyMoveRule(a.game);
	}

	/**
	 * Staged loading, called with successive index values while showLoad draws progress. Stage 0
	 * builds the map and enemy templates, 1 the HUD bitmaps and buttons, 2 the buff and hurt
	 * animations, 3 the dialog and teaching images, and 9 the music, the wave clock and the gun
	 * setup. Nothing loads unless the next state is GAME, and stage 9 relies on the guns object
	 * made in stage 0.
	 */
	@Override
	public void load(int index) {
		if (nextState == GAME) {
			if (index == 0) {

				// With mapSetting set, the player is returning from settings or the shop. Level,
				// HP, statistics and bgIndex then keep their values and only resources are
				// rebuilt.
				if (!mapSetting) {
					// An endless run picks a random level. A needCompleteNum of Integer.MAX_VALUE
					// keeps the boss branch in update() shut unless curCompleteNum grows that
					// large.
					if (Game.isNoEnd) {
						level = Share.getAbsRand(4);
						// A random first pause before the first batch. update() counts teaTimes
						// down once per tick in endless mode.
						teaTimes = Share.getAbsRand(teaTimesMax / 2);
						bossComesOut = false;
						needCompleteNum = Integer.MAX_VALUE;
						bgIndex = levelMapIndex[level];
					} else {
						level = LevelSelect.lvSelect;
						teaTimes = Share.getAbsRand(teaTimesMax / 2);
						bossComesOut = false;
						needCompleteNum = level * 5 + lvCompleteNum;
						bgIndex = levelMapIndex[level];
						// EnemyMoveRule prepares the waves for this level. Its clock is started
						// later, in load(9).
						emr.init(level);
					}

					myMaxHp = hpMax[myLevel]
							+ (Base.usedXingFenJi ? hpMax[myLevel] * 0.3f : 0);
					myHp = myMaxHp;
					// Per-level statistics that drawWin shows and win() turns into stars and
					// titles. They restart here but not on a resume.
					Game.kaiHuoNum = 0;
					Game.mingZhong = 0;
					Game.singleLvBaoTou = 0;
					Game.shouShang = 0;
					winJunXianOffset = 0;
					// Cleared when the rocket is fired or the super weapon button is released.
					// win() advances the matching title rows only while it stays true.
					Base.onlyUseSanDan = true;
					tripedJiaXieTeaching = false;
				}
				// Map layers are reloaded on every load, including a resume, because release()
				// drops them.
				bg = new Bitmap[bgUri[bgIndex].length];
				for (int i = 0; i < bg.length; i++) {
					bg[i] = Share.createBitmap(bgUri[bgIndex][i]);
				}

				// The Camera world takes the first layer's size. Every random spawn x below,
				// Share.getAbsRand(worldWidth - WIDTH) + WIDTH / 2, depends on it.
				Camera.getInstance().setWorldSize(0, 0, bg[0].getWidth(),
						bg[0].getHeight());

				landMoveYMax = skyWaterLand[bgIndex][2];
				landMoveYMin = skyWaterLand[bgIndex][3] - Share.HEIGHT / 2;
				landMoveHeight = landMoveYMin - landMoveYMax;
				// Derived here from the land band measured just above.
				maxDistance = landMoveHeight * 3;
				skyCenter = skyWaterLand[bgIndex][0]
						+ (skyWaterLand[bgIndex][1] - skyWaterLand[bgIndex][0]) / 2;
				Log.v(null, "skyCenter=" + skyCenter);
				Log.v(null, "landMoveYMax=" + landMoveYMax);

				flyerMoveYMax = 0;
				flyerMoveYMin = 578;

				transporterYMax = skyWaterLand[bgIndex][1];
				transporterYMin = skyWaterLand[bgIndex][2];

				helicopterY = 250;

				xiaoBingQiangHua = new LAnimationSequence(
						"ani/xiaobingqianghua.txt");
				xiaoBingQiangHua.setAnchor(34);
				// One template per type listed in bgEnemyType. addEnemy copies these, so a type
				// can only spawn once its template exists. Tanks and panzers each get a black and
				// a green template.
				for (int i = 0; i < bgEnemyType[bgIndex].length; i++) {
					if (bgEnemyType[bgIndex][i] == E_SOLIDER) {
						solider = new Solider("ani/soldier_normal.txt");
						solider.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						solider.setAnchor(34);
						solider.setCurrent(1);
						solider.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_ADVANCED) {
						advanced = new Advanced("ani/soldier_advanced.txt");
						advanced.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						advanced.setAnchor(34);
						advanced.setCurrent(1);
						advanced.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_FLYER) {
						flyer = new Flyer("ani/soldier_flyer.txt");
						flyer.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, flyerMoveYMax);
						flyer.setAnchor(34);
						flyer.setCurrent(1);
						flyer.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_GRENADE) {
						grenade = new Grenade("ani/soldier_grenade.txt");
						grenade.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						grenade.setAnchor(34);
						grenade.setCurrent(1);
						grenade.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_ROCKET) {
						rocket = new Rocket("ani/soldier_rocket.txt");
						rocket.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						rocket.setAnchor(34);
						rocket.setCurrent(1);
						rocket.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_COMMANDER) {
						commander = new Commander("ani/soldier_commander.txt");
						commander.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						commander.setAnchor(34);
						commander.setCurrent(1);
						commander.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_TANK) {
						tankBlack = new Tank("ani/v_tankblack.txt");
						tankBlack.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						tankBlack.setAnchor(34);
						tankBlack.setCurrent(0);
						tankBlack.play(2);

						tankGreen = new Tank("ani/v_tankgreen.txt");
						tankGreen.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						tankGreen.setAnchor(34);
						tankGreen.setCurrent(0);
						tankGreen.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_PANZER) {
						panzerBlack = new Panzer("ani/v_panzerblack.txt");
						panzerBlack.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						panzerBlack.setAnchor(34);
						panzerBlack.setCurrent(0);
						panzerBlack.play(2);

						panzerGreen = new Panzer("ani/v_panzergreen.txt");
						panzerGreen.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, landMoveYMax);
						panzerGreen.setAnchor(34);
						panzerGreen.setCurrent(0);
						panzerGreen.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_HELICOPTER) {
						helicopter = new Helicopter("ani/v_helicopter.txt");
						helicopter.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, helicopterY);
						helicopter.setAnchor(34);
						helicopter.setCurrent(0);
						helicopter.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_TRANSPORTER) {
						transporter = new Transporter("ani/v_transporter.txt");
						transporter.setPosition(Share
								.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
								+ Share.WIDTH / 2, transporterYMax);
						transporter.setAnchor(34);
						transporter.setCurrent(0);
						transporter.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_BOSS1) {
						boss1 = new Boss1("ani/boss1.txt");
						boss1.setPosition(
								Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
										+ Share.WIDTH / 2, landMoveYMax
										+ landMoveHeight / 2);
						boss1.setAnchor(34);
						boss1.setCurrent(0);
						boss1.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_BOSS2) {
						boss2 = new Boss2("ani/boss2.txt");
						boss2.setPosition(
								Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
										+ Share.WIDTH / 2, landMoveYMax + 24);
						boss2.setAnchor(34);
						boss2.setCurrent(0);
						boss2.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_BOSS3) {
						boss3 = new Boss3("ani/boss3.txt");
						boss3.setPosition(
								Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
										+ Share.WIDTH / 2, skyCenter
										+ boss3.la.getWidth());
						boss3.setAnchor(34);
						boss3.setCurrent(0);
						boss3.play(2);
					} else if (bgEnemyType[bgIndex][i] == E_BOSS4) {
						boss4 = new Boss4("ani/boss4.txt");
						boss4.setPosition(
								Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
										+ Share.WIDTH / 2, skyCenter
										+ boss4.la.getWidth());
						boss4.setAnchor(34);
						boss4.setCurrent(0);
						boss4.play(2);
					}
				}
				// Each map builds its boss template here: map 0 gets Boss1, 1 gets Boss3, 2 gets
				// Boss2 and 3 gets Boss4. update() spawns the same type per map in endless mode.
				if (bgIndex == 0) {
					boss1 = new Boss1("ani/boss1.txt");
					boss1.setPosition(
							Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
									+ Share.WIDTH / 2, landMoveYMax
									+ landMoveHeight / 2);
					boss1.setAnchor(34);
					boss1.setCurrent(0);
					boss1.play(2);
				} else if (bgIndex == 1) {
					boss3 = new Boss3("ani/boss3.txt");
					boss3.setPosition(
							Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
									+ Share.WIDTH / 2, skyCenter
									+ boss3.la.getWidth());
					boss3.setAnchor(34);
					boss3.setCurrent(0);
					boss3.play(2);
				} else if (bgIndex == 2) {
					boss2 = new Boss2("ani/boss2.txt");
					boss2.setPosition(
							Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
									+ Share.WIDTH / 2, landMoveYMax + 24);
					boss2.setAnchor(34);
					boss2.setCurrent(0);
					boss2.play(2);
				} else if (bgIndex == 3) {
					boss4 = new Boss4("ani/boss4.txt");
					boss4.setPosition(
							Share.getAbsRand((int) (Camera.getInstance().worldWidth - Share.WIDTH))
									+ Share.WIDTH / 2, skyCenter
									+ boss4.la.getWidth());
					boss4.setAnchor(34);
					boss4.setCurrent(0);
					boss4.play(2);
				}

				// Fills the three gun slots from Guns.currentGuns and starts on slot 0. load(9)
				// may change slot 0 or the active slot.
				guns = new Guns();
				guns.initGuns(0, Guns.currentGuns[0]);
				guns.initGuns(1, Guns.currentGuns[1]);
				guns.initGuns(2, Guns.currentGuns[2]);
				guns.setCurrentUsedGun(0);

				Camera.getInstance().setWorldSize(0, 0, bg[0].getWidth(),
						bg[0].getHeight());
				Camera.getInstance().setAnchor(18);
				// The sight starts at the world centre. Drags, tilt and the clamping in update()
				// move it from there.
				centerX = Camera.getInstance().worldWidth / 2;
				centerY = Camera.getInstance().worldHeight / 2;

				// Drags anywhere except a 285-pixel strip at the right edge move the sight.
				// update() reads the drag lengths every tick, and up() commits them.
				screenMove = new TouchMark();
				screenMove.setArea(0, 0, Share.WIDTH - 285, Share.HEIGHT);
				screenMove.setListener(this);

				// Its touch area is set again on every touch in onTouchEvent. A press on it
				// reaches down(), which reloads the gun.
				kongZhiQi = new TouchMark();
				kongZhiQi.setListener(this);

				// Template that addSuperWeapon copies for each explosion.
				superWeapon = new LAnimationSequence("ani/superweapon.txt");
				superWeapon.setAnchor(34);
				superWeapon.setListener(this);

			} else if (index == 1) {
				// The order of these paths must match the IMG_ constants exactly, since img is
				// read only through them.
				String[] uri = new String[] { "gameui/game/baotou.png",
						"gameui/game/jiaxiedianji.png",
						"gameui/game/jiaxienquanping.png",
						"gameui/game/jinbishuzi.png",
						"gameui/game/jinbitubiao.png",
						"gameui/game/kaihuodianji.png",
						"gameui/game/kaihuozhadantanhuang.png",
						"gameui/game/kongzhiqi.png",
						"gameui/game/quanpingdianji.png",
						"gameui/game/shezhi0.png",
						"gameui/game/shezhi1.png",
						"gameui/game/tanhuang.png",
						"gameui/game/xiaozhuangtaixianshikuang.png",
						"gameui/game/xiecaoyou.png",
						"gameui/game/xiecaozuo.png", "gameui/game/xieliang.png",
						"gameui/game/zhadandianji.png",
						"gameui/game/zhuangtailan.png",
						"gameui/game/zhuangtailanshuzi.png",
						"gameui/game/bossxie/bossxiecao.png",
						"gameui/game/bossxie/bossxietiao.png",
						"gameui/game/shifoubuchong/buchongdaodan.png",
						"gameui/game/shifoubuchong/buchongjijiubao.png",
						"gameui/game/shifoubuchong/buchongpaodan.png",
						"gameui/game/shifoubuchong/buchongzidan.png",
						"gameui/lose/cha0.png", "gameui/lose/cha1.png",
						"gameui/lose/gou0.png", "gameui/lose/gou1.png",
						"gameui/win/baotoumingzhongshoushang.png",
						"gameui/win/baotoushuzi.png",
						"gameui/win/shangdian0.png",
						"gameui/win/shangdian1.png",
						"gameui/win/xiayiguan0.png",
						"gameui/win/xiayiguan1.png",
						"gameui/win/youkuang.png",
						"gameui/win/youxingxing.png",
						"gameui/win/zhandoushengli.png",
						"gameui/win/zhongxingxing.png",
						"gameui/win/zhucaidan0.png",
						"gameui/win/zhucaidan1.png",
						"gameui/win/zuodakuang.png",
						"gameui/win/zuoxingxing.png",
						"gameui/sub/jixuyouxi0.png",// IMG_SUB_JIXU0=43
						"gameui/sub/jixuyouxi1.png", // IMG_SUB_JIXU1=44
						"gameui/sub/shezhi0.png", // IMG_SUB_SHEZHI0=45
						"gameui/sub/shezhi1.png",// IMG_SUB_SHEZHI1=46
						"gameui/sub/zhucaidan0.png", // IMG_SUB_ZHUCAIDAN0=47
						"gameui/sub/zhucaidan1.png",// IMG_SUB_ZHUCAIDAN1=48
						"gameui/sub/tielianchang.png",// IMG_SUB_TIELIANCHANG=49
						"gameui/sub/tielianduan.png",// IMG_SUB_TIELIANDUAN=50
						"gameui/sub/huizhucaidan/bg.png",// IMG_SUB_HUI_BG=51
						"gameui/sub/huizhucaidan/huidao.png",// IMG_SUB_HUI_HUIDAO=52
						"gameui/sub/huizhucaidan/queding0.png",
						"gameui/sub/huizhucaidan/queding1.png",
						"gameui/sub/huizhucaidan/quxiao0.png",
						"gameui/sub/huizhucaidan/quxiao1.png",
						"gameui/lose/shibai.png", "gameui/sub/shangdian0.png",
						"gameui/sub/shangdian1.png",
						"gameui/game/zhuangtailan1.png",
						"gameui/game/danjia.png",
						"gameui/game/quanpingdianji1.png",
						"gameui/game/jiaxiedianji1.png",
						"gameui/game/yijianbuchong0.png",
						"gameui/game/yijianbuchong1.png",
						"gameui/game/xiaojiantou.png",
						"gameui/game/addbullet.png", "gameui/win/jinji.png",
						"gameui/lose/shibai1.png", // 69
						"gameui/game/jiantouyou.png", // 70
						"img/soldier/guihun.png",
						"gameui/game/showBoss.png",
						"gameui/game/warn_hong.png",
						"gameui/game/warn_hong1.png", };
				img = new Bitmap[uri.length];
				for (int i = 0; i < img.length; i++) {
					img[i] = Share.createBitmap(uri[i]);
				}

				// The rank image before and after a promotion, used by the swap animation on the
				// win screen. At rank 14 both slots hold the same image.
				imgJunXian = new Bitmap[2];
				imgJunXian[0] = Share.createBitmap("gameui/win/junxian2/"
						+ Base.junXian + ".png");
				if (Base.junXian < 14) {
					imgJunXian[1] = Share.createBitmap("gameui/win/junxian2/"
							+ (Base.junXian + 1) + ".png");
				} else {
					imgJunXian[1] = Share.createBitmap("gameui/win/junxian2/"
							+ (Base.junXian) + ".png");
				}

				// Buttons report by name to clicked, moved and released, which compare these
				// strings.
				bSubMenu = new LButton(img[IMG_SHEZHI0], img[IMG_SHEZHI1], 0, 0,
						"bSubMenu");
				bSubMenu.setAnchor(9);
				bSubMenu.setListener(this);

				bJiaXie = new LButton(img[IMG_BJIAXIE], img[IMG_BJIAXIE1], 125,
						453, "bJiaXie");
				bJiaXie.setListener(this);

				bQuanPing = new LButton(img[IMG_QUANPINGDIANJI],
						img[IMG_QUANPINGDIANJI1], Share.WIDTH, 0, "bQuanPing");
				bQuanPing.setAnchor(12);
				bQuanPing.setListener(this);

				bHuoJianPao = new LButton(null, img[IMG_ZHADANDIANJI], 752,
						189, "bHuoJianPao");
				bHuoJianPao.setListener(this);

				bFire = new LButton(null, img[IMG_KAIHUODIANJI], 752, 300,
						"bFire");
				bFire.setListener(this);

				bYiJianGouMai = new LButton(img[IMG_YIJIANGOUMAI0],
						img[IMG_YIJIANGOUMAI1], 0, Share.HEIGHT, "bYiJianGouMai");
				bYiJianGouMai.setAnchor(33);
				bYiJianGouMai.setListener(this);

				bShangDian = new LButton(img[IMG_SUB_SHANGDIAN0],
						img[IMG_SUB_SHANGDIAN1], Share.WIDTH / 2, 100,
						"bShangDian");
				bShangDian.setListener(this);

				bJiXu = new LButton(img[IMG_SUB_JIXU0], img[IMG_SUB_JIXU1],
						Share.WIDTH / 2, 200, "bJiXu");
				bJiXu.setListener(this);

				bSheZhi = new LButton(img[IMG_SUB_SHEZHI0],
						img[IMG_SUB_SHEZHI1], Share.WIDTH / 2, 300, "bSheZhi");
				bSheZhi.setListener(this);

				bZhuCaiDan = new LButton(img[IMG_SUB_ZHUCAIDAN0],
						img[IMG_SUB_ZHUCAIDAN1], Share.WIDTH / 2, 400,
						"bZhuCaiDan");
				bZhuCaiDan.setListener(this);

				bQueDing = new LButton(img[IMG_SUB_HUI_QUEDING0],
						img[IMG_SUB_HUI_QUEDING1], 298, 288, "bQueDing");
				bQueDing.setListener(this);

				bQuXiao = new LButton(img[IMG_SUB_HUI_QUXIAO0],
						img[IMG_SUB_HUI_QUXIAO1], 502, 288, "bQuXiao");
				bQuXiao.setListener(this);

				bWinZhuCaiDan = new LButton(img[IMG_WIN_ZHUCAIDAN0],
						img[IMG_WIN_ZHUCAIDAN1], 187, 419, "bWinZhuCaiDan");
				bWinZhuCaiDan.setListener(this);

				bWinShangDian = new LButton(img[IMG_WIN_SHANGDIAN0],
						img[IMG_WIN_SHANGDIAN1], 402, 419, "bWinShangDian");
				bWinShangDian.setListener(this);

				bWinXiaYiGuan = new LButton(img[IMG_WIN_XIAYIGUAN0],
						img[IMG_WIN_XIAYIGUAN1], 638, 419, "bWinXiaYiGuan");
				bWinXiaYiGuan.setListener(this);

				bLoseCha = new LButton(img[IMG_LOSE_CHA0], img[IMG_LOSE_CHA1],
						574, 377, "bLoseCha");
				bLoseCha.setListener(this);

				bLoseGou = new LButton(img[IMG_LOSE_GOU0], img[IMG_LOSE_GOU1],
						234, 377, "bLoseGou");
				bLoseGou.setListener(this);

				// Drawn on top of bShangDian in the submenu.
				shangDianTuChu = new LAnimationSequence(
						"ani/shangdiantuchu.txt");
				shangDianTuChu.setPosition(bShangDian.x, bShangDian.y);
				shangDianTuChu.play(2);

				// Drawn around bJiaXie. drawGameUI scales it while HP is low.
				jiaXieL = new LAnimationSequence("ani/shizitixing.txt");
				jiaXieL.setPosition(bJiaXie.x, bJiaXie.y);
				jiaXieL.play(2);

			} else if (index == 2) {
				// Indexed by Game.itemBuff and drawn at the HUD frame while a buff lasts.
				itemBuff = new LAnimationSequence[3];
				itemBuff[0] = new LAnimationSequence("ani/mode_bullet.txt");
				itemBuff[1] = new LAnimationSequence("ani/mode_motionless.txt");
				itemBuff[2] = new LAnimationSequence("ani/mode_god.txt");

				for (int i = 0; i < itemBuff.length; i++) {
					itemBuff[i].setPosition(482, 22);
					itemBuff[i].play(2);
				}

				// This listener lets end() see it finish. paint hides it after about 34 frames.
				hurt = new LAnimationSequence("ani/hurt_middle.txt");
				hurt.setListener(this);
				hurt.hide();
			} else if (index == 3) {

				if (!mapSetting) {
					// Plays the level's opening dialog when levelDialog marks one. update() stays
					// idle while a dialog is visible.
					if (levelDialog[level] == 0 || levelDialog[level] == 2) {
						Dialog.initDialog("avatar/" + level + "_0.txt");
					}

					// Teaching images: the teaching screens of levels 0 to 3 and the low HP hint of
					// any level draw them. The static array is loaded once and kept.
					initTeaching();
				}

			} else if (index == 9) {
				// Restarts the level music on every load, including a resume.
				activity.game.sound
						.startMedia(1, true, false);
				if (!mapSetting) {
					// A new level starts the wave clock that the enemyrule times count from.
					emr.start(true);
				}
				// On level 1, once level 0's teaching steps are done (teachingIndex at 3), the
				// second gun slot starts active.
				if (level == 1) {
					if (!mapSetting && teachingIndex == teachingMax[0]) {
						guns.setCurrentUsedGun(1);
					}
				} else if (level == 3) {
					// On level 3, while its teaching step is still pending and gun 5 is not owned,
					// slot 0 is given gun 5; win() switches it back to gun 0. On other levels an
					// unowned gun 5 is removed from slot 0.
					if (teachingIndex < teachingMax[teachingMax.length - 1] && Guns.haveGuns[5] == 0) {
						Guns.currentGuns[0] = 5;
						guns.initGuns(0, Guns.currentGuns[0]);
						guns.setCurrentUsedGun(0);
					}
				} else {
					if (Guns.haveGuns[5] == 0 && Guns.currentGuns[0] == 5) {
						Guns.currentGuns[0] = 0;
						guns.initGuns(0, Guns.currentGuns[0]);
						guns.setCurrentUsedGun(0);
					}
				}
				// Clears the resume flag so that the next load sets up a fresh level.
				mapSetting = false;
			}
		}
	}

	/**
	 * Loads the images once into a static array that is kept across frames. paint, drawGameUI and
	 * drawWin index it, so it has to run before them.
	 */
	public static void initTeaching() {
		if (imgTeaching == null) {
			imgTeaching = new Bitmap[teachingUri.length];
			for (int i = 0; i < imgTeaching.length; i++) {
				imgTeaching[i] = Share.createBitmap(teachingUri[i]);
			}
		}
	}

	/**
	 * Refuses ordinary types when fewer than num places remain below 20: with 18 enemies present,
	 * num 2 is refused and num 1 accepted. Commanders and bosses always enter. A commander shows
	 * an arrival trip once per presence, and tripedCommander is cleared again when every commander
	 * is gone.
	 */
	public void addEnemy(Solider s, int num, int type) {
		if (enemy.size() >= enemyMaxInScreen - num && type != E_COMMANDER
				&& type != E_BOSS1 && type != E_BOSS2
				&& type != E_BOSS3 && type != E_BOSS4) {
			return;
		}
		for (int i = 0; i < num; i++) {
			enemy.add(s);
		}
		if (type == E_COMMANDER) {
			if (!tripedCommander) {
				tripedCommander = true;
				Trip.addTrip(Trip.IMG_ZHIHUIGUANCHUXIAN);
			}

			return;
		} else if (type == E_BOSS1 || type == E_BOSS2
				|| type == E_BOSS3 || type == E_BOSS4) {
			activity.game.sound.startPool(28);
		}
	}

	/**
	 * Same as the six-argument form with followIndex -1.
	 */
	public boolean addEnemy(int type, int num, float x, float y, boolean must) {
		return addEnemy(type, num, x, y, must, -1);
	}

	/**
	 * With must false, a spawn point inside any vehicle's first frame is refused and false is
	 * returned; must true skips that test. A y of Float.MIN_VALUE keeps the template's y. A true
	 * result only means the overlap test passed, since the capacity check in addEnemy(Solider,
	 * ...) can still drop the enemy.
	 */
	public boolean addEnemy(int type, int num, float x, float y, boolean must,
			int fi) {
		if (!must) {
			for (int i = 0; i < enemy.size(); i++) {
				if (enemy.get(i).type == E_HELICOPTER
						|| enemy.get(i).type == E_TANK
						|| enemy.get(i).type == E_TRANSPORTER
						|| enemy.get(i).type == E_PANZER) {
					if (enemy.get(i).checkCollision(
							x,
							y,
							((LAnimation) enemy.get(i).getCurrent().get(0)).w,
							((LAnimation) enemy.get(i).getCurrent().get(0)).h)) {
						return false;
					}
				}
			}
		}
		switch (type) {
		case E_SOLIDER:
			Solider s = solider.copy();
			s.setPosition(x, y == Float.MIN_VALUE ? s.la.y : y);
			s.followIndex = fi;
			addEnemy(s, num, type);
			break;
		case E_ADVANCED:
			Advanced adv = advanced.copy();
			adv.setPosition(x, y == Float.MIN_VALUE ? adv.la.y : y);
			adv.followIndex = fi;
			addEnemy(adv, num, type);
			break;
		case E_FLYER:
			Flyer f = flyer.copy();
			f.setPosition(x, y == Float.MIN_VALUE ? f.la.y : y);
			f.followIndex = fi;
			addEnemy(f, num, type);
			break;
		case E_GRENADE:
			Grenade g = grenade.copy();
			g.setPosition(x, y == Float.MIN_VALUE ? g.la.y : y);
			g.followIndex = fi;
			addEnemy(g, num, type);
			break;
		case E_ROCKET:
			Rocket r = rocket.copy();
			r.setPosition(x, y == Float.MIN_VALUE ? r.la.y : y);
			r.followIndex = fi;
			addEnemy(r, num, type);
			break;
		case E_COMMANDER:
			Commander c = commander.copy();
			c.setPosition(x, y == Float.MIN_VALUE ? c.la.y : y);
			c.followIndex = fi;
			addEnemy(c, num, type);
			break;
		// Panzers and tanks are always copied from the black templates.
		case E_PANZER:
			Panzer pb = panzerBlack.copy();
			pb.setPosition(x, y == Float.MIN_VALUE ? pb.la.y : y);
			pb.followIndex = fi;
			addEnemy(pb, num, type);
			break;
		case E_TANK:
			Tank tk = tankBlack.copy();
			tk.setPosition(x, y == Float.MIN_VALUE ? tk.la.y : y);
			tk.followIndex = fi;
			addEnemy(tk, num, type);
			break;
		case E_HELICOPTER:
			Helicopter h = helicopter.copy();
			h.setPosition(x, y == Float.MIN_VALUE ? h.la.y : y);
			h.followIndex = fi;
			addEnemy(h, num, type);
			break;
		case E_TRANSPORTER:
			Transporter t = transporter.copy();
			t.setPosition(x, y == Float.MIN_VALUE ? t.la.y : y);
			t.followIndex = fi;
			addEnemy(t, num, type);
			break;
		case E_BOSS1:
			Boss1 b1 = boss1.copy();
			b1.setPosition(x, y == Float.MIN_VALUE ? b1.la.y : y);
			b1.followIndex = fi;
			addEnemy(b1, num, type);
			// Starts the four-cycle boss warning drawn by drawGameUI. Each boss case does the
			// same.
			bossWarnIndex = bossWarnIndexMax;
			break;
		case E_BOSS2:
			Boss2 b2 = boss2.copy();
			b2.setPosition(x, y == Float.MIN_VALUE ? b2.la.y : y);
			b2.followIndex = fi;
			addEnemy(b2, num, type);
			bossWarnIndex = bossWarnIndexMax;
			break;
		case E_BOSS3:
			Boss3 b3 = boss3.copy();
			b3.setPosition(x, y == Float.MIN_VALUE ? b3.la.y : y);
			b3.followIndex = fi;
			addEnemy(b3, num, type);
			bossWarnIndex = bossWarnIndexMax;
			break;
		case E_BOSS4:
			Boss4 b4 = boss4.copy();
			b4.setPosition(x, y == Float.MIN_VALUE ? b4.la.y : y);
			b4.followIndex = fi;
			addEnemy(b4, num, type);
			bossWarnIndex = bossWarnIndexMax;
			break;
		}
		return true;
	}

	/**
	 * At most 20 explosions are live at once. Each copy gets this listener so that end() can drop
	 * it when it stops.
	 */
	public void addSuperWeapon(float x, float y, float zoom) {
		if (superWeapons.size() < enemyMaxInScreen) {
			LAnimationSequence la = superWeapon.copy();
			la.setListener(this);
			la.setPosition(x, y);
			la.setScale(zoom, zoom);
			la.play(16);
			superWeapons.add(la);
		}
	}

	/**
	 * Removes by position. update() calls it while walking the list forward.
	 */
	public void removeEnemy(int index) {
		enemy.remove(index);
	}

	public void loadMap(int level) {
		loadMapData(level);
	}

	public void loadMapData(int level) {
	}

	/**
	 * Removes by identity, the first matching entry.
	 */
	public void removeEnemy(Solider s) {
		enemy.remove(s);
	}

	/**
	 * Draws in layers: map, depth-sorted enemies, drop items, explosions, sight, guns, hurt
	 * overlay, HUD and finally the teaching overlay. SUBMENU, WIN, LOSE and RELIVE draw the map
	 * under a dark mask with their own buttons. Trips and dialogs come last in every state, and
	 * trips only while no dialog shows.
	 */
	@Override
	public void paint(Canvas c, Paint p) {
		if (state == GAME) {
			drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
			// sortEnemy runs here and not in update, so depth order, the commander bonus, the
			// looping sounds and the commander flags all change at paint rate.
			sortEnemy();
			for (int i = 0; i < enemy.size(); i++) {
				Solider s = enemy.get(i);
				// World positions become screen positions by subtracting the camera corner.
				s.onDraw(
						c,
						p,
						s.la.x
								- Camera.getInstance().cameraX,
						s.la.y
								- Camera.getInstance().cameraY);
			}
			if (!Dialog.visable) {
				DropItem.onDrawAll(c, p);
			}
			for (int i = 0; i < superWeapons.size(); i++) {
				LAnimationSequence la = superWeapons.get(i);
				la.onDraw(
						c,
						p,
						la.x
								- Camera.getInstance().cameraX,
						la.y
								- Camera.getInstance().cameraY);
			}
			if (!Dialog.visable) {
				guns.drawSight(c, p);
			}
			guns.onDraw(c, p);
			hurt.onDraw(c, p);

			// hurtAlpha drops by 0.03 per frame from 1, so after 34 frames it goes below 0, resets
			// and the overlay hides.
			if (hurt.isPlay() && hurt.visable) {
				hurtAlpha -= 0.03f;
				if (hurtAlpha < 0) {
					hurtAlpha = 1;
					hurt.hide();
				}
			}

			if (!Dialog.visable) {
				drawGameUI(c, p);

				// Only levels 0 to 3 have teaching. While it runs, the screen is dimmed and each
				// step's image is drawn at its teachingPro entry.
				if (level < teachingMax.length && teachingIndex < teachingMax[level]) {
					Share.drawMask(c, p, 0x88000000);
					Share.drawBitmap(c, imgTeaching[teachingIndex],
							teachingPro[teachingIndex][0],
							teachingPro[teachingIndex][1],
							teachingPro[teachingIndex][2], p);
					// Step 3 slides the hand sideways at the step's y. Step 8 jitters it
					// vertically at bJiaXie's position, 125 by 453.
					if (teachingIndex == 3) {
						Share.drawBitmap(
								c,
								imgTeaching[11],
								tHandCurX,
								teachingPro[teachingIndex][1],
								12, p);
						tHandCurX += tHandSpeed;
						// The speed reverses after passing an end, so starting at 700 the hand
						// goes 703, 706 and on to 763, then back down to 697.
						if (tHandCurX > tHandEndX || tHandCurX < tHandStartX) {
							tHandSpeed = -tHandSpeed;
						}
					} else if (teachingIndex == 8) {
						Share.drawBitmap(c, imgTeaching[11], 125,
								453 + Share.getRand(5),
								18, p);
					}
					Share.drawBitmap(c, imgTeaching[12], Share.WIDTH / 4,
							Share.HEIGHT / 4, 18, p);
				}
			}
		} else if (state == WIN) {
			drawWin(c, p);
		} else if (state == LOSE) {
			drawLose(c, p);
		} else if (state == RELIVE) {
			drawRelive(c, p);
		} else if (state == SUBMENU) {
			drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
			drawMask(c, p, 0x77000000);

			// askToMenu switches the submenu to its confirm panel with bQueDing and bQuXiao. The
			// normal panel shows the four menu buttons.
			if (askToMenu) {
				Share.drawBitmap(c, img[IMG_SUB_HUI_BG], Share.WIDTH / 2,
						Share.HEIGHT / 2,
						18, p);
				Share.drawBitmap(c, img[IMG_SUB_HUI_HUIDAO], Share.WIDTH / 2,
						Share.HEIGHT / 2 - 71, 10,
						p);
				bQueDing.onDraw(c, p);
				bQuXiao.onDraw(c, p);
			} else {
				Share.drawBitmap(c, img[IMG_SUB_TIELIANCHANG], Share.WIDTH / 2,
						0, 10, p);
				Share.drawBitmap(c, img[IMG_SUB_TIELIANDUAN], Share.WIDTH / 2,
						166, 10, p);
				Share.drawBitmap(c, img[IMG_SUB_TIELIANDUAN], Share.WIDTH / 2,
						283, 10, p);
				bShangDian.onDraw(c, p);
				bJiXu.onDraw(c, p);
				bSheZhi.onDraw(c, p);
				bZhuCaiDan.onDraw(c, p);
				shangDianTuChu.onDraw(c, p);
			}
		}
		if (!Dialog.visable) {
			Trip.onDrawAll(c, p);
		}
		Dialog.onDrawAll(c, p);
	}

	/**
	 * Paints every layer in bgUri order, clipped to the screen. Layers listed in bgScrollIndex get
	 * parallax, and the rest use the plain camera offset plus their bgOffset pair.
	 */
	private void drawMap(Canvas c, Paint p, float sx, float sy) {
		c.save();
		c.clipRect(0, 0, Share.WIDTH, Share.HEIGHT);
		for (int i = 0; i < bg.length; i++) {
			boolean draw = false;
			for (int j = 0; j < bgScrollIndex[bgIndex].length; j++) {
				if (i == bgScrollIndex[bgIndex][j]) {
					draw = true;
					// Parallax factor. Taking a 2640-wide layer 0 and an 800-wide screen as an
					// example, a scroll size of 1840 gives (1840 - 800) / (2640 - 800) ≈ 0.57, so
					// the layer moves a bit over half as far as the camera.
					float px = ((float) (scrollSize[bgIndex * 2] - Share.WIDTH) / (bg[0]
							.getWidth() - Share.WIDTH));
					float py = ((float) (scrollSize[bgIndex * 2 + 1] - Share.HEIGHT) / (bg[0]
							.getHeight() - Share.HEIGHT));
					float x = (-Camera.getInstance().cameraX * px)
							+ bgOffset[bgIndex][i * 2];
					float y = (-Camera.getInstance().cameraY * py)
							+ bgOffset[bgIndex][i * 2 + 1];

					// A scroll size of -1 makes that axis ignore the factor and follow the camera
					// 1:1.
					if (scrollSize[bgIndex * 2] == -1) {
						x = (-Camera.getInstance().cameraX)
								+ bgOffset[bgIndex][i * 2];
					}
					if (scrollSize[bgIndex * 2 + 1] == -1) {
						y = (-Camera.getInstance().cameraY)
								+ bgOffset[bgIndex][i * 2 + 1];
					}
					Share.drawBitmap(c, bg[i], x, y, 9, p);
					break;
				}
			}
			if (!draw) {
				Share.drawBitmap(c, bg[i],
						(-Camera.getInstance().cameraX)
								+ bgOffset[bgIndex][i * 2],
						(-Camera.getInstance().cameraY)
								+ bgOffset[bgIndex][i * 2 + 1],
						9, p);
			}
		}
		c.restore();
	}

	/**
	 * Sorts for depth, then recomputes state that depends on which enemies are alive: the
	 * commander attack bonus and the two looping sounds.
	 */
	private void sortEnemy() {
		bubbleSort();
		// While a living commander exists, every infantry type gets commanderAddAtk 0.2. Otherwise
		// every enemy is reset to 0.
		if (isHaveCommander()) {
			for (int i = 0; i < enemy.size(); i++) {
				if (enemy.get(i).type == E_SOLIDER
						|| enemy.get(i).type == E_ADVANCED
						|| enemy.get(i).type == E_FLYER
						|| enemy.get(i).type == E_GRENADE
						|| enemy.get(i).type == E_ROCKET) {
					enemy.get(i).commanderAddAtk = 0.2f;
				}
			}
		} else {
			for (int i = 0; i < enemy.size(); i++) {
				enemy.get(i).commanderAddAtk = 0f;
			}
		}

		// Looping sounds start while a living vehicle or boss (Boss1 excepted) or a helicopter
		// exists, and pause otherwise. This is re-evaluated every frame.
		if (isHaveMachine()) {
			activity.game.sound.startMedia(3, true, false);
		} else {
			activity.game.sound.pause(3);
		}
		if (isHaveHelicopter()) {
			activity.game.sound.startMedia(2, true, false);
		} else {
			activity.game.sound.pause(2);
		}
	}

	private boolean tripedCommander;
	private boolean tripedCommanderOut;
	private boolean tripedCommanderIn;

	/**
	 * Besides answering, tracks the commander's presence. Finding none after one was seen sets
	 * tripedCommanderOut once and clears tripedCommander, so update() shows the departure trip and
	 * the next commander gets the arrival trip again.
	 */
	private boolean isHaveCommander() {
		for (int i = 0; i < enemy.size(); i++) {
			if (enemy.get(i).type == E_COMMANDER && !enemy.get(i).dead) {
				tripedCommanderIn = true;
				tripedCommanderOut = false;
				return true;
			}
		}
		if (tripedCommanderIn && !tripedCommanderOut) {
			tripedCommanderOut = true;
			tripedCommanderIn = false;
			tripedCommander = false;
		}

		return false;
	}

	private boolean isHaveMachine() {
		for (int i = 0; i < enemy.size(); i++) {
			if ((enemy.get(i).type == E_TANK
					|| enemy.get(i).type == E_TRANSPORTER
					|| enemy.get(i).type == E_PANZER
					|| enemy.get(i).type == E_BOSS2
					|| enemy.get(i).type == E_BOSS3
					|| enemy.get(i).type == E_BOSS4)
					&& !enemy.get(i).dead) {

				return true;
			}
		}
		return false;
	}

	private boolean isHaveHelicopter() {
		for (int i = 0; i < enemy.size(); i++) {
			if (enemy.get(i).type == E_HELICOPTER && !enemy.get(i).dead) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 思路： 第一、比较相邻的元素 如果前一个比后一个大，就交换 第二、对每一对相邻的元素作同样的工作，从第一对到最后一对 在这一点的最后的元素应该会是最大的数
	 * 第三、针对所有的元素重复以上步骤，除去最后一个 第四、重复第步骤，直到没有任何一对数字需要交换
	 */
	void bubbleSort() {
		// Sorts by la.y ascending, so figures lower on screen draw later and appear in front.
		// Pairs swap only when strictly greater, so equal y keeps list order. Entries that
		// isSanBing accepts sort as if standing at the world's bottom edge, which draws them over
		// everything.
		for (int i = 0; i < (enemy.size() - 1); i++) {
			for (int j = 0; j < (enemy.size() - i - 1); j++) {
				Solider first = enemy.get(j);
				Solider second = enemy.get(j + 1);
				float firstY = first.la.y;
				float secondY = second.la.y;
				if (isSanBing(first)) {
					firstY = Camera.getInstance().worldHeight;
				}
				if (isSanBing((second))) {
					secondY = Camera.getInstance().worldHeight;
				}
				if (firstY > secondY) {
					enemy.set(j + 1, first);
					enemy.set(j, second);
				}
			}
		}
	}

	/**
	 * Accepts only infantry types whose current sequence is 3 and whose y lies in the top quarter
	 * of the land band, at or above landMoveYMax + landMoveHeight / 4.
	 */
	private boolean isSanBing(Solider s) {
		if (s.type == E_SOLIDER || s.type == E_ADVANCED
				|| s.type == E_FLYER || s.type == E_GRENADE
				|| s.type == E_ROCKET) {
			if (s.la.currentSequence == 3) {
				if (s.la.y <= landMoveYMax + landMoveHeight / 4) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Win screen: map under a mask, frames, stars earned for the level, the three statistics as
	 * percentages, the rank badge, and the buttons allowed by Game.buyNum[0] and the teaching
	 * state.
	 */
	public void drawWin(Canvas c, Paint p) {
		drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
		drawMask(c, p, 0x77000000);

		Share.drawBitmap(c, img[IMG_WIN_ZUOKUANG], 54, 65, 9, p);
		Share.drawBitmap(c, img[IMG_WIN_YOUKUANG], 330, 65, 9, p);
		Share.drawBitmap(c, img[IMG_WIN_ZHANDOUSHENGLI], Share.WIDTH / 2, 0,
				3, p);
		// Screen x,y pairs for the left, middle and right star. Each star is drawn only if the one
		// before it is earned.
		int[] xingP = { 219, 173, 331, 147, 456, 170, };
		if (LevelSelect.levelsStar[level] >= 1) {
			Share.drawBitmap(c, img[IMG_WIN_ZUOXINGXING], xingP[0], xingP[1],
					9, p);
			if (LevelSelect.levelsStar[level] >= 2) {

				Share.drawBitmap(c, img[IMG_WIN_ZHONGXINGXING], xingP[2],
						xingP[3], 9, p);
				if (LevelSelect.levelsStar[level] >= 3) {
					Share.drawBitmap(c, img[IMG_WIN_YOUXINGXING], xingP[4],
							xingP[5], 9, p);
				}
			}
		}

		Share.drawBitmap(c, img[IMG_WIN_BAOTOUMINGZHONGSHOUSHANG], 146, 303,
				9, p);

		// Headshot rate, hit rate and damage taken: 5 headshots of 20 hits shows 25%, 20 hits of
		// 50 shots shows 40%, and 60 damage against 150 max HP shows 40%.
		Share.drawNum(c, img[IMG_WIN_BAOTOUSHUZI], (int) (((float) Game.singleLvBaoTou / Game.mingZhong) * 100) + "%", 185, 339,
				11, 10, p);
		Share.drawNum(c, img[IMG_WIN_BAOTOUSHUZI], (int) (((float) Game.mingZhong / Game.kaiHuoNum) * 100) + "%", 291, 339,
				11, 10, p);
		Share.drawNum(c, img[IMG_WIN_BAOTOUSHUZI], (int) ((Game.shouShang / myMaxHp) * 100) + "%", 417, 339,
				11, 10, p);
		{
			// Promotion swap. While winJunXianOffset climbs by 2.5 per frame up to the badge
			// width, the first half shrinks the old badge and the second half grows the new one.
			// With a 100-wide badge, offset 25 draws the old badge at (50 - 25) / 50 = 0.5 and
			// offset 75 draws the new one at (75 - 50) / 50 = 0.5.
			if (winJunXianAni) {
				c.save();
				int junXianX = 558 + 55;
				int junXianY = 279 + 50;
				Matrix m = new Matrix();
				if (winJunXianOffset <= imgJunXian[0].getWidth() / 2) {

					float scale = (imgJunXian[0].getWidth() / 2 - winJunXianOffset)
							/ (imgJunXian[0].getWidth() / 2);
					m.reset();
					m.postScale(scale, scale, junXianX, junXianY);
					c.setMatrix(m);
					Share.drawBitmap(c, imgJunXian[0], junXianX, junXianY,
							18, p);
				} else {
					float scale = (winJunXianOffset - imgJunXian[0]
							.getWidth() / 2) / (imgJunXian[0].getWidth() / 2);
					m.reset();
					m.postScale(scale, scale, junXianX, junXianY);
					c.setMatrix(m);
					Share.drawBitmap(c, imgJunXian[1], junXianX, junXianY,
							18, p);
				}
				// In the last 10 pixels of the swap the promotion label is drawn at scale width -
				// offset + 1. With a 100-wide badge that is 10 at offset 91, shrinking to 1 at
				// offset 100.
				if (winJunXianOffset > imgJunXian[0].getWidth() - 10) {
					int jinJiX = 558 + 66;
					int jinJiY = 279 - 9;
					float scale = imgJunXian[0].getWidth() - winJunXianOffset
							+ 1;
					m.reset();
					m.postScale(scale, scale, jinJiX, jinJiY);
					c.setMatrix(m);
					Share.drawBitmap(c, img[IMG_WIN_JINJI], jinJiX, jinJiY,
							18, p);
				}

				c.restore();
				winJunXianOffset += 2.5f;
				// Holds the offset at the badge width and plays the promotion sound only once,
				// guarded by zhangSound, which win() clears.
				if (winJunXianOffset > imgJunXian[0].getWidth()) {
					winJunXianOffset = imgJunXian[0].getWidth();
					if (!zhangSound) {
						zhangSound = true;
						activity.game.sound.startPool(30);
					}
				}
			} else {
				// Without a promotion the badge stays still at 558 plus the offset, which load()
				// resets to 0 for a new level.
				Share.drawBitmap(c, imgJunXian[0], 558 + winJunXianOffset,
						279, 9, p);
			}
		}
		// The menu and shop buttons are drawn, and onTouchEvent passes them touches, only when
		// Game.buyNum[0] is 1.
		if (Game.buyNum[0] == 1) {
			bWinZhuCaiDan.onDraw(c, p);
			bWinShangDian.onDraw(c, p);
		}
		// When win() has hidden the next-level button (teaching on level 0), everything except
		// bWinShangDian is darkened through a DIFFERENCE clip and the hand points at it.
		if (!bWinXiaYiGuan.visable) {
			c.save();
			c.clipRect(0, 0, Share.WIDTH, Share.HEIGHT);
			c.clipRect(bWinShangDian.left, bWinShangDian.top, bWinShangDian.left
					+ bWinShangDian.w, bWinShangDian.top + bWinShangDian.h,
					Region.Op.DIFFERENCE);
			Share.drawMask(c, p, 0xBB000000);
			c.restore();
			Share.drawBitmap(c, imgTeaching[11], bWinShangDian.x,
					bWinShangDian.y, 9, p);
		}

		bWinXiaYiGuan.onDraw(c, p);
	}

	public void drawLose(Canvas c, Paint p) {
		drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
		drawMask(c, p, 0x77000000);

		Share.drawBitmap(c, img[IMG_LOSE_SHIBAI], Share.WIDTH / 2,
				Share.HEIGHT / 2, 18, p);

		bLoseCha.onDraw(c, p);
		bLoseGou.onDraw(c, p);
	}

	public void drawRelive(Canvas c, Paint p) {
		drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
		drawMask(c, p, 0x77000000);

		Share.drawBitmap(c, img[IMG_LOSE_RELIVE], Share.WIDTH / 2,
				Share.HEIGHT / 2, 18, p);

		bLoseCha.onDraw(c, p);
		bLoseGou.onDraw(c, p);
	}

	private void drawGameUI(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_ZHUANGTAILAN], 87, Share.HEIGHT,
				33, p);
		Share.drawBitmap(c, img[IMG_ZHUANGTAILAN1], Share.WIDTH, Share.HEIGHT,
				36, p);
		Share.drawBitmap(c, img[IMG_SUB_DANJIA], Share.WIDTH - 285, Share.HEIGHT,
				36, p);

		Share.drawBitmap(c, img[IMG_KAIHUOZHADANTANHUANG], Share.WIDTH,
				Share.HEIGHT / 2, 20, p);

		c.save();

		// Clip size of the current gun at its level, raised by Base.chDanRong percent: a clip of
		// 30 with chDanRong 20 gives 36.
		float zidan = Guns.clipNum[Guns.currentGuns[Guns.currentUsedGun]][Guns.haveGuns[Guns.currentGuns[Guns.currentUsedGun]]];
		zidan += Base.chDanRong * zidan / 100;
		// The knob sits at 419 plus 81 times the loaded share, plus any rightward drag on it: 18
		// of 36 rounds gives 459.5. It is clamped at 500.
		kongZhiQiX = kongZhiQi.touchXLength < 0 ? 0 : kongZhiQi.touchXLength;
		kongZhiQiX += kongZhiQiMinX + kongZhiLength
				* Guns.gunsCurrentBullets[Guns.currentGuns[Guns.currentUsedGun]]
				/ zidan;
		if (kongZhiQiX > kongZhiQiMinX + kongZhiLength) {
			kongZhiQiX = kongZhiQiMinX + kongZhiLength;
		}
		// The REPLACE clip shows only the part of the spring image right of the knob, so the
		// spring shortens as rounds are loaded.
		Share.clipRect(c, kongZhiQiX, 0, kongZhiQiMaxX, Share.HEIGHT,
				Region.Op.REPLACE);
		Share.drawBitmap(c, img[IMG_TANHUANG], kongZhiQiMaxX, kongZhiQiY,
				20, p);
		c.restore();

		Share.drawBitmap(c, img[IMG_KONGZHIQI], kongZhiQiX, 444, 18,
				p);

		// The buff icon and its animation are shown only while Game.itemBuff is not -1. update()
		// sets it back to -1 when the buff time runs out.
		if (Game.itemBuff != -1) {
			Share.drawBitmap(c, img[IMG_XIAOKUANG], 455, 22, 17, p);
			itemBuff[Game.itemBuff].onDraw(c, p);
		}

		Share.drawBitmap(c, img[IMG_JINBITUBIAO], 552, 22, 17, p);
		Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], Base.money + "", 590, 22, 17, p);

		Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], (int) myHpShow + "", 200, 451, 18, p);

		bSubMenu.onDraw(c, p);
		bJiaXie.onDraw(c, p);
		bQuanPing.onDraw(c, p);
		bHuoJianPao.onDraw(c, p);
		bFire.onDraw(c, p);

		// HP below 30% of max, for example under 45 of 150, shows the low-HP trip once per low
		// spell and flashes bJiaXie.
		if (myHp < myMaxHp * 0.3f) {
			if (!tripHpLow) {
				tripHpLow = true;
				Trip.addTrip(Trip.IMG_SHENGMINGCHUIWEI);
			}
			// jiaXieFlash cycles from 0 to 20, and at 10 the button's shown image is toggled, so
			// the image changes every 21 frames.
			if (jiaXieFlash == 10) {
				if (bJiaXie.getShowIndex() == 1) {
					bJiaXie.setShowIndex(0);
				} else {
					bJiaXie.setShowIndex(1);
				}
			}
			jiaXieFlash++;
			if (jiaXieFlash > 20) {
				jiaXieFlash = 0;
			}
			// The ring around bJiaXie grows from scale 1 to scale 5 (at jiaXieFlash 20) once per
			// cycle.
			jiaXieL.setScale(1 + (jiaXieFlash / 5.0f), 1 + (jiaXieFlash / 5.0f));
			jiaXieL.onDraw(c, p);
			// tripedJiaXieTeaching is cleared by a new level's load(), so jiaXieJTeachingIndex
			// rises at most once per level. The hint images are drawn while it is at most 3.
			if (!tripedJiaXieTeaching) {
				jiaXieJTeachingIndex++;
				tripedJiaXieTeaching = true;
				showJiaXieTeaching = true;
			}
			if (showJiaXieTeaching) {
				if (jiaXieJTeachingIndex <= 3) {
					Share.drawBitmap(c, imgTeaching[8], teachingPro[8][0],
							teachingPro[8][1], teachingPro[8][2], p);
					Share.drawBitmap(c, imgTeaching[11], 125,
							453 + Share.getRand(5),
							18, p);
				}
			}
		} else {
			if (tripHpLow) {
				tripHpLow = false;
			}
			showJiaXieTeaching = false;
		}
		// Item counts on the HUD. Index 4 is drawn at 0.7 scale about 140,464 and is spent by
		// bJiaXie, index 2 is spent by bQuanPing, index 1 is spent by bHuoJianPao, and index 0 is
		// worn down in hurt(). The last figure is the reserve of the current gun.
		Matrix m = new Matrix();
		m.postScale(0.7f, 0.7f, 140, 464);
		c.save();
		c.setMatrix(m);
		Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], Base.haveZhuangBei[4][1] + "", 140, 464, 18, p);
		c.restore();
		Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], Base.haveZhuangBei[2][1] + "", 752, 98, 18, p);
		Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], Base.haveZhuangBei[1][1] + "", 752, 232, 18, p);
		Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], Base.haveZhuangBei[0][1] + "", 347, 449, 18, p);
		Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], Guns.gunsTotalBullets[Guns.currentGuns[Guns.currentUsedGun]] + "", 766, 467, 18, p);

		if (Game.currentBaoTou > 0) {
			Share.drawBitmap(c, img[IMG_BAOTOU], 333, 22, 17, p);
			Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], Game.currentBaoTou + "", 378, 22, 17, p);
		}

		bYiJianGouMai.onDraw(c, p);
		// Reload spinner shown while either reload delay runs. It turns in 45-degree steps: a
		// delay at half of Guns.addBulletDelayMax gives r = 4, so 180 degrees.
		if (Guns.addBulletDelay > 0 || Guns.autoAddBulletDelay > 0) {
			float delay = Math.max(Guns.addBulletDelay, Guns.autoAddBulletDelay);
			Matrix mm = new Matrix();
			int r = (int) ((delay / Guns.addBulletDelayMax) * 8);
			mm.postRotate(r * 45, Share.WIDTH / 2, Share.HEIGHT / 2);
			c.save();
			c.setMatrix(mm);
			Share.drawBitmap(c, img[IMG_ADDBULLET], Share.WIDTH / 2,
					Share.HEIGHT / 2, 18, p);
			c.restore();
		}
		// Screen-centre world position. Subtracting it and adding half the camera width puts rx at
		// the enemy's x relative to the camera's left edge.
		float sx = Camera.getInstance().cameraX + Camera.getInstance().caremaWidth
				/ 2;
		float sy = Camera.getInstance().cameraY + Camera.getInstance().caremaHeight
				/ 2;
		Matrix mm = new Matrix();
		for (int i = 0; i < enemy.size(); i++) {
			if (enemy.get(i).la.visable) {
				// Enemies left of, right of or above the camera view get an edge arrow at the top
				// of the screen. rx is clamped to the view's width.
				if (enemy.get(i).la.x < Camera.getInstance().cameraX
						|| enemy.get(i).la.x > (Camera.getInstance().cameraX + Camera.getInstance().caremaWidth)
						|| enemy.get(i).la.y < Camera.getInstance().cameraY) {
					float ex = enemy.get(i).la.x;
					float rx = (ex - sx) + Camera.getInstance().caremaWidth / 2;
					if (rx < 0) {
						rx = 0;
					} else if (rx > Camera.getInstance().caremaWidth) {
						rx = Camera.getInstance().caremaWidth;
					}
					float ry = 0;

					mm.reset();
					// The arrow tilts by (rx - W/2) / (W/2) · 60 degrees, from -60 at the left
					// edge through 0 at the centre to +60 at the right.
					mm.postRotate(
							(rx - (Share.WIDTH / 2)) / (Share.WIDTH / 2)
									* 60, rx, ry);
					c.save();
					c.setMatrix(mm);
					Share.drawBitmap(c, img[IMG_XIAOJIANTOU], rx, ry,
							10, p);
					c.restore();
				}
				// A visible boss draws its HP bar and, while bossWarnIndex is positive, the
				// warning. With several bosses this runs once per boss per frame.
				if (enemy.get(i).type == E_BOSS1
						|| enemy.get(i).type == E_BOSS2
						|| enemy.get(i).type == E_BOSS3
						|| enemy.get(i).type == E_BOSS4) {
					float bossHpX = 59;
					float bossHpY = 68;
					c.save();
					Share.drawBitmap(c, img[IMG_BOSSXIECAO], bossHpX, bossHpY,
							17, p);
					float hp = 0;
					float maxHp = 0;
					switch (enemy.get(i).type) {
					case E_BOSS1:
						hp = ((Boss1) enemy.get(i)).getHp();
						maxHp = ((Boss1) enemy.get(i)).getMaxHp();
						break;
					case E_BOSS2:
						hp = ((Boss2) enemy.get(i)).getHp();
						maxHp = ((Boss2) enemy.get(i)).getMaxHp();
						break;
					case E_BOSS3:
						hp = ((Boss3) enemy.get(i)).getHp();
						maxHp = ((Boss3) enemy.get(i)).getMaxHp();
						break;
					case E_BOSS4:
						hp = ((Boss4) enemy.get(i)).getHp();
						maxHp = ((Boss4) enemy.get(i)).getMaxHp();
						break;
					}
					// The clip keeps hp / maxHp of the bar image's width: 300 of 1200 HP leaves a
					// quarter of the bar showing.
					c.clipRect(bossHpX + 6, bossHpY - img[IMG_BOSSXIETIAO].getHeight() / 2, 6
							+ bossHpX
							+ img[IMG_BOSSXIETIAO].getWidth() * (hp / maxHp),
							bossHpY + img[IMG_BOSSXIETIAO].getHeight() / 2,
							Region.Op.REPLACE);
					Share.drawBitmap(c, img[IMG_BOSSXIETIAO], bossHpX + 6,
							bossHpY, 17, p);
					c.restore();

					// The counter runs from 20 down to 0, then resets and spends one of the four
					// cycles. The warning images are drawn while the counter is above 10.
					if (bossWarnIndex > 0) {
						if (bossWarnDelay > 0) {
							bossWarnDelay--;
						} else {
							bossWarnDelay = bossWarnDelayMax;
							bossWarnIndex--;
						}
						if (bossWarnDelay > bossWarnDelayMax / 2) {
							Share.drawBitmap(c, img[IMG_WARNBOSS],
									Share.WIDTH / 2, Share.HEIGHT / 2,
									18, p);
							Share.drawBitmap(c, img[IMG_WARN1], Share.WIDTH / 2,
									0, 10, p);
							Share.drawBitmap(c, img[IMG_WARN2], Share.WIDTH / 2,
									Share.HEIGHT, 34, p);
						}
					}
				}
			}
		}
		// Fly-in notes go above the HUD. After them come the two mirrored arrow pairs that slide
		// with huanQiangOffset.
		drawItemAddTrip(c, p);

		Matrix m1 = new Matrix();
		for (int i = 0; i < 2; i++) {
			Share.drawBitmap(c, img[IMG_JIANTOUYOU], 561 + img[IMG_JIANTOUYOU].getWidth()
					* i + huanQiangOffset, 413,
					18, p);

			c.save();
			m1.reset();
			m1.postScale(-1, 1, 541 - img[IMG_JIANTOUYOU].getWidth() * i
					- huanQiangOffset, 413);
			c.setMatrix(m1);
			Share.drawBitmap(c, img[IMG_JIANTOUYOU], 541
					- img[IMG_JIANTOUYOU].getWidth() * i - huanQiangOffset, 413,
					18, p);
			c.restore();
		}
		huanQiangOffset += 1;
		if (huanQiangOffset > 5) {
			huanQiangOffset = 0;
		}
	}

	/**
	 * Draws an HP bar max pixels long: left tiles repeated across max + 12, a right cap, then the
	 * fill tiled inside a clip current pixels wide starting 6 pixels in.
	 */
	private void drawHp(Canvas c, Paint p, float x, float y, float max,
			float current) {
		float ww = img[IMG_XIECAOZUO].getWidth() - 6;
		c.save();
		c.clipRect(x, y, x + max + 6 + 6, img[IMG_XIECAOZUO].getHeight());
		int i = (int) ((6 + max + 6) / ww + 1);
		for (; i >= 0; i--) {
			Share.drawBitmap(c, img[IMG_XIECAOZUO], x + i * ww, y,
					9, p);
		}
		Share.drawBitmap(c, img[IMG_XIECAOYOU], 6 + (x + max + 6), y,
				12, p);
		c.clipRect(6 + x, y, 6 + x + current, img[IMG_XIECAOZUO].getHeight());
		float www = img[IMG_XIELIANG].getWidth();
		for (i = 0; i < (int) (current / www) + 1; i++) {
			Share.drawBitmap(c, img[IMG_XIELIANG], 6 + (x + i * www), y + 4,
					9, p);
		}
		c.restore();
	}

	/**
	 * Fills the screen with a translucent colour and then resets the shared Paint, so later draws
	 * do not inherit the fill style or colour.
	 */
	private void drawMask(Canvas c, Paint p, int color) {
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		c.drawRect(0, 0, Share.WIDTH, Share.HEIGHT, p);
		p.reset();
	}

	/**
	 * Each note moves a tenth of its remaining distance per frame and snaps to the target when
	 * within 3 pixels. An x of 100 heading for 200 goes 110, 119, 127.1 and so on. A note is
	 * removed once both axes have arrived.
	 */
	private void drawItemAddTrip(Canvas c, Paint p) {
		for (int i = 0; i < itemAddTrip.size(); i++) {
			float[] trip = itemAddTrip.get(i);
			int n = (int) trip[0];
			if (trip.length < 6) {

				Share.drawNum(c, img[IMG_ZHUANGTAILANSHUZI], n + "", trip[1],
						trip[2], 18, p);
			} else {
				Share.drawBitmap(c, img[(int) trip[5]], trip[1], trip[2],
						18, p);
			}
			if (Math.abs(trip[1] - trip[3]) < 3) {
				trip[1] = trip[3];
			} else {
				trip[1] += (trip[3] - trip[1]) / 10;
			}
			if (Math.abs(trip[2] - trip[4]) < 3) {
				trip[2] = trip[4];
			} else {
				trip[2] += (trip[4] - trip[2]) / 10;
			}
			if (trip[1] == trip[3] && trip[2] == trip[4]) {
				itemAddTrip.remove(i);
			}
		}
	}

	/**
	 * Draws the base progress and then the game's own loading screen with the same counts.
	 */
	@Override
	public void showLoad(Canvas c, Paint p, int total, int current) {
		super.showLoad(c, p, total, current);
		LiteShowActivity.activity.game.showLoad(c, p, total, current);
	}

	public void frame(int frame) {

	}

	/**
	 * One game tick. It runs only in GAME state with no dialog and no teaching step showing, so
	 * those freeze the camera, bullets, spawning and end checks. The dialogWin branch finishes a
	 * win that was routed through an end dialog.
	 */
	@Override
	public void update() {
		super.update();
		if (state == GAME) {
			if (!Dialog.visable) {
				if (level < teachingMax.length && teachingIndex < teachingMax[level]) {

				} else {
					if (!dialogWin) {
						float mapWidth = Camera.getInstance().worldWidth;
						float mapHeight = Camera.getInstance().worldHeight;
						float halfScreenWidth = Share.WIDTH / 2;
						float halfScreenHeight = Share.HEIGHT / 2;
						// Drag offsets are scaled by 1 + 2·lingMinDu/100: at lingMinDu 50, a
						// 30-pixel drag moves the sight 60. If the result would put the sight
						// within half a screen of a world edge, the centre snaps to that limit and
						// the pending drag is zeroed.
						if (centerX + screenMove.touchXLength + screenMove.touchXLength * Setting.lingMinDu / 100 * 2 < halfScreenWidth) {
							centerX = halfScreenWidth;
							screenMove.touchXLength = 0;
						} else if (centerX + screenMove.touchXLength + screenMove.touchXLength * Setting.lingMinDu / 100 * 2 > mapWidth - halfScreenWidth) {
							centerX = mapWidth - halfScreenWidth;
							screenMove.touchXLength = 0;
						}
						if (centerY + screenMove.touchYLength + screenMove.touchYLength * Setting.lingMinDu / 100 * 2 < halfScreenHeight) {
							centerY = halfScreenHeight;
							screenMove.touchYLength = 0;
						} else if (centerY + screenMove.touchYLength + screenMove.touchYLength * Setting.lingMinDu / 100 * 2 > mapHeight - halfScreenHeight) {
							centerY = mapHeight - halfScreenHeight;
							screenMove.touchYLength = 0;
						}

						// The sight is the committed centre plus the live, scaled drag. The camera
						// follows it.
						sightX = centerX + screenMove.touchXLength + screenMove.touchXLength * Setting.lingMinDu / 100 * 2;
						// The sight is raised by Guns.sightCenterDistance minus 8, and never
						// lowered.
						sightY = centerY + screenMove.touchYLength + screenMove.touchYLength * Setting.lingMinDu / 100 * 2 - Math.max(0, Guns.sightCenterDistance - 8);

						Camera.getInstance().update(sightX, sightY);
						// Enemies flagged needRemove during the last tick are dropped here, before
						// collisions are tested.
						for (int i = 0; i < enemy.size(); i++) {
							if (enemy.get(i).needRemove) {
								enemy.get(i).needRemove = false;
								removeEnemy(i);
							}
						}
						// Only player bullets of types 3 and 0 are hit-tested, and each one once,
						// on the tick its needCheckCol flag is seen. hit records the result: 0 for
						// infantry, 2 for a vehicle or boss, -1 for nothing.
						for (int i = 0; i < Bullets.allBullets.size(); i++) {
							Bullets b = Bullets.allBullets.get(i);
							if ((b.bulletType == 3 || b.bulletType == 0)
									&& b.needCheckCol) {
								b.needCheckCol = false;
								int index = Guns.currentGuns[Guns.currentUsedGun];
								int lv = Guns.haveGuns[index];
								int hit = -1;

								// Damage is the gun's attack at its level, raised by the rank
								// bonus percent: 20 with a 10% bonus gives 22.
								float atk = Guns.gunsAtk[index][lv]
										+ Guns.gunsAtk[index][lv]
												* Base.junXianProperty[Base.junXian][0]
												/ 100;
								// Gun index 9 ignores its table and scales with level: level 10
								// gives 3 + 9.4 = 12.4 before the weapon-damage bonus.
								if (index == 9) {
									atk = 3 + level * 0.94f;
								}
								atk *= (100 + Base.chWuQiShangHai) / 100f;
								// A type-0 bullet replaces all of that with the item value in
								// Base.zhuangBeiProperty[2]. With chWuQiShangHai 15, a type-3 shot
								// of 22 deals 25.3.
								if (b.bulletType == 0) {
									atk = Base.zhuangBeiProperty[2][Base.haveZhuangBei[2][0]];
								}
								// Walks from the end of the list, which holds the front-most
								// enemies after sorting, and skips dead ones. A type-3 bullet
								// stops at the first enemy it hits, while a type-0 bullet goes on
								// to every enemy in its reach.
								for (int j = enemy.size() - 1; j > -1; j--) {
									if (enemy.get(j).dead) {
										continue;
									}
									// an area bullet hits by its rect, any bullet by its point
									if (!(b.area != null && b.checkCollision(
											enemy.get(j).la.x - enemy.get(j).la.getWidth() / 2.0f,
											enemy.get(j).la.y - enemy.get(j).la.getHeight(),
											enemy.get(j).la.getWidth(),
											enemy.get(j).la.getHeight()))
											&& !enemy.get(j).checkCollision(b.bullet.x, b.bullet.y, 1, 1)) {
										continue;
									}
									// Infantry types take the hit. A point bullet that also lands
									// inside the head box, read from headPos[0] as left, top,
									// right and bottom offsets scaled from the frame's top-left,
									// applies the damage a second time and marks baoTou. The
									// branches for the other infantry types repeat this logic.
									if (enemy.get(j).type == E_SOLIDER) {
										enemy.get(j).hurt(atk);
										hit = 0;

										if (b.area == null) {
											if (b.bullet.x >= enemy.get(j).la
													.getLeft()
													+ enemy.get(j).la.scaleXP
													* enemy.get(j).headPos[0][0]
													&& b.bullet.y >= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][1]
													&& b.bullet.x <= enemy.get(j).la
															.getLeft()
															+ enemy.get(j).la.scaleXP
															* enemy.get(j).headPos[0][2]
													&& b.bullet.y <= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][3]) {
												// Headshot streak: a headshot within
												// Game.leiJiBaoTouTimes of the previous one, or the
												// first one, bumps the streak, the total and the
												// level count and restarts the timer. Later in the
												// tick, update() clears the streak once that window
												// passes.
												if (Game.leiJiStartTimes == 0
														|| System.currentTimeMillis()
																- Game.leiJiStartTimes <= Game.leiJiBaoTouTimes) {
													Game.currentBaoTou++;
													Game.totalBaoTou++;
													Game.singleLvBaoTou++;
													Game.leiJiStartTimes = System
															.currentTimeMillis();
												}
												enemy.get(j).baoTou = true;
												enemy.get(j).hurt(atk);
											}
										}

									} else if (enemy.get(j).type == E_ADVANCED) {
										enemy.get(j).hurt(atk);
										hit = 0;
										if (b.area == null) {
											if (b.bullet.x >= enemy.get(j).la
													.getLeft()
													+ enemy.get(j).la.scaleXP
													* enemy.get(j).headPos[0][0]
													&& b.bullet.y >= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][1]
													&& b.bullet.x <= enemy.get(j).la
															.getLeft()
															+ enemy.get(j).la.scaleXP
															* enemy.get(j).headPos[0][2]
													&& b.bullet.y <= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][3]) {
												if (Game.leiJiStartTimes == 0
														|| System.currentTimeMillis()
																- Game.leiJiStartTimes <= Game.leiJiBaoTouTimes) {
													Game.currentBaoTou++;
													Game.totalBaoTou++;
													Game.singleLvBaoTou++;
													Game.leiJiStartTimes = System
															.currentTimeMillis();
												}
												enemy.get(j).baoTou = true;
												enemy.get(j).hurt(atk);
											}
										}
									} else if (enemy.get(j).type == E_FLYER) {
										enemy.get(j).hurt(atk);
										hit = 0;
										if (b.area == null) {
											if (b.bullet.x >= enemy.get(j).la
													.getLeft()
													+ enemy.get(j).la.scaleXP
													* enemy.get(j).headPos[0][0]
													&& b.bullet.y >= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][1]
													&& b.bullet.x <= enemy.get(j).la
															.getLeft()
															+ enemy.get(j).la.scaleXP
															* enemy.get(j).headPos[0][2]
													&& b.bullet.y <= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][3]) {
												if (Game.leiJiStartTimes == 0
														|| System.currentTimeMillis()
																- Game.leiJiStartTimes <= Game.leiJiBaoTouTimes) {
													Game.currentBaoTou++;
													Game.totalBaoTou++;
													Game.singleLvBaoTou++;
													Game.leiJiStartTimes = System
															.currentTimeMillis();
												}
												enemy.get(j).baoTou = true;
												enemy.get(j).hurt(atk);
											}
										}
									} else if (enemy.get(j).type == E_GRENADE) {
										enemy.get(j).hurt(atk);
										hit = 0;
										if (b.area == null) {
											if (b.bullet.x >= enemy.get(j).la
													.getLeft()
													+ enemy.get(j).la.scaleXP
													* enemy.get(j).headPos[0][0]
													&& b.bullet.y >= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][1]
													&& b.bullet.x <= enemy.get(j).la
															.getLeft()
															+ enemy.get(j).la.scaleXP
															* enemy.get(j).headPos[0][2]
													&& b.bullet.y <= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][3]) {
												if (Game.leiJiStartTimes == 0
														|| System.currentTimeMillis()
																- Game.leiJiStartTimes <= Game.leiJiBaoTouTimes) {
													Game.currentBaoTou++;
													Game.totalBaoTou++;
													Game.singleLvBaoTou++;
													Game.leiJiStartTimes = System
															.currentTimeMillis();
												}
												enemy.get(j).baoTou = true;
												enemy.get(j).hurt(atk);
											}
										}
									} else if (enemy.get(j).type == E_ROCKET) {
										enemy.get(j).hurt(atk);
										hit = 0;
										if (b.area == null) {
											if (b.bullet.x >= enemy.get(j).la
													.getLeft()
													+ enemy.get(j).la.scaleXP
													* enemy.get(j).headPos[0][0]
													&& b.bullet.y >= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][1]
													&& b.bullet.x <= enemy.get(j).la
															.getLeft()
															+ enemy.get(j).la.scaleXP
															* enemy.get(j).headPos[0][2]
													&& b.bullet.y <= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][3]) {
												if (Game.leiJiStartTimes == 0
														|| System.currentTimeMillis()
																- Game.leiJiStartTimes <= Game.leiJiBaoTouTimes) {
													Game.currentBaoTou++;
													Game.totalBaoTou++;
													Game.singleLvBaoTou++;
													Game.leiJiStartTimes = System
															.currentTimeMillis();
												}
												enemy.get(j).baoTou = true;
												enemy.get(j).hurt(atk);
											}
										}
									} else if (enemy.get(j).type == E_COMMANDER) {
										enemy.get(j).hurt(atk);
										hit = 0;
										if (b.area == null) {
											if (b.bullet.x >= enemy.get(j).la
													.getLeft()
													+ enemy.get(j).la.scaleXP
													* enemy.get(j).headPos[0][0]
													&& b.bullet.y >= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][1]
													&& b.bullet.x <= enemy.get(j).la
															.getLeft()
															+ enemy.get(j).la.scaleXP
															* enemy.get(j).headPos[0][2]
													&& b.bullet.y <= enemy.get(j).la
															.getTop()
															+ enemy.get(j).la.scaleYP
															* enemy.get(j).headPos[0][3]) {
												if (Game.leiJiStartTimes == 0
														|| System.currentTimeMillis()
																- Game.leiJiStartTimes <= Game.leiJiBaoTouTimes) {
													Game.currentBaoTou++;
													Game.totalBaoTou++;
													Game.singleLvBaoTou++;
													Game.leiJiStartTimes = System
															.currentTimeMillis();
												}
												enemy.get(j).baoTou = true;
												enemy.get(j).hurt(atk);
											}
										}
									} else if (enemy.get(j).type == E_TANK) {
										// Vehicles take the full damage with no head test and
										// count as hit 2.
										enemy.get(j).hurt(atk);
										hit = 2;
									} else if (enemy.get(j).type == E_PANZER) {
										enemy.get(j).hurt(atk);
										hit = 2;
									} else if (enemy.get(j).type == E_TRANSPORTER) {
										enemy.get(j).hurt(atk);
										hit = 2;
									} else if (enemy.get(j).type == E_HELICOPTER) {
										enemy.get(j).hurt(atk);
										hit = 2;
									} else if (enemy.get(j).type == E_BOSS1) {
										// Bosses test their animation parts from the last one to
										// the first, and only the first part under the bullet
										// point takes damage, through hurt(part, atk).
										for (int k = enemy.get(j)
												.getCurrent().size() - 1; k > -1; k--) {
											if (((LAnimation) enemy.get(j)
													.getCurrent().get(k))
													.checkCollision(
															b.bullet.x,
															b.bullet.y, 1, 1)) {
												((Boss1) enemy.get(j)).hurt(k, atk);
												break;
											}
										}
										hit = 2;
									} else if (enemy.get(j).type == E_BOSS2) {
										for (int k = enemy.get(j)
												.getCurrent().size() - 1; k > -1; k--) {
											if (((LAnimation) enemy.get(j)
													.getCurrent().get(k))
													.checkCollision(
															b.bullet.x,
															b.bullet.y, 1, 1)) {
												((Boss2) enemy.get(j)).hurt(k, atk);
												break;
											}
										}
										hit = 2;
									} else if (enemy.get(j).type == E_BOSS3) {
										for (int k = enemy.get(j)
												.getCurrent().size() - 1; k > -1; k--) {
											if (((LAnimation) enemy.get(j)
													.getCurrent().get(k))
													.checkCollision(
															b.bullet.x,
															b.bullet.y, 1, 1)) {
												((Boss3) enemy.get(j)).hurt(k, atk);
												break;
											}
										}
										hit = 2;
									} else if (enemy.get(j).type == E_BOSS4) {
										for (int k = enemy.get(j)
												.getCurrent().size() - 1; k > -1; k--) {
											if (((LAnimation) enemy.get(j)
													.getCurrent().get(k))
													.checkCollision(
															b.bullet.x,
															b.bullet.y, 1, 1)) {
												((Boss4) enemy.get(j)).hurt(k, atk);
												break;
											}
										}
										hit = 2;
									}
									if (b.bulletType == 3) {
										break;
									}
								}
								// The bullet point also shoots down any visible enemy projectile
								// (types 1, 2, 4, 5 and 6) it touches. That projectile explodes,
								// and hit returns to -1, so the light is then chosen by the
								// terrain.
								for (int j = 0; j < Bullets.allBullets.size(); j++) {
									Bullets b1 = Bullets.allBullets.get(j);
									if (b1.visable
											&& (b1.bulletType == 1
													|| b1.bulletType == 2
													|| b1.bulletType == 4
													|| b1.bulletType == 5
													|| b1.bulletType == 6)) {
										if (b1.checkCollision(b.bullet.x, b.bullet.y, 1, 1)) {
											hit = -1;
											Bullets.allBullets.get(j).bullet.visable = false;
											Bullets.allBullets.get(j).visable = false;
											Bullets.allBullets.get(j).bomb();
											activity.game.sound
													.startPool(4);
										}
									}
								}

								// A visible drop item under the bullet point is collected whether
								// or not an enemy was hit. Reserves are capped at 999, item counts
								// at 99, and buffs restart Game.buffStartTimes.
								for (int j = 0; j < DropItem.allDropItem.size(); j++) {
									if (DropItem.allDropItem.get(j).dropItem.visable) {
										if (DropItem.allDropItem.get(j)
												.checkCollision(b.bullet.x,
														b.bullet.y, 1, 1)) {
											switch (DropItem.allDropItem
													.get(j).type) {
											// The reserve of the current gun grows by the support
											// value and is mirrored into Base.haveZhuangBei[5][1].
											case 0:
												Guns.gunsTotalBullets[Guns.currentGuns[Guns.currentUsedGun]] += Base.zhiYuanProperty[3][Base.haveZhiYuan[3][0]];
												if (Guns.gunsTotalBullets[Guns.currentGuns[Guns.currentUsedGun]] > 999) {
													Guns.gunsTotalBullets[Guns.currentGuns[Guns.currentUsedGun]] = 999;
												}
												Base.haveZhuangBei[5][1] = Guns.gunsTotalBullets[Guns.currentGuns[Guns.currentUsedGun]];
												activity.game.sound
														.startPool(12);
												Trip.addTrip(Trip.IMG_ZIDAN);
												break;
											case 1:
												Base.haveZhuangBei[0][1] += Base.zhiYuanProperty[4][Base.haveZhiYuan[4][0]];
												if (Base.haveZhuangBei[0][1] > 99) {
													Base.haveZhuangBei[0][1] = 99;
												}
												activity.game.sound
														.startPool(12);
												Trip.addTrip(Trip.IMG_FANGDANYI);
												break;
											case 2:
												Base.haveZhuangBei[4][1] += Base.zhiYuanProperty[7][Base.haveZhiYuan[7][0]];
												if (Base.haveZhuangBei[4][1] > 99) {
													Base.haveZhuangBei[4][1] = 99;
												}
												activity.game.sound
														.startPool(12);
												Trip.addTrip(Trip.IMG_YILIAOBAO);
												break;
											case 3:
												Base.haveZhuangBei[1][1] += Base.zhiYuanProperty[5][Base.haveZhiYuan[5][0]];
												if (Base.haveZhuangBei[1][1] > 99) {
													Base.haveZhuangBei[1][1] = 99;
												}
												activity.game.sound
														.startPool(12);
												Trip.addTrip(Trip.IMG_HUOJIANPAO);
												break;
											// Cases 4 to 6 replace any running buff. Its length
											// comes from Game.itemBuffTimes in milliseconds.
											case 4:
												Game.itemBuff = Game.ITEMBUFF_WUXIAN;
												Game.buffStartTimes = System
														.currentTimeMillis();
												Trip.addTrip(Trip.IMG_ZIDANWUXIAN);
												activity.game.sound
														.startPool(12);
												break;
											case 5:
												Game.itemBuff = Game.ITEMBUFF_JINGZHI;
												Game.buffStartTimes = System
														.currentTimeMillis();
												Trip.addTrip(Trip.IMG_DINGSHEN);
												activity.game.sound
														.startPool(12);
												break;
											case 6:
												Game.itemBuff = Game.ITEMBUFF_WUDI;
												Game.buffStartTimes = System
														.currentTimeMillis();
												Trip.addTrip(Trip.IMG_WUDI);
												activity.game.sound
														.startPool(12);
												break;
											}
											DropItem.allDropItem.get(j).dropItem.visable = false;
										}
									}
								}
								// A shot that hit nothing is classified by height: above band
								// column 1 gives hit 4, for which no light is drawn; on maps 1 and
								// 2, between columns 1 and 2 gives hit 3; below column 2 gives hit
								// 1. A y exactly on a boundary leaves -1.
								if (hit == -1) {
									if (b.bullet.y < skyWaterLand[bgIndex][1]) {
										hit = 4;
									} else {
										if ((bgIndex == 1 || bgIndex == 2) && b.bullet.y > skyWaterLand[bgIndex][1] && b.bullet.y < skyWaterLand[bgIndex][2]) {
											hit = 3;
										} else if (b.bullet.y > skyWaterLand[bgIndex][2]) {
											hit = 1;
										}
									}

								} else {
									// Only type-3 bullets that hit something add to
									// Game.mingZhong, the hit count used for the hit rate.
									if (b.bulletType == 3) {
										Game.mingZhong++;
									}
								}
								if (hit != -1 && hit != 4) {
									b.setHitLight(hit, b.bullet.x, b.bullet.y);
								}
							}
						}

						if (superStartTimes > 0 && totalDelay < superMaxTimes) {
							totalDelay++;
							currentSuperDelay++;
							if (currentSuperDelay > superAddDelay) {
								currentSuperDelay = 0;
								activity.game.sound
										.startPool(4);
								// Each wave places one explosion at a random x in the view and a
								// random y below band column 2, with a random scale from
								// Share.rand.nextFloat().
								addSuperWeapon(Camera.getInstance().cameraX
										+ Share.getAbsRand((int) Camera
												.getInstance().caremaWidth),
										skyWaterLand[bgIndex][2]
												+ Share.getAbsRand((int) Camera
														.getInstance().caremaHeight),
										Share.rand.nextFloat());
								// Each wave also damages every living enemy by the super weapon's
								// item value through hurt(0, ...), wherever the enemy is.
								for (int i = 0; i < enemy.size(); i++) {
									if (!enemy.get(i).dead) {
										enemy.get(i).hurt(
												0,
												Base.zhuangBeiProperty[2][Base.haveZhuangBei[2][0]]);
									}
								}
							}
							// After superMaxTimes ticks the run ends and its explosions are
							// cleared. An empty superWeapons list is what lets released() start
							// the next run.
							if (totalDelay >= superMaxTimes) {
								superStartTimes = 0;
								totalDelay = 0;
								superWeapons.clear();
							}
						}
						// Ends the headshot streak once the window since the last headshot has
						// passed. The next headshot then starts a new streak.
						if (Game.currentBaoTou > 0) {
							if (System.currentTimeMillis()
									- Game.leiJiStartTimes > Game.leiJiBaoTouTimes) {
								Game.leiJiStartTimes = 0;
								Game.currentBaoTou = 0;
							}
						}
						// A buff ends when Game.itemBuffTimes[itemBuff] milliseconds have passed
						// since it began, and itemBuff returns to -1.
						if (Game.buffStartTimes > 0) {
							if (System.currentTimeMillis()
									- Game.buffStartTimes > Game.itemBuffTimes[Game.itemBuff]) {
								Game.buffStartTimes = 0;
								Game.itemBuff = -1;
							}
						}
						// Shows the departure trip that isHaveCommander flagged during paint,
						// once.
						if (tripedCommanderOut) {
							Trip.addTrip(Trip.IMG_ZHIHUIGUANJIBI);
							tripedCommanderOut = false;
						}
						// Endless mode: during a pause it only counts teaTimes down; after that it
						// either runs the boss phase or spawns random batches. The campaign
						// instead runs EnemyMoveRule and checkWin.
						if (Game.isNoEnd) {
							if (teaTimes > 0) {
								teaTimes--;
							} else {
								// Once enough have been completed, the map's boss spawns once at x
								// 0 and its template's y, with must set so no overlap can refuse
								// it. The boss phase ends when every enemy in the list is dead.
								if (curCompleteNum >= needCompleteNum) {
									if (!bossComesOut) {
										bossComesOut = true;
										needAdd = false;
										if (bgIndex == 0) {
											addEnemy(E_BOSS1, 1, 0,
													boss1.la.y, true);
										} else if (bgIndex == 1) {
											addEnemy(E_BOSS3, 1, 0,
													boss3.la.y, true);
										} else if (bgIndex == 2) {
											addEnemy(E_BOSS2, 1, 0,
													boss2.la.y, true);
										} else if (bgIndex == 3) {
											addEnemy(E_BOSS4, 1, 0,
													boss4.la.y, true);
										}
									}
									// An empty list also counts as all dead. loseWinDelay starts
									// only from 0, so later ticks do not restart the countdown.
									int e = 0;
									for (int i = 0; i < enemy.size(); i++) {
										if (enemy.get(i).dead) {
											e++;
										}
									}
									if (e >= enemy.size() && loseWinDelay == 0) {
										loseWinDelay = 1;
									}
								} else {
									if (!bossComesOut) {
										// A new batch starts when none is running and the list
										// leaves room for the previous batch size: a random count
										// from Share.getAbsRand(10) and a random spacing from
										// Share.getAbsRand(20).
										if (!needAdd
												&& enemy.size() < enemyMaxInScreen
														- addEnemyNum) {
											needAdd = true;
											addEnemyNum = Share
													.getAbsRand(addEnemyMax);
											addDelay = Share
													.getAbsRand(addDelayMax);
											curAddDelay = 0;
										}
										if (needAdd) {
											if (addEnemyNum > 0) {
												if (enemy.size() < enemyMaxInScreen) {
													curAddDelay++;
													if (curAddDelay > addDelay) {
														addDelay = Share
																.getAbsRand(addDelayMax);
														curAddDelay = 0;
														// Picks a random type from bgEnemyType for the map,
														// a random x and the land line as y, with the
														// overlap test on.
														addEnemy(
																bgEnemyType[bgIndex][Share
																		.getAbsRand(bgEnemyType[bgIndex].length - 1)],
																1,
																Share.getAbsRand((int) (Camera
																		.getInstance().worldWidth
																		- Share.WIDTH))
																		+ Share.WIDTH
																		/ 2,
																landMoveYMax,
																false);
														// The count drops even when addEnemy refused the
														// spawn, so a batch can end with fewer enemies than
														// drawn.
														addEnemyNum--;
													}
												}
											} else {
												// When a batch is done, a random pause from
												// Share.getAbsRand(200) ticks follows before the
												// next one.
												needAdd = false;
												teaTimes = Share
														.getAbsRand(teaTimesMax);
											}
										}
									}

								}
							}
						} else {
							emr.run();
							checkWin();
						}

						// Moves the shown HP one point per tick toward the real HP and snaps it
						// once within one point.
						if (myHpShow - myHp <= -1) {
							myHpShow += 1;
						} else if (myHpShow - myHp >= 1) {
							myHpShow -= 1;
						} else {
							myHpShow = myHp;
						}
						// After the countdown ends, loseWinDialog decides between playing the
						// level's end dialog first (with dialogWin set) and calling win() right
						// away.
						if (loseWinDelay > 0) {
							loseWinDelay++;
							if (loseWinDelay >= loseWinDelayMax) {
								loseWinDelay = 0;
								if (loseWinDialog) {
									dialogWin = true;
									Dialog.initDialog("avatar/" + level
											+ "_1.txt");
								} else {
									win();
								}
							}
						}
					} else {
						// dialogWin means the end dialog has been shown, and this tick is the
						// first one after it closed, so the win screen opens now.
						dialogWin = false;
						win();
					}

				}
			}

		}
	}

	/**
	 * The campaign is won once EnemyMoveRule reports its waves ended and every listed enemy is
	 * dead. Firing is switched off before the countdown.
	 */
	private void checkWin() {
		if (emr.isEnd()) {
			int e = 0;
			for (int i = 0; i < enemy.size(); i++) {
				if (enemy.get(i).dead) {
					e++;
				}
			}
			if (e >= enemy.size()) {
				Guns.fire = false;

				enforceWin();
			}
		}
	}

	/**
	 * Picks the end-dialog route from levelDialog and starts the countdown only if it is not
	 * already running, so repeated calls each tick keep one countdown.
	 */
	public void enforceWin() {
		if (levelDialog[level] == 1 || levelDialog[level] == 2) {
			loseWinDialog = true;
		} else {
			loseWinDialog = false;
		}

		// A running countdown is not restarted, which keeps the delay to win() at loseWinDelayMax
		// ticks.
		if (loseWinDelay == 0) {
			loseWinDelay = 1;
		}
	}

	/**
	 * Applies enemy damage, or healing when atk is negative, as bJiaXie does. enemyX chooses the
	 * edge for the hurt overlay. Reaching 0 HP sends the game to the revive screen.
	 */
	public void hurt(float atk, float enemyX) {
		// The invincible buff ignores damage and zero hits, but healing still applies.
		if (atk >= 0 && Game.itemBuff == Game.ITEMBUFF_WUDI) {

		} else {
			if (atk > 0) {
				Log.v(null, "Base.haveZhuangBei[Base.FANGDANYI][1]="
						+ Base.haveZhuangBei[0][1]);
				// While armour remains it absorbs the hit minus chFangDanYiBuJian percent (10
				// damage with 20% takes 8 armour) and the damage is scaled by the armour level's
				// factor. Armour never drops below 0.
				if (Base.haveZhuangBei[0][1] > 0) {
					Base.haveZhuangBei[0][1] -= (atk - (atk * Base.chFangDanYiBuJian / 100));
					if (Base.haveZhuangBei[0][1] < 0) {
						Base.haveZhuangBei[0][1] = 0;
					}
					atk *= Base.zhuangBeiProperty[0][Base.haveZhuangBei[0][0]];
				}
				Game.shouShang += atk;
				// An attacker left of the view flashes from the bottom-left corner rotated 270
				// degrees, one right of the view from the top-right rotated 90 degrees, and
				// anything else from the top centre.
				if (enemyX < Camera.getInstance().cameraX) {
					float x = 0;
					float y = Share.HEIGHT;
					hurt.setPosition(x, y);
					hurt.setAnchor(9);
					hurt.setDegree(270, x, y);
				} else if (enemyX > Camera.getInstance().cameraX
						+ Camera.getInstance().caremaWidth) {
					float x = Share.WIDTH;
					float y = 0;
					hurt.setPosition(x, y);
					hurt.setAnchor(9);
					hurt.setDegree(90, x, y);
				} else {
					hurt.setPosition(Share.WIDTH / 2, 0);
					hurt.setAnchor(10);
					hurt.setDegree(0, 0, 0);
				}

				hurtAlpha = 1;
				hurt.play(2);

			}
			// Subtracting a negative atk heals. HP is capped at myMaxHp but has no lower bound
			// here.
			myHp -= atk;

			if (myHp > myMaxHp) {
				myHp = myMaxHp;
			}
		}
		// This is checked after every call, healing included, so HP at or below 0 always reaches
		// isRelive.
		if (myHp <= 0) {
			isRelive();
		}
	}

	/**
	 * Final loss after the revive offer was declined: the one-level HP boost flag is cleared and
	 * the game saved.
	 */
	public void lose() {
		state = LOSE;
		Base.usedXingFenJi = false;
		activity.game.saveGame();
	}

	/**
	 * Shows the revive screen and calls game.pay(10). A second pay(10) is made from released()
	 * when bLoseGou is pressed there.
	 */
	public void isRelive() {
		state = RELIVE;
		LiteShowActivity.activity.game.pay(10);
	}

	private boolean zhangSound;

	/**
	 * Scores a finished level, or ends the campaign once level reaches 40. It plays the win sound,
	 * clears the one-level HP boost and resets the promotion animation, then saves.
	 */
	public void win() {
		activity.game.sound.startPool(27);
		Base.usedXingFenJi = false;
		zhangSound = false;
		winJunXianAni = false;
		// Level 40 and beyond switch to END and turn on Game.noEndModel. Only levels below 40 are
		// scored.
		if (level < 40) {
			int xing = 0;
			float baoTouLv = (float) Game.singleLvBaoTou / Game.mingZhong * 100;
			float mingZhongLv = (float) Game.mingZhong / Game.kaiHuoNum * 100;
			float shouShangDu = Game.shouShang / myMaxHp * 100;
			// Up to three stars, one each for a headshot rate over 10%, a hit rate over 30% and
			// damage taken under 80% of max HP. The example of 25%, 40% and 40% earns all three.
			if (baoTouLv > 10) {
				xing++;
			}
			if (mingZhongLv > 30) {
				xing++;
			}
			if (shouShangDu < 80) {
				xing++;
			}
			// Stars only go up: a level stored with 1 star and now won with 3 adds 2 to
			// Base.xingJi. A worse run changes nothing.
			if (xing > LevelSelect.levelsStar[level]) {
				Base.xingJi += xing - LevelSelect.levelsStar[level];
				LevelSelect.levelsStar[level] = xing;
			}

			// Promotes at most one rank per loop index, and only while Base.xingJi reaches the
			// current rank's threshold. From rank 2, with thresholds 2 and 3 met but not 4, index
			// 3 raises the rank to 3 and index 4 raises it to 4.
			for (int i = 0; i < Base.junXianXingJi.length; i++) {
				if (Base.xingJi >= Base.junXianXingJi[Base.junXian] && Base.junXian < i) {
					Base.junXian++;
					winJunXianAni = true;
				}
			}
			// A negative entry marks a locked level. This unlocks the next one, if there is one,
			// without touching its stars.
			if (level + 1 < LevelSelect.totalLevelNumber && LevelSelect.levelsStar[level + 1] < 0) {
				LevelSelect.levelsStar[level + 1] = 0;
			}

			// Title rows: column 1 is the threshold, column 3 counts qualifying wins, column 0 is
			// the count to beat, and column 4 marks the title as earned, with a one-time trip.
			// Rows 0 to 3 use the hit rate and rows 4 to 6 the headshot rate.
			if (mingZhongLv > Base.chengHaoPro[0][1]) {
				Base.chengHaoPro[0][3]++;
				if (Base.chengHaoPro[0][3] > Base.chengHaoPro[0][0]) {
					if (Base.chengHaoPro[0][4] == 0) {
						Base.chengHaoPro[0][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (mingZhongLv > Base.chengHaoPro[1][1]) {
				Base.chengHaoPro[1][3]++;
				if (Base.chengHaoPro[1][3] > Base.chengHaoPro[1][0]) {
					if (Base.chengHaoPro[1][4] == 0) {
						Base.chengHaoPro[1][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (mingZhongLv > Base.chengHaoPro[2][1]) {
				Base.chengHaoPro[2][3]++;
				if (Base.chengHaoPro[2][3] > Base.chengHaoPro[2][0]) {
					if (Base.chengHaoPro[2][4] == 0) {
						Base.chengHaoPro[2][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (mingZhongLv > Base.chengHaoPro[3][1]) {
				Base.chengHaoPro[3][3]++;
				if (Base.chengHaoPro[3][3] > Base.chengHaoPro[3][0]) {
					if (Base.chengHaoPro[3][4] == 0) {
						Base.chengHaoPro[3][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (baoTouLv > Base.chengHaoPro[4][1]) {
				Base.chengHaoPro[4][3]++;
				if (Base.chengHaoPro[4][3] > Base.chengHaoPro[4][0]) {
					if (Base.chengHaoPro[4][4] == 0) {
						Base.chengHaoPro[4][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (baoTouLv > Base.chengHaoPro[5][1]) {
				Base.chengHaoPro[5][3]++;
				if (Base.chengHaoPro[5][3] > Base.chengHaoPro[5][0]) {
					if (Base.chengHaoPro[5][4] == 0) {
						Base.chengHaoPro[5][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (baoTouLv > Base.chengHaoPro[6][1]) {
				Base.chengHaoPro[6][3]++;
				if (Base.chengHaoPro[6][3] > Base.chengHaoPro[6][0]) {
					if (Base.chengHaoPro[6][4] == 0) {
						Base.chengHaoPro[6][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}

			// Rows 9 to 11 count wins whose damage taken is at or below their threshold.
			if (shouShangDu <= Base.chengHaoPro[9][1]) {
				Base.chengHaoPro[9][3]++;
				if (Base.chengHaoPro[9][3] > Base.chengHaoPro[9][0]) {
					if (Base.chengHaoPro[9][4] == 0) {
						Base.chengHaoPro[9][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (shouShangDu <= Base.chengHaoPro[10][1]) {
				Base.chengHaoPro[10][3]++;
				if (Base.chengHaoPro[10][3] > Base.chengHaoPro[10][0]) {
					if (Base.chengHaoPro[10][4] == 0) {
						Base.chengHaoPro[10][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}
			if (shouShangDu <= Base.chengHaoPro[11][1]) {
				Base.chengHaoPro[11][3]++;
				if (Base.chengHaoPro[11][3] > Base.chengHaoPro[11][0]) {
					if (Base.chengHaoPro[11][4] == 0) {
						Base.chengHaoPro[11][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			}

			// Rows 12 to 17 are earned at once when the lifetime kill total passes their column 1,
			// with no win count.
			if (totalKillNum > Base.chengHaoPro[12][1]) {
				if (Base.chengHaoPro[12][4] == 0 && Base.chengHaoPro[12][4] == 0) {
					Base.chengHaoPro[12][4] = 1;
					Trip.addTrip(Trip.IMG_XINCHENGHAO);
				}
			}
			if (totalKillNum > Base.chengHaoPro[13][1]) {
				if (Base.chengHaoPro[13][4] == 0) {
					Base.chengHaoPro[13][4] = 1;
					Trip.addTrip(Trip.IMG_XINCHENGHAO);
				}
			}
			if (totalKillNum > Base.chengHaoPro[14][1]) {
				if (Base.chengHaoPro[14][4] == 0) {
					Base.chengHaoPro[14][4] = 1;
					Trip.addTrip(Trip.IMG_XINCHENGHAO);
				}
			}
			if (totalKillNum > Base.chengHaoPro[15][1]) {
				if (Base.chengHaoPro[15][4] == 0) {
					Base.chengHaoPro[15][4] = 1;
					Trip.addTrip(Trip.IMG_XINCHENGHAO);
				}
			}
			if (totalKillNum > Base.chengHaoPro[16][1]) {
				if (Base.chengHaoPro[16][4] == 0) {
					Base.chengHaoPro[16][4] = 1;
					Trip.addTrip(Trip.IMG_XINCHENGHAO);
				}
			}
			if (totalKillNum > Base.chengHaoPro[17][1]) {
				if (Base.chengHaoPro[17][4] == 0) {
					Base.chengHaoPro[17][4] = 1;
					Trip.addTrip(Trip.IMG_XINCHENGHAO);
				}
			}
			// Row 18 counts wins in which no rocket or super weapon was used, against its column
			// 1. Row 19 is only checked here. Using either item resets both counts.
			if (Base.onlyUseSanDan) {
				Base.chengHaoPro[18][3]++;
				if (Base.chengHaoPro[18][3] > Base.chengHaoPro[18][1]) {
					if (Base.chengHaoPro[18][4] == 0) {
						Base.chengHaoPro[18][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}

				if (Base.chengHaoPro[19][3] > Base.chengHaoPro[19][1]) {
					if (Base.chengHaoPro[19][4] == 0) {
						Base.chengHaoPro[19][4] = 1;
						Trip.addTrip(Trip.IMG_XINCHENGHAO);
					}
				}
			} else {
				Base.chengHaoPro[18][3] = 0;
				Base.chengHaoPro[19][3] = 0;
			}

			state = WIN;
			if (level % 2 == 1) {
				int gunLevel = Guns.haveGuns[3];
			}
			// Takes back gun 5 after level 3 if it is not owned, calling game.pay(3) first and
			// putting gun 0 in slot 0.
			if (level == 3 && teachingIndex <= teachingMax[teachingMax.length - 1]) {
				if (Guns.haveGuns[5] == 0) {
					LiteShowActivity.activity.game.pay(3);
					Guns.currentGuns[0] = 0;
					guns.initGuns(0, Guns.currentGuns[0]);
					guns.setCurrentUsedGun(0);
				}
			}

			// Until level 0's teaching is done, the level 0 win screen hides both the next-level
			// and main-menu buttons, leaving the shop as the only way on.
			if (teachingIndex <= teachingMax[0]) {
				if (level == 0) {
					bWinXiaYiGuan.visable = false;
					bWinZhuCaiDan.visable = false;
				} else if (level == 1) {
					bWinZhuCaiDan.visable = true;
					bWinXiaYiGuan.visable = true;
				}
			} else {
				bWinZhuCaiDan.visable = true;
				bWinXiaYiGuan.visable = true;
				bWinXiaYiGuan.visable = true;
			}
		} else {// 通关
			state = END;
			Game.noEndModel = true;
		}
		activity.game.saveGame();
	}

	/**
	 * Persists the lifetime kill total, Base.jiPoZaiJu and both teaching counters under fixed
	 * keys. loadGame reads the same keys back.
	 */
	public static void saveGame() {
		Share.saveInt("totalKillNum", totalKillNum);
		Share.saveInt("jiPoZaiJuShu", Base.jiPoZaiJu);
		Share.saveInt("teachingIndex", teachingIndex);
		Share.saveInt("jiaXieJTeachingIndex", jiaXieJTeachingIndex);
	}

	/**
	 * Restores the values saveGame wrote.
	 */
	public static void loadGame() {
		totalKillNum = Share.loadInt("totalKillNum");
		Base.jiPoZaiJu = Share.loadInt("jiPoZaiJuShu");
		teachingIndex = Share.loadInt("teachingIndex");
		jiaXieJTeachingIndex = Share.loadInt("jiaXieJTeachingIndex");
	}

	/**
	 * Routes touches by priority: dialogs first, then teaching taps, then the controls of the
	 * current state. The event is reported as consumed in every case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are swallowed during loading, when the buttons may not exist yet.
		if (isLoading) {
			return true;
		}
		if (Dialog.visable) {
			Dialog.onTouchEventAll(event);
		} else {
			// While a teaching step shows, any tap release moves on to the next step and nothing
			// else receives the touch.
			if (level < teachingMax.length && teachingIndex < teachingMax[level]) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					teachingIndex++;
				}
			} else {
				if (state == GAME) {
					guns.onTouchEvent(event);
					bSubMenu.onTouchEvent(event);
					bJiaXie.onTouchEvent(event);
					bQuanPing.onTouchEvent(event);
					bHuoJianPao.onTouchEvent(event);
					bFire.onTouchEvent(event);
					bYiJianGouMai.onTouchEvent(event);
					// Screen drags move the sight only with control type 0. Type 1 uses tilt,
					// through onSensorChanged.
					if (Setting.controlType == 0) {
						screenMove.onTouchEvent(event);
					}
					// The knob's touch area is set on every event before it receives the event.
					kongZhiQi.setArea(410, 421, 107, 59);
					kongZhiQi.onTouchEvent(event);
				} else if (state == WIN) {
					if (Game.buyNum[0] == 1) {
						bWinZhuCaiDan.onTouchEvent(event);
						bWinShangDian.onTouchEvent(event);
					}
					bWinXiaYiGuan.onTouchEvent(event);
				} else if (state == LOSE) {
					bLoseCha.onTouchEvent(event);
					bLoseGou.onTouchEvent(event);
				} else if (state == RELIVE) {
					bLoseCha.onTouchEvent(event);
					bLoseGou.onTouchEvent(event);
				} else if (state == SUBMENU) {
					if (askToMenu) {
						bQueDing.onTouchEvent(event);
						bQuXiao.onTouchEvent(event);
					} else {
						bShangDian.onTouchEvent(event);
						bJiXu.onTouchEvent(event);
						bSheZhi.onTouchEvent(event);
						bZhuCaiDan.onTouchEvent(event);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Only clears the completion count that endless mode uses. Other per-level state is reset by
	 * load().
	 */
	public void resetGame() {
		curCompleteNum = 0;
	}

	public void restartGame() {
		resetGame();
	}

	private void startGame() {
		state = GAME;
	}

	float senDX, senDY, senDZ;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Steers the sight by tilt, only in GAME state with control type 1. Each reading replaces
	 * centerX and centerY outright, so any drag offset is lost.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
		float y = event.values[SensorManager.DATA_Y];
		float z = event.values[SensorManager.DATA_Z];
		// The first five readings are summed. The sixth triggers their average and its own values
		// are dropped, so there is one camera move per six events.
		if (senDelay > 0) {
			senDelay--;
			senDX += x;
			senDY += y;
			senDZ += z;
		} else {
			senDelay = senDelayMax;
			x = senDX / senDelayMax;
			y = senDY / senDelayMax;
			z = senDZ / senDelayMax;
			senDX = senDY = senDZ = 0;
			if (state == GAME && Setting.controlType == 1) {
				float halfWorldHeight = Camera.getInstance().worldHeight / 2;
				float halfWorldWidth = Camera.getInstance().worldWidth / 2;
				Log.v(null, "x=" + x + " y=" + y + " z=" + z);
				// Tilt is scaled to a tenth of half the world per unit and flipped by the
				// direction settings: in a 1040-high world, an x of 2 moves the centre 104 pixels
				// from the middle.
				float offsetY = Camera.getInstance().worldHeight * (x) / 2 / 10
						* Setting.yFanXiang;
				float offsetX = Camera.getInstance().worldWidth * y / 2 / 10
						* Setting.xFanXiang;
				centerY = halfWorldHeight + offsetY;
				centerX = halfWorldWidth + offsetX;
			}
		}
	}

	/**
	 * Only logs a back-key press. Returning false leaves the key to other handlers.
	 */
	@Override
	public boolean onKey(int keyCode, KeyEvent e) {

		if (keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN && e.getRepeatCount() == 0) {
			Log.v("", "onKey 返回键按下，退出或者什么的");
		}
		return false;
	}

	/**
	 * Drops the level's resources and buttons when the frame is left. While mapSetting is set
	 * (leaving for settings or the shop), enemies, bullets, avatars and the super weapon timer are
	 * kept so the battle can resume.
	 */
	@Override
	public void release() {
		super.release();
		// A normal exit clears the live battle: enemies, avatars, explosions, bullets and the
		// super weapon timer.
		if(!mapSetting){
			enemy.clear();
			Dialog.releaseAllAvatar();
			superWeapons.clear();
			Bullets.allBullets.clear();
			superStartTimes = 0;
		}
		

		bSubMenu = null;
		bJiaXie = null;
		bQuanPing = null;
		bHuoJianPao = null;
		bFire = null;
		screenMove = null;
		solider = null;
		advanced = null;
		flyer = null;
		grenade = null;
		rocket = null;
		commander = null;
		tankBlack = null;
		tankGreen = null;
		panzerBlack = null;
		panzerGreen = null;
		helicopter = null;
		transporter = null;
		boss1 = null;
		boss2 = null;
		boss3 = null;
		boss4 = null;
		guns = null;
		// Drops the bitmap references. load() rebuilds img and bg on the next entry.
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
		if (bg != null) {
			for (int i = 0; i < bg.length; i++) {
				if (bg[i] != null) {
					bg[i] = null;
				}
			}
			bg = null;
		}

		itemBuff = null;
		hurt = null;
		superWeapon = null;
		activity.game.sound.pause();
		Trip.trips.clear();
		Dialog.dialog.clear();
		Guns.fire = false;
		superWeapons.clear();
	}

	/**
	 * Press handler, active only in GAME state.
	 */
	@Override
	public void clicked(String name) {
		if (name == null || state != GAME) {
			return;
		}
		if (name.equals("bHuoJianPao")) {
			if (Base.haveZhuangBei[1][1] > 0) {
				// A rocket is free when Share.getAbsRand(100) is not above Base.chHuoJianBuJian.
				// Otherwise one is taken from the stock.
				if (Share.getAbsRand(100) > Base.chHuoJianBuJian) {
					Base.haveZhuangBei[1][1]--;
				}
				// The rocket flies from a quarter across the bottom of the view toward the current
				// sight, as bullet type 0. Its value comes from the item table at five times the
				// item level.
				Bullets.instance().shoot(Camera.getInstance().cameraX
						+ Camera.getInstance().caremaWidth / 4.0f,
						Camera.getInstance().cameraY + Camera.getInstance().caremaHeight,
						LiteShowActivity.activity.game.map.sightX,
						LiteShowActivity.activity.game.map.sightY,
						0,
						Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0] * 5]);

				activity.game.sound.startPool(1);
				Base.onlyUseSanDan = false;
			}
		} else if (name.equals("bJiaXie")) {
			// A health kit is used only when HP is below max. It heals by its level's value
			// through hurt() with a negative amount.
			if (Base.haveZhuangBei[4][1] > 0) {
				if (myHp < myMaxHp) {
					Base.haveZhuangBei[4][1]--;
					this.hurt(-Base.zhuangBeiProperty[4][Base.haveZhuangBei[4][0]], 0);
					activity.game.sound
							.startPool(31);
				}
			}
		} else if (name.equals("bQuanPing")) {

		} else if (name.equals("bFire")) {
			Guns.fire = true;
		}
	}

	/**
	 * Keeps firing while a drag stays on bFire.
	 */
	@Override
	public void moved(String name) {
		if (name.equals("bFire")) {
			Guns.fire = true;
		}
	}

	/**
	 * Release handler. In GAME state it opens the submenu, stops fire, starts the super weapon and
	 * calls the purchase with game.pay(15). In the other states it runs their buttons.
	 */
	@Override
	public void released(String name) {
		if (name == null) {
			return;
		}
		if (state == GAME) {
			if (name.equals("bSubMenu")) {
				setState(SUBMENU, 0, false, false);
			}
			if (name.equals("bFire")) {
				Guns.fire = false;
			}
			if (name.equals("bQuanPing")) {
				// A new run starts only when the last one's explosions are gone. The stock is
				// spent only if one is left.
				if (superWeapons.isEmpty()) {
					if (Base.haveZhuangBei[2][1] > 0) {
						Base.haveZhuangBei[2][1]--;
						superStartTimes = superMaxTimes;
						totalDelay = 0;
					}
					Base.onlyUseSanDan = false;
				}
			}
			if (name.equals("bYiJianGouMai")) {
				// Calls game.pay(15) while the reserve of the current gun is under 1000.
				if (Guns.gunsTotalBullets[Guns.currentGuns[Guns.currentUsedGun]] < 1000) {
					LiteShowActivity.activity.game.pay(15);
				}
			}
		} else {
			if (state == WIN) {
				// This test comes before the name checks, so any button released on the last
				// level's win screen takes this path.
				if (level == LevelSelect.totalLevelNumber - 1) {
					// Past the last level the campaign ends (see win()).
					level++;
					win();
					toMainMenu();
				} else if (name.equals("bWinZhuCaiDan")) {
					askToMenu = false;
					toMainMenu();
				} else if (name.equals("bWinShangDian")) {
					LevelSelect.lvSelect++;
					level++;
					resetGame();
					activity.game.setFrame(Game.FRAME_BASE,
							true);
					activity.game.setState(0,
							1, true, true);
				} else if (name.equals("bWinXiaYiGuan")) {
					LevelSelect.lvSelect++;
					level++;
					// Beyond level 3 with Game.buyNum[0] at 0, it sets Game.billIndex and
					// Game.billDes to 0 and stays on the win screen; level and lvSelect are
					// already advanced. Otherwise the map frame reloads for the next level.
					if (level > 3 && Game.buyNum[0] == 0) {
						Game.billIndex = 0;
						Game.billDes = 0;
					} else {
						resetGame();
						activity.game.setFrame(Game.FRAME_MAP,
								true);
						activity.game.setState(1,
								10, true, true);
					}
				}

			} else if (state == LOSE) {
				if (name.equals("bLoseCha")) {
					askToMenu = false;
					toMainMenu();
				} else if (name.equals("bLoseGou")) {
					resetGame();
					activity.game.setFrame(Game.FRAME_MAP,
							true);
					activity.game.setState(1,
							10, true, true);
				}
			} else if (state == RELIVE) {
				// On the revive screen, declining goes to the loss screen and accepting calls
				// game.pay(10).
				if (name.equals("bLoseCha")) {
					lose();
				} else if (name.equals("bLoseGou")) {
					LiteShowActivity.activity.game.pay(10);
				}
			} else if (state == SUBMENU) {
				if (name.equals("bJiXu")) {
					setState(GAME, 0, false, false);
				} else if (name.equals("bSheZhi")) {
					// mapSetting keeps the battle alive through release() and load() while the
					// settings frame is shown.
					mapSetting = true;
					activity.game.setFrame(Game.FRAME_SETTING,
							true);
					activity.game.setState(0,
							1, true, true);

				} else if (name.equals("bZhuCaiDan")) {
					askToMenu = true;
				} else if (name.equals("bQueDing")) {
					askToMenu = false;
					toMainMenu();
				} else if (name.equals("bQuXiao")) {
					askToMenu = false;
				} else if (name.equals("bShangDian")) {
					// The shop from the submenu also keeps the battle (mapSetting) and sets
					// Base.noStar.
					mapSetting = true;
					Base.noStar = true;
					activity.game.setFrame(Game.FRAME_BASE,
							true);
					activity.game.setState(0,
							1, true, true);
				}
			}
		}
	}

	/**
	 * Leaves for the menu frame and puts the menu in state 0.
	 */
	public void toMainMenu() {
		activity.game.setFrame(Game.FRAME_MENU, true);
		activity.game.menu.setState(0,
				10, true, true);
	}

	/**
	 * Animation-finished callback, shared by the hurt overlay and every explosion. It removes
	 * explosions that are no longer visible, which frees superWeapons for the next super weapon
	 * run.
	 */
	@Override
	public void end(String name) {
		if (name == null) {
			return;
		}

		if (name.equals("")) {
		}
		// Removing inside a forward loop shifts the next entry into index i, and the loop moves
		// past it; it is checked again on the next callback.
		for (int i = 0; i < superWeapons.size(); i++) {
			if (!superWeapons.get(i).visable) {
				superWeapons.remove(i);
			}
		}
	}

	@Override
	public void scripts(String name) {
	}

	/**
	 * A press on the ammo knob asks Guns for a reload. On success it starts the manual reload
	 * delay, cancels the automatic one and plays the reload sound.
	 */
	@Override
	public void down(TouchMark instance, MotionEvent e) {
		if (instance.equals(kongZhiQi)) {
			if (Guns.addBullet()) {
				Guns.addBulletDelay = Guns.addBulletDelayMax;
				Guns.autoAddBulletDelay = 0;
				activity.game.sound.startPool(21);
			}
		}
	}

	@Override
	public void move(TouchMark instance, MotionEvent e) {

	}

	/**
	 * Commits the finished drag into the sight centre with the same sensitivity as update(), so
	 * the sight stays where it was when the finger lifts.
	 */
	@Override
	public void up(TouchMark instance, MotionEvent e) {
		if (instance.equals(screenMove)) {
			centerX += screenMove.touchXLength + screenMove.touchXLength
					* Setting.lingMinDu / 100 * 2;
			centerY += screenMove.touchYLength + screenMove.touchYLength
					* Setting.lingMinDu / 100 * 2;
		}
	}

	@Override
	public void out(TouchMark instance, MotionEvent e) {
	}

	@Override
	public void indexChange(TouchMark instance, int oldIndex) {

	}
}

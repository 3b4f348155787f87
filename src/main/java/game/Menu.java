/*
 * Runs the main menu screen. load() at stage 0 reads the menu bitmaps into an array indexed by the
 * IMG_ constants, builds the buttons with this frame as their listener, prepares the help and
 * about text boxes, and starts the background music. paint() draws the background and then the
 * buttons, fading the start button in and out with a color matrix; onTouchEvent() passes each
 * touch to the same buttons. released() matches the button's script string to switch frames, show
 * a toast or exit, and release() drops the bitmaps and pauses the music.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qy.qiangtan.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.StringBox;
import ui.Trip;

public class Menu extends Frame implements LButtonListener{
	private int state = MAIN;
	public static final byte MAIN = 0;
	public static final byte SOUND = 1;
	public static final byte HELP = 2;
	public static final byte ABOUT = 3;
	public static final byte EXIT = 4;

	public static final short IMG_BG = 0;
	public static final short IMG_TITLE = 1;
	public static final short IMG_START0 = 2;
	public static final short IMG_START1 = 3;
	public static final short IMG_SETTIHG0 = 4;
	public static final short IMG_SETTIHG1 = 5;
	public static final short IMG_HELP0 = 6;
	public static final short IMG_HELP1 = 7;
	public static final short IMG_ABOUT0 = 8;
	public static final short IMG_ABOUT1 = 9;
	public static final short IMG_NOEND0 = 10;
	public static final short IMG_NOEND1 = 11;
	public static final short IMG_DIKUANG = 12;
	public static final short IMG_SHANGCHENG = 13;
	public static final short IMG_NOEND00 = 14;
	public static final short IMG_NOEND01 = 15;
	public static final short IMG_EXIT0 = 16;
	public static final short IMG_EXIT1 = 17;
	public static final short IMG_MOREGAME0 = 18;
	public static final short IMG_MOREGAME1 = 19;
	public static final short IMG_VIP0 = 20;
	public static final short IMG_VIP1 = 21;
	/**
	 * Filled in load() and read through the IMG_ constants, which line up only because the path
	 * list in load() uses the same order, so a new image needs a new constant at the matching
	 * position.
	 */
	private Bitmap img[];
	/**
	 * Each label is given to a button as its script and compared again in released(), so the
	 * string is both the button's identity and its dispatch key; bNoEnd and bNoEndGray both carry
	 * NOENDMODLE and so reach the same branch.
	 */
	private final String STARTGAME = "开始游戏";
	private final String NOENDMODLE = "无尽模式";
	private final String SETTING = "设置";
	private final String SHELP = "帮助";
	private final String SABOUT = "关于";
	private final String SEXIT = "退出";
	private final String SHANGCHENG = "商城";
	private final String VIP = "vip";
	private LButton bStart;
	private LButton bNoEnd;
	private LButton bNoEndGray;

	/**
	 * Button positions used in load(); bNoEnd and bNoEndGray share one position because paint()
	 * and onTouchEvent() only use one of them at a time.
	 */
	private short bStartX = 698, bStartY = 62;
	private short bSettingX = 698, bSettingY = 312;
	private short bHelpX = 698, bHelpY = 375;
	private short bAboutX = 698, bAboutY = 439;
	private short bExitX = 4, bExitY = 405;
	private short bNoEndX = 698, bNoEndY = 161;

	private LButton bSetting;
	private LButton bHelp;
	private LButton bAbout;
	private LButton bExit;
	private LButton bShangCheng;
	private LButton bVip;

	private LButton bMoreGame;

	private LButton bSoundOpen;
	private LButton bSoundClose;

	private StringBox about;
	private StringBox help;

	private LButton bAnNiuFou;
	private LButton bAnNiuShi;
	private LButton bCha;
	/**
	 * Set only by the SEXIT branch of released(); while true, onTouchEvent() offers events to the
	 * two answer buttons and returns before any menu button sees them.
	 */
	private boolean askExit;
	private boolean showCopyRight;

	public void showCopyRight() {
	}

	private int startBoundDegree;
	/**
	 * A 4x5 color matrix in row-major order, loaded into cmx every frame; it starts as the
	 * identity and only element 18, the alpha row's alpha scale, is changed, by paint().
	 */
	private float[] startBoundColor = { 1.0f, 0, 0, 0, 0, // R
			0, 1.0f, 0, 0, 0, // G
			0, 0, 1.0f, 0, 0, // B
			0, 0, 0, 1.0f, 0, // alpha
	};

	/**
	 * Direction of the start-button pulse: true while element 18 is rising, false while it is
	 * falling.
	 */
	private boolean startBoundColorAdd = true;
	private Matrix mx = new Matrix();
	private ColorMatrix cmx = new ColorMatrix();
	private Game game;

	/**
	 * Reads the shared Game from the activity's static field, so that field must already hold a
	 * game when a Menu is constructed.
	 */
	public Menu(LiteShowActivity r) {
		super(r);
		game = LiteShowActivity.activity.game;
	}

	@Override
	public void load(int loadingState) {
		// All loading work happens in stage 0; any other stage number does nothing here.
		if (loadingState == 0) {
			String uri[] = { "menu/bg.png", // 0
					"menu/title.png", // 1
					"menu/start0.png", // 2
					"menu/start1.png", // 3
					"menu/setting0.png", // 4
					"menu/setting1.png", // 5
					"menu/help0.png", // 6
					"menu/help1.png", // 7
					"menu/about0.png", // 8
					"menu/about1.png", // 9
					"menu/noend0.png", // 10
					"menu/noend1.png", // 11
					"menu/dikuang.png", // 12
					"menu/shangcheng.png", // 13
					"menu/noend00.png", // 14
					"menu/noend01.png", // 15
					"menu/tuichu0.png", // 16
					"menu/tuichu1.png", // 17
					"menu/gengduoyouxi0.png", // 18
					"menu/gengduoyouxi1.png", // 19
					"menu/vip1.png", // 20
					"menu/vip2.png", // 21
			};
			img = new Bitmap[uri.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(uri[i]);
			}
			bStart = new LButton(img[IMG_START0], img[IMG_START1], bStartX, bStartY, STARTGAME);
			bStart.setListener(this);
			bSetting = new LButton(img[IMG_SETTIHG0], img[IMG_SETTIHG1], bSettingX, bSettingY, SETTING);
			bSetting.setListener(this);
			bHelp = new LButton(img[IMG_HELP0], img[IMG_HELP1], bHelpX, bHelpY, SHELP);
			bHelp.setListener(this);
			bAbout = new LButton(img[IMG_ABOUT0], img[IMG_ABOUT1], bAboutX, bAboutY, SABOUT);
			bAbout.setListener(this);
			bNoEnd = new LButton(img[IMG_NOEND0], img[IMG_NOEND1], bNoEndX, bNoEndY, NOENDMODLE);
			bNoEnd.setListener(this);
			bNoEndGray = new LButton(img[IMG_NOEND00], img[IMG_NOEND01], bNoEndX, bNoEndY, NOENDMODLE);
			bNoEndGray.setListener(this);
			bShangCheng = new LButton(img[IMG_SHANGCHENG], img[IMG_SHANGCHENG], 0, 0, SHANGCHENG);
			bShangCheng.setAnchor(9);
			bShangCheng.setListener(this);

			// bExit and bMoreGame are given their own literal scripts instead of label constants,
			// and released() matches those same literals.
			bExit = new LButton(img[IMG_EXIT0], img[IMG_EXIT1], 0, Share.HEIGHT, "bExit");
			bExit.setAnchor(33);
			bExit.setListener(this);

			bVip = new LButton(img[IMG_VIP0], img[IMG_VIP1], 0, Share.HEIGHT - 120, VIP);
			bVip.setAnchor(33);
			bVip.setListener(this);
			if (Game.buyNum[11] > 0) {
				bVip.visable = false;
			}
			bVip.visable = false;

			// Placed 10 pixels to the right of bExit's width, so bExit must be built first; for
			// example, a 100-pixel-wide exit image puts this button at x = 110.
			bMoreGame = new LButton(img[IMG_MOREGAME0], img[IMG_MOREGAME1], bExit.w + 10, Share.HEIGHT, "bMoreGame");
			bMoreGame.setAnchor(33);
			bMoreGame.setListener(this);

			// One Paint with text size 25 is shared by both StringBox objects.
			Paint p = new Paint();
			p.setTextSize(25);
			String helpText = "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9"
					+ "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9"
					+ "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9"
					+ "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9"
					+ "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9"
					+ "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9"
					+ "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9"
					+ "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9";
			// The help and about boxes share the same origin and width; the about box is taller,
			// at 323 against 271.
			help = new StringBox(helpText, 176, 115, 462, 271, p);
			help.visable = true;

			String aboutText = "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e"
					+ "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e"
					+ "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e"
					+ "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e"
					+ "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e"
					+ "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e"
					+ "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e"
					+ "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e";
			about = new StringBox(aboutText, 176, 115, 462, 323, p);
			about.visable = true;

			// fst is static, so Setting.openSound is forced on only for the first Menu load in the
			// process; later loads keep whatever the setting holds.
			if (fst) {
				fst = false;
				Setting.openSound = true;
			}
			// Music is restarted on every stage-0 load and paused again in release().
			game.sound.startMedia(0, true, true);
		}
	}

	public void release(int loadingState) {
		img = null;
	}

	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		// Centers a 260-pixel-wide title; with Share.WIDTH of 800 it is drawn at x = 270.
		Share.drawBitmap(c, img[IMG_TITLE], (Share.WIDTH - 260) / 2,
				30, 10, p);
		Share.drawBitmap(c, img[IMG_DIKUANG], Share.WIDTH, 0, 12, p);
		mx.reset();
		startBoundDegree += 10;

		cmx.reset();
		// pulse the alpha of the start button between 0.3 and 1
		if (startBoundColorAdd) {
			// Index 18 is row 3, column 3 (3*5+3). Starting from 1.0, the first frame overshoots,
			// is clamped to 1 and turns downward; falling by 0.05 per frame, it reaches the 0.3
			// floor after about 14 frames and then climbs back, so one cycle takes roughly 28
			// frames.
			startBoundColor[18] += 0.05f;
			if (startBoundColor[18] > 1) {
				startBoundColor[18] = 1;
				startBoundColorAdd = false;
			}
		} else {
			startBoundColor[18] -= 0.05f;
			if (startBoundColor[18] < 0.3f) {
				startBoundColor[18] = 0.3f;
				startBoundColorAdd = true;
			}
		}
		cmx.set(startBoundColor);
		// The filter is applied only around bStart and cleared right after; otherwise every later
		// button would be drawn with the faded alpha.
		p.setColorFilter(new ColorMatrixColorFilter(cmx));
		bStart.onDraw(c, p);
		p.setColorFilter(null);

		// Exactly one of the two endless-mode buttons is drawn, chosen by Game.noEndModel;
		// onTouchEvent() makes the same choice.
		if (Game.noEndModel) {
			bNoEnd.onDraw(c, p);
		} else {
			bNoEndGray.onDraw(c, p);
		}
		bHelp.onDraw(c, p);
		bAbout.onDraw(c, p);
		bSetting.onDraw(c, p);
		bShangCheng.onDraw(c, p);
		bExit.onDraw(c, p);
		bVip.onDraw(c, p);
		bMoreGame.onDraw(c, p);
		// Drawn last so these overlays appear above every button.
		Trip.onDrawAll(c, p);
	}

	public void showLoad(Canvas c, Paint p, int n, int total) {
		// The base frame draws the loading progress first, then the game draws its own over it.
		super.showLoad(c, p, n, total);
		LiteShowActivity.activity.game.showLoad(c, p, n, total);
	}

	public boolean onTouchEvent(MotionEvent e) {
		// While loading, touches are ignored but still reported as handled.
		if (!isLoading) {
			int action = e.getAction() & MotionEvent.ACTION_MASK;

			if (askExit) {
				bAnNiuShi.onTouchEvent(e);
				bAnNiuFou.onTouchEvent(e);
				return true;
			}

			// Guards against touches that arrive before load() has created the buttons.
			if (bStart == null)
				return true;
			bStart.onTouchEvent(e);
			// Routes the touch to the same endless-mode button that paint() shows, so the hidden
			// one cannot react.
			if (Game.noEndModel) {
				bNoEnd.onTouchEvent(e);
			} else {
				bNoEndGray.onTouchEvent(e);
			}
			bHelp.onTouchEvent(e);
			bAbout.onTouchEvent(e);
			bSetting.onTouchEvent(e);
			bShangCheng.onTouchEvent(e);
			bExit.onTouchEvent(e);
			bVip.onTouchEvent(e);
			bMoreGame.onTouchEvent(e);
		}
		return true;
	}

	@Override
	public void clicked(String script) {
	}

	@Override
	public void moved(String script) {
	}

	@Override
	public void released(String script) {
		Log.v(null, "menu script = " + script);
		// Campaign start clears Game.isNoEnd before the level-select frame is set.
		if (script.equals(STARTGAME)) {
			Game.isNoEnd = false;
			LiteShowActivity.activity.game.setFrame(Game.FRAME_LEVELSELECT, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
			game.sound.startPool(20);
		} else if (script.equals(NOENDMODLE)) {
			// Endless mode opens the map only when Game.noEndModel is set; otherwise the player
			// only sees a toast, and the frame does not change.
			if (Game.noEndModel) {
				Game.isNoEnd = true;
				((LiteShowActivity) activity).game.setFrame(Game.FRAME_MAP, true);
				((LiteShowActivity) activity).game.setState(1, 10, true, true);
			} else {
				Toast toast = Toast.makeText(activity, "模式尚未开启!", Toast.LENGTH_SHORT);
				toast.show();
			}

			// This sound plays in both cases, including when the mode is locked.
			game.sound.startPool(20);
		} else if (script.equals(SETTING)) {
			LiteShowActivity.activity.game.setFrame(Game.FRAME_SETTING, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
		} else if (script.equals(SHELP)) {
			LiteShowActivity.activity.game.setFrame(Game.FRAME_HELP, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
		} else if (script.equals(SABOUT)) {
			LiteShowActivity.activity.game.setFrame(Game.FRAME_ABOUT, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
		} else if (script.equals(SEXIT)) {
			askExit = true;
		} else if (script.equals("anniushi")) {
			askExit = false;
		} else if (script.equals("anniufou")) {
			askExit = false;
		} else if (script.equals("cha")) {
			// no action
		} else if (script.equals(SHANGCHENG)) {
			// These Base flags are set before the base frame is switched to, so that frame sees
			// them when it starts.
			Base.noStar = true;
			Base.inZhiYuan = true;
			LiteShowActivity.activity.game.setFrame(Game.FRAME_BASE, true);
			LiteShowActivity.activity.game.setState(3, 1, true, true);
		} else if (script.equals("bExit")) {
			LiteShowActivity.activity.game.jniExit();
		} else if (script.equals("bMoreGame")) {
			LiteShowActivity.activity.game.moreGame();
		} else if (script.equals(VIP)) {
			// no action
		}
		// Runs after every branch, including unmatched scripts, so each release plays sound 7; the
		// start and endless branches play sound 20 just before it.
		game.sound.startPool(7);
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// Every key is reported as handled, so key presses never pass on from this frame.
		return true;
	}

	@Override
	public void release() {
		super.release();
		// Each slot is cleared, then the array itself, so this is safe to call when load() never
		// ran or release already happened.
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null)
					img[i] = null;
			}
			img = null;
		}
		// Pauses the music started in load().
		game.sound.pause();
	}

	/**
	 * True until the first stage-0 load clears it; being static, it survives new Menu instances.
	 */
	public static boolean fst=true;
}

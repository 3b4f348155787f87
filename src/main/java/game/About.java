/*
 * Shows the about screen. load(0) reads six bitmaps, a UTF-8 text asset held in a paged StringBox,
 * and a back LButton, and paint draws them with two arrows. onTouchEvent scales each touch into
 * design coordinates, turns the page when an arrow is pressed and shifts that arrow outward until
 * the finger lifts on it, then hands the event to the back button. Releasing that button, reported
 * through released, returns the game to the menu frame. load(0) must run before paint or touch,
 * since both read img, about and bFanHui.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qy.qiangtan.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.StringBox;

/**
 * <b>关于界面</b>
 */
public class About extends Frame implements LButtonListener {

	/* 背景 */
	public static final short IMG_BG = 0;
	/* 标题 */
	public static final short IMG_TITLE = 1;
	/* 返回按钮 */
	public static final short IMG_FANHUI0 = 2, IMG_FANHUI1 = 3;
	/* 左右箭头 */
	public static final short IMG_YOUJIANTOU = 4, IMG_ZUOJIANTOU = 5;

	/* 图片 */
	private Bitmap img[];

	/* 关于内容 */
	private StringBox about;
	/* 返回 */
	private LButton bFanHui;

	/* 左右箭头偏移 */
	private short zuoJianTouOffset, youJianTouOffset;

	/**
	 * Design pixels an arrow shifts while pressed: the left arrow moves by minus this and the
	 * right one by plus this.
	 */
	private final short jianTouOffset = 10;

	// 将左右箭头位置定义为常量
	private final short zuoJianTouX = 0;
	/**
	 * These positions are also the origins of the arrows' hit boxes in onTouchEvent, so moving an
	 * arrow here moves where it can be pressed.
	 */
	private final short zuoJianTouY = 196;
	private final short youJianTouX = 712;
	private final short youJianTouY = 196;

	public About(Activity activity) {
		super(activity);
	}

	@Override
	public void load(int data) {

		// Only data 0 loads anything; any other value leaves every field unset.
		switch (data) {

		case 0:

			// The order must match the IMG_ constants: 2 and 3 are the back button's two images, 4
			// is the right arrow and 5 the left.
			String imgName[] = { "menu/helpNabout/bg.png", "menu/helpNabout/titleabout.png", "ui/fanhui0.png", "ui/fanhui1.png", "menu/levelselect/youjiantou.png", "menu/levelselect/zuojiantou.png" };
			img = new Bitmap[imgName.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(imgName[i]);
			}

			// 读取about.txt
			try {
				// If reading or decoding throws, the stack trace is printed and about stays unset.
				String tmpABout = new String(Share.getAssetsData("menu/helpNabout/about.txt"), "UTF-8");

				Paint textPaint = new Paint();
				textPaint.setTextSize(25);

				about = new StringBox(tmpABout, 116, 109, 565, 261, textPaint);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 返回按钮
			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 754, 430, "bFanHui");
			bFanHui.setListener(this);
			break;
		}
	}

	@Override
	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		Share.drawBitmap(c, img[IMG_TITLE], 397, 57, 18, p);

		// The shared paint gets the text size only for the text, and reset clears it before the
		// arrows and button are drawn.
		p.setTextSize(25);
		about.paint(c, p);

		p.reset();

		// 左右箭头
		Share.drawBitmap(c, img[IMG_ZUOJIANTOU], zuoJianTouX + zuoJianTouOffset, zuoJianTouY, 9, p);
		Share.drawBitmap(c, img[IMG_YOUJIANTOU], youJianTouX + youJianTouOffset, youJianTouY, 9, p);

		bFanHui.onDraw(c, p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are scaled into design space; with WIDTH 800 and RW 1600, say, a touch
		// at x 1440 becomes 720.
		float x = event.getX() * Share.WIDTH / Share.RW;
		float y = event.getY() * Share.HEIGHT / Share.RH;
		// The whole action value is compared, so pointer actions that carry an index in their high
		// bits match no case here and only reach the back button.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 左箭头
			if (x >= zuoJianTouX && y >= zuoJianTouY && x <= zuoJianTouX + img[IMG_ZUOJIANTOU].getWidth() && y <= zuoJianTouY + img[IMG_ZUOJIANTOU].getHeight()) {

				zuoJianTouOffset = -jianTouOffset;

				about.prevPage();
			}
			// 右箭头
			else if (x >= youJianTouX && y >= youJianTouY && x <= youJianTouX + img[IMG_YOUJIANTOU].getWidth() && y <= youJianTouY + img[IMG_YOUJIANTOU].getHeight()) {

				youJianTouOffset = jianTouOffset;

				about.nextPage();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// An arrow's offset is cleared only when the finger lifts inside that same arrow's
			// box; lifting elsewhere leaves it shifted.
			if (x >= zuoJianTouX && y >= zuoJianTouY && x <= zuoJianTouX + img[IMG_ZUOJIANTOU].getWidth() && y <= zuoJianTouY + img[IMG_ZUOJIANTOU].getHeight()) {
				zuoJianTouOffset = 0;
			} else if (x >= youJianTouX && y >= youJianTouY && x <= youJianTouX + img[IMG_YOUJIANTOU].getWidth() && y <= youJianTouY + img[IMG_YOUJIANTOU].getHeight()) {
				youJianTouOffset = 0;
			}

			break;
		}

		// The back button sees every event after the arrow handling, and the frame reports every
		// touch as consumed.
		bFanHui.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void release() {
		super.release();
		if (img != null)
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null)
					img[i] = null;
			}
		img = null;
		// After this the screen needs load(0) again before it can paint or take touches.
		about = null;
	}

	@Override
	public void clicked(String name) {
	}

	@Override
	public void moved(String name) {
	}

	@Override
	public void released(String name) {
		// Releasing the back button switches game to frame 1 and state (0, 1).
		if (name.equals("bFanHui")) {
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_MENU, true);
			((LiteShowActivity) activity).game.setState(0, 1, true, true);

		}
	}
}

/*
 * Shows a selection screen with four choice buttons and a back button. load(0) creates the bitmaps
 * and buttons, paint draws the background and then each button, and onTouchEvent hands every touch
 * to all five buttons. The buttons call back into released with their name. A choice is stored in
 * the static wuJinSelect and the game switches to the base frame; the back button returns to the
 * mode-select frame.
 */
package game;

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

public class WuJinLevelSelect extends Frame implements LButtonListener {
	/**
	 * Indices into img; they must match the order of the uri list in load.
	 */
	public static final short IMG_BG = 0;
	public static final short IMG_FANHUI0 = 1;
	public static final short IMG_FANHUI1 = 2;
	public static final short IMG_XUEYUAN0 = 3;
	public static final short IMG_XUEYUAN1 = 4;
	public static final short IMG_MILIN0 = 5;
	public static final short IMG_MILIN1 = 6;
	public static final short IMG_SHUIGANG0 = 7;
	public static final short IMG_SHUIGANG1 = 8;
	public static final short IMG_HAIGANG0 = 9;
	public static final short IMG_HAIGANG1 = 10;
	
	private Bitmap[] img;
	/**
	 * Static, so the value stays readable after this frame is released; it is -1 until a choice is
	 * made.
	 */
	public static int wuJinSelect = -1;
	
	private LButton bFanHui;
	private LButton bXueYuan;
	private LButton bMiLin;
	private LButton bShuiGang;
	private LButton bHaiGang;
	
	public WuJinLevelSelect(LiteShowActivity activity){
		super(activity);
	}
	
	/**
	 * Press and drag do nothing; only release triggers an action.
	 */
	@Override
	public void clicked(String name) {
		
	}
	
	@Override
	public void moved(String name) {
		
	}
	
	@Override
	public void released(String name) {
		// Matches on the name given to each LButton in load, so renaming a button there needs the
		// same string here.
		if (name.equals("bFanHui")) {
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_MODESELECT, true);
			((LiteShowActivity) activity).game.setState(0, 1, true, true);
		} else if (name.equals("bShuiGang")) {
			// Stored codes: bMiLin 0, bHaiGang 1, bShuiGang 2, bXueYuan 3; they do not follow the
			// order in which load creates the buttons.
			wuJinSelect = 2;
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_BASE, true);
			((LiteShowActivity) activity).game.setState(0, 1, true, true);
		} else if (name.equals("bMiLin")) {
			wuJinSelect = 0;
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_BASE, true);
			((LiteShowActivity) activity).game.setState(0, 1, true, true);
		} else if (name.equals("bXueYuan")) {
			wuJinSelect = 3;
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_BASE, true);
			((LiteShowActivity) activity).game.setState(0, 1, true, true);
		} else if (name.equals("bHaiGang")) {
			wuJinSelect = 1;
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_BASE, true);
			((LiteShowActivity) activity).game.setState(0, 1, true, true);
		}	
	}
	
	@Override
	public void load(int loadID) {
		switch(loadID) {
		// Only load ID 0 does any work; other IDs leave img and the buttons unset.
		case 0: {
			String[] uri = new String[] {
				"menu/levelselect/bg.jpg",
				"ui/fanhui0.jpg",
				"ui/fanhui1.jpg",
				"menu/levelselect/wujin/bailuxueyuan0.jpg",
				"menu/levelselect/wujin/bailuxueyuan1.jpg",
				"menu/levelselect/wujin/milin0.jpg",
				"menu/levelselect/wujin/milin1.jpg",
				"menu/levelselect/wujin/shuigang0.jpg",
				"menu/levelselect/wujin/shuigang1.jpg",
				"menu/levelselect/wujin/haigang0.jpg",
				"menu/levelselect/wujin/haigang1.jpg",
			};
			img = new Bitmap[uri.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(uri[i]);
			}
			// Each button gets its two images and a fixed screen position; the last argument is
			// the name that released receives.
			bXueYuan = new LButton(img[IMG_XUEYUAN0], img[IMG_XUEYUAN1], 241, 343, "bXueYuan");
			bXueYuan.setListener(this);
			bMiLin = new LButton(img[IMG_MILIN0], img[IMG_MILIN1], 558, 178, "bMiLin");
			bMiLin.setListener(this);
			bShuiGang = new LButton(img[IMG_SHUIGANG0], img[IMG_SHUIGANG1], 241, 179, "bShuiGang");
			bShuiGang.setListener(this);
			bHaiGang = new LButton(img[IMG_HAIGANG0], img[IMG_HAIGANG1], 558, 343, "bHaiGang");
			bHaiGang.setListener(this);
			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 754, 430, "bFanHui");
			bFanHui.setListener(this);
			break;
		}
		}
	}
	
	@Override
	public void paint(Canvas c, Paint p) {
		// The background is drawn first so the buttons appear over it. paint assumes load(0) has
		// run, since the buttons are null before it.
		Share.drawBitmap(c, img[IMG_BG], 0, 0,
				9, p);
		bXueYuan.onDraw(c, p);
		bMiLin.onDraw(c, p);
		bShuiGang.onDraw(c, p);
		bHaiGang.onDraw(c, p);
		bFanHui. onDraw(c, p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every button sees every touch, so each one decides for itself whether the event hits it.
		bXueYuan.onTouchEvent(e);
		bMiLin.onTouchEvent(e);
		bShuiGang.onTouchEvent(e);
		bHaiGang.onTouchEvent(e);
		bFanHui.onTouchEvent(e);
		// Returns true to consume every touch, whether or not a button was hit.
		return true;
	}	
  
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// Keys are not handled here.
		return false;
	}

	@Override
	public void release() {
		super.release();
		// The null check allows release to be called before load(0) or a second time.
		if (img != null) {
			for(int i = 0; i < img.length; i++){
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
		
	}

}

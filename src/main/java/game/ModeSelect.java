/*
 * Shows a mode-selection screen with a campaign button, an endless-mode button and a back button.
 * At stage 0, load() reads seven images into an array indexed by the IMG_ constants and builds the
 * three buttons with this frame as their listener. paint() draws the background and then the
 * buttons, and onTouchEvent() passes each touch to all three. released() turns the button's script
 * string into a frame change or, for the endless-mode button, only a toast.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qy.qiangtan.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;

public class ModeSelect extends Frame implements LButtonListener{

	public static final short IMG_BG=0;
	public static final short IMG_ZHANYI0=1;
	public static final short IMG_ZHANYI1=2;
	public static final short IMG_WUXIAN0=3;
	public static final short IMG_WUXIAN1=4;
	public static final short IMG_FANHUI0=5;
	public static final short IMG_FANHUI1=6;
	private Bitmap[] img;
	
	private LButton bZhanYi;
	private LButton bWuXian;
	private LButton bFanHui;
	
	public ModeSelect(Activity r) {
		super(r);
	}

	@Override
	public void load(int loadingState) {
		if(loadingState==0){
			// The order of these paths must match the IMG_ constants above.
			String[] imgName = {
				"menu/modeselect/bg.jpg",//0
				"menu/modeselect/zhanyi0.jpg",//1
				"menu/modeselect/zhanyi1.jpg",//2
				"menu/modeselect/wuxian0.jpg",//3
				"menu/modeselect/wuxian1.jpg",//4
				"menu/modeselect/fanhui0.png",//5
				"menu/modeselect/fanhui1.png",//6
			};
			
			img=new Bitmap[imgName.length];
			for(int i=0;i<img.length;i++){
				img[i]=Share.createBitmap(imgName[i]);
			}
			
			// The script strings given here are the literals that released() compares against.
			bFanHui=new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 402,441, "bFanHui");
			bFanHui.setListener(this);
			bZhanYi=new LButton(img[IMG_ZHANYI0], img[IMG_ZHANYI1], 185,260, "bZhanYi");
			bZhanYi.setListener(this);
			bWuXian=new LButton(img[IMG_WUXIAN0], img[IMG_WUXIAN1], 616,211, "bWuXian");
			bWuXian.setListener(this);
		}
	}
	
	@Override
	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		bFanHui.onDraw(c, p);
		bZhanYi.onDraw(c, p);
		bWuXian.onDraw(c, p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		bZhanYi.onTouchEvent(e);
		bWuXian.onTouchEvent(e);
		bFanHui.onTouchEvent(e);
		return true;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// Returns false, so key events are not consumed here, whereas Menu reports every key as
		// handled.
		return false;
	}

	@Override
	public void clicked(String script) {
	}

	@Override
	public void moved(String script) {
	}

	@Override
	public void released(String script) {
		// Back and campaign both call setState(0, 1, true, true) and differ only in which frame
		// they set.
		if(script.equals("bFanHui")){
			((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU, true);
			((LiteShowActivity)activity).game.setState(0
					, 1, true, true);
		}else if(script.equals("bZhanYi")){
			((LiteShowActivity)activity).game.setFrame(Game.FRAME_LEVELSELECT, true);
			((LiteShowActivity)activity).game.setState(0
					, 1, true, true);
		}else if(script.equals("bWuXian")){
			// The endless-mode button never changes frame; it only shows this message.
			Toast toast=Toast.makeText(activity, "无限模式尚未开启!", Toast.LENGTH_SHORT);
		toast.show();
		}
	}

	@Override
	public void release() {
		super.release();
		// Clears each slot and then the array, so repeated calls do nothing.
		if(img!=null){
			for(int i=0;i<img.length;i++){
				if (img[i] != null)
					img[i] = null;
			}
			img=null;
		}
	}
}

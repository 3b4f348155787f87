/*
 * Lets the player pick one of 40 levels, shown ten per page in two rows of five. Unlock and star
 * state sit in the static levelsStar array. Constructing the screen resets that array to only the
 * first level unlocked, and load(0) then restores it from preferences when a saved copy exists.
 * paint draws the page that starts at currentStart. onTouchEvent turns a swipe of more than 30 px
 * or an arrow tap into a page change, and a tap on an unlocked cell into a level choice. For later
 * levels without a purchase, a choice only sets billing fields instead of opening the base frame.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class LevelSelect extends Frame implements LButtonListener {
	/**
	 * Zero-based index of the last chosen level, set when an unlocked cell is tapped.
	 */
	public static int lvSelect;
	private Bitmap img[];
	public static final short IMG_BG = 0;
	public static final short IMG_JIESUO = 1;
	public static final short IMG_SHUZI = 2;
	public static final short IMG_TIELIAN = 3;
	public static final short IMG_WEIJIESUO = 4;

	public static final short IMG_YOUJIANTOU = 5;
	public static final short IMG_ZUOJIANTOU = 6;

	public static final short IMG_FANHUI0 = 7;
	public static final short IMG_FANHUI1 = 8;
	public static final short IMG_XUANZHONG = 9;

	public static final short IMG_XINGZUO = 10;
	public static final short IMG_XINGZHONG = 11;
	public static final short IMG_XINGYOU = 12;

	private short levelOneLine = 5;//each line
	private short levelOnScreen = 10;//totalLevelNumber in one page

	private short youJianTouOffset;
	private short zuoJianTouOffset;
	private final short jianTouOffset = 10;
	private final short zuoJianTouX = 0;
	private final short zuoJianTouY = 196;
	private final short youJianTouX = 712;
	private final short youJianTouY = 196;

	private float touchDownX;
	private float touchLength;
	private LButton bFanHui;

	/*
	 * -1 can not select 
	 * 0 can select
	 * 1 one star
	 * 2 two star 
	 * ....
	 */
	public final static short totalLevelNumber = 40;
	/**
	 * Static, so every instance shares this state and it outlives release(). It is indexed by
	 * zero-based level.
	 */
	public static int[] levelsStar = new int[totalLevelNumber];
	
	
	
	public LevelSelect(Activity activity) {
		super(activity);
		// -1 means no level is highlighted yet.
		selectedMark = -1;
		for (int i = 0; i < levelsStar.length; i++) {
			levelsStar[i] = -1;
		}
		levelsStar[0] = 0;			
	}

	@Override
	public void load(int state) {
		if (state==0) {
			loadGame();
			String[] imgName = { 
					"menu/levelselect/bg.jpg",
					"menu/levelselect/jiesuo.png",
					"menu/levelselect/shuzi.png",
					"menu/levelselect/tielian.png",
					"menu/levelselect/weijiesuo.png",
					"menu/levelselect/youjiantou.png",
					"menu/levelselect/zuojiantou.png",
					"ui/fanhui0.png",
					"ui/fanhui1.png",
					"menu/levelselect/xuanzhong.png",
					"menu/levelselect/1.png",
					"menu/levelselect/2.png",
					"menu/levelselect/3.png" };
			img = new Bitmap[imgName.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(imgName[i]);
			}

			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 754,
					430, "bFanHui");
			bFanHui.setListener(this);
		}
	}

	@Override
	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		float xOffset = 133;
		float yOffset = 167;
		float xSpace = 135;
		float ySpace = 145;
		short index = 0;

		// index counts page slots 0 to 9, placed at 133 + (index%5)×135 across and 167 +
		// (index/5)×145 down. Slot 7 is column 2, row 1, drawn at (403, 312). The last page stops
		// at level 40.
		for (int i = currentStart; i < currentStart+levelOnScreen
				&& i<totalLevelNumber; i++) {
			if (levelsStar[i] == -1) {
				Share.drawBitmap(c, img[IMG_WEIJIESUO], xOffset+index%levelOneLine*xSpace,
						yOffset+index/levelOneLine*ySpace, 
						18, p);
			} else {				
				// The highlight is drawn first so the unlocked frame sits on top of it.
				if(i == selectedMark){
					Share.drawBitmap(c, img[IMG_XUANZHONG], xOffset+index%levelOneLine*xSpace,
							yOffset+index/levelOneLine*ySpace, 
							18, p);
				}
				Share.drawBitmap(c, img[IMG_JIESUO], xOffset+index%levelOneLine*xSpace,
						yOffset+index/levelOneLine*ySpace, 
						18, p);
				// j=0 draws nothing, so a value of n draws the first n of the left, middle and
				// right stars. A value of 0 draws none, and values above 3 still draw three.
				for (int j = 0; j < 4; j++) {
					if(j <= levelsStar[i]){							
						if(j==1){
							Share.drawBitmap(c, img[IMG_XINGZUO], 
									index%levelOneLine*xSpace+xOffset-52,
									4+index/levelOneLine*ySpace+yOffset, 
									9, p);
						}else if(j==2){
							Share.drawBitmap(c, img[IMG_XINGZHONG], 
									index%levelOneLine*xSpace+xOffset-13,
									15+index/levelOneLine*ySpace+yOffset, 
									9, p);
						}else if(j==3){
							Share.drawBitmap(c, img[IMG_XINGYOU], 
									index%levelOneLine*xSpace+xOffset+25,
									4+index/levelOneLine*ySpace+yOffset, 
									9, p);
						}
					}
				}
			} 
			
			String string;
			// Level labels are 1-based and zero-padded to two digits: index 4 shows "05", drawn 18
			// px above the slot position.
			if(i+1<10){
				string = "0"+Integer.toString(i + 1);
			}else{
				string = Integer.toString(i + 1);
			}			 
			
			Share.drawNum(c, img[IMG_SHUZI], string, xOffset+index%levelOneLine*xSpace, 
					yOffset + index/levelOneLine*ySpace-18, 
					18, p);
			index++;
		}
		Share.drawBitmap(c, img[IMG_ZUOJIANTOU], zuoJianTouX + zuoJianTouOffset,
				zuoJianTouY, 9, p);
		Share.drawBitmap(c, img[IMG_YOUJIANTOU], youJianTouX + youJianTouOffset,
				youJianTouY, 9, p);
		bFanHui.onDraw(c, p);
	}

	private void drawLine(Canvas c, Paint p,
			Bitmap bitmap, 
			float x1, float y1, float x2, float y2) {
		float bLength = bitmap.getHeight();	
		
		float minX = Math.min(x1, x2);
		float minY = Math.min(y1, y2);
		float maxX = 0;
		float maxY = 0;
		
		if(x1 != x2){
			maxX = Math.max(x1, x2);
		}else{
			maxX = minX + bitmap.getWidth();
		}
		if(x1 != x2){
			maxY = minY + bitmap.getWidth();
		}else{
			maxY = Math.max(y1, y2);
		}
		
		//draw line rect
		float width = maxX - minX;
		float height = maxY - minY;
		
		c.save();
		c.clipRect(minX, minY, maxX, maxY);		
		
		double wholeLength = Math.sqrt(width*width+height*height);
		
		for (int i = 0; i < wholeLength/bLength+1.0; i++) {
			Matrix m = new Matrix();
			if(x1 != x2){
				m.postTranslate(i*bLength+minX, minY);		
				m.postRotate(90, i*bLength+minX, minY);
				Share.drawBitmap(c, bitmap, m, p);
			}else{
				Share.drawBitmap(c, bitmap, minX, minY+i*bLength, 
						9, p);				
			}
		}
		c.restore();
		
	}

	private int selectedMark;//刚刚被选择的关卡
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float tx = event.getX() * Share.WIDTH / Share.RW;
		float ty = event.getY() * Share.HEIGHT / Share.RH;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The press position is kept so the release can tell a swipe from a tap.
			touchDownX = tx;
			if (tx >= zuoJianTouX&& ty >= zuoJianTouY
					&& tx <= img[IMG_ZUOJIANTOU].getWidth() + zuoJianTouX
					&& ty <= img[IMG_ZUOJIANTOU].getHeight() + zuoJianTouY) {
				zuoJianTouOffset = -jianTouOffset;
			} 
			else if (tx >= youJianTouX && ty >= youJianTouY
					&& tx <= img[IMG_YOUJIANTOU].getWidth() + youJianTouX
					&& ty <= img[IMG_YOUJIANTOU].getHeight() + youJianTouY) {
				youJianTouOffset = jianTouOffset;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// A positive length is a rightward drag, which goes back a page. currentStart stays
			// within 0..30 in steps of 10, one step per page of ten.
			touchLength = tx - touchDownX;
			touchDownX = 0;
			// Any release, on an arrow or not, lifts both arrows.
			zuoJianTouOffset = youJianTouOffset = 0;
			
			if (touchLength>30.0f) {				
				if(currentStart>0){
					currentStart -= 10;
				}		
			}else if(touchLength<-30.0f){
				if(currentStart<30){
					currentStart += 10;
				}
			}else{
				if (tx >= zuoJianTouX && ty >= zuoJianTouY
						&& tx <= img[IMG_ZUOJIANTOU].getWidth() + zuoJianTouX
						&& ty <= img[IMG_ZUOJIANTOU].getHeight() + zuoJianTouY) {
					zuoJianTouOffset = 0;
					if(currentStart>0){
						currentStart -= 10;
					}						
				}else if (tx >= youJianTouX && ty >= youJianTouY
						&& tx <= img[IMG_YOUJIANTOU].getWidth() + youJianTouX
						&& ty <= img[IMG_YOUJIANTOU].getHeight() + youJianTouY) {
					youJianTouOffset = 0;
					if(currentStart<30){
						currentStart += 10;
					}					
				}else{			
					// Tap cells are the size of the unlocked-frame bitmap, offset so the first
					// cell is centred on (133, 167). Later cells step by that bitmap size, not by
					// the drawing spacing.
					float xSpace = img[IMG_JIESUO].getWidth();
					float ySpace = img[IMG_JIESUO].getHeight();
					
					float txOffset = 133 - xSpace / 2;
					float tyOffset = 167 - ySpace / 2;

					int index = 0;
					for (int i = currentStart; i < currentStart + levelOnScreen
							&& i < totalLevelNumber; i++) {
						if (tx >= txOffset+index%levelOneLine*xSpace 
								&& tx <= xSpace+txOffset+index%levelOneLine*xSpace
								&& ty >= tyOffset+index/levelOneLine*ySpace
								&& ty <= ySpace+tyOffset+index/levelOneLine*ySpace) {							
							// Only levels with a value of 0 or more can be chosen. A locked level
							// shows a short "not yet open" toast, and the scan continues.
							if(levelsStar[i] > -1){
								if(selectedMark != currentStart+index){
									selectedMark = currentStart+index;
								}															
								lvSelect = currentStart+index;
								
								// From the fifth level on (index above 3), if Game.buyNum[0] is 0,
								// the screen stays and only zeroes the billing index and
								// description.
								if(lvSelect>3 && Game.buyNum[0]==0){
									Game.billIndex = 0;
									Game.billDes = 0;
								}else{
									((LiteShowActivity) activity).game
									.setFrame(Game.FRAME_BASE, true);
									((LiteShowActivity) activity).game
											.setState(0, 1, true, true);
								}
								Log.v(null, "i+currentStart="+(currentStart+index));
								// Returning here keeps this release away from the back button.
								return true;
							}else{
								Toast.makeText(activity, "关卡尚未开启!",
										Toast.LENGTH_SHORT).show();
							}		
						}
						index++;
					}
				}
			}
		}

		// The back button receives every event that did not choose a level.
		bFanHui.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
	/**
	 * Index of the first level on the visible page. It starts at 0 and changes here only in steps
	 * of 10.
	 */
	public short currentStart;
	
	@Override
	public void clicked(String key){

	}
	@Override
	public void moved(String key){
		
	}
	@Override
	public void released(String key){
		if(key.equals("bFanHui")){
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_MENU, true);
			((LiteShowActivity) activity).game
			.setState(0, 1, true, true);
		}
	}
	
	@Override
	public void release() {
		super.release();
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
	}
	
	public static void saveGame(){		
		// Share stores the array under the "levelsStar" name. loadGame treats the key
		// "levelsStar0" as the sign that a saved copy exists.
		Share.saveIntArray("levelsStar", levelsStar);	
	}
	
	public static void loadGame(){
		if(Share.sharedP.contains("levelsStar0")){
			Share.loadIntArray("levelsStar", levelsStar);			
		}
	}

}

/*
 * Shows a help screen with a background, a title, paging arrows, a back button and paged help text
 * read from an asset. load(0) must run before paint or touch handling, because it creates the
 * bitmaps, the text box and the button those use. Pressing an arrow turns the page at once and
 * shifts that arrow 10 px outward until release. Every touch is also passed to the back button,
 * whose release returns to the menu.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qy.qiangtan.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.StringBox;

public class Help extends Frame implements LButtonListener{
		private Bitmap img[];
		public static final short IMG_BG = 0;
		public static final short IMG_TITLE = 1;
		public static final short IMG_FANHUI0 = 2;
		public static final short IMG_FANHUI1 = 3;
		
		public static final short IMG_YOUJIANTOU = 4;
		public static final short IMG_ZUOJIANTOU = 5;
		
		private short youJianTouOffset;
		private short zuoJianTouOffset;
		private final short jianTouOffset = 10;
		private final short zuoJianTouX = 0;
		private final short zuoJianTouY = 196;
		private final short youJianTouX = 712;
		private final short youJianTouY = 196;
		
		private StringBox help;
		
		private LButton bFanHui;
				
		public Help(Activity activity) {
			super(activity);
		}

		@Override
		public void load(int state) {
			if (state==0) {
				String[] imgName = {
					"menu/helpNabout/bg.png",
					"menu/helpNabout/title.png",
					"ui/fanhui0.png",
					"ui/fanhui1.png",
					"menu/levelselect/youjiantou.png",
					"menu/levelselect/zuojiantou.png",
									
				};
				img = new Bitmap[imgName.length];
				for (int i = 0; i < img.length; i++) {
					img[i] = Share.createBitmap(imgName[i]);
				}
				
				try {
					// The asset bytes are decoded as UTF-8. If reading or decoding throws, the
					// stack trace is printed and help stays null.
					String str = 
						new String(Share.getAssetsData("menu/helpNabout/help.txt"),"UTF-8");
					Paint p = new Paint();
					p.setTextSize(25);
					help = new StringBox(str, 116, 109, 565, 261, p);
				} catch (Exception e) {
					e.printStackTrace();
				}
				bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 754, 430, "bFanHui");
				bFanHui.setListener(this);	
			}
		}
		

		@Override
		public void paint(Canvas c, Paint p) {
			Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
			Share.drawBitmap(c, img[IMG_TITLE], 397, 57, 18, p);
			
			// The text size and serif typeface apply only to the help text. reset() clears them
			// before the arrows and button are drawn with the shared paint.
			p.setTextSize(25);
			p.setTypeface(Typeface.SERIF);
			help.paint(c, p);
			p.reset();
						
			Share.drawBitmap(c, img[IMG_ZUOJIANTOU], 
					zuoJianTouX+zuoJianTouOffset, zuoJianTouY, 9, p);
			Share.drawBitmap(c, img[IMG_YOUJIANTOU], 
					youJianTouX+youJianTouOffset, youJianTouY, 9, p);
						
			bFanHui.onDraw(c, p);			
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Converts raw touch coordinates from the real view size to the design size, so the
			// hit tests use the same space as drawing. If RW is twice WIDTH, a touch at x=1000
			// maps to 500.
			float tx = event.getX()*Share.WIDTH/Share.RW;
			float ty = event.getY()*Share.HEIGHT/Share.RH;	

			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// The hit box is the arrow bitmap's width and height measured from the fixed arrow
				// position, ignoring the current press offset.
				if(tx>=zuoJianTouX&&ty>=zuoJianTouY
						&&tx<=img[IMG_ZUOJIANTOU].getWidth()+zuoJianTouX
						&&ty<=img[IMG_ZUOJIANTOU].getHeight()+zuoJianTouY){
					zuoJianTouOffset = -jianTouOffset;
					help.prevPage();
				}else if(tx>=youJianTouX&&ty>=youJianTouY
						&&tx<=img[IMG_YOUJIANTOU].getWidth()+youJianTouX
						&&ty<=img[IMG_YOUJIANTOU].getHeight()+youJianTouY){
					youJianTouOffset = jianTouOffset;
					help.nextPage();
				}				
				break;
			case MotionEvent.ACTION_MOVE:			
				break;
			case MotionEvent.ACTION_UP:
				// Any release, on an arrow or not, lifts both arrows.
				zuoJianTouOffset = youJianTouOffset = 0;
				if(tx>=zuoJianTouX&&ty>=zuoJianTouY
						&&tx<=img[IMG_ZUOJIANTOU].getWidth()+zuoJianTouX
						&&ty<=img[IMG_ZUOJIANTOU].getHeight()+zuoJianTouY){
					zuoJianTouOffset = 0;								
				}else if(tx>=youJianTouX&&ty>=youJianTouY
						&&tx<=img[IMG_YOUJIANTOU].getWidth()+youJianTouX
						&&ty<=img[IMG_YOUJIANTOU].getHeight()+youJianTouY){
					youJianTouOffset = 0;
				}		
				break;
			}
			bFanHui.onTouchEvent(event);
			// Returning true claims every touch for this screen.
			return true;
		}

		@Override
		public boolean onKey(int keyCode, KeyEvent event) {
			return false;
		}
		
		@Override
		public void clicked(String key){
			
		}
		@Override
		public void moved(String key){
			
		}
		@Override
		public void released(String key){
			// The menu frame is set before setState is called, the same order LevelSelect and Logo
			// use.
			if(key.equals("bFanHui")){
				((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU, true);
				((LiteShowActivity)activity).game.setState(0, 1, true, true);
			}
		}
		@Override
		public void release(){
			// Bitmap slots are only set to null, not recycled. The back button is kept.
			super.release();
			if(img != null){
				for (int i = 0; i < img.length; i++) {
					if(img[i]!= null){
						img[i] = null;
					}
				}		
				
				img = null;
			}
			
			help = null;		
		}
}

/*
 * Shows splash logos, each on a full-screen fill in its own colour, and moves to the next logo
 * after each 2-second interval. After the last logo it sets end and switches to the menu frame.
 * The timer starts on the first paint, not on load, and paint itself drives every switch.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.qy.qiangtan.startup.LiteShowActivity;

import share.Share;

import show.Frame;

//each logo is shown for 2 seconds
public class Logo extends Frame{
	private LiteShowActivity liteActivity; 
	private Bitmap[] logo;
	private byte currentLogo;
	private long showTimes; 
	private boolean isDraw;
	public boolean end;
	
	private int[] color;
	private Paint paint;
	public final static String LogoKey = "Logo-Key";
	
	public Logo(LiteShowActivity activity, int[] c) {
		super(activity);
		this.color = c;
		liteActivity = activity;
	}

	@Override
	public void load(int state) {
		if (state==0) {
			logo = new Bitmap[1];
			logo[0] = Share.createBitmap("logo0.png");			
		}
	}

	@Override
	public void paint(Canvas c, Paint p) {
		if (currentLogo < logo.length) {
			// color must have at least as many entries as logo, because both are indexed by
			// currentLogo.
			p.setColor(color[currentLogo]);
			p.setStyle(Paint.Style.FILL);		
			c.drawRect(0, 0, Share.WIDTH, Share.HEIGHT, p);	
			p.reset();		
			Share.drawBitmap(c, logo[currentLogo], Share.WIDTH/2, Share.HEIGHT/2, 
					18, p);
		}
		
		if(!isDraw){
			isDraw = true;			
			showTimes = System.currentTimeMillis();
		}
		// The check is strictly greater than 2000 and runs only when paint is called, so a logo
		// stays at least two seconds.
		if(System.currentTimeMillis() - showTimes > 2000){			
			showTimes = System.currentTimeMillis();
			currentLogo++;			
			if(currentLogo>=logo.length){
				end = true;
				liteActivity.game.setFrame(Game.FRAME_MENU, true);
				liteActivity.game
				.setState(0, 1, true, true);
			}
		}
	}
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public void release(){
		logo = null;
		super.release();
	}
}

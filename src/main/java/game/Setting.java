/*
 * A settings screen whose static fields (axis inversion flags, sound switch, control type and the
 * lingMinDu percentage) are read elsewhere and persisted by saveGame and loadGame. load(0) must
 * run before paint or touch handling, because it creates the bitmaps and buttons both of them use.
 * Touches are scaled into design coordinates, and the slider, the two inversion markers and the
 * sound icon are hit-tested by hand before every button sees the same event. Button releases step
 * the slider, switch the control type or leave the screen.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qy.qiangtan.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;

public class Setting extends Frame implements LButtonListener{

	public static final short IMG_BG = 0;
	public static final short IMG_JIAN0 = 1;
	public static final short IMG_JIAN1 = 2;
	public static final short IMG_JIA0 = 3;
	public static final short IMG_JIA1 = 4;
	public static final short IMG_KAIQI = 5;
	public static final short IMG_YAOGAN0 = 6;
	public static final short IMG_YAOGAN1 = 7;
	public static final short IMG_GANYING0 = 8;
	public static final short IMG_GANYING1 = 9;
	public static final short IMG_GUANBI = 10;
	public static final short IMG_FANHUI0=11;
	public static final short IMG_FANHUI1=12;
	public static final short IMG_TIAO=13;
	public static final byte CT_YAOGAN=0;
	public static final byte CT_GANYING=1;
	
	public static final short IMG_KAIQI2=14;
	
	private Bitmap[] img;
	
	/**
	 * These are the centres of the two inversion markers; a touch-up within 30 units of one of
	 * them toggles that flag.
	 */
	private short xFanXiangX=307;
	private short xFanXiangY=254;
	
	private short yFanXiangX=610;
	private short yFanXiangY=254;
	
	/**
	 * Top-left of the slider bar. totalWidth is the bar image width and tiaoWidth is the filled
	 * part, and every slider change in this class sets lingMinDu to 100*tiaoWidth/totalWidth.
	 */
	private short tiaoX=292;
	private short tiaoY=182;
	private float totalWidth;
	private float tiaoWidth;
	
	/**
	 * Touch toggles these between 1 and -1, and paint shows the marker image only for -1.
	 */
	public static int xFanXiang=1;
	public static int yFanXiang=1;
	
	public static boolean openSound=true;
	
	public static int controlType=CT_YAOGAN;
	public static float lingMinDu=50;
	
	private LButton bJian;
	private LButton bJia;
	private LButton bYaoGan;
	private LButton bGanYing;
	
	private LButton bFanHui;
	
	
	public Setting(Activity activity) {
		super(activity);
	}
	
	@Override
	public void load(int id) {
		if(id==0)
		{
			String[] uri={
					"menu/setting/bg.jpg",
					"menu/setting/jian0.png",
					"menu/setting/jian1.png",
					"menu/setting/jia0.png",
					"menu/setting/jia1.png",
					"menu/setting/kaiqi.png",
					"menu/setting/yaogan0.png",
					"menu/setting/yaogan1.png",
					"menu/setting/ganying0.png",
					"menu/setting/ganying1.png",
					"menu/setting/yinyueguanbi.png",
					"ui/fanhui0.png",
					"ui/fanhui1.png",
					"menu/setting/tiao.png",
					"menu/setting/kaiqi2.png",
			};
			img=new Bitmap[uri.length];
			for(int i=0;i<img.length;i++)
			{
				img[i]=Share.createBitmap(uri[i]);
			}
			// The slider starts at the stored lingMinDu (50 in a new game or as loadGame read it).
			totalWidth=img[IMG_TIAO].getWidth();
			tiaoWidth=totalWidth*lingMinDu/100;
			lingMinDu=100*tiaoWidth/totalWidth;
			
			bJian=new LButton(img[IMG_JIAN0],img[IMG_JIAN1],258,192,"bJian");
			bJian.setListener(this);
			bJia=new LButton(img[IMG_JIA0],img[IMG_JIA1],597,192,"bJia");
			bJia.setListener(this);
			bYaoGan=new LButton(img[IMG_YAOGAN0],img[IMG_YAOGAN1],204,333,"bYaoGan");
			// LOCK buttons keep the image they show. released() clears only the other button's
			// index, so the starting indexes below must reflect the stored controlType.
			bYaoGan.setType(LButton.LOCK);
			bYaoGan.setListener(this);
			bGanYing=new LButton(img[IMG_GANYING0],img[IMG_GANYING1],569,333,"bGanYing");
			bGanYing.setType(LButton.LOCK);
			bGanYing.setListener(this);
			
			bFanHui=new LButton(img[IMG_FANHUI0],img[IMG_FANHUI1],754,430,"bFanHui");
			bFanHui.setListener(this);
			
			if(controlType==CT_YAOGAN)
			{
				bYaoGan.setShowIndex(1);
				bGanYing.setShowIndex(0);
			}
			else
			{
				bYaoGan.setShowIndex(0);
				bGanYing.setShowIndex(1);
			}
		}
	}
	
	@Override
	public void paint(Canvas canvas, Paint paint) {
		Share.drawBitmap(canvas, img[IMG_BG],0,0, 9, paint);
		
		canvas.save();
		// REPLACE clipping to the first tiaoWidth pixels shows only the filled part of the full
		// bar image, and save/restore keeps that clip off the buttons drawn next.
		canvas.clipRect(tiaoX, tiaoY,tiaoX+tiaoWidth,tiaoY+img[IMG_TIAO].getHeight(),Region.Op.REPLACE);
		Share.drawBitmap(canvas, img[IMG_TIAO],tiaoX,tiaoY, 9, paint);
		canvas.restore();
		
		bJian.onDraw(canvas, paint);
		bJia.onDraw(canvas, paint);
		bYaoGan.onDraw(canvas, paint);
		bGanYing.onDraw(canvas, paint);
		bFanHui.onDraw(canvas, paint);
		
		if(xFanXiang==-1)
		{
			Share.drawBitmap(canvas, img[IMG_KAIQI],xFanXiangX,xFanXiangY, 18, paint);
		}
		if(yFanXiang==-1)
		{
			Share.drawBitmap(canvas, img[IMG_KAIQI],yFanXiangX,yFanXiangY, 18, paint);
		}
		if(openSound==false)
		{
			Share.drawBitmap(canvas, img[IMG_GUANBI],55,424, 18, paint);
		}

		if(controlType==CT_GANYING)
		{
			Share.drawBitmap(canvas, img[IMG_KAIQI2],bGanYing.x,bGanYing.y, 18, paint);
		}
		else if(controlType==CT_YAOGAN)
		{
			Share.drawBitmap(canvas, img[IMG_KAIQI2],bYaoGan.x,bYaoGan.y, 18, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// This maps raw screen coordinates into the design space the fixed numbers below use; if
		// Share.WIDTH were 800 and Share.RW 1600, a touch at x=960 would map to 480.
		float x=e.getX()*Share.WIDTH/Share.RW;
		float y=e.getY()*Share.HEIGHT/Share.RH;
		if(e.getAction()==MotionEvent.ACTION_DOWN)
		{
			// The fill width is the distance from the bar's left edge: a touch at x=392 gives
			// tiaoWidth 100, which on a 200-wide bar makes lingMinDu 50.
			if(x>=tiaoX&&y>=173&&x<=561&&y<=211)
			{
				tiaoWidth=x-tiaoX;
				lingMinDu=(tiaoWidth*100)/totalWidth;
			}
		}
		else if(e.getAction()==MotionEvent.ACTION_MOVE)
		{
			if(x>=tiaoX&&y>=173&&x<=561&&y<=211)
			{
				tiaoWidth=x-tiaoX;
				lingMinDu=(tiaoWidth*100)/totalWidth;
			}
		}
		else if(e.getAction()==MotionEvent.ACTION_UP)
		{
			// The toggles fire only on release, and the else-if chain lets one touch-up change at
			// most one of the three settings.
			float checkValue=30;
			if((Math.abs(x-xFanXiangX)<checkValue)&&(Math.abs(y-xFanXiangY)<checkValue))
			{
				if(xFanXiang==1)
				{
					xFanXiang=-1;
				}
				else
				{
					xFanXiang=1;
				}
			}
			else if((Math.abs(x-yFanXiangX)<checkValue)&&(Math.abs(y-yFanXiangY)<checkValue))
			{
				if(yFanXiang==1)
				{
					yFanXiang=-1;
				}
				else
				{
					yFanXiang=1;
				}
			}
			else if(x>=19&&y>=390&&x<=91&&y<=461)
			{
				if(openSound)
				{
					openSound=false;
					// Turning sound off pauses playback at once; turning it on only sets the flag
					// here.
					LiteShowActivity.activity.game.sound.pause();
				}
				else
				{
					openSound=true;
				}
			}
		}
		
		// Every event also reaches all buttons after the manual checks, and returning true keeps
		// the whole gesture for this screen.
		bJian.onTouchEvent(e);
		bJia.onTouchEvent(e);
		bYaoGan.onTouchEvent(e);
		bGanYing.onTouchEvent(e);
		bFanHui.onTouchEvent(e);
		
		return true;
	}
	
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public void clicked(String name) {
		
	}

	@Override
	public void moved(String name) {
		
	}

	@Override
	public void released(String name) {
		if(name.equals("bJian"))
		{
			// Each minus press removes 10 units of fill, floored at 0.
			tiaoWidth-=10;
			if(tiaoWidth<0)
			{
				tiaoWidth=0;
			}
			lingMinDu=(tiaoWidth*100)/totalWidth;
		}
		else if(name.equals("bJia"))
		{
			// Each plus press adds 10 units, capped at the bar: at 195 of 200, plus gives 205,
			// which is clamped to 200, so lingMinDu becomes 100.
			tiaoWidth+=10;
			if(tiaoWidth>totalWidth)
			{
				tiaoWidth=totalWidth;
			}
			lingMinDu=(tiaoWidth*100)/totalWidth;
		}
		else if(name.equals("bYaoGan"))
		{
			// Clearing the other LOCK button's image leaves only one control type highlighted.
			controlType=CT_YAOGAN;
			bGanYing.setShowIndex(0);
		}
		else if(name.equals("bGanYing"))
		{
			controlType=CT_GANYING;
			bYaoGan.setShowIndex(0);
		}
		else if(name.equals("bFanHui"))
		{
			// Map.mapSetting decides where back leads: to the map frame when it is set, otherwise
			// to the main menu, each with its own state values.
			if(Map.mapSetting)
			{
				((LiteShowActivity)activity).game.setFrame(Game.FRAME_MAP, true);
				((LiteShowActivity)activity).game.setState(1, 10, true, true);
			}
			else
			{
				((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU, true);
				((LiteShowActivity)activity).game.setState(0, 1, true, true);
			}
		}
	}
	
	@Override
	public void release() {
		super.release();
		// Once these references are dropped, load(0) has to run again before this frame is
		// painted.
		if(img!=null)
		{
			for(int i=0;i<img.length;i++)
			{
				if(img[i]!=null)
				{
					img[i]=null;
				}
			}
			img=null;
		}

	}
	
	/**
	 * Each static setting is stored under its own key, and loadGame reads the same keys back.
	 */
	public static void saveGame()
	{
		Share.saveInt("xFanXiang", xFanXiang);
		Share.saveInt("yFanXiang", yFanXiang);
		Share.saveBoolean("openSound", openSound);
		Share.saveInt("controlType", controlType);
		Share.saveFloat("lingMinDu", lingMinDu);
	}
	public static void loadGame()
	{
		xFanXiang=Share.loadInt("xFanXiang");
		yFanXiang=Share.loadInt("yFanXiang");
		openSound=Share.loadBoolean("openSound");
		controlType=Share.loadInt("controlType");
		lingMinDu=Share.loadFloat("lingMinDu");
	}
}

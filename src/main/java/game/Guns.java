/*
 * Player weapon system for the shooting screen: three equipped slots, each mapped to one of ten
 * gun ids whose per-level stats live in static tables indexed as [gunId][level], with the level
 * read from haveGuns. initGuns builds the shared sprites once and then loads a slot's gun and
 * muzzle-flash animations. Each frame onDraw calls update, which uses the static fire flag to
 * start the gun animation, widen or narrow the crosshair and start automatic reloads. The
 * animation calls scripts with tag "fire" to spend ammo and launch bullets, and a horizontal swipe
 * in the touch area cycles slots.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;
import element.TouchMark;
import element.TouchMarkListener;

import java.util.LinkedList;

import share.Share;

import show.Camera;

import ui.Trip;

public class Guns implements LAnimationListener,TouchMarkListener
{
	public static final int totalGunNum = 10;
	public static final int G1 = 0;
	public static final int G2 = 1;
	public static final int G3 = 2;
	public static final int G4 = 3;
	public static final int G5 = 4;
	public static final int G6 = 5;
	public static final int G7 = 6;
	public static final int G8 = 7;
	public static final int G9 = 8;
	public static final int G10 = 9;
	
	/**
	 * Holds nine names, so gunName.length / 3 gives the three slot arrays allocated in initGuns.
	 */
	public static final String[] gunName = new String[]{
		"AK74U",	//G1
		"RPD",		//G2
		"M240B", 	//G3
		"PKM",		//G4
		"M60E4",	//G5
		"M134",		//G6
		"XM1014",	//G7
		"SPAS12",	//G8
		"AA12"		//G9
		};

	public static final int MACHINE_GUN_LIGHT = 0;
	public static final int SHOT_GUN_LIGHT = 1;
	public static final int PISTOL_LIGHT = 2;
	public static final int[] fireLightTypeIndex = new int[]{MACHINE_GUN_LIGHT,MACHINE_GUN_LIGHT,MACHINE_GUN_LIGHT,
		MACHINE_GUN_LIGHT,MACHINE_GUN_LIGHT,MACHINE_GUN_LIGHT,
		MACHINE_GUN_LIGHT,SHOT_GUN_LIGHT,SHOT_GUN_LIGHT,PISTOL_LIGHT};

	public static final short gunsMaxBullets = 999;
	public static final int fireSpeedMax = 15;
	public static final int clipNumMax = 50;
	public static final int jingDuMax = 1;
	public static final int jingDuMin = 5;
	public static final int atkMax = 160;

	/**
	 * Indexed by slot (0..2), not by gun id; fireLight matches it slot for slot.
	 */
	private LAnimationSequence guns[];
	private LAnimationSequence[] fireLight;
	private LAnimationSequence[] bulletCase;
	
	/**
	 * Spent-case animations currently alive; casesType is kept index-aligned with it and records
	 * which bulletCase template each one came from.
	 */
	private LinkedList<LAnimationSequence> bulletCases = new LinkedList<LAnimationSequence>();
	private LinkedList<Integer> casesType = new LinkedList<Integer>();

	
	public static final int MAINGUN_USED = 0;
	public static final int DEPUTYGUN_USED = 1;

	/**
	 * Per-gun level used as the column index into every stat table below, so each value must stay
	 * within 0..3.
	 */
	public static int haveGuns[] = new int[]{1,0,0,0,0,0,1,0,0,1};//各枪当前等级
	
	public static final short[] gunsBulletsPrice = new short[]{1,2,3,4,5,6,7,8,9,0};
	public static int[] gunsTotalBullets = new int[]{200,200,200,200,200,200,90,90,90,1000};
	public static int[] gunsCurrentBullets = new int[]{30,30,30,30,30,30,10,10,10,20};
	
	/**
	 * Damage per bullet, one row per gun id and one column per level; scripts multiplies it by the
	 * weapon-damage percentage.
	 */
	public static int[][] gunsAtk = new int[][]{
		{7,7,9,10},		//G1
		{12,12,12,18},	//G2
		{16,16,20,24},	//G3
		{22,22,25,30},	//G4
		{30,30,32,36},	//G5
		{40,40,45,52},	//G6
		{3,3,4,5},		//G7
		{8,8,10,12},	//G8
		{12,12,14,15},	//G9
		{9,9,10,15}};	//G10
	
	public static int[][] gunsBulletOnceHit = new int[][]{
		{1,1,1,1},	//G1
		{1,1,1,1},	//G2
		{1,1,1,1},	//G3
		{1,1,1,1},	//G4
		{1,1,1,1},	//G5
		{1,1,1,1},	//G6
		{1,5,6,8},	//G7
		{1,6,8,10},	//G8
		{1,8,10,11},	//G9
		{1,1,1,1}};	//G10
	
	public static float[][] gunsFireSpeed = new float[][]{
		{4.0F,4.0F,4.0F,4.0F},	//G1
		{3.4F,3.4F,3.4F,3.4F},	//G2
		{3.0F,3.0F,3.0F,3.0F},	//G3
		{2.0F,2.0F,2.0F,2.0F},	//G4
		{1.0F,1.0F,1.0F,1.0F},	//G5
		{0,0,0,0},				//G6
		{8.0F,8.0F,8.0F,8.0F},	//G7
		{7.0F,7.0F,7.0F,7.0F},	//G8
		{6.0F,6.0F,6.0F,6.0F},	//G9
		{6.0F,6.0F,6.0F,6.0F}};	//G10
	
	public static int[][] clipNum = new int[][]{
		{25,25,30,35},		//G1
		{40,40,45,50},		//G2
		{50,50,55,60},		//G3
		{80,80,85,90},		//G4
		{85,85,90,95},		//G5
		{110,110,120,150},		//G6
		{6,6,7,8},			//G7
		{10,10,11,12},		//G8
		{30,30,35,40},		//G9
		{7,7,7,7}};			//G10
	
	public static final int[][] jingDu = new int[][]{
		{10,10,9,9},	//G1
		{12,12,10,10},	//G2
		{10,10,8,8},	//G3
		{10,10,10,8},	//G4
		{6,6,6,5},	//G5
		{3,3,3,2},	//G6
		{0,0,0,0},	//G7
		{0,0,0,0},	//G8
		{0,0,0,0},//G9
		{0,0,0,0}};	//G10
	
	public static final int[][] buyOrLevelupMoney = new int[][]{
		{200,400,484,0},		//G1
		{711,783,949,0},		//G2
		{1149,1246,1531,0},		//G3
		{2988,3287,3988,0},		//G4
		{4814,5296,6409,0},		//G5
		{12493,13743,15118,0},	//G6
		{0,587,646,0},			//G7
		{1854,2040,2469,0},		//G8
		{7755,8531,10324,0},	//G9
		{0,0,0,0}			//G10
	};
	
	/**
	 * Gun id held in each of the three slots; the defaults put G1, G7 and G10 in slots 0, 1 and 2.
	 */
	public static int currentGuns[] = new int[]{0,6,9};

	/**
	 * Slot index 0..2 into currentGuns, guns and fireLight, not a gun id.
	 */
	public static int currentUsedGun;
	
	public Bitmap sightV;
	public Bitmap sightH;
	public static final float defSightCenterDistance = 8;
	/**
	 * Crosshair gap: update grows it by 1 per firing frame up to 32 and shrinks it by 3 per idle
	 * frame back to 8.
	 */
	public static float sightCenterDistance = defSightCenterDistance;
	public static final float maxSightCenterDistance = 32;
	private TouchMark tm;
	public static float sightSize = 12;

	public static boolean fire = false;
	/**
	 * Frames left during which firing is blocked after a reload finishes.
	 */
	public static int addBulletDelay = 0;
	public static int addBulletDelayMax = 30;
	/**
	 * Countdown to an automatic reload; 0 means none is pending, and onDraw reloads when it falls
	 * from 1 to 0.
	 */
	public static int autoAddBulletDelay = 0;
	
	private LAnimationSequence currentGun;
	
	
//初始化
	public void initGuns(int type, int index)
	{
		if(guns == null)
		{
			// 9 / 3 = 3 slots.
			guns = new LAnimationSequence[gunName.length/3];
			
			fireLight = new LAnimationSequence[guns.length];
			
			// Case templates: MG, PT and SG shells, at indices 0, 1 and 2.
			String[] uri = new String[]{"ani/w_MGshell.txt","ani/w_PTshell.txt","ani/w_SGshell.txt"};
			
			bulletCase = new LAnimationSequence[uri.length];
			
			for(int i = 0;i < bulletCase.length;i++)
			{
				bulletCase[i] = new LAnimationSequence(uri[i]);
				
				bulletCase[i].setListener(this);
			}
			
			
			
			// Swipe area; up reads its touchXLength to switch slots.
			tm = new TouchMark();		//滑动设置区域
			tm.setArea(576, 365, 224, 115);
			tm.setListener(this);
			
	
			//取景器
	        sightV = Share.createBitmap("gameui/game/sightv.png");
	        sightH = Share.createBitmap("gameui/game/sighth.png");
	        sightSize = sightV.getHeight();
		}
		
		//设置指定位置的枪
		if(type != -1)
		{
			// type is the slot 0..2 and index the gun id 0..9; the weapon file number is
			// one-based, so gun 0 loads weapon1.
			currentGuns[type] = index;
			guns[type] = new LAnimationSequence("ani/weapon" + (index + 1) + ".txt");
			
			guns[type].setPosition(Share.WIDTH,Share.HEIGHT);
			guns[type].setAnchor(36);
			guns[type].setCurrent(0);
			guns[type].setListener(this);
			
			Log.v(null,"index=" + type);
			Log.v(null,"gunIndex=" + index);
			Log.v(null,"Guns.haveGuns[gunIndex]=" + Guns.haveGuns[index]);
			Log.v(null,"gunsFireSpeed[gunIndex][Guns.haveGuns[gunIndex]]=" + gunsFireSpeed[index][Guns.haveGuns[index]]);
			
			//设置开火速度(同时根据君衔降低射图的间隔)
			int c = ((LAnimation)guns[type].getCurrent().get(guns[type].getCurrent().size() - 1)).frames.size()-1;
			// The whole sequence delay is zeroed and only the last frame of the last animation
			// gets a delay, which sets the firing interval. It is the gun's fire speed reduced by
			// a rank percentage, e.g. 4.0 with a rank value of 25 gives 4.0 - 1.0 = 3.0.
			guns[type].setDelay(0);	//先设置总的播放速度为0
			((LAnimation)guns[type].getCurrent().get(guns[type].getCurrent().size() - 1)).frames.get(c)
			.setDelay(
			gunsFireSpeed[index][Guns.haveGuns[index]] - 
			gunsFireSpeed[index][Guns.haveGuns[index]] * Base.junXianProperty[Base.junXian][1]/100);
			
			

			//开火效果
				String[] uri = new String[]{
					"ani/w_MGeffect1.txt",
					"ani/w_MGeffect2.txt",
					"ani/w_SGeffect2.txt",
					"ani/w_SGeffect1.txt"
				};
				// Indexed by gun id, picking one of the four effect files above; e.g. G8 and G9
				// both use entry 3.
				int[] uriIndex = new int[]{
					1,0,1,0,1,0,1,3,3,0
				};
				// The flash is created hidden and is shown only when scripts plays it on a shot.
				fireLight[type] = new LAnimationSequence(uri[uriIndex[index]]);
				
				float dx = guns[type].x - 229;
				float dy = guns[type].y - 144;
				fireLight[type].setPosition(dx,dy);
				fireLight[type].setAnchor(18);
				fireLight[type].setCurrent(0);
				fireLight[type].setListener(this);
				fireLight[type].hide();
			
			
				//子弹初始
				Bullets.instance();
				// Bullets start from the same screen point that scripts uses, plus the camera
				// offset, as the shot origin.
				Bullets.instance().setStart(578,347);
				
			
		}
		
		
		

	}
	
	/**
	 * Requires that initGuns has already loaded this slot, since guns[gId] is used directly.
	 */
	public void setCurrentUsedGun(int gId)
	{
		//使用指定的枪
		currentUsedGun = gId;
		currentGun = guns[currentUsedGun];
		currentGun.reset();
		currentGun.setVisable(true);

		

	}
	
	/**
	 * Refills the active gun's magazine from its reserve and returns true if any reserve was
	 * available. Example: a capacity of 30 with a bonus of 20 percent gives 36; with 10 loaded and
	 * 200 in reserve, 26 are added and the reserve drops to 174. A full magazine returns false and
	 * changes nothing.
	 */
	public static boolean addBullet()		//子弹补充
	{
		int current = gunsCurrentBullets[currentGuns[currentUsedGun]];
		int clip = clipNum[currentGuns[currentUsedGun]][Guns.haveGuns[currentGuns[currentUsedGun]]];
		// Integer division, so fractional bonus rounds down.
		clip = clip + ((clip * Base.chDanRong)/100);
		int total = gunsTotalBullets[currentGuns[currentUsedGun]];
		
		boolean add = false;
		if(current < clip)
		{
			if(total > 0)
			{
				add = true;
			
			// When the reserve exceeds the shortfall only the shortfall moves; otherwise the whole
			// reserve is loaded and zeroed.
			if(total > (clip-current)){
			
				gunsCurrentBullets[currentGuns[currentUsedGun]] += (clip-current);
				
				// Reserves of 1000 or more, such as G10's starting 1000, are not reduced by this
				// branch.
				if(gunsTotalBullets[currentGuns[currentUsedGun]] < 1000)
                gunsTotalBullets[currentGuns[currentUsedGun]] -= (clip-current);
				}
				else
				{
					
					gunsCurrentBullets[currentGuns[currentUsedGun]] += total;
					gunsTotalBullets[currentGuns[currentUsedGun]] = 0;
					
				}
			}
			else
			{
				// With nothing in reserve only a notice is shown and false is returned.
				Trip.addTrip(7);
			}
		
		}
		
	
		return add;

	}
	
	/**
	 * Draws the muzzle flash before the gun, then bullets and shell cases, and runs the reload
	 * timers once per call.
	 */
	public void onDraw(Canvas c,Paint p)
	{
		// Game state advances inside the draw call, so one draw equals one logic frame.
		update();
		
		if(currentGun != null)
		{
			fireLight[currentUsedGun].onDraw(c, p);
	        currentGun.onDraw(c, p);
	    	Bullets.instance().onDrawAll(c, p);
			
	    	//弹壳
	    	for(int i = 0;i < bulletCases.size();i++)
	    	{
	    		bulletCases.get(i).onDraw(c, p);
	    	}
	    	
	    	
	    	// When the countdown ends the magazine refills, and addBulletDelay then keeps firing
	    	// blocked for another 30 frames.
	    	if(autoAddBulletDelay > 0)
	    	{
	    		autoAddBulletDelay--;
	    	    if(autoAddBulletDelay == 0)
	    	    {
	    	    	addBullet();
	    	    	
	    	    	LiteShowActivity.activity.game.sound.startPool(Game.RELOAD);
	    	    	
	    	    	addBulletDelay = addBulletDelayMax;
	    	    }
	    	}
	    	if(addBulletDelay > 0)
	    	{
	    		addBulletDelay--;
	    	}
		}
	    
	    
	}
	
	/**
	 * Draws four crosshair arms, each pushed sightCenterDistance away from (x, y) along its axis.
	 */
	public void drawSight(Canvas c,Paint p,float x,float y)
	{
		Share.drawBitmap(c,sightH,x - sightCenterDistance,y,20,p);
		Share.drawBitmap(c,sightH,x + sightCenterDistance,y,17,p);
		Share.drawBitmap(c,sightV,x,y - sightCenterDistance,34,p);
		Share.drawBitmap(c,sightV,x,y + sightCenterDistance,10,p);
	}
	
	public void drawSight(Canvas c,Paint p)
	{
		drawSight(c,p,Share.WIDTH/2,Share.HEIGHT/2);
	}
	
	/**
	 * While fire is held and no reload block remains, a loaded gun is played once if idle and the
	 * crosshair widens; from the minimum 8 it reaches 32 after 24 frames. Releasing shrinks it
	 * back in 8 frames.
	 */
	public void update()
	{
		if(currentGun != null)
		{
			if(fire == true && addBulletDelay <= 0)
			{
				if(gunsCurrentBullets[currentGuns[currentUsedGun]] > 0)
				{
					if(!currentGun.isPlay())
					{
						currentGun.play(1);
					}
		
					sightCenterDistance ++;
					if(sightCenterDistance > maxSightCenterDistance)
					{
						sightCenterDistance = maxSightCenterDistance;
					}
				}
				else
				{
					//自动补充子弹
					if(autoAddBulletDelay == 0)
					{
						// Only starts a countdown if none is running, so holding fire on an empty
						// magazine does not restart it each frame.
						autoAddBulletDelay = addBulletDelayMax;
						
						// With no reserve left, pay(15) is called and the fire button is released.
						if(gunsTotalBullets[currentGuns[currentUsedGun]] <= 0)
						{
							LiteShowActivity.activity.game.pay(15);
							
							LiteShowActivity.activity.game.map.bFire.up(null, null);
						}
						
						LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
					}
				}
			}
			else
			{
				// Also runs during a reload block, so the crosshair narrows even while fire is
				// held.
				sightCenterDistance -= 3;
				if(sightCenterDistance < defSightCenterDistance)
				{
					sightCenterDistance = defSightCenterDistance;
				}
			}
		}
	}
	
	public void onTouchEvent(MotionEvent event)
	{
		tm.onTouchEvent(event);
	}
	

	public void clicked(String tag)		//触碰该区时,点击事件
	{

		
	}
	public void moved(String tag)
	{
		
	}
	public void end(String tag)			//动画完毕事件
	{
		
	}
	public void down(TouchMark tm,MotionEvent event)		//触碰该区时,手指按下事件
	{
		
	}
	public void move(TouchMark tm,MotionEvent event)		//触碰该区时,手指移动事件
	{
		
	}
	/**
	 * Only acts once teachingIndex is past Map.teachingMax[0]. A swipe of more than 40 to the
	 * right goes to the next slot, wrapping 2 to 0, and more than 40 to the left goes to the
	 * previous one, wrapping 0 to 2. Shorter swipes do nothing.
	 */
	public void up(TouchMark tm, MotionEvent event) 	//触碰该区时,手指松开事件
	{
		{
			if(LiteShowActivity.activity.game.map.teachingIndex > Map.teachingMax[0])
			{

			
			if(this.tm.touchXLength > 40)
			{
				currentUsedGun ++;
				if(currentUsedGun > 2)
				{
					currentUsedGun = 0;
				}
				setCurrentUsedGun(currentUsedGun);

				
			}
			else if(this.tm.touchXLength < -40)
			{

				currentUsedGun --;
				
				if(currentUsedGun < 0)
				{
					currentUsedGun = 2;
				}
				Log.v(null,"currentUsedGun=" + currentUsedGun);
				setCurrentUsedGun(currentUsedGun);
	
			}
			
			
			}
		}
	}
	public void out(TouchMark tm, MotionEvent event) 	//触碰该区时,手指移出事件
	{
		
	}
	
	public void indexChange(TouchMark tm,int index)			//触点跳入到一个区域
	{
		

	}

	public void released(String tag) {

		
	}
	/**
	 * Called from the gun animation's script; the "fire" tag performs one shot of the active slot
	 * unless a reload block is active or the magazine is empty.
	 */
	public void scripts(String tag) {
		//触发器

		if(tag.equals("fire"))
		{
			if(addBulletDelay <= 0)
			{
				{
					if(gunsCurrentBullets[currentGuns[currentUsedGun]] > 0)
					{
						Game.kaiHuoNum ++;
						
						// A bullet is deducted only when itemBuff is nonzero or buyNum[0] equals
						// 1, and then only if a 0..99 roll exceeds the rank's third property
						// value; in every other case the shot costs nothing.
						if(!(Game.itemBuff == 0 && Game.buyNum[0] != 1) && (Share.getAbsRand(100) > Base.junXianProperty[Base.junXian][2]))
						{
						gunsCurrentBullets[currentGuns[currentUsedGun]] --;
						}

				    	// Damage is scaled by a percentage bonus, e.g. attack 10 with a bonus of
				    	// 20 gives 10 * 120 / 100 = 12.
				    	Bullets.instance().shoot(578 + Camera.getInstance().cameraX,
				    			347 + Camera.getInstance().cameraY,
				    			(LiteShowActivity.activity.game.map.sightX),
				    			(LiteShowActivity.activity.game.map.sightY),Bullets.MYBULLET,
				    			gunsAtk
				    					[currentGuns[currentUsedGun]]
				    					[Guns.haveGuns[currentGuns[currentUsedGun]]]*((100.0F+Base.chWuQiShangHai)/100.0F));
				    	fireLight[currentUsedGun].play(16);

				    	// Always uses case template 0, whichever gun fired.
				    	playBulletCase(0);

				 	   
					LiteShowActivity l = LiteShowActivity.activity;
				    // Every branch except G7, G8 and G9 clears Base.onlyUseSanDan, so it keeps its
				    // value only while those three guns are used.
				    switch(currentGuns[currentUsedGun])		//添加开火音效
				    {
				    	case G1:
				    	   	l.game.sound.startPool(Game.MACHINEGUN1);
				    	   	Base.onlyUseSanDan = false;
				    	   	break;
				    	case G2:
				    	   	l.game.sound.startPool(Game.SHOTGUN2);
				    	   	Base.onlyUseSanDan = false;
				    	   	break;
				    	case G3:
				    	   	l.game.sound.startPool(Game.MACHINEGUN6);
				    	   	Base.onlyUseSanDan = false;
				    	   	break;
				    	case G4:
				    	   	l.game.sound.startPool(Game.MACHINEGUN1);
				    	   	Base.onlyUseSanDan = false;
				    	   	break;
				    	case G5:
				    	   	l.game.sound.startPool(Game.MACHINEGUN2);
				    	   	Base.onlyUseSanDan = false;
				    	   	break;
				    	case G6:
				    	   	l.game.sound.startPool(Game.MACHINEGUN3);
				    	   	Base.onlyUseSanDan = false;
				    	   	break;
				    	case G7:
				    	   	l.game.sound.startPool(Game.MACHINEGUN4);
				    	   	
				    	   	int j = 40;
				    	   	// Adds pellets beyond the centre shot: the level's count plus a bonus,
				    	   	// each aimed at the sight offset by Share.getRand() % 40 on both axes.
				    	   	// For G7 at level 1 with no bonus that is 5 extra bullets.
				    	   	for(int i = 0;i < Guns.gunsBulletOnceHit[Guns.G7][Guns.haveGuns[Guns.G7]] + Base.chSanDanZiDan;i++)
				    	   	{
						    	Bullets.instance().shoot(578 + Camera.getInstance().cameraX,
				    			347 + Camera.getInstance().cameraY,
				    			(LiteShowActivity.activity.game.map.sightX + (Share.getRand()%j)),
				    			(LiteShowActivity.activity.game.map.sightY + (Share.getRand()%j)),Bullets.MYBULLET,
				    			gunsAtk
				    					[currentGuns[currentUsedGun]]
				    					[Guns.haveGuns[currentGuns[currentUsedGun]]]*((100.0F+Base.chWuQiShangHai)/100.0F));
				    	   	}
				    	   	break;
				    	case G8:
				    	   	l.game.sound.startPool(Game.MACHINEGUN5);
				    	   	
				    	   	int a = 40;
				    	   	for(int i = 0;i < Guns.gunsBulletOnceHit[Guns.G8][Guns.haveGuns[Guns.G8]] + Base.chSanDanZiDan;i++)
				    	   	{
						    	Bullets.instance().shoot(578 + Camera.getInstance().cameraX,
				    			347 + Camera.getInstance().cameraY,
				    			(LiteShowActivity.activity.game.map.sightX + (Share.getRand()%a)),
				    			(LiteShowActivity.activity.game.map.sightY + (Share.getRand()%a)),Bullets.MYBULLET,
				    			gunsAtk
				    					[currentGuns[currentUsedGun]]
				    					[Guns.haveGuns[currentGuns[currentUsedGun]]]*((100.0F+Base.chWuQiShangHai)/100.0F));
				    	   	}
				    	   	break;
				    	case G9:
				    	   	l.game.sound.startPool(Game.SHOTGUN3);

				    	   	int b = 40;
				    	   	for(int i = 0;i < Guns.gunsBulletOnceHit[Guns.G9][Guns.haveGuns[Guns.G9]] + Base.chSanDanZiDan;i++)
				    	   	{
						    	Bullets.instance().shoot(578 + Camera.getInstance().cameraX,
				    			347 + Camera.getInstance().cameraY,
				    			(LiteShowActivity.activity.game.map.sightX + (Share.getRand()%b)),
				    			(LiteShowActivity.activity.game.map.sightY + (Share.getRand()%b)),Bullets.MYBULLET,
				    			gunsAtk
				    					[currentGuns[currentUsedGun]]
				    					[Guns.haveGuns[currentGuns[currentUsedGun]]]*((100.0F+Base.chWuQiShangHai)/100.0F));
				    	   	}
				    	   	break;
				    	case G10:
				    	   	l.game.sound.startPool(Game.PISTOL);
				    	   	Base.onlyUseSanDan = false;
				    	   	break;
				    }
				   
					}
					else
					{
						//没子弹
						
						
						LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
					}
				}	
			}	
		}
	}

	
	/**
	 * Replays the first hidden case of this type if one exists; otherwise it copies the template
	 * near the gun with random jitter and adds it to both lists. Nothing removes cases here, so
	 * the reuse step is what keeps the lists from growing on every shot.
	 */
	public void playBulletCase(int index)
	{
		boolean contains = false;
		
		for(int i = 0;i < bulletCases.size();i++)
		{
			if(casesType.get(i).intValue() == index)
			{
				if(!bulletCases.get(i).visable)
				{
					contains = true;
					
					bulletCases.get(i).play(16);
					
					break;
				}
			}
		}
		
		if(!contains)
		{
			// The template's position is set before copying so that the new case starts beside the
			// current gun.
			bulletCase[index].setPosition(
					guns[currentUsedGun].x - guns[currentUsedGun].getWidth() + Share.getRand(20),
					guns[currentUsedGun].y - guns[currentUsedGun].getHeight()/2.0F + Share.getRand(40));

			LAnimationSequence s = bulletCase[index].copy();
			
			// Appended together with the case so that casesType.get(i) keeps describing
			// bulletCases.get(i).
			casesType.add(Integer.valueOf(index));
			
			bulletCases.add(s);
			
			s.play(16);
		}
	}

	//存档
	public static void saveGame()
	{
		// Saves the level, reserve, magazine and slot arrays plus the active slot under fixed keys
		// that loadGame reads back.
		Share.saveIntArray("haveGuns", haveGuns);
		Share.saveIntArray("gunsTotalBullets", gunsTotalBullets);
		Share.saveIntArray("gunsCurrentBullets", gunsCurrentBullets);
		Share.saveIntArray("currentGuns", currentGuns);
		
		Share.saveInt("currentUsedGun", currentUsedGun);
	}
	
	//读档
	public static void loadGame()
	{
		// Passes the existing static arrays to the loader and reads the active slot, which must be
		// 0..2 before setCurrentUsedGun uses it.
		Share.loadIntArray("haveGuns", haveGuns);
		Share.loadIntArray("gunsTotalBullets", gunsTotalBullets);
		Share.loadIntArray("gunsCurrentBullets", gunsCurrentBullets);
		Share.loadIntArray("currentGuns", currentGuns);
		
		currentUsedGun = Share.loadInt("currentUsedGun");
	}
}

/*
 * A basic enemy soldier built on an LAnimationSequence. Each onDraw calls update, which advances
 * the animation, runs moveAI while the soldier is alive and counts down the red hit tint; it then
 * draws the sprite, an optional boost effect and, after death, a rising ghost. moveAI walks the
 * soldier down toward Map.landMoveYMin, scaling it by its y and sidestepping when another enemy
 * overlaps just in front. The animation calls scripts() with markers that start attacks, damage
 * the map and return to STAND.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;

import java.util.ArrayList;
import java.util.LinkedList;

import share.Share;

import show.Camera;

public class Solider implements LAnimationListener{
	
	public static final short STAND=0;
	public static final short MOVE=1;
	public static final short ATTACT=2;
	public static final short FAIL=3;
	public static final short DEAD=4;
	public LAnimationSequence la;
	public String name;
	protected int state;
	public boolean baoTou;
	
	public boolean needRemove;
	public int followIndex;
	public float distance;
	public float def;
	
	public int maxHp=8;
	public int hp=maxHp;
	public float atk=3;
	public float nearSpeed=1.2f;
	public float speed=nearSpeed;
	public float zoomPercent;

	public float hitRate=100;
	public float attactRate=10;
	public float commanderAddAtk=0;
	
	public boolean dead;
	/**
	 * hurt sets this to 3, and update tints red while it is 0 or more and then decrements it, so
	 * one hit shows red for four updates (3, 2, 1, 0).
	 */
	public int colorChange=-1;
	
	public LAnimationSequence xiaoBingQiangHua;
	
	public final short[][] headPos={
			{30,40,65,80},
	};
	
	public int type=0;
	
	protected Game game;

	public final int NONE=0;
	public final int LEFT=1;
	public final int RIGHT=2;
	public int xDir;
	
	public float xMoveLength;
	public int checkerDir;
	
	public Solider()
	{
		
	}
	
	public Solider(String uri) {
		la=new LAnimationSequence(uri);
		game=LiteShowActivity.activity.game;
		la.setListener(this);
		xiaoBingQiangHua=Map.xiaoBingQiangHua.copy();
	}
	public Solider copy()
	{
		// The new animation reports to the copy, so its scripts act on the new soldier. Fields not
		// set here, such as xDir, xMoveLength, guiHunOffset and type, keep their defaults.
		Solider s=new Solider();
		s.state=state;
		s.game=this.game;
		if(name!=null)
			s.name=new String(name);
		s.maxHp=maxHp;
		s.hp=hp;
		s.atk=atk;
		s.def=def;
		s.nearSpeed=nearSpeed;
		s.speed=speed;
		s.zoomPercent=zoomPercent;
		s.distance=distance;
		s.attactRate=attactRate;
		s.hitRate=hitRate;
		s.dead=dead;
		s.colorChange=colorChange;
		s.la=la.copy();
		s.la.setListener(s);
		s.commanderAddAtk=commanderAddAtk;
		s.xiaoBingQiangHua=xiaoBingQiangHua.copy();
		return s;
	}
	
	public boolean checkCollision(float x,float y,float w,float h)
	{
		return la.checkSequenceCollision(x, y, w, h);
	}
	public ArrayList<LAnimation> getCurrent()
	{
		return la.getCurrent();
	}
	public void setState(int state)
	{
		this.state=state;
		// play(2) runs for every state; STAND repeats it, and FAIL follows it with play(4).
		la.setCurrent(state);
		la.play(2);
		switch (state) {
		case STAND:
			la.play(2);
			break;
		case FAIL:
			la.play(4);
			break;
		default:
			break;
		}
	}
	public void setPosition(float x,float y)
	{
		la.setPosition(x, y);
	}
	public void setAnchor(int anchor)
	{
		la.setAnchor(anchor);
	}
	public void setCurrent(int state)
	{
		la.setCurrent(state);
	}
	public void play(int state)
	{
		la.play(state);
	}
	public void hurt(float val)
	{
		// hp is an int, so this compound subtraction truncates float damage: hp 8 hit for 2.5
		// becomes 5.
		hp-=val;
		colorChange=3;
		if(hp<=0)
		{
			hp=0;
			if(baoTou)
			{
				la.setCurrent("HeadShot");
				baoTou=false;
			}
			else
			{
				la.setCurrent("DEAD");
			}
			la.play(16);
			dead=true;
			Map.curCompleteNum++;
			Map.totalKillNum++;
			Base.jiBiDiRen++;
			Base.money+=10*(Base.haveZhiYuan[8][0]+1);
			int ind =2;
			ind=9+Share.getAbsRand(ind);
			LiteShowActivity.activity.game.sound.startPool(ind);
		}
	}
	
	public void hurt(int pos,float atk)
	{
		hurt(atk);
	}
	
	public float getAtk()
	{
		// The boost is a fraction of the base attack: atk 3 with commanderAddAtk 0.5 gives 4.5.
		return atk+atk*commanderAddAtk;
	}
	
	public void update()
	{
		la.update();
		if(dead==false)
		moveAI();
		if(colorChange>=0)
		{
			la.cmColor=Share.cmColorRed;
			colorChange--;
		}
		else
		{
			la.cmColor=Share.cmColorDefault;
		}
	}
	
	public boolean canMove()
	{
		LinkedList<Solider> enemies=LiteShowActivity.activity.game.map.enemy;
		for(int i=0;i<enemies.size();i++)
		{
			LAnimationSequence other=enemies.get(i).la;
			// Only an enemy lower on screen by under 35 whose animation overlaps counts as a
			// blocker, so a soldier never blocks itself.
			if(other.y>la.y&&Math.abs(other.y-la.y)<35
					&&other.checkCollision(la))
			{
				checkerDir=enemies.get(i).xDir;
				return false;
			}
		}
		return true;
	}
	
	public void moveAI()
	{
		if(state==FAIL)
		{
			Log.v(null, "la.y="+la.y);
			Log.v(null, "Map.landMoveYMax="+Map.landMoveYMax);
			// In FAIL, the scale follows y relative to landMoveYMin and the fall runs at three
			// times that scaled speed; below landMoveYMax+landMoveHeight/2 the soldier walks
			// again.
			zoomPercent=0.5f*(la.y/Map.landMoveYMin);
			
			speed=nearSpeed*zoomPercent*3;
			
			distance=la.y/zoomPercent;
			la.setScale(zoomPercent,zoomPercent);
			la.setPosition(la.x, la.y+speed);

			if(la.y>Map.landMoveYMax+Map.landMoveHeight/2)
			{
				setState(MOVE);
			}
		}
		else
		{
			// The scale runs from 0.3 at landMoveYMax to 0.8 one landMoveHeight lower, and speed
			// follows it: nearSpeed 1.2 at scale 0.8 gives 0.96 per update.
			zoomPercent=0.5f*((la.y-Map.landMoveYMax)/Map.landMoveHeight)+0.3f;
			speed=nearSpeed*zoomPercent;
			
			distance=la.y/zoomPercent;
			
			la.setScale(zoomPercent,zoomPercent);
			
			// A soldier keeps walking only above landMoveYMin and while unblocked; reaching that
			// line drops a walker to STAND.
			if(la.y<Map.landMoveYMin
					&&canMove()==true)
			{
				if(state!=MOVE)
				setState(MOVE);
			}
			else
			{
				if(state==MOVE
						&&la.y>=Map.landMoveYMin)
					setState(STAND);
			}
			
			if(state==MOVE)
			{
				if(Game.itemBuff==Game.ITEMBUFF_JINGZHI)
				{
					
				}
				//位于移动区域
				else if(canMove()==true)
				{
					la.setPosition(la.x, la.y+speed);
					if(this.xDir==NONE)
					{
						// If the pick equals NONE, it is drawn again on the next update.
						this.xDir=Share.getAbsRand(3);
					}
					if(this.xDir==LEFT)
					{
						la.setPosition(la.x-speed, la.y);
						if(la.x<Share.WIDTH/2)
						{
							this.xDir=RIGHT;
						}
					}
					else if(this.xDir==RIGHT)
					{
						la.setPosition(la.x+speed, la.y);
						if(la.x>Camera.getInstance().worldWidth-Share.WIDTH/2)
						{
							this.xDir=LEFT;
						}
					}
				}
				else
				{
					// A blocked soldier sidesteps at twice its speed, away from the blocker's
					// direction when the blocker has one.
					if(this.xDir==NONE)
					{
						this.xDir=Share.getAbsRand(2)+1;
						if(checkerDir==LEFT)
						{
							this.xDir=RIGHT;
						}
						else if(checkerDir==RIGHT)
						{
							this.xDir=LEFT;
						}
					}
					if(this.xDir==LEFT)
					{
						la.setPosition(la.x-speed*2, la.y);
						xMoveLength+=speed;
						if(la.x<Share.WIDTH/2)
						{
							this.xDir=RIGHT;
						}
					}
					else if(this.xDir==RIGHT)
					{
						la.setPosition(la.x+speed*2, la.y);
						xMoveLength+=speed;
						if(la.x>Camera.getInstance().worldWidth-Share.WIDTH/2)
						{
							this.xDir=LEFT;
						}
					}
					// xMoveLength adds speed, not the doubled step, and once it passes 1000 the
					// soldier stops in STAND.
					if(xMoveLength>1000)
					{
						setState(STAND);
					}
				}
			}
			else
			{
				if(state==STAND)
				{
					la.setScale(zoomPercent,zoomPercent);
					if(la.y<Map.landMoveYMin
							&&canMove()==true)
					{
						setState(MOVE);
					}
				}
			}
		}
	}
	
	public void onDraw(Canvas canvas,Paint paint,float cameraX,float cameraY)
	{
		update();
		la.onDraw(canvas, paint, cameraX, cameraY);
		if(commanderAddAtk!=0&&xiaoBingQiangHua!=null)
		{
			// The boost effect sits one sprite height above the anchor, is scaled like the soldier
			// and restarts when its play ends.
			xiaoBingQiangHua.setPosition(la.x,la.y-la.getHeight());
			xiaoBingQiangHua.setScale(zoomPercent, zoomPercent);
			xiaoBingQiangHua.onDraw(canvas, paint, cameraX,cameraY-la.getHeight());
			if(xiaoBingQiangHua.isPlay()==false)
			{
				xiaoBingQiangHua.play(2);
			}
		}
		if(dead)
		{
			// The ghost rises 5 units per draw and is scaled around its own point by the sprite's
			// scale; once it has risen the sprite's height, the soldier is flagged for removal.
			if(guiHunOffset<la.getHeight())
			{
				canvas.save();
				Matrix m=new Matrix();
				m.postScale(la.scaleXP, la.scaleYP, la.x- Camera.getInstance().cameraX,
						la.y-Camera.getInstance().cameraY-guiHunOffset);
				canvas.concat(m);
				Share.drawBitmap(canvas, LiteShowActivity.activity.game.map.img[Map.IMG_GUIHUN],
						la.x- Camera.getInstance().cameraX,
						la.y-Camera.getInstance().cameraY-guiHunOffset, 34, paint);
				canvas.restore();
				guiHunOffset+=5;
			}
			else
			{
				needRemove=true;
				guiHunOffset=0;
			}
		}
	}
	
	public float guiHunOffset;
	
	public void updateSuper()
	{
		la.update();
	}
	
	@Override
	public void clicked(String name) {
	}

	@Override
	public void end(String name) {
		
	}

	@Override
	public void moved(String name) {
		
	}

	@Override
	public void released(String name) {
		
	}
	
	@Override
	public void scripts(String script) {
		if(script.equals("NScanfire"))
		{
			if(Share.getAbsRand(100)<attactRate)
			{
				setState(ATTACT);
			}
		}
		else if(script.equals("NSfireEnd"))
		{
			setState(STAND);
		}
		else if(script.equals("NSAttact"))
		{
			// Damage goes through getAtk(), so the commander boost applies, and it lands at this
			// soldier's x.
			if(Share.getAbsRand(100)<hitRate)
			game.map.hurt(getAtk(),
					la.x);
		}
	}

}

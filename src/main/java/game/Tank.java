/*
 * Models a ground tank enemy. It takes damage, switches to a broken look at half health, and dies
 * with an explosion that pays rewards. Once it has reached the land zone it fires a shell straight
 * down the screen at random intervals. onDraw drives everything by calling update before drawing
 * the body and its three effect animations, so game logic advances once per drawn frame. Animation
 * events come back through scripts.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

public class Tank extends Solider {
	public static final short NORMAL = 0;
	public static final short BROKEN = 1;
	public static final short DEAD = 2;
	
	
	public int maxHp = 600;
	public float attactRate = 50;
	public float atk = 35;
	public float hitRate = 60;
	public int hp = maxHp;
	
	protected final int atkDelayMax = 500;
	
	/**
	 * The starting delay is random for each tank, so a group does not fire in unison; it counts
	 * down by one per update.
	 */
	protected int atkDelay = Share.getAbsRand(atkDelayMax);
	
	protected LAnimationSequence smoke;
	protected LAnimationSequence deadLight;
	protected LAnimationSequence fireLight;
	
	public Tank() {
		super();
		type = Map.E_TANK;
	}
	
	public Tank(String uri){
		super();
		game = LiteShowActivity.activity.game;
		la = new LAnimationSequence(uri);
		// Every animation, including the hidden effects, reports its events to this tank through
		// the listener.
		la.setListener(this);
		smoke = new LAnimationSequence("ani/v_tanksmoke.txt");
		smoke.setListener(this);
		smoke.hide();
		deadLight = new LAnimationSequence("ani/v_deadotg.txt");
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);
		fireLight = new LAnimationSequence("ani/boss_effect.txt");
		fireLight.setListener(this);
		fireLight.hide();
		type = Map.E_TANK;
	}
	
	@Override
	public Tank copy() {
		// Uses the bare constructor, then copies state field by field. Each animation is copied
		// and its listener is pointed at the new tank, so its events do not reach the original,
		// and the effects start hidden.
		Tank s = new Tank();
		s.state = state;
		s.game = game;
		if (name != null)
			s.name = new String(name);
		s.maxHp = maxHp;
		s.hp = hp;
		s.atk = atk;
		s.def = def;
		s.nearSpeed = nearSpeed;
		s.speed = speed;
		s.zoomPercent = zoomPercent;
		s.distance = distance;
		s.attactRate = attactRate;
		s.hitRate = hitRate;
		s.dead = dead;
		s.colorChange = colorChange;
		s.atkDelay = atkDelay;
		s.la = la.copy();
		s.la.setListener(s);
		s.smoke = smoke.copy();
		s.smoke.hide();
		s.smoke.setListener(s);
		s.deadLight = deadLight.copy();
		s.deadLight.hide();
		s.deadLight.setListener(s);
		s.fireLight = fireLight.copy();
		s.fireLight.hide();
		s.fireLight.setListener(s);
		return s;
	}
	
	@Override
	public void hurt(float val){
		hp -= val;
		// Drives the red hit tint: update shows red while colorChange >= 0 and decrements it, so 3
		// gives four red updates (3, 2, 1, 0) before it reaches -1.
		colorChange = 3;
		if (hp <= 0) {
			hp = 0;
			la.setCurrent(DEAD);
			deadLight.play(16);
			dead = true;
			Map.curCompleteNum++;
			Map.totalKillNum++;
			Base.jiPoZaiJu++;
			// The kill reward scales with Base.haveZhiYuan[8][0]; at 1 it pays 500 * 2 = 1000.
			Base.money +=  500 * (Base.haveZhiYuan[8][0] + 1);
			LiteShowActivity.activity.game.sound.startPool(Game.BOMB2);
		} else {
			// With maxHp 600 the broken look starts at hp <= 300; the NORMAL check keeps it from
			// restarting on every later hit.
			if (hp <= (maxHp / 2) && la.currentSequence == NORMAL) {
				la.setCurrent(BROKEN);
				la.play(2);
				smoke.play(2);
			}
		}
	}

	@Override
	public void hurt(int ind, float val){
		hurt(val);
	}
	
	@Override
	public void update(){
		if (!dead) {
			super.update();
			// The fire countdown only runs once the tank's y has reached Map.landMoveYMin.
			if (la.y >= Map.landMoveYMin) {
				atkDelay--;
				if (atkDelay <= 0) {
					atkDelay = Share.getAbsRand(atkDelayMax);
					fireLight.play(16);
					// The shell starts at the same offset (x + 8, y - 101) where onDraw places
					// fireLight, and travels straight to y = worldHeight at the same x.
					Bullets.instance().shoot(la.x + 8, la.y - 101,
							 la.x + 8, Camera.getInstance().worldHeight, Bullets.DAPAONDAODAN, atk);	
				}
			}
		}
		
		if(colorChange >= 0) {
			la.cmColor = Share.cmColorRed;
			colorChange--;
		}else {
			la.cmColor = Share.cmColorDefault;
		}
	}
	
	@Override
	public void onDraw(Canvas c, Paint p, float x, float y) {
		// The draw order layers smoke, muzzle flash and explosion over the body.
		update();
		la.onDraw(c, p, x, y);
		smoke.onDraw(c, p, x, y - 20);
		fireLight.onDraw(c, p, x + 8, y - 101);
		deadLight.onDraw(c, p, x, y);
	}

	@Override
	public void scripts(String s) {
		// Once dead, the explosion's last frame ("VDOTG5") flags the wreck for removal.
		if (dead && s.equals("VDOTG5")) {
			needRemove = true;
		}
	}
}

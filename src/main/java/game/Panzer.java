/*
 * An armored enemy vehicle built on Tank, with a body animation, a smoke effect, a main
 * machine-gun flash, five jittered flash copies and a death effect. The animation constructor
 * loads these effects, and copy() clones the stats and gives each clone its own animation copies.
 * update(), called from onDraw(), moves the vehicle, and once it reaches the land line it fires on
 * a random timer and damages the map when its hit roll passes. hurt() lowers hp, switches to the
 * broken look at half health, and on death updates the kill counters and the money.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

/**
 * 装甲车类
 */
public class Panzer extends Tank {
	/**
	 * hp takes maxHp's value of 400 when the object is created; changing maxHp later does not
	 * change hp unless hp is set as well.
	 */
	public int maxHp = 400;
	public float attactRate = 10;
	public float atk = 10;
	public float hitRate = 100;
	public int hp = maxHp;
	
	public LAnimationSequence[] fireLightA = new LAnimationSequence[5];

	/**
	 * Bare constructor used by copy(), which then supplies every animation; by itself it creates
	 * none.
	 */
	public Panzer() {
		type = Map.E_PANZER;
	}
	public Panzer(String animationPath) {
		la = new LAnimationSequence(animationPath);
		smoke = new LAnimationSequence("ani/v_tanksmoke.txt");
		smoke.setListener(this);
		smoke.hide();
		fireLight = new LAnimationSequence("ani/v_machinegun.txt");
		fireLight.setListener(this);
		fireLight.hide();
		
		// Five independent copies of the flash template, each listening to this vehicle and hidden
		// until update() plays them.
		for (int i = 0; i < fireLightA.length; i++) {
			fireLightA[i] = fireLight.copy();
			fireLightA[i].setListener(this);
			fireLightA[i].hide();
		}
		
		game = LiteShowActivity.activity.game;
		la.setListener(this);
		deadLight = new LAnimationSequence("ani/v_deadotg.txt");
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);
		type = Map.E_PANZER;
	}
	
	@Override
	public Panzer copy() {
		Panzer s = new Panzer();
		s.state = state;
		s.game = game;
		if(name != null)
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

		// Each animation is copied and given the clone as its listener, so callbacks reach the
		// clone and not this instance; all except la start hidden.
		s.la = la.copy();
		s.la.setListener(s);
		s.smoke = smoke.copy();
		s.smoke.setListener(s);
		s.smoke.hide();
		s.deadLight = deadLight.copy();
		s.deadLight.setListener(s);
		s.deadLight.hide();
		s.fireLight = fireLight.copy();
		s.fireLight.setListener(s);
		s.fireLight.hide();
		
		for (int i = 0; i < fireLightA.length; i++) {
			s.fireLightA[i] = fireLightA[i].copy();
			s.fireLightA[i].setListener(s);
			s.fireLightA[i].hide();
		}		

		return s;
	}

	@Override
	public void hurt(float atk) {
		// hp is an int, so this compound assignment truncates the result: 400 - 10.7 = 389.3
		// becomes 389.
		hp -= atk;
		// update() tints red while this is 0 or more, so a value of 3 gives four red frames (3, 2,
		// 1, 0) before it reaches -1.
		colorChange = 3;
		if (hp <= 0) {
			hp = 0;
			la.setCurrent(DEAD);
			deadLight.play(16);
			dead = true;
			
			Map.curCompleteNum++;	//一轮波次杀敌数
			Map.totalKillNum++;		//游戏内总杀敌数

			Base.jiPoZaiJu++;
			// The reward grows with haveZhiYuan[8][0]: 0 gives 300 and 2 gives 900.
			Base.money += (Base.haveZhiYuan[8][0] + 1) * 300;
			LiteShowActivity.activity.game.sound.startPool(Game.BOMB2);
		} else if (hp <= maxHp / 2 && la.currentSequence == NORMAL) {
			la.setCurrent(BROKEN);
			la.play(2);
			smoke.play(2);
		}
	}
	
	@Override
	public void onDraw(Canvas c, Paint p, float x, float y) {
		// Game logic advances once per draw call, because update() runs here.
		update();
		la.onDraw(c, p, x, y);
		smoke.onDraw(c, p, x, y - 20);
		fireLight.onDraw(c, p, x, y - 101);
		
		for (int i = 0; i < fireLightA.length; i++) {
			// Each extra flash is drawn at a randomly shifted point near the main flash every
			// frame, so the muzzle fire appears to flicker.
			fireLightA[i].onDraw(c, p, x - 8 + Share.getRand(10), y - 107 + Share.getAbsRand(6));
		}
		
		deadLight.onDraw(c, p, x, y);
	}
	
	@Override
	public void update() {
		if (!dead) {
			moveAI();
			// The vehicle attacks only once its y reaches Map.landMoveYMin; above that line it
			// only moves.
			if (la.y >= Map.landMoveYMin) {
				atkDelay--;
				if (atkDelay <= 0) {
					// The next shot waits a random number of frames drawn from
					// Share.getAbsRand(500).
					atkDelay = Share.getAbsRand(500);
					fireLight.play(16);
					
					for (int i = 0; i < fireLightA.length; i++) {
						fireLightA[i].play(16);
					}
					
					// With the default hitRate of 100, every roll below 100 counts as a hit.
					if (Share.getAbsRand(100) < hitRate) {
						game.map.hurt(getAtk(), la.x);
					}
				}
			}
		}
		if (colorChange >= 0) {
			la.cmColor = Share.cmColorRed;
			colorChange--;
		} else {
			la.cmColor = Share.cmColorDefault;
		}
	}

}

/*
 * Models a troop carrier that moves down the screen to Map.transporterYMin, stops to unload
 * enemies, then moves back up and leaves. It extends Tank for its effect animations and combat
 * fields but replaces damage, movement and drawing. update runs a two-phase IN/OUT state machine
 * that scales the sprite with depth, reads spawn pairs from the map's follow table, and calls
 * map.addEnemy after a random delay. onDraw ticks update each frame while the carrier is not dead.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

public class Transporter extends Tank {
	public static final int IN = 0;
	public static final int OUT = 1;
	/**
	 * MOVE and OPENING index la's animation sequences, whereas IN and OUT are values of dir; the
	 * pairs share numbers but are separate.
	 */
	public static final int MOVE = 0;
	public static final int OPENING = 1;
	
	public final int enemyMaxIn = 6;
	public int enemyNumIn;
	/**
	 * Index of the current (type, count) pair in the follow row; enemyNumIn is how many of that
	 * type remain to be put out.
	 */
	public int enemyInInEmrIndex;
	public final int putDelayMax = 50;
	public int putDelay;
	
	/**
	 * 0 is intact, 1 means the broken look is applied, 2 means destroyed; hurt checks the stage
	 * before advancing, so each step is taken at most once.
	 */
	protected int brokenStage;
	
	public float nearSpeed = 1f;
	public float speed = nearSpeed;
	
	public int dir = MOVE;
	public int maxHp;
	public int hp;
	
	public Transporter() {
		super();
		type = Map.E_TRANSPORTER;
		// Health scales with the map level: level 2 gives 200 * 3 = 600, so the broken look starts
		// at 300.
		maxHp = 200 * (LiteShowActivity.activity.game.map.level + 1);
		hp = maxHp;
	}
	
	public Transporter(String uri){
		super();
		la = new LAnimationSequence(uri);
		game = LiteShowActivity.activity.game;
		la.setListener(this);
		smoke = new LAnimationSequence("ani/v_tanksmoke.txt");
		smoke.setListener(this);
		smoke.hide();
		deadLight = new LAnimationSequence("ani/v_deadots.txt");
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);
		fireLight = new LAnimationSequence("ani/boss_effect.txt");
		fireLight.setListener(this);
		fireLight.hide();
		type = Map.E_TRANSPORTER;
		maxHp = 200 * (LiteShowActivity.activity.game.map.level + 1);
		hp = maxHp;
	}
	
	@Override
	public Transporter copy() {
		// New animations get their listeners pointed at the copy, and the effects start hidden.
		Transporter s = new Transporter();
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
		return s;
	}
	
	@Override
	public void onDraw(Canvas c, Paint p, float x, float y) {
		if (!dead) {
			update();
			la.onDraw(c, p, x, y);
			smoke.onDraw(c, p, x, y - 20);
			fireLight.onDraw(c, p, x + 8, y - 101);
			deadLight.onDraw(c, p, x, y);
		}
	}
	
	@Override
	public void hurt(float val){
		Log.v(null, "hp=" + hp + " maxHp=" + maxHp);
		hp -= val;
		colorChange = 3;
		if (hp <= 0) {
			// The stage guard means extra hits after hp reaches zero add no further kill counts or
			// money.
			if (brokenStage < 2) {
				brokenStage = 2;
				hp = 0;
				la.setCurrent(2);
				deadLight.play(16);
				Map.curCompleteNum++;
				Map.totalKillNum++;
				Base.jiPoZaiJu++;
				Base.money +=  800 * (Base.haveZhiYuan[8][0] + 1);
				LiteShowActivity.activity.game.sound.startPool(Game.BOMB2);
			}
		} else {
			if (hp <= (maxHp / 2) && brokenStage < 1) {
				brokenStage = 1;
				// Swaps three named parts of the animation for their broken counterparts rather
				// than switching the sequence.
				la.replaceLAnimation("正常运兵船外壳", "破损运兵船外壳");
				la.replaceLAnimation("正常运兵船大门", "破损运兵船大门");
				la.replaceLAnimation("正常运兵船开门", "破损运兵船开门");
				smoke.play(2);
			}
		}
	}
	@Override
	public void update() {
		// Once dead or at zero hp the carrier freezes: no movement, spawning or tint updates.
		if (!dead && hp > 0) {	
			la.update();
			switch(dir) {
			case IN:
			{
				// Reaching transporterYMin ends the approach. From then on each update either
				// opens the door, counts down to a spawn, or advances through the follow row.
				if (la.y >= Map.transporterYMin) {
					// follow holds flat (type, count) pairs; for example {5, 2, 7, 1} spawns two
					// of type 5 and then one of type 7 before the carrier leaves.
					int[] follow = LiteShowActivity.activity.game.map.emr.follow[followIndex];
					if (la.currentSequence == MOVE) {
						la.setCurrent(OPENING);
						la.play(4);
						enemyInInEmrIndex = 0;
						enemyNumIn = follow[enemyInInEmrIndex * 2 + 1];
						// The gap between spawns is 20 updates plus a random part from
						// Share.getAbsRand(putDelayMax).
						putDelay = Share.getAbsRand(putDelayMax) + 20;
					} else {
						if (enemyNumIn > 0) {
							putDelay--;
							if (putDelay <= 0) {
								putDelay = Share.getAbsRand(putDelayMax) + 20;
								enemyNumIn--;
								int enemyType = follow[enemyInInEmrIndex * 2];
								// Each enemy appears 10 left of and 20 below the carrier's
								// position.
								LiteShowActivity.activity.game.map.addEnemy(enemyType, 1, 
										la.x - 10, la.y + 20, true);
							}
						} else {
							// follow.length / 2 - 1 is the last pair index; for a 4-element row
							// that is 1.
							if (enemyInInEmrIndex < (follow.length / 2 - 1)) {
								enemyInInEmrIndex++;
								enemyNumIn = follow[enemyInInEmrIndex * 2 + 1];
							} else {
								dir = OUT;
								// Negating nearSpeed makes speed negative, so the OUT branch moves
								// the carrier back up toward transporterYMax.
								nearSpeed = -nearSpeed;
								la.setCurrent(MOVE);
								la.play(2);
							}
						}
					}	
				} else {
					// scale from 0.3 at transporterYMax to 1.0 at transporterYMin
					zoomPercent = (la.y - Map.transporterYMax) / (Map.transporterYMin - Map.transporterYMax)
							* 0.7f + 0.3f;
					// Speed scales with zoom: at zoom 0.65 and nearSpeed 1 the carrier moves 0.65
					// per update.
					speed = nearSpeed * zoomPercent;
					distance = la.y / zoomPercent;
					smoke.setScale(zoomPercent, zoomPercent);
					la.setScale(zoomPercent, zoomPercent);
					la.setPosition(la.x, la.y + speed);
				}
				break;
			}
			case OUT:
			{
				
				// Same depth scaling as the approach; halfway between the two limits it gives 0.5
				// * 0.7 + 0.3 = 0.65.
				zoomPercent = (la.y - Map.transporterYMax) / (Map.transporterYMin - Map.transporterYMax)
						* 0.7f + 0.3f;
				speed = nearSpeed * zoomPercent;
				distance = la.y / zoomPercent;
				smoke.setScale(zoomPercent, zoomPercent);
				la.setScale(zoomPercent, zoomPercent);
				la.setPosition(la.x, la.y + speed);
				// Back at transporterYMax the carrier counts as dead and is hidden; this path adds
				// no kill counts or money.
				if (la.y <= Map.transporterYMax) {
					dead = true;
					la.hide();
				}
				break;
			}
			}
		
			if(colorChange >= 0) {
				la.cmColor = Share.cmColorRed;
				colorChange--;
			}else {
				la.cmColor = Share.cmColorDefault;
			}
	    }
	}
	

	@Override
	public void scripts(String s) {
		// NScanfire is accepted but has no effect.
		if (s.equals("NScanfire")) {
			
		}else if (hp <= 0) {
			// After a kill, the VDOTS5 event sets both dead and needRemove.
			if (s.equals("VDOTS5")) {
				dead = true;
				needRemove = true;
			}
		}
		
	}
}

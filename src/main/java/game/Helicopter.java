/*
 * Runs a helicopter enemy that flies back and forth across the world, drops infantry over the
 * middle stretch and breaks apart as it takes damage. copy() builds each clone from a template and
 * gives it a random direction and an off-screen start. onDraw calls update() first, so movement,
 * drop timers and the hit tint advance once per drawn frame. scripts() removes the craft only
 * after hurt() has driven hp to zero or below.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

public class Helicopter extends Transporter{
	public static final int MOVE = 0;
	
	public int maxHp = 600;
	public float attactRate = 50;
	public float atk = 10;
	public float hitRate = 20;
	
	public int hp = maxHp;
	public float nearSpeed = 3;
	public float speed = nearSpeed;
	
	public final int enemyMaxIn = 6;
	/**
	 * Field initializers run on every construction and copy() does not overwrite them, so each
	 * clone rolls its own troop count and first drop delay.
	 */
	public int enemyNumIn = Share.getAbsRand(enemyMaxIn)+3;
	
	public final int putDelayMax = 80;
	public int putDelay = Share.getAbsRand(putDelayMax)+20;
	public float startPutX;
	public float startPutY;
	
	public Helicopter(){
		super();
		type = Map.E_HELICOPTER;
	}
	
	/**
	 * Builds the template: a body animation plus three effect animations that stay hidden until
	 * needed, all reporting to this object.
	 */
	public Helicopter(String aniName) {
		la = new LAnimationSequence(aniName);
		game = LiteShowActivity.activity.game;
		la.setListener(this);
		
		smoke = new LAnimationSequence("ani/v_tanksmoke.txt");
		smoke.setListener(this);
		smoke.hide();
		
		deadLight = new LAnimationSequence("ani/v_deadita.txt");
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);
		
		fireLight = new LAnimationSequence("ani/boss_effect.txt");
		fireLight.setListener(this);
		fireLight.hide();
		
		type = Map.E_HELICOPTER;
	}
	
	@Override
	public Helicopter copy() {
		Helicopter s = new Helicopter();
		s.state = state;
		s.game = game;
		if(name != null){
			s.name = new String(name);			
		}
		s.hp = hp;
		s.atk = atk;
		s.def = def;
		s.nearSpeed = nearSpeed;
		s.zoomPercent = zoomPercent;
		s.distance = distance;
		s.attactRate = attactRate;
		s.hitRate = hitRate;
		s.dead = dead;
		s.colorChange = colorChange;
		s.la = la.copy();
		s.la.setListener(s);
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
		
		int i = Share.getAbsRand(2);
		int[] way = {1,-1};			
		s.speed = speed * way[i];
		
		if(s.speed > 0){
			s.la.setPosition(-la.getWidth(), la.y);		
		}else{
			s.la.setPosition(
					Camera.getInstance().worldWidth + la.getWidth(), la.y);		
		}
		
		return s;
	}
	
	@Override
	public void hurt(float hurt) {
		// hp is an int, so the compound subtraction truncates: 600 - 10.7 leaves 589. Setting
		// colorChange to 3 tints the body red for four updates (3, 2, 1, 0).
		if(hp>=0){
			hp -= hurt;
			colorChange = 3;
		}
		
		// Runs once, because brokenStage 2 blocks repeats. It credits 200 × (haveZhiYuan[8][0] +
		// 1) money, for example 400 when that entry is 1.
		if(hp<0){
			if(brokenStage<2){
				brokenStage = 2;
				deadLight.play(16);
				la.play(16);
				Map.curCompleteNum ++;
				Map.totalKillNum++;
				Base.jiPoZaiJu++;
				Base.money += 200*(Base.haveZhiYuan[8][0]+1);
				LiteShowActivity.activity.game.sound.startPool(Game.BOMB2);
			}
		}else if(hp<=maxHp/2){
			if(brokenStage<1){
				brokenStage = 1;
				la.replaceLAnimation("正常直升机", "破损直升机");
				smoke.play(2);
			}
		}
	}
	
	@Override
	public void onDraw(Canvas c, Paint p, float x, float y) {
		update();
		la.onDraw(c, p, x, y);
		smoke.onDraw(c, p, x, y-20);
		fireLight.onDraw(c, p, x+8, y-101);
		deadLight.onDraw(c, p, x, y);
	}
	
	@Override	
	public void update() {
		if(dead){return;}
		
		if(hp>0){
			la.update();	
			la.setPosition(la.x+speed, la.y);
			
			// The craft turns back half a screen width before either world edge, so a clone that
			// starts off-screen flies inward past that mark.
			if(speed>0){
				if(la.x >= Camera.getInstance().worldWidth-Share.WIDTH/2){
					speed = -nearSpeed;				
				}
			}else{
				if(la.x <= Share.WIDTH/2){
					speed = nearSpeed;
				}
			}
			// Troops drop only while x is more than half a camera width from both world edges.
			if(la.x
					>Camera.getInstance().caremaWidth/2
					&&la.x
					<Camera.getInstance().worldWidth-Camera.getInstance().caremaWidth/2)
			{
				if(enemyNumIn>0){
					putDelay--;
					// Each time the countdown expires, one of three trooper types is placed 16
					// left of and 20 below the body, set to Solider.FAIL and added to the map.
					if(putDelay<=0){
						putDelay = Share.getAbsRand(putDelayMax)+20;
						enemyNumIn--;
						int[] initEnemyType = {Map.E_ADVANCED, Map.E_GRENADE, Map.E_SOLIDER};
						int enemyType = initEnemyType[Share.getAbsRand(initEnemyType.length)];
						Log.v(null, "enemyType = "+enemyType);
						if(enemyType == Map.E_SOLIDER){
							Solider s = LiteShowActivity.activity.game.map.solider.copy();
							s.setPosition(la.x-16, la.y+20);
							s.setState(Solider.FAIL);
							LiteShowActivity.activity.game.map.addEnemy(s, 1, Map.E_SOLIDER);
						}else if(enemyType == Map.E_GRENADE){
							Grenade s = LiteShowActivity.activity.game.map.grenade.copy();
							s.setPosition(la.x-16, la.y+20);
							s.setState(Solider.FAIL);
							LiteShowActivity.activity.game.map.addEnemy(s, 1, Map.E_GRENADE);
						}else if(enemyType == Map.E_COMMANDER){
							Commander s = LiteShowActivity.activity.game.map.commander.copy();
							s.setPosition(la.x-16, la.y+20);
							s.setState(Solider.FAIL);
							LiteShowActivity.activity.game.map.addEnemy(s, 1, Map.E_COMMANDER);
						}else if(enemyType == Map.E_ADVANCED){
							Advanced s = LiteShowActivity.activity.game.map.advanced.copy();
							s.setPosition(la.x-16, la.y+20);
							s.setState(Solider.FAIL);
							LiteShowActivity.activity.game.map.addEnemy(s, 1, Map.E_ADVANCED);
						}
					}
				}
			}	
		}
		if(colorChange>=0){					
			la.cmColor = Share.cmColorRed;
			colorChange--;
		}else{					
			la.cmColor = Share.cmColorDefault;
		}
	}
	
	@Override
	public void end(String endName) {
	}

	@Override
	public void scripts(String scripName) {
		// The "VDITA9" marker must come after hp reaches zero or below, which lets the death
		// animation play before removal.
		if(hp<=0 && scripName.equals("VDITA9")){			
			dead = true;
			this.needRemove = true;
		}
	}
}

/*
 * An airborne enemy that descends into the field, then patrols sideways and attacks on its
 * animation events. update scales and lowers it while its y is above Map.flyerMoveYMin, then
 * switches to horizontal movement that turns around half a screen from either world edge. hurt
 * applies damage, briefly tints it red and, on death, plays a death animation and updates kill
 * counts, money and sound. scripts reacts to named animation events to start attacks and to damage
 * the map.
 */
package game;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

public class Flyer extends Solider {
	
	public int maxHp = 15;
	public float attactRate = 25;	//攻击率
	public float atk = 10;		    //攻击力
	public float hitRate = 25;	    //命中率
	public int hp = maxHp;		    //当前生命
	public float nearSpeed = 5.0f;
	
	//头部位置数组 用来检测是否打到头部
	public final short[][] headPos = {{30, 45, 65, 85}};

	public Flyer() {
		// la stays null here; copy assigns it right after construction.
		type = Map.E_FLYER;
	}
	
	public Flyer(String uri) {
		la = new LAnimationSequence(uri);
		this.game = LiteShowActivity.activity.game;
		la.setListener(this);
		type = Map.E_FLYER;
		xiaoBingQiangHua = Map.xiaoBingQiangHua.copy();
	}
	
	@Override
	public void hurt(float damage) {
		hp -= damage;
		// A colorChange of 3 keeps the red tint for four updates (3, 2, 1, 0) before the default
		// color returns.
		colorChange = 3;
		if (hp <= 0) {
			hp = 0;
			
			//爆头
			if(baoTou) {
				la.setCurrent("HeadShot");
				baoTou = false;
			} else {
				la.setCurrent("DEAD");
			}
			la.play(16);
			dead = true;
			Map.curCompleteNum++;
			Map.totalKillNum++;
			Base.jiBiDiRen++;
			// The reward scales with Base.haveZhiYuan[8][0]: 0 gives 35 and 1 gives 70.
			Base.money += (35 * (Base.haveZhiYuan[8][0] + 1));
			int soundNum = 2;
			// The sound index is 9 plus a random value from getAbsRand(2).
			soundNum  = Share.getAbsRand(soundNum) + 9;
			LiteShowActivity.activity.game.sound.startPool(soundNum);
		}
	}
	
	@Override
	public void hurt(int pos, float damage) {
		// The hit position is ignored, so every hit takes the same damage path.
		hurt(damage);
	}

	@Override
	public Flyer copy() {
		Flyer f = new Flyer();
		f.state = this.state;
		f.game = game;
		if (this.name != null)
			f.name = new String(this.name);
		f.maxHp = maxHp;
		f.hp = hp;
		f.atk = atk;
		f.def = def;
		f.nearSpeed = this.nearSpeed;
		f.speed = speed;
		f.zoomPercent = zoomPercent;
		f.distance = distance;
		f.attactRate = attactRate;
		f.hitRate = hitRate;
		f.dead = dead;
		f.colorChange = colorChange;
		f.la = this.la.copy();
		// The copied animation is rebound to the copy, so its events go to the new Flyer and not
		// to this one.
		f.la.setListener(f);
		f.commanderAddAtk = this.commanderAddAtk;
		f.xiaoBingQiangHua = this.xiaoBingQiangHua.copy();
		return f;
	}

	@Override
	public void update() {
		updateSuper();
		if(la.y < Map.flyerMoveYMin) {
			if(state != 1) {
				setState(1);
			}
			
			// At y equal to flyerMoveYMax the zoom is 0.5, and at flyerMoveYMin it is 0.6. Speed
			// scales with the zoom, and distance is y divided by the zoom.
			zoomPercent = (la.y - Map.flyerMoveYMax) / (Map.flyerMoveYMin - Map.flyerMoveYMax) * 0.1f + 0.5f;
			speed = nearSpeed * zoomPercent;
			distance = la.y / zoomPercent;
			la.setScale(zoomPercent, zoomPercent);
		} else if(state == 1 && la.y >= Map.flyerMoveYMax) {
			setState(0);
		}
		
		if(state == 1) {
			la.setPosition(la.x, la.y + speed);
		} else if(state == 0) {
			la.setPosition(la.x + speed, la.y);
			// Patrol bounds: it heads right within half a screen of the left edge and left within
			// half a screen of the world's right edge.
			if(la.x < Share.WIDTH / 2) {
				speed = nearSpeed;
			} else if(la.x > Camera.getInstance().worldWidth - (Share.WIDTH / 2)) {
				speed = - nearSpeed;
			}
		}
		
		if(colorChange >= 0) {
			  la.cmColor = Share.cmColorRed;
			  colorChange--;
		} else {
			la.cmColor = Share.cmColorDefault;
		}
	}

	@Override
	public void scripts(String scriptsName){
		if(scriptsName.equals("FScanfire")){
			// attactRate is compared against getAbsRand(100), so it acts as a percentage chance
			// per event.
			if (Share.getAbsRand(100) < attactRate) {
				setState(ATTACT);
			}
    	} else if(scriptsName.equals("FSfireEnd")){// 动画播放完成
    		setState(STAND);
    	} else if(scriptsName.equals("FSAttact")){// 攻击人
        	// Damage lands only when the hitRate roll passes, and it is applied to the map at this
        	// flyer's x.
        	if (Share.getAbsRand(100) < hitRate) {
        		game.map.hurt(this.getAtk(), la.x);
        	}
    	}
	}

}

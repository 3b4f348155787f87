/*
 * A grenade-throwing enemy soldier: on its attack animation event it launches a SHOULEI bullet
 * downward instead of dealing damage directly. hurt and copy follow the same pattern as Flyer,
 * with a kill reward of 25 per level of Base.haveZhiYuan[8][0] plus one.
 */
package game;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

public class Grenade extends Solider{

	public int maxHp = 15;
	public float attactRate = 25;	//攻击率
	public float atk = 25;		    //攻击力
	public float hitRate = 100;	    //命中率
	public int hp = maxHp;		    //当前生命
	//头部位置数组 用来检测是否打到头部
	public final short[][] headPos = {{30, 20, 70, 70}};

	public Grenade (){
		type = Map.E_GRENADE;
	}
	
	public Grenade(String uri) {
		la = new LAnimationSequence(uri);
		this.game = LiteShowActivity.activity.game;
		la.setListener(this);
		type = Map.E_GRENADE;
		xiaoBingQiangHua = Map.xiaoBingQiangHua.copy();
	}
	
	@Override
	public void hurt(float damage) {
		hp -= damage;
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
			// For example, when Base.haveZhiYuan[8][0] is 1, the reward is 50.
			Base.money += (25 * (Base.haveZhiYuan[8][0] + 1));
			int soundNum = 2;
			soundNum  = Share.getAbsRand(soundNum) + 9;
			LiteShowActivity.activity.game.sound.startPool(soundNum);
		}
	}
	
	@Override
	public void hurt(int pos, float damage) {
		// The hit position does not change the damage.
		hurt(damage);
	}

	@Override
	public Grenade copy() {
		Grenade g = new Grenade();
		g.state = this.state;
		g.game = game;
		if (this.name != null)
			g.name = new String(this.name);
		g.maxHp = maxHp;
		g.hp = hp;
		g.atk = atk;
		g.def = def;
		g.nearSpeed = this.nearSpeed;
		g.speed = speed;
		g.zoomPercent = zoomPercent;
		g.distance = distance;
		g.attactRate = attactRate;
		g.hitRate = hitRate;
		g.dead = dead;
		g.colorChange = colorChange;
		g.la = this.la.copy();
		// Rebinding the listener makes the copied animation's events reach the copy.
		g.la.setListener(g);
		g.commanderAddAtk = this.commanderAddAtk;
		g.xiaoBingQiangHua = this.xiaoBingQiangHua.copy();
		return g;
	}

	@Override
	public void scripts(String scriptsName){
		if(scriptsName.equals("GScanfire")){
			if (Share.getAbsRand(100) < attactRate) {
				setState(ATTACT);
			}
    	} else if(scriptsName.equals("GSfireEnd")){// 动画播放完成
    		setState(STAND);
    	} else if(scriptsName.equals("GSAttact")){// 攻击人
        	// There is no hitRate roll here: each GSAttact event throws from 22 right of and 76
        	// above la, toward the bottom of the world at the same x, carrying atk as the bullet's
        	// damage.
        	Bullets.instance().shoot(la.x + 22, la.y - 76, la.x, Camera.getInstance().worldHeight, Bullets.SHOULEI, atk);
    	}
	}


}

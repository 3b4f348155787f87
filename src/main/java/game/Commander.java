/*
 * Commander enemy built on Solider. It keeps its own hit points and attack and hit rates. Death
 * plays a death animation and adds kill counts and money. Animation script names switch it between
 * standing and attacking and make it damage the map.
 */
package game;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

public class Commander extends Solider {

	/**
	 * Bare constructor used by copy(), which sets la itself, since this constructor loads no
	 * animation.
	 */
	public Commander(){
		type = Map.E_COMMANDER;
	}
	public Commander (String aniUri){
		la= new LAnimationSequence(aniUri);
		game =  LiteShowActivity.activity.game;
		la.setListener(this);
		type = Map.E_COMMANDER;
		xiaoBingQiangHua = Map.xiaoBingQiangHua.copy();
	}
	public  int maxHp = 100;
	public  float attactRate = 25;
	public  float atk = 10;
	public  float hitRate = 100; 
	public  int hp = maxHp;
	public final short[][] headPos = new short[][] {
			{ 60, 70, 100, 115 }, };
	@Override
	public void hurt(float h) {
		hp -= h;
		colorChange = 3;
		// At 0 hp it plays HeadShot if baoTou is set and DEAD otherwise. It then adds kill counts
		// and money of 60 times (Base.haveZhiYuan[8][0] + 1), e.g. 120 when that entry is 1.
		if (hp <= 0) {
			hp = 0;
			if(baoTou){
				la.setCurrent("HeadShot");
				baoTou = false;
			}else{
				 la.setCurrent("DEAD");
			}
			la.play(16);
			dead = true;
			
			Map.curCompleteNum++;
			Map.totalKillNum++;
			Base.jiBiDiRen++;
			Base.money+=(Base.haveZhiYuan[8][0]+1)*60;
			int i = 2;
			i = Share.getAbsRand(i);
			i+=9;
			LiteShowActivity.activity.game.sound.startPool(i);
		}
	}
	/**
	 * Ignores the hit position, so every hit position deals the same damage.
	 */
	@Override
	public void hurt(int hittedPos, float atk) {
		hurt(atk);
	}
	@Override
	public Commander copy() {
		Commander s = new Commander();
		s.state = state;
		s.game = game;
		if (name != null) {
			s.name = new String(name);
		}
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
		s.dead  =dead;
		s.colorChange = colorChange;
		s.la = la.copy();
		s.la.setListener(s);
		return s;
	}
	@Override
	public void scripts(String scripeName) {
		
		// At CScanfire it starts attacking when Share.getAbsRand(100) falls below attactRate.
		// CSfireEnd returns it to standing, and CSAttact damages the map at the commander's x when
		// the roll falls below hitRate.
		if(scripeName.equals("CScanfire")){
			if(Share.getAbsRand(100)<attactRate){
				setState(ATTACT);
			}
		}else if(scripeName.equals("CSfireEnd")){
			setState(STAND);
		} else if (scripeName.equals("CSAttact")) {
			if (Share.getAbsRand(100) < hitRate) {
				(game.map).hurt(getAtk(), la.x);
			}
		}
		
	}
}

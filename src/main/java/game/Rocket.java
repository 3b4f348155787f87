/*
 * Rocket is an enemy that keeps Solider's movement and drawing but has its own stats, its own
 * death payout and its own animation script names. Its "RSAttact" script fires a bullet straight
 * down the world instead of damaging the map directly.
 */
package game;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

public class Rocket extends Solider{

	/**
	 * These fields hide Solider's fields of the same names, so Rocket's own methods use these
	 * values (hp starts at 30), while inherited Solider code such as getAtk reads the superclass
	 * copies.
	 */
	public int maxHp=30;
	
	public float attactRate=30;
	public float atk=50;
	public float hitRate=60;
	public int hp=maxHp;
	
	public final short[][] headPos={
			{45,35,85,70},
	};
	
	public Rocket()
	{
		type=Map.E_ROCKET;
	}
	
	public Rocket(String uri) {
		la=new LAnimationSequence(uri);
		game=LiteShowActivity.activity.game;
		la.setListener(this);
		type=Map.E_ROCKET;
		xiaoBingQiangHua=Map.xiaoBingQiangHua.copy();
	}
	@Override
	public void hurt(float val)
	{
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
			// This pays three times Solider's rate: with haveZhiYuan[8][0] at 1, a kill adds
			// 30*2=60.
			Base.money+=30*(Base.haveZhiYuan[8][0]+1);
			int ind =2;
			ind=9+Share.getAbsRand(ind);
			LiteShowActivity.activity.game.sound.startPool(ind);
		}
	}
	
	@Override
	public void hurt(int pos,float atk)
	{
		hurt(atk);
	}
	
	@Override
	public Rocket copy()
	{
		Rocket s=new Rocket();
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
	
	@Override
	public void scripts(String script) {
		
		if(script.equals("RScanfire"))
		{
			if(Share.getAbsRand(100)<attactRate)
			{
				setState(ATTACT);
			}
		}
		else if(script.equals("RSfireEnd"))
		{
			setState(STAND);
		}
		else if(script.equals("RSAttact"))
		{

			// The bullet starts 5 left of and 47 above the anchor and aims at the same x on the
			// world's bottom edge, carrying Rocket's atk of 50 rather than getAtk().
			Bullets.instance().shoot(la.x-5,
					la.y-47,
					la.x-5,
					Camera.getInstance().worldHeight,Bullets.DAODANCENTER,atk);
			
		}
		
	}
	
}

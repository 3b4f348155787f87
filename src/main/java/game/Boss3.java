package game;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

/**
 * The boss of map 1: an airship that moves and fires like Boss1, with its body and two guns as
 * parts 0, 1 and 2, and falls from the sky when it dies.
 */
public class Boss3 extends Boss1 {

	public Boss3() {
		type = 4;
	}

	public Boss3(String fileName) {
		la = new LAnimationSequence(fileName);
		game_2 = LiteShowActivity.activity.game_2;
		la.setListener(this);
		initSmoke();
		type = 4;
	}

	/** Boss1's effects, with its own smoke and the death in the sky. */
	@Override
	protected void initSmoke() {
		super.initSmoke();
		smoke = new LAnimationSequence("ani/boss3smoke.txt");
		smoke.setCurrent(0);
		smoke.setListener(this);
		smoke.hide();
		deadLight = new LAnimationSequence("ani/boss_deadita.txt");
		deadLight.setCurrent(0);
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);
	}

	@Override
	public Boss3 copy() {
		Boss3 s = new Boss3();
		s.state = state;
		s.game_2 = game_2;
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
		s.dir = dir;
		s.leftMaxHp = leftMaxHp;
		s.rightMaxHp = rightMaxHp;
		s.leftHp = leftHp;
		s.rightHp = rightHp;
		s.fireType = fireType;
		s.smoke = copyOf(smoke, s);
		s.deadLight = copyOf(deadLight, s);
		s.fireLight = copyOf(fireLight, s);
		s.partBrokenLightLeft = copyOf(partBrokenLightLeft, s);
		s.partBrokenLightRight = copyOf(partBrokenLightRight, s);
		s.fireLightLeft = copyOf(fireLightLeft, s);
		s.fireLightRight = copyOf(fireLightRight, s);
		s.la = la.copy();
		s.la.setListener(s);
		return s;
	}

	/** A hidden copy of an effect that reports to the new boss. */
	private static LAnimationSequence copyOf(LAnimationSequence a, Boss3 to) {
		LAnimationSequence c = a.copy();
		c.hide();
		c.setListener(to);
		return c;
	}

	@Override
	public void end(String name) {
		if (name.equals("boss3尸体")) {
			la.hide();
		} else if (name.equals("BOSS天上死")) {
			LiteShowActivity.activity.game_2.map.enforceWin();
		}
	}
}

package game;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

/**
 * The boss of map 1: an airship that moves and fires like Boss1, with its body and two guns as
 * parts 0, 1 and 2, and falls from the sky when it dies.
 */
public class Boss3 extends Boss1 {

	public Boss3() {
		type = Map.E_BOSS3;
	}

	public Boss3(String fileName) {
		super(fileName);
		type = Map.E_BOSS3;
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
	protected Boss1 blank() {
		return new Boss3();
	}

	@Override
	public Boss3 copy() {
		return (Boss3) super.copy();
	}

	@Override
	public void end(String name) {
		if (name.equals("boss3尸体")) {
			la.hide();
		} else if (name.equals("BOSS天上死")) {
			LiteShowActivity.activity.game.map.enforceWin();
		}
	}
}

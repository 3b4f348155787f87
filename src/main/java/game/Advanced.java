/*
 * Defines the advanced soldier enemy, type 1, with 20 hp, attack 15, a 20 in 100 chance to fire
 * and a 100 in 100 chance to hit. Its animation calls scripts, which moves it into and out of
 * firing and deals damage through the map. copy starts from the bare constructor and gives the
 * copy its own animation bound to it. hurt lowers hp and, once it reaches zero, plays a death
 * animation, updates the kill counters and money, and plays a random death sound.
 */
package game;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationSequence;

import share.Share;

/**
 * <b>游戏关卡类型 - 高级兵</b>
 */
public class Advanced extends Solider {
	// 最大生命值
	public int maxHp = 20;

	// 开枪概率
	public float attactRate = 20;
	// 攻击力
	public float atk = 15;
	// 命中率
	public float hitRate = 100;
	// 当前生命值
	public int hp = maxHp;

	// 爆头位置
	public final short[][] headPos = { { 25, 45, 60, 80 } };

	/**
	 * Bare instance for copy to fill; it has no animation, game or upgrades until copy sets them.
	 */
	public Advanced() {
		type = 1;
	}

	public Advanced(String fileName) {
		// 加载动画
		la = new LAnimationSequence(fileName);
		// 同步game
		game = LiteShowActivity.activity.game;
		// With this as the listener, script names in the animation reach scripts below.
		la.setListener(this);
		// 同步状态
		type = 1;
		// 同步强化属性
		xiaoBingQiangHua = Map.xiaoBingQiangHua.copy();
	}

	/**
	 * 返回拷贝
	 * 
	 * @return
	 */
	@Override
	public Advanced copy() {
		// 生成对象
		Advanced s = new Advanced();
		// 设计基本参数
		s.state = state;
		s.game = game;
		if (this.name != null)
			s.name = new String(this.name);
		s.maxHp = this.maxHp;
		s.hp = this.hp;
		s.atk = this.atk;
		s.def = this.def;
		s.nearSpeed = this.nearSpeed;
		s.speed = this.speed;
		s.zoomPercent = this.zoomPercent;
		s.distance = this.distance;
		s.attactRate = this.attactRate;
		s.hitRate = this.hitRate;
		s.dead = this.dead;
		s.colorChange = this.colorChange;
		// The copy gets its own animation whose listener is the copy, so script callbacks drive
		// the copy and not this one.
		s.la = this.la.copy();
		s.la.setListener(s);

		s.commanderAddAtk = this.commanderAddAtk;
		s.xiaoBingQiangHua = this.xiaoBingQiangHua.copy();

		return s;
	}

	/**
	 * 受到attack点攻击
	 * 
	 * @param attack
	 *            攻击
	 */
	@Override
	public void hurt(float attack) {
		// hp is an int, so the result is truncated: hp 20 hit by 7.5 becomes 12.
		hp -= attack;

		colorChange = 3;

		if (hp <= 0) {
			hp = 0;

			// 爆头时播放爆头死亡动画
			if (baoTou) {
				this.la.setCurrent("HeadShot");
				baoTou = false;
			} else {
				this.la.setCurrent("DEAD");
			}
			// 播放死亡动画
			la.play(LAnimation.ONCEDISAPPER);
			dead = true;

			// 通知地图自己死亡
			Map.curCompleteNum++;
			// 记录死敌人数
			Map.totalKillNum++;

			// 记录击毙敌人数
			Base.jiBiDiRen++;

			// 缴获战利品
			Base.money += (Base.haveZhiYuan[8][0] + 1) * 15;

			// 随机播放死亡音效
			int ind = 2;
			// A random draw bounded by 2, plus 9, picks the pool sound.
			ind = Share.getAbsRand(ind) + 9;
			LiteShowActivity.activity.game.sound.startPool(ind);
		}
	}

	/**
	 * 受到攻击
	 * 
	 * @param pos
	 *            位置
	 * @param atk
	 *            攻击
	 */
	@Override
	public void hurt(int pos, float atk) {
		hurt(atk);
	}

	/** 处理可以脚本 */
	@Override
	public void scripts(String scripts) {
		// 枪响
		if (scripts.equals("AScanfire")) {
			// attactRate is used as a percentage against a random draw bounded by 100.
			int r = Share.getAbsRand(100);
			if (r < attactRate) {
				setState(2);
			}
		} 
		// 枪响完毕
		else if (scripts.equals("ASfireEnd")) {
			setState(0);
		} 
		// 开枪
		else if(scripts.equals("ASAttact")){
			int r = Share.getAbsRand(100);
			if (r < hitRate) {
				// Damage goes through game.map together with the soldier's x.
				game.map.hurt(getAtk(), la.x);
			}
		}
	}
}

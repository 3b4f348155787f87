/*
 * Boss2 is a boss that patrols sideways across the world and fires from three cannons in turn.
 * Each cannon has its own 1500 hit points beside the hull hp. Every onDraw runs update first,
 * which moves the boss and tints it red after a hit. When the attack timer expires, update picks a
 * cannon, plays its muzzle flash through setFireLight and shoots a bullet downward. hurt routes
 * damage by part id to the hull or a cannon and swaps that part's artwork as it weakens, and end
 * turns the sea-sinking animation event into a forced level win.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

/**
 * BOSS来回移动，三门炮轮流开火
 */
public class Boss2 extends Boss1 {
	/** BOSS各门炮的总血量 */
	public final float youXiaHpMax = 1500, youShangHpMax = 1500,
			zuoHpMax = 1500;
	/** BOSS各门炮的当前血量 */
	public float youXiaHp = youXiaHpMax, youShangHp = youShangHpMax,
			zuoHp = zuoHpMax;

	/** BOSS的哪个部位 */
	public static final int YOUXIA = 0;
	/**
	 * hurt uses ids 1 to 3 for the cannons and 0 for the hull, while update uses these 0 to 2
	 * values to choose which cannon fires.
	 */
	public static final int YOUSHANG = 1;
	public static final int ZUO = 2;
	/** 开炮的偏移点 */
	public float fireXOffset;

	public Boss2() {
		super();
		// The muzzle and part offsets are relative to la's position, and setFireLight, update and
		// onDraw all read them to place each cannon's flash and bullet.
		fireXOffset = -62;
		fireYOffset = -68;
		partBrokenLeftXOffset = 39;
		partBrokenLeftYOffset = -86;
		partBrokenRightXOffset = 39;
		partBrokenRightYOffset = -30;
		type = Map.E_BOSS2; // 类别是BOSS;
	}

	public Boss2(String initPath) {
		// Unlike the no-argument constructor, this one loads the body from initPath and registers
		// this as its listener so end receives the body's animation events.
		la = new LAnimationSequence(initPath);
		game = LiteShowActivity.activity.game;
		la.setListener(this);
		initSmoke();
		fireXOffset = -62;
		fireYOffset = -68;
		partBrokenLeftXOffset = 39;
		partBrokenLeftYOffset = -86;
		partBrokenRightXOffset = 39;
		partBrokenRightYOffset = -30;
		type = Map.E_BOSS2; // 类别是BOSS;
	}

	@Override
	protected void initSmoke() {
		smoke = new LAnimationSequence("ani/boss2smoke.txt");
		smoke.setCurrent(0);
		smoke.setListener(this);
		smoke.hide();

		deadLight = new LAnimationSequence("ani/boss_deadots.txt");
		deadLight.setCurrent(0);
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);

		fireLight = new LAnimationSequence("ani/boss_effect.txt");
		fireLight.setAnchor(18);
		fireLight.setListener(this);
		fireLight.hide();

		partBrokenLightLeft = new LAnimationSequence("ani/boss_partsbroken.txt");
		partBrokenLightLeft.setListener(this);
		partBrokenLightLeft.hide();

		partBrokenLightRight = partBrokenLightLeft.copy();
		partBrokenLightRight.setListener(this);
		partBrokenLightRight.hide();

		// The two side flashes are copied from fireLight, so fireLight must be built first.
		fireLightLeft = fireLight.copy();
		fireLightLeft.setListener(this);
		fireLightLeft.hide();

		fireLightRight = fireLight.copy();
		fireLightRight.setListener(this);
		fireLightRight.hide();
	}

	@Override
	public void setFireLight(String fireType) {
		// fireType is compared by string, so null throws and any other string plays nothing. With
		// la at (400, 300), YOUXIA flashes at (439, 270), YOUSHANG at (439, 214) and ZUO at (338,
		// 232).
		if (fireType.equals("YOUXIA")) {
			fireLightLeft.setPosition(la.x + partBrokenRightXOffset,
					la.y + partBrokenRightYOffset);
			fireLightLeft.play(16);
		} else if (fireType.equals("YOUSHANG")) {
			fireLightRight.setPosition(la.x + partBrokenLeftXOffset,
					la.y + partBrokenLeftYOffset);
			fireLightRight.play(16);
		} else if (fireType.equals("ZUO")) {
			fireLight.setPosition(la.x + fireXOffset, la.y
					+ fireYOffset);
			fireLight.play(16);
		}
	}

	/** 攻击部件 */
	@Override
	public void hurt(int id, float atk) {
		// Damage grows by the percentage in Base.chUurtBoss: atk 100 with a value of 20 gives 120.
		float damage = atk + Base.chUurtBoss / 100.0f * atk;
		// update shows the red tint while colorChange is at least 0, so 3 gives four red updates.
		colorChange = 3;
		switch (id) {
		case 0:
			hp -= damage;
			if (hp <= 0) {
				// 彻底死亡
				la.setCurrent(2);
				dead = true;
				Map.curCompleteNum++; // 完成数目+1
				Map.totalKillNum++; // 杀死数目+1
				Base.jiPoZaiJu++;// 统计成绩
				// The reward scales with haveZhiYuan[8][0]: a value of 0 gives 10000 and 2 gives
				// 30000.
				Base.money = Base.money + (Base.haveZhiYuan[8][0] + 1) * 10000;
				deadLight.play(16);
				LiteShowActivity.activity.game.sound.startPool(Game.BOSSDEAD); // 死亡爆炸声
			} else if (hp < maxHp / 2) {
				if (la.currentSequence != 1) {
					la.setCurrent(1);
				}
				smoke.play(2); // 冒出浓烟
			}
			break;
		case 1:
			youXiaHp -= damage;
			// With a max of 1500 the cannon art turns damaged below 750, but only while the body
			// is still on sequence 0, and it turns destroyed at 0 or less.
			if (youXiaHp < youXiaHpMax / 2) {
				if (la.currentSequence == 0) {
					la.replaceLAnimation("正常右下炮", "破损右下炮");// 更换炮为破损
				}
			}
			if (youXiaHp <= 0) {
				la.replaceLAnimation("破损右下炮", "完蛋右下炮");
			}
			break;
		case 2:
			youShangHp -= damage;
			if (youShangHp < youShangHpMax / 2) {
				if (la.currentSequence == 0) {
					la.replaceLAnimation("正常右上炮", "破损右上炮");
				}
			}
			if (youShangHp <= 0) {
				la.replaceLAnimation("破损右上炮", "完蛋右上炮");
			}
			break;
		case 3:
			zuoHp -= damage;
			if (zuoHp < zuoHpMax / 2) {
				if (la.currentSequence == 0) {
					la.replaceLAnimation("正常左炮", "破损左炮");
				}
			}
			if (zuoHp <= 0) {
				la.replaceLAnimation("破损左炮", "完蛋左炮");
			}
			break;
		// Unknown ids deal no damage, but the red tint was already set above.
		default:
			break;
		}

	}

	@Override
	public Boss2 copy() {
		// The copy starts from the no-argument constructor, so the offsets are its defaults and
		// the three cannon hp fields start at 1500 rather than at this boss's values.
		Boss2 boss = new Boss2();
		boss.state = this.state;
		boss.game = this.game;
		if (this.name != null) {
			boss.name = new String(this.name);
		}
		boss.maxHp = this.maxHp;
		boss.hp = this.hp;
		boss.atk = this.atk;
		boss.def = this.def;
		boss.nearSpeed = this.nearSpeed;
		boss.speed = this.speed;
		boss.zoomPercent = this.zoomPercent;
		boss.distance = this.distance;
		boss.attactRate = this.attactRate;
		boss.hitRate = this.hitRate;
		boss.dead = this.dead;
		boss.colorChange = this.colorChange;
		boss.atkDelay = this.atkDelay;// 开始攻击计时
		boss.dir = this.dir; // 方向
		boss.speed = this.speed;

		boss.leftMaxHp = this.leftMaxHp;
		boss.rightMaxHp = this.rightMaxHp;
		boss.maxHp = this.maxHp;
		boss.leftHp = this.leftHp;
		boss.rightHp = this.rightHp;

		boss.fireType = this.fireType; // 开炮类型

		// Each effect is copied, hidden and bound to the new boss, so its animation events reach
		// the copy and not the original.
		boss.smoke = this.smoke.copy();
		boss.smoke.hide();
		boss.smoke.setListener(boss);

		boss.deadLight = this.deadLight.copy();
		boss.deadLight.hide();
		boss.deadLight.setListener(boss);

		boss.fireLight = this.fireLight.copy();
		boss.fireLight.hide();
		boss.fireLight.setListener(boss);

		boss.partBrokenLightLeft = this.partBrokenLightLeft.copy();
		boss.partBrokenLightLeft.hide();
		boss.partBrokenLightLeft.setListener(boss);

		boss.partBrokenLightRight = this.partBrokenLightRight.copy();
		boss.partBrokenLightRight.hide();
		boss.partBrokenLightRight.setListener(boss);

		boss.fireLightLeft = this.fireLightLeft.copy();
		boss.fireLightLeft.hide();
		boss.fireLightLeft.setListener(boss);

		boss.fireLightRight = this.fireLightRight.copy();
		boss.fireLightRight.hide();
		boss.fireLightRight.setListener(boss);

		boss.la = this.la.copy();
		boss.la.setListener(boss);
		return boss;
	}

	@Override
	public void update() {
		updateSuper();
		if (!dead) {
			// BOSS来回移动
			if (la.x >= Camera.getInstance().worldWidth - Share.WIDTH
					/ 2) {
				dir = LEFT;
				speed = -5f;
				la.play(2); // 转方向
			} else if (la.x <= Share.WIDTH / 2) {
				dir = RIGHT;
				speed = 5f;
				la.play(32); // 转方向
			}
			// Between the edges speed keeps its last value, so the boss keeps its direction.
			setPosition(la.x + speed, la.y);
			/** 受伤变红 */
			if (colorChange >= 0) {
				la.cmColor = Share.cmColorRed;
				colorChange--;
			} else {
				la.cmColor = Share.cmColorDefault;
			}

			/** BOSS的攻击能力 */
			atkDelay--;
			// When the timer runs out it is reset to a random delay and a random part is chosen.
			// Only values 0, 1 and 2 fire, each shooting from that cannon toward the bottom of the
			// world below the boss.
			if (atkDelay <= 0) {
				atkDelay = Share.getAbsRand(100);
				// 选择开炮的部位
				fireType = Share.getAbsRand(3);
				if (fireType == YOUXIA) {
					setFireLight("YOUXIA");
					Bullets.instance().shoot(
							la.x + partBrokenRightXOffset,
							la.y + partBrokenRightYOffset, la.x,
							Camera.getInstance().worldHeight, Bullets.DAPAONDAODAN, this.atk);
				} else if (fireType == YOUSHANG) {
					setFireLight("YOUSHANG");
					Bullets.instance().shoot(
							la.x + partBrokenLeftXOffset,
							la.y + partBrokenLeftYOffset, la.x,
							Camera.getInstance().worldHeight, Bullets.DAPAONDAODAN, this.atk);
				} else if (fireType == ZUO) {
					setFireLight("ZUO");
					Bullets.instance().shoot(la.x + fireXOffset,
							la.y + fireYOffset, la.x,
							Camera.getInstance().worldHeight, Bullets.DAPAONDAODAN, this.atk);
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint, float dx, float dy) {
		// Game logic runs once per draw, so the boss moves and fires at the frame rate. The body
		// is drawn first so the smoke and effects paint over it.
		update();
		la.onDraw(canvas, paint, dx, dy);
		smoke.onDraw(canvas, paint, dx, dy);
		deadLight.onDraw(canvas, paint, dx, dy);
		partBrokenLightLeft.onDraw(canvas, paint, partBrokenRightXOffset + dx,
				partBrokenRightYOffset + dy);
		partBrokenLightRight.onDraw(canvas, paint, partBrokenLeftXOffset + dx,
				partBrokenLeftYOffset + dy);
		fireLight.onDraw(canvas, paint, fireXOffset + dx, fireYOffset + dy);
		fireLightLeft.onDraw(canvas, paint, partBrokenRightXOffset + dx,
				partBrokenRightYOffset + dy);
		fireLightRight.onDraw(canvas, paint, partBrokenLeftXOffset + dx,
				partBrokenLeftYOffset + dy);
	}

	@Override
	public void end(String event) {
		// The corpse event and any unlisted event do nothing. The sea-death event ends the level
		// with a win.
		if (event.equals("boss2尸体")) {
		} else if (event.equals("BOSS海里死")) {
			// BOSS落水的动画播放完成，强制胜利
			LiteShowActivity.activity.game.map.enforceWin();
		}
	}

	/**
	 * Script events are ignored.
	 */
	@Override
	public void scripts(String event) {
	}
}

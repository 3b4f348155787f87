/*
 * Runs the first boss tank: it patrols across the world, and on a random timer fires either a
 * central cannon shot or one missile from each side gun still working. hurt sends hits at
 * positions 0 and 3 to the body and 1 and 2 to the left and right guns, swapping gun art to broken
 * and then destroyed as their hp falls below half and to zero. initSmoke builds seven effect
 * animations that copy duplicates one by one and onDraw draws at fixed offsets after update has
 * moved the boss. When the body dies the boss pays money, queues 80 items and, through animation
 * end events, hides its wreck and forces a win.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

/**
 * <b>游戏BOSS1</b>
 */
public class Boss1 extends Tank {

	// 开火类型
	//直接开火
	public static final int DAPAO = 0;
	//开导弹
	public static final int DAODAN = 1;
	
	//正常
	public static final byte NORMAL = 0;
	//破损
	public static final byte BROKEN = 1;
	//死亡
	public static final byte DEAD = 2;

	//左
	protected final short LEFT = 0;
	//右
	protected final short RIGHT = 1;
	//方向
	protected short dir;
	//速度
	public float speed = 5;
	//开火类型
	protected int fireType;
	
	//左边血量
	protected int leftMaxHp = 1000;
	//右边血量
	protected int rightMaxHp = 1000;
	//最大血量
	protected int maxHp = 6000;
	
	//左右部件破损效果
	protected LAnimationSequence partBrokenLightLeft, partBrokenLightRight;
	//左右开火效果
	protected LAnimationSequence fireLightLeft, fireLightRight;
	
	//攻击
	protected int atk = 30;
	
	//左侧血量
	protected int leftHp = leftMaxHp;
	//右侧血量
	protected int rightHp = rightMaxHp;
	//主体健康值
	protected int hp = maxHp;
	
	// 攻击延迟
	protected final int atkDelayMax = 100;
	//开火的Y方向偏移
	protected int fireYOffset = -122;
	//左侧x偏移
	protected int partBrokenLeftXOffset = -45;
	//左侧Y偏移
	protected int partBrokenLeftYOffset = -101;
	//右侧X 偏移
	protected int partBrokenRightXOffset = 45;
	//右侧Y偏移
	protected int partBrokenRightYOffset = -101;
	
	/**
	 * Bare boss for copy to fill through blank; it has no animations until copy assigns them.
	 */
	public Boss1(){
		type = Map.E_BOSS1;
	}
	
	public Boss1(String fileName){
		// 加载动画
		la = new LAnimationSequence(fileName);
		// 同步game
		game = LiteShowActivity.activity.game;
		// initSmoke runs after la exists, so every effect is ready before any copy, draw or hit.
		la.setListener(this);
		// 初始化烟雾
		initSmoke();
		// 同步状态
		type = Map.E_BOSS1;
	}
	
	/**
	 * 克隆一个对象
	 * 
	 * @return
	 */
	@Override
	public Boss1 copy() {
		// 生成对象
		Boss1 s = blank();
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
		s.atkDelay = this.atkDelay;
		s.dir = this.dir;
		s.speed = this.speed;
		s.leftMaxHp = this.leftMaxHp;
		s.rightMaxHp = this.rightMaxHp;
		s.maxHp = this.maxHp;
		s.leftHp = this.leftHp;
		s.rightHp = this.rightHp;
		s.fireType = this.fireType;

		// Each effect is copied, hidden and bound to the copy; initSmoke must have run on this
		// instance, or these copy calls throw a NullPointerException.
		s.smoke = this.smoke.copy();
		s.smoke.hide();
		s.smoke.setListener(s);

		s.deadLight = this.deadLight.copy();
		s.deadLight.hide();
		s.deadLight.setListener(s);

		s.fireLight = this.fireLight.copy();
		s.fireLight.hide();
		s.fireLight.setListener(s);

		s.partBrokenLightLeft = this.partBrokenLightLeft.copy();
		s.partBrokenLightLeft.hide();
		s.partBrokenLightLeft.setListener(s);

		s.partBrokenLightRight = this.partBrokenLightRight.copy();
		s.partBrokenLightRight.hide();
		s.partBrokenLightRight.setListener(s);
		
		s.fireLightLeft = this.fireLightLeft.copy();
		s.fireLightLeft.hide();
		s.fireLightLeft.setListener(s);

		s.fireLightRight = this.fireLightRight.copy();
		s.fireLightRight.hide();
		s.fireLightRight.setListener(s);
		
		s.la = this.la.copy();
		s.la.setListener(s);
		return s;
	}
	
	/** The empty boss that copy fills; a subclass returns one of its own type. */
	protected Boss1 blank() {
		return new Boss1();
	}

	/**
	 * 初始化烟雾
	 */
	protected void initSmoke(){
		// Each effect starts hidden with this boss as listener, so its end events reach end below.
		smoke = new LAnimationSequence("ani/boss1smoke.txt");
		smoke.setCurrent(0);
		smoke.setListener(this);
		smoke.hide();
		//烟火
		deadLight = new LAnimationSequence("ani/boss_deadotg.txt");
		deadLight.setCurrent(0);
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);
		//开火光
		fireLight = new LAnimationSequence("ani/boss_effect.txt");
		fireLight.setAnchor(18);
		fireLight.setListener(this);
		fireLight.hide();
		//破损开火左
		partBrokenLightLeft = new LAnimationSequence("ani/boss_partsbroken.txt");
		partBrokenLightLeft.setListener(this);
		partBrokenLightLeft.hide();
		//破损开火右
		partBrokenLightRight = partBrokenLightLeft.copy();
		partBrokenLightRight.setListener(this);
		partBrokenLightRight.hide();
		//左侧开火效果
		fireLightLeft = fireLight.copy();
		fireLightLeft.setListener(this);
		fireLightLeft.hide();
		//右侧开火效果
		fireLightRight = fireLight.copy();
		fireLightRight.setListener(this);
		fireLightRight.hide();
	}
	
	/**
	 * 攻击
	 * @param pos 位置
	 * @param attack 攻击
	 */
	@Override
	public void hurt(int pos, float attack) {
		colorChange = 3;
		//增加对BOSS的伤害
		attack += Base.chUurtBoss / 100.0f * attack;
		// Positions 0 and 3 both hit the body; a value outside 0 to 3 changes nothing but the
		// tint.
		switch (pos) {
			case 0:
			case 3:
				hp -= attack;
				if(hp <= 0){
					la.setCurrent(2);
					dead = true;
					//通知地图关卡
					Map.curCompleteNum++;
					//总击毁战车
					Map.totalKillNum++;
					//击破装甲
					Base.jiPoZaiJu++;
					//缴获金钱
					Base.money += (Base.haveZhiYuan[8][0] + 1) * 1000;
					
					deadLight.play(16);
					LiteShowActivity.activity.game.sound.startPool(Game.BOSSDEAD);
					
					for(int n = 0; n < 80; n++){
						LiteShowActivity.activity.game.map.itemAddTrip.add(new float[]{
							0,(la.x - Camera.getInstance().cameraX) + (Share.getRand() % 100),
								(la.y - Camera.getInstance().cameraY) + (Share.getRand() % 100),
								571, 22, 4
						});
					}
				}else{
					// Below half the body hp, under 3000 of 6000, sequence 1 is shown and smoke
					// plays on each further hit.
					if(hp < maxHp / 2){
						if(la.currentSequence != 1){
							la.setCurrent(1);
						}
						if(dir == LEFT){
							la.play(2);
						}else{
							la.play(32);
						}
						smoke.play(2);
					}
				}
				break;
			case 1:
				// A gun at zero hp takes no more damage, so its destroyed swap happens once.
				if(leftHp > 0){
					leftHp -= attack;
					if(leftHp <= 0){
						partBrokenLightLeft.play(16);
						la.replaceLAnimation("破损左炮", "完蛋左炮");
					}else if(leftHp < leftMaxHp / 2){
						// The swap to broken art happens only while sequence 0 is current, so once
						// the body has switched to sequence 1 it is skipped.
						if(la.currentSequence == 0){
							partBrokenLightLeft.play(16);
							la.replaceLAnimation("正常左炮", "破损左炮");
						}
					}
				}
				break;
			case 2:
				if(rightHp > 0){
					rightHp -= attack;
					if(rightHp <= 0){
						partBrokenLightRight.play(16);
						la.replaceLAnimation("破损右炮", "完蛋右炮");
					}else if(rightHp < rightMaxHp / 2){
						if(la.currentSequence == 0){
							partBrokenLightRight.play(16);
							la.replaceLAnimation("正常右炮", "破损右炮");
						}
					}
				}
				break;
		}
	}
	
	//获得健康值
	public int getHp(){
		return hp;
	}
	
	//获得最大健康值
	public int getMaxHp(){
		return maxHp;
	}
	
	/** 设定位置 */
	@Override
	public void setPosition(float x, float y) {
		
		// While Game.itemBuff equals ITEMBUFF_JINGZHI the boss and these effects keep their
		// position, which also halts the patrol in update.
		if(Game.itemBuff == Game.ITEMBUFF_JINGZHI) return;
		la.setPosition(x, y);
		smoke.setPosition(x, y);
		deadLight.setPosition(x, y);
		fireLight.setPosition(x, y + fireYOffset);
	}
	
	/**
	 * 设置火光效果
	 * @param x x坐标
	 * @param y y坐标
	 */
	public void setFireLight(float x,float y)
	{
		fireLight.reset();
		fireLight.play(16);
		fireLight.setPosition(x, y);
	}
	
	public void setFireLight(String str)
	{
		// Any string other than left plays the right-side effect.
		if(str.equals("left"))
		{
			fireLightLeft.play(16);
		}else
		{
			fireLightRight.play(16);
		}
	}
	
	/**
	 * 绘制
	 * @param c 
	 * @param p
	 * @param x   画笔X坐标
	 * @param y   画笔Y坐标
	 */
	@Override
	public void onDraw(Canvas c, Paint p, float x, float y) {
		// Drawing also advances the boss, so it moves and fires only on frames where it is drawn.
		update();
		la.onDraw(c, p, x, y);
		smoke.onDraw(c, p, x, y);
		deadLight.onDraw(c, p, x, y);
		partBrokenLightLeft.onDraw(c, p, x + partBrokenLeftXOffset, y + partBrokenLeftYOffset);
		partBrokenLightRight.onDraw(c, p, x + partBrokenRightXOffset, y + partBrokenRightYOffset);
		fireLight.onDraw(c, p, x, y + fireYOffset);
		fireLightLeft.onDraw(c, p, x + partBrokenLeftXOffset , y + partBrokenLeftYOffset);
		fireLightRight.onDraw(c, p, x + partBrokenRightXOffset, y + partBrokenRightYOffset);
	}

	/** 更新 */
	@Override
	public void update() {
		updateSuper();
		// Movement, tint and firing stop once the boss is dead.
		if(dead) return;
		
		//移动
		if(la.x >= Camera.getInstance().worldWidth - Share.WIDTH / 2){
			dir = LEFT;
			speed = -5;
			la.play(2);
		}else if(la.x <= Share.WIDTH / 2){
			dir = RIGHT;
			speed = 5;
			la.play(32);
		}
		
		setPosition(la.x + speed, la.y);
		
		//改变颜色
		if (colorChange >= 0) {
			// A hit sets colorChange to 3, so the red tint lasts four updates (3, 2, 1, 0) before
			// the default returns.
			la.cmColor = Share.cmColorRed;
			colorChange--;
		}else{
			la.cmColor = Share.cmColorDefault;
		}
		//开火
		atkDelay--;
		if (atkDelay <= 0) {
			// The next shot waits a random delay below 100 plus 100 updates.
			atkDelay = Share.getAbsRand(100) + 100;
			// A draw bounded by 2 picks the shot; any value other than DAPAO means missiles.
			fireType = Share.getAbsRand(2);
			if(fireType == DAPAO){
				setFireLight(la.x, la.y + fireYOffset);
				Bullets.instance().shoot(
					la.x, 
					la.y + fireYOffset,
					la.x,
					Camera.getInstance().worldHeight,
					Bullets.DAPAONDAODAN,
					atk
				);
			}else{
				// A missile comes only from a gun whose hp is above zero, so with both guns
				// destroyed a missile turn fires nothing.
				if(leftHp > 0){
					setFireLight("left");
					Bullets.instance().shoot(
							la.x, 
							la.y + fireYOffset,
							la.x,
							Camera.getInstance().worldHeight,
							Bullets.DAODANLEFT,
							atk
					);
				}
				if(rightHp > 0){
					setFireLight("right");
					Bullets.instance().shoot(
							la.x, 
							la.y + fireYOffset,
							la.x,
							Camera.getInstance().worldHeight,
							Bullets.DAODANRIGHT,
							atk
					);
				}
			}
		}
	}

	/** Cg事件处理 */ 
	@Override
	public void scripts(String cgScripts) {
		// canFire sets state 2 and fireEnd sets state 0.
		if(cgScripts.equals("canFire")){
			setState(2);
		}else if(cgScripts.equals("fireEnd")){
			setState(0);
		}
	}

	/** 动画结束事件处理 */
	@Override
	public void end(String gifName) {
		if(gifName.equals("boss1尸体")){
			la.hide();
		}
		else{
			// Every ending animation except the corpse plays COMEIN, including BOSS地上死, which then
			// also forces the win.
			LiteShowActivity.activity.game.sound.startPool(Game.COMEIN);
		}
		if(gifName.equals("BOSS地上死")){
			LiteShowActivity.activity.game.map.enforceWin();
		}
	}

	/** 控件点击回调 */
	@Override
	public void clicked(String name) {}
	/** 控件按下回调 */
	@Override
	public void moved(String name) {}
	/** 控件松开回调 */
	@Override
	public void released(String name) {}

}

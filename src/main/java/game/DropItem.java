/*
 * Keeps a shared list of falling supply drops, spawns batches of them at random times, and moves,
 * draws and retires them each frame. onDrawAll is the per-frame entry point: once the random
 * interval has passed, it creates a random number of drops (at least one) through addDrop. It then
 * calls onDraw on each listed drop, which moves it through update and draws it relative to the
 * camera. A drop whose animation has been hidden is removed from allDropItem in the same pass.
 * init reuses the animation of any listed drop of the same type by copying it instead of loading
 * its file again.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import element.LAnimationSequence;

import java.util.LinkedList;

import share.Share;

import show.Camera;

/**
 * 自定义掉落对象图
 * 
 */
public class DropItem {
	/**
	 * Indexes dropUri and selects the motion used in update, so it should be one of the constants
	 * below.
	 */
	public int type;                                    //类型
	public LAnimationSequence dropItem;                 //动画序列对象
	
	/**
	 * Values 0 to 6 in declaration order match the positions of the files in dropUri, so a type is
	 * used directly as an array index there.
	 */
	public static final int DANYAO = 0;                 //弹药
	public static final int FANGDANYI = DANYAO + 1;     //防弹衣
	public static final int YILIAOBAO = FANGDANYI + 1;  //医疗包
	public static final int HUOJIANPAO = YILIAOBAO + 1; //火箭炮
	public static final int WUXIANZIDAN = HUOJIANPAO + 1; //无限子弹
	public static final int JINGZHI = WUXIANZIDAN + 1;  //静止
	public static final int WUDI = JINGZHI + 1;  		//无敌
	
	/**
	 * Pixels added to y on every update, so at 5 a drop falls 300 pixels in 60 frames.
	 */
	public float dropSpeed = 5.0f;           //降落速度
	public static final float maxRotate = 30.5f;     //最大偏移量
	public static final float rotateSpeed = 2.0f;    //摆动速度
	/**
	 * Swing direction for types 0 to 3: true adds rotateSpeed each frame and false subtracts it.
	 */
	public boolean rotateAdd = true;    	 //增长
	public static DropItem instance;         //单例模式
	
	/**
	 * Every active drop. onDrawAll draws from and prunes this list, and init searches it for an
	 * animation to copy.
	 */
	public static LinkedList<DropItem> allDropItem = new LinkedList<DropItem>();
	
	/**
	 * 每种道具的URI
	 */
	public static final String[] dropUri = {"ani/parachute_bullet.txt", "ani/parachute_armor.txt",
		                    "ani/parachute_medical.txt", "ani/parachute_rocket.txt",
		                    "ani/mode_bullet.txt", "ani/mode_motionless.txt", "ani/mode_god.txt", 
	};
	
	public static long zhiYuanMinTimes = 10000, zhiYuanMaxTimes = 30000;
	/**
	 * Both this and zhiYuanTimes start at 0, so the first onDrawAll call already finds the
	 * interval passed and spawns a batch.
	 */
	public static long zhiYuanStartTime = 0;
	public static long zhiYuanTimes = 0;             //间隔
	public static int zhiYuanNum = 0;
	
	/**
	 * Depth of the drop: it shrinks the sprite in setPosition and raises the line where update
	 * hides it.
	 */
	public float distance;
	public static final float maxDistance = Map.landMoveHeight;
	
	public DropItem() {
		
	}
	
	/**
	 * 初始化
	 */
	public void init(int type) {
		this.type = type;
		int curIndex = -1;
		for (int i = 0; i < allDropItem.size(); i ++) {
			if(allDropItem.get(i).type == type) {
				curIndex = i;
				break;
			}
		}
		// The animation file from dropUri is loaded only when no drop of this type is listed;
		// otherwise the listed drop's sequence is copied.
		if(curIndex == -1) {
			dropItem = new LAnimationSequence(dropUri[type]);
		} else {
			dropItem = allDropItem.get(curIndex).dropItem.copy();
		}
		dropItem.play(2);
	}
	
	public static DropItem getInstance() {
		if (instance == null) {
			instance = new DropItem();
		}
		return instance;
	}
	
	/**
	 * 设置位置
	 * @param x
	 * @param y
	 * @param distance
	 */
	public void setPosition(float x, float y, float distance) {
		this.distance = distance;
		dropItem.setPosition(x, y);
		// Linear shrink with depth: distance 0 gives scale 1, and half of maxDistance gives 0.5.
		// Drops spawned by onDrawAll stay below half of it, so they are drawn above half size.
		float scale = (maxDistance - this.distance) / (maxDistance);
		dropItem.setScale(scale, scale);
	}
	
	/**
	 * 获得还没使用道具（使用过的就会被移除渲染容器中）
	 * @param type
	 * @return
	 */
	public DropItem getReadyDropItem(int type) {
		DropItem temp = null;
		// The loop does not break, so the last hidden drop of this type in the list is the one
		// returned.
		for (int j = 0; j < allDropItem.size(); j++) {
			if(allDropItem.get(j).type == type && allDropItem.get(j).dropItem.visable == false) {
				temp = allDropItem.get(j);
			}
		}
		
		// With no hidden drop of this type, a new one is appended to the list but null is still
		// returned for this call.
		if(temp == null) {
			addDrop(type);
		}
		
		return temp;
	}
	
	/**
	 * 加入道具
	 * @param type
	 */
	public static void addDrop(int type) {
		DropItem temp = new DropItem();
		temp.init(type);
		allDropItem.add(temp);
	}
	
	/**
	 * 加入道具
	 * @param temp
	 */
	public static void addDrop(DropItem temp) {
		allDropItem.add(temp);
	}
	
	/**
	 * 加入道具
	 * @param type
	 */
	public static void addDrop(int type, float x, float y, float distance) {
		DropItem temp = new DropItem();
		temp.init(type);
		temp.setPosition(x, y, distance);
		allDropItem.add(temp);
	}
	
	/**
	 * 与士兵接触
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return
	 */
	public boolean checkCollision(float x, float y, float w, float h) {
		return dropItem.checkSequenceCollision(x, y, w, h);
	}
	
	/**
	 * 渲染掉落 , 设置位置，设置方向
	 */
	public void update() {
		// Types 4 to 6 only fall; types 0 to 3 also swing back and forth.
		switch(type) {
			case WUDI :
			case JINGZHI :
			case WUXIANZIDAN :
				dropItem.setPosition(dropItem.x, dropItem.y + dropSpeed);
				break;
			case DANYAO :
			case FANGDANYI :
			case YILIAOBAO :
			case HUOJIANPAO :
				//设置移动位置
				dropItem.setPosition(dropItem.x, dropItem.y + dropSpeed);
				//设置角度
				if(rotateAdd) {
					dropItem.setDegree(dropItem.degrees + rotateSpeed);
				} else {
					dropItem.setDegree(dropItem.degrees - rotateSpeed);
				}
				// Starting at 0 and stepping 2 per frame, degrees reaches 32 (past 30.5) after 16
				// frames, then swings down to -32 before reversing again.
				if(dropItem.degrees > maxRotate) {
					rotateAdd = false;
				} else if(dropItem.degrees < -maxRotate) {
					rotateAdd = true;
				}
				break;
		}
		//超过了地平线就移除
		if(dropItem.y > Camera.getInstance().worldHeight - distance) {
			dropItem.hide();
		}
	}
	
	/**
	 * 渲染自己
	 * @param canvas
	 * @param paint
	 */
	public void onDraw(Canvas canvas, Paint paint) {
		// update runs right before drawing, so a drop moves and can be hidden only while onDraw is
		// being called for it.
		update();
		dropItem.onDraw(canvas, paint, dropItem.x - Camera.getInstance().cameraX, dropItem.y - Camera.getInstance().cameraY);
	}
	
	/**
	 * 渲染所有
	 * @param canvas
	 * @param paint
	 */
	public static void onDrawAll(Canvas canvas, Paint paint) {
		// The next interval is zhiYuanMinTimes (10000 ms) plus a random part drawn with
		// zhiYuanMaxTimes as the bound.
		if(System.currentTimeMillis() - zhiYuanStartTime > zhiYuanTimes) {
			zhiYuanStartTime = System.currentTimeMillis();
			zhiYuanTimes = zhiYuanMinTimes + Share.getAbsRand((int)zhiYuanMaxTimes);
			int num = Share.getAbsRand(4) + 1;
			for (int i = 0; i < num; i++) {
				int curNum = Share.getAbsRand(7);
				
				// A type whose index plus 2 falls inside Base.haveZhiYuan needs a positive first
				// value in that row (type 0 checks row 2). Types beyond the table are never
				// skipped.
				if(curNum < Base.haveZhiYuan.length - 2){
					if(Base.haveZhiYuan[curNum + 2][0] <= 0) {
						continue;
					}
				}
				// x keeps half a camera width from the left world edge, y starts within 100 of the
				// top, and depth stays below half of landMoveHeight.
				addDrop(curNum,
						Camera.getInstance().caremaWidth / 2.0F + Share.getAbsRand((int)(Camera.getInstance().worldWidth - Camera.getInstance().caremaWidth)), 
						Share.getAbsRand(100),
						Share.getAbsRand((int)Map.landMoveHeight / 2));
			}
		}
		
		for (int i = 0; i < allDropItem.size(); i++) {
			allDropItem.get(i).onDraw(canvas, paint);
			if(allDropItem.get(i).dropItem.visable == false) {
				// Removing at i shifts the next drop into i, so i steps back to draw it too.
				allDropItem.remove(i--);
			}
		}
	}
}

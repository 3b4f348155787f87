/*
 * Spawns the enemy waves of a level from a text rule file, one rule at a time. init parses every
 * rule of enemyrule/<level>.txt into parallel arrays indexed by rule, and start(true) restarts the
 * clock. run, called every frame, walks the rules in order: a rule begins once the time since
 * startTimes passes its time, then releases its enemies one by one with random frame gaps through
 * game.map.addEnemy. When a rule's count is spent, the next rule follows. run needs init to have
 * filled times first, and isEnd turns true after the last rule.
 */
package game;

import element.LAnimationSequence;

import share.Share;

/**
 * 敌兵出征规则
 * 
 */
public class EnemyMoveRule {
	/**
	 * Clock origin for getRunTimes; reset sets it to the current time.
	 */
	public long startTimes;               //开始时间
	private Game game;	  //游戏对象
	public static long pauseStartTimes;   //暂停开始时间
	public static long pauseEndTimes;	  //暂停退出时间
	
	/**
	 * 存放数据的数组 一维
	 */
	private long[] times;
	private int[] enemyType;
	private int[] enemyNum;
	/**
	 * pos[i] holds the spawn x range of rule i. For example, 100,300 spawns between 100 and 100
	 * plus a random part bounded by 200.
	 */
	private int[][] pos;
	public int[][] follow;
	
	//存放刷新间隔情况
	private int delay, delayMax = 20;    //刷新间隔
	/**
	 * Enemies still to spawn from the current rule; -1 means the rule has not started yet.
	 */
	private int num = -1;                 //数量
	private int level;
	
	private boolean running;
	
	public EnemyMoveRule(Game game) {
		this.game = game;
	}
	
	public int ruleIndex;
	
	/**
	 * 开始出兵
	 */
	public void start(boolean init) {
		// start(false) only sets running and keeps the old startTimes, so time elapsed in between
		// still counts toward the rule times.
		if(init) {
			reset();
		}
		running = true;
	}
	
	/**
	 * 重置
	 */
	public void reset() {
		startTimes = System.currentTimeMillis();
		ruleIndex = 0;
		num = -1;
	}
	
	/**
	 * 初始化
	 * @param level
	 */
	public void init(int level) {
		this.level = level;
		ruleIndex = 0;
		this.num = -1;		
		try {
			// Any read or parse failure is printed and swallowed. If it happens inside the loop,
			// rules not yet parsed keep zeros in the arrays.
			String data = new String(Share.getAssetsData("enemyrule/" + level + ".txt"), "UTF-8");
			int num = LAnimationSequence.getStringKeyNum(data, "出兵时间=");
			times = new long[num];
			enemyType = new int[num];
			enemyNum = new int[num];
			pos = new int[num][2];
			follow = new int[num][];
			
			// start is a cursor into data. It is moved past each ';' so every key lookup finds the
			// current rule's field rather than the first rule's.
			int start = 0;
			for (int i = 0; i < num; i++) {
				String temp = LAnimationSequence.getKeyString(data, start + 1, "出兵时间=", ";", false);
				times[i] = Long.parseLong(temp);
				
				start = LAnimationSequence.getIndexOf(data, ";", start + 1);
				temp = LAnimationSequence.getKeyString(data, start + 1, "兵的种类=", ";", false);
				enemyType[i] = Integer.parseInt(temp);
				
				start = LAnimationSequence.getIndexOf(data, ";", start + 1);
				temp = LAnimationSequence.getKeyString(data, start + 1, "数量=", ";", false);
				enemyNum[i] = Integer.parseInt(temp);
				
				start = LAnimationSequence.getIndexOf(data, ";", start + 1);
				temp = LAnimationSequence.getKeyString(data, start + 1, "位置=", ",", false);
				pos[i][0] = Integer.parseInt(temp);
				// The position is read as "a,b": the first number runs up to the comma, the second
				// from that comma to ';'.
				start = LAnimationSequence.getIndexOf(data, "位置=", start + 1);
				temp = LAnimationSequence.getKeyString(data, start + 1, ",", ";", false);
				pos[i][1] = Integer.parseInt(temp);
				
				// Only type 13 rules carry a "跟随=" list; "3,5,7" gives numNum 3 and follow {3, 5,
				// 7}, and "3" gives {3}. Other rules leave follow[i] null.
				if(enemyType[i] == Map.E_TRANSPORTER) {
					String temps = LAnimationSequence.getKeyString(data, start + 1, "跟随=", ";", false);
					int numNum = LAnimationSequence.getStringKeyNum(temps, ",") + 1;
					int[] tFollow = new int[numNum];
					
					int startIndex = 0;
					for (int k = 0; k < numNum; k++) {
						if(k == 0) {
							temp = temps.indexOf(",") == -1 ? temps : temps.substring(0, temps.indexOf(","));
						} else {
							startIndex = temps.indexOf(",", startIndex + 1);
							int endIndex = temps.indexOf(",", startIndex + 1);
							if(endIndex == -1) {
								temp = temps.substring(startIndex + 1, temps.length());
							} else {
								temp = temps.substring(startIndex + 1, endIndex);
							}
						}
						tFollow[k] = Integer.parseInt(temp);
					}
					follow[i] = tFollow;
					start = LAnimationSequence.getIndexOf(data, "跟随=", start + 1);
				}
				
				start = LAnimationSequence.getIndexOf(data, ";", start + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 运行
	 */
	public void run() {
		if(running) {
			// No spawns happen while the map holds 15 or more enemies, but the rule clock keeps
			// running meanwhile.
			if(game.map.enemy.size() >= 15) {
				return;
			}
			
			if(getRunTimes() > times[ruleIndex]) {
				// First frame of a rule: load its enemy count and an initial random delay.
				if(num == -1) {
					num = enemyNum[ruleIndex];
					delay = Share.getAbsRand(delayMax);
				}
				
				if(num > 0) {
					delay --;
					if(delay <= 0) {
						num--;
						delay = Share.getAbsRand(delayMax) + 1;
						// When both bounds are equal, x is exactly pos[0] and no random offset is
						// drawn.
						game.map.addEnemy(enemyType[ruleIndex], 1, (float)pos[ruleIndex][0] + (pos[ruleIndex][1] == pos[ruleIndex][0]? 0 : Share.getAbsRand(pos[ruleIndex][1] - pos[ruleIndex][0])), Float.MIN_VALUE, true, ruleIndex);
					}
				}  else {
					ruleIndex++;
					num = -1;
					
					if(ruleIndex >= times.length) {
						running = false;
					}
				}
			}
		}
	}
	
	/**
	 * 判断是否结束
	 * @return
	 */
	public boolean isEnd() {
		return ruleIndex >= times.length && !running;
	}
	
	/**
	 * 获得从启动到现在总共的时间
	 * @return
	 */
	public long getRunTimes() {
		return System.currentTimeMillis() - startTimes;
	}
}

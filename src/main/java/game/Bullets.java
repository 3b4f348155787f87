/*
 * Pools projectiles by type in the shared static list allBullets, moves each visible one frame by
 * frame, and draws it with its explosion, hit-light and tail effects. shoot picks an idle pooled
 * instance through getReadyBullet, or creates and registers a new one, then sets its start,
 * target, damage and starting distance. onDrawAll calls onDraw on every pooled instance, and
 * onDraw runs update first, so movement and drawing happen in the same pass. update steps the
 * bullet by a per-type rule and on arrival hides it; for most types it also plays bomb and damages
 * the map. init must run before an instance is shot or drawn, since it builds the animations, path
 * and tail.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationListener;
import element.LAnimationSequence;

import java.util.ArrayList;

import share.Share;

import show.Camera;

/**
 * 子弹
 */
public class Bullets implements LAnimationListener {

	/**
	 * Lazily created shared instance that is never put in allBullets and never initialised; shoot
	 * and onDrawAll work on the pool, so they can still be called on it.
	 */
	public static Bullets bullets;

	public static Bullets instance() {
		if (bullets == null) {
			bullets = new Bullets();
		}
		return bullets;
	}

	public final static short HUOJIANPAO = 0;
	public final static short SHOULEI = 1;
	public final static short DAPAONDAODAN = 2;
	public final static short MYBULLET = 3;
	public final static short DAODANLEFT = 4;
	public final static short DAODANRIGHT = 5;
	public final static short DAODANCENTER = 6;
	/**
	 * Animation script per type, indexed by the type constants above; DAODANLEFT and DAODANRIGHT
	 * share the script of DAPAONDAODAN.
	 */
	public final static String[] bulletsUri = {"ani/rocket.txt", "ani/soldier_weapon1.txt",
			"ani/boss_weapon.txt", "ani/zidan.txt", "ani/boss_weapon.txt",
			"ani/boss_weapon.txt", "ani/soldier_weapon2.txt"};

	/**
	 * Start value of pathDelay set by shoot: the red target line is drawn for this many onDraw
	 * calls after a shot.
	 */
	private final int pathMaxShowTime = 5;
	
	/**
	 * Indexed by type; the negative values make speed * dx in update step from the start toward
	 * the target.
	 */
	public static final float[] bulletsSpeed = { -5, -15, -50, -150,
			-30,-30,-15, -30 };

	public static ArrayList<Bullets> allBullets = new ArrayList<Bullets>();

	/**
	 * Copies the bullet, hit-light and bomb animations from pooled bullets of the same type if any
	 * exist, and loads them from their scripts otherwise. The loop does not stop at the first
	 * match, so the last match in the list is the one copied.
	 */
	public void init(int bulletType) {
		this.bulletType = bulletType;
		nearSpeed = bulletsSpeed[this.bulletType];
		speed = nearSpeed;
		int i = -1;
		if (!allBullets.isEmpty()) {
			// reuse the animations of an already loaded bullet of the same type
			while (++i < allBullets.size()) {
				Bullets b = allBullets.get(i);
				if (b.bulletType == bulletType) {
					bullet = b.bullet.copy();
					for (int i1 = 0; i1 < hitLight.length; i1++) {
						hitLight[i1] = b.hitLight[i1].copy();
						hitLight[i1].setListener(this);
						hitLight[i1].hide();
					}
					if (bulletType == HUOJIANPAO) {
						bomb = b.bomb.copy();
						bomb.reset();
						bomb.setListener(this);
						bomb.hide();
					} else if (bulletType == SHOULEI
							|| bulletType == DAODANCENTER
							|| bulletType == DAODANLEFT
							|| bulletType == DAODANRIGHT
							|| bulletType == DAPAONDAODAN) {
						bomb = b.bomb.copy();
						bomb.reset();
						bomb.setListener(this);
						bomb.hide();
					}
				}
			}
		}
		// Reached when no pooled bullet of this type existed yet, so the first instance of each
		// type loads from its script and later ones copy it.
		if (bullet == null) {
			bullet = new LAnimationSequence(bulletsUri[bulletType]);
		}
		for (i = 0; i < hitLight.length; i++) {
			if (hitLight[i] == null) {
				hitLight[i] = new LAnimationSequence(hitsUri[i]);
				hitLight[i].setListener(this);
				hitLight[i].hide();
			}
		}
		// HUOJIANPAO uses the rocket explosion and the other explosive types share one explosion
		// script; MYBULLET gets no bomb, so bomb() does nothing for it.
		if (bulletType == HUOJIANPAO) {
			if (bomb == null) {
				bomb = new LAnimationSequence("ani/rocketeffect.txt");
				bomb.setListener(this);
				bomb.hide();
			}
		} else if (bulletType == SHOULEI || bulletType == DAODANCENTER
				|| bulletType == DAODANLEFT || bulletType == DAODANRIGHT
				|| bulletType == DAPAONDAODAN) {
			if (bomb == null) {
				bomb = new LAnimationSequence("ani/soldier_explode.txt");
				bomb.setListener(this);
				bomb.hide();
			}
		}
		// The three DAODAN types start on sequence 1; for DAODANCENTER, update switches between
		// sequences 0 and 1 by the sign of speed.
		if (bulletType == DAODANLEFT || bulletType == DAODANRIGHT
				|| bulletType == DAODANCENTER) {
			bullet.setCurrent(1);
		}

		// Hidden until shoot, so getReadyBullet treats a new instance as free.
		bullet.visable = visable = false;
		path = new Path();
		// Only HUOJIANPAO gets an area rectangle, sized from Base tables with five values per
		// entry, indexed by Base.haveZhuangBei[1][0]. While area is set, checkCollision uses it,
		// and update recentres it each frame as a 400 by 400 box around the bullet.
		if(bulletType==HUOJIANPAO){
			area = new RectF(bullet.x- Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0] * 5 + 1],bullet.y- Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0] * 5 + 2], bullet.x+ Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0] * 5 + 3],bullet.y+ Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0] * 5 + 4]);
		}
		
		// A tail is built for every type, but update adds segments to it only for HUOJIANPAO.
		tail = new Tail();
		tail.setImg( Share.createBitmap("img/zdnyw/GX-HJPYW.png"));
		
	}

	public float startX, startY, xSpeed, ySpeed;
	/**
	 * shoot sets endDistance to the path length. currentDistance counts up from 0 for MYBULLET and
	 * HUOJIANPAO and down from endDistance for the other types.
	 */
	public float endX, endY, speed, nearSpeed, distanceX, distanceY,
			currentDistance, speedPrecent, endDistance;
	public float bulletsAtk;
	public LAnimationSequence bullet, bomb;
	public int bulletType;
	/**
	 * needCheckCol is raised when a MYBULLET or HUOJIANPAO lands, and nothing in this class clears
	 * it.
	 */
	public boolean visable, needCheckCol;
	public boolean moveBack;
	public int moveTimes;
	private Path path;
	private int pathDelay;
	private Tail tail;

	public float speedup = 2;

	public void setStart(float x, float y) {
		startX = x;
		startY = y;
	}

	/**
	 * Indexes into hitsUri and hitLight; HITNONE equals hitsUri.length and has no animation, so
	 * setHitLight must only get HITBODY to HITWATER.
	 */
	public static final short HITBODY = 0;
	public static final short HITGROUND = 1;
	public static final short HITVEHICLE = 2;
	public static final short HITWATER = 3;
	public static final short HITNONE = 4;
	public static final String[] hitsUri = {"ani/hit_body.txt",
			"ani/hit_ground.txt", "ani/hit_vehicle.txt", "ani/hit_water.txt"};
	public LAnimationSequence[] hitLight = new LAnimationSequence[hitsUri.length];

	/**
	 * Preloads bulletNumber instances of a type into the pool; once one exists, each later init
	 * copies from it.
	 */
	public static void addBullet(int bulletType, int bulletNumber) {
		for (int i = 0; i < bulletNumber; i++) {
			Bullets b = new Bullets();
			b.init(bulletType);
			allBullets.add(b);
		}
	}

	private static void addBullet(Bullets b) {
		allBullets.add(b);
	}

	public int currentHitLight = -1;
	public float atk;

	/**
	 * Fires a pooled bullet of bulletType rather than this instance. For HUOJIANPAO and MYBULLET
	 * endDistance is the vertical gap; for the others it is that gap divided by cos 30°, e.g. a
	 * gap of 300 gives about 346.4.
	 */
	public void shoot(float startX, float startY, float endX, float endY,
			int bulletType, float atk) {
		Bullets b = getReadyBullet(bulletType);
		b.bulletsAtk = atk;
		b.setStart(startX, startY);
		b.endX = endX;
		b.endY = endY;
		if (bulletType == HUOJIANPAO || bulletType == MYBULLET) {
			b.endDistance = Math.abs(b.endY - b.startY);
		} else {
			b.endDistance = (float) (Math.abs(b.endY - b.startY) / Math
					.cos(Math.toRadians(30)));
		}

		if (bulletType == MYBULLET || bulletType == HUOJIANPAO) {
			b.currentDistance = 0f;
		} else {
			b.currentDistance = b.endDistance;
		}
		// Setting both flags to true marks the bullet busy, so getReadyBullet skips it until
		// update hides it again.
		b.bullet.setPosition(b.startX, b.startY);
		b.bullet.play(2);
		b.bullet.visable = b.visable = true;
		b.pathDelay = pathMaxShowTime;
		b.path.reset();
		// The start-to-target line is stored in screen coordinates at the time of the shot, so it
		// does not follow later camera moves.
		b.path.moveTo(b.startX-Camera.getInstance().cameraX, b.startY-Camera.getInstance().cameraY);
		if (b.pathDelay > 0) {
			b.path.lineTo(b.endX-Camera.getInstance().cameraX, b.endY-Camera.getInstance().cameraY);
		}

		// nearSpeed is reset because several update branches grow it every frame.
		b.nearSpeed = bulletsSpeed[bulletType];
		// The side missiles start with xSpeed of -20 or 20, and update then moves xSpeed by 1 each
		// frame toward zero.
		if (bulletType == DAODANLEFT) {
			b.ySpeed = -20;
			b.xSpeed = -20;

		} else if (bulletType == DAODANRIGHT) {
			b.ySpeed = 20;
			b.xSpeed = 20;
		}
		moveBack = false;

	}

	/**
	 * Returns the first pooled bullet of the type whose animation is hidden. When all are busy it
	 * creates, initialises and registers a new one, so the pool grows on demand; nothing in this
	 * class removes entries.
	 */
	public Bullets getReadyBullet(int bulletType) {
		int i = -1;
		while (++i < allBullets.size()) {
			if ((allBullets.get(i)).bulletType == bulletType) {
				if (!(allBullets.get(i)).bullet.visable) {
					return allBullets.get(i);
				}
			}
		}
		Bullets b = new Bullets();
		b.init(bulletType);
		addBullet(b);
		return b;
	}

	/**
	 * Advances one frame. onDraw calls it, so bullet speed is tied to the drawing rate; idle
	 * bullets return at once.
	 */
	private void update() {
		if (!visable || !bullet.visable) {
			return;
		}
		float xL = startX - endX, yL = startY - endY;
		// dx + dy is 1, or -1 for the player's bullet and rocket when xL + yL is negative, so that
		// they head for the target from either side; where xL + yL is 0, |dx| + |dy| is 1. Example:
		// start (100,400) and end (300,100) give xL = -200 and yL = 300, so dx = -2 and dy = 3.
		float sum = bulletType == MYBULLET || bulletType == HUOJIANPAO ? Math.abs(xL + yL) : xL + yL;
		if (sum == 0) {
			sum = Math.abs(xL) + Math.abs(yL);
		}
		float dx = xL / sum, dy = yL / sum;
		if (Float.isNaN(dx)) {
			dx = 0;
		}
		if (Float.isNaN(dy)) {
			dy = 0;
		}
		// For MYBULLET, dis is the share of the path still to go, used as the scale with a floor
		// of 0.3, so the bullet shrinks as it flies.
		float dis = 0;
		if (bulletType == MYBULLET) {
			dis = (endDistance - currentDistance) / endDistance;
			if (dis < 0.1f) {
				dis = 0.1f;
			}
			// The numerator reduces to bullet.y - endY, so speedPrecent is the vertical share
			// still to go. For example, startY 400, endY 100 and bullet.y 250 give 0.5 and a speed
			// of -75; the 0.1 floor keeps it from stalling.
			speedPrecent = Math.abs(startY - endY - startY + bullet.y) / Math.abs(startY - endY);
			if (speedPrecent < 0.1f) {
				speedPrecent = 0.1f;
			}
			speed = nearSpeed * speedPrecent;
			if (dis < 0.3f) {
				dis = 0.3f;
			}
			bullet.setScale(dis, dis);
			currentDistance += Math.abs(speed);
			bullet.setPosition(bullet.x + speed * dx + xSpeed, bullet.y + speed* dy);
			// The bullet lands only once both coordinates reach or pass the target. needCheckCol
			// then asks for a hit test.
			if (reachedOrPassedEnd(xL, yL)) {
				bullet.x = endX;
				bullet.y = endY;
				bullet.hide();
				visable = false;
				needCheckCol = true;
			}
		}else if (bulletType == HUOJIANPAO) {
			// dis falls from 1 at the start toward the 0.1 floor near the target, and speed is
			// nearSpeed times twice dis. For example, 400 to 100 with bullet.y at 250 gives dis
			// 0.5 and speed -5.
			dis = Math.abs(startY - endY - startY + bullet.y) / (startY - endY);
			if (dis < 0.1f) {
				dis = 0.1f;
			}
			speedPrecent = 2*dis;
			speed = nearSpeed * speedPrecent;
			
			bullet.setScale(dis, dis);
			currentDistance += Math.abs(speed);
			bullet.setPosition(bullet.x + speed * dx + xSpeed, bullet.y + speed* dy);
			if (reachedOrPassedEnd(xL, yL)) {
				bullet.x = endX;
				bullet.y = endY;
				bullet.hide();
				bullet.visable = false;
				visable = false;
				needCheckCol = true;
				bomb();
				LiteShowActivity.activity.game.sound.startPool(Game.KONGXI2);
			}else{
				// While the rocket flies, a 6 by 6 tail segment is added at it each frame with
				// alpha 1 - dis, so the tail grows more opaque as the rocket nears the target.
				tail.resetDefalut();
				tail.setScale(dis, dis);
				tail.setColor(1f, 1f, 1f, 1f-dis);
				tail.setEnergy(50f);
				tail.add(bullet.x-3, bullet.y-3, bullet.x+3, bullet.y+3,1);
			}
		}else if (bulletType == DAPAONDAODAN) {
			// currentDistance starts at endDistance, so dis begins at the 0.1 floor and grows as
			// the distance is used up. Adding speedPrecent * 4 to the negative nearSpeed each
			// frame shrinks speed and can turn it positive, which reverses the motion.
			dis = Math.abs(endDistance - currentDistance) / endDistance * 4;
			if (dis < 0.1f) {
				dis = 0.1f;
			}
			speedPrecent = dis;
			speed = nearSpeed * speedPrecent;
			nearSpeed += speedPrecent*4;
			bullet.setScale(dis, dis);
			currentDistance -= Math.abs(speed);
			bullet.setPosition(bullet.x + speed * dx + xSpeed, bullet.y + speed* dy);
			if (reachedOrPassedEnd(xL, yL)) {
				bullet.x = endX;
				bullet.y = endY;
				// Reaching or passing the target point is not enough; the remaining distance must
				// also be used up.
				if(currentDistance <= 0){
					bullet.hide();
					bullet.visable = false;
					visable = false;
					bomb();
					LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
				}
			}
		}else if (bulletType == SHOULEI) {
			// dis is the ratio of the current y to the target y, and landing is tested on y alone,
			// once the grenade is at or below endY.
			dis = Math.abs(bullet.y / endY);
			Log.v(null, "dis = "+dis);
			if (dis < 0.1f) {
				dis = 0.1f;
			}
			speedPrecent = dis;
			speed = nearSpeed * speedPrecent;
			nearSpeed+=speedPrecent;
			if (dis < 0.3f) {
				dis = 0.3f;
			}
			bullet.setScale(dis, dis);
			currentDistance -= Math.abs(speed);
			bullet.setPosition(bullet.x + speed * dx + xSpeed, bullet.y + speed* dy);
			if (bullet.y >= endY ) {
				bullet.x = endX;
				bullet.y = endY;
				bullet.hide();
				bullet.visable = false;
				visable = false;
				bomb();
				LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
			}
		}else if (bulletType == DAODANLEFT) {

			// Uses the same distance-based dis as DAPAONDAODAN, but caps it at 1 before scaling.
			dis = Math.abs(endDistance - currentDistance) / endDistance * 4;
			if (dis < 0.1f) {
				dis = 0.1f;
			}
			speedPrecent = dis;
			speed = nearSpeed * speedPrecent;
			nearSpeed+=speedPrecent*4;
			if (moveTimes < 15) {
				moveTimes++;
			}
			// Starting from the -20 set in shoot, xSpeed rises by 1 each frame and drops to 0 once
			// the missile is right of endX.
			xSpeed += 1;
			if (bullet.x > endX) {
				xSpeed = 0;
			}
			if (dis > 1) {
				dis = 1;
			}
			bullet.setScale(dis, dis);
			currentDistance -= Math.abs(speed);
			// The vertical step uses |speed|, so its sign does not flip when speed turns positive.
			bullet.setPosition(bullet.x + speed * dx + xSpeed, bullet.y + Math.abs(speed)* dy);
			// Lands only when the missile is both right of and below the target.
			if (bullet.x >= endX && bullet.y >= endY) {
				bullet.x = endX;
				bullet.y = endY;
				bullet.hide();
				bullet.visable = false;
				visable = false;
				bomb();
				LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
			}
		} else if (bulletType == DAODANRIGHT) {
			dis = Math.abs(endDistance - currentDistance) / endDistance * 4;
			if (dis < 0.1f) {
				dis = 0.1f;
			}
			speedPrecent = dis;
			speed = nearSpeed * speedPrecent;
			nearSpeed+=speedPrecent*4;
			if (moveTimes < 15) {
				moveTimes++;
			}
			xSpeed -= 1;
			if (bullet.x < endX) {
				xSpeed = 0;
			}
			if (dis > 1) {
				dis = 1;
			}
			bullet.setScale(dis, dis);
			currentDistance -= Math.abs(speed);
			bullet.setPosition(bullet.x + speed * dx + xSpeed, bullet.y + Math.abs(speed)* dy);
			// Unlike DAODANLEFT, this type lands on the y test alone.
			if ( bullet.y >= endY) {
				bullet.x = endX;
				bullet.y = endY;
				bullet.hide();
				bullet.visable = false;
				visable = false;
				bomb();
				LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
			}
		} else if (bulletType == DAODANCENTER) {
			dis = Math.abs(endDistance - currentDistance) / endDistance * 5;
			if (dis < 0.1f) {
				dis = 0.1f;
			}
			speedPrecent = dis;
			speed = nearSpeed * speedPrecent;
			nearSpeed+=speedPrecent;
			if (dis < 0.3f) {
				dis = 0.3f;
			}
			bullet.setScale(dis, dis);
			currentDistance -= Math.abs(speed);
			bullet.setPosition(bullet.x + speed * dx + xSpeed, bullet.y + speed* dy);
			// Sequence 0 shows while speed is negative and sequence 1 once it turns positive.
			if (speed < 0) {
				if (bullet.currentSequence != 0) {
					bullet.setCurrent(0);
				}
			} else {
				if (bullet.currentSequence != 1) {
					bullet.setCurrent(1);
				}
			}

			if (reachedOrPassedEnd(xL, yL)) {
				bullet.x = endX;
				bullet.y = endY;
				if(currentDistance <= 0){
					bullet.hide();
					bullet.visable = false;
					visable = false;
					bomb();
					LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
				}
			}
		}
		if(area!=null){
			area.set(bullet.x-200, bullet.y-200, bullet.x+200, bullet.y+200);
		}
	}

	/**
	 * Whether the bullet stands at the target or beyond it on each axis, seen from its start
	 * (xL and yL are start minus end).
	 */
	private boolean reachedOrPassedEnd(float xL, float yL) {
		// A product of zero or less means the bullet's offset from the target is zero or opposite
		// to the start's offset. For example, start x 100 and end x 300 give xL -200, so any x of
		// 300 or more has reached or passed.
		return (bullet.x - endX) * xL <= 0 && (bullet.y - endY) * yL <= 0;
	}

	/**
	 * Places the explosion 25 units below the bullet; update calls this after snapping bullet.x
	 * and bullet.y to the target.
	 */
	public void bomb() {
		if (bomb != null) {
			bomb.setPosition(bullet.x, bullet.y+25);
			bomb.setAnchor(34);
			bomb.play(16);
		}
	}

	public float zoomPercent;
	public float speedX, speedY;


	public RectF area;
	
	/**
	 * Uses the area box for HUOJIANPAO and the animation's own collision test otherwise. The box
	 * must contain the whole given rectangle, not just overlap it.
	 */
	public boolean checkCollision(float x,float y,float width,float height){
		if(area==null){
			return bullet.checkSequenceCollision(x, y, width, height);
		}
		return area.contains(x, y, x+width, y+height);
	}
	
	/**
	 * The hit animation restarts at the given point; end() later sets currentHitLight back to -1,
	 * which stops onDraw from drawing it.
	 */
	public void setHitLight(int hitType, float x, float y) {
		currentHitLight = hitType;
		hitLight[currentHitLight].setPosition(x, y);
		hitLight[currentHitLight].reset();
		hitLight[currentHitLight].play(16);
	}

	/**
	 * Updates and draws every pooled bullet, busy or idle; idle ones still draw their explosion,
	 * tail and hit light, so these effects outlive the bullet.
	 */
	public void onDrawAll(Canvas canvas,Paint paint){
		int i = -1;
		while(++i < allBullets.size()){
			allBullets.get(i).onDraw(canvas, paint);
		}
	}

	/**
	 * Animations hold world coordinates and are drawn at them minus the camera position; the tail
	 * instead receives the negated camera position as an offset.
	 */
	private void onDraw(Canvas canvas, Paint paint) {
		update();
		if (visable) {
			bullet.onDraw(canvas,paint,bullet.x-Camera.getInstance().cameraX,bullet.y-Camera.getInstance().cameraY);
			if (pathDelay > 0) {
				--pathDelay;
				if (!path.isEmpty()) {
					paint.setColor(Color.RED);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(path, paint);
					paint.setStyle(Paint.Style.FILL);
				}
			}
		}
		if (bomb != null ) {
			bomb.onDraw(canvas,paint, bomb.x-Camera.getInstance().cameraX,bomb.y-Camera.getInstance().cameraY);
		}
		if(tail!=null){
			tail.onDraw(canvas, paint, -Camera.getInstance().cameraX,-Camera.getInstance().cameraY);
		}
		if (currentHitLight != -1) {
			hitLight[currentHitLight].onDraw(canvas,paint,hitLight[currentHitLight].x-Camera.getInstance().cameraX,hitLight[currentHitLight].y-Camera.getInstance().cameraY);
		}
	}

	@Override
	public void clicked(String scripeName) {
		
	}

	@Override
	public void moved(String scripeName) {
		
	}

	@Override
	public void released(String scripeName) {
		
	}

	/**
	 * Clears the hit light when an animation whose script name contains this text ends.
	 */
	@Override
	public void end(String scripeName) {
		if (scripeName.indexOf("光效")!=-1) {
			currentHitLight = -1;
		}
	}

	@Override
	public void scripts(String scripeName) {
		
	}
	
}

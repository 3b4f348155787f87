package show;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import share.Share;

/**
 * One screen of the game. Show updates and paints every frame it holds; setState with needLoad
 * runs load(0) .. load(totalLoad - 1), one step a tick, before the new state begins.
 */
public abstract class Frame {
	protected Activity activity;
	public int state;
	protected int nextState;
	protected boolean isLoading;
	protected boolean showLoading;
	protected int totalLoad, currentLoad;
	public int x, y, width, height;
	public String name;

	public Frame(Activity activity) {
		this.activity = activity;
	}

	public void setBounds(int x, int y, int w, int h, String name) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.name = name;
	}

	public void setState(int s, int totalLoad, boolean needLoad, boolean showLoad) {
		nextState = s;
		this.totalLoad = totalLoad;
		currentLoad = 0;
		showLoading = showLoad;
		isLoading = needLoad && totalLoad > 0;
		if (!isLoading) {
			state = s;
		}
	}

	/**
	 * One tick: the next load step while loading, else update.
	 */
	void tick() {
		if (isLoading) {
			load(currentLoad++);
			if (currentLoad >= totalLoad) {
				isLoading = false;
				state = nextState;
			}
		} else {
			update();
		}
	}

	void draw(Canvas c, Paint p) {
		if (isLoading && showLoading) {
			showLoad(c, p, totalLoad, currentLoad);
		} else if (!isLoading) {
			paint(c, p);
		}
	}

	public abstract void load(int index);

	public abstract void paint(Canvas c, Paint p);

	public abstract boolean onKey(int keyCode, KeyEvent event);

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void update() {
	}

	/**
	 * A plain loading screen: black, with a bar of the steps done.
	 */
	public void showLoad(Canvas c, Paint p, int total, int current) {
		c.drawColor(0xff000000);
		p.setColor(0xff40c040);
		p.setStyle(Paint.Style.FILL);
		c.drawRect(100, Share.HEIGHT - 60, 100 + (Share.WIDTH - 200) * current / Math.max(1, total),
				Share.HEIGHT - 40, p);
		p.reset();
	}

	public void release() {
	}
}

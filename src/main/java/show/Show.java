package show;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qy.qiangtan.startup.LiteShowActivity;

import java.util.ArrayList;

import game.Game;
import share.Share;

/**
 * The game's view. It holds the frames that Game.setFrame adds and, every Share.sleepTime ms on
 * the UI thread, advances each (a load step or an update) and redraws them, mapping the
 * Share.WIDTH x Share.HEIGHT design space onto its real size.
 */
public class Show extends View {
	public static boolean pause;
	public Display display;
	private ArrayList<Frame> panels = new ArrayList<Frame>();
	private Paint paint = new Paint();
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable loop = new Runnable() {
		public void run() {
			tick();
		}
	};

	public Show(Context context) {
		super(context);
		display = ((Activity) context).getWindowManager().getDefaultDisplay();
		setFocusable(true);
		setFocusableInTouchMode(true);
		handler.postDelayed(loop, Share.sleepTime);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	private Game game() {
		return LiteShowActivity.activity.game;
	}

	public void addPanel(Frame f) {
		if (!panels.contains(f)) {
			panels.add(f);
		}
	}

	public void removePanel(Frame f) {
		panels.remove(f);
	}

	private void tick() {
		if (!game().isRunning) {
			return;
		}
		if (!pause) {
			for (Frame f : new ArrayList<Frame>(panels)) {
				if (panels.contains(f)) {
					f.tick();
				}
			}
			invalidate();
		}
		handler.postDelayed(loop, game().sleepTime);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Share.RW = w;
		Share.RH = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Share.RW = getWidth();
		Share.RH = getHeight();
		canvas.save();
		canvas.scale(Share.RW / Share.WIDTH, Share.RH / Share.HEIGHT);
		for (Frame f : new ArrayList<Frame>(panels)) {
			f.draw(canvas, paint);
		}
		game().drawBilling(canvas, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pause) {
			LiteShowActivity.activity.resume();
		} else if (Game.billIndex != -1) {
			game().onTouchEvent(event);
		} else {
			for (Frame f : new ArrayList<Frame>(panels)) {
				if (panels.contains(f)) {
					f.onTouchEvent(event);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Game sees each key first, as the view's key listener it is written to be; the panels
		// get it after, whether or not one of them takes it.
		game().onKey(this, keyCode, event);
		for (Frame f : new ArrayList<Frame>(panels)) {
			f.onKey(keyCode, event);
		}
		return true;
	}
}

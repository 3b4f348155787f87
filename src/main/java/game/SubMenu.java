package game;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import show.Frame;

/**
 * Frame 3. Nothing opens it: the battle's pause menu lives in Map.
 */
public class SubMenu extends Frame {

	public SubMenu(Activity activity) {
		super(activity);
	}

	@Override
	public void load(int index) {
	}

	@Override
	public void paint(Canvas c, Paint p) {
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
}

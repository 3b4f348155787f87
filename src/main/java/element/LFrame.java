package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import share.Share;

/**
 * One frame of an LAnimation: an image, how many draws it stays, and an optional script that the
 * animation reports when it leaves the frame.
 */
public class LFrame {
	public Bitmap bitmap;
	public float width, height;
	public float delay;
	public String script;

	public LFrame(Bitmap b, int delay, String script) {
		bitmap = b;
		this.delay = delay;
		this.script = script;
		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();
		}
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public void onDraw(Canvas canvas, Paint p, float x, float y, int anchor) {
		if (bitmap != null) {
			Share.drawBitmap(canvas, bitmap, x, y, anchor, p);
		}
	}

	/**
	 * The copy shares the image, which is read-only.
	 */
	public LFrame copy() {
		LFrame f = new LFrame(bitmap, 0, script);
		f.delay = delay;
		return f;
	}

	/**
	 * Images are shared between copies, so only the reference is dropped.
	 */
	public void release() {
		bitmap = null;
	}
}

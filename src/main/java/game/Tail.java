package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;

import share.Share;

/**
 * A rocket's trail: points added each frame with the current scale, colour and energy; each loses
 * one energy a draw and fades with it, drawn with the image given to setImg.
 */
public class Tail {
	private Bitmap img;
	private float scaleX, scaleY, r, g, b, a, energy;
	/** Per point: x, y, scaleX, scaleY, r, g, b, a, energy, starting energy. */
	private ArrayList<float[]> points = new ArrayList<float[]>();
	private ColorMatrix cm = new ColorMatrix();

	public Tail() {
		resetDefalut();
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public void resetDefalut() {
		scaleX = scaleY = 1;
		r = g = b = a = 1;
		energy = 30;
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void setEnergy(float e) {
		energy = e;
	}

	/**
	 * Adds n points at random places inside the box (x1, y1) - (x2, y2), in world coordinates.
	 */
	public void add(float x1, float y1, float x2, float y2, int n) {
		for (int i = 0; i < n; i++) {
			float x = x1 + Share.rand.nextFloat() * (x2 - x1);
			float y = y1 + Share.rand.nextFloat() * (y2 - y1);
			points.add(new float[] { x, y, scaleX, scaleY, r, g, b, a, energy, energy });
		}
	}

	/**
	 * Draws every point moved by (dx, dy) and spends one energy of each; spent points go.
	 */
	public void onDraw(Canvas c, Paint p, float dx, float dy) {
		if (img == null) {
			return;
		}
		ColorFilter cf = p.getColorFilter();
		int alpha = p.getAlpha();
		for (int i = points.size() - 1; i >= 0; i--) {
			float[] t = points.get(i);
			float life = t[8] / t[9];
			cm.setScale(t[4], t[5], t[6], 1);
			p.setColorFilter(new ColorMatrixColorFilter(cm));
			p.setAlpha((int) (255 * Math.max(0, Math.min(1, t[7] * life))));
			c.save();
			c.scale(t[2], t[3], t[0] + dx, t[1] + dy);
			Share.drawBitmap(c, img, t[0] + dx, t[1] + dy, 18, p);
			c.restore();
			if (--t[8] <= 0) {
				points.remove(i);
			}
		}
		p.setColorFilter(cf);
		p.setAlpha(alpha);
	}
}

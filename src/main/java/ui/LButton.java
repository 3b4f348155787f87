/*
 * Implements a touchable image button with a released row and a pressed row of bitmaps, plus the
 * touch logic that switches between them. setBounds turns the anchor point, size and offset into a
 * top-left corner and hands that rectangle to a TouchMark. The TouchMark then calls back into
 * down, move, out and up, which set showIndex, pressed and the listener callbacks. onDraw paints
 * every bitmap in the row picked by showIndex.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.TouchMark;
import element.TouchMarkListener;

import share.Share;

public class LButton implements TouchMarkListener {
	public float x, y, w, h;
	public int anchor = 18;
	public float offsetX, offsetY;
	public float left, top;
	private boolean pressed;
	public boolean visable = true;

	/**
	 * Row 0 holds the released images and row 1 the pressed ones; a row may hold several layers,
	 * and onDraw stacks them all.
	 */
	private Bitmap[][] button;
	public static final byte NONE = 0;
	/**
	 * NONE and AUTOBACK share the value 0, and TOUCHBACK and CLICK share 1, so the type checks in
	 * up and onTouchEvent cannot tell these pairs apart.
	 */
	public static final byte AUTOBACK = 0;
	public static final byte TOUCHBACK = 1;
	public static final byte CLICK = 1;
	public static final byte LOCK = 2;
	/**
	 * Chooses what up does with showIndex: 0 goes back to row 0, 1 flips the row, and 2 (LOCK)
	 * matches neither branch, so the pressed row stays shown.
	 */
	private byte type;
	public String script;

	/**
	 * Row index into button used by onDraw; it must be 0 or 1 while button has two rows.
	 */
	private int showIndex;

	private LButtonListener listener;
	public TouchMark tm;

	/**
	 * Works out the top-left corner from the anchor bits. For example, with HCENTER|VCENTER,
	 * x=100, y=50, w=40, h=20 and no offset, it gives left=80 and top=40. The result is pushed
	 * into tm, so tm must exist before the first call.
	 */
	public void setBounds(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;

		float x2 = this.x, y2 = this.y;

		if ((anchor & Share.RIGHT) != 0) {
			x2 -= w;
		}

		if ((anchor & Share.BOTTOM) != 0) {
			y2 -= h;
		}

		if ((anchor & Share.HCENTER) != 0) {
			x2 -= w / 2;
		}
		if ((anchor & Share.VCENTER) != 0) {
			y2 -= h / 2;
		}

		x2 -= this.offsetX;
		y2 -= this.offsetY;

		this.left = x2;
		this.top = y2;

		// The hit area follows the anchored rectangle, not the raw x/y.
		tm.setArea(left, top, w, h);
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setPosition(float x, float y) {
		setBounds(x, y, w, h);
	}

	/**
	 * Only stores the values; left, top and the touch area keep the old offset until setBounds
	 * runs again.
	 */
	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setSize(float w, float h) {
		setBounds(x, y, w, h);
	}

	public void setAnchor(int anc) {
		anchor = anc;
		setBounds(x, y, w, h);
	}

	public LButton(Bitmap up, Bitmap down, float x, float y, String scr) {
		button = new Bitmap[2][1];
		button[0][0] = up;
		button[1][0] = down;
		this.script = scr;
		// The size comes from the released image, or from the pressed image when the released one
		// is null.
		float width = button[0][0] == null ? button[1][0]
				.getWidth()
				: button[0][0].getWidth();
		float height = button[0][0] == null ? button[1][0]
				.getHeight()
				: button[0][0].getHeight();

		// Created before setBounds, because setBounds writes the area into tm.
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, width, height);
	}

	public LButton(Bitmap[] img, float x, float y, String scr) {
		button = new Bitmap[2][1];

		button[0][0] = img[0];

		button[1][0] = img[1];

		this.script = scr;

		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(),
				button[0][0].getHeight());
	}

	public LButton(Bitmap[] img, float x, float y, float w, float h, String scr) {
		button = new Bitmap[2][1];

		button[0][0] = img[0];

		button[1][0] = img[1];

		this.script = scr;

		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
	}

	public LButton(String up, String down, float x, float y, String scr) {
		button = new Bitmap[2][1];
		button[0][0] = Share.createBitmap(up);
		button[1][0] = Share.createBitmap(down);
		this.script = scr;

		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(),
				button[0][0].getHeight());

	}

	/**
	 * Each row keeps its whole array as layers, and the bounds are sized from the first released
	 * layer.
	 */
	public LButton(Bitmap[] up, Bitmap[] down, float x, float y, String scr) {
		button = new Bitmap[2][];
		button[0] = up;
		button[1] = down;

		this.script = scr;

		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(),
				button[0][0].getHeight());
	}

	public LButton(String[] up, String[] down, float x, float y, String scr) {
		button = new Bitmap[2][up.length];
		for (int i = 0; i < button.length; i++) {
			for (int j = 0; j < up.length; j++) {
				// row 0 holds the released images, row 1 the pressed ones
				button[i][j] = Share.createBitmap(i == 0 ? up[j] : down[j]);
			}
		}
		this.script = scr;

		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(),
				button[0][0].getHeight());
	}

	/**
	 * img[0] and img[1] are resource ids for the released and pressed images, loaded through the
	 * activity's resources.
	 */
	public LButton(int[] img, float x, float y, float w, float h, String scr) {
		button = new Bitmap[2][1];
		for (int i = 0; i < button.length; i++) {
			button[i][0] = Share.createBitmap(
					LiteShowActivity.activity.getResources(), img[i]);
		}
		this.script = scr;

		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
	}

	/**
	 * Despite the name, up[0] is the released image and up[1] the pressed one.
	 */
	public LButton(String[] up, float x, float y, float w, float h, String scr) {
		button = new Bitmap[2][1];
		for (int i = 0; i < button.length; i++) {
			button[i][0] = Share.createBitmap(up[i]);
		}
		this.script = scr;

		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
	}

	public void setListener(LButtonListener lsn) {
		this.listener = lsn;
	}

	public void setShowIndex(int index) {
		this.showIndex = index;
	}

	public int getShowIndex() {
		return showIndex;
	}

	/**
	 * Recomputes the same corner as setBounds. The strict comparisons leave a point lying exactly
	 * on an edge outside the button.
	 */
	public boolean isArea(float x, float y) {
		float x2 = this.x, y2 = this.y, w2 = this.w, h2 = this.h;

		if ((anchor & Share.RIGHT) != 0) {
			x2 -= w;
		}

		if ((anchor & Share.BOTTOM) != 0) {
			y2 -= h;
		}

		if ((anchor & Share.HCENTER) != 0) {
			x2 -= w / 2;
		}
		if ((anchor & Share.VCENTER) != 0) {
			y2 -= h / 2;
		}

		x2 -= this.offsetX;
		y2 -= this.offsetY;

		return x > x2 && x < x2 + w2 && y > y2 && y < y2 + h2;
	}

	/**
	 * A hidden button forwards no touches; an AUTOBACK button is also reset to its released row so
	 * it does not reappear looking pressed.
	 */
	public void onTouchEvent(MotionEvent e) {
		if (visable) {
			tm.onTouchEvent(e);
		} else {
			if (type == AUTOBACK) {
				showIndex = 0;
			}
		}
	}

	public void onDraw(Canvas c, Paint p) {
		if (visable == false)
			return;

		c.save();

		Share.clipRect(c, x + offsetX, y + offsetY, x + w + offsetX, y + h
				+ offsetY, anchor, Region.Op.INTERSECT);

		// The null check covers a button after release().
		if ((button != null) && (button[showIndex] != null)) {
			for (int i = 0; i < button[showIndex].length; i++) {
				if (button[showIndex][i] != null) {
					Share.drawBitmap(c, button[showIndex][i], x + offsetX, y
							+ offsetY, anchor, p);

				}

			}
		}

		c.restore();
	}

	public void release() {
		button = null;
	}

	@Override
	public void down(TouchMark instance, MotionEvent e) {
		pressed = true;
		showIndex = 1;
		if (listener != null) {
			listener.clicked(script);
		}
	}

	@Override
	public void indexChange(TouchMark instance, int index) {

	}

	@Override
	public void move(TouchMark instance, MotionEvent e) {
		// Drags are reported only after a down on this button.
		if (pressed) {
			showIndex = 1;
			if (listener != null) {
				listener.moved(script);
			}
		}
	}

	@Override
	public void out(TouchMark instance, MotionEvent e) {
		// Leaving the area is handled exactly like lifting the finger.
		up(instance, e);
	}

	@Override
	public void up(TouchMark instance, MotionEvent e) {
		// With TOUCHBACK, down has already set row 1, so a plain press-and-release flips back to
		// 0.
		if (type == AUTOBACK) {
			showIndex = 0;
		} else if (type == TOUCHBACK) {
			if (showIndex == 1) {
				showIndex = 0;
			} else if (showIndex == 0) {
				showIndex = 1;
			}
		}
		if (pressed) {
			pressed = false;
			if (listener != null) {
				listener.released(script);
			}
		}
	}
}

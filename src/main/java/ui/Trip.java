/*
 * Manages a global queue of timed pop-up notices, each either a StringBox text strip with an
 * optional icon or a framed image picked by index. The addTrip variants append to the static trips
 * list. onDrawAll draws only the first maxShowNum entries each frame. Each Trip counts cur down
 * from maxShow, slides in and out at the ends of that count, and removes itself from trips when it
 * runs out, letting the next one show.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.LinkedList;

import share.Share;

public class Trip {
	/**
	 * Default strip position and size used by the short text addTrip and by addTrip(int).
	 */
	public static final float SX = 83.0F, SY = 0, SW = 250.0F, SH = 48.0F;

	public static final short IMG_DANYAOBUZU = 0;
	public static final short IMG_BUCHONGWANCHENG = 1;
	public static final short IMG_DINGSHEN = 2;
	public static final short IMG_FANGDANYI = 3;
	public static final short IMG_HUOJIANPAO = 4;
	public static final short IMG_XINCHENGHAO = 5;
	public static final short IMG_JINBIBUZU = 6;
	public static final short IMG_MEIYOUDANYAO = 7;
	public static final short IMG_SHENGMINGCHUIWEI = 8;
	public static final short IMG_YILIAOBAO = 9;
	public static final short IMG_WUDI = 10;
	public static final short IMG_ZIDANWUXIAN = 11;
	public static final short IMG_ZHIHUIGUANJIBI = 12;
	public static final short IMG_ZHIHUIGUANCHUXIAN = 13;
	public static final short IMG_ZIDAN = 14;
	public static final short IMG_KUANG = 15;

	public static Bitmap[] img;
	/**
	 * Shared across all instances; onDraw removes finished entries from it while drawing.
	 */
	public static LinkedList<Trip> trips = new LinkedList<Trip>();
	public final int maxShow = 200;
	/**
	 * Only the head of the queue is visible, so notices appear one after another.
	 */
	public static final int maxShowNum = 1;

	public StringBox strTrip;
	public Bitmap imgTrip;
	public float xImgOffset, yImgOffset;
	public float x, y, w, h;
	/**
	 * cur is the remaining frame count. index -1 marks a text notice; any other value selects an
	 * entry of img.
	 */
	public int cur, index = -1;

	public Trip(String str, float x, float y, float w, float h, Bitmap imgTrip,
			float xImgOffset, float yImgOffset) {
		Paint p = new Paint();
		p.setTextSize(30);
		this.strTrip = new StringBox(str, (int) x, (int) y, (int) w, (int) h,
				p);
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.imgTrip = imgTrip;
		this.xImgOffset = xImgOffset;
		this.yImgOffset = yImgOffset;
		cur = maxShow;
	}

	/**
	 * The first image notice loads the whole table; the last entry is the frame drawn behind every
	 * icon.
	 */
	public Trip(int index, float x, float y, float w, float h) {
		if (img == null) {
			String[] uris = { "tishi/0.png", "tishi/1.png", "tishi/2.png",
					"tishi/3.png", "tishi/4.png", "tishi/5.png", "tishi/6.png",
					"tishi/7.png", "tishi/8.png", "tishi/9.png",
					"tishi/10.png", "tishi/11.png", "tishi/12.png",
					"tishi/13.png", "tishi/14.png", "tishi/kuang.png" };
			img = new Bitmap[uris.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(uris[i]);
			}
		}

		this.index = index;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		cur = maxShow;
	}

	public static void addTrip(int index, float x, float y, float w, float h) {
		Trip t = new Trip(index, x, y, w, h);
		trips.add(t);
	}

	public static void addTrip(String str, float x, float y, float w, float h,
			Bitmap imgTrip, float xImgOffset, float yImgOffset) {
		Trip t = new Trip(str, x, y, w, h, imgTrip, xImgOffset, yImgOffset);
		trips.add(t);
	}

	/**
	 * Places the icon horizontally centred on half the screen width and lifts it by its own height
	 * above the strip.
	 */
	public static void addTrip(String str, Bitmap imgTrip) {
		float xo = 0, yo = 0;
		if (imgTrip != null) {
			xo = Share.WIDTH / 2 - imgTrip.getWidth() / 2;
			yo = -imgTrip.getHeight();

		}
		Trip t = new Trip(str, SX, SY, Share.WIDTH / 2, 40, imgTrip, xo, yo);
		trips.add(t);
	}

	public static void addTrip(int index) {
		Trip t = new Trip(index, 208, SY + SH / 2, 250, 48);
		trips.add(t);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;

		if (index == -1) {
			strTrip.setX((int) this.x);
			strTrip.setY((int) this.y);
		}
	}

	/**
	 * Stacks notices upward from y, two heights apart; with h=48, entry 1 sits at y-96.
	 */
	public static void setPositionAll(float x, float y) {
		for (int i = trips.size() - 1; i > -1; i--) {
			trips.get(i).setPosition(x, y - trips.get(i).h * i * 2);
		}
	}

	public void onDraw(Canvas c, Paint p) {
		c.save();
		if (index == -1) {
			// cur starts at 200. While it is 170 or more the strip slides down from y-30; for
			// example, cur=190 gives y-20.
			if (cur-- > 0) {
				float toY = y;
				// In the last 30 frames the strip slides back up by 30-cur.
				if (cur <= 30) {
					toY -= (30 - cur);
					strTrip.setY((int) toY);
				} else if (cur >= maxShow - 30) {
					toY = y - 30;
					toY += (maxShow - cur);
					strTrip.setY((int) toY);

				} else {
					toY = y;
				}
				// Translucent white band behind the text, half the screen wide.
				p.setColor(0x33FFFFFF);
				p.setStyle(Paint.Style.FILL);
				c.drawRect(0, toY, Share.WIDTH / 2, toY + 40, p);

				p.setTextSize(30);

				strTrip.paint(c, p);

				if (imgTrip != null) {
					Share.drawBitmap(c, imgTrip, x + xImgOffset, toY + yImgOffset,
							9, p);
				}
				// Clears the colour, style and size set above, since the Paint is shared with
				// other drawing.
				p.reset();
			} else {
				// Puts the text box back at its resting position before the notice leaves the
				// queue.
				strTrip.setX((int) this.x);
				strTrip.setY((int) this.y);
				trips.remove(this);
			}

		} else {
			if (cur-- > 0) {
				if (cur-- > 0) {
					float toY = y;
					// The slide distance is the frame image's height rather than 30.
					float commonHeight = img[IMG_KUANG].getHeight();
					if (cur <= commonHeight) {
						toY -= (commonHeight - cur);
					} else if (cur >= maxShow - commonHeight) {
						toY = y - commonHeight;
						toY += (maxShow - cur);
					} else {
						toY = y;
					}
					Share.drawBitmap(c, img[IMG_KUANG], x, toY, 18, p);
					Share.drawBitmap(c, img[index], x, toY, 18, p);

				}
			} else {
				trips.remove(this);
			}
		}
		c.restore();

	}

	public static void onDrawAll(Canvas c, Paint p) {
		for (int i = 0; i < trips.size() && i < maxShowNum; i++) {
			trips.get(i).onDraw(c, p);
		}
	}

}

package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

import share.Share;

/**
 * A sprite of several sequences, each a list of named layers (LAnimation), read from an asset text
 * file (ani/*.txt). One record a line, fields written key=value; and read by the same helpers that
 * Dialog and EnemyMoveRule use. Blank lines and lines starting with # are skipped.
 *
 * <pre>
 * layer=破损左炮;x=10;y=20;       a layer before the first sequence is a spare one: only
 * frame=img/ani/b/gun1.png;delay=2;   replaceLAnimation reaches it
 * sequence=MOVE;                  starts the next sequence (0, 1, 2 ... in file order)
 * layer=body;x=0;y=0;             a layer of it; its name is what end(name) reports when the
 *                                 layer wraps; x, y place it inside the sprite's box (default 0)
 * frame=img/ani/s/walk0.png;delay=2;script=NScanfire;   a frame: image, draws it stays, and an
 *                                 optional script reported through scripts() as the frame is left
 * </pre>
 *
 * The sprite's box is the union of the current sequence's layers; the anchor (Share's bits) puts
 * that box at x, y, scaled by scaleXP and scaleYP. onDraw(c, p, x, y) draws it at the given screen
 * point; the layers keep their bounds in the sprite's own coordinates for hit tests.
 */
public class LAnimationSequence {
	public float x, y;
	public boolean visable = true;
	public float[] cmColor;
	public int currentSequence;
	public float scaleXP = 1, scaleYP = 1;
	public float degrees;
	public int anchor = 18;

	private float pivotX, pivotY;
	private boolean pivot;
	private ArrayList<ArrayList<LAnimation>> sequences = new ArrayList<ArrayList<LAnimation>>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<LAnimation> spare = new ArrayList<LAnimation>();
	private IdentityHashMap<LAnimation, float[]> offsets = new IdentityHashMap<LAnimation, float[]>();
	private ArrayList<LAnimation> current;
	private LAnimationListener listener;

	private static HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

	private LAnimationSequence() {
	}

	public LAnimationSequence(String assetUri) {
		String s;
		try {
			s = new String(Share.getAssetsData(assetUri), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + assetUri, e);
		}
		ArrayList<LAnimation> layers = spare;
		LAnimation layer = null;
		for (String line : s.split("\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("sequence=")) {
				layers = new ArrayList<LAnimation>();
				sequences.add(layers);
				names.add(field(line, "sequence="));
			} else if (line.startsWith("layer=")) {
				layer = new LAnimation();
				layer.setAnchor(9);
				layer.setScript(field(line, "layer="));
				String lx = field(line, "x=");
				String ly = field(line, "y=");
				offsets.put(layer, new float[] { lx == null ? 0 : Float.parseFloat(lx),
						ly == null ? 0 : Float.parseFloat(ly) });
				layers.add(layer);
			} else if (line.startsWith("frame=")) {
				String uri = field(line, "frame=");
				Bitmap b = images.get(uri);
				if (b == null) {
					b = Share.createBitmap(uri);
					images.put(uri, b);
				}
				String delay = field(line, "delay=");
				layer.addFrame(b, delay == null ? 0 : Integer.parseInt(delay), field(line, "script="));
			}
		}
		setCurrent(0);
	}

	/**
	 * The value of key in one record line, whose fields each end with ';'.
	 */
	private static String field(String line, String key) {
		int i = line.startsWith(key) ? 0 : getIndexOf(line, ";" + key, 0);
		return i == -1 ? null : getKeyString(line, i, key, ";", false);
	}

	/**
	 * How many times key occurs in s.
	 */
	public static int getStringKeyNum(String s, String key) {
		int n = 0;
		for (int i = s.indexOf(key); i != -1; i = s.indexOf(key, i + key.length())) {
			n++;
		}
		return n;
	}

	/**
	 * The text between the first key at or after from and the next end, or null where either is
	 * missing; withKey keeps the key in front of it.
	 */
	public static String getKeyString(String s, int from, String key, String end, boolean withKey) {
		int start = s.indexOf(key, from);
		if (start == -1) {
			return null;
		}
		int stop = s.indexOf(end, start + key.length());
		if (stop == -1) {
			return null;
		}
		return s.substring(withKey ? start : start + key.length(), stop);
	}

	public static int getIndexOf(String s, String key, int from) {
		return s.indexOf(key, from);
	}

	public LAnimationSequence copy() {
		LAnimationSequence c = new LAnimationSequence();
		for (ArrayList<LAnimation> seq : sequences) {
			c.sequences.add(copyLayers(seq, c));
		}
		c.spare = copyLayers(spare, c);
		c.names.addAll(names);
		c.x = x;
		c.y = y;
		c.visable = visable;
		c.cmColor = cmColor;
		c.scaleXP = scaleXP;
		c.scaleYP = scaleYP;
		c.degrees = degrees;
		c.pivot = pivot;
		c.pivotX = pivotX;
		c.pivotY = pivotY;
		c.anchor = anchor;
		c.currentSequence = currentSequence;
		c.current = c.sequences.isEmpty() ? c.spare : c.sequences.get(currentSequence);
		c.updateBounds();
		return c;
	}

	private ArrayList<LAnimation> copyLayers(ArrayList<LAnimation> layers, LAnimationSequence to) {
		ArrayList<LAnimation> list = new ArrayList<LAnimation>();
		for (LAnimation l : layers) {
			LAnimation n = l.copy();
			to.offsets.put(n, offsets.get(l));
			list.add(n);
		}
		return list;
	}

	public void setListener(LAnimationListener l) {
		listener = l;
		for (ArrayList<LAnimation> seq : sequences) {
			for (LAnimation a : seq) {
				a.setListener(l);
			}
		}
		for (LAnimation a : spare) {
			a.setListener(l);
		}
	}

	public ArrayList<LAnimation> getCurrent() {
		return current;
	}

	/**
	 * The new sequence starts from its first frame and goes on playing the way the old one did.
	 */
	public void setCurrent(int index) {
		if (index < 0 || index >= sequences.size()) {
			return;
		}
		boolean playing = current != null && isPlay();
		int type = playing ? current.get(0).playType : 0;
		currentSequence = index;
		current = sequences.get(index);
		for (LAnimation a : current) {
			a.play = false;
			a.playType = type;
			a.reset();
			a.visable = true;
			if (playing) {
				a.play(type);
			}
		}
		updateBounds();
	}

	public void setCurrent(String name) {
		setCurrent(names.indexOf(name));
	}

	/**
	 * The layer named a in the current sequence gives its place to a copy of the layer named b.
	 */
	public void replaceLAnimation(String a, String b) {
		LAnimation from = find(b);
		for (int i = 0; from != null && i < current.size(); i++) {
			LAnimation old = current.get(i);
			if (a.equals(old.script)) {
				LAnimation n = from.copy();
				n.setListener(listener);
				n.visable = old.visable;
				n.play = old.play;
				n.playType = old.playType;
				offsets.put(n, offsets.get(from));
				current.set(i, n);
				updateBounds();
				return;
			}
		}
	}

	private LAnimation find(String name) {
		for (LAnimation l : spare) {
			if (name.equals(l.script)) {
				return l;
			}
		}
		for (ArrayList<LAnimation> seq : sequences) {
			for (LAnimation l : seq) {
				if (name.equals(l.script)) {
					return l;
				}
			}
		}
		return null;
	}

	public void play(int type) {
		visable = true;
		for (LAnimation a : current) {
			a.visable = true;
			a.play(type);
		}
	}

	public boolean isPlay() {
		for (LAnimation a : current) {
			if (a.play) {
				return true;
			}
		}
		return false;
	}

	public void hide() {
		visable = false;
	}

	public void setVisable(boolean v) {
		visable = v;
	}

	public void reset() {
		for (LAnimation a : current) {
			a.reset();
		}
	}

	public void setDelay(float delay) {
		for (LAnimation a : current) {
			a.setDelay(delay);
		}
	}

	public void update() {
		updateBounds();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		updateBounds();
	}

	public void setAnchor(int a) {
		anchor = a;
		updateBounds();
	}

	public void setScale(float sx, float sy) {
		scaleXP = sx;
		scaleYP = sy;
		updateBounds();
	}

	/**
	 * Turns the sprite about its own anchor point.
	 */
	public void setDegree(float deg) {
		degrees = deg;
		pivot = false;
	}

	/**
	 * Turns the sprite about (px, py), given in the same space as x and y.
	 */
	public void setDegree(float deg, float px, float py) {
		degrees = deg;
		pivotX = px;
		pivotY = py;
		pivot = true;
	}

	/** Unscaled width and height of the current sequence's box. */
	private float boxWidth() {
		float w = 0;
		for (LAnimation a : current) {
			if (!a.frames.isEmpty()) {
				w = Math.max(w, offsets.get(a)[0] + a.frames.get(a.showIndex).width);
			}
		}
		return w;
	}

	private float boxHeight() {
		float h = 0;
		for (LAnimation a : current) {
			if (!a.frames.isEmpty()) {
				h = Math.max(h, offsets.get(a)[1] + a.frames.get(a.showIndex).height);
			}
		}
		return h;
	}

	private float anchored(float pos, float size, int right, int centre) {
		if ((anchor & right) != 0) {
			pos -= size;
		}
		if ((anchor & centre) != 0) {
			pos -= size / 2;
		}
		return pos;
	}

	public float getLeft() {
		return anchored(x, getWidth(), Share.RIGHT, Share.HCENTER);
	}

	public float getTop() {
		return anchored(y, getHeight(), Share.BOTTOM, Share.VCENTER);
	}

	public float getWidth() {
		return boxWidth() * scaleXP;
	}

	public float getHeight() {
		return boxHeight() * scaleYP;
	}

	/**
	 * Puts each layer's bounds where the layer stands in the sprite's coordinates.
	 */
	private void updateBounds() {
		if (current == null) {
			return;
		}
		float left = getLeft();
		float top = getTop();
		for (LAnimation a : current) {
			if (a.frames.isEmpty()) {
				continue;
			}
			float[] off = offsets.get(a);
			LFrame f = a.frames.get(a.showIndex);
			a.anchor = 9;
			a.setBounds(left + off[0] * scaleXP, top + off[1] * scaleYP, f.width * scaleXP,
					f.height * scaleYP);
		}
	}

	public boolean checkCollision(LAnimationSequence o) {
		float l = getLeft(), t = getTop();
		float ol = o.getLeft(), ot = o.getTop();
		return ol + o.getWidth() >= l && ol <= l + getWidth() && ot + o.getHeight() >= t
				&& ot <= t + getHeight();
	}

	/**
	 * Whether the box meets any shown layer of the current sequence.
	 */
	public boolean checkSequenceCollision(float x, float y, float w, float h) {
		updateBounds();
		for (LAnimation a : current) {
			if (a.visable && !a.frames.isEmpty() && a.checkCollision(x, y, w, h)) {
				return true;
			}
		}
		return false;
	}

	public void onDraw(Canvas canvas, Paint p) {
		onDraw(canvas, p, x, y);
	}

	/**
	 * Draws the sprite with its anchor point at (sx, sy) and advances its layers.
	 */
	public void onDraw(Canvas canvas, Paint p, float sx, float sy) {
		if (!visable || current.isEmpty()) {
			return;
		}
		float left = anchored(sx, getWidth(), Share.RIGHT, Share.HCENTER);
		float top = anchored(sy, getHeight(), Share.BOTTOM, Share.VCENTER);
		canvas.save();
		if (degrees != 0) {
			canvas.rotate(degrees, pivot ? pivotX - x + sx : sx, pivot ? pivotY - y + sy : sy);
		}
		canvas.translate(left, top);
		canvas.scale(scaleXP, scaleYP);
		ColorFilter cf = p.getColorFilter();
		if (cmColor != null) {
			p.setColorFilter(new ColorMatrixColorFilter(cmColor));
		}
		boolean shown = false;
		for (LAnimation a : current) {
			if (a.visable && !a.frames.isEmpty()) {
				float[] off = offsets.get(a);
				a.onDraw(canvas, p, off[0], off[1]);
			}
			shown |= a.visable;
		}
		p.setColorFilter(cf);
		canvas.restore();
		if (!shown) {
			visable = false;
		}
		updateBounds();
	}
}

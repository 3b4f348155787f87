/*
 * Static helpers for the game: asset loading, anchor-aware drawing of bitmaps, text, clip
 * rectangles and digit strips, random numbers, and SharedPreferences persistence. Each anchored
 * draw shifts the given point by the item's width or height, according to the HCENTER/RIGHT and
 * VCENTER/BOTTOM bit flags, before drawing. The persistence methods all use the static sharedP and
 * editor, so initSharedP must run before any of them. Array values are stored as separate keys,
 * formed by appending the element index to the name.
 */
package share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.qy.qiangtan.startup.LiteShowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Share {

	/**
	 * Anchor values are distinct powers of two so they can be OR-ed together, e.g. RIGHT | BOTTOM
	 * = 36. LEFT and TOP add no offset in any of the anchored methods.
	 */
	public static final int NONE = 0;

	public static final int LEFT = 1;
	public static final int HCENTER = 2;
	public static final int RIGHT = 4;

	public static final int TOP = 8;
	public static final int VCENTER = 16;
	public static final int BOTTOM = 32;

	public static final int BASELINE = 64;



	public static float RW;
	public static float RH;

	/**
	 * Set when the class loads, so LiteShowActivity.activity must already hold an activity before
	 * Share is first used.
	 */
	public static AssetManager assets = LiteShowActivity.activity.getAssets();
	public static Matrix matrix = new Matrix();

	public static Random rand = new Random();

	// 屏幕宽高
	public static int WIDTH = 800, HEIGHT = 480;

	public static final int logoTime = 2000;
	public static final int sleepTime = 60;

	public static final int []logoColor ={0xffffffff,0xffffffff};

	//背景边界
	public static int BLOCK_WIDTH = 45,BLOCK_HEIGHT = 45;

	/**
	 * Identity colour transform as twenty floats: four rows of five, where the fifth column of
	 * each row is an offset.
	 */
	public static final float[] cmColorDefault = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
		0, 0, 1, 0, 0, 0, 0, 0, 1, 0, };

	public static final float[] cmColorGreen = { 3.074f, -1.820f, -0.240f, 0,
		50.8f, -0.920f, -2.171f, -0.240f, 0, 0, -0.920f, -1.820f, 3.754f, 0, 0,
		0, 0, 0, 1, 0, };
	
	public static final float[] cmColorRed = { 0.360f, 1.690f, -0.320f, 0,
		150.0f, 0.325f, 0.398f, 0.275f, 0, 0, 0.790f, 0.796f, 0.760f, 0, 0,
		0, 0, 0, 1, 0, };
	
	public static final float[] cmColorBlue = { -0.410f, 0.539f, 0.873f, 0,
		0.000f, 0.452f, 0.666f, -0.110f, 0, 0, -0.300f, 1.710f, -0.400f, 0, 0,
		0, 0, 0, 1, 0, };
	
	
	/**
	 * 获得assets中的输入流
	 * 
	 * @param url
	 * @return
	 */
	public static InputStream getAssetsStream(String url) {
		// Returns null when the open fails; the exception is only printed.
		InputStream is = null;
		try {
			is = Share.assets.open(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 获得字节数组
	 * 
	 * @param url
	 * @return
	 */
	public static byte[] getAssetsData(String url) {
		byte[] buf = null;
		try (InputStream is = getAssetsStream(url)) {
			// Sizes the buffer from available() and fills it with one read. A null stream from a
			// failed open throws here and is caught, so the method returns null.
			buf = new byte[is.available()];
			is.read(buf);
		} catch (Exception e) {
			e.printStackTrace();
			buf = null;
		}
		return buf;
	}

	/**
	 * 根据assets文件中的图片名,创建图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap createBitmap(String url) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and keeps no alpha channel, so transparent areas of an
		// asset will not stay transparent.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap b = null;
		try (InputStream is = getAssetsStream(url)) {
			// decodeStream returns null when the stream is null or cannot be decoded, so a missing
			// asset yields a null bitmap.
			b = BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			// A stream that fails to close leaves the decoded bitmap as it is.
		}
		return b;
	}

	/**
	 * 根据id获取图片
	 * 
	 * @param r
	 * @param drawableId
	 * @return
	 */
	public static Bitmap createBitmap(Resources r, int drawableId) {
		return BitmapFactory.decodeResource(r, drawableId);
	}

	/**
	 * 绘制图片
	 * 
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param anchor
	 * @param paint
	 */
	public static void drawBitmap(Canvas g, Bitmap img, float x, float y,
			int anchor, Paint paint) {
		// Example: with a 100-pixel-wide image, x = 400 and HCENTER, the image is drawn from x =
		// 350. Halves use integer division, so odd sizes round down.
		if ((anchor & RIGHT) != 0) {
			x -= img.getWidth();
		}
		if ((anchor & BOTTOM) != 0) {
			y -= img.getHeight();
		}
		if ((anchor & HCENTER) != 0) {
			x -= img.getWidth() / 2;
		}
		if ((anchor & VCENTER) != 0) {
			y -= img.getHeight() / 2;
		}

		g.drawBitmap(img, x, y, paint);
	}

	public static void drawBitmap(Canvas g, Bitmap img, Matrix mm, Paint paint) {
		g.drawBitmap(img, mm, paint);
	}

	/**
	 * 以图片中心缩放绘制图片
	 * 
	 * @param g
	 * @param img
	 * @param x_dest
	 * @param y_dest
	 * @param anchor
	 * @param sx
	 * @param sy
	 * @param paint
	 */
	public static void drawRegion(Canvas g, Bitmap img,
			int x_dest, int y_dest, int anchor, int sx, int sy, Paint paint) {

		if ((anchor & Share.RIGHT) != 0) {
			x_dest -= img.getWidth();
		}
		if ((anchor & Share.BOTTOM) != 0) {
			y_dest -= img.getHeight();
		}
		if ((anchor & Share.HCENTER) != 0) {
			x_dest -= img.getWidth() / 2;
		}
		if ((anchor & Share.VCENTER) != 0) {
			y_dest -= img.getHeight() / 2;
		}

		// Scales about the image's centre after anchoring. Because sx and sy are ints, only
		// whole-number factors are possible.
		Matrix m = new Matrix();
		m.postScale(sx, sy, x_dest + img.getWidth() / 2,
				y_dest + img.getHeight() / 2);
		// setMatrix replaces the canvas's whole transform, and setMatrix(null) resets it to
		// identity, so any transform already on g is lost.
		g.setMatrix(m);
		g.drawBitmap(img, x_dest, y_dest, paint);
		g.setMatrix(null);
	}

	public static void drawRegion(Canvas g, Bitmap img, int x_dest, int y_dest,
			int sx, int sy, Paint paint) {

		Matrix m = new Matrix();
		m.postScale(sx, sy, x_dest + img.getWidth() / 2,
				y_dest + img.getHeight() / 2);
		g.setMatrix(m);
		g.drawBitmap(img, x_dest, y_dest, paint);
		g.setMatrix(null);
	}

	/*
	 *例如，假设您想要画一个跨越( 0，0 )到（10，10）的区域。如果您使用 Region.Op.UNION，那么剪切区域将包括所有的最初的剪切区域和直线( 0，0 )到（10，10）所表示的区域。另一方面，假如您使用的是 Region.Op.INTERSECT，那么剪切区域将被缩减到最初的剪切区域和直线( 0，0 )到（10，10）所表示的区域的交叠的区域。
	 *剪切一个区域
	 */
	public static void clipRect(Canvas g, float x, float y, float x2, float y2,
			int anchor, Region.Op op) {

		// The corner points give a width and height, and the rectangle is then anchored like an
		// image of that size. Example: x = 0, x2 = 10 with RIGHT clips from -10 to 0.
		float w = x2 - x, h = y2 - y;
		if ((anchor & Share.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Share.BOTTOM) != 0) {
			y -= h;
		}
		if ((anchor & Share.HCENTER) != 0) {
			x -= w / 2;
		}
		if ((anchor & Share.VCENTER) != 0) {
			y -= h / 2;
		}

		g.clipRect(x, y, x + w, y + h, op);
	}

	/*
	 *例如，假设您想要画一个跨越( 0，0 )到（10，10）的区域。如果您使用 Region.Op.UNION，那么剪切区域将包括所有的最初的剪切区域和直线( 0，0 )到（10，10）所表示的区域。另一方面，假如您使用的是 Region.Op.INTERSECT，那么剪切区域将被缩减到最初的剪切区域和直线( 0，0 )到（10，10）所表示的区域的交叠的区域。
	 *剪切一个区域
	 */
	public static void clipRect(Canvas g, float x, float y, float x2, float y2,
			Region.Op op) {

		g.clipRect(x, y, x2, y2, op);
	}

	/*
	 *例如，假设您想要画一个跨越( 0，0 )到（10，10）的区域。如果您使用 Region.Op.UNION，那么剪切区域将包括所有的最初的剪切区域和直线( 0，0 )到（10，10）所表示的区域。另一方面，假如您使用的是 Region.Op.INTERSECT，那么剪切区域将被缩减到最初的剪切区域和直线( 0，0 )到（10，10）所表示的区域的交叠的区域。
	 *剪切一个区域
	 */
	public static void clipRect(Canvas g, Rect r, Region.Op op) {
		g.clipRect(r, op);
	}

	/**
	 * 绘制字符串
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param paint
	 */
	public static void drawText(Canvas g, String str, float x, float y,
			Paint paint) {
		g.drawText(str, x, y, paint);
	}

	public static void drawText(Canvas g, String str, float x, float y,
			int anchor, Paint paint) {
		if ((anchor & Share.RIGHT) != 0) {
			// y is the text baseline. BOTTOM lifts it by the text size, and VCENTER leaves it
			// unchanged.
			x -= paint.measureText(str);
		}
		if ((anchor & Share.BOTTOM) != 0) {
			y -= paint.getTextSize();
		}
		if ((anchor & Share.HCENTER) != 0) {
			x -= paint.measureText(str) / 2;
		}
		// VCENTER 不改变y

		g.drawText(str, x, y, paint);
	}

	/**
	 * 绘制数字
	 * 
	 * @param g
	 * @param img
	 * @param number
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawNum(Canvas g, Bitmap img, String number, float x,
			float y, int len, int anchor, Paint paint) {
		// img is a strip of len equal-width glyph cells. Digits 0–9 use cells 0–9, and any other
		// character uses cell 10. Example: a 110-pixel strip with len 11 gives 10-pixel cells; for
		// "7" the strip is drawn 70 pixels left, so cell 7 lands inside the clip.
		int size = img.getWidth() / len;
		int num;
		int pw = size * number.length(), ph = img.getHeight();
		if ((anchor & Share.RIGHT) != 0) {
			x -= pw;
		}
		if ((anchor & Share.BOTTOM) != 0) {
			y -= ph;
		}
		if ((anchor & Share.HCENTER) != 0) {
			x -= pw / 2;
		}
		if ((anchor & Share.VCENTER) != 0) {
			y -= ph / 2;
		}

		for (int i = 0; i < number.length(); i++) {
			String s = number.substring(i, i + 1);
			if (s.charAt(0) >= '0' && s.charAt(0) <= '9') {
				num = Integer.parseInt(s);
			} else { // 非数字字符
				num = 10;
			}
			// save/restore brackets each digit's clip, so clips from earlier digits do not narrow
			// later ones.
			g.save();

			clipRect(g, x + i * size, y, x + (i + 1) * size, y
					+ img.getHeight(), Region.Op.INTERSECT);
			// The point is already anchored, so LEFT | TOP keeps drawBitmap from shifting it
			// again.
			drawBitmap(g, img, x + i * size - num * size, y, LEFT | TOP, paint);
			g.restore();
		}
	}

	public static void drawNum(Canvas g, Bitmap img, String number, float x,
			float y, int anchor, Paint paint) {

		// Assumes a strip of ten cells.
		drawNum(g, img, number, x, y, 10, anchor, paint);

	}

	// 用color填充整个屏幕
	public static void drawMask(Canvas g, Paint paint, int color) {

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		g.drawRect(0, 0, WIDTH, HEIGHT, paint);
		// reset returns every setting on the paint to its default, not only the style and colour
		// changed above.
		paint.reset();
	}

	public static int getRand() {
		return rand.nextInt();
	}

	public static int getRand(int n) {
		return rand.nextInt(n);
	}

	/*
	 * 取得正数随机数
	 */
	public static int getAbsRand() {
		return Math.abs(getRand());
	}

	/*
	 * 取得有最大值的正数随机数
	 */
	public static int getAbsRand(int n) {
		// nextInt(n) already returns a value in [0, n), so abs leaves it unchanged; n must be
		// positive or nextInt throws IllegalArgumentException.
		return Math.abs(getRand(n));
	}

	public static final String help = "帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助"
			+ "帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助"
			+ "帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助"
			+ "帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助帮助";

	public static final String about = "关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于"
			+ "关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于"
			+ "关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于关于";
	/**
	 * Both sharedP and editor stay null until initSharedP runs.
	 */
	public static SharedPreferences sharedP;
	public static SharedPreferences.Editor editor;

	// 初始化数据类,如果不初始化,无法使用SharedPreferences,需要程序启动时调用
	public static void initSharedP(Context c, String n, int mode) {
		sharedP = c.getSharedPreferences(n, mode);
		// One shared editor is kept, and every save commits through it.
		editor = sharedP.edit();
	}

	// 判断是否初始化过此数据类
	public static boolean haveSharedP() {
		// Looks for a key literally named "initSharedP"; no method in this class writes that key.
		return sharedP.contains("initSharedP");
	}

	public static void saveInt(String name, int value) {
		editor.putInt(name, value);
		// commit writes to storage synchronously before returning, and its success flag is ignored
		// here.
		editor.commit();
	}

	public static void saveIntArray(String name, int[] value) {
		for (int i = 0; i < value.length; i++) {
			// Example: name "score" with three elements stores "score0", "score1" and "score2".
			// The length is not stored, so a load must pass an array of the intended size.
			editor.putInt(name + i, value[i]);
		}
		editor.commit();
	}

	public static void saveFloat(String name, float value) {
		editor.putFloat(name, value);
		editor.commit();
	}

	public static void saveFloatArray(String name, float[] value) {
		for (int i = 0; i < value.length; i++) {
			editor.putFloat(name + i, value[i]);
		}
		editor.commit();
	}

	public static void saveBoolean(String name, boolean value) {
		editor.putBoolean(name, value);
		editor.commit();
	}

	public static void saveBooleanArray(String name, boolean[] value) {
		for (int i = 0; i < value.length; i++) {
			editor.putBoolean(name + i, value[i]);
		}
		editor.commit();
	}

	public static int loadInt(String name) {
		// A missing key loads as 0; the float and boolean loads use 0f and false in the same way.
		return sharedP.getInt(name, 0);

	}

	public static void loadIntArray(String name, int[] value) {
		for (int i = 0; i < value.length; i++) {
			// Fills the caller's array in place, and any index without a stored key becomes 0.
			value[i] = sharedP.getInt(name + i, 0);

		}
	}

	public static float loadFloat(String name) {
		return sharedP.getFloat(name, 0f);

	}

	public static void loadFloatArray(String name, float[] value) {
		for (int i = 0; i < value.length; i++) {
			value[i] = sharedP.getFloat(name + i, 0f);

		}
	}

	public static boolean loadBoolean(String name) {
		return sharedP.getBoolean(name, false);

	}

	public static void loadBooleanArray(String name, boolean[] value) {

		for (int i = 0; i < value.length; i++) {
			value[i] = sharedP.getBoolean(name + i, false);

		}
	}

	public static final String []sLoadTrip = {
		"0xffffff小提示：击破运输艇可以一同消灭艇里的士兵",
		"0xffffff小提示：敌军的炸弹和火箭都可以被击破",
		"0xffffff小提示：游戏中点击左下角按钮可以补充当前武器子弹库存",
		"0xffffff小提示：越高级的机枪，射速越快",
		"0xffffff小提示：射击敌人头部可以造成更高的伤害",
		"0xffffff小提示：击落空中掉落的补给品可以获得道具或者其他的战术优势",
		"0xffffff小提示：面对BOSS的时候，不要急于求成",
		"0xffffff小提示：升级火箭炮可以提高破坏范围",
		"0xffffff小提示：手动填弹比自动填弹速度快很多",
		"0xffffff小提示：指挥官会鼓舞战场上其他敌军的士气，应该优先消灭",
		"0xffffff小提示：在商城中可以升级战场补给品掉落的几率",
		"0xffffff小提示：上战场之前要检查一下防弹衣和子弹是否补满，这是个战士的好习惯",
		"0xffffff小提示：手枪没有子弹限制，但是威力一般而且射速很慢",
		"0xffffff小提示：在游戏中可以通过菜单进入商城"
	};
}

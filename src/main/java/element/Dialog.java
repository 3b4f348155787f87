/*
 * Shows a scripted conversation as a sequence of speech panels, each with an avatar image, a
 * background bitmap and paged text. initDialog reads a text asset, builds one Dialog per "say="
 * key into the shared static list and makes the sequence visible from index 0. onDrawAll draws
 * only the current entry and counts down dialogDelay; onTouchEventAll ignores touches until that
 * count reaches zero, so taps during the first 30 drawn frames do nothing. Each touch release
 * turns a text page or, after the last page, moves to the next entry; passing the last entry hides
 * and clears the list.
 */
package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

import share.Share;

import ui.StringBox;

public class Dialog {

	public static ArrayList<Dialog> dialog = new ArrayList<Dialog>();
	public static Bitmap bg;
	/**
	 * Indexed [avatar - 1][expression - 1]; rows have 4, 5, 3 and 3 images, matching allAvatarUri.
	 */
	public static Bitmap[][] allAvatar;
	public static final String[][] allAvatarUri = {
		{"avatar/1/1.png", "avatar/1/2.png", "avatar/1/3.png", "avatar/1/4.png"},
		{"avatar/2/1.png", "avatar/2/2.png", "avatar/2/3.png", "avatar/2/4.png", "avatar/2/5.png"},
		{"avatar/3/1.png", "avatar/3/2.png", "avatar/3/3.png"},
		{"avatar/4/1.png", "avatar/4/2.png", "avatar/4/3.png"}
		};
	/**
	 * Gates both drawing and touch handling for the whole sequence.
	 */
	public static boolean visable;
	public static int dialogIndex;
	/**
	 * Counted in onDrawAll calls, not in time.
	 */
	public static final int dialogDelayMax = 30;
	public static int dialogDelay = dialogDelayMax;
	
	public static final int LEFT = 0, RIGHT = 1;
	public final float w = 800f;
	public final float h = 168f;
	public final float leftX = 0;
	/**
	 * Panel top sits at HEIGHT/2 + HEIGHT/8, about five eighths down the screen; rightY has the
	 * same value.
	 */
	public final float leftY = Share.HEIGHT /2 + Share.HEIGHT / 8;
	/**
	 * Places the 800-wide panel flush with the right edge of the logical width.
	 */
	public final float rightX = Share.WIDTH - w;
	public final float rightY = Share.HEIGHT /2 + Share.HEIGHT / 8;
	public StringBox sDialog;
	public int pos;
	public int curAvatarIndex;
	public int curExpressionIndex;
	public float tSize;
	
	public Dialog(String LorR,String dialog, int avatar, int expression, int fontSize) {
		// The comparison is exact and case-sensitive; any value other than "left" selects RIGHT.
		pos = LorR.equals("left")?LEFT : RIGHT;
		// Script numbers are 1-based; 0 or a number beyond the row lengths makes allAvatar lookup
		// throw when drawn.
		curAvatarIndex = avatar - 1;
		curExpressionIndex = expression - 1;
		tSize = fontSize;
		Paint p = new Paint();
		p.setTextSize(fontSize);
		// The text box uses leftY whichever side is chosen, with a fixed 720 by 138 area.
		sDialog = new StringBox(dialog, 40, leftY + 15, 720, 138, p);
	}
	
	public void onDraw(Canvas canvas, Paint paint) {
		paint.reset();
		canvas.save();
		paint.setTextSize(tSize);
		// 最后一个数字参数为锚点
		if (pos == LEFT) {
			// The avatar is drawn first, so the panel is painted over any overlap and the text
			// lands on top.
			Share.drawBitmap(canvas, allAvatar[curAvatarIndex][curExpressionIndex], 20, leftY + 11, 33, paint);
			Share.drawBitmap(canvas, bg, leftX, leftY, 9, paint);			
			sDialog.paint(canvas, paint);
		} else if (pos == RIGHT) {
			Share.drawBitmap(canvas, allAvatar[curAvatarIndex][curExpressionIndex], rightX + w - 20, rightY + 11, 36, paint);
			Share.drawBitmap(canvas, bg, rightX, rightY, 9, paint);
			sDialog.paint(canvas, paint);
		}
		
		canvas.restore();
	}
	
	public static void onDrawAll(Canvas canvas, Paint paint) {
		// The isEmpty check keeps dialog.get from running on a cleared list.
		if (visable && !dialog.isEmpty()) {
			dialog.get(dialogIndex).onDraw(canvas, paint);
			if (dialogDelay > 0) {
				dialogDelay--;
			}
		}
	}
	
	public static void onTouchEventAll(MotionEvent me) {
		if (visable && dialogDelay <= 0) {
			dialog.get(dialogIndex).onTouchEvent(me);
		}
	}
	
	public void onTouchEvent(MotionEvent me) {
		int action = me.getAction();
		// Only ACTION_UP acts, so one tap advances exactly one page or entry.
		if (action == MotionEvent.ACTION_UP) {
			if (!sDialog.isEnd()) {
				sDialog.nextPage();
			} else {
				nextDialog();
			}
		}
	}
	
	/**
	 * bg doubles as the loaded flag; the bitmaps load only while it is null.
	 */
	public static void initAllAvatar() {
		if (bg == null) {
			bg = Share.createBitmap("avatar/bg.png");
			allAvatar = new Bitmap[allAvatarUri.length][];
			for (int i = 0; i < allAvatar.length; i++) {
				allAvatar[i] = new Bitmap[allAvatarUri[i].length];
				for (int j = 0; j < allAvatar[i].length; j++) {
					allAvatar[i][j] = Share.createBitmap(allAvatarUri[i][j]);
				}
			}
		}
	}
	
	/**
	 * The index is left past the end after clearing; initDialog resets it to 0.
	 */
	public static void nextDialog() {
		dialogIndex ++;
		if (dialogIndex > dialog.size() - 1) {
			visable = false;
			dialog.clear();
		}
	}
	
	public static void initDialog(String uri) {
		initAllAvatar();
		// Bytes are decoded with the platform default charset.
		String s = new String(Share.getAssetsData(uri));
		// The number of "say=" keys decides how many entries are built.
		int num = LAnimationSequence.getStringKeyNum(s, "say=");
		int index = 0;
		for (int i = 0; i < num; i++) {
			// After every key the cursor index is moved by getIndexOf and each lookup starts at
			// index + 1, so each entry is read as pos, fontSize, avatar, expression, say in this
			// fixed order.
			String pos = LAnimationSequence.getKeyString(s, index + 1, "pos=", ";", false);
			index = LAnimationSequence.getIndexOf(s, ";", index + 1);
			String size = LAnimationSequence.getKeyString(s, index + 1, "fontSize=", ";", false);
			index = LAnimationSequence.getIndexOf(s, ";", index + 1);
			String avatar = LAnimationSequence.getKeyString(s, index + 1, "avatar=", ";", false);
			index = LAnimationSequence.getIndexOf(s, ";", index + 1);
			String expression = LAnimationSequence.getKeyString(s, index + 1, "expression=", ";", false);
			index = LAnimationSequence.getIndexOf(s, ";", index + 1);
			String say = LAnimationSequence.getKeyString(s, index + 1, "say=", ";", false);
			index = LAnimationSequence.getIndexOf(s, ";", index + 1);
			// Integer.parseInt throws NumberFormatException if avatar, expression or fontSize is
			// not a plain integer.
			Dialog d = new Dialog(pos, say, Integer.parseInt(avatar), Integer.parseInt(expression), Integer.parseInt(size));
			Dialog.dialog.add(d);
		}
		// The list is not cleared here, so entries append to any left over, while dialogIndex
		// restarts at 0.
		Dialog.visable = true;
		Dialog.dialogIndex = 0;
		Dialog.dialogDelay = Dialog.dialogDelayMax;
	}
	
	/**
	 * Nulling bg makes the next initAllAvatar reload every bitmap.
	 */
	public static void releaseAllAvatar() {
		bg = null;
		allAvatar = null;
	}
	
}

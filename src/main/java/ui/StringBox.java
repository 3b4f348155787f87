/*
 * Lays out a string into positioned, coloured line segments and draws the visible window of them,
 * scrolling by line or by page. cutUp splits the text at newlines, at an estimated width limit and
 * at inline colour codes. For each segment it stores the text in strArray and its x offset, y
 * offset and colour in strPro. It also fixes totalLine, lineOnePage and totalPage, and resets
 * scrolling. The draw methods show only segments whose y offset falls within lineOnePage lines
 * from currentLine. nextLine, nextPage and prevPage move currentLine, and nextLine hides the box
 * once it runs past the end.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import java.util.Vector;

import share.Share;

public class StringBox {

	private String str;
	public float x, y;
	/**
	 * Number of whole lines that fit in height; it is also the step for page moves.
	 */
	private int lineOnePage;

	private int totalPage;
	private int currentPage;

	public float width, height;
	private int totalLine = 1;
	private int currentLine;

	private Paint font;
	/**
	 * setType only ORs bits in, so this default bit always stays set.
	 */
	private int type = StringBox.TYPE_KEY_SCROLL_LINE;
	public boolean visable = true, over;
	public boolean showBG = true;
	private Bitmap background;
	private int bgColor;

	private int fontHeight;

	private String[] strArray;
	/**
	 * One row per entry of strArray: x offset in pixels, y offset in pixels and RGB colour.
	 */
	private int[][] strPro;

	public float sayX, sayY;

	/**
	 * Marks an inline colour change: "0x" followed by six lowercase hex digits.
	 */
	public static final String colorKey = "0x";

	public static final char space = '\n';

	public static final int TYPE_KEY_SCROLL_LINE = 1,
	TYPE_KEY_SCROLL_PAGE = 2,
	TYPE_AUTO_SCROLL_H = 4,
	TYPE_AUTO_SCROLL_V = 8,
	TYPE_AUTO_LINE = 16,
	TYPE_BG = 32,
	TYPE_TIPS = 64,

	TYPE_LOOPS_ONE = 128,
	TYPE_LOOPS_ALWAYS = 256;

	public StringBox(String s, float x, float y, float width, float height,
			Paint font) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.font = font;
		cutUp(s, width, height, font);
	}

	public void setString(String s) {
		cutUp(s, width, height, font);
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
		cutUp(str, width, height, font);
	}

	public void setHeight(int height) {
		this.height = height;
		cutUp(str, width, height, font);
	}

	public void setSayPos(int x, int y) {
		this.sayX = x;
		this.sayY = y;
	}

	public void setType(int type) {
		this.type = this.type | type;
	}

	public void setFont(Paint font) {
		this.font = font;
		cutUp(str, width, height, font);
	}

	public String[] getStringArray() {
		return strArray;
	}

	/**
	 * Every setter that changes the text, size or font runs this again, which also resets
	 * scrolling and the over flag.
	 */
	private void cutUp(String str, float width, float height, Paint font) {
		this.str = str;
		over = false;
		currentLine = 0;
		currentPage = 0;
		totalLine = 1;
		totalPage = 0;
		// Line pitch is the text size plus 2 pixels, used for every y offset and scroll
		// calculation.
		fontHeight = (int) font.getTextSize();
		int yChange = fontHeight;

		Vector vStr = new Vector();
		Vector vPro = new Vector();
		int[] pro = new int[3]; // 一行文字的属性, 0-x, 1-y, 2-color

		StringBuffer sb = new StringBuffer("");
		int lineLen = 0;

		Log.v(null, "str.length() = " + str.length());

		for (int i = 0; i < str.length(); i++) {
			char cChar = str.charAt(i);
			char nChar = str.length() > i + 1 ? str.charAt(i + 1) : '`';
			// A colour code closes the current segment. The next segment starts to its right on
			// the same line, at an x advanced by the measured width.
			if (cChar == '0' && nChar == 'x') {
				vStr.addElement(sb.toString());
				vPro.addElement(new int[] { pro[0], pro[1], pro[2] });

				pro[0] += font.measureText(sb.toString());
				// Needs six characters after "0x", otherwise substring throws.
				String color = str.substring(i + 1 + 1, i + 1 + 1 + 6);
				pro[2] = 0;
				for (int m = 0; m < color.length(); m++) {
					char ch = color.charAt(m);
					int c = 0;
					if (ch != '0') {
						// Digits above '9' are read as lowercase letters. For example, "0000ff"
						// adds 15*16 for m=4 and 15 for m=5, giving 255.
						if (ch > '9') {
							c = ch - 'a' + 10;
						} else {
							c = ch - '0';
						}
						switch (m) {
						case 5:
							c *= 1;
							break;
						case 4:
							c *= 16;
							break;
						case 3:
							c *= 256;
							break;
						case 2:
							c *= 4096;
							break;
						case 1:
							c *= 65536;
							break;
						case 0:
							c *= 1048576;
							break;
						}

						pro[2] += c;
					}
				}
				sb = new StringBuffer("");
				// With the loop's i++, this skips all eight characters of "0x" plus the six
				// digits.
				i = i + 8 - 1;

			} else if (cChar == '\n' || lineLen > width - font.getTextSize() - 5) {
				lineLen = 0;
				vStr.addElement(sb.toString());
				vPro.addElement(new int[] { pro[0], pro[1], pro[2] });

				pro[0] = 0;
				pro[1] += yChange + 2;
				sb = new StringBuffer("");

				totalLine++;

				// On a width wrap the current character is not lost; it opens the new line.
				if (cChar != '\n') {
					sb.append(cChar);
					lineLen += font.getTextSize();
					if (i == str.length() - 1) {
						vStr.addElement(sb.toString());
						vPro.addElement(new int[] { pro[0], pro[1], pro[2] });
					}
				}

			} else {
				sb.append(cChar);
				lineLen += font.getTextSize();
				// The final segment is flushed only when the last character lands here; text
				// ending in a newline adds no empty segment.
				if (i == str.length() - 1) {
					vStr.addElement(sb.toString());
					vPro.addElement(new int[] { pro[0], pro[1], pro[2] });
				}
			}

		}

		strArray = new String[vStr.size()];
		for (int i = 0; i < strArray.length; i++) {
			strArray[i] = (String) vStr.elementAt(i);
		}
		vStr.removeAllElements();

		strPro = new int[vPro.size()][3];
		for (int i = 0; i < strPro.length; i++) {

			strPro[i] = (int[]) vPro.elementAt(i);
		}
		vPro.removeAllElements();

		// Height must be at least fontHeight+2, or this becomes 0 and the page division below
		// throws. For example, height 100 at size 30 gives 3 lines.
		lineOnePage = (int) this.height / (fontHeight + 2);

		// Rounds up; 7 lines at 3 per page give 3 pages.
		totalPage = totalLine / lineOnePage + (totalLine % lineOnePage == 0 ? 0 : 1);

	}

	public void paint(Canvas g, Paint p) {
		drawPage(g, p);
	}

	public void drawLines(Canvas g, Paint p) {
		if (visable == false)
			return;
		g.save();

		g.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);

		float yChange = y + font.getTextSize();

		// Keeps segments whose y offset lies in the window starting at currentLine, then shifts
		// them up by the scrolled height.
		for (int i = 0; i < strArray.length; i++) {
			if (strPro[i][1] >= currentLine * (fontHeight + 2)
					&& strPro[i][1] <= (currentLine + lineOnePage - 1)
							* (fontHeight + 2)) {
				// Forces full opacity, since parsed colours carry no alpha.
				p.setColor(255 << 24 | strPro[i][2]);
				p.setTextAlign(Paint.Align.LEFT);
				g.drawText(strArray[i], x + 5 + strPro[i][0], yChange + 5
						+ strPro[i][1] - (currentLine) * (fontHeight + 2), p);
			}
		}
		g.restore();
	}

	/**
	 * Same window logic as above, but into a caller-given rectangle, with no text-size baseline
	 * shift.
	 */
	public void drawLines(Canvas g, Paint p, int x, int y, int width,
			int height, int rectX, int rectY) {
		if (visable == false)
			return;
		g.save();

		g.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);

		for (int i = 0; i < strArray.length; i++) {
			if ((strPro[i][1] >= currentLine * (fontHeight + 2) && strPro[i][1] <= (currentLine
					+ lineOnePage - 1)
					* (fontHeight + 2))) {
				p.setColor(255 << 24 | strPro[i][2]);
				g.drawText(strArray[i], x + 5 + strPro[i][0], y + 5 + strPro[i][1]
						- (currentLine) * (fontHeight + 2), p);
			}
		}
		g.restore();
	}

	public void drawPageNumber(Canvas g, Paint p, int x, int y, int anchor) {
		// Shows the page holding currentLine over the rounded-up page count, for example "<2/3>".
		String s = "<" + (currentLine / lineOnePage + 1)
				+ "/"
				+ (totalLine / lineOnePage + (totalLine % lineOnePage == 0 ? 0
						: 1)) + ">";

		Share.drawText(g, s, x, y, anchor, p);

	}

	public void drawPage(Canvas g, Paint p) {

		drawLines(g, p);

	}

	public void nextLine() {
		if (!visable)
			return;
		currentLine++;

		// Past the last line, scrolling wraps to 0 and the box hides itself and sets over, so
		// later calls return early.
		if (currentLine + lineOnePage - 1 > totalLine) {
			currentLine = 0;
			visable = false;
			over = true;

		}

	}

	public void nextPage() {

		if (!visable)
			return;
		// Moves only if the next page would still start at or before the last line index.
		if (currentLine + lineOnePage <= totalLine - 1) {
			currentLine += lineOnePage;

		}

	}

	public void prevPage() {
		if (!visable)
			return;

		currentLine -= lineOnePage;
		currentLine = currentLine < 0 ? 0 : currentLine;
	}

	public boolean isEnd() {
		Log.v(null, "currentLine=" + currentLine);
		Log.v(null, "lineOnePage=" + lineOnePage);
		Log.v(null, "totalLine=" + totalLine);
		// True once the window reaches the last line.
		return currentLine + lineOnePage > (totalLine - 1);
	}

	public void update() {

	}

	public void rect(Canvas g, Paint p, int x, int y, int width, int height) {
		p.setColor(this.bgColor);
		p.setStyle(Paint.Style.FILL);
		g.drawRoundRect(new RectF(x, y, x + width, y + height), 15, 15, p);
	}

	public void keyPressed(int key) {

	}

	/**
	 * Only resets scrolling; visable and over keep their values.
	 */
	public void reset() {
		currentPage = 0;
		currentLine = 0;
	}

	/**
	 * After this the draw methods would fail on the null arrays until setString is called.
	 */
	public void release() {
		str = null;
		strArray = null;
		strPro = null;
		background = null;
	}

}

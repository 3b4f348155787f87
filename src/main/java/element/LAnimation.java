/*
 * A positioned sprite built from a list of LFrame frames, with frame-counted playback, touch
 * handling and color filters. x, y, w, h and the anchor bits give the top-left corner (left, top)
 * through updateOffset, which the collision and hit tests use. Each onDraw draws the current
 * frame, then while playing counts one tick and steps to the next frame once the counter exceeds
 * that frame's delay, passing frame scripts and an end notice to the listener. When idle with a
 * random range set, it counts down and restarts a single play. onTouchEvent maps screen touches
 * into Share.WIDTH/HEIGHT space and reports clicked, moved and released with the animation's
 * script.
 */
package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import share.Share;

public class LAnimation {
    public float left, top;
    public float x, y, w, h;
    public int anchor = 18; // 水平居中 | 垂直居中
    public ArrayList<LFrame> frames = new ArrayList<LFrame>();
    /**
     * showIndex is the frame drawn; touchIndex is 1 only while a press is dragged inside the area,
     * which tints the frame with cm.
     */
    public int showIndex, touchIndex;
    public String script;
    public boolean visable = true;
    /**
     * Ticks spent on the current frame, one per onDraw call.
     */
    public long currentDelay;
    public boolean play;
    /**
     * The switch in onDraw compares by equality, so LOOP, REWIND_PLAY and any combined value fall
     * to default and keep cycling.
     */
    public int playType;
    /**
     * Countdown in draw calls before an automatic replay; a maxRandomPlay of 0 turns the feature
     * off.
     */
    public int randomPlay;
    public int minRandomPlay;
    public int maxRandomPlay;
    public int playDelay;
    public boolean pressed;
    
    // 定义颜色改变的Matrix 不改变p值
    public float[] cmColor = {
            // R    G       B     A     p
               -0.41f,  0.539f, 0.873f, 0f, 0f,   // R
               0.452f,  0.666f, -0.11f, 0f, 0f,   // G
               -0.3f,   1.71f, -0.4f, 0f, 0f,   // B
                    0f,      0f,    0f, 1f, 0f  // A
        };
    
    public static final byte NONE = 0;
    public static final byte ONCE = 1; // 播放一次
    public static final byte LOOP = 2; // 循环播放 
    public static final byte STOPEND = 4; // 播放到末尾后 停留在末尾桢
    public static final byte STOPSTART = 8; // 播放到末尾后 停留在开始桢
    public static final byte CLICK = 0x01; //点击的时候 颜色变化
    public static final byte ONCEDISAPPER = 0x10; //播放一次后消失
    public static final byte REWIND_PLAY = 0x20; // 倒序播放
    /**
     * Reused on every draw, loaded with either the scale matrix or cmColor.
     */
    private ColorMatrix cm = new ColorMatrix();
    
    /**
     * An alpha scale of exactly 1 means no scaling; cm then holds cmColor for the press tint.
     */
    public float scaleColorR = 1,scaleColorG = 1,scaleColorB = 1,scaleColorA = 1;
    
    private static Random random = new Random();
    
    private LAnimationListener listener;
    
    public LAnimation() {
    }
    
    /**
     * Builds a one-frame animation whose every frame uses the same delay; the offsets are computed
     * at once.
     */
    public LAnimation(Bitmap b, float x, float y, float w, float h, int del) {
    	frames.add(new LFrame(b, del, null));
    	setBounds(x,y,w,h);
    	updateOffset();
    }
    
    public LAnimation(Bitmap b[], float x, float y, float w, float h, int del) {
    	for (int i = 0; i < b.length; i++) {
    		frames.add(new LFrame(b[i], del, null));
    	}
    	setBounds(x,y,w,h);
    	updateOffset();
    }
    
    /**
     * Unlike the Bitmap overload, this one resizes the animation to the loaded bitmap.
     */
    public void addFrame(String uri, int del, String script) {
    	Bitmap b = Share.createBitmap(uri);
    	frames.add(new LFrame(b, del, script));
    	setSize(b.getWidth(), b.getHeight());
    }
    
    public void addFrame(Bitmap b, int del, String script) {
    	LFrame f = new LFrame(b, del, script);
    	frames.add(f);
    }
    
    public void addFrame(LFrame f) {
    	frames.add(f);
    }
    
    public void setPosition(float x, float y) {
    	this.x = x;
    	this.y = y;
    	updateOffset();
    }
    
    public void setSize(float w, float h) {
    	this.w = w;
    	this.h = h;
    	updateOffset();
    }
    
    public void setAnchor(int a) {
    	anchor = a;
    	updateOffset();
    }
    
    /**
     * Example: with both centering bits set and neither RIGHT nor BOTTOM, x 100, y 50, w 40, h 20
     * give left 80, top 40.
     */
    public void updateOffset() {
    	left = x;
    	top = y;
    	// 右对齐
    	if ((anchor & Share.RIGHT) != 0) {
    		left -= w;
    	}
    	// 底部对齐
    	if ((anchor & Share.BOTTOM) != 0) {
    		top -= h;
    	}
    	// 水平居中
    	if ((anchor & Share.HCENTER) != 0) {
    		left -= w / 2;
    	}
    	// 垂直居中
    	if ((anchor & Share.VCENTER) != 0) {
    		top -= h / 2;
    	}
    }
    
    public void setDelay(float delay, int frameIndex) {
    	frames.get(frameIndex).setDelay(delay);
    }
    
    public void setDelay(float delay) {
    	for (LFrame f : frames) {
    		f.setDelay(delay);
    	}
    }
    
    public void setBounds(float x, float y, float w, float h) {
    	setPosition(x,y);
    	setSize(w,h);
    }
    
    public void setColorScale(float sR,float sG,float sB,float sA) {
    	scaleColorR = sR;
        scaleColorG = sG;
        scaleColorB = sB;
        scaleColorA = sA;
    }
    
    public void setListener(LAnimationListener l) {
    	this.listener = l;
    }
    
    public void setScript(String script) {
    	this.script = script;
    }
    
    public void setScript(String script, int frameIndex) {
    	frames.get(frameIndex).setScript(script);
    }
    
    public void setClickedColor(float []c) {
    	cmColor = c;
    }
    
    public int getCurrentFrame() {
    	return showIndex;
    }
    
    public String getScript() {
    	return script;
    }
    
    /**
     * The getters recompute offsets first because onDraw and direct field writes change w and h
     * without updating left and top.
     */
    public float getLeft() {
    	updateOffset();
    	return left;
    }
    
    public float getTop() {
    	updateOffset();
    	return top;
    }
    
    public float getWidth() {
    	updateOffset();
    	return w;
    }
    
    public float getHeight() {
    	updateOffset();
    	return h;
    }
    
    /**
     * Random.nextInt needs maxDelay greater than minDelay, otherwise it throws; e.g. 30 and 90
     * give a countdown from 30 to 89 draws.
     */
    public void randomPlay(int minDelay, int maxDelay) {
    	minRandomPlay = minDelay;
    	maxRandomPlay = maxDelay;
    	randomPlay = minRandomPlay + random.nextInt(maxRandomPlay - minRandomPlay);
    }
    
    public void play(int type) {
    	play = true;
    	playType = type;
    }
    
    public void hide() {
    	visable = false;
    }
    
    /**
     * Edges are inclusive, so rectangles that only touch count as colliding.
     */
    public boolean checkCollision(float x, float y, float w, float h) {
    	float left = getLeft();
    	float top = getTop();
    	float width = getWidth();
    	float height = getHeight();
    	return x + w >= left && x <= left + width && y + h >= top && y <= top + height;
    }
    
    public boolean checkCollision(LAnimation l) {
    	return checkCollision(l.getLeft(),l.getTop(),l.getWidth(),l.getHeight());
    }
    
    /**
     * Tests a zero-size rectangle, so a point on the border is inside.
     */
    public boolean isArea(float x, float y) {
    	return checkCollision(x, y, 0,0);
    }
    
    public void onTouchEvent(MotionEvent me) {
    	int action = me.getAction();
    	// Converts from real screen pixels to logical units; e.g. with RW 1920 and WIDTH 800, a
    	// touch at 960 maps to 400.
    	float x = me.getX() * Share.WIDTH / Share.RW;
    	float y = me.getY() * Share.HEIGHT / Share.RH;
    	// Outside the area only touchIndex is reset; pressed stays set, so an UP outside sends no
    	// released and pressed stays true until an UP inside.
    	if (visable && isArea(x, y)) {
    		if (action == MotionEvent.ACTION_DOWN) {
    			pressed = true;
    			touchIndex = 0;
    			if (listener != null) {
    				listener.clicked(script);
    			}
    		} else if (action == MotionEvent.ACTION_MOVE) {
    			if (pressed) {
    				touchIndex = 1;
    				if (listener != null) {
    					listener.moved(script);
    				}
    			}
    		} else if (action == MotionEvent.ACTION_UP) {
    			touchIndex = 0;
    			if (pressed) {
    				pressed = false;
    				if (listener != null) {
            			listener.released(script);
    				}
    			}
    		}
    	} else {
    		touchIndex = 0;
    	}
    }
    
    public void onDraw(Canvas canvas, Paint p, float x, float y) {
    	if (visable) {
    		// Size follows the current frame each draw, but left and top are recomputed only by
    		// updateOffset or the getters.
    		w = frames.get(showIndex).width;
    		h = frames.get(showIndex).height;
    		canvas.save();
    		// The paint's filter is saved and restored afterwards so the tint does not carry over
    		// to other draws sharing this paint.
    		ColorFilter cf = p.getColorFilter();
    		if (scaleColorA != 1) {
        		cm.setScale(scaleColorR, scaleColorG, scaleColorB, scaleColorA);
        		p.setColorFilter(new ColorMatrixColorFilter(cm));
        	} else {
        		cm.set(cmColor);
        	}
        	// When the alpha scale is active, cm holds the scale matrix, so a press reapplies that
        	// instead of cmColor.
        	if (touchIndex == 1) {
        		p.setColorFilter(new ColorMatrixColorFilter(cm));
        	}
    		frames.get(showIndex).onDraw(canvas, p, x, y, anchor);
        	canvas.restore();
        	p.setColorFilter(cf);
        	// Advancing happens after drawing, so a frame with delay 3 is shown for four draws
        	// before currentDelay exceeds it.
        	if (play) {
        		currentDelay ++;
        		if (currentDelay > frames.get(showIndex).delay) {
        			// The script belongs to the frame being left, fired just before the index
        			// moves.
        			if (listener != null && frames.get(showIndex).script != null) {
            			listener.scripts(frames.get(showIndex) .script);
        			}
        			if (playType == REWIND_PLAY) {
        				showIndex --;
        			} else {
        				showIndex ++;
        			}
        			currentDelay = 0;
        			// Forward play wraps to 0 and reverse play to the last frame before the play
        			// type decides whether to stop.
        			if (showIndex > frames.size() - 1 || (playType == REWIND_PLAY && showIndex < 0)) {
        				if (playType != REWIND_PLAY) {
        					showIndex = 0;
        				} else {
        					showIndex = frames.size() - 1;
        				}
        				switch (playType) {
						case ONCE:
							play = false;
							break;
						case STOPEND:
							// STOPEND overrides the wrap and leaves the last frame showing.
							showIndex = frames.size() - 1;
							play = false;
							break;
						case STOPSTART:
							play = false;
							break;
						case ONCEDISAPPER:
							play = false;
							visable = false;
							break;
						default:
							break;
					}
            			// end fires on every wrap, looping types included.
            			if (listener != null) {
            				listener.end(script);
            			}
        			}
        		}
        	} else if (visable && maxRandomPlay != 0) {
        		randomPlay --;
        		if (randomPlay <= 0) {
        			playType = ONCE;
        			play = true;
        			visable = true;
        			randomPlay(minRandomPlay,maxRandomPlay);
        		}
        	}
    	}
    }
    
    public void onDraw(Canvas canvas, Paint p) {
    	onDraw(canvas, p, x, y);
    }
    
    /**
     * play and visable are left unchanged; reverse play restarts from the last frame.
     */
    public void reset() {
    	randomPlay = 0;
    	
    	if (playType == REWIND_PLAY) {
    		showIndex = frames.size() - 1;
    	} else {
    		showIndex = 0;
    	}
    	currentDelay = 0;
    	touchIndex = 0;
    	scaleColorA = 1;
    	scaleColorG = 1;
    	scaleColorR = 1;
    	scaleColorB = 1;
    	scaleColorA = 1;
    }
    
    /**
     * Frames are copied through LFrame.copy and cmColor values into the new instance's own array;
     * the listener and color scales are not copied, so the copy starts with no listener and scales
     * of 1.
     */
    public LAnimation copy() {
    	LAnimation ani = new LAnimation();
    	ani.showIndex = showIndex;
    	ani.touchIndex = touchIndex;
    	ani.x = x;
    	ani.y = y;
    	ani.w = w;
    	ani.h = h;
    	ani.left = left;
    	ani.top = top;
    	ani.anchor = anchor;
    	ani.script = script;
    	ani.visable = visable;
    	ani.currentDelay = currentDelay;
    	ani.play = play;
    	ani.playType = playType;
    	ani.randomPlay = randomPlay;
    	ani.minRandomPlay = minRandomPlay;
    	ani.maxRandomPlay = maxRandomPlay;
    	ani.playDelay = playDelay;
    	ani.pressed = pressed;
    	for (int i = 0; i < ani.cmColor.length; i++) {
    		ani.cmColor[i] = cmColor[i];
    	}
    	for (int i = 0; i < frames.size(); i++) {
    		ani.addFrame(frames.get(i).copy());
    	}
    	return ani;
    }
    
    /**
     * Leaves no frames, while onDraw on a visible animation needs one at showIndex.
     */
    public void release() {
    	for (LFrame f : frames) {
    		f.release();
    	}
    	frames.clear();
    }
}

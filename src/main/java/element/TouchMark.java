package element;

import android.graphics.RectF;
import android.view.MotionEvent;

import share.Share;

/**
 * 触屏滑动标记
 */
public class TouchMark {

	/* 活动区域 */
	public RectF area;
	/* ID */
	public int touchIndex = -1;
	/* 触摸位置，下 */
	public float touchX, touchY;
	/* 滑动长度 */
	public float touchXLength, touchYLength;

	public void setListener(TouchMarkListener listener) {
		this.listener = listener;
	}

	// 监听器
	private TouchMarkListener listener;

	public void setArea(float x, float y, float width, float height) {
		if (area == null)
			area = new RectF(x, y, x + width, y + height);
		else
			area.set(x, y, x + width, y + height);
	}

	/**
	 * 让调用者把触屏事件放过来处理
	 * 
	 * @param event
	 */
	public void onTouchEvent(MotionEvent event) {
		float x, y;
		// Touch points are scaled from real screen pixels (Share.RW/RH) to the design size
		// (Share.WIDTH/HEIGHT). For example, with RW twice WIDTH, a touch at x=400 becomes 200.
		x = event.getX() * Share.WIDTH / Share.RW;
		y = event.getY() * Share.HEIGHT / Share.RH;
		for (int i = 0; i < event.getPointerCount(); i++) {
			// 获得某index对应的事件; a move names no finger, so each pointer is looked at in turn
			int index = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE ? i
					: (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			// 获得那个index的id
			int pointerId = event.getPointerId(index);

			x = event.getX(index) * Share.WIDTH / Share.RW;
			y = event.getY(index) * Share.HEIGHT / Share.RH;

			// A null area accepts touches anywhere on the screen.
			if (area == null || area.contains(x, y)) {
				// The loop ends after the first pointer found inside the area (on a move, the tracked
				// one), so one mark handles at most one pointer per event.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case 261:
				case 517:
					// 有可能变为第一触摸事件: only a finger pressed inside takes the mark
					if (touchIndex == -1)
						touchIndex = pointerId;
					if (touchIndex == pointerId) {
						touchYLength = touchXLength = 0;
						touchX = x;
						touchY = y;
						if (listener != null)
							listener.down(this, event);
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case 262:
				case 518:
					if (touchIndex == pointerId) {
						if (listener != null)
							listener.up(this, event);
						touchIndex = -1;
						touchYLength = touchXLength = 0;
						touchY = touchX = 0;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					// 在区域内; another finger here is passed over for the tracked one
					if (touchIndex != pointerId)
						continue;
					touchXLength = x - touchX;
					touchYLength = y - touchY;
					if (listener != null)
						listener.move(this, event);
					break;
				}
				/* 不允许多个对象同时处理一个多点触屏 */
				break;
				/* 不在其中 */
			} else {
				/* 当跑出了区域时 */
				// 如果touchIndex = pointerId
				if (touchIndex == pointerId) {
					// 告诉监听器
					if (listener != null) {
						// Leaving the area ends the gesture: the listener gets out and then up,
						// and the mark resets to -1 so a new pointer can take it.
						listener.out(this, event);
						listener.up(this, event);
					}
					touchIndex = -1;
					touchYLength = touchXLength = 0;
					touchY = touchX = 0;
				}
			}
		}
		return;
	}
}

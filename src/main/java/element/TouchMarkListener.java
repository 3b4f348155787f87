package element;

import android.view.MotionEvent;

/**
 * Receives the gestures a TouchMark sees inside its area.
 */
public interface TouchMarkListener {
	void down(TouchMark tm, MotionEvent event);

	void up(TouchMark tm, MotionEvent event);

	void move(TouchMark tm, MotionEvent event);

	void out(TouchMark tm, MotionEvent event);

	void indexChange(TouchMark tm, int index);
}

/*
 * Exercises LAnimationSequence on real asset files under Robolectric, drawing onto an 800x480
 * bitmap canvas. The checks cover choosing sequences by index and by name, frame-script and end
 * events, a sprite hiding itself, layer replacement on a sprite and its copy, and anchored hit
 * tests. The test class is itself the listener: end and scripts append to events, so one list
 * assertion checks both which events fired and their order.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AnimationTest implements LAnimationListener {
	/**
	 * Frame scripts are stored as they are; ends get an "end " prefix so the two kinds can be told
	 * apart in one list.
	 */
	private final List<String> events = new ArrayList<String>();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private final Paint paint = new Paint();

	@Before
	public void start() {
		// A fresh Host is built before any sequence reads its assets.
		new Host();
	}

	private void draw(LAnimationSequence la, int times) {
		for (int i = 0; i < times; i++) {
			// Each onDraw also advances every layer of the current sequence, so times is the
			// number of animation steps.
			la.onDraw(canvas, paint, 400, 400);
		}
	}

	@Test
	public void sequencesAreChosenByIndexAndByName() {
		LAnimationSequence la = new LAnimationSequence("ani/soldier_normal.txt");
		la.setCurrent("DEAD");
		// The sequence named DEAD is fifth in the file, so its index is 4.
		assertEquals(4, la.currentSequence);
		assertEquals("dead", la.getCurrent().get(0).script);
		la.setCurrent(1);
		assertEquals("move", la.getCurrent().get(0).script);
		// names.indexOf gives -1 for an unknown name and setCurrent(int) returns at once, so the
		// sequence stays at 1.
		la.setCurrent("no such sequence");
		assertEquals(1, la.currentSequence);
	}

	@Test
	public void framesReportTheirScriptsAndLayersTheirEnd() {
		LAnimationSequence la = new LAnimationSequence("ani/soldier_normal.txt");
		la.setListener(this);
		la.setCurrent(Solider.ATTACT);
		la.play(1);
		draw(la, 20);
		// After 20 steps the list holds two frame scripts, then the end of the layer named attack,
		// and the layers have stopped.
		assertEquals(List.of("NSAttact", "NSfireEnd", "end attack"), events);
		assertFalse(la.isPlay());
		la.setCurrent("STAND");
		la.play(LAnimation.REWIND_PLAY);
		la.reset();
		draw(la, 8);
		assertEquals(0, la.getCurrent().get(0).showIndex);
	}

	@Test
	public void onceThenHideHidesTheSprite() {
		LAnimationSequence la = new LAnimationSequence("ani/soldier_normal.txt");
		la.setCurrent("DEAD");
		// onDraw clears visable once no layer of the sequence is still shown.
		la.play(16);
		draw(la, 30);
		assertFalse(la.visable);
	}

	@Test
	public void aNamedLayerGivesItsPlaceToAnotherOfTheFile() {
		LAnimationSequence la = new LAnimationSequence("ani/boss1.txt");
		int parts = la.getCurrent().size();
		// The replacement layer comes from the file's spare layers, the ones written before the
		// first sequence.
		la.replaceLAnimation("正常左炮", "破损左炮");
		assertEquals("破损左炮", la.getCurrent().get(1).script);
		// The first call renamed slot 1, so no layer here is named as the first argument and
		// nothing changes.
		la.replaceLAnimation("正常左炮", "完蛋左炮");
		assertEquals("破损左炮", la.getCurrent().get(1).script);
		assertEquals(parts, la.getCurrent().size());
		// The copy owns its own layer lists, so replacing a layer in it leaves the original's slot
		// 1 unchanged.
		LAnimationSequence copy = la.copy();
		copy.replaceLAnimation("破损左炮", "完蛋左炮");
		assertEquals("完蛋左炮", copy.getCurrent().get(1).script);
		assertEquals("破损左炮", la.getCurrent().get(1).script);
	}

	@Test
	public void layersHitTestWhereTheyAreDrawn() {
		LAnimationSequence la = new LAnimationSequence("ani/soldier_normal.txt");
		// By the assertions below, anchor 34 centres x and puts y at the bottom. At position
		// (1000, 600) the left edge is 1000 - w/2. A 1x1 box at (1000, 600 - h/2) is the box's
		// centre and hits. One at 1000 + w lies past the right edge at 1000 + w/2 and misses.
		la.setAnchor(34);
		la.setScale(0.5f, 0.5f);
		la.setPosition(1000, 600);
		float w = la.getWidth(), h = la.getHeight();
		assertEquals(1000 - w / 2, la.getLeft(), 0.01);
		assertEquals(600 - h, la.getTop(), 0.01);
		assertTrue(la.checkSequenceCollision(1000, 600 - h / 2, 1, 1));
		assertFalse(la.checkSequenceCollision(1000 + w, 600 - h / 2, 1, 1));
	}

	public void clicked(String name) {
	}

	public void moved(String name) {
	}

	public void released(String name) {
	}

	public void end(String name) {
		events.add("end " + name);
	}

	public void scripts(String script) {
		events.add(script);
	}
}

/*
 * Robolectric tests that drive the editor's sticker features through its views. Picking from the
 * hair, beard and glasses lists adds a selected StickerView to the frame, the colour and opacity
 * controls act only on the active sticker, and touches on the frame select, deselect, move, scale
 * and remove stickers. The helpers below send touch events through the frame and calling idle
 * after each one, so the views settle before anything is asserted.
 */
package silent.smartmanmustachephotoeditor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest extends EditorTestBase {

	/**
	 * Counts the circles painted in what drawn returns for the sticker: a selected sticker paints
	 * its 2 handles, an unselected one paints none.
	 */
	private static int handles(View sticker) {
		return shadowOf(drawn(sticker)).getCirclePaintHistoryCount();
	}

	private void touch(int action, float x, float y) {
		// The frame receives the event first, so it decides which sticker gets the touch, as a
		// real screen would.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle();
	}

	/**
	 * A single move step makes the sticker jump straight to the end point.
	 */
	private void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void eachListAddsItsPickedPictureAsTheSelectedSticker() throws Exception {
		// Each row holds the button, its list and the expected number of items; item 2 is the
		// third picture, hence hair3, beard3 and goggle3.
		int[][] lists = {{R.id.ivhair, R.id.lvhairpattern, 17}, {R.id.ivbeard, R.id.lvbeard, 22}, {R.id.ivglasses, R.id.lvglasses, 16}};
		String[] pictures = {"drawable/hair3", "drawable/beard3", "drawable/goggle3"};
		StickerView previous = null;
		for (int i = 0; i < lists.length; i++) {
			StickerView sticker = addSticker(lists[i][0], lists[i][1], 2);
			HorizontalListView list = editor.findViewById(lists[i][1]);
			assertEquals(lists[i][2], list.getAdapter().getCount());
			// The frame always has one child before any sticker, so after i + 1 stickers it has i
			// + 2 children.
			assertEquals(i + 2, frame.getChildCount());
			assertSame(sticker, EditActivity.activeSticker);
			assertTrue(shadowOf(drawn(sticker)).getDescription().contains(pictures[i]));
			assertEquals(2, handles(sticker));
			// Only the newest sticker keeps its handles.
			if (previous != null) {
				assertEquals(0, handles(previous));
			}
			previous = sticker;
		}

		// the thumbnails are loaded by Glide
		ImageView thumb = ((HorizontalListView) editor.findViewById(R.id.lvglasses)).getChildAt(0).findViewById(R.id.ivimg);
		Request request = (Request) thumb.getTag();
		// Polls up to 200 times at 20 ms, about 4 seconds, because the load finishes off the main
		// thread.
		for (int i = 0; i < 200 && !request.isComplete(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(request.isComplete());
	}

	@Test
	public void colourTintsTheActiveStickerOnly() {
		click(R.id.ivhaircolor);
		assertEquals(10, ((HorizontalListView) editor.findViewById(R.id.lvcolor)).getAdapter().getCount());
		pick(R.id.lvcolor, 2);
		// With no active sticker, picking a colour adds nothing.
		assertNull(EditActivity.activeSticker);
		assertEquals(1, frame.getChildCount());

		StickerView sticker = addSticker(R.id.ivhair, R.id.lvhairpattern, 0);
		assertTrue(shadowOf(drawn(sticker)).getDescription().contains("drawable/hair1"));
		click(R.id.ivhaircolor);
		pick(R.id.lvcolor, 2);
		String drawn = shadowOf(drawn(sticker)).getDescription();
		// The tinted sticker is drawn as a bitmap of its own size with a colour filter.
		assertTrue(drawn.startsWith("Bitmap (" + sticker.getWidth() + " x " + sticker.getHeight() + ")"));
		assertTrue(drawn.contains("drawable/hair1") && drawn.contains("PorterDuffColorFilter"));
	}

	@Test
	public void opacityFadesTheActiveSticker() {
		StickerView sticker = addSticker(R.id.ivbeard, R.id.lvbeard, 0);
		click(R.id.ivopacity);
		SeekBar opacity = editor.findViewById(R.id.sb_opacity);
		assertEquals(View.VISIBLE, opacity.getVisibility());
		assertEquals(255, opacity.getMax());
		opacity.setProgress(128);
		// Progress 128 out of a maximum of 255 gives an alpha of about 0.502.
		assertEquals(128 / 255f, sticker.getAlpha(), 0.001f);
	}

	@Test
	public void touchesDragSelectDeselectScaleAndRemove() {
		StickerView hair = addSticker(R.id.ivhair, R.id.lvhairpattern, 0); // 120 x 70
		StickerView beard = addSticker(R.id.ivbeard, R.id.lvbeard, 0); // 100 x 90, on top
		float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;

		// the beard is dragged off the hair, so a touch on the hair's left part reaches the hair
		drag(cx, cy, cx + 150, cy);
		// The hair, 120 wide and centred, spans cx - 60 to cx + 60. The beard now starts at cx +
		// 100, so cx - 40 hits only the hair.
		touch(MotionEvent.ACTION_DOWN, cx - 40, cy);
		touch(MotionEvent.ACTION_UP, cx - 40, cy);
		assertSame(hair, EditActivity.activeSticker);
		assertEquals(2, handles(hair));
		assertEquals(0, handles(beard));

		// a touch on the empty frame deselects; out of edit, the remove handle does nothing
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		assertEquals(0, handles(hair));
		// This point is 6 px beyond the hair's top-left corner at cx - 60, cy - 35, where its
		// remove handle sits.
		touch(MotionEvent.ACTION_DOWN, cx - 66, cy - 41);
		assertEquals(3, frame.getChildCount());

		// selected again, the hair is scaled to twice its size by its bottom-right handle, and its
		// remove handle follows the top-left corner
		touch(MotionEvent.ACTION_DOWN, cx - 40, cy);
		touch(MotionEvent.ACTION_UP, cx - 40, cy);
		assertEquals(2, handles(hair));
		// Moving the corner from 60, 35 to 120, 70 doubles the size about the centre to 240 x 140.
		// The remove handle moves to cx - 126, cy - 76.
		drag(cx + 60, cy + 35, cx + 120, cy + 70);
		touch(MotionEvent.ACTION_DOWN, cx - 126, cy - 76);
		assertEquals(2, frame.getChildCount());
		assertNull(hair.getParent());
		assertSame(beard, frame.getChildAt(1));
	}
}

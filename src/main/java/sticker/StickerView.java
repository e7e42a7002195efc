/*
 * matrix maps bitmap coordinates onto the view. setBitmap resets it, onSizeChanged shifts it, and
 * touches change it with post-translate, scale and rotate. onDraw, corners and onPicture all read
 * through it. Touch handling is a small state machine: ACTION_DOWN chooses mode, each ACTION_MOVE
 * applies the change since lastX and lastY, and any other action resets mode. OperationListener is
 * called without a null check, so it must be set before touches can hit the remove handle or an
 * unselected picture.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that fills its frame and draws its bitmap through its own matrix. In edit mode it draws
 * a frame round the picture, a remove handle on the top-left corner and a scale-and-turn handle on
 * the bottom-right one. A touch on the picture drags it; a touch elsewhere is left to the views below.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onRemove();

		void onSelect(StickerView sticker);

		void onBringToFront(StickerView sticker);
	}

	/**
	 * DRAG moves the picture and SCALE_AND_TURN scales and rotates it about its centre. NONE means
	 * no gesture is in progress.
	 */
	private static final int NONE = 0, DRAG = 1, SCALE_AND_TURN = 2;
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private boolean inEdit;
	private OperationListener operationListener;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 12 density-independent pixels, used both for drawing the handles and for their touch radius.
	 */
	private final float handleRadius;
	private int mode = NONE;
	private float lastX, lastY;

	public StickerView(Context context) {
		super(context);
		handleRadius = 12 * getResources().getDisplayMetrics().density;
		framePaint.setStyle(Paint.Style.STROKE);
		// The stroke is a sixth of the handle radius, which is 2 dp.
		framePaint.setStrokeWidth(handleRadius / 6);
		framePaint.setColor(Color.WHITE);
		removePaint.setColor(Color.RED);
		scalePaint.setColor(Color.BLUE);
	}

	/**
	 * Places the bitmap centred in the view at its own size. A bitmap the size of the view, such as
	 * a capture of this sticker, so lands where the sticker was.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// bitmap must not be null. If this runs before layout, getWidth() is 0 and the translation
		// is negative, which onSizeChanged later corrects.
		matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Shifting by half the size change keeps the picture centred. For a 100x50 bitmap set at
		// size 0, the translation is (-50, -25); a first layout at 400x300 adds (200, 150), giving
		// (150, 125), which is centred.
		super.onSizeChanged(w, h, oldw, oldh);
		// keeps the picture where it is relative to the view's centre
		matrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
	}

	/** The corners of the picture on screen: top-left, top-right, bottom-right, bottom-left. */
	private float[] corners() {
		// Requires a bitmap. The four corners go through the matrix together, so rotation and
		// scale are included.
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] points = {0, 0, w, 0, w, h, 0, h};
		matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		if (inEdit) {
			float[] c = corners();
			// i steps 0, 2, 4, 6, and the % 8 joins the last corner back to the first, which
			// closes the frame.
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
			}
			// c[0], c[1] is the top-left corner (remove) and c[4], c[5] is the bottom-right corner
			// (scale and turn). onTouchEvent hit-tests these same corners.
			canvas.drawCircle(c[0], c[1], handleRadius, removePaint);
			canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
		}
	}

	private boolean onHandle(float[] corners, int corner, float x, float y) {
		// corner is the index of an x value in the corners array, here 0 or 4; the touch counts if
		// it lies within handleRadius of that point, edge included.
		return Math.hypot(x - corners[corner], y - corners[corner + 1]) <= handleRadius;
	}

	/**
	 * Maps the touch back through the inverse matrix, so the test stays exact on a rotated or
	 * scaled picture. The bounds check includes the edges.
	 */
	private boolean onPicture(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = {x, y};
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float[] c = corners();
			// The remove handle is tested first, so a touch where it overlaps the picture removes
			// the sticker instead of dragging it.
			if (inEdit && onHandle(c, 0, x, y)) {
				operationListener.onRemove();
				return true;
			}
			if (inEdit && onHandle(c, 4, x, y)) {
				mode = SCALE_AND_TURN;
			} else if (onPicture(x, y)) {
				mode = DRAG;
				if (!inEdit) {
					operationListener.onSelect(this);
					operationListener.onBringToFront(this);
				}
			} else {
				// Returning false on ACTION_DOWN means this view gets no later events of the
				// gesture, so views underneath can take it.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Moves by the change since the previous event, not since ACTION_DOWN.
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == SCALE_AND_TURN) {
				float[] c2 = corners();
				// The midpoint of the top-left and bottom-right corners is the picture's centre
				// under any mix of move, scale and turn.
				float cx = (c2[0] + c2[4]) / 2, cy = (c2[1] + c2[5]) / 2;
				// The ratio of the finger's distances from the centre. For example, going from 100
				// px away to 150 px away scales by 1.5.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
				// The change in the finger's angle around the centre. Going from straight right of
				// it to straight below it turns the picture by 90 degrees.
				float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
				matrix.postScale(scale, scale, cx, cy);
				matrix.postRotate(degrees, cx, cy);
			}
			invalidate();
			break;
		default:
			// ACTION_UP, ACTION_CANCEL and every other action end the gesture.
			mode = NONE;
			break;
		}
		// The position is stored after every handled event, including ACTION_DOWN, so the first
		// move is measured from where the finger went down.
		lastX = x;
		lastY = y;
		// Returning true keeps receiving the rest of the gesture.
		return true;
	}
}

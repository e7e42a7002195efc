/*
 * Keeps the picked photo in a static field so activities can share it without passing it in an
 * Intent.
 */
package silent.smartmanmustachephotoeditor.com;

import android.graphics.Bitmap;

public class ImageAssets {
	/**
	 * The photo being edited, set by MainActivity when a photo is picked. Every effect starts from it.
	 */
	public static Bitmap sourceBitmap;
}

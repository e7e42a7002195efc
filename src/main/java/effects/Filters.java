/*
 * Turns a bitmap into a recoloured copy using one of sixteen fixed per-pixel transforms. Each
 * public applyEffectN passes its own index to the private applyEffect. That method copies all
 * pixels into an int array, rewrites each one through channel, and writes the array into a fresh
 * bitmap. The only shared state is the constant EFFECTS table, so calls don't depend on each other
 * and can come in any order.
 */
package effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Sixteen photo effects. Effect N is row N of EFFECTS: for each of red, green and blue, the weights
 * of the source's red, green and blue and an offset, as in the first three rows of a ColorMatrix.
 * Each effect returns a new bitmap and leaves the one handed in unchanged.
 */
public class Filters {
	/**
	 * Each row holds twelve numbers in three groups of four: the red, green and blue weights plus
	 * an offset, for output red, then green, then blue. For example, the negative row turns
	 * rgb(200, 120, 60) into red -200+255=55, green -120+255=135 and blue -60+255=195.
	 */
	private static final float[][] EFFECTS = {
		{.299f, .587f, .114f, 0, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0},          // grey
		{.393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0},          // sepia
		{-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255},                                     // negative
		{1, 0, 0, 60, 0, 1, 0, 60, 0, 0, 1, 60},                                           // brighter
		{.6f, 0, 0, 0, 0, .6f, 0, 0, 0, 0, .6f, 0},                                        // darker
		{1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64},                               // more contrast
		{1.2f, 0, 0, 10, 0, 1, 0, 0, 0, 0, .8f, 0},                                        // warm
		{.8f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.2f, 10},                                        // cool
		{0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0},                                              // red and blue swapped
		{.5f, 0, 0, 64, 0, .5f, 0, 64, 0, 0, .5f, 64},                                     // faded
		{.8f, 0, 0, 0, 0, 1.3f, 0, 0, 0, 0, .8f, 0},                                       // green
		{1.1f, 0, 0, 0, 0, .7f, 0, 0, 0, 0, 1.2f, 0},                                      // purple
		{1.787f, -.715f, -.072f, 0, -.213f, 1.285f, -.072f, 0, -.213f, -.715f, 1.928f, 0}, // vivid
		{.6f, 1.17f, .23f, -128, .6f, 1.17f, .23f, -128, .6f, 1.17f, .23f, -128},          // black and white
		{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, .5f, 0},                                            // golden
		{.5f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},                                            // cyan
	};

	/**
	 * An effect index outside 0 to 15 throws ArrayIndexOutOfBoundsException at the first line.
	 */
	private static Bitmap applyEffect(Bitmap source, int effect) {
		float[] m = EFFECTS[effect];
		int width = source.getWidth(), height = source.getHeight();
		// The array holds one ARGB int per pixel, row after row, so width * height entries are
		// needed.
		int[] pixels = new int[width * height];
		// A stride equal to width packs the rows with no gaps, so index i is pixel (i % width, i /
		// width).
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int r = Color.red(pixels[i]), g = Color.green(pixels[i]), b = Color.blue(pixels[i]);
			// Alpha is copied unchanged; only red, green and blue pass through the matrix. All
			// three outputs read the original r, g and b, so the row order doesn't matter.
			pixels[i] = Color.argb(Color.alpha(pixels[i]), channel(m, 0, r, g, b), channel(m, 4, r, g, b), channel(m, 8, r, g, b));
		}
		// The result is always a new ARGB_8888 bitmap, whatever the source's config, which is why
		// the source stays untouched.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * row is 0, 4 or 8 and picks the group of four for one output channel. For grey on rgb(200,
	 * 120, 60): .299*200 + .587*120 + .114*60 = 137.08, which rounds to 137.
	 */
	private static int channel(float[] m, int row, int r, int g, int b) {
		// The sum is rounded and then clamped to 0..255, so offsets and weights above 1 saturate.
		// For example, brighter on a red of 220 gives 280, which is stored as 255.
		return Math.max(0, Math.min(255, Math.round(m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3])));
	}

	/**
	 * Each of these sixteen methods differs only in the index it passes, and every call allocates
	 * a new bitmap.
	 */
	public Bitmap applyEffect0(Context context, Bitmap source) { return applyEffect(source, 0); }
	public Bitmap applyEffect1(Context context, Bitmap source) { return applyEffect(source, 1); }
	public Bitmap applyEffect2(Context context, Bitmap source) { return applyEffect(source, 2); }
	public Bitmap applyEffect3(Context context, Bitmap source) { return applyEffect(source, 3); }
	public Bitmap applyEffect4(Context context, Bitmap source) { return applyEffect(source, 4); }
	public Bitmap applyEffect5(Context context, Bitmap source) { return applyEffect(source, 5); }
	public Bitmap applyEffect6(Context context, Bitmap source) { return applyEffect(source, 6); }
	public Bitmap applyEffect7(Context context, Bitmap source) { return applyEffect(source, 7); }
	public Bitmap applyEffect8(Context context, Bitmap source) { return applyEffect(source, 8); }
	public Bitmap applyEffect9(Context context, Bitmap source) { return applyEffect(source, 9); }
	public Bitmap applyEffect10(Context context, Bitmap source) { return applyEffect(source, 10); }
	public Bitmap applyEffect11(Context context, Bitmap source) { return applyEffect(source, 11); }
	public Bitmap applyEffect12(Context context, Bitmap source) { return applyEffect(source, 12); }
	public Bitmap applyEffect13(Context context, Bitmap source) { return applyEffect(source, 13); }
	public Bitmap applyEffect14(Context context, Bitmap source) { return applyEffect(source, 14); }
	public Bitmap applyEffect15(Context context, Bitmap source) { return applyEffect(source, 15); }
}

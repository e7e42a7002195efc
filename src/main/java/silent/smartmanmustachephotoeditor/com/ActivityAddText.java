/*
 * Builds a text sticker. onCreate lists the font assets, starts with white and the first font,
 * then wires a colour strip and a font grid that overwrite textColor and typeface. The done button
 * renders the text into the static textBitmap, sets RESULT_OK and finishes. Empty text shows a
 * toast and leaves the activity open with no result. The bitmap travels through the static field,
 * not the result Intent, so the caller must read textBitmap after RESULT_OK arrives.
 */
package silent.smartmanmustachephotoeditor.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import java.io.IOException;

import adapter.ColorSwatchAdapter;
import adapter.FontAssetAdapter;

/**
 * Draws the typed text in the chosen colour and font into textBitmap, which EditActivity adds as
 * a sticker (request 111).
 */
public class ActivityAddText extends AppCompatActivity
{
	/**
	 * Static and shared with the caller. It keeps the last rendered text until the next done click
	 * replaces it.
	 */
	public static Bitmap textBitmap;
	EditText textInput;
	int[] textColors;
	String[] fontPaths;
	int textColor = Color.WHITE;
	Typeface typeface;

	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		setContentView(R.layout.activity_add_text);
		textInput = (EditText) findViewById(R.id.et_text);
		textColors = getResources().getIntArray(R.array.textcolor);
		try {
			// AssetManager.list returns names relative to "fonts", which is why the loop below
			// adds the folder prefix that createFromAsset needs.
			fontPaths = getAssets().list("fonts");
		} catch (IOException e) {
			fontPaths = new String[0];
		}
		for (int i = 0; i < fontPaths.length; i++) {
			fontPaths[i] = "fonts/" + fontPaths[i];
		}
		// Without any fonts, typeface stays null and the Paint falls back to the default typeface.
		if (fontPaths.length > 0) {
			typeface = Typeface.createFromAsset(getAssets(), fontPaths[0]);
		}

		HorizontalListView colorList = (HorizontalListView) findViewById(R.id.lv_text_color);
		colorList.setAdapter(new ColorSwatchAdapter(this, textColors));
		colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same array the swatch adapter was built from, so the
				// clicked swatch and the stored colour match.
				textColor = textColors[position];
			}
		});
		GridView fontGrid = (GridView) findViewById(R.id.gv_font);
		fontGrid.setAdapter(new FontAssetAdapter(this, fontPaths));
		fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeface = Typeface.createFromAsset(getAssets(), fontPaths[position]);
			}
		});
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String text = textInput.getText().toString();
				// An empty string sets no result, so a caller that is left by pressing back gets
				// RESULT_CANCELED.
				if (text.isEmpty()) {
					Toast.makeText(ActivityAddText.this, R.string.empty_text, Toast.LENGTH_SHORT).show();
					return;
				}
				textBitmap = drawText(text);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** The text in the chosen colour and font, in a bitmap just large enough for it. */
	private Bitmap drawText(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		// The size is 32 density-independent pixels, so on a density-2 screen the text is 64 px.
		paint.setTextSize(32 * getResources().getDisplayMetrics().density);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Rounding the measured width up keeps the last partial pixel of the glyphs inside the
		// bitmap.
		int width = (int) Math.ceil(paint.measureText(text));
		// ascent is negative, so descent - ascent is the full line height. For example, ascent -60
		// and descent 16 give 76 px.
		int height = metrics.descent - metrics.ascent;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Placing the baseline at -ascent puts the tallest glyph tops on the bitmap's top edge and
		// the descenders on its bottom edge.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return bitmap;
	}
}

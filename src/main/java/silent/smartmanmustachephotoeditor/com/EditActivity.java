/*
 * Shows ImageAssets.sourceBitmap as the base photo, lets the user lay hair, beard, glasses and
 * text stickers over it, recolor or fade the selected sticker, and swap the base photo for a
 * filtered copy. It then renders the composed layout to a JPEG and hands off to ShareActivity.
 * Each category button fills a pair of parallel resource-id lists and a thumbnail adapter, and
 * that list's item handler later reads the drawable at the same index, so a button must run before
 * its list is tapped. Stickers are StickerView children of canvasFrame, tracked in stickers. At
 * most one sticker is in edit mode at a time, through the static activeSticker. finalBitmap and
 * savedImagePath are left in public static fields after a save.
 */
package silent.smartmanmustachephotoeditor.com;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import adapter.ColorPaletteAdapter;
import adapter.FilteredImageAdapter;
import adapter.ImageListAdapter;
import effects.Filters;
import sticker.SelectionListener;
import sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import silent.smartmanmustachephotoeditor.com.SplashExit.activities.ShareActivity;

public class EditActivity extends AppCompatActivity
{
	/**
	 * Set only by saveImage after a successful write, to the absolute path of the JPEG. A failed
	 * save leaves the previous value in place.
	 */
	public static String savedImagePath;
	/**
	 * Item panels under the buttons. Each category button shows its own panel and hides the others
	 * it names.
	 */
	HorizontalListView beardList,glassesList,hairPatternList,colorList,effectList;
	ImageView saveButton,backButton,addTextButton,hairButton,hairColorButton,hairPatternButton,cancelButton,doneButton,glassesButton,beardButton,opacityButton,effectButton;
	ImageView mainImage;
	RelativeLayout finalImageLayout;
	LinearLayout buttonLayout;
	/**
	 * The one sticker in edit mode, null until the first sticker is added. The color palette and
	 * the opacity bar act on it. It is static so the static deselectListener can reach it.
	 */
	public static StickerView activeSticker;
	/**
	 * The last capture of finalImageLayout, set by shareImage just before it is written to disk.
	 */
	public static Bitmap finalBitmap;
	SeekBar opacitySeekBar;
	LinearLayout hairLayout;
	Bitmap textBitmap;
	/**
	 * Loaded from R.array.textcolor by showTextColors. A tap at palette position p tints with
	 * textColors[p].
	 */
	public int[] textColors;
	 /**
	  * Parent of every sticker view. Touches it sees clear edit mode on the active sticker.
	  */
	 FrameLayout canvasFrame;

	 /**
	  * Resource-id lists filled by the category buttons. In each drawables/thumbs pair, index i of
	  * the thumbnail shown in the list is the drawable decoded for the sticker. effectThumbs has
	  * one entry per effect case, 0 to 15.
	  */
	 private ArrayList<Integer> beardThumbs, beardDrawables,hairDrawables,hairThumbs,goggleThumbs, goggleDrawables, effectThumbs; 
	private ArrayList<Object> stickerList;
	/**
	 * onDeselect only switches edit mode off. activeSticker keeps its reference, so tinting or
	 * opacity changes made after a deselect still reach the same sticker.
	 */
	public static SelectionListener deselectListener = new SelectionListener() {
		@Override
		public void onDeselect() {
			if (activeSticker != null) {
				activeSticker.setInEdit(false);
			}
		}
	};
	 /**
	  * Created in onCreate. Each applyEffectN is given the untouched source bitmap.
	  */
	 Filters imageEffects;
	/**
	 * Renders the view's current drawing into a new ARGB_8888 bitmap of the view's size. A view
	 * that has not been laid out has width or height 0, and Bitmap.createBitmap throws for that.
	 * Both callers take the active sticker out of edit mode first, so the capture shows it as it
	 * looks when not being edited.
	 */
	private Bitmap captureView(View view) {
		Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screenshot);
		view.draw(canvas);
		return screenshot;
	}

	/**
	 * Writes the bitmap to <external storage>/<app_name>/<timestamp>.jpg. It returns true only
	 * when the file was fully written. Any exception along the way is logged and shown as a toast,
	 * returns false, and leaves savedImagePath unchanged.
	 */
	private boolean saveImage(Bitmap bitmap) {

		Log.v("TAG", "saveImageInCache is called");
		File storageDir = Environment.getExternalStorageDirectory();
		File dirImages = new File(storageDir.getAbsolutePath()+"/"+getResources().getString(R.string.app_name));
		// The result is not checked. If the folder cannot be created, the FileOutputStream below
		// throws and the catch block reports the failure.
		dirImages.mkdirs();
		// Year, month and day, an underscore, then 24-hour time to the second, in the default
		// locale. Two saves in the same second get the same name, and the second write replaces
		// the first file.
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		fileName=fileName+".jpg";

		// The same path imageFile points to, built as a string for savedImagePath.
		String path =storageDir.getAbsolutePath()+"/"+getResources().getString(R.string.app_name)+"/"+fileName;
		File imageFile = new File(dirImages, fileName	);
		try 
		{
			// Opening the stream truncates any existing file with this name.
			FileOutputStream fileOutputStream= new FileOutputStream(imageFile);
			try {
				// JPEG has no alpha channel, so transparent areas of the capture are not kept. 100 is
				// the highest quality setting. compress returns false when the write fails, for
				// example on a full disk.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))
					throw new IOException("compress failed");
				// Runs only after compress succeeded. The finally block below closes the stream on
				// both the success and the throw path.
				fileOutputStream.flush();
			} finally {
				fileOutputStream.close();
			}
			// Assigned only once the file is written, so it never names an unwritten file.
			savedImagePath=path;
			// let the media scanner pick up the new picture
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
			return true;
		} 
		catch (Exception e) 
		{
			// Reached for a missing folder, a failed open, a failed compress or a failed close.
			// All of them return false without touching savedImagePath.
			e.printStackTrace();
			Log.d("not",""+e);
			Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * Switches the previous sticker out of edit mode before switching the new one in, so at most
	 * one sticker is ever in edit mode.
	 */
	private void selectSticker(StickerView sticker) {
		if (activeSticker != null) {
			activeSticker.setInEdit(false);
		}
		activeSticker = sticker;
		sticker.setInEdit(true);
	}

	/**
	 * Capture, save, then open ShareActivity. The order matters because finalBitmap and
	 * savedImagePath are set before the next activity starts.
	 */
	private void shareImage() {
		finalBitmap=captureView(finalImageLayout);
		// A failed save keeps the editor open, so the edit is not lost.
		if (!saveImage(finalBitmap))
			return;
		// finish() closes the editor, so going back from the share screen does not return here.
		startActivity(new Intent(EditActivity.this,ShareActivity.class));
		finish();
	}
	/**
	 * Sticker views in the order they were added. onRemove deletes an entry, and onBringToFront
	 * moves an entry to the end.
	 */
	private ArrayList<View> stickers = new ArrayList<View>();
	// scales the bitmap's alpha channel by the given level (0-255)
	public Bitmap applyAlphaMask(Bitmap bitmap,int alpha) {
		// A mutable input is changed in place and returned as the same object. An immutable one is
		// first copied to a mutable ARGB_8888 bitmap, and the copy is returned.
		Bitmap out=bitmap;
		if(!out.isMutable())
			out=out.copy(Bitmap.Config.ARGB_8888,true);

		Canvas cx=new Canvas(out);
		// DST_IN keeps each pixel's color and multiplies its alpha by the source alpha divided by
		// 255. With alpha 128, a pixel of alpha 255 ends near 128; with 255, alpha is unchanged.
		// The & 0xff keeps only the low 8 bits, so 256 acts as 0.
		cx.drawColor(0x00000000 | ((alpha & 0xff) << 24), PorterDuff.Mode.DST_IN);
		return out;
	}
	/**
	 * Builds a new palette adapter on each call and replaces the tap handler, so the colors are
	 * re-read from resources every time the panel opens.
	 */
	public void showTextColors(){
		textColors=getResources().getIntArray(R.array.textcolor);
		Log.d("clr", textColors.length+"");
		ColorPaletteAdapter adapter=new ColorPaletteAdapter(EditActivity.this, textColors);
		colorList.setAdapter(adapter);
		colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				deselectListener.onDeselect();
				if (activeSticker == null) {
					return;
				}
				// tint the selected sticker with the chosen color
				Bitmap b=captureView(activeSticker);
				// MULTIPLY scales each channel of the captured pixel by the matching channel of
				// the chosen color divided by 255. Pixel (200,100,50) with pure red gives
				// (200,0,0), and with an opaque color the pixel's alpha is kept. The result
				// becomes the sticker's bitmap, so a second tint multiplies on top of the first:
				// red then pure blue gives black.
				Paint paint=new Paint();
				paint.setColorFilter(new PorterDuffColorFilter(textColors[position], PorterDuff.Mode.MULTIPLY));
				Bitmap bm=Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas=new Canvas(bm);
				canvas.drawBitmap(b, 0, 0, paint);
				// The new bitmap is the sticker view's full on-screen rendering at the view's
				// size, not its earlier source bitmap.
				activeSticker.setBitmap(bm);
			}
		});
	}

	/**
	 * Handles only request code 111 with RESULT_OK, which is the text screen launched by
	 * addTextButton. Other results, including a cancel, do nothing.
	 */
	@SuppressLint({ "WrongConstant", "ClickableViewAccessibility" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK)
		{
			switch (requestCode) 
			{

			case 111:
				
				// Read from a static field of ActivityAddText, not from the result Intent.
				textBitmap=ActivityAddText.textBitmap;
				// Declared final so the listener below can refer to this sticker in onRemove.
				final StickerView sticker = new StickerView(EditActivity.this);
				// With 255 the alpha is unchanged. The call still guarantees a mutable ARGB_8888
				// bitmap.
				textBitmap=applyAlphaMask(textBitmap, 255);
				// Doubles both sides, for example 150x40 to 300x80. Because filtering is off,
				// pixels are repeated without smoothing and edges stay hard.
				textBitmap=Bitmap.createScaledBitmap(textBitmap, textBitmap.getWidth()*2, textBitmap.getHeight()*2, false);
				sticker.setBitmap(textBitmap);
				sticker.setOperationListener(new StickerView.OperationListener() 
				{
					@Override
					public void onRemove() 
					{
						// Takes the sticker out of both the tracking list and the frame, so it no
						// longer shows or takes part in the capture.
						stickers.remove(sticker);
						canvasFrame.removeView(sticker);
					}

					@Override
					public void onSelect(StickerView sticker) 
					{
						// Same hand-over as selectSticker, done through the static field: the old
						// sticker leaves edit mode, then the new one enters it.
						EditActivity.activeSticker.setInEdit(false);
						EditActivity.activeSticker = sticker;
						EditActivity.activeSticker.setInEdit(true);
					}

					@Override
					public void onBringToFront(StickerView sticker) 
					{

						// Example: with [A, B, C], bringing A forward gives [B, C, A]. A sticker
						// that is already last is left as it is.
						final int position = stickers.indexOf(sticker);
						if (position == stickers.size()-1) 
						{
							return;
						}		

						// move the sticker to the end of the list
						View sticker2 = stickers.remove(position);
						// Appending at index size() is the same as add(sticker2).
						stickers.add(stickers.size(), sticker2);
					}
				});

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				sticker.setLayoutParams(new FrameLayout.LayoutParams(200,200,Gravity.CENTER));
				// The MATCH_PARENT params given here are the ones the frame uses, so the sticker
				// view spans the whole frame, centered.
				canvasFrame.addView(sticker, layoutParams);
				stickers.add(sticker);
				// Selected right after being added, so a new sticker is always the one the palette
				// and opacity bar act on.
				selectSticker(sticker);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Counts taps on effect items and wraps to 0 after every 16th tap.
	 */
	int effectClickCount=0;
	/**
	 * Binds all views, shows ImageAssets.sourceBitmap, and installs every handler. The source
	 * bitmap is a static set outside this activity and must be loaded before it starts, because
	 * both the display and every effect read it.
	 */
	@Override
	protected void onCreate(Bundle b) 
	{
		super.onCreate(b);
		setContentView(R.layout.activity_edit);
		mainImage=(ImageView) findViewById(R.id.myimg);
		saveButton=(ImageView) findViewById(R.id.saveButton);
		backButton=(ImageView) findViewById(R.id.btn_back);
		addTextButton=(ImageView) findViewById(R.id.addtext);
		hairButton=(ImageView) findViewById(R.id.ivhair);
		hairColorButton =(ImageView) findViewById(R.id.ivhaircolor);
		hairPatternButton =(ImageView) findViewById(R.id.ivhairpattern);
		cancelButton=(ImageView) findViewById(R.id.ivcancle);
		doneButton=(ImageView) findViewById(R.id.ivdone);
		beardButton=(ImageView) findViewById(R.id.ivbeard);
		glassesButton=(ImageView) findViewById(R.id.ivglasses);
		opacityButton=(ImageView) findViewById(R.id.ivopacity);
		effectButton=(ImageView)findViewById(R.id.iveffect);
		hairPatternList=(HorizontalListView) findViewById(R.id.lvhairpattern);
		colorList=(HorizontalListView) findViewById(R.id.lvcolor);
		beardList=(HorizontalListView) findViewById(R.id.lvbeard);
		glassesList=(HorizontalListView) findViewById(R.id.lvglasses);
		effectList=(HorizontalListView)findViewById(R.id.lveffect);
		hairLayout=(LinearLayout) findViewById(R.id.linHair);
		opacitySeekBar=(SeekBar) findViewById(R.id.sb_opacity);
		buttonLayout=(LinearLayout) findViewById(R.id.buttonll);
		canvasFrame=(FrameLayout) findViewById(R.id.framlayout);
		finalImageLayout=(RelativeLayout) findViewById(R.id.finalImage);
		 mainImage.setImageBitmap(ImageAssets.sourceBitmap);
		 imageEffects=new Filters();
		// Returning false leaves the touch unconsumed, so the frame's own handling still runs
		// after edit mode is cleared.
		canvasFrame.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				deselectListener.onDeselect();
				return false;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View view) 
			{
				// Leaves without saving. Stickers and effects on screen are discarded.
				finish();
			}
		});
		opacityButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				hairPatternList.setVisibility(View.GONE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.GONE);
				opacitySeekBar.setVisibility(View.VISIBLE);
				effectList.setVisibility(View.GONE);
				colorList.setVisibility(View.GONE);
				// This runs before the new listener is set. On later opens, the listener from the
				// earlier open receives the reset, and it sets the active sticker back to full
				// opacity if the bar had moved.
				opacitySeekBar.setProgress(255);
				// Replaces the listener on each open, so only one is ever attached.
				opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int value,
							boolean fromUser) {
						if(activeSticker!=null){
							// Maps progress to view alpha. For example 64 gives 0.25 and 255 gives
							// 1.0. This fades the whole sticker view as drawn, which the layout
							// capture includes, and leaves its bitmap untouched.
							activeSticker.setAlpha(value/255f);
						}
					}
				});
			}
		});
		effectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hairPatternList.setVisibility(View.GONE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.GONE);
				opacitySeekBar.setVisibility(View.GONE);
				effectList.setVisibility(View.VISIBLE);
				colorList.setVisibility(View.GONE);
				
				// Rebuilt on each open. The 16 entries match effect cases 0 to 15.
				effectThumbs=new ArrayList<Integer>();
			
				effectThumbs.add(R.drawable.hair_thumb1);
				effectThumbs.add(R.drawable.hair_thumb2);
				effectThumbs.add(R.drawable.hair_thumb3);
				effectThumbs.add(R.drawable.hair_thumb4);
				effectThumbs.add(R.drawable.hair_thumb5);
				effectThumbs.add(R.drawable.hair_thumb6);
				effectThumbs.add(R.drawable.hair_thumb7);
				effectThumbs.add(R.drawable.hair_thumb8);
				effectThumbs.add(R.drawable.hair_thumb9);
				effectThumbs.add(R.drawable.hair_thumb10);
				effectThumbs.add(R.drawable.hair_thumb11);
				effectThumbs.add(R.drawable.hair_thumb12);
				effectThumbs.add(R.drawable.hair_thumb13);
				effectThumbs.add(R.drawable.hair_thumb14);
				effectThumbs.add(R.drawable.hair_thumb15);
				effectThumbs.add(R.drawable.hair_thumb16);
				FilteredImageAdapter adapter=new FilteredImageAdapter(EditActivity.this, effectThumbs);
				effectList.setAdapter(adapter);
				// The adapter is new and already holds its list, so this only asks the list to
				// redraw.
				adapter.notifyDataSetChanged();
			
				
			}
		});
		effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Every effect starts from ImageAssets.sourceBitmap, not from what is on screen.
				// Effects never stack: picking another one replaces the previous result, and
				// stickers are unaffected because they are separate views.
				effectClickCount++;
				switch (position) 
				{
				case 0:
					if(imageEffects!=null){
						mainImage.setImageBitmap(imageEffects.applyEffect0(EditActivity.this, ImageAssets.sourceBitmap));
						
					}else{
						Toast.makeText(EditActivity.this, "Not", Toast.LENGTH_SHORT).show();	
					}
					break;
				
				case 1:
					mainImage.setImageBitmap(imageEffects.applyEffect1(EditActivity.this, ImageAssets.sourceBitmap));
					break;
					
				case 2:
					mainImage.setImageBitmap(imageEffects.applyEffect2(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 3:
					mainImage.setImageBitmap(imageEffects.applyEffect3(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 4:
					mainImage.setImageBitmap(imageEffects.applyEffect4(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 5:
					mainImage.setImageBitmap(imageEffects.applyEffect5(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 6:
					mainImage.setImageBitmap(imageEffects.applyEffect6(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 7:
					mainImage.setImageBitmap(imageEffects.applyEffect7(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 8:
					mainImage.setImageBitmap(imageEffects.applyEffect8(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 9:
					mainImage.setImageBitmap(imageEffects.applyEffect9(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 10:
					mainImage.setImageBitmap(imageEffects.applyEffect10(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 11:
					mainImage.setImageBitmap(imageEffects.applyEffect11(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 12:
					mainImage.setImageBitmap(imageEffects.applyEffect12(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 13:
					mainImage.setImageBitmap(imageEffects.applyEffect13(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 14:
					mainImage.setImageBitmap(imageEffects.applyEffect14(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				case 15:
					mainImage.setImageBitmap(imageEffects.applyEffect15(EditActivity.this, ImageAssets.sourceBitmap));
					break;
				

				// Positions outside 0 to 15 leave the image as it is.
				default:
					break;
				}
				if(effectClickCount==16){
					effectClickCount=0;
				}
			}
		});
		// Hides every panel and opens the text screen. The result arrives in onActivityResult
		// under the same code, 111.
		addTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				hairPatternList.setVisibility(View.GONE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.GONE);
				opacitySeekBar.setVisibility(View.GONE);
				effectList.setVisibility(View.GONE);
				colorList.setVisibility(View.GONE);
				Intent addText=new Intent(EditActivity.this,ActivityAddText.class);
				// 111 must match the case label in onActivityResult, or the text sticker is never
				// added.
				startActivityForResult(addText, 111);
			}
		});
		// Opens the palette. The chosen color tints whichever sticker is active, of any kind.
		hairColorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				hairPatternList.setVisibility(View.GONE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.GONE);
				opacitySeekBar.setVisibility(View.GONE);
				effectList.setVisibility(View.GONE);
				colorList.setVisibility(View.VISIBLE);
				showTextColors();
			}
		});
		// Shows the hair list with whatever adapter hairButton last set. Before hairButton has
		// run, the list has no items.
		hairPatternButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View view) 
			{
				colorList.setVisibility(View.GONE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.GONE);
				hairPatternList.setVisibility(View.VISIBLE);
				opacitySeekBar.setVisibility(View.GONE);
			}
		});
		
		// Closes the hair panel and brings back the main button row. Stickers already placed are
		// kept.
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				hairLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.VISIBLE);
				hairPatternList.setVisibility(View.GONE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.GONE);
				opacitySeekBar.setVisibility(View.GONE);
			}
		});
		doneButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Done does exactly what cancel does. Nothing needs committing, because stickers
				// are added as soon as they are tapped.
				cancelButton.performClick();
			}
		});
		
		// Fills 17 hair drawables and 17 thumbnails with matching indexes. The item handler below
		// reads hairDrawables, which is filled only here.
		hairButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				hairLayout.setVisibility(View.VISIBLE);
				hairPatternList.setVisibility(View.VISIBLE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.GONE);
				opacitySeekBar.setVisibility(View.GONE);
				effectList.setVisibility(View.GONE);
				colorList.setVisibility(View.GONE);
				
				hairThumbs=new ArrayList<Integer>();
				hairDrawables=new ArrayList<Integer>();
				hairDrawables.add(R.drawable.hair1);
				hairDrawables.add(R.drawable.hair2);
				hairDrawables.add(R.drawable.hair3);
				hairDrawables.add(R.drawable.hair4);
				hairDrawables.add(R.drawable.hair5);
				hairDrawables.add(R.drawable.hair6);
				hairDrawables.add(R.drawable.hair7);
				hairDrawables.add(R.drawable.hair8);
				hairDrawables.add(R.drawable.hair9);
				hairDrawables.add(R.drawable.hair10);
				hairDrawables.add(R.drawable.hair11);
				hairDrawables.add(R.drawable.hair12);
				hairDrawables.add(R.drawable.hair13);
				hairDrawables.add(R.drawable.hair14);
				hairDrawables.add(R.drawable.hair15);
				hairDrawables.add(R.drawable.hair16);
				hairDrawables.add(R.drawable.hair17);
				hairThumbs.add(R.drawable.hair_thumb1);
				hairThumbs.add(R.drawable.hair_thumb2);
				hairThumbs.add(R.drawable.hair_thumb3);
				hairThumbs.add(R.drawable.hair_thumb4);
				hairThumbs.add(R.drawable.hair_thumb5);
				hairThumbs.add(R.drawable.hair_thumb6);
				hairThumbs.add(R.drawable.hair_thumb7);
				hairThumbs.add(R.drawable.hair_thumb8);
				hairThumbs.add(R.drawable.hair_thumb9);
				hairThumbs.add(R.drawable.hair_thumb10);
				hairThumbs.add(R.drawable.hair_thumb11);
				hairThumbs.add(R.drawable.hair_thumb12);
				hairThumbs.add(R.drawable.hair_thumb13);
				hairThumbs.add(R.drawable.hair_thumb14);
				hairThumbs.add(R.drawable.hair_thumb15);
				hairThumbs.add(R.drawable.hair_thumb16);
				hairThumbs.add(R.drawable.hair_thumb17);
				ImageListAdapter adapter=new ImageListAdapter(EditActivity.this, hairThumbs);
				hairPatternList.setAdapter(adapter);
			}
		});
		hairPatternList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				stickerList=new ArrayList<Object>();
				final StickerView sticker = new StickerView(EditActivity.this);
				// Decodes the full drawable at the tapped index of the parallel list, not the
				// thumbnail.
				sticker.setBitmap(BitmapFactory.decodeResource(getResources(), hairDrawables.get(position)));
				sticker.setOperationListener(new StickerView.OperationListener() 
				{
					@Override
					public void onRemove() 
					{
						stickers.remove(sticker);
						canvasFrame.removeView(sticker);
					}

					@Override
					public void onSelect(StickerView sticker) 
					{
						EditActivity.activeSticker.setInEdit(false);
						EditActivity.activeSticker = sticker;
						EditActivity.activeSticker.setInEdit(true);
					}

					@Override
					public void onBringToFront(StickerView sticker) 
					{

						// Same reordering rule as for text stickers: move to the end unless the
						// sticker is already last.
						final int position = stickers.indexOf(sticker);
						if (position == stickers.size()-1) 
						{
							return;
						}		

						View sticker2 = stickers.remove(position);
						stickers.add(stickers.size(), sticker2);
					}
				});
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				sticker.setLayoutParams(new FrameLayout.LayoutParams(200,200,Gravity.CENTER));
				// Added spanning the frame, then tracked and selected, the same as text stickers.
				canvasFrame.addView(sticker, layoutParams);
				stickers.add(sticker);
				selectSticker(sticker);
			}
		});
		
		// Fills 22 beard drawables and 22 thumbnails with matching indexes for the handler below.
		beardButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View view) 
			{
				hairPatternList.setVisibility(View.GONE);
				beardList.setVisibility(View.VISIBLE);
				glassesList.setVisibility(View.GONE);
				opacitySeekBar.setVisibility(View.GONE);
				effectList.setVisibility(View.GONE);
				colorList.setVisibility(View.GONE);
				
				beardThumbs=new ArrayList<Integer>();
				beardDrawables=new ArrayList<Integer>();
				beardDrawables.add(R.drawable.beard1);
				beardDrawables.add(R.drawable.beard2);
				beardDrawables.add(R.drawable.beard3);
				beardDrawables.add(R.drawable.beard4);
				beardDrawables.add(R.drawable.beard5);
				beardDrawables.add(R.drawable.beard6);
				beardDrawables.add(R.drawable.beard7);
				beardDrawables.add(R.drawable.beard8);
				beardDrawables.add(R.drawable.beard9);
				beardDrawables.add(R.drawable.beard10);
				beardDrawables.add(R.drawable.beard11);
				beardDrawables.add(R.drawable.beard12);
				beardDrawables.add(R.drawable.beard13);
				beardDrawables.add(R.drawable.beard14);
				beardDrawables.add(R.drawable.beard15);
				beardDrawables.add(R.drawable.beard16);
				beardDrawables.add(R.drawable.beard17);
				beardDrawables.add(R.drawable.beard18);
				beardDrawables.add(R.drawable.beard19);
				beardDrawables.add(R.drawable.beard20);
				beardDrawables.add(R.drawable.beard21);
				beardDrawables.add(R.drawable.beard22);
				beardThumbs.add(R.drawable.beard_thumb1);
				beardThumbs.add(R.drawable.beard_thumb2);
				beardThumbs.add(R.drawable.beard_thumb3);
				beardThumbs.add(R.drawable.beard_thumb4);
				beardThumbs.add(R.drawable.beard_thumb5);
				beardThumbs.add(R.drawable.beard_thumb6);
				beardThumbs.add(R.drawable.beard_thumb7);
				beardThumbs.add(R.drawable.beard_thumb8);
				beardThumbs.add(R.drawable.beard_thumb9);
				beardThumbs.add(R.drawable.beard_thumb10);
				beardThumbs.add(R.drawable.beard_thumb11);
				beardThumbs.add(R.drawable.beard_thumb12);
				beardThumbs.add(R.drawable.beard_thumb13);
				beardThumbs.add(R.drawable.beard_thumb14);
				beardThumbs.add(R.drawable.beard_thumb15);
				beardThumbs.add(R.drawable.beard_thumb16);
				beardThumbs.add(R.drawable.beard_thumb17);
				beardThumbs.add(R.drawable.beard_thumb18);
				beardThumbs.add(R.drawable.beard_thumb19);
				beardThumbs.add(R.drawable.beard_thumb20);
				beardThumbs.add(R.drawable.beard_thumb21);
				beardThumbs.add(R.drawable.beard_thumb22);
				ImageListAdapter adapter=new ImageListAdapter(EditActivity.this, beardThumbs);
				beardList.setAdapter(adapter);
			}
		});	
		
		beardList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				final StickerView sticker = new StickerView(EditActivity.this);
				// Reads beardDrawables, which beardButton fills before the list has an adapter to
				// tap.
				sticker.setBitmap(BitmapFactory.decodeResource(getResources(), beardDrawables.get(position)));
				sticker.setOperationListener(new StickerView.OperationListener() 
				{
					@Override
					public void onRemove() 
					{
						stickers.remove(sticker);
						canvasFrame.removeView(sticker);
					}

					@Override
					public void onSelect(StickerView sticker) 
					{
						// Hands edit mode from the previous active sticker to this one.
						EditActivity.activeSticker.setInEdit(false);
						EditActivity.activeSticker = sticker;
						EditActivity.activeSticker.setInEdit(true);
					}

					@Override
					public void onBringToFront(StickerView sticker)
					{

						final int position = stickers.indexOf(sticker);
						if (position == stickers.size()-1) 
						{
							return;
						}		

						// Moves the sticker to the end of the tracking list.
						View sticker2 = stickers.remove(position);
						stickers.add(stickers.size(), sticker2);
					}
				});

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				sticker.setLayoutParams(new FrameLayout.LayoutParams(200,200,Gravity.CENTER));
				canvasFrame.addView(sticker, layoutParams);
				stickers.add(sticker);
				// Makes the new beard the active sticker.
				selectSticker(sticker);
			}
		});
		
		// Fills 16 glasses drawables and 16 thumbnails with matching indexes for the handler
		// below.
		glassesButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View view) {

				hairPatternList.setVisibility(View.GONE);
				beardList.setVisibility(View.GONE);
				glassesList.setVisibility(View.VISIBLE);
				opacitySeekBar.setVisibility(View.GONE);
				effectList.setVisibility(View.GONE);
				colorList.setVisibility(View.GONE);
				
				goggleThumbs=new ArrayList<Integer>();
				goggleDrawables=new ArrayList<Integer>();
				
				goggleDrawables.add(R.drawable.goggle1);
				goggleDrawables.add(R.drawable.goggle2);
				goggleDrawables.add(R.drawable.goggle3);
				goggleDrawables.add(R.drawable.goggle4);
				goggleDrawables.add(R.drawable.goggle5);
				goggleDrawables.add(R.drawable.goggle6);
				goggleDrawables.add(R.drawable.goggle7);
				goggleDrawables.add(R.drawable.goggle8);
				goggleDrawables.add(R.drawable.goggle9);
				goggleDrawables.add(R.drawable.goggle10);
				goggleDrawables.add(R.drawable.goggle11);
				goggleDrawables.add(R.drawable.goggle12);
				goggleDrawables.add(R.drawable.goggle13);
				goggleDrawables.add(R.drawable.goggle14);
				goggleDrawables.add(R.drawable.goggle15);
				goggleDrawables.add(R.drawable.goggle16);
				
				goggleThumbs.add(R.drawable.goggle_thumb1);
				goggleThumbs.add(R.drawable.goggle_thumb2);
				goggleThumbs.add(R.drawable.goggle_thumb3);
				goggleThumbs.add(R.drawable.goggle_thumb4);
				goggleThumbs.add(R.drawable.goggle_thumb5);
				goggleThumbs.add(R.drawable.goggle_thumb6);
				goggleThumbs.add(R.drawable.goggle_thumb7);
				goggleThumbs.add(R.drawable.goggle_thumb8);
				goggleThumbs.add(R.drawable.goggle_thumb9);
				goggleThumbs.add(R.drawable.goggle_thumb10);
				goggleThumbs.add(R.drawable.goggle_thumb11);
				goggleThumbs.add(R.drawable.goggle_thumb12);
				goggleThumbs.add(R.drawable.goggle_thumb13);
				goggleThumbs.add(R.drawable.goggle_thumb14);
				goggleThumbs.add(R.drawable.goggle_thumb15);
				goggleThumbs.add(R.drawable.goggle_thumb16);
				
				ImageListAdapter adapter=new ImageListAdapter(EditActivity.this, goggleThumbs);
				glassesList.setAdapter(adapter);
			}
		});	
		glassesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final StickerView sticker = new StickerView(EditActivity.this);
				// Reads goggleDrawables at the tapped index. The list is filled by the glasses
				// button.
				sticker.setBitmap(BitmapFactory.decodeResource(getResources(), goggleDrawables.get(position)));
				sticker.setOperationListener(new StickerView.OperationListener() {
					@Override
					public void onRemove() {
						stickers.remove(sticker);
						canvasFrame.removeView(sticker);
					}

					@Override
					public void onSelect(StickerView sticker) {
						EditActivity.activeSticker.setInEdit(false);
						EditActivity.activeSticker = sticker;
						EditActivity.activeSticker.setInEdit(true);
					}

					@Override
					public void onBringToFront(StickerView sticker) {

						// Returns early when the sticker is already the last entry.
						final int position = stickers.indexOf(sticker);
						if (position == stickers.size()-1) {
							return;
						}		

						View sticker2 = stickers.remove(position);
						stickers.add(stickers.size(), sticker2);
					}
				});
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				sticker.setLayoutParams(new FrameLayout.LayoutParams(200,200,Gravity.CENTER));
				canvasFrame.addView(sticker, layoutParams);
				stickers.add(sticker);
				// Makes the new glasses sticker the active one.
				selectSticker(sticker);
			
			}
		});	
		
		saveButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View view) {
				// Edit mode is cleared before capturing, so the saved image shows the active
				// sticker as it looks when not being edited.
				deselectListener.onDeselect();
				shareImage();
			}
		});

	}
}

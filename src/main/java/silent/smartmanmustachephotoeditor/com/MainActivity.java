/*
 * Starts a system content picker for images. When the picker returns, onActivityResult decodes the
 * chosen image into the static ImageAssets.sourceBitmap and only then starts EditActivity, which
 * reads that field. Cancelled picks, missing data and read failures leave the screen as it is.
 */
package silent.smartmanmustachephotoeditor.com;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: picks a photo, keeps it in ImageAssets.sourceBitmap and opens the editor.
 */
public class MainActivity extends AppCompatActivity
{
	/**
	 * The request code that ties the picker's result back to this activity.
	 */
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other requests, cancellations and a null Intent all end here, so nothing is
		// decoded and the editor isn't opened.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// BitmapFactory.decodeStream returns null for data it can't decode, and the editor is
			// still opened afterwards.
			ImageAssets.sourceBitmap = BitmapFactory.decodeStream(in);
			in.close();
			startActivity(new Intent(MainActivity.this, EditActivity.class));
		} catch (IOException e) {
			// openInputStream throws FileNotFoundException, an IOException, for a bad Uri. The
			// editor then stays unopened and the trace is only logged.
			e.printStackTrace();
		}
	}
}

/*
 * Reads two static fields of EditActivity: finalBitmap for the preview and savedImagePath for the
 * share. Both must be set before this activity is created, and the share button wraps an
 * ACTION_SEND for that file in a system chooser.
 */
package silent.smartmanmustachephotoeditor.com.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import silent.smartmanmustachephotoeditor.com.EditActivity;
import silent.smartmanmustachephotoeditor.com.R;

/**
 * Shows the picture that EditActivity saved and shares its file.
 */
public class ShareActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		setContentView(R.layout.activity_share);
		((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(EditActivity.finalBitmap);
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/jpeg");
				// The stream extra is a file Uri built from savedImagePath, declared as JPEG.
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditActivity.savedImagePath)));
				startActivity(Intent.createChooser(send, getString(R.string.share)));
			}
		});
	}
}

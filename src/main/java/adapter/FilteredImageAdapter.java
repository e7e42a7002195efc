/*
 * Builds a grid of filter previews. Each cell reuses convertView when one is given and starts a
 * Glide load of the drawable id from images, with the launcher icon as placeholder. For positions
 * 0 through 15 it then sets the image view to a bitmap made by the matching Filters.applyEffectN
 * from the shared ImageAssets.sourceBitmap. getCount follows the images list size, so that list
 * decides how many cells appear.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import effects.Filters;

import java.util.ArrayList;

import silent.smartmanmustachephotoeditor.com.ImageAssets;
import silent.smartmanmustachephotoeditor.com.R;

public class FilteredImageAdapter extends BaseAdapter {
	Context context;
	ArrayList<Integer> images;
	/**
	 * Replaced with a new Filters instance at the start of every getView call, so nothing from one
	 * row's call is kept here for the next.
	 */
	Filters filterHelper;
	/**
	 * Obtained once from the context's system service in the constructor and reused for every
	 * inflated cell.
	 */
	private LayoutInflater inflater;

	public FilteredImageAdapter(Context c, ArrayList<Integer> images) {
		context = c;
		this.images = images;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		// Returns the drawable resource id stored at position, while getItemId returns the
		// position itself.
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		filterHelper = new Filters();

		View grid = convertView;

		// A new item layout is inflated only when no recycled view is supplied; a recycled cell
		// keeps its layout and only its image is replaced below.
		if (grid == null) {
			grid = this.inflater.inflate(R.layout.item_image, null);
		}

		ImageView image_view = (ImageView) grid.findViewById(R.id.ivimg);

		// img is a drawable resource id; Glide shows the launcher icon until its load finishes.
		final int img = this.images.get(position);

		Glide.with(context).load(img).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_view);

		System.gc();
		Bitmap temp;

		// each grid position previews its own filter on the shared source image
		switch (position) {

		// The effect is chosen by position alone, not by the id in images: position 3 calls
		// applyEffect3 whatever the list holds at index 3.
		case 0:

			temp = filterHelper.applyEffect0(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 1:

			temp = filterHelper.applyEffect1(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 2:

			temp = filterHelper.applyEffect2(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 3:

			temp = filterHelper.applyEffect3(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 4:

			temp = filterHelper.applyEffect4(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 5:

			temp = filterHelper.applyEffect5(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 6:

			temp = filterHelper.applyEffect6(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 7:

			temp = filterHelper.applyEffect7(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 8:

			temp = filterHelper.applyEffect8(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 9:

			temp = filterHelper.applyEffect9(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 10:

			temp = filterHelper.applyEffect10(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 11:

			temp = filterHelper.applyEffect11(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 12:

			temp = filterHelper.applyEffect12(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 13:

			temp = filterHelper.applyEffect13(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 14:

			temp = filterHelper.applyEffect14(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		case 15:

			temp = filterHelper.applyEffect15(context,
					ImageAssets.sourceBitmap);
			image_view.setImageBitmap(temp);
			break;

		}

		// Positions 16 and above match no case and return with only the Glide load applied.
		return grid;
	}
}

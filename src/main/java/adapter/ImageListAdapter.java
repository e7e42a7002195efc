/*
 * Shows a grid of drawable resources. Each cell reuses convertView or inflates the image item
 * layout, and Glide loads the resource id at that position into the cell's image view, with the
 * launcher icon as placeholder. getItem returns the resource id and getItemId the position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import silent.smartmanmustachephotoeditor.com.R;

public class ImageListAdapter extends BaseAdapter {
	Context context;
	ArrayList<Integer> images;
	private LayoutInflater inflater;

	public ImageListAdapter(Context c, ArrayList<Integer> images) {
		context = c;
		this.images = images;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View grid = convertView;

		// Recycled cells keep their layout and only the Glide target changes; Glide clears any
		// earlier request tied to that image view before loading.
		if (grid == null) {
			grid = this.inflater.inflate(R.layout.item_image, null);
		}

		ImageView image_view = (ImageView) grid.findViewById(R.id.ivimg);

		final int img = this.images.get(position);

		Glide.with(context).load(img).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_view);
		System.gc();
		return grid;
	}
}

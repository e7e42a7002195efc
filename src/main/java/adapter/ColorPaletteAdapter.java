/*
 * Shows one color swatch per entry of the colors array, with each row's image view taking that
 * color as its background. getItem and getItemId both return the position itself, so callers map a
 * click back to their own array.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import silent.smartmanmustachephotoeditor.com.R;

public class ColorPaletteAdapter extends BaseAdapter {
	Context context;
	int[] colors;
	
	public ColorPaletteAdapter(Context context,int[] colors) {
		this.context = context;
		this.colors = colors;
	}

	public int getCount() {
		return colors.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		View grid = LayoutInflater.from(context).inflate(
				R.layout.libtext_btxt_lst_item, null);
		ImageView imageView = (ImageView) grid
				.findViewById(R.id.grid_image);
		imageView.setBackgroundColor(colors[position]);
		
		return grid;
	}

}

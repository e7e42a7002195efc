/*
 * Builds a list of color swatches. getCount is the colors array length, and each row is a freshly
 * inflated list item whose image view takes colors[position] as its background. Items and ids are
 * plain positions.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import silent.smartmanmustachephotoeditor.com.R;

public class ColorSwatchAdapter extends BaseAdapter {
	Context context;
	int[] colors;
	
	public ColorSwatchAdapter(Context context,int[] colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View grid = LayoutInflater.from(context).inflate(
				R.layout.libtext_btxt_lst_item, null);
		ImageView imageView = (ImageView) grid
				.findViewById(R.id.grid_image);
		
		// The entry is passed as a packed color int, and position must stay below colors.length or
		// the array index throws.
		imageView.setBackgroundColor(colors[position]);
		
		return grid;
	}

}

/*
 * Lists fonts for picking. Each row inflates the asset grid layout and sets its text view's
 * typeface to the font loaded from the asset path at that index. Items and ids are positions into
 * fontPaths.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import silent.smartmanmustachephotoeditor.com.R;

public class FontAssetAdapter extends BaseAdapter {
	Context context;
	String[] fontPaths;
	
	public FontAssetAdapter(Context context,String[] fontPaths) {
		this.context = context;
		this.fontPaths = fontPaths;
	}

	@Override
	public int getCount() {
		return fontPaths.length;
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
				R.layout.libtext_grid_assets, null);
		TextView tv = (TextView) grid
				.findViewById(R.id.grid_text);
		// The typeface is loaded from assets anew on every call, and nothing caches it between
		// rows.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
		tv.setTypeface(tf);

		return grid;
	}

}

/*
 * Fills a grid of service categories, each cell showing the category name in the bean's own colour
 * string and an image fetched by Picasso from Constants.BaseURL joined with the bean's image path.
 * The list passed in is kept by reference, so changes to it appear after the grid is redrawn.
 */
package in.galnelix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.galnelix.R;
import in.galnelix.beans.ServicesListBean;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
	ServicesListBean categoryListBean;
	private ArrayList<ServicesListBean> arrayList_servicesListBean;

	private Context mContext;

	public CategoryGridAdapter(Context context, ArrayList<ServicesListBean> citylist) {
		mContext = context;
		arrayList_servicesListBean = citylist;
	}

	@Override
	public int getCount() {
		return arrayList_servicesListBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.categorygrid_item, null);
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.gridview_image);
			TextView textView = (TextView) convertView.findViewById(R.id.gridview_text);

			categoryListBean = arrayList_servicesListBean.get(position);
			textView.setText(categoryListBean.getServiceName());
			// Color.parseColor throws on a colour string it cannot parse; the catch below prints
			// the error and the cell is returned with whatever was already set.
			textView.setTextColor(Color.parseColor(categoryListBean.getServiceColor()));

			// A placeholder shows until the load finishes; NO_CACHE skips Picasso's disk cache so
			// the image is fetched from the network each bind, and fit() scales it to the
			// ImageView's measured size.
			Picasso.with(mContext).load(Constants.BaseURL + categoryListBean.getImageURL()).placeholder(R.drawable.no_img)
					.networkPolicy(NetworkPolicy.NO_CACHE).fit().into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}

/*
 * Shows name/value beans as two-text rows, setting both texts on every bind; the adapter holds
 * only the list given to its constructor.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.NameValueBean;

import java.util.ArrayList;

public class NameValueAdapter extends RecyclerView.Adapter<NameValueAdapter.DataObjectHolder> {
	String imageURL;
	private ArrayList<NameValueBean> arrayList_NameValueBean;

	public NameValueAdapter(Activity activity, ArrayList<NameValueBean> arrayList_NameValueBean) {
		LayoutInflater mInflater = (LayoutInflater) (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.arrayList_NameValueBean = arrayList_NameValueBean;
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.namevalueitem, parent, false);
		// create a new view holder
		DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(final DataObjectHolder holder, final int position) {
		NameValueBean nameValueBean = arrayList_NameValueBean.get(position);
		holder.label.setText(nameValueBean.getName());
		holder.subLabel.setText(nameValueBean.getValue());
		// The value view is made visible only for a non-empty name; an empty name leaves its
		// visibility as it already was.
		if(!nameValueBean.getName().equalsIgnoreCase(""))
		{
			holder.subLabel.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public int getItemCount() {
		return arrayList_NameValueBean.size();
	}

	public static class DataObjectHolder extends RecyclerView.ViewHolder {
		TextView label;
		TextView subLabel;

		public DataObjectHolder(View itemView) {
			super(itemView);
			// label and subLabel map to the txt_name and txt_value views of namevalueitem.
			label = (TextView) itemView.findViewById(R.id.txt_name);
			subLabel = (TextView) itemView.findViewById(R.id.txt_value);

		}
	}

}

/*
 * Shows sort options in a list, one row per option with its name. The option object is attached to
 * the name view as a tag. The adapter renders from its own copy of the options, taken once in the
 * constructor, so later edits to the caller's list do not reach getView or getCount.
 */
package in.galnelix.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.SortFilterBeans;

import java.util.ArrayList;

public class SortFilterAdapter extends ArrayAdapter {

    Context context;
    ViewHolder holder = null;

    private ArrayList<SortFilterBeans> arraySortList;

    public SortFilterAdapter(Context context, int textViewResourceId, ArrayList<SortFilterBeans> arraySortFilterList) {
        super(context, textViewResourceId, arraySortFilterList);

        this.context = context;
        // The copy fixes the adapter's row count and contents at construction time, while the
        // superclass still holds the caller's original list.
        this.arraySortList = new ArrayList<SortFilterBeans>();
        this.arraySortList.addAll(arraySortFilterList);

    }

    private class ViewHolder {
        TextView sortName;
        ImageView iv_checked;
    }

    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        SortFilterBeans sortFilterBeans = null;

        // A row is inflated and its views looked up only when no recycled view is given. Otherwise
        // the holder stored in the view's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sortlist_item, parent, false);

            holder = new ViewHolder();
            holder.sortName = (TextView) convertView.findViewById(R.id.sortName);
            holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        sortFilterBeans = arraySortList.get(position);

        holder.sortName.setText(sortFilterBeans.getFilterName());
        // The bean is attached to the name view, so code holding that view can read back which
        // option it shows.
        holder.sortName.setTag(sortFilterBeans);

        return convertView;
    }

    @Override
    public int getCount()
    {
        return arraySortList.size();
    }
}

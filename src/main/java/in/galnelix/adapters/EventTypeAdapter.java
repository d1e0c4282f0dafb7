/*
 * Shows NameValueBean entries as checkbox rows, drawing the ticked entry's label in bold.
 * Selection is kept in two places: each bean's selected flag, and the static
 * Constants.strEventTypeFilter, which holds the chosen bean's name or is empty when nothing is
 * chosen. Ticking a row through its checkbox or the row itself clears every other bean and stores
 * the name. Both handlers then call notifyDataSetChanged, so every visible row is redrawn from the
 * bean flags.
 */
package in.galnelix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.NameValueBean;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class EventTypeAdapter extends ArrayAdapter<NameValueBean> {
    Context context;
    private ArrayList<NameValueBean> arrayNameValueList;
    private NameValueBean eventType;

    public EventTypeAdapter(Context mycontext, int textViewResourceId,
                            ArrayList<NameValueBean> objects) {
        super(mycontext, textViewResourceId, objects);
        context = mycontext;
        // Rows are drawn and counted from this private list. It holds the same bean objects as the
        // caller's list, so flags set here show on the caller's beans, but later additions to the
        // caller's list do not appear.
        arrayNameValueList = new ArrayList<NameValueBean>();
        arrayNameValueList.addAll(objects);
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView,
                        @NonNull ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.area_list_item, parent, false);

            holder = new ViewHolder();
            holder.eventTypeLabel = (TextView) convertView.findViewById(R.id.code);
            holder.cb_eventType = (AppCompatCheckBox) convertView.findViewById(R.id.checkboxArea);
            convertView.setTag(holder);

            // The listener bound further down in getView replaces this one on every call.
            holder.cb_eventType.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppCompatCheckBox cb1 = (AppCompatCheckBox) v;
                    NameValueBean area = (NameValueBean) cb1.getTag();
                    area.setSelected(cb1.isChecked());
                }
            });

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NameValueBean eventType = arrayNameValueList.get(position);
        holder.eventTypeLabel.setText(eventType.getValue());

        // A non-empty filter re-marks the bean whose name matches it exactly, case-sensitively, so
        // a stored choice shows as ticked when rows are redrawn. Other beans are not cleared here.
        if(!Constants.strEventTypeFilter.equalsIgnoreCase("")){
            if (Constants.strEventTypeFilter.equals(eventType.getName())){
                eventType.setSelected(true);
            }
        }

        holder.cb_eventType.setChecked(eventType.getSelected());

        if(eventType.getSelected()) {
            holder.eventTypeLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            holder.eventTypeLabel.setTypeface(Typeface.DEFAULT);
        }
        // The tag links a recycled row's checkbox to the bean it currently shows.
        holder.cb_eventType.setTag(eventType);

        holder.cb_eventType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                // Ticking sets the filter to this bean's name and clears every other bean.
                // Unticking clears the filter and this bean.
                if (checkBox.isChecked()==true) {
                    Constants.strEventTypeFilter= "";
                    Constants.strEventTypeFilter= eventType.getName();
                    SelectAtPosition(position);
                } else {
                    UnSelectAtPosition(position);
                }
                notifyDataSetChanged();
            }
        });

        final View parentView = convertView;
        // A tap elsewhere on the row flips the checkbox by hand, then applies the same rules as a
        // direct checkbox tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) parentView.findViewById(R.id.checkboxArea);
                if (checkBox.isChecked() == false) {
                    checkBox.setChecked(true);
                    Constants.strEventTypeFilter= "";
                    Constants.strEventTypeFilter= eventType.getName();
                    SelectAtPosition(position);
                } else {
                    checkBox.setChecked(false);
                    UnSelectAtPosition(position);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Leaves only the bean at position selected. For example, three beans with position 1 end as
     * false, true, false.
     */
    private void SelectAtPosition(int position) {
        for (int i = 0; i < arrayNameValueList.size(); i++) {
            NameValueBean obj = arrayNameValueList.get(i);
            if (i == position) {
                obj.setSelected(true);
            }else{
                obj.setSelected(false);
            }
        }
    }

    /**
     * Clears the filter and the bean only when position lies inside the list. Other beans keep
     * their flags.
     */
    private void UnSelectAtPosition(int position) {
        for (int i = 0; i < arrayNameValueList.size(); i++) {
            NameValueBean obj = arrayNameValueList.get(i);
            if (i == position) {
                Constants.strEventTypeFilter= "";
                obj.setSelected(false);
                break;
            }
        }
    }

    /**
     * Counts the private list, not the one held by the ArrayAdapter base.
     */
    public int getCount() {
        return arrayNameValueList.size();
    }

    private class ViewHolder {
        TextView eventTypeLabel;
        AppCompatCheckBox cb_eventType;

    }
}

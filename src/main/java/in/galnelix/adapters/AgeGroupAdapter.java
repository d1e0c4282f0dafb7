/*
 * Single-choice list of age groups with one checkbox per row, whose choice is kept in the shared
 * Constants.strAgeGroupFilter string. The adapter reads its own copy of the beans it is given.
 * getView binds each row, marks the bean whose name equals the stored filter, and installs click
 * handlers on the checkbox and on the row. Checking a row stores that bean's name as the filter
 * and makes it the only selected bean through SelectAtPosition; unchecking clears the filter
 * through UnSelectAtPosition. Both paths then call notifyDataSetChanged so that every row is drawn
 * again.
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

public class AgeGroupAdapter extends ArrayAdapter<NameValueBean> {
	/**
	 * A new list holding the same bean objects as the caller's list, so selection flags set here
	 * are also seen through the caller's list. getView and getCount read only this copy.
	 */
	private ArrayList<NameValueBean> arrayNameValueList;
    Context context;

	public AgeGroupAdapter(Context context, int textViewResourceId, ArrayList<NameValueBean> agegroupListBeans) {
	    super(context, textViewResourceId, agegroupListBeans);
	    this.context = context;
        this.arrayNameValueList = new ArrayList<NameValueBean>();
        this.arrayNameValueList.addAll(agegroupListBeans);
	}

	private class ViewHolder {
        TextView ageGroupLabel;
        AppCompatCheckBox cb_ageGroup;
	
	}

    private NameValueBean ageGroup;
    @NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final int pos=position;
		ViewHolder holder = null;
		
		// A row is inflated and given a ViewHolder only when no recycled view is passed in; a
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			
			LayoutInflater vi = LayoutInflater.from(context);
			convertView = vi.inflate(R.layout.area_list_item, parent, false);
			holder = new ViewHolder();
			holder.ageGroupLabel = (TextView) convertView.findViewById(R.id.code);
			holder.cb_ageGroup = (AppCompatCheckBox) convertView.findViewById(R.id.checkboxArea);
			convertView.setTag(holder);
			
			// getView replaces this listener further down, for new and recycled rows alike.
			holder.cb_ageGroup.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppCompatCheckBox cb = (AppCompatCheckBox) v ;
					NameValueBean nameValueBean = (NameValueBean) cb.getTag();
					nameValueBean.setSelected(cb.isChecked());
				}
			});
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NameValueBean nameValueBean = arrayNameValueList.get(position);
		holder.ageGroupLabel.setText(nameValueBean.getValue());

        // Restores the choice from the shared filter; for example, a filter of "3" marks the bean
        // named "3". This step never clears other beans, so only SelectAtPosition keeps the choice
        // single.
        if(!Constants.strAgeGroupFilter.equalsIgnoreCase("")) {
            if (Constants.strAgeGroupFilter.equals(nameValueBean.getName())) {
                nameValueBean.setSelected(true);
            }
        }
        holder.cb_ageGroup.setChecked(nameValueBean.getSelected());

        if(nameValueBean.getSelected()){
            holder.ageGroupLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else{
            holder.ageGroupLabel.setTypeface(Typeface.DEFAULT);
        }
		holder.cb_ageGroup.setTag(nameValueBean);
        final NameValueBean finalAgeGroup = nameValueBean;
        holder.cb_ageGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {

                AppCompatCheckBox cb = (AppCompatCheckBox) arg;
                // The checkbox has already toggled by the time onClick runs, so a checked state
                // means the user has just picked this row.
                if(cb.isChecked()){

                    Constants.strAgeGroupFilter="";
                    Constants.strAgeGroupFilter = finalAgeGroup.getName();
                    SelectAtPosition(pos);


                }
                else{
                    UnSelectAtPosition(pos);

                }
                notifyDataSetChanged();
			}
		});

        final NameValueBean finalNameValueBean = nameValueBean;


        final View finalView = convertView;
        // A tap anywhere on the row flips the checkbox directly and then applies the same select
        // or clear logic as the checkbox listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppCompatCheckBox cb_row = (AppCompatCheckBox) finalView.findViewById(R.id.checkboxArea);
                if(!cb_row.isChecked()){
                    cb_row.setChecked(true);

                    Constants.strAgeGroupFilter="";
                    Constants.strAgeGroupFilter = finalNameValueBean.getName();
                    SelectAtPosition(pos);

                }
                else{
                    cb_row.setChecked(false);
                    UnSelectAtPosition(pos);

                }
                notifyDataSetChanged();
            }
        });
		return convertView;
	
	}

    /**
     * Leaves pos as the only selected bean; with three beans and pos 1, the flags become false,
     * true, false.
     */
    private void SelectAtPosition(int pos){

        //Replace all selections with this
        for (int i = 0; i < arrayNameValueList.size(); i++) {
            NameValueBean bean = arrayNameValueList.get(i);
            if(i==pos){
                bean.setSelected(true);
            }
            else{
                bean.setSelected(false);
            }
        }

    }
    /**
     * Clears the shared filter and the flag of the bean at pos only; all other beans keep their
     * flags.
     */
    private void UnSelectAtPosition(int pos){

        for (int i = 0; i < arrayNameValueList.size(); i++) {
            NameValueBean bean = arrayNameValueList.get(i);
            if(i==pos){

                Constants.strAgeGroupFilter = "";
                bean.setSelected(false);
                break;
            }
        }

    }
	@Override
	public int getCount() {
		return arrayNameValueList.size();
	}
	
}

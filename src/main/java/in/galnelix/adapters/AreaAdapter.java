/*
 * Multi-choice list of areas with checkboxes, kept in step with the shared Constants.strAreaFilter
 * string. That string holds either "0", for the all-areas entry whose areaID is "0", or area IDs
 * each followed by a comma. getView restores selections from the string. The checkbox and row
 * click handlers add or remove IDs and set bean flags through AllAreasSelected,
 * SelectAreaAtPosition and UnSelectAreaAtPosition. IAdminFilter narrows the list by name prefix:
 * it searches the full originalList and replaces arrayAreaList, which is the list getView and
 * getCount read.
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
import android.widget.Filter;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.AreaBean;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class AreaAdapter extends ArrayAdapter<AreaBean> {
	/**
	 * The list currently shown; publishResults replaces it when a name search finds at least one
	 * area.
	 */
	private ArrayList<AreaBean> arrayAreaList;
	/**
	 * The unfiltered copy that every search starts from, so clearing the query brings back all
	 * areas.
	 */
	private ArrayList<AreaBean> originalList;
	private IAdminFilter filter;
    Context context;

	public AreaAdapter(Context context, int textViewResourceId, ArrayList<AreaBean> areaBeanList) {
	    super(context, textViewResourceId, areaBeanList);
	    this.context = context;
        this.arrayAreaList = new ArrayList<AreaBean>();
        this.arrayAreaList.addAll(areaBeanList);
        this.originalList = new ArrayList<AreaBean>();
		originalList.addAll(areaBeanList);
	}
	
	public Filter getFilter() {
		// Created on first use and reused on later calls.
		if (filter == null) {
			filter = new IAdminFilter();
		}
		return filter;
	}
	
	private class ViewHolder {
        TextView code;
        AppCompatCheckBox name;
	
	}

    @NonNull
	@Override
	public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        final int pos=position;
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			LayoutInflater vi = LayoutInflater.from(context);
			convertView = vi.inflate(R.layout.area_list_item, parent, false);
			holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.name = (AppCompatCheckBox) convertView.findViewById(R.id.checkboxArea);
			convertView.setTag(holder);
			
			holder.name.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppCompatCheckBox cb = (AppCompatCheckBox) v ;
					AreaBean areaBean = (AreaBean) cb.getTag();
					areaBean.setSelected(cb.isChecked());
				}
			});
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AreaBean area = arrayAreaList.get(position);
		holder.code.setText(area.getName());

		// With several IDs, such as "4,7,", the string is split and areas 4 and 7 are marked, and
		// the all-areas bean is skipped. A single ID without a comma, or "0", is matched exactly
		// by the next branch.
		if(Constants.strAreaFilter.indexOf(",")>0 && !area.getareaID().equals("0")){
            String[] splitAreaFilter = Constants.strAreaFilter.split(",");
			for (String anAreaFilter : splitAreaFilter) {
				if (anAreaFilter.equals(area.getareaID())) {
					area.setSelected(true);
				}
			}
		}
		else if(Constants.strAreaFilter.equals(area.getareaID())) {
            area.setSelected(true);
        }

        else if(Constants.strAreaFilter.equalsIgnoreCase("")){
			// An empty filter is reset to "0", which means all areas, and the rows are drawn again
			// so the all-areas row shows it.
			Constants.strAreaFilter="0";
			notifyDataSetChanged();

		}

        // An empty filter is reset to "0" here and the adapter reports a data change.
        if(Constants.strAreaFilter.equalsIgnoreCase("")) {
            Constants.strAreaFilter="0";
            notifyDataSetChanged();
        }
		
		// The checkbox and the bold label both follow the bean's flag, which only the restore step
		// above and the click helpers change.
		holder.name.setChecked(area.isSelected());

        if(area.isSelected()){
            holder.code.setTypeface(Typeface.DEFAULT_BOLD);
        }
		else{
            holder.code.setTypeface(Typeface.DEFAULT);
        }

		holder.name.setTag(area);
        holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {

				// An all-areas filter is cleared before a specific ID is appended to it.
				if(Constants.strAreaFilter=="0"){
					Constants.strAreaFilter="";
				}
                AppCompatCheckBox cb = (AppCompatCheckBox) arg;
                if(cb.isChecked()){


                    // Checking the all-areas entry sets the filter to "0" and unselects every
                    // other area.
                    if(area.getareaID().equals("0")){
                        Constants.strAreaFilter = "0";
                        AllAreasSelected();

                    }
                    else{

                        // Appends the ID with a trailing comma; picking 4 and then 7 gives "4,7,".
                        Constants.strAreaFilter+=area.getareaID()+",";
                        SelectAreaAtPosition(pos);

                    }

                }
                else{
                    UnSelectAreaAtPosition(pos);

                }
                notifyDataSetChanged();
			}
		});

		final View finalView = convertView;
		// A tap on the row flips the checkbox directly and then runs the same filter updates as
		// the checkbox listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppCompatCheckBox cb_row = (AppCompatCheckBox) finalView.findViewById(R.id.checkboxArea);

				if(Constants.strAreaFilter=="0"){
					Constants.strAreaFilter="";
				}

				if(!cb_row.isChecked()){
					cb_row.setChecked(true);
					if(area.getareaID().equals("0")){
						Constants.strAreaFilter = "0";
						AllAreasSelected();
					}
					else {
						Constants.strAreaFilter+=area.getareaID()+",";
						SelectAreaAtPosition(pos);

					}
				}
				else{
					cb_row.setChecked(false);
					UnSelectAreaAtPosition(pos);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	
	}

    /**
     * Makes the entry with areaID "0" the only selected bean.
     */
    private void AllAreasSelected(){

        //Replace all selections with this
        for (int i = 0; i < arrayAreaList.size(); i++) {
            AreaBean bean = arrayAreaList.get(i);
            if(!bean.getareaID().equals("0")){
                bean.setSelected(false);
            }
            else{
                bean.setSelected(true);
            }
        }

    }

    /**
     * Unselects the all-areas bean and selects the bean at pos; other specific areas keep their
     * flags, which is how several areas can be chosen at once.
     */
    private void SelectAreaAtPosition(int pos){

        for (int i = 0; i < arrayAreaList.size(); i++) {
            AreaBean bean = arrayAreaList.get(i);
            if(bean.getareaID().equals("0")){
                bean.setSelected(false);
            }
            else{
                if(i==pos){
                    bean.setSelected(true);
                }
            }
        }

    }
    /**
     * Removes one area from the filter: "4,7," minus area 7 gives "4,", while a filter without
     * commas has the bare ID removed. Unchecking the all-areas entry sets the filter back to "0".
     */
    private void UnSelectAreaAtPosition(int pos){
        for (int i = 0; i < arrayAreaList.size(); i++) {

            AreaBean bean = arrayAreaList.get(i);
            if(i==pos){
                if(bean.getareaID().equals("0")){
                    Constants.strAreaFilter = "0";
                }
                else {
                    if(Constants.strAreaFilter.indexOf(",")>0)
                        Constants.strAreaFilter = ("," + Constants.strAreaFilter).replace("," + bean.getareaID() + ",", ",").substring(1);
                    else
                        Constants.strAreaFilter = Constants.strAreaFilter.replace(bean.getareaID(), "");
                }
                bean.setSelected(false);
                break;
            }
        }

    }
	@Override
	public int getCount() {
		return arrayAreaList.size();
	}
	
	private class IAdminFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence arg0) {
			final CharSequence cs = arg0.toString();
			FilterResults filterResults = new FilterResults();
			if (cs.length() == 0) {
				filterResults.values = originalList;
				filterResults.count = originalList.size();
			} else if (cs.toString().length() > 0) {
				ArrayList<AreaBean> filteredItems = new ArrayList<AreaBean>();
				for (AreaBean areabeen : originalList) {
					String nameToFilter = areabeen.getName().toUpperCase();
					if (nameToFilter.startsWith(cs.toString().toUpperCase())) {
						filteredItems.add(areabeen);
					}
				}
				filterResults.values = filteredItems;
				filterResults.count = filteredItems.size();
			} else {
				synchronized (this) {
					filterResults.values = originalList;
					filterResults.count = originalList.size();
				}
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence arg0, final FilterResults filterResult) {
			try{
				// A search with no matches keeps arrayAreaList unchanged and only invalidates the
				// data set; any positive count swaps in the matching list and redraws it.
				if (filterResult.count == 0) {
					notifyDataSetInvalidated();
				} else if (filterResult.count > 0) {
					arrayAreaList = (ArrayList<AreaBean>) filterResult.values;
					notifyDataSetChanged();
				}
			}catch(Exception e){

			}
		}
	}
	
}

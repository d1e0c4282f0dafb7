/*
 * Shows a checkable list of service categories and keeps the shared comma-separated filter string
 * Constants.strCategoryFilter in step with the ticked rows. A row whose service id is "0" stands
 * for all categories: ticking it sets the filter to "0" and clears every other row, while ticking
 * any other row appends its id and clears the "0" row. getView first marks beans selected from the
 * current filter, then binds the tick and bold text, and installs listeners on the checkbox and
 * the whole row that share one select and unselect path before redrawing. Selection state lives on
 * the bean objects themselves.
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
import in.galnelix.beans.ServicesListBean;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<ServicesListBean> {

    Context context;
    /**
     * Private copy of the constructor's list; getCount and getView read only this copy, so later
     * adds or removes on the caller's list are not seen, though the beans inside are the same
     * objects.
     */
    private ArrayList<ServicesListBean> arrayServicesList;

    public CategoryAdapter(Context context, int textViewResourceId, ArrayList<ServicesListBean> arryLoctaionList) {
        super(context, textViewResourceId, arryLoctaionList);
        this.context = context;
        this.arrayServicesList = new ArrayList<ServicesListBean>();
        this.arrayServicesList.addAll(arryLoctaionList);
    }

    /**
     * Caches the row's label and checkbox on the recycled view so a rebind skips findViewById.
     */
    private class ViewHolder {
        TextView code;
        AppCompatCheckBox name;
    }

    @Override
    public int getCount() {
        return arrayServicesList.size();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.area_list_item, parent, false);

            holder = new ViewHolder();
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.name = (AppCompatCheckBox) convertView.findViewById(R.id.checkboxArea);
            convertView.setTag(holder);

            // Every bind further down replaces this listener with one tied to the row's current
            // position, so it only applies until that replacement.
            holder.name.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppCompatCheckBox cb = (AppCompatCheckBox) v;
                    ServicesListBean serviceslist = (ServicesListBean) cb.getTag();
                    serviceslist.setSelected(cb.isChecked());
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ServicesListBean category = arrayServicesList.get(position);
        holder.code.setText(category.getServiceName());

        // The filter holds ids such as "3,7"; a row is selected when its id equals one piece, so
        // for row id "7" the split gives "3" and "7" and the second matches. The comma must sit
        // after index 0, so a single id like "7" goes to the else branch and is compared whole,
        // and the "0" row never takes the split path.
        if (Constants.strCategoryFilter.indexOf(",") > 0 && !category.getServiceId().equals("0")) {
            String[] arrayServices = Constants.strCategoryFilter.split(",");
            for(String s:arrayServices){
                if(s.equals(category.getServiceId()))
                    category.setSelected(true);
            }
        }else {
            if (Constants.strCategoryFilter.equals(category.getServiceId())) {
                category.setSelected(true);
            } else if (Constants.strCategoryFilter.equalsIgnoreCase("")) {
                Constants.strCategoryFilter = "0";
                notifyDataSetChanged();
            }
        }

        // An empty filter is normalised to "0" above, with one redraw so the "0" row shows it; a
        // filter that is already "0" asks for none.
        if(Constants.strCategoryFilter.equalsIgnoreCase("") || Constants.strCategoryFilter.equalsIgnoreCase("0")){
            Constants.strCategoryFilter = "0";
        }

        // Nothing in this method clears a bean's selection, so a row marked above stays ticked
        // until one of the select or unselect helpers below resets it.
        holder.name.setChecked(category.isSelected());
        if(category.isSelected()){
            holder.code.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            holder.code.setTypeface(Typeface.DEFAULT);
        }

        // The bean rides on the checkbox tag for the listener set when the row was first inflated.
        holder.name.setTag(category);

        // Ticking the "0" row resets the filter and selection to all; ticking any other row
        // appends its id, e.g. an empty filter plus row 5 gives "5", then row 9 gives "5,9".
        // Unticking goes through UnSelectCategoryAtPosition, and the final redraw rebinds every
        // visible row from the updated beans.
        holder.name.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When the filter holds the all-categories value it is emptied first, so the first
                // specific id is not appended after "0".
                if (Constants.strCategoryFilter == "0")
                    Constants.strCategoryFilter = "";

                AppCompatCheckBox chk = (AppCompatCheckBox) v;
                if (chk.isChecked()) {
                    if(category.getServiceId().equals("0")){
                        Constants.strCategoryFilter = "0";
                        AllCategoriesSelected();
                    }else {
                        if (Constants.strCategoryFilter.equalsIgnoreCase("")) {
                            Constants.strCategoryFilter = Constants.strCategoryFilter + category.getServiceId();
                        } else {
                            Constants.strCategoryFilter = Constants.strCategoryFilter + "," + category.getServiceId();
                        }

                        SelectCategoryAtPosition(position);
                    }
                } else {
                    UnSelectCategoryAtPosition(position);
                }
                notifyDataSetChanged();
            }
        });

        // The row view is captured in a final local so the anonymous listener can find this row's
        // checkbox; a tap on the row body toggles the box itself, since setChecked does not fire
        // the checkbox's own listener, and then runs the same filter logic.
        final View parentView = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppCompatCheckBox cBox = (AppCompatCheckBox) parentView
                        .findViewById(R.id.checkboxArea);

                if (Constants.strCategoryFilter == "0")
                    Constants.strCategoryFilter = "";

                if (!cBox.isChecked()) {
                    cBox.setChecked(true);

                    if(category.getServiceId().equals("0")){
                        Constants.strCategoryFilter = "0";
                        AllCategoriesSelected();
                    }else {
                        if (Constants.strCategoryFilter.equalsIgnoreCase("")) {
                            Constants.strCategoryFilter = Constants.strCategoryFilter + category.getServiceId();
                        } else {
                            Constants.strCategoryFilter = Constants.strCategoryFilter + "," + category.getServiceId();
                        }

                        SelectCategoryAtPosition(position);
                    }
                } else {
                    cBox.setChecked(false);

                    UnSelectCategoryAtPosition(position);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Leaves only the "0" rows selected and clears all others, matching a filter of "0".
     */
    private void AllCategoriesSelected(){
        for(int i=0;i<arrayServicesList.size();i++){
            ServicesListBean servicesListBean = arrayServicesList.get(i);

            if(!servicesListBean.getServiceId().equals("0")){
                servicesListBean.setSelected(false);
            }else {
                servicesListBean.setSelected(true);
            }
        }
    }

    /**
     * Walks from the start, clearing any "0" row met on the way, selects the row at position and
     * stops; with "0" at index 0 and a tap on index 3, index 0 is cleared and index 3 selected.
     */
    private void SelectCategoryAtPosition(int position){
        for(int i=0;i<arrayServicesList.size();i++){
            ServicesListBean servicesListBean = arrayServicesList.get(i);

            if(servicesListBean.getServiceId().equals("0")){
                servicesListBean.setSelected(false);
            }else {
                if(i==position) {
                    servicesListBean.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * Finds the row at position and marks it unselected; for the "0" row the filter goes back to
     * "0", for any other row its id is taken out of the filter.
     */
    private void UnSelectCategoryAtPosition(int position){
        for(int i=0;i<arrayServicesList.size();i++){
            ServicesListBean servicesListBean = arrayServicesList.get(i);
            if(i==position) {
                if (servicesListBean.getServiceId().equals("0")) {
                    Constants.strCategoryFilter = "0";
                } else {
                    // With several ids, the filter is split and rebuilt without every entry that
                    // equals this row's id as a whole, so other ids and separators stay intact.
                    if (Constants.strCategoryFilter.indexOf(",") > 0) {
                        StringBuilder remaining = new StringBuilder();
                        for (String s : Constants.strCategoryFilter.split(",")) {
                            if (!s.equals(servicesListBean.getServiceId())) {
                                if (remaining.length() > 0) {
                                    remaining.append(",");
                                }
                                remaining.append(s);
                            }
                        }
                        Constants.strCategoryFilter = remaining.toString();
                    } else {
                        // With a single id the filter is simply emptied for that id, e.g. "9"
                        // becomes "", which the next getView turns into "0".
                        Constants.strCategoryFilter = Constants.strCategoryFilter.replace(servicesListBean.getServiceId(), "");
                    }
                }
                servicesListBean.setSelected(false);
                break;
            }
        }
    }
}

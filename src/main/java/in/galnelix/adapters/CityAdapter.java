/*
 * Lists cities in a popup with the first letter of each name capitalised and a check mark visible
 * only on the row whose id equals the shared Constants.strCityID. The adapter reads its own copy
 * of the list passed in, so the mark reflects whatever the shared id holds at the moment a row is
 * bound.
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
import in.galnelix.beans.CityBeans;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter {

    Context context;
    /**
     * Kept as a field but overwritten at the start of every getView before it is read.
     */
    ViewHolder holder = null;
    private ArrayList<CityBeans> arrayLocationList;

    public CityAdapter(Context context, int textViewResourceId, ArrayList<CityBeans> arryLoctaionList) {
        super(context, textViewResourceId, arryLoctaionList);
        this.context = context;
        arrayLocationList = new ArrayList<CityBeans>();
        arrayLocationList.addAll(arryLoctaionList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.citypopup_item, parent, false);
            holder = new ViewHolder();
            holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
            holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CityBeans cityData = arrayLocationList.get(position);
        // Upper-cases only the first character, e.g. "pune" becomes "Pune"; substring(0, 1) throws
        // on an empty name.
        String strCityName = cityData.getCityName().substring(0, 1).toUpperCase() + cityData.getCityName().substring(1);
        holder.cityName.setText(strCityName);

        // The mark is set both ways so a recycled row never keeps an earlier city's check;
        // changing the shared id needs a redraw to move it.
        if (Constants.strCityID.equals(cityData.getCityID())) {
            holder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_checked.setVisibility(View.GONE);
        }

        // The bean is attached to the name view's tag for code that holds the view.
        holder.cityName.setTag(cityData);
        return convertView;
    }

    @Override
    public int getCount() {
        return arrayLocationList.size();
    }

    private class ViewHolder {
        TextView cityName;
        ImageView iv_checked;
    }
}

/*
 * Binds FeaturedActivitiesBean items to featuredpageitemnew rows, showing the tutor name, the
 * location with a capitalised first letter, the rating, and the feature image. Images go through
 * LoadImagePicasso with each row's ImageView. Taps on a row call the listener given to
 * setOnItemClickListener, with the row's adapter position at tap time.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.LoadImagePicasso;
import in.galnelix.R;
import in.galnelix.beans.FeaturedActivitiesBean;

import java.util.ArrayList;

public class FeaturedTutorsAdapter extends RecyclerView.Adapter<FeaturedTutorsAdapter.DataObjectHolder> {
    private ArrayList<FeaturedActivitiesBean> arrayList_FeaturedActivitiesBean;
    /**
     * Overwritten on every bind, so it holds only the last bound item; the same goes for imageURL.
     */
    FeaturedActivitiesBean featuredTutorsData;
    LoadImagePicasso loadImagePicasso;
    private LayoutInflater mInflater;
    private Activity activity;
    String imageURL;
    Bitmap bitmap=null;

    public FeaturedTutorsAdapter(Activity activity, ArrayList<FeaturedActivitiesBean> arrayList_FeaturedActivitiesBean) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_FeaturedActivitiesBean = arrayList_FeaturedActivitiesBean;
    }

    @Override
    public FeaturedTutorsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featuredpageitemnew, parent, false);
        FeaturedTutorsAdapter.DataObjectHolder dataObjectHolder = new FeaturedTutorsAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        TextView subLabel;
        ImageView imgView;
        RatingBar ratingBar;

        public DataObjectHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            label = (TextView) itemView.findViewById(R.id.txtView_Label);
            subLabel = (TextView) itemView.findViewById(R.id.txtView_SubLabel);
            imgView = (ImageView) itemView.findViewById(R.id.imgView_ProfilePic);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }

        @Override
        public void onClick(View v) {
            // Needs a listener set through setOnItemClickListener before any tap, because the
            // listener is called directly.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Instance field: each FeaturedTutorsAdapter keeps its own listener.
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View view);
        void onItemLongClick(int position, View v);
    }

    @Override
    public void onBindViewHolder(final FeaturedTutorsAdapter.DataObjectHolder holder, final int position) {
        featuredTutorsData = arrayList_FeaturedActivitiesBean.get(position);
        holder.label.setText(featuredTutorsData.Get_Tutor_name());

        imageURL = featuredTutorsData.Get_Feature_image();

        String loc_name = featuredTutorsData.Get_Loc_Name();
        // For example, "kochi" becomes "Kochi". An empty string skips this step, since
        // substring(0, 1) would throw on it.
        if(loc_name.length()>0){
            String cap = loc_name.substring(0, 1).toUpperCase() + loc_name.substring(1);
            loc_name=cap;
        }

        holder.subLabel.setText(loc_name);
        // Rating text such as "4" becomes 4.0f; a non-numeric value throws NumberFormatException
        // while the row binds.
        holder.ratingBar.setRating(Float.parseFloat(featuredTutorsData.Get_Rating()));

        loadImagePicasso = new LoadImagePicasso(activity, holder.imgView,imageURL);
    }

    @Override
    public int getItemCount() {
        return arrayList_FeaturedActivitiesBean.size();
    }
}

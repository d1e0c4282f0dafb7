/*
 * Binds FeaturedListingsBean items to featuredpageitemnew rows, showing each school's name, its
 * location with the first letter upper-cased, its rating on the bar, and its feature image. The
 * image is passed to LoadImagePicasso along with the row's ImageView. Row taps reach the listener
 * set through setOnItemClickListener, with the row's current adapter position.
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
import in.galnelix.beans.FeaturedListingsBean;

import java.util.ArrayList;

public class FeaturedListingsAdapter extends RecyclerView.Adapter<FeaturedListingsAdapter.DataObjectHolder> {
    private ArrayList<FeaturedListingsBean> arrayList_FeaturedListingsBean;
    /**
     * Shared by all rows and overwritten per bind, so it and imageURL hold only the last bound
     * listing.
     */
    FeaturedListingsBean featuredListingsData;
    private LayoutInflater mInflater;
    private Activity activity;
    String imageURL;
    Bitmap bitmap=null;
    LoadImagePicasso loadImagePicasso;

    public FeaturedListingsAdapter(Activity activity, ArrayList<FeaturedListingsBean> arrayList_FeaturedListingsBean) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_FeaturedListingsBean = arrayList_FeaturedListingsBean;
    }

    @Override
    public FeaturedListingsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featuredpageitemnew, parent, false);
        FeaturedListingsAdapter.DataObjectHolder dataObjectHolder = new FeaturedListingsAdapter.DataObjectHolder(view);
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
            // setOnItemClickListener must run before any tap, because the listener is called
            // directly.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Instance field: each FeaturedListingsAdapter keeps its own listener.
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View view);
        void onItemLongClick(int position, View v);
    }

    @Override
    public void onBindViewHolder(final FeaturedListingsAdapter.DataObjectHolder holder, final int position) {
        featuredListingsData = arrayList_FeaturedListingsBean.get(position);
        holder.label.setText(featuredListingsData.Get_School_name());
        String loc_name = featuredListingsData.Get_Loc_Name();
        // Only the first character is upper-cased, so "nagpur" becomes "Nagpur" and "new town"
        // becomes "New town". The length check keeps substring(0, 1) from failing on an empty
        // name.
        if(loc_name.length()>0){
            String cap = loc_name.substring(0, 1).toUpperCase() + loc_name.substring(1);
            loc_name=cap;
        }
        holder.subLabel.setText(loc_name);
        // The rating text must parse as a float; "3.5" gives 3.5f, and other text throws
        // NumberFormatException during binding.
        holder.ratingBar.setRating(Float.parseFloat(featuredListingsData.Get_Rating()));

        imageURL = featuredListingsData.Get_Feature_image();

        loadImagePicasso = new LoadImagePicasso(activity, holder.imgView,imageURL);
    }

    @Override
    public int getItemCount() {
        return arrayList_FeaturedListingsBean.size();
    }
}

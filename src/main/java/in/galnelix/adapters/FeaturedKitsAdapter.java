/*
 * Binds FeaturedKitsBean items to featuredstoreitem rows in a RecyclerView, each showing the kit's
 * title and its feature image fetched by Picasso. Taps on a row are reported, with its current
 * adapter position, to the listener given to setOnItemClickListener.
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

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.galnelix.R;
import in.galnelix.beans.FeaturedKitsBean;

import java.util.ArrayList;

public class FeaturedKitsAdapter extends RecyclerView.Adapter<FeaturedKitsAdapter.DataObjectHolder> {

    /**
     * Kept by reference, so the adapter shows whatever the owner's list holds at the last notify
     * call.
     */
    private ArrayList<FeaturedKitsBean> arrayList_FeaturedKitsBean;
    /**
     * Overwritten by every bind, so it and imageURL hold only the last bound kit.
     */
    FeaturedKitsBean featuredKitsData;
    private LayoutInflater mInflater;
    private Activity activity;
    String imageURL;
    Bitmap bitmap=null;

    public FeaturedKitsAdapter(Activity activity, ArrayList<FeaturedKitsBean> arrayList_FeaturedKitsBean) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_FeaturedKitsBean = arrayList_FeaturedKitsBean;
    }

    @Override
    public FeaturedKitsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featuredstoreitem, parent, false);
        FeaturedKitsAdapter.DataObjectHolder dataObjectHolder = new FeaturedKitsAdapter.DataObjectHolder(view);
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
            // Needs setOnItemClickListener to have been called first, because the listener is
            // invoked directly. getAdapterPosition reflects the row's place at tap time.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Instance field: each FeaturedKitsAdapter keeps its own listener.
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View view);
        void onItemLongClick(int position, View v);
    }

    @Override
    public void onBindViewHolder(final FeaturedKitsAdapter.DataObjectHolder holder, final int position) {
        featuredKitsData = arrayList_FeaturedKitsBean.get(position);
        holder.label.setText(featuredKitsData.getTitle());

        imageURL = featuredKitsData.getFeature_image();

        // With NO_CACHE, Picasso does not read its disk cache, so each bind refetches the image.
        // no_img shows meanwhile, and fit() sizes the image to the view.
        Picasso.with(activity).load(imageURL)
                .placeholder(R.drawable.no_img)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit()
                .into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return arrayList_FeaturedKitsBean.size();
    }
}

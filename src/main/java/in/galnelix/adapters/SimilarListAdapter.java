/*
 * Binds similar listings into RecyclerView rows, each showing a capitalized name, an optional
 * area, a rating and an image. Taps are reported back with the row's adapter position and view.
 * The adapter only renders, and what a tap does is decided by whoever registers the listener.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.LoadImagePicasso;
import in.galnelix.R;
import in.galnelix.beans.SimilarListBean;

import java.util.ArrayList;

/**
 * RecyclerView adapter for similar listings; clicks are sent to this instance's listener.
 */
public class SimilarListAdapter extends RecyclerView.Adapter<SimilarListAdapter.DataObjectHolder> {


    private ClickListener clickListener;
    private LayoutInflater mInflater;
    private ArrayList<SimilarListBean> arrayList_SimilarListBean;
    private Activity activity;
    LoadImagePicasso loadImagePicasso;
    SimilarListBean similarListData;
    Bitmap bitmap = null;
    String imageURL;

    public SimilarListAdapter(Activity activity, ArrayList<SimilarListBean> arrayList_SimilarListBean) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_SimilarListBean = arrayList_SimilarListBean;
    }

    /**
     * This holder is an inner class so its click handler can reach the adapter's clickListener. It
     * registers itself on the whole row in the constructor.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label, subLabel;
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
            // setOnItemClickListener must be called before the first tap, or clickListener is null
            // and this throws. The position can be RecyclerView.NO_POSITION (-1) while a row is
            // being removed or the data is changing, and it is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            return false;
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Instance field: each SimilarListAdapter keeps its own listener.
        this.clickListener = clickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored activity. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_listing_item_new, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        similarListData = arrayList_SimilarListBean.get(position);

        // Same capitalization as the page adapters, so "cAFE" becomes "Cafe". An empty name throws
        // on substring.
        String capitalLabel = similarListData.getName().substring(0, 1).toUpperCase() + similarListData.getName().substring(1).toLowerCase();
        holder.label.setText(capitalLabel);
        // The sub-label's visibility is set in both branches, because a recycled holder may still
        // be hidden from an earlier row with an empty area.
        if (similarListData.getArea().equalsIgnoreCase("")) {
            holder.subLabel.setVisibility(View.GONE);
        } else {
            String capitalSubLabel = similarListData.getArea().substring(0, 1).toUpperCase() + similarListData.getArea().substring(1).toLowerCase();
            holder.subLabel.setText(capitalSubLabel);
            holder.subLabel.setVisibility(View.VISIBLE);
        }
        holder.label.setTextColor(Color.parseColor("#76236d"));
        imageURL = similarListData.getFeature_img();

        // The rating string must parse as a float; a non-numeric value such as "null" throws
        // NumberFormatException here.
        holder.ratingBar.setRating(Float.parseFloat(similarListData.getRating()));

        // A new loader is created on every bind for this holder's image view, and the field only
        // keeps the latest one.
        loadImagePicasso = new LoadImagePicasso(activity, holder.imgView, imageURL);

    }

    @Override
    public int getItemCount() {
        return arrayList_SimilarListBean.size();
    }

    public interface ClickListener {
        public void onItemClick(int position, View v);

        public void onItemLongClick(int position, View v);
    }
}

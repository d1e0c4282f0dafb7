/*
 * Binds FeaturedBooksBean items to featuredstoreitem rows in a RecyclerView, showing each book's
 * title and its feature image, which Picasso loads from its URL. Row taps are passed, with the
 * row's current adapter position, to the listener set through setOnItemClickListener.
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
import in.galnelix.beans.FeaturedBooksBean;

import java.util.ArrayList;

/**
 * Recycler adapter for featured books; clicks are reported through this instance's listener.
 */
public class FeaturedBooksAdapter extends RecyclerView.Adapter<FeaturedBooksAdapter.DataObjectHolder> {
    /**
     * Kept by reference, not copied, so changes made by the owner show after a notify call.
     */
    private ArrayList<FeaturedBooksBean> arrayList_FeaturedBooksBean;
    /**
     * Overwritten on every bind, so it and imageURL hold only the last bound book.
     */
    FeaturedBooksBean featuredBooksData;
    private LayoutInflater mInflater;
    private Activity activity;
    String imageURL;
    Bitmap bitmap=null;

    public FeaturedBooksAdapter(Activity activity, ArrayList<FeaturedBooksBean> arrayList_FeaturedBooksBean) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_FeaturedBooksBean = arrayList_FeaturedBooksBean;
    }

    @Override
    public FeaturedBooksAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featuredstoreitem, parent, false);
        FeaturedBooksAdapter.DataObjectHolder dataObjectHolder = new FeaturedBooksAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        TextView subLabel;
        ImageView imgView;
        RatingBar ratingBar;

        public DataObjectHolder(View itemView) {
            super(itemView);
            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
            label = (TextView) itemView.findViewById(R.id.txtView_Label);
            subLabel = (TextView) itemView.findViewById(R.id.txtView_SubLabel);
            imgView = (ImageView) itemView.findViewById(R.id.imgView_ProfilePic);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before any row can be tapped, because the
            // listener is called directly. getAdapterPosition gives the row's position at tap
            // time, not at bind time.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Instance field: each FeaturedBooksAdapter keeps its own listener.
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View view);
        void onItemLongClick(int position, View v);
    }

    @Override
    public void onBindViewHolder(final FeaturedBooksAdapter.DataObjectHolder holder, final int position) {
        featuredBooksData = arrayList_FeaturedBooksBean.get(position);
        holder.label.setText(featuredBooksData.getTitle());

        imageURL = featuredBooksData.getFeature_image();

        // NO_CACHE makes Picasso skip its disk cache and fetch from the network on each bind. The
        // no_img placeholder shows until the image arrives, and fit() scales the image to the
        // ImageView's laid-out size.
        Picasso.with(activity).load(imageURL)
                .placeholder(R.drawable.no_img)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit()
                .into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return arrayList_FeaturedBooksBean.size();
    }
}

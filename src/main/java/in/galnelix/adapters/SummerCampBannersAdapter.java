/*
 * Shows summer camp banners as cards with an image. Blog entries also get the post's title,
 * author, excerpt and a read-more link. Taps are forwarded with the card's adapter position to the
 * registered ClickListener, which decides what happens. Each bind fetches the image with Picasso.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.galnelix.R;
import in.galnelix.beans.SummerCampBannerBeans;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * RecyclerView adapter for summer camp banners; each instance holds its own click listener.
 */
public class SummerCampBannersAdapter extends RecyclerView.Adapter<SummerCampBannersAdapter.DataObjectHolder> {

    private ClickListener clickListener;
    private ArrayList<SummerCampBannerBeans> arrayList_SummerCampBannerBeans;
    private Activity activity;

    String imageURL;

    public SummerCampBannersAdapter(Activity activity, ArrayList<SummerCampBannerBeans> arrayList_SummerCampBannerBeans) {
        this.activity = activity;
        this.arrayList_SummerCampBannerBeans = arrayList_SummerCampBannerBeans;
    }

    /**
     * This holder is an inner class so onClick can reach clickListener. It registers itself on the
     * whole card in its constructor.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_banner;
        LinearLayout ll_blogView;
        TextView txt_name, lbl_name, txt_details, txt_readMore;


        public DataObjectHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
            ll_blogView = (LinearLayout) itemView.findViewById(R.id.ll_blogView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            lbl_name = (TextView) itemView.findViewById(R.id.lbl_name);
            txt_details = (TextView) itemView.findViewById(R.id.txt_details);
            txt_readMore = (TextView) itemView.findViewById(R.id.txt_readMore);

        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before the first tap, or clickListener is null
            // here. The position may be NO_POSITION (-1) while the data is changing.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        SummerCampBannerBeans summerCampBannerBeans = arrayList_SummerCampBannerBeans.get(position);

        // imageURL is a shared field that every bind overwrites and then reads straight away
        // below, so it only reflects the most recent row.
        imageURL = summerCampBannerBeans.getImage();

        // The blog panel is made visible only for "blog" items and is hidden again in the
        // else case, so a recycled holder does not keep the blog view from an earlier item.
        if(summerCampBannerBeans.getType().equalsIgnoreCase("blog")) {
            holder.ll_blogView.setVisibility(View.VISIBLE);

            // The blog text arrives HTML-escaped; unescapeHtml4 turns entities such as &amp; back
            // into characters before display.
            holder.txt_details.setText((StringEscapeUtils.unescapeHtml4(summerCampBannerBeans.getBlogDetails())));
            holder.txt_readMore.setVisibility(View.VISIBLE);

            holder.txt_name.setText(StringEscapeUtils.unescapeHtml4(summerCampBannerBeans.getBlogHeader()));
            holder.lbl_name.setText("by " + StringEscapeUtils.unescapeHtml4(summerCampBannerBeans.getBlogAuthor()));
        } else {
            holder.ll_blogView.setVisibility(View.GONE);
            holder.txt_readMore.setVisibility(View.GONE);
            // Clearing the texts keeps a recycled holder from showing an earlier blog's title,
            // author and excerpt.
            holder.txt_details.setText("");
            holder.txt_name.setText("");
            holder.lbl_name.setText("");
        }

        // The placeholder shows while the image loads. NO_CACHE skips the disk cache and fetches
        // from the network each time, though the memory cache is not turned off here. fit() waits
        // for the ImageView to be laid out and resizes the image to its bounds. noFade drops the
        // fade-in.
        Picasso.with(activity)
                .load(imageURL)
                .placeholder(R.drawable.no_img)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .noFade()
                .fit()
                .into(holder.iv_banner);

    }

    @Override
    public int getItemCount() {
        return arrayList_SummerCampBannerBeans.size();
    }

    /**
     * This listener has a single callback, so the adapter reports taps but not long presses.
     */
    public interface ClickListener {
        public void onItemClick(int position, View v);
    }
}

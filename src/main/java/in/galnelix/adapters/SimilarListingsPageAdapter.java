/*
 * Builds one swipeable card per similar listing, showing the capitalized name, an optional area, a
 * rating and an image. A tap replaces the current screen with that listing's details. Each page
 * built overwrites the view fields and similarListData, so the tap handler finds its listing again
 * through the index stored in the view's tag.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.ListingDetailsActivity;
import in.galnelix.LoadImagePicassoContext;
import in.galnelix.R;
import in.galnelix.beans.SimilarListBean;

import java.util.ArrayList;

public class SimilarListingsPageAdapter extends PagerAdapter {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<SimilarListBean> arrayList_SimilarListBean;
    private SimilarListBean similarListData;

    ImageView imgView;
    TextView label;
    TextView subLabel;
    String imageURL;
    RatingBar ratingBar;


    public SimilarListingsPageAdapter(Context context, ArrayList<SimilarListBean> arrayList_SimilarListBean) {
        this.context = context;
        this.arrayList_SimilarListBean = arrayList_SimilarListBean;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList_SimilarListBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of featuredlistingpageitem must be a CardView, since the page object is cast to
        // one here and in destroyItem.
        return view == ((CardView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.featuredlistingpageitem, container, false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The tag carries this page's index to the click handler below.
        itemView.setTag(position);

        label = (TextView) itemView.findViewById(R.id.txtView_Label);
        subLabel = (TextView) itemView.findViewById(R.id.txtView_SubLabel);
        imgView = (ImageView) itemView.findViewById(R.id.imgView_ProfilePic);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);

        similarListData = arrayList_SimilarListBean.get(position);

        // Upper-cases the first character and lower-cases the rest, so "pARK vIEW" becomes "Park
        // view". An empty name throws on substring(0, 1).
        String capitalLabel = similarListData.getName().substring(0, 1).toUpperCase() + similarListData.getName().substring(1).toLowerCase();
        label.setText(capitalLabel);
        // Only an empty area hides the sub-label. A literal "null" is shown, capitalized as
        // "Null".
        if (similarListData.getArea().equalsIgnoreCase("")) {
            subLabel.setVisibility(View.GONE);
        } else {
            String capitalSubLabel = similarListData.getArea().substring(0, 1).toUpperCase() + similarListData.getArea().substring(1).toLowerCase();
            subLabel.setText(capitalSubLabel);
        }

        imageURL = similarListData.getFeature_img();
        // A non-numeric rating, including "null", gives a zero rating.
        try {
            ratingBar.setRating(Float.parseFloat(similarListData.getRating()));
        } catch (NumberFormatException e) {
            ratingBar.setRating(0f);
        }
        new LoadImagePicassoContext(context, imgView, imageURL);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from the tag, not from whichever listing this adapter last
                // bound.
                int position = (int) view.getTag();
                similarListData = arrayList_SimilarListBean.get(position);
                Intent intent = new Intent(context, ListingDetailsActivity.class);
                intent.putExtra("listingID", similarListData.getListID());
                intent.putExtra("type", similarListData.getServiceType());

                ((Activity) context).finish();
                context.startActivity(intent);

            }
        });

        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView) object);
    }
}

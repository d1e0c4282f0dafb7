/*
 * Builds one swipeable card per similar event. Each card shows the event's name, area and image. A
 * tap on the card opens that event's details, and an optional booking button either starts ticket
 * purchase or asks the user to sign in. instantiateItem writes the shared view fields and
 * similarEventData for the page it is building, so those fields only describe the most recently
 * built page. For that reason the click handlers look the event up again from the list, by
 * position, when they run.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.BuyTicketsActivity;
import in.galnelix.EventDetailsActivity;
import in.galnelix.LoadImagePicassoContext;
import in.galnelix.R;
import in.galnelix.SigninActivity;
import in.galnelix.beans.SimilarEventBean;

import java.util.ArrayList;

public class SimilarEventsPageAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    LoadImagePicassoContext loadImagePicassoContext;
    private ArrayList<SimilarEventBean> arrayList_SimilarEventBean;
    SimilarEventBean similarEventData;

    ImageView imgView;
    TextView label;
    TextView subLabel;
    String imageURL;
    RatingBar ratingBar;
    TextView txt_bookNow;
    private SharedPreferences sharedPref = null;

    public SimilarEventsPageAdapter(Context context, ArrayList<SimilarEventBean> arrayList_SimilarEventBean) {
        this.context = context;
        this.arrayList_SimilarEventBean = arrayList_SimilarEventBean;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList_SimilarEventBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is cast to CardView here and in destroyItem, so the root of
        // featuredlistingpageitem must be a CardView or this throws ClassCastException.
        return view == ((CardView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.featuredlistingpageitem, container, false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The click handler below reads this tag back, so each card keeps its own index even after
        // later pages overwrite the adapter's fields.
        itemView.setTag(position);

        label = (TextView) itemView.findViewById(R.id.txtView_Label);
        subLabel = (TextView) itemView.findViewById(R.id.txtView_SubLabel);
        txt_bookNow = (TextView) itemView.findViewById(R.id.txt_bookNow);
        // The booking handler reads this field when it is clicked, so it sees whatever preferences
        // object the most recent page stored.
        sharedPref = context.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        imgView = (ImageView) itemView.findViewById(R.id.imgView_ProfilePic);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);

        similarEventData = arrayList_SimilarEventBean.get(position);
        // Upper-cases the first character and lower-cases the rest, so "sUMMER fEST" becomes
        // "Summer fest". The name must be non-empty, because substring(0, 1) throws on an empty
        // string.
        String capitalLabel = similarEventData.getEventName().substring(0, 1).toUpperCase() + similarEventData.getEventName().substring(1).toLowerCase();
        label.setText(capitalLabel);

        // An empty area or the literal text "null" hides the sub-label. The else branch never sets
        // it visible, which works because every page is freshly inflated.
        if (similarEventData.getArea().equalsIgnoreCase("") || similarEventData.getArea().equalsIgnoreCase("null")) {
            subLabel.setVisibility(View.GONE);
        } else {
            String capitalSubLabel = similarEventData.getArea().substring(0, 1).toUpperCase() + similarEventData.getArea().substring(1).toLowerCase();
            subLabel.setText(capitalSubLabel);
        }

        imageURL = similarEventData.getEventPictures();

        // "0" and "null" both give a zero rating, and any other value must parse as a float. The
        // bar is hidden straight after, so the value is not shown on these pages.
        if (similarEventData.getRating().equalsIgnoreCase("0") || similarEventData.getRating().equalsIgnoreCase("null")) {
            ratingBar.setRating(0);
        } else {
            ratingBar.setRating(Float.parseFloat(similarEventData.getRating()));
        }
        ratingBar.setVisibility(View.GONE);

        loadImagePicassoContext = new LoadImagePicassoContext(context, imgView, imageURL);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the index from the tag and fetches the event again, so the intent carries
                // this card's data rather than whatever similarEventData last held.
                int position = (int) view.getTag();
                similarEventData = arrayList_SimilarEventBean.get(position);
                Intent intent = new Intent(context, EventDetailsActivity.class);
                intent.putExtra("eventID", similarEventData.getEventID());
                intent.putExtra("type", similarEventData.getServiceType());
                // When getHome() is false, the current activity is finished before the details
                // screen starts, which requires context to be an Activity. When getHome() is true,
                // the current screen stays on the back stack.
                if (!similarEventData.getHome()) {
                    ((Activity) context).finish();
                }
                notifyDataSetChanged();
                context.startActivity(intent);
            }
        });

        // The booking button appears only when getIsTickets() equals "1"; any other value hides
        // it.
        if (similarEventData.getIsTickets().equalsIgnoreCase("1")) {
            txt_bookNow.setVisibility(View.VISIBLE);
            // An empty or "null" button name falls back to "Book Now". Either label is shown
            // upper-cased because of setAllCaps.
            if (similarEventData.getButtonName().equalsIgnoreCase("") | similarEventData.getButtonName().equalsIgnoreCase("null")) {
                txt_bookNow.setText("Book Now");
            } else {
                txt_bookNow.setText(similarEventData.getButtonName());
            }
            txt_bookNow.setAllCaps(true);
            txt_bookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Booking requires a stored userId in GalneLixPref; without it a
                    // non-cancelable dialog offers sign-in instead.
                    if (sharedPref.contains("userId")) {
                        // Uses the position captured when the page was built and fetches the event
                        // again, for the same reason as the card tap.
                        similarEventData = arrayList_SimilarEventBean.get(position);
                        Intent bookNowIntent = new Intent(context, BuyTicketsActivity.class);
                        bookNowIntent.putExtra("eventID", similarEventData.getEventID());
                        bookNowIntent.putExtra("eventImage", similarEventData.getEventPictures());
                        bookNowIntent.putExtra("eventName", similarEventData.getEventName());
                        bookNowIntent.putExtra("eventSlug", similarEventData.getEventSlug());
                        bookNowIntent.putExtra("txt_timeInfo", similarEventData.getEventDate());
                        bookNowIntent.putExtra("txt_dateInfo", similarEventData.getEventTime());
                        context.startActivity(bookNowIntent);
                    } else {

                        Dialog dialog = createAlertBox("Login", "Please Login to Book Tickets");
                        dialog.setCancelable(false);
                        dialog.show();

                    }
                }
            });
        } else {
            txt_bookNow.setVisibility(View.GONE);
        }

        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    /**
     * Removes the same CardView that instantiateItem added for this page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView) object);
    }

    /**
     * Builds the sign-in prompt, whose only button opens SigninActivity. Combined with
     * setCancelable(false), OK is the only way to leave the dialog.
     */
    private Dialog createAlertBox(String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int id) {
                Intent loginIntent = new Intent(context, SigninActivity.class);
                context.startActivity(loginIntent);
            }
        }).create();
    }
}

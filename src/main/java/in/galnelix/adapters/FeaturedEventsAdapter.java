/*
 * Binds FeaturedEventsBean items to featuredpageitemnew rows, showing the event name, the location
 * with a capitalised first letter, and the image, plus an optional booking button. For events that
 * sell tickets, the button opens BuyTicketsActivity with the event's details when stored
 * preferences hold a userId. Otherwise it shows a login dialog that leads to SigninActivity. Taps
 * on the rest of the row go to the listener set through setOnItemClickListener.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.BuyTicketsActivity;
import in.galnelix.LoadImagePicasso;
import in.galnelix.R;
import in.galnelix.SigninActivity;
import in.galnelix.beans.FeaturedEventsBean;

import java.util.ArrayList;

public class FeaturedEventsAdapter extends RecyclerView.Adapter<FeaturedEventsAdapter.DataObjectHolder> {

    private ArrayList<FeaturedEventsBean> arrayList_FeaturedEventsBean;
    /**
     * Shared by all rows and overwritten on each bind, so it holds only the most recently bound
     * event.
     */
    FeaturedEventsBean featuredEventsData;
    LoadImagePicasso loadImagePicasso;
    private LayoutInflater mInflater;
    private Activity activity;
    String imageURL;
    /**
     * Reloaded on every bind, and read when the booking button is tapped to check for a logged-in
     * user.
     */
    SharedPreferences sharedPref = null;

    public FeaturedEventsAdapter(Activity activity, ArrayList<FeaturedEventsBean> arrayList_FeaturedEventsBean) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_FeaturedEventsBean = arrayList_FeaturedEventsBean;
    }

    @Override
    public FeaturedEventsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featuredpageitemnew, parent, false);
        FeaturedEventsAdapter.DataObjectHolder dataObjectHolder = new FeaturedEventsAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        TextView subLabel;
        ImageView imgView;
        RatingBar ratingBar;
        TextView txt_bookNow;

        public DataObjectHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            label = (TextView) itemView.findViewById(R.id.txtView_Label);
            subLabel = (TextView) itemView.findViewById(R.id.txtView_SubLabel);
            imgView = (ImageView) itemView.findViewById(R.id.imgView_ProfilePic);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            txt_bookNow = (TextView) itemView.findViewById(R.id.txt_bookNow);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before any row can be tapped, because the
            // listener is called directly here.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Instance field: each FeaturedEventsAdapter keeps its own listener.
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position, View view);
    }

    @Override
    public void onBindViewHolder(final FeaturedEventsAdapter.DataObjectHolder holder, final int position) {
        featuredEventsData = arrayList_FeaturedEventsBean.get(position);
        // Mode 0 is MODE_PRIVATE.
        sharedPref = activity.getSharedPreferences("GalneLixPref", 0);

        holder.label.setText(featuredEventsData.Get_Event_name());

        imageURL = featuredEventsData.Get_Feature_image();
        String loc_name = featuredEventsData.Get_Loc_Name();
        // Upper-cases only the first character, so "pune" becomes "Pune". The length check keeps
        // substring(0, 1) from failing on an empty name.
        if(loc_name.length()>0){
            String cap = loc_name.substring(0, 1).toUpperCase() + loc_name.substring(1);
            loc_name=cap;
        }

        holder.subLabel.setText(loc_name);
        // The rating text must parse as a float; "4.5" gives 4.5f, and other text throws
        // NumberFormatException. The bar is hidden on the next line anyway.
        holder.ratingBar.setRating(Float.parseFloat(featuredEventsData.Get_Rating()));

        holder.ratingBar.setVisibility(View.GONE);

        // Only "1", in any letter case, shows the button. Any other value hides it, which also
        // resets recycled rows that showed it for another event.
        if (featuredEventsData.getIsTickets().equalsIgnoreCase("1")){
            holder.txt_bookNow.setVisibility(View.VISIBLE);
            holder.txt_bookNow.setText(featuredEventsData.getButtonName());
            holder.txt_bookNow.setAllCaps(true);

            holder.txt_bookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharedPref.contains("userId")) {
                        // Re-read by the captured position, because the shared field may by now
                        // hold a later-bound event.
                        featuredEventsData = arrayList_FeaturedEventsBean.get(position);
                        Intent buyTicket = new Intent(activity,BuyTicketsActivity.class);
                        buyTicket.putExtra("eventID", featuredEventsData.getEventID());
                        buyTicket.putExtra("eventImage",featuredEventsData.Get_Feature_image());
                        buyTicket.putExtra("eventName", featuredEventsData.Get_Event_name());
                        buyTicket.putExtra("eventSlug", featuredEventsData.Get_Slug());
                        buyTicket.putExtra("txt_timeInfo",featuredEventsData.getEventTime());
                        buyTicket.putExtra("txt_dateInfo",featuredEventsData.getEventDate());
                        activity.startActivity(buyTicket);

                    } else {
                        // Not cancelable, so a back press or an outside tap does not dismiss it.
                        // Only OK closes it, and OK also opens the sign-in screen.
                        Dialog logindialog = createAlertBox("Login",
                                "Please Login to Book Tickets");
                        logindialog.setCancelable(false);
                        logindialog.show();
                    }
                }
            });
        }else{
            holder.txt_bookNow.setVisibility(View.GONE);
        }

        // The image is handed to LoadImagePicasso together with this row's ImageView and URL.
        loadImagePicasso = new LoadImagePicasso(activity, holder.imgView,imageURL);
    }

    @Override
    public int getItemCount() {
        return arrayList_FeaturedEventsBean.size();
    }

    private Dialog createAlertBox(String title, String message) {
        Dialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(activity, SigninActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                ).create();
        return alertDialog;
    }
}

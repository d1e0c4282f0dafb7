/*
 * Binds keyword and hashtag search results into a RecyclerView. Every row uses one card layout,
 * and the bean's feed type (event, listing, postMedia, blog, ad or post) decides which parts of
 * the card are shown. Each bind fills in text, images and counts. It also wires like and unlike
 * buttons that POST to the server and store the confirmed result through keepLike, taps that open
 * detail activities, a private message dialog and an options menu. The keywordSearchBeans field is
 * shared by all of this and is reloaded from holder.getAdapterPosition() inside each handler. The
 * menu fields must be filled by the menu icon tap before showPopup and onMenuItemClick read them.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.robertsimoes.shareable.Shareable;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.BlogViewActivity;
import in.galnelix.BuyTicketsActivity;
import in.galnelix.EditPostActivity;
import in.galnelix.EditSellPostActivity;
import in.galnelix.EventDetailsActivity;
import in.galnelix.GlobalKeywordSearchActivity;
import in.galnelix.IconizedMenu;
import in.galnelix.ListingDetailsActivity;
import in.galnelix.LoadHeightRestrictedImage;
import in.galnelix.LoadRawProfilePicasso;
import in.galnelix.PatternEditableBuilder;
import in.galnelix.PostMediaActivity;
import in.galnelix.R;
import in.galnelix.beans.KeywordSearchBeans;
import in.galnelix.utils.Constants;
import in.galnelix.utils.FontManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the search result list. It is also the click listener of the IconizedMenu it creates
 * in showPopup, so menu item taps come back to onMenuItemClick on this same object.
 */
public class KeywordSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IconizedMenu.OnMenuItemClickListener{
    /**
     * Preferences file opened in the constructor. Every request sends its "userId" entry as
     * userID, with an empty string when the entry is missing.
     */
    SharedPreferences sharedPref = null;
    /**
     * Feed type of the row whose menu was opened last. onMenuItemClick uses it to choose the edit
     * screen.
     */
    private String editFeedType = "";
    /**
     * Ownership flag of the row whose menu was opened last, as a string. showPopup compares it
     * with "1" and "0" to choose the menu items.
     */
    private String isPostOwner = "";
    /**
     * Slug of the row whose menu was opened last. Edit, delete and report all act on this slug, so
     * it must be set before the menu is shown.
     */
    private String editPostSlug = "";
    /**
     * Holds the same value as editFeedType, copied at the same moment. showPopup reads it to
     * decide which menu items are visible.
     */
    private String feedType = "";
    /**
     * Path of the last menu row's share page. The share action appends it to Constants.BaseURL.
     */
    private String micrositeURL = "";
    /**
     * The list this adapter feeds. The move-to-top button asks it for its layout manager.
     */
    private RecyclerView rv_keyword_search_feed;
    /**
     * Assigned only when the move-to-top button is tapped, by casting the list's layout manager.
     * It therefore assumes the RecyclerView uses a LinearLayoutManager.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Floating button owned by the hosting screen. Each bind shows or hides it depending on how
     * far down the bound row is.
     */
    private FloatingActionButton fb_move_to_top;
    /**
     * Host activity, used for intents, fonts, dialogs, toasts and as the Context of every image
     * loader.
     */
    Activity activity;
    /**
     * width is passed to LoadHeightRestrictedImage for each feed image so the image can be sized
     * to the row.
     */
    private int width,height;
    /**
     * Backing list, kept by reference rather than copied. Position lookups, getItemCount and
     * keepLike's indexOf all use this same list, and keepLike changes its beans in place.
     */
    private ArrayList<KeywordSearchBeans> arrayList_keywordSearchBeans;
    /**
     * The bean being worked on. onBindViewHolder sets it for the row being bound. Every click
     * handler sets it again from the holder's position at tap time, because by then the field may
     * belong to another row.
     */
    private KeywordSearchBeans keywordSearchBeans;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's activity, list, RecyclerView and button, and opens the shared preferences
     * before any row is bound.
     */
    public KeywordSearchAdapter(Activity activity, ArrayList<KeywordSearchBeans> arrayList_keywordSearchBeans, RecyclerView rv_keyword_search_feed,FloatingActionButton fb_move_to_top, int width) {
        this.activity = activity;
        this.width = width;
        this.arrayList_keywordSearchBeans = arrayList_keywordSearchBeans;
        this.rv_keyword_search_feed = rv_keyword_search_feed;
        this.fb_move_to_top = fb_move_to_top;
        // MODE_PRIVATE opens the app's own preferences file. The userId read in every request
        // comes from here.
        sharedPref = this.activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        if (this.activity != null) {
            mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Creates one holder per recycled card. All view types get the same layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not used; every row inflates userfeeditem. attachToRoot is false because
            // RecyclerView adds the view to the parent itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userfeeditem, parent, false);
            // ViewHolder looks up all child views once, so binds do not search the view tree
            // again.
            return new ViewHolder(v);
    }

    /**
     * Fills one card and attaches every listener for it. Views are recycled, so each branch sets
     * visibility both ways. A row that was an event and is now a blog must have its event parts
     * hidden again.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Uses getAdapterPosition on the holder rather than the position argument. This matches
        // the lookup the click handlers make later.
        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());

        // Rows 0 to 5 hide the button and row 6 onward shows it, so visibility follows the row
        // bound last. For example, scrolling down binds row 6 and shows the button; scrolling back
        // up binds row 5 and hides it.
        if(holder.getAdapterPosition()>5){
            fb_move_to_top.setVisibility(View.VISIBLE);
            // The listener is set again on every bind that passes the check. It only scrolls and
            // hides, so replacing it has no other effect.
            fb_move_to_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout manager is read at tap time, not in the constructor, so it is the
                    // one the list uses when the tap happens.
                    linearLayoutManager=(LinearLayoutManager)rv_keyword_search_feed.getLayoutManager();
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    // Smooth scrolls to row 0. A null state is enough for LinearLayoutManager
                    // here.
                    linearLayoutManager.smoothScrollToPosition(rv_keyword_search_feed, null, 0);
                    // Hidden at once. The next bind of a row past 5 would show it again.
                    fb_move_to_top.setVisibility(View.GONE);
                }
            });
        }else{
            fb_move_to_top.setVisibility(View.GONE);
        }
        // Final because the image and video click handlers below test this URL when they run.
        final String imageURL = keywordSearchBeans.getImage();
        String authorPicURL = keywordSearchBeans.getAuthorPic();

        //To Load Profile Image
        if (authorPicURL.contains("http")) {
            String authorPicUrl = "https" + authorPicURL.substring(authorPicURL.indexOf(":"));
            // Loads the author picture into the round avatar view for this holder.
            new LoadRawProfilePicasso(activity,((ViewHolder) holder).userFeed_user_dp, authorPicUrl);
        } else if (authorPicURL.isEmpty() || authorPicURL.contains("null")) {
            ((ViewHolder) holder).userFeed_user_dp.setImageResource(R.drawable.profile_img);
        }


        ((ViewHolder) holder).tv_userFeed_author_name.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
        ((ViewHolder) holder).tv_userFeed_dateAndTime.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
        // Event rows show the organiser name in the author slot. Every other feed type shows the
        // author name.
        if (!keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {
            ((ViewHolder) holder).tv_userFeed_author_name.setText(keywordSearchBeans.getAuthorName());
        } else {
            ((ViewHolder) holder).tv_userFeed_author_name.setText(keywordSearchBeans.getOrganiserName());
        }
        ((ViewHolder) holder).tv_userFeed_dateAndTime.setText(keywordSearchBeans.getTimeAgo());

        //To open the options menu
        ((ViewHolder) holder).iv_userFeed_menu.setVisibility(View.VISIBLE);
        ((ViewHolder) holder).iv_userFeed_menu.setOnClickListener(new View.OnClickListener() {
            // Menu icon tap. It copies the tapped row's values into the adapter fields that
            // showPopup and onMenuItemClick read, then opens the menu.
            @Override
            public void onClick(View v) {
                // Reloaded at tap time so the menu acts on the row under the finger, not on the
                // row that was bound last.
                keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                // The edit action reads this copy after the popup closes.
                editFeedType = keywordSearchBeans.getFeedType();
                // showPopup shows edit and delete for "1" and report for "0".
                isPostOwner = keywordSearchBeans.getIsPostOwner();
                // Delete, report and edit all send this slug.
                editPostSlug = keywordSearchBeans.getPostSlug();
                // showPopup reads this copy to decide which actions the feed type offers.
                feedType = keywordSearchBeans.getFeedType();
                // The share action appends this to the base URL.
                micrositeURL = keywordSearchBeans.getMicrositeURL();

                // Must come after the field copies above, since showPopup reads feedType and
                // isPostOwner.
                showPopup(v);
            }
        });

        // Matches '#' followed by letters, digits, underscores or hyphens. In "#summer_fun-2!" the
        // span covers "#summer_fun-2" and stops at '!'.
        final Pattern hashTagPattern = Pattern.compile("#([A-Za-z0-9_-]+)");

        // Matches http, ftp or https links whose host has at least one dot. The last character of
        // the path cannot be '.', ',' or ':', so a full stop or comma right after a link in a
        // sentence is left out of the span.
        final Pattern urlPattern = Pattern.compile("(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");

        //To show Title
        if (!keywordSearchBeans.getUrlType().isEmpty() && !keywordSearchBeans.getUrlType().equalsIgnoreCase("null") && !keywordSearchBeans.getUrlType().equalsIgnoreCase("image")) {
            ((ViewHolder) holder).tv_user_feed_title.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_user_feed_title.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            ((ViewHolder) holder).tv_user_feed_title.setText(keywordSearchBeans.getTitle());

        } else {
            ((ViewHolder) holder).tv_user_feed_title.setVisibility(View.GONE);
        }

        //To Show Raw Title
        ((ViewHolder) holder).tv_userFeed_rawTitle.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
        ((ViewHolder) holder).tv_userFeed_rawTitle.setText(keywordSearchBeans.getRawTitle().replace("\r", "").replace("\n", " "));

        ((ViewHolder) holder).tv_userFeed_rawTitle.post(new Runnable() {
            // Runs after the text view is laid out. Before layout getLineCount returns 0 and would
            // always hide the read-more link.
            public void run() {

                // Fewer than three lines hides read-more. Three or more shows it, so a two-line
                // text has no link and a three-line text has one.
                if (((ViewHolder) holder).tv_userFeed_rawTitle.getLineCount() < 3) {
                    ((ViewHolder) holder).tv_user_read_more.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).tv_user_read_more.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tv_user_read_more.setOnClickListener(new View.OnClickListener() {
                        // Read-more opens the full post screen whatever the feed type, passing
                        // slug, type and list position.
                        @Override
                        public void onClick(View v) {
                            // Reloaded at tap time because the runnable and its listener outlive
                            // this bind.
                            keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                            // PostMediaActivity receives the slug and type; it is not given the
                            // bean itself.
                            Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                            i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                            i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                            // Sends the row's list position so the opened screen knows which
                            // search row it came from.
                            i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                            // Starts the screen from the host activity's context.
                            activity.startActivity(i_postdetail);

                        }
                    });
                }

            }
        });

        // Colours each hashtag in the body text with the accent colour and makes it clickable.
        // Tapping a tag starts a fresh hashtag search.
        new PatternEditableBuilder().
                addPattern(hashTagPattern, activity.getResources().getColor(R.color.colorAccent),
                        new PatternEditableBuilder.SpannableClickedListener() {
                            // Tapping a tag replaces the current search screen with a hashtag
                            // search for that tag.
                            @Override
                            public void onSpanClicked(String text) {
                                // Global flag. The delete success handler reads it to decide
                                // whether to reload hashtag or keyword results.
                                Constants.hashTagSearch = true;
                                // GlobalKeywordSearchActivity is given the tapped text under the
                                // key "hashTag".
                                Intent i_hashTag_list = new Intent(activity, GlobalKeywordSearchActivity.class);
                                // The tag is passed as the clicked span text, which includes the
                                // leading '#'.
                                i_hashTag_list.putExtra("hashTag", text);
                                // finish comes before startActivity, so the new search takes the
                                // place of this screen in the back stack instead of stacking on
                                // it.
                                activity.finish();
                                // The activity object can still start activities after finish has
                                // been called on it.
                                activity.startActivity(i_hashTag_list);
                            }
                        }).into(((ViewHolder) holder).tv_userFeed_rawTitle);
        // A second builder over the same text view adds link spans. Tapping any link opens this
        // row's post in BlogViewActivity; the clicked URL text itself is not used.
        new PatternEditableBuilder().
                addPattern(urlPattern, activity.getResources().getColor(R.color.colorAccent),
                        new PatternEditableBuilder.SpannableClickedListener() {
                            // Link tap: the row's post opens in BlogViewActivity instead of the
                            // link's own address.
                            @Override
                            public void onSpanClicked(String text) {

                                // Reloaded so the opened post belongs to the row as it is now.
                                keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                                // BlogViewActivity receives the same slug, type and position
                                // extras as the other post screens.
                                Intent i_postdetail = new Intent(activity, BlogViewActivity.class);
                                i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                                i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                                // The position lets the opened screen refer back to this search
                                // row.
                                i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                                // Started from the host activity, on top of the search screen.
                                activity.startActivity(i_postdetail);
                            }
                        }).into(((ViewHolder) holder).tv_userFeed_rawTitle);
        ((ViewHolder) holder).tv_userFeed_rawTitle.setOnClickListener(new View.OnClickListener() {
            // Tapping the body text opens a detail screen chosen by feed type at tap time. Event,
            // listing and blog go to their own screens; post, postMedia and ad rows do nothing
            // here.
            @Override
            public void onClick(View v) {
                // Reloaded at tap time; the bean set during bind may now belong to another row.
                keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                // Events are identified by their foreign key, not by a slug.
                if (keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {
                    // EventDetailsActivity receives the event's foreign key as "eventID".
                    Intent i_eventdetail = new Intent(activity, EventDetailsActivity.class);
                    i_eventdetail.putExtra("eventID", keywordSearchBeans.getFeedFK());
                    // The event screen is given the type value "events".
                    i_eventdetail.putExtra("type", "events");
                    // Sends the list position along with the event id.
                    i_eventdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the event screen on top of the search screen.
                    activity.startActivity(i_eventdetail);
                } else if (keywordSearchBeans.getFeedType().equalsIgnoreCase("listing")) {
                    // Listings open by foreign key under "listingID".
                    Intent i_listingdetail = new Intent(activity, ListingDetailsActivity.class);
                    // The listing's foreign key is its identifier for ListingDetailsActivity.
                    i_listingdetail.putExtra("listingID", keywordSearchBeans.getFeedFK());
                    // Sends the list position with the listing id.
                    i_listingdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the listing screen from the search screen.
                    activity.startActivity(i_listingdetail);
                } else if (keywordSearchBeans.getFeedType().equalsIgnoreCase("blog")) {
                    // Blog bodies open in BlogViewActivity by slug.
                    Intent i_postdetail = new Intent(activity, BlogViewActivity.class);
                    // The blog is identified by its slug.
                    i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                    // postType carries the bean's own feed type string.
                    i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                    // Sends the list position with the blog slug.
                    i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the blog screen from the search screen.
                    activity.startActivity(i_postdetail);
                }
            }
        });


        // Event card: shows the booking strip and image area and hides video, selling details and
        // the portrait image, which a recycled row may still show.
        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {
            ((ViewHolder) holder).rl_userFeed_event_booking.setVisibility(View.VISIBLE);

            ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.VISIBLE);

            ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_selling_details.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_header.setVisibility(View.VISIBLE);

            ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.GONE);

            // The literal text "null" and an empty string both hide the image. Any other value
            // shows it and loads it; the last test is always true when it is reached.
            if (imageURL.equalsIgnoreCase("null")) {
                ((ViewHolder) holder).userFeed_image.setVisibility(View.GONE);
            } else if (imageURL.isEmpty()) {
                ((ViewHolder) holder).userFeed_image.setVisibility(View.GONE);
            } else if (!imageURL.equalsIgnoreCase("null")) {
                ((ViewHolder) holder).userFeed_image.setVisibility(View.VISIBLE);
                // Loads the event image, with its height limited for this width.
                new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).userFeed_image, imageURL);
            }
            //Apllying Typefaces to EventDates, start & end time
            ((ViewHolder) holder).tv_userFeed_eDates.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            ((ViewHolder) holder).tv_userFeed_eDates.setText(keywordSearchBeans.getEdates());

            ((ViewHolder) holder).dash.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            ((ViewHolder) holder).tv_userFeed_from.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            ((ViewHolder) holder).tv_userFeed_event_start_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            ((ViewHolder) holder).tv_userFeed_event_end_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            ((ViewHolder) holder).tv_userFeed_event_start_time.setText(convertEventTime(keywordSearchBeans.getStartTime()));
            ((ViewHolder) holder).tv_userFeed_event_end_time.setText(convertEventTime(keywordSearchBeans.getEndTime()));

            // "0" tickets hides the booking button. Any other string, including "null", shows it
            // with the label from the bean.
            if (keywordSearchBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.GONE);
            } else if (!keywordSearchBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).userFeed_booking_label.setEnabled(true);
                ((ViewHolder) holder).userFeed_booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                ((ViewHolder) holder).userFeed_booking_label.setText(keywordSearchBeans.getBookingLabel());
                ((ViewHolder) holder).userFeed_booking_label.setOnClickListener(new View.OnClickListener() {
                    // Booking tap: the button is disabled at once so repeated taps do not open
                    // several purchase screens. The next bind of the row turns it back on.
                    @Override
                    public void onClick(View view) {
                        ((ViewHolder) holder).userFeed_booking_label.setEnabled(false);
                        // Reloaded so the purchase screen gets the row's current event.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());

                        // Checked again at tap time because the recycled row may no longer hold an
                        // event.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {
                            // BuyTicketsActivity receives the event's id, image URL, title and
                            // permalink.
                            Intent i_buy_ticket = new Intent(activity, BuyTicketsActivity.class);
                            // The event's foreign key is passed as "eventID".
                            i_buy_ticket.putExtra("eventID", keywordSearchBeans.getFeedFK());
                            // The image URL is passed so the purchase screen can show it.
                            i_buy_ticket.putExtra("eventImage", keywordSearchBeans.getImage());
                            // The title getter supplies the event name.
                            i_buy_ticket.putExtra("eventName", keywordSearchBeans.getTitle());
                            // The permalink is sent under the key "eventSlug".
                            i_buy_ticket.putExtra("eventSlug", keywordSearchBeans.getPermLink());
                            // Opens the purchase screen while the booking button stays disabled.
                            activity.startActivity(i_buy_ticket);
                        }

                    }
                });
            }

            ((ViewHolder) holder).userFeed_image.setOnClickListener(new View.OnClickListener() {
                // Tapping the event image opens the event details screen.
                @Override
                public void onClick(View v) {
                    // Reloaded so the opened event matches the tapped row.
                    keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                    // The type check skips the tap if the row now holds a different feed type.
                    if (keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {

                        // Same extras as the body-text tap for events.
                        Intent i_eventdetail = new Intent(activity, EventDetailsActivity.class);
                        // Passes the event's foreign key.
                        i_eventdetail.putExtra("eventID", keywordSearchBeans.getFeedFK());
                        // The same "events" type value as the other event taps.
                        i_eventdetail.putExtra("type", "events");
                        // Passes the list position with the event.
                        i_eventdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                        // Opens the event screen.
                        activity.startActivity(i_eventdetail);
                    }
                }
            });

            ((ViewHolder) holder).tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // A count of "0" or the text "null" shows the tv_likes string resource instead of a
            // number. For example "12" shows 12 and "0" shows the label.
            if (!keywordSearchBeans.getLikeCount().equalsIgnoreCase("0") && !keywordSearchBeans.getLikeCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(keywordSearchBeans.getLikeCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(R.string.tv_likes);
            }

            // "0" shows the empty like icon and "1" the filled one. Any other value changes
            // neither, so the icons keep their last state.
            if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
            } else if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) holder).tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // Same rule as likes: "0" or "null" shows the tv_comments label instead of a number.
            if (!keywordSearchBeans.getCommentsCount().equalsIgnoreCase("0") && !keywordSearchBeans.getCommentsCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(keywordSearchBeans.getCommentsCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(R.string.tv_comments);
            }



            ((ViewHolder) holder).iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                // Tapping the filled icon sends an unlike for the event. The views change only
                // after the server confirms.
                @Override
                public void onClick(View v) {
                    // The outer try also catches a bad position. When the row is no longer in the
                    // adapter, getAdapterPosition gives -1 and the list lookup throws; the tap is
                    // then ignored.
                    try{
                        // Reloaded at tap time from the holder's current position.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Captured so the reply updates the bean that was tapped, even if the
                        // holder shows another post by the time the reply arrives.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {
                            // Event likes are keyed by eventID, the event's foreign key.
                            RequestParams params = new RequestParams();
                            // The event's foreign key is the id the endpoint receives.
                            params.add("eventID", keywordSearchBeans.getFeedFK());
                            // userID comes from preferences, with an empty string when no user is
                            // stored.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // The device platform value is sent with every request in this
                            // adapter.
                            params.add("platform",Constants.device);

                            // A new client is made for each tap, with the shared timeout and the
                            // "key" header.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Uses the app-wide connection timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // The "key" header carries Constants.sitekey, as in every request
                            // here.
                            client.addHeader("key", Constants.sitekey);
                            // Event unlikes go to PostEventUnLike. The other feed types use their
                            // own endpoints.
                            client.post(Constants.PostEventUnLike, params, new AsyncHttpResponseHandler() {

                                // Event and listing replies carry "msg" set to "success" and the
                                // new count in "data".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // Malformed JSON or a missing "msg" throws JSONException,
                                    // which is ignored, so the icons stay as they were.
                                    try {
                                        // The bytes are decoded with the platform default charset.
                                        String responseString = new String(response);
                                        // Parses the reply body as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Only a "success" message changes anything.
                                        if (jo.getString("msg").equalsIgnoreCase("success")) {
                                            // Without "data" a success reply changes nothing.
                                            if(jo.has("data")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                // "0" records the post as not liked, together with
                                                // the count the server returned.
                                                keepLike(holder, likedPost, jo.getString("data"), "0");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // A failed request leaves the icons and count as they were and
                                // shows nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // The error body is only turned into a string; a null body
                                    // gives an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });

            ((ViewHolder) holder).iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                // Tapping the empty icon sends a like. The mirror of the unlike handler, except
                // for the endpoint and the flag it stores.
                @Override
                public void onClick(View v) {
                    // The outer try catches a missing position, as in the unlike handler.
                    try{
                        // Reloaded at tap time from the holder's position.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // The tapped bean, held so the reply updates it even after the row is
                        // rebound.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // The type is checked again so a rebound row does not send an event like.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {
                            // Same eventID, userID and platform as the unlike request.
                            RequestParams params = new RequestParams();
                            // The event's foreign key identifies it.
                            params.add("eventID", keywordSearchBeans.getFeedFK());
                            // userID from preferences, with an empty default.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // Platform value from Constants.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Event likes go to PostEventLike.
                            client.post(Constants.PostEventLike, params, new AsyncHttpResponseHandler() {

                                // Reply format is the same as the event unlike: "msg" and "data".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON problems are ignored and leave the icons unchanged.
                                    try {
                                        // Decoded with the default charset.
                                        String responseString = new String(response);
                                        // The body must be a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Acts only on a "success" message.
                                        if (jo.getString("msg").equalsIgnoreCase("success")) {
                                            // A success reply without "data" changes nothing.
                                            if(jo.has("data")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // "1" records the post as liked.
                                                keepLike(holder, likedPost, jo.getString("data"), "1");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing on screen.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // A null error body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });
        }

        // Listing card: shows the image area and hides event booking, video, selling details and
        // the portrait image.
        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("listing")) {
            // Loads the same bean as at the start of the bind.
            keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());

            ((ViewHolder) holder).rl_userFeed_event_booking.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_selling_details.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_header.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.GONE);


            // Same image rule as events: "null" or empty hides the image, anything else loads it.
            if (imageURL.equalsIgnoreCase("null")) {
                ((ViewHolder) holder).userFeed_image.setVisibility(View.GONE);
            } else if (imageURL.isEmpty()) {
                ((ViewHolder) holder).userFeed_image.setVisibility(View.GONE);
            } else if (!imageURL.equalsIgnoreCase("null")) {
                ((ViewHolder) holder).userFeed_image.setVisibility(View.VISIBLE);
                // Listing image, with its height limited for the row width.
                new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).userFeed_image, imageURL);
            }


            // For listings the booking button opens the listing details screen instead of ticket
            // purchase. It is hidden when tickets available is "0".
            if (keywordSearchBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.GONE);
            } else if (!keywordSearchBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).userFeed_booking_label.setEnabled(true);
                ((ViewHolder) holder).userFeed_booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                ((ViewHolder) holder).userFeed_booking_label.setText(keywordSearchBeans.getBookingLabel());
                ((ViewHolder) holder).userFeed_booking_label.setOnClickListener(new View.OnClickListener() {
                    // The button is disabled on tap until the row is bound again.
                    @Override
                    public void onClick(View view) {
                        ((ViewHolder) holder).userFeed_booking_label.setEnabled(false);

                        // Reloaded so the listing id matches the tapped row.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());

                        // Skipped if the rebound row is no longer a listing.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("listing")) {
                            // ListingDetailsActivity opens by the listing's foreign key.
                            Intent i_listingdetail = new Intent(activity, ListingDetailsActivity.class);
                            // The foreign key is passed as "listingID".
                            i_listingdetail.putExtra("listingID", keywordSearchBeans.getFeedFK());
                            // Sends the list position with the listing.
                            i_listingdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                            // Opens the listing screen while the button stays disabled.
                            activity.startActivity(i_listingdetail);
                        }
                    }
                });
            }
            ((ViewHolder) holder).userFeed_image.setOnClickListener(new View.OnClickListener() {

                // Tapping the listing image opens the same details screen as the booking button.
                @Override
                public void onClick(View view) {
                    // Reloaded from the holder at tap time.
                    keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                    // Checks the feed type again for the recycled row.
                    if (keywordSearchBeans.getFeedType().equalsIgnoreCase("listing")) {

                        // Listing details by foreign key.
                        Intent i_listingdetail = new Intent(activity, ListingDetailsActivity.class);
                        // Passes the listing id.
                        i_listingdetail.putExtra("listingID", keywordSearchBeans.getFeedFK());
                        // Passes the list position.
                        i_listingdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                        // Opens the listing screen.
                        activity.startActivity(i_listingdetail);
                    }
                }
            });


            ((ViewHolder) holder).tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // A count of "0" or "null" shows the label instead of a number.
            if (!keywordSearchBeans.getLikeCount().equalsIgnoreCase("0") && !keywordSearchBeans.getLikeCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(keywordSearchBeans.getLikeCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(R.string.tv_likes);
            }

            // The "0" and "1" liked flag picks which icon is shown.
            if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
            } else if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) holder).tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // A count of "0" or "null" shows the comments label.
            if (!keywordSearchBeans.getCommentsCount().equalsIgnoreCase("0") && !keywordSearchBeans.getCommentsCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(keywordSearchBeans.getCommentsCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(R.string.tv_comments);
            }

            ((ViewHolder) holder).iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                // Listing unlike. Same flow as events, but keyed by listID and sent to PostUnLike.
                @Override
                public void onClick(View v) {
                    // Errors before the request, including a -1 position, are ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // The tapped bean, kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // The request is only sent when the row still holds a listing.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("listing")) {

                            // Listings use the key "listID", not "eventID".
                            RequestParams params = new RequestParams();
                            // The listing's foreign key.
                            params.add("listID", keywordSearchBeans.getFeedFK());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // Platform value.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Listing unlikes go to PostUnLike.
                            client.post(Constants.PostUnLike, params, new AsyncHttpResponseHandler() {

                                // Listing replies use "msg" and "data", like events.
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // Parse errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Only a "success" message is acted on.
                                        if (jo.getString("msg").equalsIgnoreCase("success")) {
                                            // "data" holds the new like count.
                                            if(jo.has("data")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                // Stores "0" and the new count on the tapped
                                                // listing.
                                                keepLike(holder, likedPost, jo.getString("data"), "0");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Nothing is shown on failure.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }

                    }
                    catch (Exception e){
                    }
                }
            });

            ((ViewHolder) holder).iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                // Listing like, sent to PostLike. Apart from the endpoint and the stored flag it
                // matches the unlike.
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Only listings send this request.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("listing")) {
                            // Keyed by listID.
                            RequestParams params = new RequestParams();
                            // The listing's foreign key.
                            params.add("listID", keywordSearchBeans.getFeedFK());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // Platform value.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Listing likes go to PostLike.
                            client.post(Constants.PostLike, params, new AsyncHttpResponseHandler() {

                                // Same "msg" and "data" reply format.
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Acts on "success" only.
                                        if (jo.getString("msg").equalsIgnoreCase("success")) {
                                            // Count in "data".
                                            if(jo.has("data")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // Stores "1" and the new count.
                                                keepLike(holder, likedPost, jo.getString("data"), "1");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }

                    }
                    catch (Exception e){
                    }
                }
            });
        }

        // postMedia card: hides event, booking, selling and image-area parts. Photo or video is
        // then chosen by the image URL and the URL type.
        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("postMedia")) {
            ((ViewHolder) holder).rl_userFeed_event_booking.setVisibility(View.GONE);
            ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_selling_details.setVisibility(View.GONE);

            ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_header.setVisibility(View.VISIBLE);

            // A URL containing "posts" shows the portrait image view. Empty and "null" URLs hide
            // both the portrait and the video views.
            if (imageURL.contains("posts")) {
                ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.GONE);
                ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
                // Loads the post photo into the portrait view.
                new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).iv_userFeed_portraitImage, imageURL);
                ((ViewHolder) holder).iv_userFeed_portraitImage.setOnClickListener(new View.OnClickListener() {
                    // Portrait tap opens the post screen.
                    @Override
                    public void onClick(View v) {
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // The captured URL is tested with the current bean's type, so the tap only
                        // opens a postMedia row with a "posts" image.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("postMedia") && imageURL.contains("posts")) {

                            // PostMediaActivity receives the slug, type and list position.
                            Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                            // Slug of the tapped post.
                            i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                            // Feed type string of the tapped post.
                            i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                            // List position of the tapped post.
                            i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                            // Opens the post screen.
                            activity.startActivity(i_postdetail);
                        }
                    }
                });
            } else if (imageURL.isEmpty()) {
                ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.GONE);
                ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
            } else if (imageURL.equalsIgnoreCase("null")) {
                ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.GONE);
                ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
            }


            // Runs after the photo branch and overrides it. A "video" URL type with a "posts" URL
            // hides the portrait and shows the video area with the same URL as its thumbnail.
            if (keywordSearchBeans.getUrlType().equalsIgnoreCase("video") && imageURL.contains("posts")) {
                ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.GONE);
                ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.VISIBLE);

                // Loads the thumbnail into the video image view.
                new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).iv_video_userFeed_image, imageURL);
                ((ViewHolder) holder).iv_video_userFeed_image.setOnClickListener(new View.OnClickListener() {
                    // Thumbnail tap opens the post screen.
                    @Override
                    public void onClick(View v) {
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Both the video type and the "posts" URL must hold at tap time.
                        if (keywordSearchBeans.getUrlType().equalsIgnoreCase("video") && imageURL.contains("posts")) {


                            // Same screen and extras as the photo tap.
                            Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                            // Slug of the video post.
                            i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                            // Feed type string.
                            i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                            // List position.
                            i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                            // Opens the post screen for the video.
                            activity.startActivity(i_postdetail);
                        }
                    }
                });
            }

            ((ViewHolder) holder).tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // "0" or "null" shows the likes label instead of a number.
            if (!keywordSearchBeans.getLikeCount().equalsIgnoreCase("0") && !keywordSearchBeans.getLikeCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(keywordSearchBeans.getLikeCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(R.string.tv_likes);
            }

            // The liked flag picks the icon; other values leave the icons as they are.
            if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
            } else if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) holder).tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // "0" or "null" shows the comments label instead of a number.
            if (!keywordSearchBeans.getCommentsCount().equalsIgnoreCase("0") && !keywordSearchBeans.getCommentsCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(keywordSearchBeans.getCommentsCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(R.string.tv_comments);
            }

            ((ViewHolder) holder).iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                // postMedia unlike, sent to FeedUnLike. This endpoint replies with "type" and
                // "totalLikes" instead of "msg" and "data".
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only when the row is still postMedia.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("postMedia")) {

                            // The unlike sends the slug under "postslug" and the like under
                            // "postSlug"; each key goes to the server exactly as spelled.
                            RequestParams params = new RequestParams();
                            // The post slug identifies the post.
                            params.add("postslug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // Platform value.
                            params.add("platform",Constants.device);
                            // posttype tells the shared feed endpoint which kind of post this is.
                            params.add("posttype", "postMedia");

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // FeedUnLike is shared by postMedia, blog, ad and post; posttype tells
                            // them apart.
                            client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {
                                // Success is read from "type", and the new count from
                                // "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // A "type" of "success" is required.
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // Without "totalLikes" nothing changes.
                                            if(jo.has("totalLikes")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                // Stores "0" and the server's total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "0");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });


            ((ViewHolder) holder).iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                // postMedia like, sent to FeedLikes with the same reply format as the unlike.
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only for postMedia rows.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("postMedia")) {

                            // The like sends the slug under "postSlug".
                            RequestParams params = new RequestParams();
                            // The post slug.
                            params.add("postSlug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // posttype for the shared endpoint.
                            params.add("posttype", "postMedia");
                            // Platform value.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Likes for postMedia, blog, ad and post all go to FeedLikes.
                            client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                // The reply carries "type" and "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Acts only on a "type" of "success".
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // The new count is in "totalLikes".
                                            if(jo.has("totalLikes")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // Stores "1" and the server's total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "1");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });

        }

        // Blog card: always shows and loads the header image into the image area and hides every
        // other media part.
        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("blog")) {
            ((ViewHolder) holder).rl_userFeed_event_booking.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_selling_details.setVisibility(View.GONE);
            ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_header.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).userFeed_image.setVisibility(View.VISIBLE);
            // No empty or "null" check is made for blogs before loading.
            new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).userFeed_image, imageURL);

            ((ViewHolder) holder).userFeed_image.setOnClickListener(new View.OnClickListener() {
                // Blog image tap opens BlogViewActivity.
                @Override
                public void onClick(View v) {
                    // Reloaded at tap time.
                    keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                    // Skipped if the recycled row is no longer a blog.
                    if (keywordSearchBeans.getFeedType().equalsIgnoreCase("blog")) {
                        // BlogViewActivity opens by slug.
                        Intent i_postdetail = new Intent(activity, BlogViewActivity.class);
                        // Slug of the blog.
                        i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                        // Feed type string.
                        i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                        // List position.
                        i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                        // Opens the blog screen.
                        activity.startActivity(i_postdetail);
                    }
                }
            });

            ((ViewHolder) holder).tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // "0" or "null" shows the likes label instead of a number.
            if (!keywordSearchBeans.getLikeCount().equalsIgnoreCase("0") && !keywordSearchBeans.getLikeCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(keywordSearchBeans.getLikeCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(R.string.tv_likes);
            }

            // "0" and "1" pick the icon.
            if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
            } else if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) holder).tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // "0" or "null" shows the comments label instead of a number.
            if (!keywordSearchBeans.getCommentsCount().equalsIgnoreCase("0") && !keywordSearchBeans.getCommentsCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(keywordSearchBeans.getCommentsCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(R.string.tv_comments);
            }

            ((ViewHolder) holder).iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                // Blog unlike to FeedUnLike with posttype "blog".
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only for blog rows.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("blog")) {

                            // Slug under "postslug", as in the other feed unlikes.
                            RequestParams params = new RequestParams();
                            // The blog slug.
                            params.add("postslug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // posttype "blog" for the shared endpoint.
                            params.add("posttype", "blog");
                            // Platform value.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Shared unlike endpoint.
                            client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {
                                // Reply with "type" and "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Needs a "type" of "success".
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // Needs "totalLikes".
                                            if(jo.has("totalLikes")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                // Stores "0" and the total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "0");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });

            ((ViewHolder) holder).iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                // Blog like to FeedLikes with posttype "blog".
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only for blog rows.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("blog")) {
                            // Slug under "postSlug".
                            RequestParams params = new RequestParams();
                            // The blog slug.
                            params.add("postSlug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // posttype "blog".
                            params.add("posttype", "blog");
                            // Platform value.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Shared like endpoint.
                            client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                // Reply with "type" and "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Needs a "type" of "success".
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // Needs "totalLikes".
                                            if(jo.has("totalLikes")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // Stores "1" and the total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "1");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }

            });

        }

        // Ad card: shows the selling details with the price and the portrait image, and hides the
        // image area, booking and video parts.
        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("ad")) {
            ((ViewHolder) holder).rl_userFeed_event_booking.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.GONE);
            ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_selling_details.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rl_userFeed_header.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.VISIBLE);

            //Applying Typefaces to Price
            ((ViewHolder) holder).tv_userFeed_price.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            ((ViewHolder) holder).tv_userFeed_price.setText(keywordSearchBeans.getPrice());

            // The ad image always loads into the portrait view, whatever the URL holds.
            new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).iv_userFeed_portraitImage, imageURL);

            ((ViewHolder) holder).iv_userFeed_portraitImage.setOnClickListener(new View.OnClickListener() {
                // Ad image tap opens the post screen.
                @Override
                public void onClick(View v) {
                    // Reloaded at tap time.
                    keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                    // Skipped if the row is no longer an ad.
                    if (keywordSearchBeans.getFeedType().equalsIgnoreCase("ad")) {

                        // Ads open in PostMediaActivity by slug.
                        Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                        // Slug of the ad.
                        i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                        // Feed type string.
                        i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                        // List position.
                        i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                        // Opens the post screen.
                        activity.startActivity(i_postdetail);
                    }
                }
            });

            ((ViewHolder) holder).tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // "0" or "null" shows the likes label instead of a number.
            if (!keywordSearchBeans.getLikeCount().equalsIgnoreCase("0") && !keywordSearchBeans.getLikeCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(keywordSearchBeans.getLikeCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(R.string.tv_likes);
            }

            // "0" and "1" pick the icon.
            if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
            } else if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) holder).tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));


            // "0" or "null" shows the comments label instead of a number.
            if (!keywordSearchBeans.getCommentsCount().equalsIgnoreCase("0") && !keywordSearchBeans.getCommentsCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(keywordSearchBeans.getCommentsCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(R.string.tv_comments);
            }

            ((ViewHolder) holder).iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                // Ad unlike to FeedUnLike with posttype "ad".
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only for ad rows.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("ad")) {

                            // Slug under "postslug".
                            RequestParams params = new RequestParams();
                            // The ad slug.
                            params.add("postslug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // Platform value.
                            params.add("platform",Constants.device);
                            // posttype "ad".
                            params.add("posttype", "ad");

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Shared unlike endpoint.
                            client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {
                                // Reply with "type" and "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Needs a "type" of "success".
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // Needs "totalLikes".
                                            if(jo.has("totalLikes")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                // Stores "0" and the total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "0");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });

            ((ViewHolder) holder).iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                // Ad like to FeedLikes with posttype "ad".
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only for ad rows.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("ad")) {

                            // Slug under "postSlug".
                            RequestParams params = new RequestParams();
                            // The ad slug.
                            params.add("postSlug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // posttype "ad".
                            params.add("posttype", "ad");
                            // Platform value.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Shared like endpoint.
                            client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                // Reply with "type" and "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Needs a "type" of "success".
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // Needs "totalLikes".
                                            if(jo.has("totalLikes")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // Stores "1" and the total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "1");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });
        }

        // Plain post card: hides every media, booking and selling part, so only the header, text
        // and action bar remain.
        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("post")) {
            ((ViewHolder) holder).rl_userFeed_event_booking.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_image.setVisibility(View.GONE);
            ((ViewHolder) holder).userFeed_booking_label.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_video_userFeed.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_selling_details.setVisibility(View.GONE);
            ((ViewHolder) holder).iv_userFeed_portraitImage.setVisibility(View.GONE);
            ((ViewHolder) holder).rl_userFeed_header.setVisibility(View.VISIBLE);

            ((ViewHolder) holder).tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // "0" or "null" shows the likes label instead of a number.
            if (!keywordSearchBeans.getLikeCount().equalsIgnoreCase("0") && !keywordSearchBeans.getLikeCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(keywordSearchBeans.getLikeCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(R.string.tv_likes);
            }

            // "0" and "1" pick the icon.
            if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
            } else if (keywordSearchBeans.getLikedyet().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) holder).tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            // "0" or "null" shows the comments label instead of a number.
            if (!keywordSearchBeans.getCommentsCount().equalsIgnoreCase("0") && !keywordSearchBeans.getCommentsCount().equalsIgnoreCase("null")) {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(keywordSearchBeans.getCommentsCount());
            } else {
                ((ViewHolder) holder).tv_no_of_userFeed_comments.setText(R.string.tv_comments);
            }

            ((ViewHolder) holder).iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                // Post unlike to FeedUnLike with posttype "post".
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only for post rows.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("post")) {

                            // Slug under "postslug".
                            RequestParams params = new RequestParams();
                            // The post slug.
                            params.add("postslug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // Platform value.
                            params.add("platform",Constants.device);
                            // posttype "post".
                            params.add("posttype", "post");

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Shared unlike endpoint.
                            client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {
                                // Reply with "type" and "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Needs a "type" of "success".
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // Needs "totalLikes".
                                            if(jo.has("totalLikes")){
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                // Stores "0" and the total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "0");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });
            ((ViewHolder) holder).iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                // Post like to FeedLikes with posttype "post".
                @Override
                public void onClick(View v) {
                    // A failed lookup is ignored.
                    try{
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // Kept for the reply.
                        final KeywordSearchBeans likedPost = keywordSearchBeans;
                        // Sent only for post rows.
                        if (keywordSearchBeans.getFeedType().equalsIgnoreCase("post")) {
                            // Slug under "postSlug".
                            RequestParams params = new RequestParams();
                            // The post slug.
                            params.add("postSlug", keywordSearchBeans.getPostSlug());
                            // userID from preferences.
                            params.add("userID", sharedPref.getString("userId", ""));
                            // posttype "post".
                            params.add("posttype", "post");
                            // Platform value.
                            params.add("platform",Constants.device);

                            // New client per tap.
                            AsyncHttpClient client = new AsyncHttpClient();
                            // Shared timeout.
                            client.setTimeout(Constants.ConnectionTimeout);
                            // Same header as every request in this adapter.
                            client.addHeader("key", Constants.sitekey);
                            // Shared like endpoint.
                            client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                // Reply with "type" and "totalLikes".
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    // JSON errors are ignored.
                                    try {
                                        // Default charset decoding.
                                        String responseString = new String(response);
                                        // Parsed as a JSON object.
                                        JSONObject jo = new JSONObject(responseString);
                                        // Needs a "type" of "success".
                                        if (jo.getString("type").equalsIgnoreCase("success")) {
                                            // Needs "totalLikes".
                                            if(jo.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jo.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // Stores "1" and the total.
                                                keepLike(holder, likedPost, jo.getString("totalLikes"), "1");
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }

                                }

                                // Failures change nothing.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    // A null body becomes an empty string.
                                    String res = errorResponse != null ? new String(errorResponse) : "";
                                }
                            });
                        }
                    }
                    catch (Exception e){
                    }
                }
            });
        }

        ((ViewHolder) holder).ll_userFeed_comment.setOnClickListener(new View.OnClickListener() {
            // Comment area tap, set for every feed type. Blog, postMedia, ad and post open
            // PostMediaActivity by slug; event and listing open their detail screens by foreign
            // key. Blogs therefore open in PostMediaActivity here, but in BlogViewActivity from
            // the body text or image.
            @Override
            public void onClick(View v) {
                // Reloaded at tap time; one listener serves whatever row the holder shows.
                keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());

                // Blog comments open the post screen, not the blog view.
                if (keywordSearchBeans.getFeedType().equalsIgnoreCase("blog")) {
                    // PostMediaActivity for blog comments.
                    Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                    // Slug of the blog.
                    i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                    // Feed type string.
                    i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                    // List position.
                    i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the post screen.
                    activity.startActivity(i_postdetail);
                } else if (keywordSearchBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                    // postMedia comments open the post screen.
                    Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                    // Slug of the post.
                    i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                    // Feed type string.
                    i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                    // List position.
                    i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the post screen.
                    activity.startActivity(i_postdetail);
                } else if (keywordSearchBeans.getFeedType().equalsIgnoreCase("ad")) {
                    // Ad comments open the post screen.
                    Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                    // Slug of the ad.
                    i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                    // Feed type string.
                    i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                    // List position.
                    i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the post screen.
                    activity.startActivity(i_postdetail);
                } else if (keywordSearchBeans.getFeedType().equalsIgnoreCase("post")) {
                    // Plain post comments open the post screen.
                    Intent i_postdetail = new Intent(activity, PostMediaActivity.class);
                    // Slug of the post.
                    i_postdetail.putExtra("postSlug", keywordSearchBeans.getPostSlug());
                    // Feed type string.
                    i_postdetail.putExtra("postType", keywordSearchBeans.getFeedType());
                    // List position.
                    i_postdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the post screen.
                    activity.startActivity(i_postdetail);
                } else if (keywordSearchBeans.getFeedType().equalsIgnoreCase("event")) {
                    // Event comments open the event details screen.
                    Intent i_eventdetail = new Intent(activity, EventDetailsActivity.class);
                    // The event's foreign key.
                    i_eventdetail.putExtra("eventID", keywordSearchBeans.getFeedFK());
                    // The "events" type value, as in the other event taps.
                    i_eventdetail.putExtra("type", "events");
                    // List position.
                    i_eventdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the event screen.
                    activity.startActivity(i_eventdetail);
                } else if (keywordSearchBeans.getFeedType().equalsIgnoreCase("listing")) {
                    // Listing comments open the listing details screen.
                    Intent i_listingdetail = new Intent(activity, ListingDetailsActivity.class);
                    // The listing's foreign key.
                    i_listingdetail.putExtra("listingID", keywordSearchBeans.getFeedFK());
                    // List position.
                    i_listingdetail.putExtra("keywordSearchFeedPosition", holder.getAdapterPosition());
                    // Opens the listing screen.
                    activity.startActivity(i_listingdetail);
                }
            }
        });

        // The message button appears only when allowPm is "1" and the user does not own the post.
        // allowPm "0" or isPostOwner "1" hides it.
        if (!keywordSearchBeans.getAllowPm().equalsIgnoreCase("0") && !keywordSearchBeans.getIsPostOwner().equalsIgnoreCase("1")) {
            // The inner test requires exactly "1" before the button is shown and wired.
            if(keywordSearchBeans.getAllowPm().equalsIgnoreCase("1")){
                ((ViewHolder) holder).ll_userFeed_share.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_no_of_userFeed_shares.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                ((ViewHolder) holder).tv_no_of_userFeed_shares.setText(R.string.tv_message);
                ((ViewHolder) holder).ll_userFeed_share.setOnClickListener(new View.OnClickListener() {
                    // Opens a dialog for a private message to the author of the tapped post.
                    @Override
                    public void onClick(View v) {
                        // Reloaded at tap time.
                        keywordSearchBeans = arrayList_keywordSearchBeans.get(holder.getAdapterPosition());
                        // The slug is taken here so the send handler uses the post that opened the
                        // dialog.
                        final String postSlug = keywordSearchBeans.getPostSlug();
                        // The allowPm value is checked again for the row as it is now.
                        if(keywordSearchBeans.getAllowPm().equalsIgnoreCase("1")){
                            // The dialog uses the host activity as its context.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The activity's own inflater builds the dialog body.
                            LayoutInflater inflater = activity.getLayoutInflater();
                            // Inflated with a null parent, as dialog bodies are.
                            View dialoglayout = inflater.inflate(R.layout.private_message_dialog, null);
                            // The dialog shows the custom body with the text field.
                            builder.setView(dialoglayout);
                            // Final so the button handlers and the response handler can read it
                            // and hide the keyboard.
                            final EditText input = (EditText) dialoglayout.findViewById(R.id.et_private_message);
                            // Same font as the rest of the card.
                            input.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                            // The title names the author of the tapped post.
                            builder.setTitle("Send a Private Message to "+keywordSearchBeans.getAuthorName());
                            // A positive button must exist for getButton to return it; its real
                            // listener is set after show.
                            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            // Cancel hides the keyboard, then closes the dialog.
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Fetches the input manager from the activity.
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // The keyboard is hidden through the dialog's input.
                                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                    // cancel closes the dialog and fires any cancel listener.
                                    dialog.cancel();
                                }
                            });
                            // Built from the builder above.
                            final AlertDialog dialog = builder.create();
                            // Must come before getButton; the buttons are only created once the
                            // dialog is shown.
                            dialog.show();
                            // The positive button is overridden so the dialog stays open when no message is entered
                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            // This listener replaces the default one, so the dialog only closes
                            // when this code calls dismiss.
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Whitespace alone counts as empty. "  hi " is sent as "hi", "
                                    // " gets the error.
                                    if (!input.getText().toString().trim().isEmpty()) {
                                        try{
                                            // The message request carries the user, the post slug,
                                            // the trimmed text and the platform.
                                            RequestParams params = new RequestParams();
                                            // userID from preferences.
                                            params.add("userID", sharedPref.getString("userId",""));
                                            // The message is tied to the post slug captured on
                                            // the tap that opened this dialog.
                                            params.add("postSlug", postSlug);
                                            // The text is trimmed again when it is added.
                                            params.add("replyText", input.getText().toString().trim());
                                            // Platform value.
                                            params.add("platform",Constants.device);
                                            // New client per send.
                                            AsyncHttpClient client = new AsyncHttpClient();
                                            // Shared timeout.
                                            client.setTimeout(Constants.ConnectionTimeout);
                                            // Same header as every request in this adapter.
                                            client.addHeader("key", Constants.sitekey);
                                            // Posts to the private message endpoint.
                                            client.post(Constants.privateMessage, params, new AsyncHttpResponseHandler() {
                                                // Reads the reply after the dialog has already been
                                                // dismissed.
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                                    // JSON errors end in the same "not sent" toast.
                                                    try {
                                                        // Default charset decoding.
                                                        String responseString = new String(response);
                                                        // Parsed as a JSON object.
                                                        JSONObject jo = new JSONObject(responseString);
                                                        // The keyboard is hidden and "Message Sent" shown on a
                                                        // success reply. A failure shows "Message not sent".
                                                        if(jo.getString("type").equalsIgnoreCase("success")) {
                                                            // Fetches the input manager to hide the keyboard.
                                                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                            // Uses the input field's window token, even though
                                                            // the dialog is closed by now.
                                                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                                            // Long toast on success.
                                                            Toast.makeText(activity,"Message Sent, Check Inbox", Toast.LENGTH_LONG).show();

                                                        }else{
                                                            // Any other "type" counts as not sent.
                                                            Toast.makeText(activity,"Message not sent", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                    catch (JSONException e){
                                                        // Malformed replies also report not sent.
                                                        Toast.makeText(activity,"Message not sent", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                                // Network or HTTP errors.
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                                    // The toast comes first, so it shows even if reading
                                                    // the body fails.
                                                    Toast.makeText(activity,"Message not sent", Toast.LENGTH_LONG).show();
                                                    // new String on a null body throws; the catch below
                                                    // prints it.
                                                    try {
                                                        // The body is only read, nothing more.
                                                        String res = new String(errorResponse);
                                                    }
                                                    catch (Exception e1) {

                                                        // Only printed.
                                                        e1.printStackTrace();

                                                    }
                                                }
                                            });
                                        }catch (Exception e){
                                            // Errors while building or queuing the request are
                                            // only printed.
                                            e.printStackTrace();

                                        }
                                        // Dismissed as soon as the request is queued; the result
                                        // comes later as a toast.
                                        dialog.dismiss();
                                    }else{
                                        // Focus moves back to the field so the user can type.
                                        input.requestFocus();
                                        // Shows an inline error on the empty field.
                                        input.setError("No Message Entered");
                                    }
                                }
                            });

                        }

                    }
                });
            }
        }
        else {
            ((ViewHolder) holder).ll_userFeed_share.setVisibility(View.GONE);
        }
    }


    /**
     * Row count is the backing list's size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        // Changes to the caller's list only show after a notify call.
        return arrayList_keywordSearchBeans.size();
    }


/**
 * Holds every child view of the feed card, looked up once when the holder is created.
 */
public static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Tall image used by postMedia and ad cards.
     */
    ImageView iv_userFeed_portraitImage;
    /**
     * Text views for the header, body, event times, price and counts.
     */
    TextView tv_userFeed_dateAndTime, tv_userFeed_author_name, tv_user_feed_title,
            tv_userFeed_rawTitle, tv_userFeed_eDates, tv_no_of_userFeed_likes,
            tv_user_read_more,
            tv_userFeed_event_start_time, tv_userFeed_event_end_time, tv_userFeed_price,
            tv_userFeed_from, tv_no_of_userFeed_comments, tv_no_of_userFeed_shares, dash;
    /**
     * Containers whose visibility each feed type switches.
     */
    RelativeLayout rl_userFeed_image, rl_userFeed_header,
            rl_userFeed_event_booking, rl_userFeed_selling_details, rl_video_userFeed;
    /**
     * Round avatar of the author.
     */
    CircleImageView userFeed_user_dp;
    /**
     * Icons and images: the feed image, the menu icon, the like and liked pair, and the video
     * thumbnail.
     */
    ImageView iv_userFeed_clock, userFeed_image, iv_userFeed_menu,
            iv_userFeed_like, iv_userFeed_liked, iv_userFeed_comment, iv_userFeed_share,
            userFeed_play_icon, iv_video_userFeed_image;
    /**
     * Booking button; it is disabled on tap and enabled again on bind.
     */
    Button userFeed_booking_label;
    /**
     * The card root.
     */
    CardView cv_userFeed_item;
    /**
     * Action bar groups. Despite its prefix, rl_userFeed_action_bar is a LinearLayout.
     */
    LinearLayout ll_userFeed_like, ll_userFeed_comment, ll_userFeed_share, rl_userFeed_action_bar;

    /**
     * The casts rely on the view types declared in userfeeditem.
     */
    public ViewHolder(View view) {
        // Passes the row view up to RecyclerView.ViewHolder.
        super(view);
        // Card root.
        cv_userFeed_item = (CardView) view.findViewById(R.id.cv_userFeed_item);
        // Portrait image.
        iv_userFeed_portraitImage = (ImageView) view.findViewById(R.id.iv_userFeed_portraitImage);
        // Author or organiser name.
        tv_userFeed_author_name = (TextView) view.findViewById(R.id.tv_userFeed_author_name);
        // Title, shown for some URL types.
        tv_user_feed_title = (TextView) view.findViewById(R.id.tv_user_feed_title);
        // Time-ago text.
        tv_userFeed_dateAndTime = (TextView) view.findViewById(R.id.tv_userFeed_dateAndTime);
        // Body text with hashtag and link spans.
        tv_userFeed_rawTitle = (TextView) view.findViewById(R.id.tv_userFeed_rawTitle);
        // Event dates.
        tv_userFeed_eDates = (TextView) view.findViewById(R.id.tv_userFeed_eDates);
        // Read-more link.
        tv_user_read_more = (TextView) view.findViewById(R.id.tv_user_read_more);
        // Like count.
        tv_no_of_userFeed_likes = (TextView) view.findViewById(R.id.tv_no_of_userFeed_likes);
        // Comment count.
        tv_no_of_userFeed_comments = (TextView) view.findViewById(R.id.tv_no_of_userFeed_comments);
        // Text of the message button.
        tv_no_of_userFeed_shares = (TextView) view.findViewById(R.id.tv_no_of_userFeed_shares);
        // Event start time.
        tv_userFeed_event_start_time = (TextView) view.findViewById(R.id.tv_userFeed_event_start_time);
        // Event end time.
        tv_userFeed_event_end_time = (TextView) view.findViewById(R.id.tv_userFeed_event_end_time);
        // Separator between the times.
        dash = (TextView) view.findViewById(R.id.dash);
        // Text before the times.
        tv_userFeed_from = (TextView) view.findViewById(R.id.tv_userFeed_from);
        // Ad price.
        tv_userFeed_price = (TextView) view.findViewById(R.id.tv_userFeed_price);
        // Comment icon.
        iv_userFeed_comment = (ImageView) view.findViewById(R.id.iv_userFeed_comment);
        // Filled like icon; tapping it unlikes.
        iv_userFeed_liked = (ImageView) view.findViewById(R.id.iv_userFeed_liked);
        // Share icon.
        iv_userFeed_share = (ImageView) view.findViewById(R.id.iv_userFeed_share);
        // Header container.
        rl_userFeed_header = (RelativeLayout) view.findViewById(R.id.rl_userFeed_header);
        // Action bar row.
        rl_userFeed_action_bar = (LinearLayout) view.findViewById(R.id.rl_userFeed_action_bar);
        // Image area.
        rl_userFeed_image = (RelativeLayout) view.findViewById(R.id.rl_userFeed_image);
        // Selling details area.
        rl_userFeed_selling_details = (RelativeLayout) view.findViewById(R.id.rl_userFeed_selling_details);
        // Event booking strip.
        rl_userFeed_event_booking = (RelativeLayout) view.findViewById(R.id.rl_userFeed_event_booking);
        // Video area.
        rl_video_userFeed = (RelativeLayout) view.findViewById(R.id.rl_video_userFeed);
        // Author avatar.
        userFeed_user_dp = (CircleImageView) view.findViewById(R.id.userFeed_user_dp);
        // Clock icon.
        iv_userFeed_clock = (ImageView) view.findViewById(R.id.iv_userFeed_clock);
        // Play icon.
        userFeed_play_icon = (ImageView) view.findViewById(R.id.userFeed_play_icon);
        // Menu icon.
        iv_userFeed_menu = (ImageView) view.findViewById(R.id.iv_userFeed_menu);
        // Empty like icon; tapping it likes.
        iv_userFeed_like = (ImageView) view.findViewById(R.id.iv_userFeed_like);
        // Video thumbnail.
        iv_video_userFeed_image = (ImageView) view.findViewById(R.id.iv_video_userFeed_image);
        // Booking button.
        userFeed_booking_label = (Button) view.findViewById(R.id.userFeed_booking_label);
        // Feed image.
        userFeed_image = (ImageView) view.findViewById(R.id.userFeed_image);
        // Like group.
        ll_userFeed_like = (LinearLayout) view.findViewById(R.id.ll_userFeed_like);
        // Comment group; tapping it opens the item.
        ll_userFeed_comment = (LinearLayout) view.findViewById(R.id.ll_userFeed_comment);
        // Message group.
        ll_userFeed_share = (LinearLayout) view.findViewById(R.id.ll_userFeed_share);
    }
}

    /**
     * Keeps a like or unlike the server confirmed on the post it was sent for: the bean takes the
     * new count and flag, so a rebind shows them, and when the tapped row has meanwhile been bound
     * to another post the rows are redrawn from their beans.
     */
    private void keepLike(RecyclerView.ViewHolder holder, KeywordSearchBeans post, String likeCount, String likedYet) {
        // The bean is updated first, so a later bind of the post shows the server's count and
        // flag.
        post.setLikeCount(likeCount);
        // "1" marks the post as liked and "0" as not liked.
        post.setLikedyet(likedYet);
        // Example: a like is tapped on row 4 and the holder is rebound to row 9 before the reply
        // arrives. Position 9 differs from indexOf 4, so all rows are redrawn from their beans. A
        // bean no longer in the list gives indexOf -1, which also triggers the redraw.
        if (holder.getAdapterPosition() != arrayList_keywordSearchBeans.indexOf(post)) {
            // Redraws every visible row from its bean.
            notifyDataSetChanged();
        }
    }

    /**
     * Turns a 24-hour "HH:mm:ss" time into 12-hour "hh:mm a". For example "14:30:00" becomes
     * "02:30 PM" and "09:05:00" becomes "09:05 AM".
     */
    private String convertEventTime(String eTime) {
        // Locale.US fixes the parsing rules regardless of the device language.
        SimpleDateFormat curFormater = new SimpleDateFormat("HH:mm:ss",
                java.util.Locale.US);
        // Locale.US makes the AM and PM markers English.
        SimpleDateFormat postFormater = new SimpleDateFormat("hh:mm a",
                java.util.Locale.US);

        // Stays null when parsing fails.
        Date dateObj = null;
        // A value such as "null" fails to parse.
        try {
            // A parse failure is only printed, and a null dateObj gives an empty string.
            dateObj = curFormater.parse(eTime);
        } catch (ParseException e) {
            // The failure is only printed.
            e.printStackTrace();
        }

        // Empty when parsing failed, otherwise the 12-hour form.
        String newDateStr = dateObj == null ? "" : postFormater.format(dateObj);
        // The event card shows this text directly.
        return newDateStr;
    }

    /**
     * Replaces every non-overlapping match of pattern with replace, scanning from left to right.
     * Example: "a--b--c" with "--" and "+": e=1 gives "a+", s=3 and e=4 give "b+", then e=-1 and
     * "c" is added, giving "a+b+c". An empty pattern never moves s forward, so the loop would not
     * end; callers must pass a non-empty pattern.
     */
    private String replace(String str, String pattern, String replace) {
        // s is the start of the text not copied yet.
        int s = 0;
        // e is the next match, or -1 when there are no more.
        int e = str.indexOf(pattern);
        // The result is built up here.
        StringBuilder result = new StringBuilder();
        // The loop ends once indexOf finds no further match.
        while (e != -1) {
            // Copies the text before the match.
            result.append(str.substring(s, e));
            // Adds the replacement.
            result.append(replace);
            // Skips past the match, so matches never overlap.
            s = e + pattern.length();
            // Searches again from the new start.
            e = str.indexOf(pattern, s);
        }
        // Copies the rest; a string with no match comes back whole.
        result.append(str.substring(s, str.length()));
        // The finished string.
        return result.toString();
    }

    /**
     * Builds and shows the options menu for the row whose values the menu icon tap copied into the
     * fields. Visible items depend on feedType and isPostOwner.
     */
    public void showPopup(View v) {
        // Anchored to the tapped icon view.
        IconizedMenu popup = new IconizedMenu(activity.getWindow().getContext(), v);
        // The menu object gets its items from the inflated resource.
        Menu menu = popup.getMenu();
        // All four actions come from feed_options_menu, and the checks below hide some of them.
        popup.getMenuInflater().inflate(R.menu.feed_options_menu, menu);
        // Taps come back to onMenuItemClick on this adapter.
        popup.setOnMenuItemClickListener(this);
        // User posts (post, postMedia, ad): the owner ("1") gets edit, delete and share, others
        // ("0") get report and share. Any other owner value keeps the menu resource's defaults.
        if (feedType.equalsIgnoreCase("post") || feedType.equalsIgnoreCase("postMedia") || feedType.equalsIgnoreCase("ad")) {
            // Owner view.
            if (isPostOwner.equalsIgnoreCase("1")) {
                // The report item is hidden for the owner.
                popup.getMenu().findItem(R.id.action_report).setVisible(false);
                // Edit is shown for the owner.
                popup.getMenu().findItem(R.id.action_edit).setVisible(true);
                // Delete is shown for the owner.
                popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                // Share is shown for the owner.
                popup.getMenu().findItem(R.id.action_share).setVisible(true);
            } else if (isPostOwner.equalsIgnoreCase("0")) {
                // Non-owner view: report is shown.
                popup.getMenu().findItem(R.id.action_report).setVisible(true);
                // Edit is hidden for non-owners.
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                // Delete is hidden for non-owners.
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                // Share is shown for non-owners.
                popup.getMenu().findItem(R.id.action_share).setVisible(true);
            }
        } else if (feedType.equalsIgnoreCase("event") || (feedType.equalsIgnoreCase("listing") ||
                (feedType.equalsIgnoreCase("blog")))) {
            // Events, listings and blogs only offer share.
            popup.getMenu().findItem(R.id.action_share).setVisible(true);
            // No report for these types.
            popup.getMenu().findItem(R.id.action_report).setVisible(false);
            // No edit for these types.
            popup.getMenu().findItem(R.id.action_edit).setVisible(false);
            // No delete for these types.
            popup.getMenu().findItem(R.id.action_delete).setVisible(false);
        }
        // Shows the popup by the anchor view.
        popup.show();
    }

    /**
     * Handles the menu items using the values copied at menu-open time. Returning true marks the
     * tap as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Dispatches on the tapped item's id.
        switch (item.getItemId()) {
            // Edit: post and postMedia open EditPostActivity, ad opens EditSellPostActivity. Other
            // types start nothing but still return true.
            case R.id.action_edit:
                // Plain posts use the general edit screen.
                if (editFeedType.equalsIgnoreCase("post")) {
                    // EditPostActivity receives the slug.
                    Intent i_editPost = new Intent(activity, EditPostActivity.class);
                    // Slug copied when the menu opened.
                    i_editPost.putExtra("postSlug", editPostSlug);
                    // Opens the edit screen.
                    activity.startActivity(i_editPost);
                } else if (editFeedType.equalsIgnoreCase("postMedia")) {
                    // postMedia uses the same edit screen.
                    Intent i_editPost = new Intent(activity, EditPostActivity.class);
                    // Slug copied when the menu opened.
                    i_editPost.putExtra("postSlug", editPostSlug);
                    // Opens the edit screen.
                    activity.startActivity(i_editPost);
                } else if (editFeedType.equalsIgnoreCase("ad")) {
                    // Ads use the selling post editor.
                    Intent i_editPost = new Intent(activity, EditSellPostActivity.class);
                    // Slug copied when the menu opened.
                    i_editPost.putExtra("postSlug", editPostSlug);
                    // Opens the ad edit screen.
                    activity.startActivity(i_editPost);
                }

                // Handled, whatever the type.
                return true;
            // Delete: POSTs to DeleteFeedPost with the slug appended as a path segment. On success
            // it shows the server's message and reloads the search.
            case R.id.action_delete:
                // Errors while building the request are printed.
                try {
                    // The body carries only the user and the platform; the slug goes in the URL.
                    RequestParams rp = new RequestParams();
                    // userID from preferences.
                    rp.add("userID", sharedPref.getString("userId",  ""));
                    // Platform value.
                    rp.add("platform",Constants.device);
                    // New client per request.
                    AsyncHttpClient client = new AsyncHttpClient();
                    // Shared timeout.
                    client.setTimeout(Constants.ConnectionTimeout);
                    // Same header as every request in this adapter.
                    client.addHeader("key", Constants.sitekey);
                    // The URL is the endpoint, then "/", then the slug.
                    client.post(Constants.DeleteFeedPost + "/" + editPostSlug, rp, new AsyncHttpResponseHandler() {
                        // Acts only on a "type" of "success".
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // JSON errors are ignored; the list is then not reloaded.
                            try {
                                // Default charset decoding.
                                String responseString = new String(response);
                                // Parsed as a JSON object.
                                JSONObject jo = new JSONObject(responseString);
                                // Other "type" values do nothing.
                                if (jo.getString("type").equalsIgnoreCase("success")) {
                                    // Shows the server's own "msg" text.
                                    Toast.makeText(activity, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                                    // The flag set by a hashtag tap chooses which search to run
                                    // again.
                                    if (Constants.hashTagSearch) {
                                        // Reloads only when the host is the search screen.
                                        if (activity instanceof GlobalKeywordSearchActivity) {
                                            ((GlobalKeywordSearchActivity) activity).GetHashTagSearchResults();
                                        }
                                    } else {
                                        // Keyword search reload, again only for that host.
                                        if (activity instanceof GlobalKeywordSearchActivity) {
                                            ((GlobalKeywordSearchActivity) activity).GetKeywordSearchResults();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        // Failures show nothing.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            // new String on a null body throws and is caught below.
                            try {
                                // The body is only read.
                                String res = new String(errorResponse);
                            } catch (Exception e1) {
                                // Only printed.
                                e1.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only printed.
                    e.printStackTrace();
                }
                // Handled even if the request failed.
                return true;
            // Report: opens a dialog for a reason, then POSTs it to ReportAbusePost with the slug
            // appended.
            case R.id.action_report:
                // The dialog uses the host activity as its context.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The activity's inflater builds the dialog body.
                LayoutInflater inflater = activity.getLayoutInflater();
                // Inflated with a null parent.
                View dialoglayout = inflater.inflate(R.layout.report_abuse_dialog, null);
                // The dialog shows the reason field.
                builder.setView(dialoglayout);
                // Final so the button and response handlers can read it.
                final EditText input = (EditText) dialoglayout.findViewById(R.id.et_write_a_reason);
                // Same font as the cards.
                input.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // Fixed dialog title.
                builder.setTitle("Sorry you didn't like what you see");
                // Placeholder, so the positive button exists for getButton; it is replaced after
                // show.
                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Cancel hides the keyboard and closes the dialog.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fetches the input manager.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard opened for the reason field.
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        // Closes the dialog.
                        dialog.cancel();
                    }
                });
                // Built from the builder.
                final AlertDialog dialog = builder.create();
                // Shown before getButton, because the buttons only exist after show.
                dialog.show();
                // The positive button is overridden so the dialog stays open when no reason is entered
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The replacement listener decides when the dialog closes.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A reason of only spaces counts as empty.
                        if (!input.getText().toString().trim().isEmpty()) {
                            // Errors while building the request are printed.
                            try{
                                // The body carries the user, the trimmed reason and the platform.
                                RequestParams params = new RequestParams();
                                // userID from preferences.
                                params.add("userID", sharedPref.getString("userId","" ));
                                // Trimmed reason text.
                                params.add("reason", input.getText().toString().trim());
                                // Platform value.
                                params.add("platform",Constants.device);
                                // New client per report.
                                AsyncHttpClient client = new AsyncHttpClient();
                                // Shared timeout.
                                client.setTimeout(Constants.ConnectionTimeout);
                                // Same header as every request in this adapter.
                                client.addHeader("key", Constants.sitekey);
                                // The slug goes in the URL path after a "/".
                                client.post(Constants.ReportAbusePost + "/" + editPostSlug, params, new AsyncHttpResponseHandler() {
                                    // Handles the reply after the dialog has already been
                                    // dismissed.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                        // JSON errors are ignored, with no toast.
                                        try {
                                            // Default charset decoding.
                                            String responseString = new String(response);
                                            // Parsed as a JSON object.
                                            JSONObject jo = new JSONObject(responseString);
                                            // Only success hides the keyboard and shows the
                                            // message.
                                            if(jo.getString("type").equalsIgnoreCase("success")) {
                                                // Fetches the input manager.
                                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                // The keyboard is hidden through the dialog's input.
                                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                                // Shows the server's "msg".
                                                Toast.makeText(activity, jo.getString("msg"), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                        catch (JSONException e){

                                        }
                                    }
                                    // Failures show nothing.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        // A null body throws and is caught below.
                                        try {
                                            // The body is only read.
                                            String res = new String(errorResponse);
                                        }
                                        catch (Exception e1) {

                                            // Only printed.
                                            e1.printStackTrace();

                                        }
                                    }
                                });
                            }catch (Exception e){
                                // Only printed.
                                e.printStackTrace();

                            }
                            // Closed as soon as the request is queued.
                            dialog.dismiss();
                        }else{
                            // Focus returns to the field.
                            input.requestFocus();
                            // Inline error on the empty field.
                            input.setError("No Reason entered");
                        }
                    }
                });
                // Handled.
                return true;
            // Share: builds a share sheet whose URL is the base URL followed by the row's
            // microsite path.
            case R.id.action_share:
                // Uses the host activity as the context for the share sheet.
                Shareable allChannelsShare = new Shareable.Builder(activity)
                        .message("Kid Engage")
                        .url(Constants.BaseURL + micrositeURL)
                        .socialChannel(0)
                        .build();
                // Opens the share sheet.
                allChannelsShare.share();
                // Handled.
                return true;
            // Unknown item ids return false, so the menu can pass the tap on to other handlers.
            default:
                // Not handled here.
                return false;
        }
    }
}

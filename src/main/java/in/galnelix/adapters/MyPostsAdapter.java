/*
 * Binds a user's feed entries into a RecyclerView, with one card for each MyFeedBeans entry and a
 * progress row wherever the list holds null. A scroll listener set up in the constructor calls the
 * OnLoadMoreListener once the last row comes near view, then stays quiet until setLoaded is
 * called. onBindViewHolder chooses which card sections to show from the entry's feed type and
 * wires taps that open detail screens or post like and unlike requests; keepLike writes the
 * server-confirmed results back into the beans. The card's menu button copies the tapped entry's
 * slug, type, owner flag and microsite URL into fields, and showPopup and onMenuItemClick then
 * read those fields to report, edit, delete or share that post.
 */
package in.galnelix.adapters;

import android.app.Activity;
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
import android.widget.ProgressBar;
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
import in.galnelix.MyPostsActivity;
import in.galnelix.PatternEditableBuilder;
import in.galnelix.PostMediaActivity;
import in.galnelix.R;
import in.galnelix.beans.MyFeedBeans;
import in.galnelix.utils.Constants;
import in.galnelix.utils.FontManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the listener for its own IconizedMenu popups, so menu choices land in
 * onMenuItemClick on this same object and can read the per-tap fields set just before the popup
 * was shown.
 */
public class MyPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IconizedMenu.OnMenuItemClickListener {

    /**
     * View type codes returned by getItemViewType: a real bean gets VIEW_ITEM and a null
     * placeholder gets VIEW_LOADING, and onCreateViewHolder inflates a different layout for each.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 0;
    Activity activity;
    private int width;
    private int height;
    /**
     * Opened from the activity in the constructor; every like, unlike, report and delete request
     * reads the userId entry from it and sends an empty string when none is stored.
     */
    SharedPreferences sharedPref = null;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment the scroll listener fires a load until the owner calls setLoaded; while
     * true, further scrolling near the end triggers nothing.
     */
    private boolean loading;
    /**
     * How many rows short of the end the last visible row may be before a load is triggered; with
     * 1, the trigger fires when the last visible index plus one reaches the item count.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The list is shared by reference with the caller: item count, bean lookups by adapter
     * position and keepLike all read it, and it is also published through Constants before detail
     * screens open.
     */
    private ArrayList<MyFeedBeans> arrayList_myFeedBeans;
    /**
     * These four strings hold the state of the most recent menu-button tap. The click handler
     * fills them before showPopup runs, and the popup and onMenuItemClick read them, so they
     * always describe the last card whose menu was opened.
     */
    private String editFeedType = "";
    private String isPostOwner = "";
    private String editPostSlug = "";
    private String feedType = "";
    private String hasOnlyURL = "";
    private String micrositeURL = "";
    private RecyclerView rv_userFeed;
    /**
     * Scratch reference reused across the whole adapter: onBindViewHolder sets it for the row
     * being bound, and every click handler reassigns it to the bean at the tapped row's current
     * position before reading from it.
     */
    private MyFeedBeans myFeedBeans;
    /**
     * Owned by the host screen; rows at positions above 5 show it during binding and its click
     * scrolls back to the top and hides it again.
     */
    private FloatingActionButton fb_move_to_top;

    /**
     * Needs an activity able to open SharedPreferences and a RecyclerView whose layout manager is
     * already set, because the layout manager is inspected here to decide whether endless loading
     * is wired.
     */
    public MyPostsAdapter(Activity activity, ArrayList<MyFeedBeans> arrayList_myFeedBeans, RecyclerView rv_userFeed, FloatingActionButton fb_move_to_top, int width) {
        this.activity = activity;
        this.arrayList_myFeedBeans = arrayList_myFeedBeans;
        sharedPref = this.activity.getSharedPreferences("GalneLixPref", activity.MODE_PRIVATE);
        this.fb_move_to_top = fb_move_to_top;
        this.rv_userFeed = rv_userFeed;
        this.width = width;

        // Only a LinearLayoutManager gets the load-more listener. With any other manager
        // linearLayoutManager stays null, no loads are triggered, and the move-to-top click, which
        // uses this manager, cannot scroll.
        if (this.rv_userFeed.getLayoutManager() instanceof LinearLayoutManager) {

            linearLayoutManager = (LinearLayoutManager) this.rv_userFeed
                    .getLayoutManager();

            this.rv_userFeed
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Both values are refreshed on every scroll callback and include null
                            // placeholder rows, because the manager counts what the adapter
                            // reports.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example with 10 items and visibleThreshold 1: when the last visible
                            // index is 9, 10 <= 10 holds and a load fires; at index 8, 10 <= 9
                            // fails and nothing happens.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so scrolling to the end
                                // without a listener blocks later triggers until setLoaded is
                                // called.
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * A null entry in the list stands for the loading row. The owner appends null to show a
     * spinner and removes it when data arrives.
     */
    @Override
    public int getItemViewType(int position) {
        return arrayList_myFeedBeans.get(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    /**
     * Item cards use the userfeeditem layout and every other view type gets the progressbaritem
     * layout, so any code other than VIEW_ITEM produces a spinner row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userfeeditem, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbaritem, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Progress rows are not bound at all. For item rows the method first sets fields shared by all
     * types, then sets the type-specific section visibility and tap handlers. Handlers look up the
     * bean again by holder.getAdapterPosition() when tapped, so they act on whatever post the row
     * shows at that moment.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {

            // Reads by the holder's current adapter position rather than the position argument,
            // and stores the bean in the shared field that the rest of this bind reads.
            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());


            // Visibility follows the row most recently bound. Binding row 6 or later shows the
            // button, and binding rows 0 to 5 hides it, for example when scrolling back up.
            if (holder.getAdapterPosition() > 5) {
                fb_move_to_top.setVisibility(View.VISIBLE);
                fb_move_to_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolls to index 0 through the layout manager. The button is hidden
                        // right away rather than waiting for rows 0 to 5 to rebind.
                        linearLayoutManager.setSmoothScrollbarEnabled(true);
                        linearLayoutManager.smoothScrollToPosition(rv_userFeed, null, 0);
                        fb_move_to_top.setVisibility(View.GONE);
                    }
                });
            } else {
                fb_move_to_top.setVisibility(View.GONE);
            }


            final String imageURL = myFeedBeans.getImage();
            String UserImageURL = myFeedBeans.getAuthorPic();
            final ViewHolder myHolder = ((ViewHolder) holder);

            int verticalPosition = myHolder.cv_userFeed_item.getVerticalScrollbarPosition();
            if (UserImageURL.contains("http")) {
                String originalURl = "https" + UserImageURL.substring(UserImageURL.indexOf(":"));
                new LoadRawProfilePicasso(activity, myHolder.userFeed_user_dp, originalURl);
            } else if (UserImageURL.isEmpty() || UserImageURL.contains("null")) {
                myHolder.userFeed_user_dp.setImageResource(R.drawable.profile_img);
            }
            // The share block in the action bar is hidden on every item bind; sharing is offered
            // only through the popup menu.
            myHolder.ll_userFeed_share.setVisibility(View.GONE);

            myHolder.tv_userFeed_author_name.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            myHolder.tv_userFeed_dateAndTime.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            myHolder.tv_userFeed_author_name.setText(myFeedBeans.getAuthorName());
            myHolder.tv_userFeed_dateAndTime.setText(myFeedBeans.getTimeAgo());
            myHolder.iv_userFeed_menu.setVisibility(View.VISIBLE);
            // Re-enabled on each bind because a booking tap disables the button, and recycled
            // holders would otherwise carry a disabled button into another post.
            myHolder.userFeed_booking_label.setEnabled(true);

            // Loads the tapped row's current bean into the menu fields before showPopup, because
            // showPopup and the later onMenuItemClick take their post details from those fields,
            // not from the view.
            myHolder.iv_userFeed_menu.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                 // Publishes this adapter's list through a static
                                                                 // field before any navigation, the same step each
                                                                 // detail-opening handler below takes.
                                                                 Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                 editFeedType = myFeedBeans.getFeedType();
                                                                 isPostOwner = myFeedBeans.getIsPostOwner();
                                                                 editPostSlug = myFeedBeans.getPostSlug();
                                                                 feedType = myFeedBeans.getFeedType();
                                                                 micrositeURL = myFeedBeans.getMicrositeURL();
                                                                 showPopup(v);
                                                             }
                                                         }

            );

            Pattern patternTags;
            Pattern patternLinks;
            // Matches a hash sign followed by letters, digits, underscores or hyphens, for example
            // "#summer_fun" in "Join #summer_fun today"; the match stops at the first other
            // character.
            String patternString1 = "#([A-Za-z0-9_-]+)";
            patternTags = Pattern.compile(patternString1);
            String patternString = "(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?";
            patternLinks = Pattern.compile(patternString);

            // The separate title line is hidden when the URL type is empty, the literal "null" or
            // "image", and shown with the bean's title for any other URL type.
            if (myFeedBeans.getUrlType().isEmpty() || myFeedBeans.getUrlType().equalsIgnoreCase("null") || myFeedBeans.getUrlType().equalsIgnoreCase("image")) {
                myHolder.tv_user_feed_title.setVisibility(View.GONE);
            } else {
                myHolder.tv_user_feed_title.setVisibility(View.VISIBLE);
                myHolder.tv_user_feed_title.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                myHolder.tv_user_feed_title.setText(myFeedBeans.getTitle());
            }

            myHolder.tv_userFeed_rawTitle.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            // Carriage returns are dropped and newlines become spaces, so "line one\r\nline two"
            // shows as "line one line two" on one flowing paragraph.
            myHolder.tv_userFeed_rawTitle.setText(myFeedBeans.getRawTitle().replace("\r", "").replace("\n", " "));
            // Posted so the check runs after the TextView has been laid out; before layout
            // getLineCount returns 0 and the read-more link would always be hidden.
            myHolder.tv_userFeed_rawTitle.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = ((ViewHolder) holder).tv_userFeed_rawTitle.getLineCount();
                    // Titles that wrap to one or two lines hide the link; three or more lines show
                    // it and route to the post media screen for the row's current bean.
                    if (lineCount < 3) {
                        ((ViewHolder) holder).tv_user_read_more.setVisibility(View.GONE);
                    } else {
                        ((ViewHolder) holder).tv_user_read_more.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).tv_user_read_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                // Flags the feed for reload and, with the position extra, lets the
                                // opened screen relate back to this row.
                                Constants.myFeedReload = true;
                                Intent intent = new Intent(activity, PostMediaActivity.class);
                                intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                                intent.putExtra("postType", myFeedBeans.getFeedType());
                                // The position is read at tap time, so it reflects any inserts or
                                // removals made since the row was bound.
                                intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                activity.startActivity(intent);
                            }
                        });


                    }
                }
            });
            /**
             * below code is used for #Hashtag and url action
             */

            new PatternEditableBuilder().
                    addPattern(patternTags, activity.getResources().getColor(R.color.colorAccent),
                            new PatternEditableBuilder.SpannableClickedListener() {
                                @Override
                                public void onSpanClicked(String text) {
                                    // Sets a static flag before opening the search screen, with
                                    // the tapped tag text passed as the hashTag extra.
                                    Constants.hashTagSearch = true;
                                    Intent intent = new Intent(activity, GlobalKeywordSearchActivity.class);
                                    intent.putExtra("hashTag", text);
                                    activity.startActivity(intent);
                                }
                            }).into(myHolder.tv_userFeed_rawTitle);

            // A second builder pass over the same TextView adds clickable spans for the link
            // pattern, coloured with the same accent colour as hashtags.
            new PatternEditableBuilder().
                    addPattern(patternLinks, activity.getResources().getColor(R.color.colorAccent),
                            new PatternEditableBuilder.SpannableClickedListener() {
                                @Override
                                public void onSpanClicked(String text) {
                                    // The tapped URL text is not passed on. The screen opened is
                                    // chosen by the row's post slug and type, so any link in the
                                    // text leads to the blog view for this post.
                                    myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                    Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                    Constants.myFeedReload = true;
                                    Intent intent = new Intent(activity, BlogViewActivity.class);
                                    intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                                    intent.putExtra("postType", myFeedBeans.getFeedType());
                                    intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                    activity.startActivity(intent);
                                }
                            }).into(myHolder.tv_userFeed_rawTitle);


            // Tapping the body text opens event details, listing details or the blog view
            // according to the feed type. Other types such as post, postMedia and ad do nothing
            // here and are reached through the read-more link or the image.
            myHolder.tv_userFeed_rawTitle.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                     Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                     Constants.myFeedReload = true;
                                                                     if (myFeedBeans.getFeedType().equalsIgnoreCase("event")) {

                                                                         Intent intent = new Intent(activity, EventDetailsActivity.class);
                                                                         intent.putExtra("eventID", myFeedBeans.getFeedFK());
                                                                         intent.putExtra("type", "events");
                                                                         intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                         activity.startActivity(intent);

                                                                     } else if (myFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                                                         Intent intent = new Intent(activity, ListingDetailsActivity.class);
                                                                         intent.putExtra("listingID", myFeedBeans.getFeedFK());
                                                                         intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                         activity.startActivity(intent);
                                                                     } else if (myFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                                                                         Intent intent = new Intent(activity, BlogViewActivity.class);
                                                                         intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                                                                         intent.putExtra("postType", myFeedBeans.getFeedType());
                                                                         intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                         activity.startActivity(intent);
                                                                     }
                                                                 }
                                                             }

            );

            // Event cards show the booking strip and the landscape image frame and hide the video,
            // price and portrait sections. Each feed type branch below sets all of these sections
            // for its own layout.
            if (myFeedBeans.getFeedType().equalsIgnoreCase("event")) {


                myHolder.rl_userFeed_event_booking.setVisibility(View.VISIBLE);
                myHolder.rl_userFeed_image.setVisibility(View.VISIBLE);
                myHolder.rl_video_userFeed.setVisibility(View.GONE);
                myHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                myHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                myHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);


                // The image is hidden for the literal "null" or an empty URL. Any other value is
                // loaded scaled to the width passed in, through LoadHeightRestrictedImage.
                if (imageURL.equalsIgnoreCase("null")) {
                    myHolder.userFeed_image.setVisibility(View.GONE);
                } else if (imageURL.isEmpty()) {
                    myHolder.userFeed_image.setVisibility(View.GONE);
                } else if (!imageURL.equalsIgnoreCase("null")) {
                    myHolder.userFeed_image.setVisibility(View.VISIBLE);
                    new LoadHeightRestrictedImage(activity, width, myHolder.userFeed_image, imageURL);
                }

                /**
                 * Event dates,start,end timings label
                 */
                myHolder.tv_userFeed_eDates.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // Event date text comes straight from the bean, while the start and end times
                // below are reformatted by convertEventTime.
                myHolder.tv_userFeed_eDates.setText(myFeedBeans.getEdates());

                myHolder.dash.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                myHolder.tv_userFeed_from.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                myHolder.tv_userFeed_event_start_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                myHolder.tv_userFeed_event_end_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                /**
                 * convert to selected formatted time
                 */
                myHolder.tv_userFeed_event_start_time.setText(convertEventTime(myFeedBeans.getStartTime()));
                // For example, an end time of "18:45:00" shows as "06:45 PM"; a value that does
                // not parse as HH:mm:ss is shown as given.
                myHolder.tv_userFeed_event_end_time.setText(convertEventTime(myFeedBeans.getEndTime()));

                // A ticket count of "0" hides the booking button, and any other value, including
                // empty, shows it with the bean's booking label.
                if (myFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                    myHolder.userFeed_booking_label.setVisibility(View.GONE);
                } else if (!myFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {

                    myHolder.userFeed_booking_label.setVisibility(View.VISIBLE);
                    myHolder.userFeed_booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                    myHolder.userFeed_booking_label.setText(myFeedBeans.getBookingLabel());

                    // The button disables itself on the first tap so that repeated taps do nothing
                    // until a later bind re-enables it, then opens ticket purchase for the row's
                    // current event.
                    myHolder.userFeed_booking_label.setOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {
                                                                               ((ViewHolder) holder).userFeed_booking_label.setEnabled(false);
                                                                               myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                               Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                               Constants.myFeedReload = true;
                                                                               if (myFeedBeans.getFeedType().equalsIgnoreCase("event")) {

                                                                                   // The purchase screen receives the event's key,
                                                                                   // image, title and permalink as extras; no feed
                                                                                   // position is sent, unlike the detail screens.
                                                                                   Intent intent = new Intent(activity, BuyTicketsActivity.class);
                                                                                   intent.putExtra("eventID", myFeedBeans.getFeedFK());
                                                                                   intent.putExtra("eventImage", myFeedBeans.getImage());
                                                                                   intent.putExtra("eventName", myFeedBeans.getTitle());
                                                                                   intent.putExtra("eventSlug", myFeedBeans.getPermLink());
                                                                                   activity.startActivity(intent);
                                                                               }
                                                                           }
                                                                       }

                    );
                }

                // Tapping the event image opens the same event details screen as tapping the body
                // text.
                myHolder.userFeed_image.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                   Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                   Constants.myFeedReload = true;
                                                                   if (myFeedBeans.getFeedType().equalsIgnoreCase("event")) {

                                                                       Intent intent = new Intent(activity, EventDetailsActivity.class);
                                                                       intent.putExtra("eventID", myFeedBeans.getFeedFK());
                                                                       intent.putExtra("type", "events");
                                                                       intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                       activity.startActivity(intent);
                                                                   }
                                                               }
                                                           }

                );

                myHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // A count of "0" or the literal "null" shows the placeholder string resource
                // instead of a number; any other value is shown as it is.
                if (myFeedBeans.getLikeCount().equalsIgnoreCase("0") || myFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    myHolder.tv_no_of_userFeed_likes.setText(myFeedBeans.getLikeCount());
                }

                // The like and liked icons swap according to the flag: "0" shows the like icon,
                // "1" shows the liked icon, and other values leave both as they were.
                if (myFeedBeans.getLikedyet().equalsIgnoreCase("0")) {

                    myHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    myHolder.iv_userFeed_liked.setVisibility(View.GONE);

                } else if (myFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    myHolder.iv_userFeed_like.setVisibility(View.GONE);
                    myHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                myHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // Comment count uses the same rule as likes: "0" or the literal "null" shows the
                // placeholder string, and any other text is shown unchanged.
                if (myFeedBeans.getCommentsCount().equalsIgnoreCase("0") || myFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    myHolder.tv_no_of_userFeed_comments.setText(myFeedBeans.getCommentsCount());
                }


                // Tapping the filled liked icon sends an unlike for the event. The icons and count
                // change only after the server confirms, so a failed request leaves the card as it
                // was.
                myHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Resolves the bean at tap time. The holder may have been rebound
                            // since this listener was attached, so the bean from bind time could
                            // describe another post.
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            // Captured in a final local so the asynchronous callback updates the
                            // post that was tapped, even if the shared field has moved on by the
                            // time the response arrives.
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                                RequestParams params = new RequestParams();
                                params.add("eventID", myFeedBeans.getFeedFK());
                                // The stored user id identifies who is unliking; if none is
                                // stored, an empty value is sent.
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                // Each tap builds its own client with the shared timeout and the
                                // site key header; nothing is reused between requests.
                                client.addHeader("key", Constants.sitekey);

                                // Event likes use their own endpoints and send the event's key as
                                // eventID, while post-like types use the shared feed endpoints
                                // keyed by slug.
                                client.post(Constants.PostEventUnLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            // The response bytes become a String with the platform
                                            // default charset and are then parsed as one JSON
                                            // object; malformed JSON is caught and ignored,
                                            // leaving the card unchanged.
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            // Event endpoints report success in "msg" and the new
                                            // total in "data", while the feed endpoints use "type"
                                            // and "totalLikes". The holder's views are updated at
                                            // once, and keepLike then stores the same values in
                                            // the bean.
                                            if (jsonObject.getString("msg").equalsIgnoreCase("success") && jsonObject.has("data")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                // Passes "0" as the new liked flag so that a later
                                                // rebind of this post shows the like icon again.
                                                keepLike(holder, likedPost, jsonObject.getString("data"), "0");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                // Mirror of the unlike handler: it posts to the event like endpoint and, on
                // confirmed success, swaps to the liked icon and stores flag "1".
                myHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                                RequestParams params = new RequestParams();
                                params.add("eventID", myFeedBeans.getFeedFK());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                // Uses the same parameters as the unlike request for events; only
                                // the endpoint differs.
                                client.post(Constants.PostEventLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            if (jsonObject.getString("msg").equalsIgnoreCase("success") && jsonObject.has("data")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // Stores the server's new total and flag "1" in the
                                                // tapped bean so the liked state survives recycling.
                                                keepLike(holder, likedPost, jsonObject.getString("data"), "1");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }


            // Listing cards reuse the landscape image frame but hide the event booking strip; the
            // booking button alone may still appear, depending on the ticket count.
            if (myFeedBeans.getFeedType().equalsIgnoreCase("listing")) {

                myHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                myHolder.rl_userFeed_image.setVisibility(View.VISIBLE);
                myHolder.rl_video_userFeed.setVisibility(View.GONE);
                myHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                myHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                myHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);

                // The same image checks as for events: the literal "null" or an empty URL hides
                // the image, and any other value is loaded at the given width.
                if (imageURL.equalsIgnoreCase("null")) {
                    myHolder.userFeed_image.setVisibility(View.GONE);
                } else if (imageURL.isEmpty()) {

                    myHolder.userFeed_image.setVisibility(View.GONE);
                } else if (!imageURL.equalsIgnoreCase("null")) {
                    myHolder.userFeed_image.setVisibility(View.VISIBLE);
                    new LoadHeightRestrictedImage(activity, width, myHolder.userFeed_image, imageURL);
                }


                // For listings the booking button does not buy tickets; a tap disables it and
                // opens the listing details screen.
                if (myFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                    myHolder.userFeed_booking_label.setVisibility(View.GONE);
                } else if (!myFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {

                    myHolder.userFeed_booking_label.setVisibility(View.VISIBLE);
                    myHolder.userFeed_booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                    myHolder.userFeed_booking_label.setText(myFeedBeans.getBookingLabel());

                    myHolder.userFeed_booking_label.setOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {
                                                                               ((ViewHolder) holder).userFeed_booking_label.setEnabled(false);
                                                                               myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                               Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                               Constants.myFeedReload = true;
                                                                               // Re-checks the type at tap time, because the row
                                                                               // may have been rebound to a different kind of post
                                                                               // since the listener was attached.
                                                                               if (myFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                                                                   Intent intent = new Intent(activity, ListingDetailsActivity.class);
                                                                                   intent.putExtra("listingID", myFeedBeans.getFeedFK());
                                                                                   intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                                   activity.startActivity(intent);
                                                                               }
                                                                           }
                                                                       }

                    );
                }


                // Tapping the listing image opens listing details with the listing key and current
                // row position.
                myHolder.userFeed_image.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                   Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                   Constants.myFeedReload = true;
                                                                   if (myFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                                                       Intent intent = new Intent(activity, ListingDetailsActivity.class);
                                                                       intent.putExtra("listingID", myFeedBeans.getFeedFK());
                                                                       intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                       activity.startActivity(intent);
                                                                   }
                                                               }
                                                           }

                );


                myHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getLikeCount().equalsIgnoreCase("0") || myFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    myHolder.tv_no_of_userFeed_likes.setText(myFeedBeans.getLikeCount());
                }

                if (myFeedBeans.getLikedyet().equalsIgnoreCase("0")) {

                    myHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    myHolder.iv_userFeed_liked.setVisibility(View.GONE);

                } else if (myFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    myHolder.iv_userFeed_like.setVisibility(View.GONE);
                    myHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                myHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getCommentsCount().equalsIgnoreCase("0") || myFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    myHolder.tv_no_of_userFeed_comments.setText(myFeedBeans.getCommentsCount());
                }


                // The listing unlike request identifies the listing under the listID key and uses
                // the general PostUnLike endpoint, reading the result from "msg" and "data" like
                // the event flow.
                myHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                RequestParams params = new RequestParams();
                                params.add("listID", myFeedBeans.getFeedFK());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                // On confirmed success the card shows the returned count and the
                                // like icon, and keepLike stores flag "0".
                                client.post(Constants.PostUnLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            if (jsonObject.getString("msg").equalsIgnoreCase("success") && jsonObject.has("data")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("data"), "0");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });


                // The listing like flow matches the unlike one apart from the PostLike endpoint
                // and the stored flag "1".
                myHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                RequestParams params = new RequestParams();
                                params.add("listID", myFeedBeans.getFeedFK());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.PostLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            if (jsonObject.getString("msg").equalsIgnoreCase("success") && jsonObject.has("data")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("data"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("data"), "1");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            // Media posts hide the landscape image frame and choose between a portrait image, a
            // video thumbnail or no media, based on the image URL and URL type.
            if (myFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {

                myHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                myHolder.userFeed_booking_label.setVisibility(View.GONE);
                myHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                myHolder.rl_userFeed_image.setVisibility(View.GONE);
                myHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                //Portrait
                if (imageURL.contains("posts")) {
                    // A URL containing "posts" is treated as an uploaded post image and is shown
                    // in the portrait view, which opens the post media screen when tapped.
                    myHolder.iv_userFeed_portraitImage.setVisibility(View.VISIBLE);
                    myHolder.rl_userFeed_image.setVisibility(View.GONE);
                    myHolder.rl_video_userFeed.setVisibility(View.GONE);
                    new LoadHeightRestrictedImage(activity, width, myHolder.iv_userFeed_portraitImage, imageURL);
                    myHolder.iv_userFeed_portraitImage.setOnClickListener(new View.OnClickListener() {
                                                                              @Override
                                                                              public void onClick(View v) {
                                                                                  myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                                  // Both the type and the captured URL are checked
                                                                                  // again at tap time; the URL is the one captured at
                                                                                  // bind time, not re-read from the bean.
                                                                                  if (myFeedBeans.getFeedType().equalsIgnoreCase("postMedia") && imageURL.contains("posts")) {
                                                                                      Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                                      Constants.myFeedReload = true;
                                                                                      Intent intent = new Intent(activity, PostMediaActivity.class);
                                                                                      intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                                                                                      intent.putExtra("postType", myFeedBeans.getFeedType());
                                                                                      intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                                      activity.startActivity(intent);
                                                                                  }
                                                                              }
                                                                          }

                    );
                } else if (imageURL.isEmpty()) {
                    // Empty and literal "null" image URLs hide both the portrait view and the
                    // video frame, leaving a text-only card.
                    myHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                    myHolder.rl_video_userFeed.setVisibility(View.GONE);
                } else if (imageURL.equalsIgnoreCase("null")) {
                    myHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                    myHolder.rl_video_userFeed.setVisibility(View.GONE);
                }

                // Runs after the portrait branch, so for a video post whose image URL contains
                // "posts" the portrait view just shown is hidden again and the thumbnail goes into
                // the video frame.
                if (myFeedBeans.getUrlType().equalsIgnoreCase("video") && imageURL.contains("posts")) {
                    myHolder.rl_userFeed_image.setVisibility(View.GONE);
                    myHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                    myHolder.rl_video_userFeed.setVisibility(View.VISIBLE);
                    new LoadHeightRestrictedImage(activity, width, myHolder.iv_video_userFeed_image, imageURL);
                    myHolder.iv_video_userFeed_image.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                                                                                Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                                Constants.myFeedReload = true;
                                                                                // The thumbnail opens the same post media screen as
                                                                                // the portrait image; playback is not started here.
                                                                                if (myFeedBeans.getUrlType().equalsIgnoreCase("video") && imageURL.contains("posts")) {
                                                                                    Intent intent = new Intent(activity, PostMediaActivity.class);
                                                                                    intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                                                                                    intent.putExtra("postType", myFeedBeans.getFeedType());
                                                                                    intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                                    activity.startActivity(intent);
                                                                                }
                                                                            }
                                                                        }

                    );


                }

                myHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getLikeCount().equalsIgnoreCase("0") || myFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    myHolder.tv_no_of_userFeed_likes.setText(myFeedBeans.getLikeCount());
                }

                if (myFeedBeans.getLikedyet().equalsIgnoreCase("0")) {

                    myHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    myHolder.iv_userFeed_liked.setVisibility(View.GONE);

                } else if (myFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    myHolder.iv_userFeed_like.setVisibility(View.GONE);
                    myHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                myHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getCommentsCount().equalsIgnoreCase("0") || myFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    myHolder.tv_no_of_userFeed_comments.setText(myFeedBeans.getCommentsCount());
                }

                // The post-like types send the slug, user, platform and a posttype tag to the
                // shared feed unlike endpoint, which returns "type" and "totalLikes".
                myHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                                RequestParams params = new RequestParams();
                                params.add("postslug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                params.add("posttype", "postMedia");
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            // Only a "success" type that also carries totalLikes
                                            // updates the card. Any other response leaves the
                                            // icons and count as they were before the tap.
                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "0");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });


                // The like request for media posts goes to FeedLikes with the same identifying
                // fields, tagged posttype "postMedia".
                myHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                                RequestParams params = new RequestParams();
                                params.add("postSlug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("posttype", "postMedia");
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                // A confirmed like shows the liked icon and the new total, and
                                // keepLike saves both in the bean.
                                client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "1");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });


            }


            // Blog cards show the landscape image frame with no check on the URL, so empty or
            // "null" URLs are still passed to the loader.
            if (myFeedBeans.getFeedType().equalsIgnoreCase("blog")) {

                myHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                myHolder.rl_userFeed_image.setVisibility(View.VISIBLE);
                myHolder.userFeed_booking_label.setVisibility(View.GONE);
                myHolder.rl_video_userFeed.setVisibility(View.GONE);
                myHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                myHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                myHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                myHolder.userFeed_image.setVisibility(View.VISIBLE);
                // The image is loaded at the width given to the constructor, like the other
                // landscape images.
                new LoadHeightRestrictedImage(activity, width, myHolder.userFeed_image, imageURL);

                myHolder.userFeed_image.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());

                                                                   // Opens the blog view, not the post media screen,
                                                                   // for a blog image tap; the comment area below sends
                                                                   // blogs to post media instead.
                                                                   if (myFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                                                                       Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                       Constants.myFeedReload = true;
                                                                       Intent intent = new Intent(activity, BlogViewActivity.class);
                                                                       intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                                                                       intent.putExtra("postType", myFeedBeans.getFeedType());
                                                                       intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                       activity.startActivity(intent);
                                                                   }
                                                               }
                                                           }

                );


                myHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getLikeCount().equalsIgnoreCase("0") || myFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    myHolder.tv_no_of_userFeed_likes.setText(myFeedBeans.getLikeCount());
                }

                if (myFeedBeans.getLikedyet().equalsIgnoreCase("0")) {

                    myHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    myHolder.iv_userFeed_liked.setVisibility(View.GONE);

                } else if (myFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    myHolder.iv_userFeed_like.setVisibility(View.GONE);
                    myHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                myHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getCommentsCount().equalsIgnoreCase("0") || myFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    myHolder.tv_no_of_userFeed_comments.setText(myFeedBeans.getCommentsCount());
                }


                // The blog unlike flow is the feed unlike request tagged posttype "blog"; the
                // response rules match the media post flow.
                myHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                                RequestParams params = new RequestParams();
                                params.add("postslug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                params.add("posttype", "blog");
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            // On success the count and liked-icon state are
                                            // applied to the holder and then saved to the bean
                                            // through keepLike.
                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "0");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });


                // The blog like flow is the feed like request tagged posttype "blog".
                myHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                                RequestParams params = new RequestParams();
                                params.add("postSlug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("posttype", "blog");
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                // Flag "1" records the like so later rebinds of this
                                                // blog entry start with the liked icon.
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "1");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });


            }

            // Ad cards show the price block and the portrait image, and hide the landscape frame,
            // video frame and booking controls.
            if (myFeedBeans.getFeedType().equalsIgnoreCase("ad")) {

                myHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                myHolder.rl_userFeed_image.setVisibility(View.GONE);
                myHolder.userFeed_booking_label.setVisibility(View.GONE);
                myHolder.rl_video_userFeed.setVisibility(View.GONE);
                myHolder.rl_userFeed_selling_details.setVisibility(View.VISIBLE);
                myHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                myHolder.iv_userFeed_portraitImage.setVisibility(View.VISIBLE);

                myHolder.tv_userFeed_price.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                myHolder.tv_userFeed_price.setText(myFeedBeans.getPrice());
                // The ad image loads into the portrait view with no empty or "null" check, unlike
                // the event and listing branches.
                new LoadHeightRestrictedImage(activity, width, myHolder.iv_userFeed_portraitImage, imageURL);

                myHolder.iv_userFeed_portraitImage.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(View v) {
                                                                              myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());

                                                                              // Ads open the post media screen with their slug and
                                                                              // type when the image is tapped.
                                                                              if (myFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                                                                                  Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                                                                                  Constants.myFeedReload = true;
                                                                                  Intent intent = new Intent(activity, PostMediaActivity.class);
                                                                                  intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                                                                                  intent.putExtra("postType", myFeedBeans.getFeedType());
                                                                                  intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                                                                                  activity.startActivity(intent);
                                                                              }
                                                                          }
                                                                      }

                );


                myHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getLikeCount().equalsIgnoreCase("0") || myFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    myHolder.tv_no_of_userFeed_likes.setText(myFeedBeans.getLikeCount());
                }

                if (myFeedBeans.getLikedyet().equalsIgnoreCase("0")) {

                    myHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    myHolder.iv_userFeed_liked.setVisibility(View.GONE);

                } else if (myFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    myHolder.iv_userFeed_like.setVisibility(View.GONE);
                    myHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                myHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getCommentsCount().equalsIgnoreCase("0") || myFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    myHolder.tv_no_of_userFeed_comments.setText(myFeedBeans.getCommentsCount());
                }

                // The ad unlike is the shared feed unlike request tagged posttype "ad".
                myHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                                RequestParams params = new RequestParams();
                                params.add("postslug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                params.add("posttype", "ad");
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            // The same response rule as the other feed endpoints:
                                            // "type" must be "success" and totalLikes must be
                                            // present.
                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "0");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });


                // The ad like is the shared feed like request tagged posttype "ad".
                myHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                                RequestParams params = new RequestParams();
                                params.add("postSlug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("posttype", "ad");
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "1");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });


            }

            // Plain posts hide every media, price and booking section, leaving the header, text
            // and action bar; they have no image tap handler.
            if (myFeedBeans.getFeedType().equalsIgnoreCase("post")) {

                myHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                myHolder.rl_userFeed_image.setVisibility(View.GONE);
                myHolder.userFeed_booking_label.setVisibility(View.GONE);
                myHolder.rl_video_userFeed.setVisibility(View.GONE);
                myHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                myHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                myHolder.rl_userFeed_header.setVisibility(View.VISIBLE);

                myHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getLikeCount().equalsIgnoreCase("0") || myFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    myHolder.tv_no_of_userFeed_likes.setText(myFeedBeans.getLikeCount());
                }

                if (myFeedBeans.getLikedyet().equalsIgnoreCase("0")) {

                    myHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    myHolder.iv_userFeed_liked.setVisibility(View.GONE);

                } else if (myFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    myHolder.iv_userFeed_like.setVisibility(View.GONE);
                    myHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                myHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (myFeedBeans.getCommentsCount().equalsIgnoreCase("0") || myFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    myHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    myHolder.tv_no_of_userFeed_comments.setText(myFeedBeans.getCommentsCount());
                }


                // The post unlike is the shared feed unlike request tagged posttype "post".
                myHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("post")) {
                                RequestParams params = new RequestParams();
                                params.add("postslug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("platform", Constants.device);
                                params.add("posttype", "post");
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.FeedUnLike, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            // The card changes only after a confirmed success
                                            // response, with the server's total shown as it
                                            // arrives.
                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "0");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                // The post like is the shared feed like request tagged posttype "post".
                myHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                            final MyFeedBeans likedPost = myFeedBeans;
                            if (myFeedBeans.getFeedType().equalsIgnoreCase("post")) {
                                RequestParams params = new RequestParams();
                                params.add("postSlug", myFeedBeans.getPostSlug());
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("posttype", "post");
                                params.add("platform", Constants.device);
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);

                                client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String response = new String(responseBody);
                                            JSONObject jsonObject = new JSONObject(response);

                                            if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes")) {
                                                ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(jsonObject.getString("totalLikes"));
                                                ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                keepLike(holder, likedPost, jsonObject.getString("totalLikes"), "1");
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                        String error = b != null ? new String(b) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            }

            // The comment area opens the post media screen for the blog, postMedia, ad and post
            // types, event details for events and listing details for listings; any other type
            // does nothing.
            myHolder.ll_userFeed_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myFeedBeans = arrayList_myFeedBeans.get(holder.getAdapterPosition());
                    Constants.arrayList_MyFeedBeans = arrayList_myFeedBeans;
                    Constants.myFeedReload = true;

                    // Blogs go to the post media screen here, while their image and linked text
                    // open the blog view.
                    if (myFeedBeans.getFeedType().equalsIgnoreCase("blog")) {

                        Intent intent = new Intent(activity, PostMediaActivity.class);
                        intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                        intent.putExtra("postType", myFeedBeans.getFeedType());
                        intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(intent);
                    } else if (myFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                        Intent intent = new Intent(activity, PostMediaActivity.class);
                        intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                        intent.putExtra("postType", myFeedBeans.getFeedType());
                        intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(intent);
                    } else if (myFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                        Intent intent = new Intent(activity, PostMediaActivity.class);
                        intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                        intent.putExtra("postType", myFeedBeans.getFeedType());
                        intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(intent);
                    } else if (myFeedBeans.getFeedType().equalsIgnoreCase("post")) {
                        Intent intent = new Intent(activity, PostMediaActivity.class);
                        intent.putExtra("postSlug", myFeedBeans.getPostSlug());
                        intent.putExtra("postType", myFeedBeans.getFeedType());
                        intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(intent);
                    } else if (myFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                        // Events are addressed by their key together with the "events" type extra,
                        // the same as the other event detail entry points.
                        Intent intent = new Intent(activity, EventDetailsActivity.class);
                        intent.putExtra("eventID", myFeedBeans.getFeedFK());
                        intent.putExtra("type", "events");
                        intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(intent);
                    } else if (myFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                        Intent intent = new Intent(activity, ListingDetailsActivity.class);
                        intent.putExtra("listingID", myFeedBeans.getFeedFK());
                        intent.putExtra("myFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Includes null placeholder rows, so a list holding eight posts and one spinner reports nine.
     */
    @Override
    public int getItemCount() {
        return arrayList_myFeedBeans.size();
    }

    /**
     * Must be called by the owner after each load finishes; until then the scroll listener will
     * not request another page.
     */
    public void setLoaded() {
        this.loading = false;
    }

    /**
     * Can be set or replaced at any time; the scroll listener reads it on each trigger, and a null
     * listener means triggers only set the loading flag.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Turns a 24-hour "HH:mm:ss" string into a 12-hour "hh:mm a" label with US locale, for example
     * "09:05:00" to "09:05 AM" and "21:30:00" to "09:30 PM".
     */
    private String convertEventTime(String strEventTime) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date date = null;
        try {
            // Only the time fields are parsed, so the resulting Date falls on the epoch day; just
            // its clock time is used for formatting.
            date = parseFormat.parse(strEventTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing failed, the original text is shown unchanged rather than an empty label.
        return date == null ? strEventTime : displayFormat.format(date);
    }

    private String replace(String str, String pattern, String replace) {
        int s = 0;
        int e;

        StringBuilder result = new StringBuilder();

        while ((e = str.indexOf(pattern, s)) != -1) {
            result.append(str, s, e);
            result.append(replace);
            s = e + pattern.length();
        }
        result.append(str.substring(s, str.length()));
        return result.toString();
    }

    /**
     * Relies on the menu fields having been filled by the menu-button handler just before this
     * call; it shows menu items according to those fields and then displays the popup anchored to
     * the tapped view.
     */
    public void showPopup(View v) {

        // The popup is built from the activity window's context and anchored to the view passed
        // in, here the card's menu icon.
        IconizedMenu popupMenu = new IconizedMenu(activity.getWindow().getContext(), v);
        Menu menu = popupMenu.getMenu();
        //Inflate the menu
        popupMenu.getMenuInflater().inflate(R.menu.feed_options_menu, menu);

        // Routes item selections back to this adapter's onMenuItemClick.
        popupMenu.setOnMenuItemClickListener(this);

        // Post, postMedia and ad entries show items by ownership: owner "1" sees edit, delete and
        // share, and owner "0" sees report and share. Other owner values leave the menu as
        // inflated.
        if (feedType.equalsIgnoreCase("post") || feedType.equalsIgnoreCase("postMedia") || feedType.equalsIgnoreCase("ad")) {
            if (isPostOwner.equalsIgnoreCase("1")) {
                popupMenu.getMenu().findItem(R.id.action_report).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_edit).setVisible(true);
                popupMenu.getMenu().findItem(R.id.action_delete).setVisible(true);
                popupMenu.getMenu().findItem(R.id.action_share).setVisible(true);
            } else if (isPostOwner.equalsIgnoreCase("0")) {
                // Non-owners may report but not edit or delete.
                popupMenu.getMenu().findItem(R.id.action_report).setVisible(true);
                popupMenu.getMenu().findItem(R.id.action_edit).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_delete).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_share).setVisible(true);
            }

        } else if (feedType.equalsIgnoreCase("event") || feedType.equalsIgnoreCase("listing") || feedType.equalsIgnoreCase("blog")) {
            // Events, listings and blogs can only be shared from this menu, whoever owns them.
            popupMenu.getMenu().findItem(R.id.action_share).setVisible(true);
            popupMenu.getMenu().findItem(R.id.action_report).setVisible(false);
            popupMenu.getMenu().findItem(R.id.action_edit).setVisible(false);
            popupMenu.getMenu().findItem(R.id.action_delete).setVisible(false);
        }

        // Types outside the two groups above show the menu exactly as inflated from its resource.
        popupMenu.show();
    }

    /**
     * Acts on the post captured in the menu fields during the last menu-button tap. Report and
     * delete send requests keyed by the stored slug, edit opens an editor by the stored type, and
     * share builds a link from the stored microsite URL.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_report:

                AlertDialog.Builder reportdialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                // Inflated with a null parent because the dialog owns the view once setView is
                // called.
                View dialogView = inflater.inflate(R.layout.report_abuse_dialog, null);
                reportdialogBuilder.setView(dialogView);

                final EditText input = (EditText) dialogView.findViewById(R.id.et_write_a_reason);
                input.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                reportdialogBuilder.setTitle("Sorry you didn't like what you see");
                // The positive button sends the report; AlertDialog dismisses itself after the
                // button's listener runs.
                reportdialogBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        try {
                            RequestParams params = new RequestParams();

                            params.add("userID", sharedPref.getString("userId", ""));
                            // The reason text is trimmed before sending, so a reason of only
                            // spaces is sent as empty.
                            params.add("reason", input.getText().toString().trim());
                            params.add("platform", Constants.device);
                            AsyncHttpClient client = new AsyncHttpClient();
                            client.setTimeout(Constants.ConnectionTimeout);
                            client.addHeader("key", Constants.sitekey);

                            // The post is named by appending the stored slug as a path segment
                            // after the report endpoint.
                            client.post(Constants.ReportAbusePost + "/" + editPostSlug, params, new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    try {
                                        String response = new String(responseBody);
                                        JSONObject jsonObject = new JSONObject(response);

                                        if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            // On success the keyboard opened for the reason field
                                            // is closed and the server's message is shown as a
                                            // toast.
                                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (JSONException e) {
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                                    try {
                                        String error = new String(b);
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Cancel closes the dialog without sending anything.
                reportdialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                AlertDialog reportdialog = reportdialogBuilder.create();
                reportdialog.show();


                // Returning true tells the menu the choice was handled.
                return true;
            case R.id.action_edit:

                // Post and postMedia entries open the standard post editor and ads open the
                // sell-post editor, each given the stored slug; other types do nothing.
                if (editFeedType.equalsIgnoreCase("post")) {
                    Intent intent = new Intent(activity, EditPostActivity.class);
                    intent.putExtra("postSlug", editPostSlug);
                    activity.startActivity(intent);
                } else if (editFeedType.equalsIgnoreCase("postMedia")) {
                    Intent intent = new Intent(activity, EditPostActivity.class);
                    intent.putExtra("postSlug", editPostSlug);
                    activity.startActivity(intent);
                } else if (editFeedType.equalsIgnoreCase("ad")) {
                    Intent intent = new Intent(activity, EditSellPostActivity.class);
                    intent.putExtra("postSlug", editPostSlug);
                    activity.startActivity(intent);
                }
                return true;
            // Delete posts the request immediately on selection, with no confirmation step, naming
            // the post by the stored slug in the URL path.
            case R.id.action_delete:
                try {
                    RequestParams params = new RequestParams();
                    params.add("userID", sharedPref.getString("userId", ""));

                    params.add("platform", Constants.device);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(Constants.ConnectionTimeout);
                    client.addHeader("key", Constants.sitekey);

                    client.post(Constants.DeleteFeedPost + "/" + editPostSlug, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String response = new String(responseBody);
                                JSONObject jsonObject = new JSONObject(response);

                                if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                                    Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    // After a confirmed delete the list is refreshed only when the
                                    // host activity is MyPostsActivity, by asking that screen to
                                    // reload its feeds.
                                    if (activity instanceof MyPostsActivity) {
                                        ((MyPostsActivity) activity).LoadMyFeeds();
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable e) {
                            try {
                                String error = new String(b);
                            } catch (Exception es) {
                                es.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            // Shares a link built from the base URL and the stored microsite path, so the link
            // points to the post whose menu was opened last.
            case R.id.action_share:

                Shareable shareable = new Shareable.Builder(activity)
                        .message("Kid Engage")
                        .url(Constants.BaseURL + micrositeURL)
                        .socialChannel(0)
                        .build();
                shareable.share();
                return true;
            // Items other than the four known ids are not handled here and are reported back as
            // unhandled.
            default:
                return false;
        }

    }

    /**
     * Implemented by the host to fetch the next page. It is called from the scroll listener, and
     * the host signals completion through setLoaded.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Keeps a like or unlike the server confirmed on the post it was sent for: the bean takes the
     * new count and flag, so a rebind shows them, and when the tapped row has meanwhile been bound
     * to another post the rows are redrawn from their beans.
     */
    private void keepLike(RecyclerView.ViewHolder holder, MyFeedBeans post, String likeCount, String likedYet) {
        post.setLikeCount(likeCount);
        post.setLikedyet(likedYet);
        // For example, a like tapped on the row bound to position 4 for a post still at index 4
        // needs no redraw, because the callback already updated that row. If the row has since
        // been recycled to position 9, or the post is gone so indexOf gives -1, the positions
        // differ and every row is redrawn from its bean.
        if (holder.getAdapterPosition() != arrayList_myFeedBeans.indexOf(post)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Holds direct references to every view of the item card layout, so binding and click handlers
     * skip repeated findViewById lookups; every feed type uses this one holder and toggles
     * sections by visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_userFeed_item;
        CircleImageView userFeed_user_dp;
        LinearLayout ll_userFeed_like;
        LinearLayout ll_userFeed_comment;
        LinearLayout ll_userFeed_share;
        RelativeLayout rl_userFeed_image;
        LinearLayout rl_userFeed_action_bar;
        RelativeLayout rl_userFeed_header;
        TextView tv_userFeed_author_name;
        TextView tv_userFeed_dateAndTime;
        TextView tv_userFeed_rawTitle;
        TextView tv_userFeed_eDates;
        TextView tv_userFeed_event_start_time;
        TextView dash;
        TextView tv_userFeed_event_end_time;
        TextView tv_no_of_userFeed_likes;
        TextView tv_no_of_userFeed_comments;
        TextView tv_no_of_userFeed_shares;
        TextView tv_userFeed_price;
        TextView tv_userFeed_from;
        TextView tv_user_read_more;
        TextView tv_user_feed_title;
        RelativeLayout rl_userFeed_event_booking;
        RelativeLayout rl_userFeed_selling_details;
        RelativeLayout rl_video_userFeed;
        ImageView userFeed_image;
        ImageView iv_userFeed_clock;
        ImageView iv_userFeed_like;
        ImageView iv_userFeed_liked;
        ImageView iv_userFeed_comment;
        ImageView iv_userFeed_share;
        ImageView userFeed_play_icon;
        ImageView iv_video_userFeed_image;
        ImageView iv_userFeed_menu;
        ImageView iv_userFeed_portraitImage;
        Button userFeed_booking_label;

        /**
         * Looks up each child once when the card layout is inflated; the holder is then reused as
         * the RecyclerView recycles rows.
         */
        public ViewHolder(View v) {
            super(v);

            cv_userFeed_item = (CardView) v.findViewById(R.id.cv_userFeed_item);
            userFeed_user_dp = (CircleImageView) v.findViewById(R.id.userFeed_user_dp);
            ll_userFeed_like = (LinearLayout) v.findViewById(R.id.ll_userFeed_like);
            ll_userFeed_comment = (LinearLayout) v.findViewById(R.id.ll_userFeed_comment);
            ll_userFeed_share = (LinearLayout) v.findViewById(R.id.ll_userFeed_share);
            rl_userFeed_image = (RelativeLayout) v.findViewById(R.id.rl_userFeed_image);
            rl_userFeed_action_bar = (LinearLayout) v.findViewById(R.id.rl_userFeed_action_bar);
            rl_userFeed_header = (RelativeLayout) v.findViewById(R.id.rl_userFeed_header);
            tv_userFeed_author_name = (TextView) v.findViewById(R.id.tv_userFeed_author_name);
            tv_userFeed_dateAndTime = (TextView) v.findViewById(R.id.tv_userFeed_dateAndTime);
            tv_userFeed_rawTitle = (TextView) v.findViewById(R.id.tv_userFeed_rawTitle);
            tv_userFeed_eDates = (TextView) v.findViewById(R.id.tv_userFeed_eDates);
            tv_userFeed_event_start_time = (TextView) v.findViewById(R.id.tv_userFeed_event_start_time);
            dash = (TextView) v.findViewById(R.id.dash);
            tv_userFeed_event_end_time = (TextView) v.findViewById(R.id.tv_userFeed_event_end_time);
            tv_no_of_userFeed_likes = (TextView) v.findViewById(R.id.tv_no_of_userFeed_likes);
            tv_no_of_userFeed_comments = (TextView) v.findViewById(R.id.tv_no_of_userFeed_comments);
            tv_no_of_userFeed_shares = (TextView) v.findViewById(R.id.tv_no_of_userFeed_shares);
            tv_userFeed_price = (TextView) v.findViewById(R.id.tv_userFeed_price);
            tv_userFeed_from = (TextView) v.findViewById(R.id.tv_userFeed_from);
            tv_user_read_more = (TextView) v.findViewById(R.id.tv_user_read_more);
            tv_user_feed_title = (TextView) v.findViewById(R.id.tv_user_feed_title);
            rl_userFeed_event_booking = (RelativeLayout) v.findViewById(R.id.rl_userFeed_event_booking);
            rl_userFeed_selling_details = (RelativeLayout) v.findViewById(R.id.rl_userFeed_selling_details);
            rl_video_userFeed = (RelativeLayout) v.findViewById(R.id.rl_video_userFeed);
            userFeed_image = (ImageView) v.findViewById(R.id.userFeed_image);
            iv_userFeed_clock = (ImageView) v.findViewById(R.id.iv_userFeed_clock);
            iv_userFeed_like = (ImageView) v.findViewById(R.id.iv_userFeed_like);
            iv_userFeed_liked = (ImageView) v.findViewById(R.id.iv_userFeed_liked);
            iv_userFeed_comment = (ImageView) v.findViewById(R.id.iv_userFeed_comment);
            iv_userFeed_share = (ImageView) v.findViewById(R.id.iv_userFeed_share);
            userFeed_play_icon = (ImageView) v.findViewById(R.id.userFeed_play_icon);
            iv_video_userFeed_image = (ImageView) v.findViewById(R.id.iv_video_userFeed_image);
            iv_userFeed_menu = (ImageView) v.findViewById(R.id.iv_userFeed_menu);
            iv_userFeed_portraitImage = (ImageView) v.findViewById(R.id.iv_userFeed_portraitImage);
            userFeed_booking_label = (Button) v.findViewById(R.id.userFeed_booking_label);
        }
    }

    /**
     * Holder for the spinner row shown where the list holds null; the adapter never binds data to
     * it.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBarItem);
        }
    }
}

/*
 * Binds a paged list of feed entries to a RecyclerView, drawing each non-null entry as a card and
 * each null entry as a progress row. A scroll listener asks the registered OnLoadMoreListener for
 * more entries when the end of the list comes into view, then stays quiet until setLoaded is
 * called. onBindViewHolder picks which card sections to show from the entry's feed type (event,
 * listing, postMedia, blog, ad or post). It also wires clicks that open detail screens, send like
 * and unlike requests, or open a private-message dialog. The row menu copies the tapped entry's
 * type, owner flag, slug and microsite path into fields that showPopup and onMenuItemClick read,
 * so that menu tap must happen first. Confirmed likes and unlikes are written back to the entries
 * through keepLike.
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
import android.view.MenuInflater;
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
import in.galnelix.PatternEditableBuilder;
import in.galnelix.PostMediaActivity;
import in.galnelix.R;
import in.galnelix.UserFeedActivity;
import in.galnelix.beans.UserFeedBeans;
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
 * Also acts as the click listener for the menu built in showPopup, so onMenuItemClick works on
 * whichever entry's values the most recent menu-icon tap stored in the edit and feed-type fields.
 */
public class UserFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IconizedMenu.OnMenuItemClickListener {

    /**
     * View-type codes returned by getItemViewType: 1 for a card and 0 for the progress row.
     * onCreateViewHolder compares only against VIEW_ITEM, so any other code gets the progress
     * layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 0;
    /**
     * Scratch values the scroll listener rewrites on each scroll event from the layout manager.
     * They are read only inside that listener, so their values between events mean nothing
     * elsewhere.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How many positions short of the end the last visible item may be before a load starts. With
     * 1, a load starts only once the very last position is visible, as the worked example in the
     * scroll listener shows.
     */
    private int visibleThreshold = 1;
    /**
     * True from the moment a load is requested until setLoaded clears it. While it is true, the
     * scroll listener requests nothing, so the many scroll events near the end of the list fire
     * onLoadMore once per cycle.
     */
    private boolean loading;
    /**
     * Set through setOnLoadMoreListener and may stay null. In that case, reaching the end still
     * sets loading without calling anything.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Backing list, held by reference from the caller, so changes the caller makes appear on the
     * next notify. Indexes here are adapter positions, and a null entry stands for the progress
     * row.
     */
    private ArrayList<UserFeedBeans> arrayList_userFeeds;
    /**
     * Shared, mutable "current item" cursor. Bind and every click handler overwrite it. Code that
     * runs later and reads it gets whatever item was last assigned here, not necessarily the row
     * it was created for, so such code captures what it needs first.
     */
    private UserFeedBeans userFeedBeans;
    /**
     * Opened once in the constructor. Every request below reads the stored user id from it at the
     * moment the request is built, using an empty string when none is stored.
     */
    SharedPreferences sharedPref = null;
    /**
     * Host screen used to start activities, load fonts and images, build dialogs, reach system
     * services and, after a delete, reload the feed when it is a UserFeedActivity.
     */
    Activity activity;
    /**
     * Shown whenever a card past position 5 is bound and hidden whenever a card at position 5 or
     * lower is bound. It is also hidden after its own tap scrolls back to the top.
     */
    private FloatingActionButton fb_move_to_top;
    /**
     * The list this adapter feeds. The constructor attaches the load-more listener to it, and the
     * scroll-to-top button scrolls it.
     */
    private RecyclerView rv_userFeed;
    /**
     * Copied from the entry whose menu icon was tapped, just before showPopup runs.
     * onMenuItemClick uses it to choose between the ordinary edit screen and the sell-post editor.
     */
    private String editFeedType = "";
    /**
     * Owner flag copied on the menu tap. For post, postMedia and ad entries, "1" shows edit and
     * delete while "0" shows report instead.
     */
    private String isPostOwner = "";
    /**
     * Slug copied on the menu tap. It names the post in the delete and report request paths and is
     * the extra passed to the edit screens.
     */
    private String editPostSlug = "";
    /**
     * Same source value as editFeedType. showPopup reads this copy to decide which menu items are
     * visible.
     */
    private String feedType = "";
    private String hasOnlyURL = "";
    /**
     * Path copied on the menu tap and appended to Constants.BaseURL when the menu's share item is
     * chosen.
     */
    private String micrositeURL = "";
    /**
     * Passed unchanged as the "position" extra to the detail, blog and post-media screens,
     * alongside the card's own adapter position as "userFeedPosition".
     */
    private int homeFeedPosition;
    /**
     * Taken from rv_userFeed only when its layout manager is linear, and stays null otherwise.
     * Both the load-more check and the scroll-to-top tap go through it.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Width handed to LoadHeightRestrictedImage with every image this adapter loads.
     */
    private int width;
    private int height;

    /**
     * Stores the collaborators and opens the preferences. The load-more scroll listener is
     * attached only when the list uses a LinearLayoutManager; with any other layout manager no
     * listener is added, so onLoadMore is never called from here.
     */
    public UserFeedAdapter(Activity activity, ArrayList<UserFeedBeans> arrayList_userFeeds, RecyclerView rv_userFeed, FloatingActionButton fb_move_to_top, int homeFeedPosition, int width) {
        this.activity = activity;
        this.width = width;
        this.arrayList_userFeeds = arrayList_userFeeds;
        // Private mode makes the preferences file readable only by this app. The same file is read
        // later for the stored user id.
        sharedPref = this.activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        this.fb_move_to_top = fb_move_to_top;
        this.rv_userFeed = rv_userFeed;
        this.homeFeedPosition = homeFeedPosition;
        if (this.rv_userFeed.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) this.rv_userFeed.getLayoutManager();
            // onScrolled runs for every small scroll step, including the one RecyclerView reports
            // after layout. The loading flag is what keeps one visit to the end from sending
            // several load requests.
            this.rv_userFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The count comes from the layout manager, which reads getItemCount. It
                    // therefore includes a null progress entry if the list currently holds one.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Example: with 10 items and index 9 the last visible, 10 <= 9 + 1 holds and a
                    // load starts. With index 8 visible, 10 <= 8 + 1 fails and nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered. A listener attached later
                        // therefore still waits for setLoaded before its first call.
                        loading = true;
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the progress row. For example, the list [a, b, null] yields card,
        // card, progress.
        return arrayList_userFeeds.get(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any code other than VIEW_ITEM, including VIEW_LOADING, gets the progress layout wrapped
        // in a ProgressViewHolder.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userfeeditem, parent, false);
            vh = new UserFeedAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbaritem, parent, false);
            vh = new UserFeedAdapter.ProgressViewHolder(view);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Progress rows need no binding. Only card holders go through the steps below.
        if (holder instanceof UserFeedAdapter.ViewHolder) {
            // Reads the entry at the holder's adapter position rather than the position argument
            // and stores it in the shared cursor. The rest of this bind reads that cursor, while
            // the click handlers re-read the list at tap time.
            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
            // Binding the card at position 6 or later shows the scroll-to-top button, and binding
            // positions 0 through 5 hides it. The button therefore follows whichever card was
            // bound last, in either scroll direction.
            if (holder.getAdapterPosition() > 5) {
                fb_move_to_top.setVisibility(View.VISIBLE);
                fb_move_to_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolls smoothly to position 0 through the layout manager, then hides
                        // the button until a later bind past position 5 shows it again.
                        linearLayoutManager.setSmoothScrollbarEnabled(true);
                        linearLayoutManager.smoothScrollToPosition(rv_userFeed, null, 0);
                        fb_move_to_top.setVisibility(View.GONE);
                    }
                });
            } else {
                fb_move_to_top.setVisibility(View.GONE);
            }
            // Kept as a final local so the image click handlers created below compare against the
            // image this card was bound with, not whatever the cursor holds when the tap happens.
            final String imageURL = userFeedBeans.getImage();
            String authorPic = userFeedBeans.getAuthorPic();
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.cv_userFeed_item.getVerticalScrollbarPosition();
            // Any picture path containing "http" is rebuilt with the https scheme by keeping
            // everything from its first colon onward. A path starting "http:" becomes "https:"
            // plus the same remainder, and one already on https comes out unchanged.
            if ((authorPic.contains("http"))) {
                // Load the profile picture over https
                String secureURL = "https" + authorPic.substring(authorPic.indexOf(":"));
                new LoadRawProfilePicasso(activity, viewHolder.userFeed_user_dp, secureURL);
            } else if (authorPic.isEmpty() || authorPic.contains("null")) {
                viewHolder.userFeed_user_dp.setImageResource(R.drawable.profile_img);
            }

            viewHolder.tv_userFeed_author_name.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            viewHolder.tv_userFeed_dateAndTime.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

            viewHolder.tv_userFeed_author_name.setText(userFeedBeans.getAuthorName());
            viewHolder.tv_userFeed_dateAndTime.setText(userFeedBeans.getTimeAgo());

            // The menu icon is made visible on every card, whatever its feed type. Owner-specific
            // choices are made later, in showPopup.
            viewHolder.iv_userFeed_menu.setVisibility(View.VISIBLE);
            // Holders are recycled and a booking tap disables this button, so each bind enables it
            // again for the entry now shown.
            viewHolder.userFeed_booking_label.setEnabled(true);
            viewHolder.iv_userFeed_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-reads the entry at tap time and copies the type, owner flag, slug and
                    // microsite path that showPopup and onMenuItemClick need. It also publishes
                    // the list to Constants, as the other tap paths do, before opening the menu.
                    userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                    Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                    editFeedType = userFeedBeans.getFeedType();
                    isPostOwner = userFeedBeans.getIsPostOwner();
                    editPostSlug = userFeedBeans.getPostSlug();
                    feedType = userFeedBeans.getFeedType();
                    micrositeURL = userFeedBeans.getMicrositeURL();
                    showPopup(view);
                }
            });
            // Matches "#" followed by letters, digits, underscores or hyphens. In "fun #kids_day!"
            // the match is "#kids_day", stopping before the "!".
            Pattern patternTag = Pattern.compile("#([A-Za-z0-9_-]+)");
            // Requires an http, ftp or https scheme and a host with at least one dot, so a dotless
            // host such as localhost never matches. The path may contain punctuation but cannot
            // end in a period or comma, so a sentence-ending period stays outside the span.
            Pattern patternURL = Pattern.compile("(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");


            // The separate title line appears only for URL types other than empty, the text "null"
            // and "image". Even then it is hidden again when the title text is empty.
            if (userFeedBeans.getUrlType().isEmpty() || userFeedBeans.getUrlType().equalsIgnoreCase("null") || userFeedBeans.getUrlType().equalsIgnoreCase("image")) {
                viewHolder.tv_user_feed_title.setVisibility(View.GONE);
            } else {
                viewHolder.tv_user_feed_title.setVisibility(View.VISIBLE);
                viewHolder.tv_user_feed_title.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (!userFeedBeans.getTitle().equalsIgnoreCase("")) {
                    viewHolder.tv_user_feed_title.setText(userFeedBeans.getTitle());
                } else {
                    viewHolder.tv_user_feed_title.setVisibility(View.GONE);
                }
            }


            // Every text view gets the font explicitly on each bind; recycled holders keep
            // whatever typeface they were last given.
            viewHolder.tv_userFeed_rawTitle.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            // Carriage returns are dropped and line feeds become spaces, so the line count
            // measured below reflects wrapping rather than hard breaks in the text.
            viewHolder.tv_userFeed_rawTitle.setText(userFeedBeans.getRawTitle().replace("\r", "").replace("\n", " "));
            // Posted to the view so it runs after the text has been laid out; getLineCount is only
            // meaningful after layout. Text that wraps to two lines hides "read more", and three
            // or more lines shows it.
            viewHolder.tv_userFeed_rawTitle.post(new Runnable() {
                @Override
                public void run() {
                    if (((ViewHolder) holder).tv_userFeed_rawTitle.getLineCount() < 3) {
                        ((ViewHolder) holder).tv_user_read_more.setVisibility(View.GONE);
                    } else {
                        ((ViewHolder) holder).tv_user_read_more.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).tv_user_read_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the post-media screen for the entry now at this card's
                                // position, passing its slug, feed type, the outer feed position
                                // and the card position.
                                userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                                // The list and two flags are written to static Constants fields
                                // before startActivity, so the launched screen finds them already
                                // set.
                                Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                                Constants.userFeedReload = true;
                                Constants.fromUserFeed = true;
                                Intent imageDetails = new Intent(activity, PostMediaActivity.class);
                                imageDetails.putExtra("postSlug", userFeedBeans.getPostSlug());
                                imageDetails.putExtra("postType", userFeedBeans.getFeedType());
                                imageDetails.putExtra("position", homeFeedPosition);
                                imageDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                                activity.startActivity(imageDetails);
                            }
                        });
                    }
                }
            });

            // Hashtag spans take the accent color. Tapping one sets Constants.hashTagSearch and
            // opens keyword search with the tapped text as the "hashTag" extra.
            PatternEditableBuilder newBuilder = new PatternEditableBuilder()
                    .addPattern(patternTag, activity.getResources().getColor(R.color.colorAccent),
                            new PatternEditableBuilder.SpannableClickedListener() {
                                @Override
                                public void onSpanClicked(String text) {
                                    Constants.hashTagSearch = true;
                                    Intent intent = new Intent(activity, GlobalKeywordSearchActivity.class);
                                    intent.putExtra("hashTag", text);
                                    activity.startActivity(intent);
                                }
                            });
            newBuilder.into(viewHolder.tv_userFeed_rawTitle);


            // Tapping a URL span opens the blog view for the card's own slug and type. The tapped
            // URL text itself is not passed to that screen.
            PatternEditableBuilder patternEditableBuilder = new PatternEditableBuilder().addPattern(patternURL, activity.getResources().getColor(R.color.colorAccent),
                    new PatternEditableBuilder.SpannableClickedListener() {
                        @Override
                        public void onSpanClicked(String text) {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                            Constants.userFeedReload = true;
                            Constants.fromUserFeed = true;
                            Intent blogs = new Intent(activity, BlogViewActivity.class);
                            blogs.putExtra("postSlug", userFeedBeans.getPostSlug());
                            blogs.putExtra("postType", userFeedBeans.getFeedType());
                            blogs.putExtra("position", homeFeedPosition);
                            blogs.putExtra("userFeedPosition", holder.getAdapterPosition());
                            activity.startActivity(blogs);
                        }
                    });
            // Applied after the hashtag builder, to the same TextView.
            patternEditableBuilder.into(viewHolder.tv_userFeed_rawTitle);

            // A tap on the text routes by feed type. Event and listing entries open their detail
            // screens by foreign key, and blog entries open the blog view by slug. For postMedia,
            // ad and post, the tap only sets the Constants fields.
            viewHolder.tv_userFeed_rawTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                    Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                    Constants.userFeedReload = true;
                    Constants.fromUserFeed = true;
                    if (userFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                        Intent eventDetails = new Intent(activity, EventDetailsActivity.class);
                        eventDetails.putExtra("eventID", userFeedBeans.getFeedFK());
                        eventDetails.putExtra("type", "events");
                        eventDetails.putExtra("position", homeFeedPosition);
                        eventDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(eventDetails);
                    } else if (userFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                        Intent listingDetails = new Intent(activity, ListingDetailsActivity.class);
                        listingDetails.putExtra("listingID", userFeedBeans.getFeedFK());
                        listingDetails.putExtra("position", homeFeedPosition);
                        listingDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(listingDetails);
                    } else if (userFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                        Intent blogs = new Intent(activity, BlogViewActivity.class);
                        blogs.putExtra("postSlug", userFeedBeans.getPostSlug());
                        blogs.putExtra("postType", userFeedBeans.getFeedType());
                        blogs.putExtra("position", homeFeedPosition);
                        blogs.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(blogs);
                    }
                }
            });
            // Event cards show the booking strip, image block and header, and hide video, selling
            // details and the portrait image. This branch sets all six containers because the
            // holder may last have shown another type.
            if (userFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                viewHolder.rl_userFeed_event_booking.setVisibility(View.VISIBLE);
                viewHolder.rl_userFeed_image.setVisibility(View.VISIBLE);
                viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                viewHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                viewHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                viewHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                // The text "null" and the empty string both hide the image. Any other value shows
                // the view and loads the image at the adapter's width.
                if (imageURL.equalsIgnoreCase("null")) {
                    viewHolder.userFeed_image.setVisibility(View.GONE);
                } else if (imageURL.isEmpty()) {
                    viewHolder.userFeed_image.setVisibility(View.GONE);
                } else if (!imageURL.equalsIgnoreCase("null")) {
                    viewHolder.userFeed_image.setVisibility(View.VISIBLE);
                    new LoadHeightRestrictedImage(activity, width, viewHolder.userFeed_image, imageURL);
                }
                // Event dates are shown as the entry supplies them. Only the start and end times
                // below are reformatted.
                viewHolder.tv_userFeed_eDates.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                viewHolder.tv_userFeed_eDates.setText(userFeedBeans.getEdates());
                viewHolder.dash.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                viewHolder.tv_userFeed_from.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                viewHolder.tv_userFeed_event_start_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                viewHolder.tv_userFeed_event_end_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // Both times go through convertEventTime, so a value that does not parse as hours,
                // minutes and seconds leaves that time blank rather than showing raw text.
                viewHolder.tv_userFeed_event_start_time.setText(convertEventTime(userFeedBeans.getStartTime()));
                viewHolder.tv_userFeed_event_end_time.setText(convertEventTime(userFeedBeans.getEndTime()));
                // A ticket count of exactly "0" hides the booking button. Any other text,
                // including an empty string, shows it with the entry's booking label.
                if (userFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                    viewHolder.userFeed_booking_label.setVisibility(View.GONE);
                } else if (!userFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                    viewHolder.userFeed_booking_label.setVisibility(View.VISIBLE);
                    viewHolder.userFeed_booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                    viewHolder.userFeed_booking_label.setText(userFeedBeans.getBookingLabel());
                    // The button disables itself as soon as it is tapped, so a second tap before
                    // the screen opens does nothing. It stays disabled until the card is bound
                    // again.
                    viewHolder.userFeed_booking_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ViewHolder) holder).userFeed_booking_label.setEnabled(false);
                            // Re-checks that the entry now at this position is an event before
                            // opening the ticket screen. The screen receives the foreign key,
                            // image, title and perm link, but no feed positions.
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                            Constants.userFeedReload = true;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                                Intent buyTickets = new Intent(activity, BuyTicketsActivity.class);
                                buyTickets.putExtra("eventID", userFeedBeans.getFeedFK());
                                buyTickets.putExtra("eventImage", userFeedBeans.getImage());
                                buyTickets.putExtra("eventName", userFeedBeans.getTitle());
                                buyTickets.putExtra("eventSlug", userFeedBeans.getPermLink());
                                activity.startActivity(buyTickets);
                            }
                        }
                    });
                }
                // The image opens event details with the foreign key and type "events", after
                // re-checking the entry's type at tap time.
                viewHolder.userFeed_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                        Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                        Constants.userFeedReload = true;
                        Constants.fromUserFeed = true;
                        if (userFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                            Intent eventDetails = new Intent(activity, EventDetailsActivity.class);
                            eventDetails.putExtra("eventID", userFeedBeans.getFeedFK());
                            eventDetails.putExtra("type", "events");
                            eventDetails.putExtra("position", homeFeedPosition);
                            eventDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                            activity.startActivity(eventDetails);
                        }
                    }
                });

                // The like count, liked flag and comment count blocks below are repeated in every
                // feed-type branch except listing's booking behaviour, with the same rules each
                // time.
                viewHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // A count of "0", or the text "null", shows the plain likes label from resources
                // instead of a number.
                if (userFeedBeans.getLikeCount().equalsIgnoreCase("0") || userFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    viewHolder.tv_no_of_userFeed_likes.setText(userFeedBeans.getLikeCount());
                }

                // A flag of "0" shows the empty like icon and "1" the filled one. The empty icon's
                // tap sends a like and the filled icon's tap sends an unlike.
                if (userFeedBeans.getLikedyet().equalsIgnoreCase("0")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.GONE);
                } else if (userFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.GONE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // A comment count of "0", or the text "null", shows the plain comments label
                // instead of a number.
                if (userFeedBeans.getCommentsCount().equalsIgnoreCase("0") || userFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    viewHolder.tv_no_of_userFeed_comments.setText(userFeedBeans.getCommentsCount());
                }

                // Tapping the filled icon sends an unlike. The entry is held in likedPost before
                // the request because, by the time the reply arrives, the shared cursor may point
                // at another entry.
                viewHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                                // Event unlikes send the event's foreign key as eventID, together
                                // with the stored user id, the entry's city and the platform code.
                                RequestParams RPD = new RequestParams();
                                RPD.add("eventID", userFeedBeans.getFeedFK());
                                RPD.add("userID", sharedPref.getString("userId", ""));
                                RPD.add("city", userFeedBeans.getCityID());
                                RPD.add("platform", Constants.device);
                                // A new client is built for each request, with the shared timeout
                                // and the site key header.
                                AsyncHttpClient like = new AsyncHttpClient();
                                like.setTimeout(Constants.ConnectionTimeout);
                                like.addHeader("key", Constants.sitekey);
                                like.post(Constants.PostEventUnLike, RPD, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            // A reply counts only when "msg" equals "success",
                                            // ignoring case, and a "data" field is present. "data"
                                            // holds the new count, which is written to the card.
                                            // Any other reply, or one that does not parse, leaves
                                            // the card and entry unchanged.
                                            String UnLikeResult = new String(responseBody);
                                            JSONObject unlikeObject = new JSONObject(UnLikeResult);
                                            String unlikeStatus = unlikeObject.getString("msg");
                                            if (unlikeStatus.equalsIgnoreCase("success")) {
                                                if (unlikeObject.has("data")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(unlikeObject.getString("data"));
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                    // Stores the count and flag "0" on the entry that
                                                    // was tapped. keepLike redraws all cards when this
                                                    // holder now shows a different position.
                                                    keepLike(holder, likedPost, unlikeObject.getString("data"), "0");

                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String response = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                // Mirrors the unlike above. The empty icon posts to the event like endpoint and,
                // on a "success" reply with "data", swaps to the filled icon and stores flag "1".
                viewHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                                RequestParams RPE = new RequestParams();
                                RPE.add("eventID", userFeedBeans.getFeedFK());
                                RPE.add("userID", sharedPref.getString("userId", ""));
                                RPE.add("city", userFeedBeans.getCityID());
                                RPE.add("platform", Constants.device);
                                AsyncHttpClient listLike = new AsyncHttpClient();
                                listLike.setTimeout(Constants.ConnectionTimeout);
                                listLike.addHeader("key", Constants.sitekey);
                                listLike.post(Constants.PostEventLike, RPE, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String likeResult = new String(responseBody);
                                            JSONObject likeObject = new JSONObject(likeResult);
                                            String likeStatus = likeObject.getString("msg");
                                            if (likeStatus.equalsIgnoreCase("success")) {
                                                if (likeObject.has("data")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(likeObject.getString("data"));
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                    // Writes flag "1" and the returned count to
                                                    // likedPost, the entry captured at tap time, rather
                                                    // than to the shared cursor.
                                                    keepLike(holder, likedPost, likeObject.getString("data"), "1");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String likeResponse = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }

            // Listing cards use the same image block as events but no booking strip. Their booking
            // button, when shown, opens listing details rather than a ticket screen.
            if (userFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                viewHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                viewHolder.rl_userFeed_image.setVisibility(View.VISIBLE);
                viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                viewHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                viewHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                viewHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                if (imageURL.equalsIgnoreCase("null")) {
                    viewHolder.userFeed_image.setVisibility(View.GONE);
                } else if (imageURL.isEmpty()) {
                    viewHolder.userFeed_image.setVisibility(View.GONE);
                } else if (!imageURL.equalsIgnoreCase("null")) {
                    viewHolder.userFeed_image.setVisibility(View.VISIBLE);
                    new LoadHeightRestrictedImage(activity, width, viewHolder.userFeed_image, imageURL);
                }

                // As with events, only an exact "0" hides the booking button for a listing.
                if (userFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                    viewHolder.userFeed_booking_label.setVisibility(View.GONE);
                } else if (!userFeedBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                    viewHolder.userFeed_booking_label.setVisibility(View.VISIBLE);
                    viewHolder.userFeed_booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                    viewHolder.userFeed_booking_label.setText(userFeedBeans.getBookingLabel());
                    viewHolder.userFeed_booking_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ViewHolder) holder).userFeed_booking_label.setEnabled(false);
                            // Re-checks that the entry at this position is a listing, then opens
                            // its detail screen with the foreign key and both positions.
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                            Constants.userFeedReload = true;
                            Constants.fromUserFeed = true;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                Intent listingDetails = new Intent(activity, ListingDetailsActivity.class);
                                listingDetails.putExtra("listingID", userFeedBeans.getFeedFK());
                                listingDetails.putExtra("position", homeFeedPosition);
                                listingDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                                activity.startActivity(listingDetails);
                            }
                        }
                    });
                }
                // The image tap opens the same listing detail screen as the booking button.
                viewHolder.userFeed_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                        Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                        Constants.userFeedReload = true;
                        Constants.fromUserFeed = true;
                        if (userFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                            Intent listingDetails = new Intent(activity, ListingDetailsActivity.class);
                            listingDetails.putExtra("listingID", userFeedBeans.getFeedFK());
                            listingDetails.putExtra("position", homeFeedPosition);
                            listingDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                            activity.startActivity(listingDetails);
                        }
                    }
                });
                viewHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getLikeCount().equalsIgnoreCase("0") || userFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    viewHolder.tv_no_of_userFeed_likes.setText(userFeedBeans.getLikeCount());
                }

                if (userFeedBeans.getLikedyet().equalsIgnoreCase("0")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.GONE);
                } else if (userFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.GONE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getCommentsCount().equalsIgnoreCase("0") || userFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    viewHolder.tv_no_of_userFeed_comments.setText(userFeedBeans.getCommentsCount());
                }

                // Listing unlikes send the foreign key as listID to the listing unlike endpoint.
                // The reply has the same "msg" and "data" shape as the event reply.
                viewHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                RequestParams RPD = new RequestParams();
                                // The foreign key identifies the listing. City and platform go
                                // with it, as they do for events.
                                RPD.add("listID", userFeedBeans.getFeedFK());
                                RPD.add("userID", sharedPref.getString("userId", ""));
                                RPD.add("city", userFeedBeans.getCityID());
                                RPD.add("platform", Constants.device);
                                AsyncHttpClient like = new AsyncHttpClient();
                                like.setTimeout(Constants.ConnectionTimeout);
                                like.addHeader("key", Constants.sitekey);
                                like.post(Constants.PostUnLike, RPD, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String UnLikeResult = new String(responseBody);
                                            JSONObject unlikeObject = new JSONObject(UnLikeResult);
                                            String unlikeStatus = unlikeObject.getString("msg");
                                            if (unlikeStatus.equalsIgnoreCase("success")) {
                                                if (unlikeObject.has("data")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(unlikeObject.getString("data"));
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, unlikeObject.getString("data"), "0");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String response = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                // The empty icon posts to the listing like endpoint and, on success, stores flag
                // "1" with the returned count.
                viewHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                                RequestParams RPE = new RequestParams();
                                RPE.add("listID", userFeedBeans.getFeedFK());
                                RPE.add("userID", sharedPref.getString("userId", ""));
                                RPE.add("city", userFeedBeans.getCityID());
                                RPE.add("platform", Constants.device);
                                AsyncHttpClient listLike = new AsyncHttpClient();
                                listLike.setTimeout(Constants.ConnectionTimeout);
                                listLike.addHeader("key", Constants.sitekey);
                                listLike.post(Constants.PostLike, RPE, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String likeResult = new String(responseBody);
                                            JSONObject likeObject = new JSONObject(likeResult);
                                            String likeStatus = likeObject.getString("msg");
                                            if (likeStatus.equalsIgnoreCase("success")) {
                                                if (likeObject.has("data")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(likeObject.getString("data"));
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, likeObject.getString("data"), "1");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String likeResponse = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
            // Media posts begin with the booking, selling and image containers hidden, then show
            // either the portrait image or the video frame, depending on the image path and URL
            // type.
            if (userFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                viewHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                viewHolder.userFeed_booking_label.setVisibility(View.GONE);
                viewHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                viewHolder.rl_userFeed_image.setVisibility(View.GONE);
                viewHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                // Only image paths containing "posts" show the portrait image, and a tap on it
                // opens the post-media screen. An empty or "null" path hides both the portrait and
                // the video frame.
                if (imageURL.contains("posts")) {
                    viewHolder.iv_userFeed_portraitImage.setVisibility(View.VISIBLE);
                    viewHolder.rl_userFeed_image.setVisibility(View.GONE);
                    viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                    new LoadHeightRestrictedImage(activity, width, viewHolder.iv_userFeed_portraitImage, imageURL);
                    viewHolder.iv_userFeed_portraitImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            // Compares the entry now at this position with the image path captured
                            // at bind time, so a recycled card opens nothing unless both still
                            // match.
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("postMedia") && imageURL.contains("posts")) {
                                Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                                Constants.userFeedReload = true;
                                Constants.fromUserFeed = true;
                                Intent imageDetails = new Intent(activity, PostMediaActivity.class);
                                imageDetails.putExtra("postSlug", userFeedBeans.getPostSlug());
                                imageDetails.putExtra("postType", userFeedBeans.getFeedType());
                                imageDetails.putExtra("position", homeFeedPosition);
                                imageDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                                activity.startActivity(imageDetails);
                            }
                        }
                    });
                } else if (imageURL.isEmpty()) {
                    viewHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                    viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                } else if (imageURL.equalsIgnoreCase("null")) {
                    viewHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                    viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                }

                // Checked after the portrait block, so a video entry whose path contains "posts"
                // ends with the portrait hidden again and the video thumbnail shown in its place.
                if (userFeedBeans.getUrlType().equalsIgnoreCase("video") && imageURL.contains("posts")) {
                    viewHolder.rl_userFeed_image.setVisibility(View.GONE);
                    viewHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                    viewHolder.rl_video_userFeed.setVisibility(View.VISIBLE);
                    new LoadHeightRestrictedImage(activity, width, viewHolder.iv_video_userFeed_image, imageURL);
                    // The thumbnail tap opens the same post-media screen, again only while the
                    // entry's URL type is still "video" and the captured path contains "posts".
                    viewHolder.iv_video_userFeed_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                            Constants.userFeedReload = true;
                            Constants.fromUserFeed = true;
                            if (userFeedBeans.getUrlType().equalsIgnoreCase("video") && imageURL.contains("posts")) {
                                Intent videoFrag = new Intent(activity, PostMediaActivity.class);
                                videoFrag.putExtra("postSlug", userFeedBeans.getPostSlug());
                                videoFrag.putExtra("postType", userFeedBeans.getFeedType());
                                videoFrag.putExtra("position", homeFeedPosition);
                                videoFrag.putExtra("userFeedPosition", holder.getAdapterPosition());
                                activity.startActivity(videoFrag);
                            }
                        }
                    });
                }

                viewHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getLikeCount().equalsIgnoreCase("0") || userFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    viewHolder.tv_no_of_userFeed_likes.setText(userFeedBeans.getLikeCount());
                }


                if (userFeedBeans.getLikedyet().equalsIgnoreCase("0")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.GONE);
                } else if (userFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.GONE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getCommentsCount().equalsIgnoreCase("0") || userFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    viewHolder.tv_no_of_userFeed_comments.setText(userFeedBeans.getCommentsCount());
                }

                // Post types without a foreign key, namely postMedia, blog, ad and post, share the
                // feed unlike and like endpoints. The slug identifies the post and posttype names
                // the type.
                viewHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                                RequestParams RPD = new RequestParams();
                                RPD.add("postslug", userFeedBeans.getPostSlug());
                                RPD.add("userID", sharedPref.getString("userId", ""));
                                RPD.add("platform", Constants.device);
                                // The type is sent as a fixed string matching the branch, so the
                                // endpoint can tell the kinds of post apart.
                                RPD.add("posttype","postMedia");

                                AsyncHttpClient like = new AsyncHttpClient();
                                like.setTimeout(Constants.ConnectionTimeout);
                                like.addHeader("key", Constants.sitekey);
                                like.post(Constants.FeedUnLike, RPD, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String UnLikeResult = new String(responseBody);
                                            JSONObject unlikeObject = new JSONObject(UnLikeResult);
                                            // Feed replies carry the status in "type" and the new
                                            // count in "totalLikes", unlike the "msg" and "data"
                                            // of the event and listing endpoints.
                                            String unlikeStatus = unlikeObject.getString("type");
                                            if (unlikeStatus.equalsIgnoreCase("success")) {
                                                if (unlikeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(unlikeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, unlikeObject.getString("totalLikes"), "0");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String response = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                // The like for media posts goes to the feed like endpoint with the same slug,
                // user, type and platform values.
                viewHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                                RequestParams RPE = new RequestParams();
                                RPE.add("postSlug", userFeedBeans.getPostSlug());
                                RPE.add("userID", sharedPref.getString("userId", ""));
                                RPE.add("posttype", "postMedia");
                                RPE.add("platform", Constants.device);

                                AsyncHttpClient listLike = new AsyncHttpClient();
                                listLike.setTimeout(Constants.ConnectionTimeout);
                                listLike.addHeader("key", Constants.sitekey);
                                listLike.post(Constants.FeedLikes, RPE, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String likeResult = new String(responseBody);
                                            JSONObject likeObject = new JSONObject(likeResult);
                                            String likeStatus = likeObject.getString("type");
                                            if (likeStatus.equalsIgnoreCase("success")) {
                                                if (likeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(likeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                    // The count from "totalLikes" and flag "1" are
                                                    // stored on the captured entry.
                                                    keepLike(holder, likedPost, likeObject.getString("totalLikes"), "1");
                                                }
                                            }

                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String likeResponse = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
            // Blog cards always show and load the main image, whatever the image value is, and a
            // tap on the image opens the blog view by slug.
            if (userFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                viewHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                viewHolder.rl_userFeed_image.setVisibility(View.VISIBLE);
                viewHolder.userFeed_booking_label.setVisibility(View.GONE);
                viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                viewHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                viewHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                viewHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                viewHolder.userFeed_image.setVisibility(View.VISIBLE);
                new LoadHeightRestrictedImage(activity, width, viewHolder.userFeed_image, imageURL);
                viewHolder.userFeed_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                        // The type is re-checked at tap time, so a recycled card opens the blog
                        // view only while a blog entry sits at this position.
                        if (userFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                            Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                            Constants.userFeedReload = true;
                            Constants.fromUserFeed = true;
                            Intent blogs = new Intent(activity, BlogViewActivity.class);
                            blogs.putExtra("postSlug", userFeedBeans.getPostSlug());
                            blogs.putExtra("postType", userFeedBeans.getFeedType());
                            blogs.putExtra("position", homeFeedPosition);
                            blogs.putExtra("userFeedPosition", holder.getAdapterPosition());
                            activity.startActivity(blogs);
                        }
                    }
                });


                viewHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getLikeCount().equalsIgnoreCase("0") || userFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    viewHolder.tv_no_of_userFeed_likes.setText(userFeedBeans.getLikeCount());
                }


                if (userFeedBeans.getLikedyet().equalsIgnoreCase("0")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.GONE);
                } else if (userFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.GONE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getCommentsCount().equalsIgnoreCase("0") || userFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    viewHolder.tv_no_of_userFeed_comments.setText(userFeedBeans.getCommentsCount());
                }

                // Blog unlikes and likes use the feed endpoints with posttype "blog"; the reply
                // handling matches the media-post branch.
                viewHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                                RequestParams RPD = new RequestParams();
                                RPD.add("postslug", userFeedBeans.getPostSlug());
                                RPD.add("userID", sharedPref.getString("userId", ""));
                                RPD.add("platform", Constants.device);
                                RPD.add("posttype","blog");
                                AsyncHttpClient like = new AsyncHttpClient();
                                like.setTimeout(Constants.ConnectionTimeout);
                                like.addHeader("key", Constants.sitekey);
                                like.post(Constants.FeedUnLike, RPD, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String UnLikeResult = new String(responseBody);
                                            JSONObject unlikeObject = new JSONObject(UnLikeResult);
                                            String unlikeStatus = unlikeObject.getString("type");
                                            if (unlikeStatus.equalsIgnoreCase("success")) {
                                                if (unlikeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(unlikeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, unlikeObject.getString("totalLikes"), "0");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String response = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                viewHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                                RequestParams RPE = new RequestParams();
                                RPE.add("postSlug", userFeedBeans.getPostSlug());
                                RPE.add("userID", sharedPref.getString("userId", ""));
                                RPE.add("posttype", "blog");
                                RPE.add("platform", Constants.device);

                                AsyncHttpClient listLike = new AsyncHttpClient();
                                listLike.setTimeout(Constants.ConnectionTimeout);
                                listLike.addHeader("key", Constants.sitekey);
                                listLike.post(Constants.FeedLikes, RPE, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String likeResult = new String(responseBody);
                                            JSONObject likeObject = new JSONObject(likeResult);
                                            String likeStatus = likeObject.getString("type");
                                            if (likeStatus.equalsIgnoreCase("success")) {
                                                if (likeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(likeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, likeObject.getString("totalLikes"), "1");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String likeResponse = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
            // Ad cards show the selling-details strip with the price, plus the portrait image. A
            // tap on the image opens the post-media screen with type "ad".
            if (userFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                viewHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                viewHolder.rl_userFeed_image.setVisibility(View.GONE);
                viewHolder.userFeed_booking_label.setVisibility(View.GONE);
                viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                viewHolder.rl_userFeed_selling_details.setVisibility(View.VISIBLE);
                viewHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                viewHolder.iv_userFeed_portraitImage.setVisibility(View.VISIBLE);
                viewHolder.tv_userFeed_price.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // The price is shown as the entry supplies it, without reformatting.
                viewHolder.tv_userFeed_price.setText(userFeedBeans.getPrice());
                new LoadHeightRestrictedImage(activity, width, viewHolder.iv_userFeed_portraitImage, imageURL);
                viewHolder.iv_userFeed_portraitImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                        if (userFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                            Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                            Constants.userFeedReload = true;
                            Constants.fromUserFeed = true;
                            Intent sellingdetails = new Intent(activity, PostMediaActivity.class);
                            sellingdetails.putExtra("postSlug", userFeedBeans.getPostSlug());
                            sellingdetails.putExtra("postType", userFeedBeans.getFeedType());
                            sellingdetails.putExtra("position", homeFeedPosition);
                            sellingdetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                            activity.startActivity(sellingdetails);
                        }
                    }
                });
                viewHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getLikeCount().equalsIgnoreCase("0") || userFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    viewHolder.tv_no_of_userFeed_likes.setText(userFeedBeans.getLikeCount());
                }

                if (userFeedBeans.getLikedyet().equalsIgnoreCase("0")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.GONE);
                } else if (userFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.GONE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getCommentsCount().equalsIgnoreCase("0") || userFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    viewHolder.tv_no_of_userFeed_comments.setText(userFeedBeans.getCommentsCount());
                }

                // Ad likes and unlikes go to the feed endpoints with posttype "ad".
                viewHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                                RequestParams RPD = new RequestParams();
                                RPD.add("postslug", userFeedBeans.getPostSlug());
                                RPD.add("userID", sharedPref.getString("userId", ""));
                                RPD.add("platform", Constants.device);
                                RPD.add("posttype", "ad");
                                AsyncHttpClient like = new AsyncHttpClient();
                                like.setTimeout(Constants.ConnectionTimeout);
                                like.addHeader("key", Constants.sitekey);
                                like.post(Constants.FeedUnLike, RPD, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String UnLikeResult = new String(responseBody);
                                            JSONObject unlikeObject = new JSONObject(UnLikeResult);
                                            String unlikeStatus = unlikeObject.getString("type");
                                            if (unlikeStatus.equalsIgnoreCase("success")) {
                                                if (unlikeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(unlikeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, unlikeObject.getString("totalLikes"), "0");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String response = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                viewHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                                RequestParams RPE = new RequestParams();
                                RPE.add("postSlug", userFeedBeans.getPostSlug());
                                RPE.add("userID", sharedPref.getString("userId", ""));
                                RPE.add("posttype", "ad");
                                RPE.add("platform", Constants.device);

                                AsyncHttpClient listLike = new AsyncHttpClient();
                                listLike.setTimeout(Constants.ConnectionTimeout);
                                listLike.addHeader("key", Constants.sitekey);
                                listLike.post(Constants.FeedLikes, RPE, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String likeResult = new String(responseBody);
                                            JSONObject likeObject = new JSONObject(likeResult);
                                            String likeStatus = likeObject.getString("type");
                                            if (likeStatus.equalsIgnoreCase("success")) {
                                                if (likeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(likeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, likeObject.getString("totalLikes"), "1");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String likeResponse = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }

            // Plain posts hide every media container, leaving the header, the text and the like,
            // comment and message row.
            if (userFeedBeans.getFeedType().equalsIgnoreCase("post")) {
                viewHolder.rl_userFeed_event_booking.setVisibility(View.GONE);
                viewHolder.rl_userFeed_image.setVisibility(View.GONE);
                viewHolder.userFeed_booking_label.setVisibility(View.GONE);
                viewHolder.rl_video_userFeed.setVisibility(View.GONE);
                viewHolder.rl_userFeed_selling_details.setVisibility(View.GONE);
                viewHolder.iv_userFeed_portraitImage.setVisibility(View.GONE);
                viewHolder.rl_userFeed_header.setVisibility(View.VISIBLE);
                viewHolder.tv_no_of_userFeed_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getLikeCount().equalsIgnoreCase("0") || userFeedBeans.getLikeCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_likes.setText(R.string.tv_likes);
                } else {
                    viewHolder.tv_no_of_userFeed_likes.setText(userFeedBeans.getLikeCount());
                }


                if (userFeedBeans.getLikedyet().equalsIgnoreCase("0")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.VISIBLE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.GONE);
                } else if (userFeedBeans.getLikedyet().equalsIgnoreCase("1")) {
                    viewHolder.iv_userFeed_like.setVisibility(View.GONE);
                    viewHolder.iv_userFeed_liked.setVisibility(View.VISIBLE);
                }

                viewHolder.tv_no_of_userFeed_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                if (userFeedBeans.getCommentsCount().equalsIgnoreCase("0") || userFeedBeans.getCommentsCount().equalsIgnoreCase("null")) {
                    viewHolder.tv_no_of_userFeed_comments.setText(R.string.tv_comments);
                } else {
                    viewHolder.tv_no_of_userFeed_comments.setText(userFeedBeans.getCommentsCount());
                }

                // Post likes and unlikes go to the feed endpoints with posttype "post" and read
                // "type" and "totalLikes" from the reply.
                viewHolder.iv_userFeed_liked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("post")) {
                                RequestParams RPD = new RequestParams();
                                RPD.add("postslug", userFeedBeans.getPostSlug());
                                RPD.add("userID", sharedPref.getString("userId", ""));
                                RPD.add("platform", Constants.device);
                                RPD.add("posttype", "post");
                                AsyncHttpClient like = new AsyncHttpClient();
                                like.setTimeout(Constants.ConnectionTimeout);
                                like.addHeader("key", Constants.sitekey);
                                like.post(Constants.FeedUnLike, RPD, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String UnLikeResult = new String(responseBody);
                                            JSONObject unlikeObject = new JSONObject(UnLikeResult);
                                            String unlikeStatus = unlikeObject.getString("type");
                                            if (unlikeStatus.equalsIgnoreCase("success")) {
                                                if (unlikeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(unlikeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, unlikeObject.getString("totalLikes"), "0");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String response = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                viewHolder.iv_userFeed_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                            final UserFeedBeans likedPost = userFeedBeans;
                            if (userFeedBeans.getFeedType().equalsIgnoreCase("post")) {
                                RequestParams RPE = new RequestParams();
                                RPE.add("postSlug", userFeedBeans.getPostSlug());
                                RPE.add("userID", sharedPref.getString("userId", ""));
                                RPE.add("posttype", "post");
                                RPE.add("platform", Constants.device);

                                AsyncHttpClient listLike = new AsyncHttpClient();
                                listLike.setTimeout(Constants.ConnectionTimeout);
                                listLike.addHeader("key", Constants.sitekey);
                                listLike.post(Constants.FeedLikes, RPE, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String likeResult = new String(responseBody);
                                            JSONObject likeObject = new JSONObject(likeResult);
                                            String likeStatus = likeObject.getString("type");
                                            if (likeStatus.equalsIgnoreCase("success")) {
                                                if (likeObject.has("totalLikes")) {
                                                    ((ViewHolder) holder).tv_no_of_userFeed_likes.setText(likeObject.getString("totalLikes"));
                                                    ((ViewHolder) holder).iv_userFeed_like.setVisibility(View.GONE);
                                                    ((ViewHolder) holder).iv_userFeed_liked.setVisibility(View.VISIBLE);
                                                    keepLike(holder, likedPost, likeObject.getString("totalLikes"), "1");
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        String likeResponse = responseBody != null ? new String(responseBody) : "";
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
            // Opens the screen that shows the entry's comments. Blog, postMedia, ad and post
            // entries go to PostMediaActivity by slug; event and listing entries go to their
            // detail screens by foreign key. Any other type only sets the Constants fields.
            viewHolder.ll_userFeed_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                    Constants.arrayList_UserFeedBeans = arrayList_userFeeds;
                    Constants.userFeedReload = true;
                    Constants.fromUserFeed = true;
                    if (userFeedBeans.getFeedType().equalsIgnoreCase("blog")) {
                        Intent postMedia = new Intent(activity, PostMediaActivity.class);
                        postMedia.putExtra("postSlug", userFeedBeans.getPostSlug());
                        postMedia.putExtra("postType", userFeedBeans.getFeedType());
                        postMedia.putExtra("position", homeFeedPosition);
                        postMedia.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(postMedia);
                    } else if (userFeedBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                        Intent postMedia = new Intent(activity, PostMediaActivity.class);
                        postMedia.putExtra("postSlug", userFeedBeans.getPostSlug());
                        postMedia.putExtra("postType", userFeedBeans.getFeedType());
                        postMedia.putExtra("position", homeFeedPosition);
                        postMedia.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(postMedia);
                    } else if (userFeedBeans.getFeedType().equalsIgnoreCase("ad")) {
                        Intent postMedia = new Intent(activity, PostMediaActivity.class);
                        postMedia.putExtra("postSlug", userFeedBeans.getPostSlug());
                        postMedia.putExtra("postType", userFeedBeans.getFeedType());
                        postMedia.putExtra("position", homeFeedPosition);
                        postMedia.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(postMedia);
                    } else if (userFeedBeans.getFeedType().equalsIgnoreCase("post")) {
                        Intent postMedia = new Intent(activity, PostMediaActivity.class);
                        postMedia.putExtra("postSlug", userFeedBeans.getPostSlug());
                        postMedia.putExtra("postType", userFeedBeans.getFeedType());
                        postMedia.putExtra("position", homeFeedPosition);
                        postMedia.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(postMedia);
                    } else if (userFeedBeans.getFeedType().equalsIgnoreCase("event")) {
                        Intent eventDetails = new Intent(activity, EventDetailsActivity.class);
                        eventDetails.putExtra("eventID", userFeedBeans.getFeedFK());
                        eventDetails.putExtra("type", "events");
                        eventDetails.putExtra("position", homeFeedPosition);
                        eventDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(eventDetails);
                    } else if (userFeedBeans.getFeedType().equalsIgnoreCase("listing")) {
                        Intent listingDetails = new Intent(activity, ListingDetailsActivity.class);
                        listingDetails.putExtra("listingID", userFeedBeans.getFeedFK());
                        listingDetails.putExtra("position", homeFeedPosition);
                        listingDetails.putExtra("userFeedPosition", holder.getAdapterPosition());
                        activity.startActivity(listingDetails);
                    }
                }
            });

            // The message action is hidden when the author allows no messages or the viewer owns
            // the post. It is shown only when allowPm is "1" and the viewer is not the owner.
            if (userFeedBeans.getAllowPm().equalsIgnoreCase("0") || userFeedBeans.getIsPostOwner().equalsIgnoreCase("1")) {
                viewHolder.ll_userFeed_share.setVisibility(View.GONE);
            } else if (userFeedBeans.getAllowPm().equalsIgnoreCase("1")) {
                viewHolder.ll_userFeed_share.setVisibility(View.VISIBLE);
                viewHolder.tv_no_of_userFeed_shares.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                // The action shows a fixed message label rather than a count.
                viewHolder.tv_no_of_userFeed_shares.setText(R.string.tv_message);


                viewHolder.ll_userFeed_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-reads the entry at tap time and checks its allowPm again, since the
                        // entry now at this position may differ from the one bound.
                        userFeedBeans = arrayList_userFeeds.get(holder.getAdapterPosition());
                        final String postSlug = userFeedBeans.getPostSlug();
                        if (userFeedBeans.getAllowPm().equalsIgnoreCase("1")) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.private_message_dialog, null);
                            alertDialogBuilder.setView(dialogView);
                            final EditText input = (EditText) dialogView.findViewById(R.id.et_private_message);
                            input.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                            // The title names the author of the entry read at tap time.
                            alertDialogBuilder.setTitle("Send a Private Message to " + userFeedBeans.getAuthorName());
                            // Real click handling is attached after show() so the dialog stays open on empty input
                            alertDialogBuilder.setPositiveButton("Submit",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int which) {
                                        }
                                    });

                            // Cancel hides the soft keyboard through the input's window token
                            // before closing, so the keyboard does not stay up over the feed.
                            alertDialogBuilder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
                                            dialog.cancel();
                                        }
                                    });

                            // Created and shown before the positive button is fetched; getButton
                            // returns that button only after show has built it.
                            final AlertDialog alertD = alertDialogBuilder.create();

                            alertD.show();

                            Button b = alertD.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Text that is empty after trimming keeps the dialog open.
                                    // Focus moves back to the field and an inline error is shown
                                    // instead of sending.
                                    if (!input.getText().toString().trim().isEmpty()) {
                                        try {

                                            RequestParams RP = new RequestParams();
                                            RP.add("userID", sharedPref.getString("userId", ""));
                                            // The slug was captured when the dialog opened, so
                                            // the message goes to that post.
                                            RP.add("postSlug", postSlug);
                                            // The trimmed text is sent, so leading and trailing
                                            // spaces never reach the server.
                                            RP.add("replyText", input.getText().toString().trim());
                                            RP.add("platform", Constants.device);

                                            AsyncHttpClient privateMessage = new AsyncHttpClient();
                                            privateMessage.setTimeout(Constants.ConnectionTimeout);
                                            privateMessage.addHeader("key", Constants.sitekey);
                                            privateMessage.post(Constants.privateMessage, RP, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    try {
                                                        String postMessageResult = new String(responseBody);
                                                        JSONObject postMessageObject = new JSONObject(postMessageResult);
                                                        String postMessageType = postMessageObject.getString("type");

                                                        // Success is read from "type". The keyboard is
                                                        // hidden only on success, and any other value, or a
                                                        // body that does not parse, shows the not-sent
                                                        // toast.
                                                        if (postMessageType.equalsIgnoreCase("success")) {
                                                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
                                                            Toast.makeText(activity, "Message Sent, Check Inbox", Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(activity, "Message not sent", Toast.LENGTH_LONG).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        Toast.makeText(activity, "Message not sent", Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    // Network and HTTP failures also show the not-sent
                                                    // toast. The dialog has already closed by then.
                                                    Toast.makeText(activity, "Message not sent", Toast.LENGTH_LONG).show();
                                                    try {
                                                        String response = new String(responseBody);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The dialog closes as soon as the request is queued,
                                        // before the server replies. A failed send shows a
                                        // toast.
                                        alertD.dismiss();
                                    } else {
                                        input.requestFocus();
                                        input.setError("No Message entered");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps a like or unlike the server confirmed on the post it was sent for: the bean takes the
     * new count and flag, so a rebind shows them, and when the tapped row has meanwhile been bound
     * to another post the rows are redrawn from their beans.
     */
    private void keepLike(RecyclerView.ViewHolder holder, UserFeedBeans post, String likeCount, String likedYet) {
        post.setLikeCount(likeCount);
        post.setLikedyet(likedYet);
        // Example: a like sent from the card at position 4 whose holder now shows position 12
        // finds the post at index 4; 12 != 4, so every card is redrawn. If the post has left the
        // list, indexOf gives -1 and all cards are redrawn as well.
        if (holder.getAdapterPosition() != arrayList_userFeeds.indexOf(post)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Converts "HH:mm:ss" to "hh:mm a" in the US locale. For example, "09:05:00" becomes "09:05
     * AM". Unparseable input gives an empty string.
     */
    private String convertEventTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only hours, minutes and seconds are parsed, and the output pattern shows only the time,
        // so the date part of the parsed value never reaches the text.
        String parsed = date == null ? "" : outputFormat.format(date);
        return parsed;
    }

    @Override
    public int getItemCount() {
        // Includes any null progress entries, which getItemViewType turns into progress rows.
        return arrayList_userFeeds.size();
    }

    /**
     * Looks up every child view of the card once, when the layout is inflated, so each bind reuses
     * these references instead of searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user_feed_title, tv_userFeed_author_name, tv_userFeed_dateAndTime, tv_userFeed_rawTitle, tv_userFeed_eDates, tv_no_of_userFeed_likes, tv_no_of_userFeed_comments, tv_no_of_userFeed_shares, dash, tv_userFeed_from, tv_userFeed_event_start_time, tv_userFeed_event_end_time, tv_user_read_more,tv_userFeed_price;
        ImageView iv_video_userFeed_image, iv_userFeed_portraitImage, userFeed_play_icon, iv_userFeed_like, iv_userFeed_liked, iv_userFeed_clock, iv_userFeed_comment, iv_userFeed_share, userFeed_image, iv_userFeed_menu;
        RelativeLayout rl_userFeed_image, rl_userFeed_event_booking, rl_video_userFeed, rl_userFeed_header, rl_userFeed_selling_details;
        CardView cv_userFeed_item;
        CircleImageView userFeed_user_dp;
        LinearLayout ll_userFeed_share, ll_userFeed_comment, ll_userFeed_like, rl_userFeed_action_bar;
        Button userFeed_booking_label;

        //Defining views
        public ViewHolder(View itemView) {
            super(itemView);
            cv_userFeed_item = itemView.findViewById(R.id.cv_userFeed_item);
            userFeed_user_dp = itemView.findViewById(R.id.userFeed_user_dp);
            ll_userFeed_like = itemView.findViewById(R.id.ll_userFeed_like);
            ll_userFeed_comment = itemView.findViewById(R.id.ll_userFeed_comment);
            ll_userFeed_share = itemView.findViewById(R.id.ll_userFeed_share);
            rl_userFeed_image = itemView.findViewById(R.id.rl_userFeed_image);
            rl_userFeed_action_bar = itemView.findViewById(R.id.rl_userFeed_action_bar);
            rl_userFeed_header = itemView.findViewById(R.id.rl_userFeed_header);
            tv_userFeed_author_name = itemView.findViewById(R.id.tv_userFeed_author_name);
            tv_userFeed_dateAndTime = itemView.findViewById(R.id.tv_userFeed_dateAndTime);
            tv_userFeed_rawTitle = itemView.findViewById(R.id.tv_userFeed_rawTitle);
            tv_userFeed_eDates = itemView.findViewById(R.id.tv_userFeed_eDates);
            tv_userFeed_event_start_time = itemView.findViewById(R.id.tv_userFeed_event_start_time);
            dash = itemView.findViewById(R.id.dash);
            tv_userFeed_event_end_time = itemView.findViewById(R.id.tv_userFeed_event_end_time);
            tv_no_of_userFeed_likes = itemView.findViewById(R.id.tv_no_of_userFeed_likes);
            tv_no_of_userFeed_comments = itemView.findViewById(R.id.tv_no_of_userFeed_comments);
            tv_no_of_userFeed_shares = itemView.findViewById(R.id.tv_no_of_userFeed_shares);
            tv_userFeed_price = itemView.findViewById(R.id.tv_userFeed_price);
            tv_userFeed_from = itemView.findViewById(R.id.tv_userFeed_from);
            tv_user_read_more = itemView.findViewById(R.id.tv_user_read_more);
            tv_user_feed_title = itemView.findViewById(R.id.tv_user_feed_title);
            rl_userFeed_event_booking = itemView.findViewById(R.id.rl_userFeed_event_booking);
            rl_userFeed_selling_details = itemView.findViewById(R.id.rl_userFeed_selling_details);
            rl_video_userFeed = itemView.findViewById(R.id.rl_video_userFeed);
            userFeed_image = itemView.findViewById(R.id.userFeed_image);
            iv_userFeed_clock = itemView.findViewById(R.id.iv_userFeed_clock);
            iv_userFeed_like = itemView.findViewById(R.id.iv_userFeed_like);
            iv_userFeed_liked = itemView.findViewById(R.id.iv_userFeed_liked);
            iv_userFeed_comment = itemView.findViewById(R.id.iv_userFeed_comment);
            iv_userFeed_share = itemView.findViewById(R.id.iv_userFeed_share);
            userFeed_play_icon = itemView.findViewById(R.id.userFeed_play_icon);
            iv_video_userFeed_image = itemView.findViewById(R.id.iv_video_userFeed_image);
            iv_userFeed_menu = itemView.findViewById(R.id.iv_userFeed_menu);
            iv_userFeed_portraitImage = itemView.findViewById(R.id.iv_userFeed_portraitImage);
            userFeed_booking_label = itemView.findViewById(R.id.userFeed_booking_label);
        }


    }


    /**
     * Holder for null entries. The bar is looked up here, and onBindViewHolder leaves it as the
     * layout defines it.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBarItem);
        }
    }

    /**
     * Call once the requested entries have been added. Until then the scroll listener requests
     * nothing more, even when the end of the list is visible.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Replaces any earlier listener. Only the most recent one is called by the scroll listener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Called from the scroll listener on the thread that delivers scroll events, at most once
     * between calls to setLoaded.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    private String replace(String string, String from, String to) {
        StringBuilder sb = new StringBuilder();
        int lastPos = 0;
        int i = string.indexOf(from);
        int len = from.length();

        while (i != -1) {
            sb.append(string.substring(lastPos, i));
            sb.append(to);
            lastPos = i + len;
            i = string.indexOf(from, lastPos);
        }

        sb.append(string.substring(lastPos, string.length()));

        return sb.toString();
    }

    /**
     * Builds the row menu from the feed options resource, anchored on the tapped icon, then shows
     * or hides items using feedType and isPostOwner. The menu-icon tap must have set those fields
     * first.
     */
    private void showPopup(View v) {
        IconizedMenu menu = new IconizedMenu(activity.getWindow().getContext(), v);
        Menu rootMenu = menu.getMenu();
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.feed_options_menu, rootMenu);
        menu.setOnMenuItemClickListener(this);
        // Post, postMedia and ad entries vary by ownership: an owner gets edit, delete and share,
        // and anyone else gets report and share. Any other owner value leaves the items as the
        // resource defines them.
        if (feedType.equalsIgnoreCase("post") || feedType.equalsIgnoreCase("postMedia") || feedType.equalsIgnoreCase("ad")) {

            if (isPostOwner.equalsIgnoreCase("1")) {
                menu.getMenu().findItem(R.id.action_report).setVisible(false);
                menu.getMenu().findItem(R.id.action_edit).setVisible(true);
                menu.getMenu().findItem(R.id.action_delete).setVisible(true);
                menu.getMenu().findItem(R.id.action_share).setVisible(true);
            } else if (isPostOwner.equalsIgnoreCase("0")) {
                menu.getMenu().findItem(R.id.action_report).setVisible(true);
                menu.getMenu().findItem(R.id.action_edit).setVisible(false);
                menu.getMenu().findItem(R.id.action_delete).setVisible(false);
                menu.getMenu().findItem(R.id.action_share).setVisible(true);
            }
        } else if (feedType.equalsIgnoreCase("event") || feedType.equalsIgnoreCase("listing") || feedType.equalsIgnoreCase("blog")) {
            menu.getMenu().findItem(R.id.action_share).setVisible(true);
            menu.getMenu().findItem(R.id.action_report).setVisible(false);
            menu.getMenu().findItem(R.id.action_edit).setVisible(false);
            menu.getMenu().findItem(R.id.action_delete).setVisible(false);
        }
        menu.show();
    }

    /**
     * Acts on editPostSlug, editFeedType and micrositeURL as the most recent menu tap stored them.
     * It returns true for the four handled items and false for anything else.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_delete:
                try {

                    RequestParams RP = new RequestParams();
                    RP.add("userID", sharedPref.getString("userId", ""));
                    RP.add("platform", Constants.device);
                    AsyncHttpClient delete = new AsyncHttpClient();
                    delete.setTimeout(Constants.ConnectionTimeout);
                    delete.addHeader("key", Constants.sitekey);
                    // The slug goes in the path after the delete endpoint, and the body carries
                    // only the user id and platform.
                    delete.post(Constants.DeleteFeedPost + "/" + editPostSlug, RP, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String editPostResult = new String(responseBody);
                                JSONObject editPostObject = new JSONObject(editPostResult);
                                String editPostType = editPostObject.getString("type");

                                // On a "success" type, the server's "msg" is shown as a toast. The
                                // whole feed is reloaded only when the host is a UserFeedActivity;
                                // other hosts get the toast alone.
                                if (editPostType.equalsIgnoreCase("success")) {
                                    Toast.makeText(activity, editPostObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    if (activity instanceof UserFeedActivity) {
                                        ((UserFeedActivity) activity).LoadUserFeed();
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            try {
                                String response = new String(responseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_edit:
                // Post and postMedia entries share the ordinary edit screen, and ad entries open
                // the sell-post editor. Other types open nothing, though the item still counts as
                // handled.
                if (editFeedType.equalsIgnoreCase("post")) {
                    Intent editPost = new Intent(activity, EditPostActivity.class);
                    editPost.putExtra("postSlug", editPostSlug);
                    activity.startActivity(editPost);
                } else if (editFeedType.equalsIgnoreCase("postMedia")) {
                    Intent editPost = new Intent(activity, EditPostActivity.class);
                    editPost.putExtra("postSlug", editPostSlug);
                    activity.startActivity(editPost);
                } else if (editFeedType.equalsIgnoreCase("ad")) {
                    Intent sellEditPost = new Intent(activity, EditSellPostActivity.class);
                    sellEditPost.putExtra("postSlug", editPostSlug);
                    activity.startActivity(sellEditPost);
                }
                return true;
            case R.id.action_report:
                // Builds the report dialog the same way as the message dialog, including fetching
                // the positive button after show.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.report_abuse_dialog, null);
                alertDialogBuilder.setView(dialogView);
                final EditText input = (EditText) dialogView.findViewById(R.id.et_write_a_reason);
                input.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                alertDialogBuilder.setTitle("Sorry you didn't like what you see");
                // Real click handling is attached after show() so the dialog stays open on empty input
                alertDialogBuilder.setPositiveButton("Submit",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int which) {
                            }
                        });

                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
                                dialog.cancel();
                            }
                        });


                final AlertDialog alertD = alertDialogBuilder.create();

                alertD.show();

                Button b = alertD.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reason that is empty after trimming keeps the dialog open, returns
                        // focus to the field and shows an inline error.
                        if (!input.getText().toString().trim().isEmpty()) {
                            try {
                                RequestParams RP = new RequestParams();
                                RP.add("userID", sharedPref.getString("userId", ""));
                                RP.add("reason", input.getText().toString().trim());
                                RP.add("platform", Constants.device);
                                AsyncHttpClient postMessage = new AsyncHttpClient();
                                postMessage.setTimeout(Constants.ConnectionTimeout);
                                postMessage.addHeader("key", Constants.sitekey);
                                // editPostSlug is read when Submit is tapped, and the trimmed
                                // reason goes in the body.
                                postMessage.post(Constants.ReportAbusePost + "/" + editPostSlug, RP, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String postMessageResult = new String(responseBody);
                                            JSONObject postMessageObject = new JSONObject(postMessageResult);
                                            String postMessageType = postMessageObject.getString("type");

                                            // Only a "success" reply hides the keyboard and shows
                                            // the server's message. Any other reply produces no
                                            // visible response.
                                            if (postMessageType.equalsIgnoreCase("success")) {
                                                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
                                                Toast.makeText(activity, postMessageObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        try {
                                            String response = new String(responseBody);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed right after the request is queued, before
                            // any reply arrives.
                            alertD.dismiss();
                        } else {
                            input.requestFocus();
                            input.setError("No Reason entered");
                        }
                    }
                });
                return true;
            case R.id.action_share:
                // Shares Constants.BaseURL followed by the entry's microsite path, with a fixed
                // message text and the library's default channel setting.
                Shareable normalShare = new Shareable.Builder(activity).message("Kid Engage").url(Constants.BaseURL + micrositeURL).socialChannel(0).build();
                normalShare.share();
                return true;
        }

        // Unhandled item ids return false, so the menu's own default handling can still run.
        return false;
    }
}

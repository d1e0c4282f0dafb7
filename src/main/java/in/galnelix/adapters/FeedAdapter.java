/*
 * Turns a list of feed entries into RecyclerView rows. The entries are banners, events, listings,
 * blogs, media posts, sell ads and plain posts, and a null entry becomes a loading row. A scroll
 * listener set up in the constructor calls OnLoadMoreListener.onLoadMore near the bottom and then
 * sets a loading flag, which stays set until the host calls setLoaded. onBindViewHolder first
 * makes every section of a reused row visible, then a block for the row's feed type hides what it
 * does not need and sets its tap handlers. Before opening another screen, most handlers put the
 * shared list and a reload flag into Constants statics. Likes, private messages, deletes and
 * reports are sent as form posts with the site key header, and the JSON reply either updates the
 * row or shows a toast; the overflow menu acts on fields that the menu-icon tap fills just before
 * showPopup runs.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.BlogViewActivity;
import in.galnelix.BuyTicketsActivity;
import in.galnelix.CommonWebViewActivity;
import in.galnelix.EditPostActivity;
import in.galnelix.EditSellPostActivity;
import in.galnelix.EventDetailsActivity;
import in.galnelix.GlobalKeywordSearchActivity;
import in.galnelix.HomeActivity;
import in.galnelix.IPL_PicksActivity;
import in.galnelix.IconizedMenu;
import in.galnelix.ListingDetailsActivity;
import in.galnelix.LoadHeightRestrictedImage;
import in.galnelix.LoadRawProfilePicasso;
import in.galnelix.NoScrollTextView;
import in.galnelix.PatternEditableBuilder;
import in.galnelix.PostMediaActivity;
import in.galnelix.R;
import in.galnelix.SearchResultsActivity;
import in.galnelix.UserFeedActivity;
import in.galnelix.beans.FeedPostBeans;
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
 * The adapter is its own IconizedMenu listener, so a single onMenuItemClick serves the popup of
 * every row. It acts on whichever post most recently had its menu icon tapped, which it finds
 * through the edit and feed-type fields rather than through the menu item.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IconizedMenu.OnMenuItemClickListener {
    /**
     * Host screen, used to inflate dialogs, start screens, read preferences and load fonts.
     * Several handlers also check whether it is a HomeActivity before calling home-only methods.
     */
    Activity activity;
    /**
     * The caller's list, stored by reference and not copied. Null entries stand for loading rows.
     * Handlers place this same reference in Constants.arrayList_FeedPostBeans before navigating,
     * so the next screen and this adapter share one list object.
     */
    private ArrayList<FeedPostBeans> arrayList_feedPosts;
    /**
     * The feed's RecyclerView. It receives the load-more scroll listener and is the target of the
     * smooth scroll behind the move-to-top button.
     */
    private RecyclerView rv_homeFeed;
    /**
     * Move-to-top button owned by the host layout. onBindViewHolder shows or hides it depending on
     * which position is being bound.
     */
    private FloatingActionButton fb_move_to_top;
    /**
     * View-type codes returned by getItemViewType: 1 for a real entry and 0 for the null
     * placeholder that shows a progress bar.
     */
    private final int VIEW_ITEM = 1, VIEW_LOADING = 0;
    /**
     * Stays null unless the RecyclerView already had a LinearLayoutManager when the constructor
     * ran. The scroll listener and the move-to-top scroll both use it.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Private preferences, read for "userId", which goes into every request and web-view launch;
     * "" is used when no value is stored.
     */
    SharedPreferences sharedPref = null;
    /**
     * Snapshot taken on each scroll event; compared against visibleThreshold to decide whether the
     * next page is needed.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a page is requested until the host calls setLoaded, so a single request
     * is outstanding at any time.
     */
    private boolean loading;
    /**
     * How many rows from the end the last visible row may be before a load starts; with 1, the
     * load starts once the final row is in view.
     */
    private int visibleThreshold = 1;
    /**
     * Set by setOnLoadMoreListener; if it is null, scrolling still sets loading but nothing is
     * fetched.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Scratch reference shared by the bind code and every handler. It is overwritten on each bind
     * and each tap, so handlers re-read it from the list at the holder's adapter position instead
     * of relying on the value it held when they were created.
     */
    private FeedPostBeans feedPostBeans;
    Boolean wantToCloseDialog = false;
    /**
     * Full-width, wrap-height parameters with zero margins, created once and applied to the banner
     * image on each banner bind.
     */
    LinearLayout.LayoutParams imageLayoutParams;
    /**
     * Screen or column width from the caller, passed to LoadHeightRestrictedImage for every event,
     * listing, blog, media and ad image.
     */
    int width, height;
    /**
     * Menu state, empty until the menu icon is first tapped. The iv_feed_post_menu handler fills
     * these fields from the tapped post, showPopup reads feedType and isPostOwner, and
     * onMenuItemClick reads editFeedType, editPostSlug and micrositeURL.
     */
    private String editFeedType = "", isPostOwner = "", editPostSlug = "", feedType = "", micrositeURL = "";

    /**
     * The list, RecyclerView and button stay owned by the caller. The RecyclerView must already
     * have its layout manager set for infinite scroll to be wired.
     */
    public FeedAdapter(Activity activity, ArrayList<FeedPostBeans> arrayList_feedPosts, RecyclerView rv_homeFeed, FloatingActionButton fb_move_to_top, int width) {
        this.activity = activity;
        this.arrayList_feedPosts = arrayList_feedPosts;
        // Preference file name passed to getSharedPreferences; other screens must use the same
        // name for the stored userId to be found.
        sharedPref = this.activity.getSharedPreferences("GalneLixPref", Activity.MODE_PRIVATE);
        this.fb_move_to_top = fb_move_to_top;
        this.rv_homeFeed = rv_homeFeed;

        // Applied to the banner image after Picasso starts loading, so the banner spans the full
        // card width and takes its height from content.
        imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(0, 0, 0, 0);

        // Not used by banners; it is only forwarded to LoadHeightRestrictedImage for sized image
        // loads.
        this.width = width;

        // With a Grid or other layout manager this check fails, nothing is registered, and no
        // further pages are requested.
        if (this.rv_homeFeed.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) this.rv_homeFeed.getLayoutManager();

            // onScrolled runs on every scroll step, including small ones, so the loading flag is
            // what keeps a single request from being sent repeatedly.
            this.rv_homeFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Worked case: with 20 items and visibleThreshold 1, lastVisibleItem 19 gives
                    // 20 <= 20 and triggers a load, while lastVisibleItem 18 gives 20 <= 19 and
                    // does not.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // totalItemCount includes any null placeholder already appended, so once a
                    // loading row is added the condition depends on the flag and not on the count.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            // The callback runs before loading is set. A listener that appends
                            // data and calls setLoaded synchronously inside onLoadMore will have
                            // that reset undone by the next line.
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener exists; only setLoaded clears it again.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * RecyclerView calls this before onCreateViewHolder to decide which layout to inflate for a
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: the list [post, post, null] gives types 1, 1, 0, so the third row inflates the
        // progress layout.
        return arrayList_feedPosts.get(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    /**
     * Inflates with the parent but attachToRoot false, because RecyclerView adds the view to
     * itself; attaching here would add it twice.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Any value other than VIEW_ITEM, which in this adapter means VIEW_LOADING, gets the
        // progress row.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefeeditem, parent, false);

            vh = new ViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbaritem, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // ProgressViewHolder rows have nothing to bind, so they fall through untouched.
        if (holder instanceof ViewHolder) {
            // Uses getAdapterPosition instead of the position argument; the result is the same row
            // here, and the same call is repeated inside handlers where only the holder is in
            // scope.
            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
            // Banners hide the header, text, action bar and every media section except
            // iv_portraitImage. The feed type is matched case-insensitively, as it is throughout
            // the file.
            if (feedPostBeans.getFeedType().equalsIgnoreCase("banner")) {
                ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_feed_post_menu.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_portraitImage.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                ((ViewHolder) holder).tv_feed_post_title.setVisibility(View.GONE);
                ((ViewHolder) holder).ll_descHeader.setVisibility(View.GONE);
                ((ViewHolder) holder).ll_likeCommentBar.setVisibility(View.GONE);
                ((ViewHolder) holder).rl_selling_details.setVisibility(View.GONE);
                ((ViewHolder) holder).rl_event_booking.setVisibility(View.GONE);

                // NO_CACHE makes Picasso skip the disk cache lookup and fetch over the network.
                // fit() waits until the view is measured and resizes to its bounds, and no_img is
                // shown until the image arrives.
                Picasso.with(activity)
                        .load(feedPostBeans.getImage())
                        .placeholder(R.drawable.no_img)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .into(((ViewHolder) holder).iv_portraitImage);
                ((ViewHolder) holder).iv_portraitImage.setLayoutParams(imageLayoutParams);

                ((ViewHolder) holder).iv_portraitImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up again at tap time because this holder may now show a different
                        // position than the one it had when the listener was set.
                        feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());

                        // The banner type chooses the destination: "webView", "url", "inApp" or
                        // "search"; any other value makes the tap do nothing.
                        if (feedPostBeans.getBannerType().equalsIgnoreCase("webView")) {
                            // Opens the in-app web screen, passing the permalink as URL together
                            // with the service type, the user id and the web-view token from
                            // Constants.
                            Intent intent = new Intent(activity, CommonWebViewActivity.class);
                            intent.putExtra("serviceType", feedPostBeans.getServiceType());
                            intent.putExtra("URL", feedPostBeans.getPermLink());
                            intent.putExtra("userID", sharedPref.getString("userId", ""));
                            intent.putExtra("webViewToken", Constants.webViewToken);
                            activity.startActivity(intent);
                        } else if (feedPostBeans.getBannerType().equalsIgnoreCase("url")) {
                            // The permalink becomes the redirect target of the LoadWebView page
                            // rather than being opened directly.
                            String url = feedPostBeans.getPermLink();

                            // The permalink is encoded and appended as the redirect_uri query value.
                            // The token travels as a browser header, not in the URL.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.LoadWebView + "?userID=" + sharedPref.getString("userId", "") + "&redirect_uri=" + Uri.encode(url)));
                            // Browser.EXTRA_HEADERS is a Bundle of header names and values that a
                            // supporting browser adds to its first request for the URL.
                            Bundle headers = new Bundle();
                            headers.putString("key", Constants.webViewToken);
                            i.putExtra(Browser.EXTRA_HEADERS, headers);
                            activity.startActivity(i);
                        } else if (feedPostBeans.getBannerType().equalsIgnoreCase("inApp")) {
                            // "inApp" banners ignore the permalink and service type and always
                            // open IPL_PicksActivity.
                            Intent intent = new Intent(activity, IPL_PicksActivity.class);
                            activity.startActivity(intent);
                        } else if (feedPostBeans.getBannerType().equalsIgnoreCase("search")) {
                            // For search banners the permalink holds a listing-type code. Codes
                            // "0" to "3" open the results screen with that code in strListingType,
                            // and any other code does nothing. For example, "2" takes the third
                            // branch and sets strListingType to "2".
                            if (feedPostBeans.getPermLink().equalsIgnoreCase("0")) {
                                // Area and category filters go back to "0" before the results
                                // screen opens, so filters left from an earlier search do not
                                // narrow this one.
                                Constants.strAreaFilter = "0";
                                Constants.strCategoryFilter = "0";
                                Constants.strListingType = feedPostBeans.getPermLink();

                                Intent intent = new Intent(activity, SearchResultsActivity.class);
                                // The keyword extra is the banner type string ("search" in any
                                // case) and not a search term; the actual query goes through
                                // Constants.strSearchQuery.
                                intent.putExtra("keyword", feedPostBeans.getBannerType());

                                // Set before startActivity because the results screen reads this
                                // static value rather than an extra.
                                Constants.strSearchQuery = feedPostBeans.getServiceType();
                                activity.startActivity(intent);
                            } else if (feedPostBeans.getPermLink().equalsIgnoreCase("1")) {
                                Constants.strAreaFilter = "0";
                                Constants.strCategoryFilter = "0";
                                Constants.strListingType = feedPostBeans.getPermLink();

                                Intent intent = new Intent(activity, SearchResultsActivity.class);
                                intent.putExtra("keyword", feedPostBeans.getBannerType());

                                Constants.strSearchQuery = feedPostBeans.getServiceType();
                                activity.startActivity(intent);
                            } else if (feedPostBeans.getPermLink().equalsIgnoreCase("2") || feedPostBeans.getPermLink().equalsIgnoreCase("3")) {
                                Constants.strAreaFilter = "0";
                                Constants.strCategoryFilter = "0";
                                Constants.strListingType = feedPostBeans.getPermLink();

                                Intent intent = new Intent(activity, SearchResultsActivity.class);
                                intent.putExtra("keyword", feedPostBeans.getBannerType());

                                Constants.strSearchQuery = feedPostBeans.getServiceType();
                                activity.startActivity(intent);
                            }
                        }
                    }
                });

            } else {
                ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_feed_post_menu.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_portraitImage.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rl_feed_image.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_feed_post_title.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ll_descHeader.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ll_likeCommentBar.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rl_selling_details.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rl_event_booking.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).booking_label.setEnabled(true);

                // Example: binding position 6 shows the button, while binding position 3 hides it.
                // Because binding happens as rows come into view, scrolling back near the top
                // hides it again.
                if (holder.getAdapterPosition() > 5) {
                    fb_move_to_top.setVisibility(View.VISIBLE);

                    // The listener is replaced on each qualifying bind; it always scrolls the same
                    // RecyclerView to position 0.
                    fb_move_to_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The smooth scroll is started from position 0 through the layout
                            // manager; the button hides at once instead of waiting for the scroll
                            // to end.
                            linearLayoutManager.setSmoothScrollbarEnabled(true);
                            linearLayoutManager.smoothScrollToPosition(rv_homeFeed, null, 0);
                            fb_move_to_top.setVisibility(View.GONE);
                        }
                    });
                } else {
                    fb_move_to_top.setVisibility(View.GONE);
                }

                // Held in a final local so that tap handlers can check the same URL later, for
                // example image.contains("posts") in the media handlers.
                final String image = feedPostBeans.getImage();

                final int ind = ((ViewHolder) holder).cv_feed_post_item.getVerticalScrollbarPosition();

                String author_image = feedPostBeans.getAuthorPic();
                if (author_image.contains("http")) {
                    // Load the profile picture over https regardless of the stored scheme
                    String https_protocol = "https" + author_image.substring(author_image.indexOf(":"));
                    // Passes the author_pic view and the https URL to LoadRawProfilePicasso;
                    // nothing else in this method uses the resulting object.
                    final LoadRawProfilePicasso loadRawProfilePicasso = new LoadRawProfilePicasso(activity, ((ViewHolder) holder).author_pic, https_protocol);
                } else if (author_image.isEmpty() || author_image.contains("null")) {
                    ((ViewHolder) holder).author_pic.setImageResource(R.drawable.profile_img);
                }

                ((ViewHolder) holder).tv_author_name.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                ((ViewHolder) holder).tv_feed_dateAndTime.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                // Events show the organiser's name in the header, while every other type shows the
                // author's name.
                if (!feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                    ((ViewHolder) holder).tv_author_name.setText(feedPostBeans.getAuthorName());
                } else {
                    ((ViewHolder) holder).tv_author_name.setText(feedPostBeans.getOrganiserName());
                }

                ((ViewHolder) holder).tv_feed_dateAndTime.setText(feedPostBeans.getTimeAgo());

                ((ViewHolder) holder).author_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The author picture opens a screen that depends on type: event details by
                        // feedFK, listing details by feedFK, or the user feed by profile slug for
                        // posts, blogs, media and ads.
                        feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());

                        if (feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                            // The shared list and the reload flag are placed in static fields
                            // before the intent starts, so they are set by the time the next
                            // screen is created.
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, EventDetailsActivity.class);
                            intent.putExtra("eventID", feedPostBeans.getFeedFK());
                            intent.putExtra("type", "events");

                            // The adapter position goes along as "position" so that the next
                            // screen can locate the same entry in the shared list.
                            intent.putExtra("position", holder.getAdapterPosition());
                            // StopTimerTask exists only on HomeActivity, so other host screens
                            // skip the call.
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }

                            activity.startActivity(intent);
                        } else if (feedPostBeans.getFeedType().equalsIgnoreCase("listing")) {
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, ListingDetailsActivity.class);
                            intent.putExtra("listingID", feedPostBeans.getFeedFK());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        } else {
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, UserFeedActivity.class);
                            // The user feed is keyed by profile slug and also receives the author
                            // name for display.
                            intent.putExtra("profileSlug", feedPostBeans.getProfileSlug());
                            intent.putExtra("position", holder.getAdapterPosition());
                            intent.putExtra("userName", feedPostBeans.getAuthorName());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        }
                    }
                });

                ((ViewHolder) holder).tv_author_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name tap behaves like the picture tap, except for events, which open
                        // the organiser's listing by slug instead of the event.
                        feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());

                        if (feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            // An organiser slug that is empty or the text "null" means there is no
                            // listing to open, so the tap does nothing except set the shared list
                            // and reload flag.
                            if (!feedPostBeans.getOrganiserSlug().equalsIgnoreCase("") && !feedPostBeans.getOrganiserSlug().equalsIgnoreCase("null")) {
                                Intent intent = new Intent(activity, ListingDetailsActivity.class);
                                // Here the listing is found by slug under the "listSlug" extra,
                                // whereas other paths pass a numeric-style feedFK as "listingID".
                                intent.putExtra("listSlug", feedPostBeans.getOrganiserSlug());

                                intent.putExtra("position", holder.getAdapterPosition());
                                if (activity instanceof HomeActivity) {
                                    ((HomeActivity) activity).StopTimerTask();
                                }
                                activity.startActivity(intent);
                            }

                        } else if (feedPostBeans.getFeedType().equalsIgnoreCase("listing")) {
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, ListingDetailsActivity.class);
                            intent.putExtra("listingID", feedPostBeans.getFeedFK());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        } else {
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, UserFeedActivity.class);
                            intent.putExtra("profileSlug", feedPostBeans.getProfileSlug());
                            intent.putExtra("position", holder.getAdapterPosition());
                            intent.putExtra("userName", feedPostBeans.getAuthorName());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }

                            activity.startActivity(intent);
                        }
                    }
                });

                ((ViewHolder) holder).iv_feed_post_menu.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_feed_post_menu.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Copies the tapped post's type, ownership, slug and microsite URL
                                // into fields, because IconizedMenu calls back onMenuItemClick
                                // without any link to the row.
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                editFeedType = feedPostBeans.getFeedType();
                                isPostOwner = feedPostBeans.getIsPostOwner();
                                editPostSlug = feedPostBeans.getPostSlug();
                                // feedType and editFeedType receive the same value; showPopup
                                // decides visibility from feedType, while the edit action picks
                                // its screen from editFeedType.
                                feedType = feedPostBeans.getFeedType();
                                micrositeURL = feedPostBeans.getMicrositeURL();

                                // Must run after the fields above are filled, because showPopup
                                // chooses visible items from feedType and isPostOwner.
                                showPopup(v);
                            }
                        }
                );

                // Hashtags are '#' followed by letters, digits, '_' or '-'. Example: in
                // "#fun-day!" the match is "#fun-day", because '!' ends it.
                final Pattern hashtag_pattern = Pattern.compile("#([A-Za-z0-9_-]+)");
                final Pattern url_pattern = Pattern.compile("(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");

                // A title is shown only for link-type posts: URLType has to be non-empty, not the
                // text "null" and not "image".
                if (!feedPostBeans.getURLType().isEmpty() && !feedPostBeans.getURLType().equalsIgnoreCase("null") && !feedPostBeans.getURLType().equalsIgnoreCase("image")) {
                    ((ViewHolder) holder).tv_feed_post_title.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tv_feed_post_title.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    // The title is rendered as HTML after "\r" is removed and "\n" is turned into
                    // a space. For example, "A\r\nB" becomes "A B" and then goes through
                    // Html.fromHtml.
                    if(!feedPostBeans.getTitle().equalsIgnoreCase("")) {
                        ((ViewHolder) holder).tv_feed_post_title.setText(Html.fromHtml(feedPostBeans.getTitle().replace("\r", "").replace("\n", " ")));
                    }else{
                        ((ViewHolder) holder).tv_feed_post_title.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder) holder).tv_feed_post_title.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).tv_feed_post_rawTitle.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                ((ViewHolder) holder).tv_feed_post_rawTitle.setText(feedPostBeans.getRawTitle().replace("\r", "").replace("\n", " "));

                ((ViewHolder) holder).tv_feed_post_rawTitle.post(new Runnable() {
                    // Runs after layout has taken place, because getLineCount returns 0 until the
                    // TextView has been measured and laid out.
                    @Override
                    public void run() {
                        // Example: a body that wraps to 2 lines is capped at 2 with no "read
                        // more". One that wraps to 5 lines is cut to 3, and "read more" opens the
                        // full post.
                        if (((ViewHolder) holder).tv_feed_post_rawTitle.getLineCount() < 3) {
                            ((ViewHolder) holder).tv_read_more.setVisibility(View.GONE);
                            ((ViewHolder) holder).tv_feed_post_rawTitle.setMaxLines(2);
                        } else {
                            ((ViewHolder) holder).tv_feed_post_rawTitle.setMaxLines(3);
                            ((ViewHolder) holder).tv_read_more.setEllipsize(TextUtils.TruncateAt.END);
                            ((ViewHolder) holder).tv_read_more.setVisibility(View.VISIBLE);
                            ((ViewHolder) holder).tv_read_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The full text opens in PostMediaActivity by post slug and
                                    // type, whatever the feed type is.
                                    feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                    Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                    Constants.reload = true;

                                    Intent intent = new Intent(activity, PostMediaActivity.class);
                                    intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                                    intent.putExtra("postType", feedPostBeans.getFeedType());

                                    intent.putExtra("position", holder.getAdapterPosition());

                                    if (activity instanceof HomeActivity) {
                                        ((HomeActivity) activity).StopTimerTask();
                                    }
                                    activity.startActivity(intent);
                                }
                            });
                        }
                    }
                });
                // Hashtag spans use the accent colour; a tap opens the global keyword search with
                // the tapped text and sets hashTagSearch so that screen can tell a hashtag search
                // from a typed one.
                new PatternEditableBuilder().
                        addPattern(hashtag_pattern, activity.getResources().getColor(R.color.colorAccent),
                                new PatternEditableBuilder.SpannableClickedListener() {
                                    @Override
                                    public void onSpanClicked(String text) {
                                        // Refreshes the shared field and the Constants list even
                                        // though the hashtag screen receives only the tapped text.
                                        feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                        Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                        Constants.reload = true;

                                        Constants.hashTagSearch = true;
                                        Intent hashtag = new Intent(activity, GlobalKeywordSearchActivity.class);
                                        hashtag.putExtra("hashTag", text);

                                        if (activity instanceof HomeActivity) {
                                            ((HomeActivity) activity).StopTimerTask();
                                        }
                                        activity.startActivity(hashtag);
                                    }
                                }).into(((ViewHolder) holder).tv_feed_post_rawTitle);

                // A second builder runs over the same TextView for URLs, passing the accent colour
                // and its own click listener.
                new PatternEditableBuilder().
                        addPattern(url_pattern, activity.getResources().getColor(R.color.colorAccent),
                                new PatternEditableBuilder.SpannableClickedListener() {
                                    @Override
                                    public void onSpanClicked(String text) {
                                        feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                        Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                        Constants.reload = true;

                                        // A tapped link does not open the link itself. The handler
                                        // ignores the matched text and opens BlogViewActivity for
                                        // this row's post slug and type.
                                        Intent intent = new Intent(activity, BlogViewActivity.class);
                                        intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                                        intent.putExtra("postType", feedPostBeans.getFeedType());

                                        intent.putExtra("position", holder.getAdapterPosition());
                                        if (activity instanceof HomeActivity) {
                                            ((HomeActivity) activity).StopTimerTask();
                                        }
                                        activity.startActivity(intent);
                                    }
                                }).into(((ViewHolder) holder).tv_feed_post_rawTitle);

                // Tapping the body text opens the detail screen for events, listings and blogs.
                // Other types have no listener.
                if(feedPostBeans.getFeedType().equalsIgnoreCase("event")){
                    ((ViewHolder) holder).tv_feed_post_rawTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens event details by feedFK with type "events", the same
                            // destination as the author-picture tap on an event.
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, EventDetailsActivity.class);
                            intent.putExtra("eventID", feedPostBeans.getFeedFK());
                            intent.putExtra("type", "events");

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        }
                    });
                }else if(feedPostBeans.getFeedType().equalsIgnoreCase("listing")){
                    ((ViewHolder) holder).tv_feed_post_rawTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, ListingDetailsActivity.class);
                            intent.putExtra("listingID", feedPostBeans.getFeedFK());
                            intent.putExtra("position", holder.getAdapterPosition());

                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        }
                    });
                }else if(feedPostBeans.getFeedType().equalsIgnoreCase("blog")){
                    ((ViewHolder) holder).tv_feed_post_rawTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            Intent intent = new Intent(activity, BlogViewActivity.class);
                            intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                            intent.putExtra("postType", feedPostBeans.getFeedType());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        }
                    });
                }else{
                    ((ViewHolder) holder).tv_feed_post_rawTitle.setOnClickListener(null);
                }

                // Events show the booking bar and the wide image, and hide the video, selling and
                // portrait sections that the reset had made visible.
                if (feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                    ((ViewHolder) holder).rl_event_booking.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_selling_details.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).iv_portraitImage.setVisibility(View.GONE);

                    // The image is hidden when the URL is the text "null" or empty; for any other
                    // value the container is shown and the image loaded at the given width.
                    if (image.equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                    } else if (image.isEmpty()) {
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                    } else if (!image.equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.VISIBLE);
                        // LoadHeightRestrictedImage receives the host, width, target view and URL.
                        final LoadHeightRestrictedImage loadHeightRestrictedImage = new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).feed_post_image, image);
                    }

                    ((ViewHolder) holder).tv_eDates.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                    ((ViewHolder) holder).tv_eDates.setText(feedPostBeans.getEDates());
                    ((ViewHolder) holder).dash1.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                    ((ViewHolder) holder).tv_from.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                    ((ViewHolder) holder).tv_event_start_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                    ((ViewHolder) holder).tv_event_end_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    ((ViewHolder) holder).tv_event_start_time.setText(convertEventTime(feedPostBeans.getStartTime()));
                    ((ViewHolder) holder).tv_event_end_time.setText(convertEventTime(feedPostBeans.getEndTime()));

                    // A tickets value of "0" hides the booking button; any other value, including
                    // "null", shows it with the booking label from the post.
                    if (feedPostBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).booking_label.setVisibility(View.GONE);
                    } else if (!feedPostBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).booking_label.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                        ((ViewHolder) holder).booking_label.setText(feedPostBeans.getBookingLabel());

                        ((ViewHolder) holder).booking_label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ViewHolder) holder).booking_label.setEnabled(false);

                                // The button is disabled first, so repeated taps before the ticket
                                // screen appears do not start it twice; the next bind enables it
                                // again.
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                Constants.reload = true;

                                // The type is checked again because the holder may have been
                                // rebound to a non-event row while the listener stayed attached.
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                                    // The ticket screen receives the event id, image, title and
                                    // permalink under the names eventID, eventImage, eventName and
                                    // eventSlug.
                                    Intent intent = new Intent(activity, BuyTicketsActivity.class);
                                    intent.putExtra("eventID", feedPostBeans.getFeedFK());
                                    intent.putExtra("eventImage", feedPostBeans.getImage());
                                    intent.putExtra("eventName", feedPostBeans.getTitle());
                                    intent.putExtra("eventSlug", feedPostBeans.getPermLink());

                                    if (activity instanceof HomeActivity) {
                                        ((HomeActivity) activity).StopTimerTask();
                                    }
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }

                    ((ViewHolder) holder).feed_post_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The image tap opens event details for events; for other types this
                            // listener does nothing, and their own blocks set a different one.
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            if (feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                                Intent intent = new Intent(activity, EventDetailsActivity.class);
                                intent.putExtra("eventID", feedPostBeans.getFeedFK());
                                intent.putExtra("type", "events");

                                intent.putExtra("position", holder.getAdapterPosition());
                                if (activity instanceof HomeActivity) {
                                    ((HomeActivity) activity).StopTimerTask();
                                }
                                activity.startActivity(intent);
                            }
                        }
                    });

                    ((ViewHolder) holder).tv_no_of_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    // A count of "0" or "null" shows the tv_likes string resource instead of a
                    // number; otherwise the server's count text appears as it is.
                    if (feedPostBeans.getLikeCount().equalsIgnoreCase("0") || feedPostBeans.getLikeCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_likes.setText(R.string.tv_likes);
                    } else {
                        ((ViewHolder) holder).tv_no_of_likes.setText(feedPostBeans.getLikeCount());
                    }

                    // "0" shows the outline like icon and "1" shows the filled one. Any other
                    // value leaves both icons as the previous bind of this holder left them.
                    if (feedPostBeans.getLikedYet().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.GONE);
                    } else if (feedPostBeans.getLikedYet().equalsIgnoreCase("1")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder) holder).tv_no_of_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    // Comments use the same rule as likes: "0" or "null" shows the tv_comments
                    // resource text.
                    if (feedPostBeans.getCommentsCount().equalsIgnoreCase("0") || feedPostBeans.getCommentsCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_comments.setText(R.string.tv_comments);
                    } else {
                        ((ViewHolder) holder).tv_no_of_comments.setText(feedPostBeans.getCommentsCount());
                    }

                    ((ViewHolder) holder).ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ArrayList.get throws when the holder has no adapter position (-1).
                            // This catch absorbs that, and the tap then does nothing.
                            try {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                // The bean is captured before the request, so the reply updates
                                // the post that was tapped even if feedPostBeans or the holder's
                                // row changes while the request is in flight.
                                final FeedPostBeans likedPost = feedPostBeans;
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                                    RequestParams params = new RequestParams();
                                    // Event likes use the event endpoint with eventID, userID,
                                    // city and platform, unlike the slug-based FeedLikes endpoint
                                    // used by posts.
                                    params.add("eventID", feedPostBeans.getFeedFK());
                                    params.add("userID", sharedPref.getString("userId", ""));
                                    params.add("city", feedPostBeans.getCityID());
                                    params.add("platform", Constants.device);

                                    // A new client is created for each tap, with the shared
                                    // timeout and the "key" header required by every request in
                                    // this file.
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.setTimeout(Constants.ConnectionTimeout);
                                    client.addHeader("key", Constants.sitekey);
                                    client.post(Constants.PostEventLike, params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            try {
                                                // Decoded with the platform default charset before
                                                // JSON parsing.
                                                String res = new String(response);
                                                JSONObject jsonObject = new JSONObject(res);
                                                // This endpoint reports status under "msg" and the
                                                // new total under "data", while FeedLikes uses
                                                // "type" and "totalLikes".
                                                String type = jsonObject.getString("msg");

                                                if (type.equalsIgnoreCase("success")) {
                                                    if (jsonObject.has("data")) {
                                                        // The server's total is shown directly instead of
                                                        // adding one to the old count, so the row matches
                                                        // the server after the reply.
                                                        String TotalLikes = jsonObject.getString("data");

                                                        ((ViewHolder) holder).tv_no_of_likes.setText(TotalLikes);
                                                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                                                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                                                        // After the holder views are updated, keepLike
                                                        // stores the count and flag on the captured bean.
                                                        keepLike(holder, likedPost, TotalLikes, "1");
                                                    }
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        // A failed request leaves the row unchanged, and the like
                                        // icon stays as it was.
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            String string_response = errorResponse == null ? "" : new String(errorResponse);
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                // Listings use the wide image and hide the event bar, video, selling and portrait
                // sections.
                if (feedPostBeans.getFeedType().equalsIgnoreCase("listing")) {
                    ((ViewHolder) holder).rl_event_booking.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_image.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_selling_details.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).iv_portraitImage.setVisibility(View.GONE);

                    // The same null and empty checks as for events decide whether the listing
                    // image container is shown.
                    if (image.equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                    } else if (image.isEmpty()) {
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                    } else if (!image.equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.VISIBLE);

                        final LoadHeightRestrictedImage loadHeightRestrictedImage = new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).feed_post_image, image);
                    }

                    // For listings the booking button, shown unless tickets is "0", opens listing
                    // details rather than the ticket screen.
                    if (feedPostBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).booking_label.setVisibility(View.GONE);
                    } else if (!feedPostBeans.getTicketsAvailable().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).booking_label.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).booking_label.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
                        ((ViewHolder) holder).booking_label.setText(feedPostBeans.getBookingLabel());

                        ((ViewHolder) holder).booking_label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ViewHolder) holder).booking_label.setEnabled(false);
                                // Read again at tap time, followed by the same type check before
                                // navigating.
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                Constants.reload = true;

                                if (feedPostBeans.getFeedType().equalsIgnoreCase("listing")) {
                                    Intent intent = new Intent(activity, ListingDetailsActivity.class);
                                    intent.putExtra("listingID", feedPostBeans.getFeedFK());

                                    intent.putExtra("position", holder.getAdapterPosition());
                                    if (activity instanceof HomeActivity) {
                                        ((HomeActivity) activity).StopTimerTask();
                                    }
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }

                    ((ViewHolder) holder).feed_post_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                            Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                            Constants.reload = true;

                            // For listings, the image tap, booking button, author picture and name
                            // all lead to ListingDetailsActivity with the same feedFK.
                            if (feedPostBeans.getFeedType().equalsIgnoreCase("listing")) {
                                Intent intent = new Intent(activity, ListingDetailsActivity.class);
                                intent.putExtra("listingID", feedPostBeans.getFeedFK());

                                intent.putExtra("position", holder.getAdapterPosition());
                                if (activity instanceof HomeActivity) {
                                    ((HomeActivity) activity).StopTimerTask();
                                }

                                activity.startActivity(intent);
                            }
                        }
                    });

                    ((ViewHolder) holder).tv_no_of_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getLikeCount().equalsIgnoreCase("0") || feedPostBeans.getLikeCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_likes.setText(R.string.tv_likes);
                    } else {
                        ((ViewHolder) holder).tv_no_of_likes.setText(feedPostBeans.getLikeCount());
                    }

                    if (feedPostBeans.getLikedYet().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.GONE);
                    } else if (feedPostBeans.getLikedYet().equalsIgnoreCase("1")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder) holder).tv_no_of_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getCommentsCount().equalsIgnoreCase("0") || feedPostBeans.getCommentsCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_comments.setText(R.string.tv_comments);
                    } else {
                        ((ViewHolder) holder).tv_no_of_comments.setText(feedPostBeans.getCommentsCount());
                    }

                    ((ViewHolder) holder).ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                final FeedPostBeans likedPost = feedPostBeans;
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("listing")) {
                                    RequestParams params = new RequestParams();
                                    // Listing likes send listID to the PostLike endpoint; the
                                    // reply keys "msg" and "data" are the same as for events.
                                    params.add("listID", feedPostBeans.getFeedFK());
                                    params.add("userID", sharedPref.getString("userId", ""));
                                    params.add("city", feedPostBeans.getCityID());
                                    params.add("platform", Constants.device);

                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.setTimeout(Constants.ConnectionTimeout);
                                    client.addHeader("key", Constants.sitekey);
                                    client.post(Constants.PostLike, params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            try {
                                                String res = new String(response);
                                                JSONObject jsonObject = new JSONObject(res);
                                                String type = jsonObject.getString("msg");

                                                if (type.equalsIgnoreCase("success")) {
                                                    if (jsonObject.has("data")) {
                                                        String TotalLikes = jsonObject.getString("data");

                                                        ((ViewHolder) holder).tv_no_of_likes.setText(TotalLikes);
                                                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                                                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                                                        keepLike(holder, likedPost, TotalLikes, "1");
                                                    }
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            String string_response = errorResponse == null ? "" : new String(errorResponse);
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                // Media posts hide the wide image and event/selling sections, then choose between
                // the portrait image and a video thumbnail from the image URL and URLType.
                if (feedPostBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                    ((ViewHolder) holder).rl_event_booking.setVisibility(View.GONE);
                    ((ViewHolder) holder).booking_label.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_selling_details.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.VISIBLE);

                    // Only URLs containing "posts" are treated as uploaded media and shown in the
                    // portrait view. Empty or "null" URLs hide both media views.
                    if (image.contains("posts")) {
                        ((ViewHolder) holder).iv_portraitImage.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                        ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);

                        // Loads into the portrait view at the given width, the same loader used
                        // for wide images.
                        final LoadHeightRestrictedImage loadHeightRestrictedImage = new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).iv_portraitImage, image);

                        ((ViewHolder) holder).iv_portraitImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());

                                // The tap re-checks both the type and the captured image URL, so a
                                // holder rebound to another type ignores a stale listener.
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("postMedia") && image.contains("posts")) {
                                    Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                    Constants.reload = true;

                                    Intent intent = new Intent(activity, PostMediaActivity.class);
                                    intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                                    intent.putExtra("postType", feedPostBeans.getFeedType());

                                    intent.putExtra("position", holder.getAdapterPosition());
                                    if (activity instanceof HomeActivity) {
                                        ((HomeActivity) activity).StopTimerTask();
                                    }
                                    activity.startActivity(intent);
                                }
                            }
                        });

                    } else if (image.isEmpty()) {
                        ((ViewHolder) holder).iv_portraitImage.setVisibility(View.GONE);
                        ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                    } else if (image.equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).iv_portraitImage.setVisibility(View.GONE);
                        ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                    }

                    // Video posts use the same "posts" URL test and then switch to the video
                    // container. This runs after the portrait branch, so its visibility settings
                    // win for video rows.
                    if (feedPostBeans.getURLType().equalsIgnoreCase("video") && image.contains("posts")) {
                        ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                        ((ViewHolder) holder).iv_portraitImage.setVisibility(View.GONE);
                        ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.VISIBLE);

                        // The image URL is loaded as the video's thumbnail into
                        // iv_video_feed_image.
                        final LoadHeightRestrictedImage loadImage = new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).iv_video_feed_image, image);

                        ((ViewHolder) holder).iv_video_feed_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                Constants.reload = true;

                                // A thumbnail tap opens the media screen; nothing is played
                                // inline.
                                if (feedPostBeans.getURLType().equalsIgnoreCase("video") && image.contains("posts")) {
                                    Intent intent = new Intent(activity, PostMediaActivity.class);
                                    intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                                    intent.putExtra("postType", feedPostBeans.getFeedType());

                                    intent.putExtra("position", holder.getAdapterPosition());
                                    if (activity instanceof HomeActivity) {
                                        ((HomeActivity) activity).StopTimerTask();
                                    }
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }

                    ((ViewHolder) holder).tv_no_of_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getLikeCount().equalsIgnoreCase("0") || feedPostBeans.getLikeCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_likes.setText(R.string.tv_likes);
                    } else {
                        ((ViewHolder) holder).tv_no_of_likes.setText(feedPostBeans.getLikeCount());
                    }

                    if (feedPostBeans.getLikedYet().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.GONE);
                    } else if (feedPostBeans.getLikedYet().equalsIgnoreCase("1")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder) holder).tv_no_of_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getCommentsCount().equalsIgnoreCase("0") || feedPostBeans.getCommentsCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_comments.setText(R.string.tv_comments);
                    } else {
                        ((ViewHolder) holder).tv_no_of_comments.setText(feedPostBeans.getCommentsCount());
                    }

                    ((ViewHolder) holder).ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                final FeedPostBeans likedPost = feedPostBeans;
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                                    RequestParams params = new RequestParams();
                                    // postSlug, userID, posttype and platform make up the
                                    // FeedLikes form. The posttype value matches the feed type,
                                    // here "postMedia".
                                    params.add("postSlug", feedPostBeans.getPostSlug());
                                    params.add("userID", sharedPref.getString("userId", ""));
                                    params.add("posttype", "postMedia");
                                    params.add("platform", Constants.device);

                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.setTimeout(Constants.ConnectionTimeout);
                                    client.addHeader("key", Constants.sitekey);
                                    // FeedLikes serves media, blog, ad and plain posts, which
                                    // differ only in the posttype field.
                                    client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            try {
                                                String res = new String(response);
                                                JSONObject jsonObject = new JSONObject(res);
                                                // Status comes under "type" and the count under
                                                // "totalLikes". A reply without "totalLikes" leaves
                                                // the row unchanged even when the status is success.
                                                String type = jsonObject.getString("type");

                                                if (type.equalsIgnoreCase("success")) {
                                                    if (jsonObject.has("totalLikes")) {
                                                        String TotalLikes = jsonObject.getString("totalLikes");

                                                        ((ViewHolder) holder).tv_no_of_likes.setText(TotalLikes);
                                                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                                                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                                                        keepLike(holder, likedPost, TotalLikes, "1");
                                                    }
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            String string_response = errorResponse == null ? "" : new String(errorResponse);
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                // Blogs use the wide image and hide the booking, video, selling and portrait
                // sections.
                if (feedPostBeans.getFeedType().equalsIgnoreCase("blog")) {
                    ((ViewHolder) holder).rl_event_booking.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_image.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).booking_label.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_selling_details.setVisibility(View.GONE);
                    ((ViewHolder) holder).iv_portraitImage.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.VISIBLE);

                    // Loads the blog image into feed_post_image without the null and empty checks
                    // used by events and listings.
                    final LoadHeightRestrictedImage loadHeightRestrictedImage = new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).feed_post_image, image);

                    ((ViewHolder) holder).feed_post_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());

                            // A blog image tap opens BlogViewActivity, the same screen as a
                            // body-text tap on a blog.
                            if (feedPostBeans.getFeedType().equalsIgnoreCase("blog")) {
                                Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                Constants.reload = true;

                                Intent intent = new Intent(activity, BlogViewActivity.class);
                                intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                                intent.putExtra("postType", feedPostBeans.getFeedType());

                                intent.putExtra("position", holder.getAdapterPosition());
                                if (activity instanceof HomeActivity) {
                                    ((HomeActivity) activity).StopTimerTask();
                                }
                                activity.startActivity(intent);
                            }
                        }
                    });


                    ((ViewHolder) holder).tv_no_of_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getLikeCount().equalsIgnoreCase("0") || feedPostBeans.getLikeCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_likes.setText(R.string.tv_likes);
                    } else {
                        ((ViewHolder) holder).tv_no_of_likes.setText(feedPostBeans.getLikeCount());
                    }

                    if (feedPostBeans.getLikedYet().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.GONE);
                    } else if (feedPostBeans.getLikedYet().equalsIgnoreCase("1")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder) holder).tv_no_of_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getCommentsCount().equalsIgnoreCase("0") || feedPostBeans.getCommentsCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_comments.setText(R.string.tv_comments);
                    } else {
                        ((ViewHolder) holder).tv_no_of_comments.setText(feedPostBeans.getCommentsCount());
                    }

                    ((ViewHolder) holder).ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                final FeedPostBeans likedPost = feedPostBeans;
                                // Blog likes go to FeedLikes with posttype "blog".
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("blog")) {
                                    RequestParams params = new RequestParams();
                                    params.add("postSlug", feedPostBeans.getPostSlug());
                                    params.add("userID", sharedPref.getString("userId", ""));
                                    params.add("posttype", "blog");
                                    params.add("platform", Constants.device);

                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.setTimeout(Constants.ConnectionTimeout);
                                    client.addHeader("key", Constants.sitekey);
                                    client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            try {
                                                String res = new String(response);
                                                JSONObject jsonObject = new JSONObject(res);
                                                String type = jsonObject.getString("type");

                                                if (type.equalsIgnoreCase("success")) {
                                                    if (jsonObject.has("totalLikes")) {
                                                        String TotalLikes = jsonObject.getString("totalLikes");

                                                        ((ViewHolder) holder).tv_no_of_likes.setText(TotalLikes);
                                                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                                                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                                                        keepLike(holder, likedPost, TotalLikes, "1");
                                                    }
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            String string_response = errorResponse == null ? "" : new String(errorResponse);
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                }

                // Sell ads show the price section and the portrait image, which takes the ad's
                // image URL directly, with no "posts" test.
                if (feedPostBeans.getFeedType().equalsIgnoreCase("ad")) {
                    ((ViewHolder) holder).rl_event_booking.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).booking_label.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_selling_details.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).iv_portraitImage.setVisibility(View.VISIBLE);

                    ((ViewHolder) holder).tv_price.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                    ((ViewHolder) holder).tv_price.setText(feedPostBeans.getPrice());

                    // The ad image is loaded into the portrait view at the given width.
                    final LoadHeightRestrictedImage loadHeightRestrictedImage = new LoadHeightRestrictedImage(activity, width, ((ViewHolder) holder).iv_portraitImage, image);

                    ((ViewHolder) holder).iv_portraitImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());

                            if (feedPostBeans.getFeedType().equalsIgnoreCase("ad")) {
                                Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                                Constants.reload = true;

                                // Ads open in PostMediaActivity, the screen also used for media
                                // and plain posts.
                                Intent intent = new Intent(activity, PostMediaActivity.class);
                                intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                                intent.putExtra("postType", feedPostBeans.getFeedType());

                                intent.putExtra("position", holder.getAdapterPosition());
                                if (activity instanceof HomeActivity) {
                                    ((HomeActivity) activity).StopTimerTask();
                                }
                                activity.startActivity(intent);
                            }
                        }
                    });


                    ((ViewHolder) holder).tv_no_of_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getLikeCount().equalsIgnoreCase("0") || feedPostBeans.getLikeCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_likes.setText(R.string.tv_likes);
                    } else {
                        ((ViewHolder) holder).tv_no_of_likes.setText(feedPostBeans.getLikeCount());
                    }

                    if (feedPostBeans.getLikedYet().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.GONE);
                    } else if (feedPostBeans.getLikedYet().equalsIgnoreCase("1")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder) holder).tv_no_of_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getCommentsCount().equalsIgnoreCase("0") || feedPostBeans.getCommentsCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_comments.setText(R.string.tv_comments);
                    } else {
                        ((ViewHolder) holder).tv_no_of_comments.setText(feedPostBeans.getCommentsCount());
                    }

                    ((ViewHolder) holder).ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                final FeedPostBeans likedPost = feedPostBeans;
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("ad")) {
                                    RequestParams params = new RequestParams();
                                    params.add("postSlug", feedPostBeans.getPostSlug());
                                    params.add("userID", sharedPref.getString("userId", ""));
                                    // Ad likes go to FeedLikes with posttype "ad".
                                    params.add("posttype", "ad");
                                    params.add("platform", Constants.device);

                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.setTimeout(Constants.ConnectionTimeout);
                                    client.addHeader("key", Constants.sitekey);
                                    client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            try {
                                                String res = new String(response);
                                                JSONObject jsonObject = new JSONObject(res);
                                                String type = jsonObject.getString("type");

                                                if (type.equalsIgnoreCase("success")) {
                                                    if (jsonObject.has("totalLikes")) {
                                                        String TotalLikes = jsonObject.getString("totalLikes");

                                                        ((ViewHolder) holder).tv_no_of_likes.setText(TotalLikes);
                                                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                                                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                                                        keepLike(holder, likedPost, TotalLikes, "1");
                                                    }
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            String string_response = errorResponse == null ? "" : new String(errorResponse);
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                // Plain posts hide all media, booking and selling sections and keep only the
                // header, text and action bar.
                if (feedPostBeans.getFeedType().equalsIgnoreCase("post")) {
                    ((ViewHolder) holder).rl_event_booking.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).booking_label.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_video_feed_image.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_selling_details.setVisibility(View.GONE);
                    ((ViewHolder) holder).iv_portraitImage.setVisibility(View.GONE);
                    ((ViewHolder) holder).rl_feed_post_header.setVisibility(View.VISIBLE);

                    ((ViewHolder) holder).tv_no_of_likes.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                    if (feedPostBeans.getLikeCount().equalsIgnoreCase("0") || feedPostBeans.getLikeCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_likes.setText(R.string.tv_likes);
                    } else {
                        ((ViewHolder) holder).tv_no_of_likes.setText(feedPostBeans.getLikeCount());
                    }

                    if (feedPostBeans.getLikedYet().equalsIgnoreCase("0")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.GONE);
                    } else if (feedPostBeans.getLikedYet().equalsIgnoreCase("1")) {
                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder) holder).tv_no_of_comments.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));


                    if (feedPostBeans.getCommentsCount().equalsIgnoreCase("0") || feedPostBeans.getCommentsCount().equalsIgnoreCase("null")) {
                        ((ViewHolder) holder).tv_no_of_comments.setText(R.string.tv_comments);
                    } else {
                        ((ViewHolder) holder).tv_no_of_comments.setText(feedPostBeans.getCommentsCount());
                    }

                    ((ViewHolder) holder).ll_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                                final FeedPostBeans likedPost = feedPostBeans;
                                // Plain posts send posttype "post"; all other fields and the reply
                                // handling are the same as for media posts.
                                if (feedPostBeans.getFeedType().equalsIgnoreCase("post")) {
                                    RequestParams params = new RequestParams();
                                    params.add("postSlug", feedPostBeans.getPostSlug());
                                    params.add("userID", sharedPref.getString("userId", ""));
                                    params.add("posttype", "post");
                                    params.add("platform", Constants.device);

                                    AsyncHttpClient client = new AsyncHttpClient();
                                    client.setTimeout(Constants.ConnectionTimeout);
                                    client.addHeader("key", Constants.sitekey);
                                    client.post(Constants.FeedLikes, params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            try {
                                                String res = new String(response);
                                                JSONObject jsonObject = new JSONObject(res);
                                                String type = jsonObject.getString("type");

                                                if (type.equalsIgnoreCase("success")) {
                                                    if (jsonObject.has("totalLikes")) {
                                                        String TotalLikes = jsonObject.getString("totalLikes");

                                                        ((ViewHolder) holder).tv_no_of_likes.setText(TotalLikes);
                                                        ((ViewHolder) holder).iv_post_like.setVisibility(View.GONE);
                                                        ((ViewHolder) holder).iv_post_liked.setVisibility(View.VISIBLE);
                                                        keepLike(holder, likedPost, TotalLikes, "1");
                                                    }
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            String string_response = errorResponse == null ? "" : new String(errorResponse);
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                ((ViewHolder) holder).ll_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment tap sets the shared list and reload flag for any type before
                        // choosing a screen.
                        feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                        Constants.arrayList_FeedPostBeans = arrayList_feedPosts;
                        Constants.reload = true;

                        // Blog, media, ad and plain posts open PostMediaActivity by slug and type;
                        // events and listings open their detail screens by feedFK; other types do
                        // nothing.
                        if (feedPostBeans.getFeedType().equalsIgnoreCase("blog")) {
                            Intent intent = new Intent(activity, PostMediaActivity.class);
                            intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                            intent.putExtra("postType", feedPostBeans.getFeedType());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        } else if (feedPostBeans.getFeedType().equalsIgnoreCase("postMedia")) {
                            Intent intent = new Intent(activity, PostMediaActivity.class);
                            intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                            intent.putExtra("postType", feedPostBeans.getFeedType());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        } else if (feedPostBeans.getFeedType().equalsIgnoreCase("ad")) {
                            Intent intent = new Intent(activity, PostMediaActivity.class);
                            intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                            intent.putExtra("postType", feedPostBeans.getFeedType());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        } else if (feedPostBeans.getFeedType().equalsIgnoreCase("post")) {
                            Intent intent = new Intent(activity, PostMediaActivity.class);
                            intent.putExtra("postSlug", feedPostBeans.getPostSlug());
                            intent.putExtra("postType", feedPostBeans.getFeedType());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        } else if (feedPostBeans.getFeedType().equalsIgnoreCase("event")) {
                            Intent intent = new Intent(activity, EventDetailsActivity.class);
                            intent.putExtra("eventID", feedPostBeans.getFeedFK());
                            intent.putExtra("type", "events");

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        } else if (feedPostBeans.getFeedType().equalsIgnoreCase("listing")) {
                            Intent intent = new Intent(activity, ListingDetailsActivity.class);
                            intent.putExtra("listingID", feedPostBeans.getFeedFK());

                            intent.putExtra("position", holder.getAdapterPosition());
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).StopTimerTask();
                            }
                            activity.startActivity(intent);
                        }
                    }
                });

                // The message button is hidden when the author has turned off messages ("0") or
                // the viewer owns the post ("1"). If neither is true and allowPM is not "1", the
                // visibility from the previous bind of this holder stays in place.
                if (feedPostBeans.getAllowPM().equalsIgnoreCase("0") || feedPostBeans.getIsPostOwner().equalsIgnoreCase("1")) {
                    ((ViewHolder) holder).ll_private_message.setVisibility(View.GONE);
                } else if (feedPostBeans.getAllowPM().equalsIgnoreCase("1")) {
                    ((ViewHolder) holder).ll_private_message.setVisibility(View.VISIBLE);

                    ((ViewHolder) holder).tv_private_message.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
                    ((ViewHolder) holder).tv_private_message.setText(R.string.tv_message);

                    ((ViewHolder) holder).ll_private_message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The slug is captured into a final local so that the submit handler,
                            // which runs later, posts for this post even if feedPostBeans changes
                            // in the meantime.
                            feedPostBeans = arrayList_feedPosts.get(holder.getAdapterPosition());
                            final String postSlug = feedPostBeans.getPostSlug();
                            if (feedPostBeans.getAllowPM().equalsIgnoreCase("1")) {
                                // The dialog's own layout, with a null parent, because the dialog
                                // provides the window that will contain it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                LayoutInflater inflater = activity.getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.private_message_dialog, null);
                                builder.setView(dialogView);

                                final EditText input = (EditText) dialogView.findViewById(R.id.et_private_message);
                                input.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                                // The title uses the author's name from the bean as it was at tap
                                // time.
                                builder.setTitle("Send a Private Message to " + feedPostBeans.getAuthorName());
                                // An empty handler is still needed so that the builder creates the
                                // positive button; its behaviour is replaced after show().
                                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });
                                // Hides the keyboard opened for the text field, then cancels the
                                // dialog.
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                        dialog.cancel();
                                    }
                                });

                                // getButton returns null until the dialog is shown, so show() has
                                // to come before the button's listener is replaced.
                                final AlertDialog dialog = builder.create();
                                dialog.show();
                                // Replace the default positive handler so the dialog stays open on empty input
                                Button submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Whitespace-only input counts as empty. For example, "
                                        // " trims to "" and sets an error on the field instead of
                                        // sending anything.
                                        if (!input.getText().toString().trim().isEmpty()) {
                                            try {
                                                RequestParams params = new RequestParams();
                                                // The message is sent with the viewer's userID and
                                                // the post slug; the server works out the recipient
                                                // from the slug.
                                                params.add("userID", sharedPref.getString("userId", ""));
                                                params.add("postSlug", postSlug);
                                                params.add("replyText", input.getText().toString().trim());
                                                params.add("platform", Constants.device);

                                                AsyncHttpClient client = new AsyncHttpClient();
                                                client.setTimeout(Constants.ConnectionTimeout);
                                                client.addHeader("key", Constants.sitekey);
                                                // The private-message endpoint answers with "type";
                                                // only "success" hides the keyboard and shows the
                                                // toast.
                                                client.post(Constants.privateMessage, params, new AsyncHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                                        try {
                                                            String res = new String(response);
                                                            JSONObject jsonObject = new JSONObject(res);
                                                            String type = jsonObject.getString("type");

                                                            if (type.equalsIgnoreCase("success")) {
                                                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                                                // The toast uses the activity context because the
                                                                // dialog is already dismissed when the reply
                                                                // arrives.
                                                                Toast.makeText(activity, "Message Sent. Check your Inbox", Toast.LENGTH_LONG).show();
                                                            }
                                                        } catch (JSONException e) {
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                                        try {
                                                            String string_response = new String(errorResponse);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The dialog closes as soon as the request is queued,
                                            // without waiting for the reply; success shows up
                                            // later only as the toast.
                                            dialog.dismiss();
                                        } else {
                                            // Focus goes back to the field so the error message is
                                            // shown there and the user can type again.
                                            input.requestFocus();
                                            input.setError("No Message Entered");
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Keeps a like or unlike the server confirmed on the post it was sent for: the bean takes the
     * new count and flag, so a rebind shows them, and when the tapped row has meanwhile been bound
     * to another post the rows are redrawn from their beans.
     */
    private void keepLike(RecyclerView.ViewHolder holder, FeedPostBeans post, String likeCount, String likedYet) {
        // The bean changes here are what later binds read; getLikeCount and getLikedYet drive the
        // like count and icon on every rebind.
        post.setLikeCount(likeCount);
        post.setLikedYet(likedYet);
        // Example: a like sent from position 7 whose holder now shows position 15 compares 15 with
        // 7, and the whole list is redrawn from the beans. If the post was removed, indexOf gives
        // -1 and the list is also redrawn.
        if (holder.getAdapterPosition() != arrayList_feedPosts.indexOf(post)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the views of a feed row once per inflated layout, so binds do not repeat
     * findViewById. Static, so it holds no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_feed_post_item;
        ImageView feed_post_image, iv_clock, iv_post_liked, iv_post_like, iv_post_comment, iv_post_share, iv_feed_post_menu, play_icon, iv_video_feed_image, iv_post_private_message, iv_portraitImage;
        TextView tv_price, tv_no_of_likes, tv_event_start_time, tv_event_end_time, tv_from, tv_feed_dateAndTime, tv_no_of_comments, tv_private_message, tv_eDates, tv_feed_post_title, tv_author_name, dash1, tv_post_share, tv_read_more;
        NoScrollTextView tv_feed_post_rawTitle;
        CircleImageView author_pic;
        LinearLayout ll_action_bar, ll_private_message, ll_descHeader, ll_share, ll_comment, ll_like, ll_likeCommentBar;
        RelativeLayout rl_event_booking, rl_feed_image, rl_selling_details, rl_feed_post_header, rl_video_feed_image;
        Button booking_label;

        public ViewHolder(View itemView) {
            super(itemView);

            // The card root; the bind code reads its scrollbar position but sets nothing on it.
            cv_feed_post_item = (CardView) itemView.findViewById(R.id.cv_feed_post_item);
            // The field name differs from the layout id: author_pic is feed_user_dp.
            author_pic = (CircleImageView) itemView.findViewById(R.id.feed_user_dp);
            ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
            ll_private_message = (LinearLayout) itemView.findViewById(R.id.ll_private_message);

            ll_action_bar = (LinearLayout) itemView.findViewById(R.id.ll_action_bar);

            ll_descHeader = (LinearLayout) itemView.findViewById(R.id.ll_descHeader);
            ll_likeCommentBar = (LinearLayout) itemView.findViewById(R.id.ll_likeCommentBar);

            rl_feed_image = (RelativeLayout) itemView.findViewById(R.id.rl_feed_image);
            rl_feed_post_header = (RelativeLayout) itemView.findViewById(R.id.rl_feed_post_header);
            tv_author_name = (TextView) itemView.findViewById(R.id.tv_author_name);
            tv_feed_dateAndTime = (TextView) itemView.findViewById(R.id.tv_feed_dateAndTime);
            // NoScrollTextView holds the body text that receives the hashtag and URL spans and the
            // read-more line check.
            tv_feed_post_rawTitle = (NoScrollTextView) itemView.findViewById(R.id.tv_feed_post_rawTitle);
            tv_eDates = (TextView) itemView.findViewById(R.id.tv_eDates);
            tv_event_start_time = (TextView) itemView.findViewById(R.id.tv_event_start_time);
            dash1 = (TextView) itemView.findViewById(R.id.dash1);
            tv_event_end_time = (TextView) itemView.findViewById(R.id.tv_event_end_time);
            tv_no_of_likes = (TextView) itemView.findViewById(R.id.tv_no_of_likes);
            tv_no_of_comments = (TextView) itemView.findViewById(R.id.tv_no_of_comments);
            tv_post_share = (TextView) itemView.findViewById(R.id.tv_post_share);
            tv_private_message = (TextView) itemView.findViewById(R.id.tv_private_message);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_from = (TextView) itemView.findViewById(R.id.tv_from);
            tv_read_more = (TextView) itemView.findViewById(R.id.tv_read_more);
            tv_feed_post_title = (TextView) itemView.findViewById(R.id.tv_feed_post_title);

            rl_event_booking = (RelativeLayout) itemView.findViewById(R.id.rl_event_booking);
            rl_selling_details = (RelativeLayout) itemView.findViewById(R.id.rl_selling_details);
            // The field rl_video_feed_image is bound to the id rl_video_feed.
            rl_video_feed_image = (RelativeLayout) itemView.findViewById(R.id.rl_video_feed);

            // The field feed_post_image is bound to the id feed_image; it receives event, listing
            // and blog images.
            feed_post_image = (ImageView) itemView.findViewById(R.id.feed_image);
            iv_clock = (ImageView) itemView.findViewById(R.id.iv_clock);
            iv_post_like = (ImageView) itemView.findViewById(R.id.iv_post_like);
            iv_post_liked = (ImageView) itemView.findViewById(R.id.iv_post_liked);
            iv_post_comment = (ImageView) itemView.findViewById(R.id.iv_post_comment);
            iv_post_share = (ImageView) itemView.findViewById(R.id.iv_post_share);
            iv_post_private_message = (ImageView) itemView.findViewById(R.id.iv_post_private_message);
            play_icon = (ImageView) itemView.findViewById(R.id.play_icon);
            iv_video_feed_image = (ImageView) itemView.findViewById(R.id.iv_video_feed_image);
            iv_feed_post_menu = (ImageView) itemView.findViewById(R.id.iv_feed_post_menu);
            // The portrait view is used for banners, media uploads and ads, and is hidden for
            // events, listings, blogs and plain posts.
            iv_portraitImage = (ImageView) itemView.findViewById(R.id.iv_portraitImage);

            // A Button rather than a TextView so it can be disabled between the booking tap and
            // the next bind.
            booking_label = (Button) itemView.findViewById(R.id.booking_label);
        }
    }

    /**
     * Holder for null list entries; it only finds the progress bar and is never bound.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBarItem);
        }
    }

    /**
     * Implemented by the host to fetch and append the next page; the host must then call
     * setLoaded.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Can be set at any time after construction; the scroll listener reads the current value on
     * each trigger.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Counts null placeholder entries as well, so a loading row takes up one position.
     */
    @Override
    public int getItemCount() {
        return arrayList_feedPosts.size();
    }

    /**
     * Until this is called after a page arrives, the scroll listener will not ask for another
     * page.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Turns a 24-hour "HH:mm:ss" time into 12-hour text. Note that outFormat is the parser here
     * and inFormat the formatter. Example: "18:30:00" becomes "06:30 PM". Input that does not
     * parse returns "".
     */
    private String convertEventTime(String oldTime) {
        // Locale.US keeps digit parsing and the AM/PM markers the same on every device locale.
        SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a", Locale.US);

        Date date = null;
        try {
            date = outFormat.parse(oldTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date == null ? "" : inFormat.format(date);
    }

    private String replace(String str, String pattern, String replace) {
        StringBuilder result = new StringBuilder();
        int s = 0;
        int e = 0;
        while ((e = str.indexOf(pattern, s)) != -1) {
            result.append(str.substring(s, e));
            result.append(replace);
            s = e + pattern.length();
        }
        result.append(str.substring(s, str.length()));

        return result.toString();
    }

    /**
     * Builds the overflow menu for the post whose fields were set just before; the view v is the
     * icon the popup anchors to.
     */
    public void showPopup(View v) {
        // Uses the window's context so the popup is created with the activity's theme.
        IconizedMenu popup = new IconizedMenu(activity.getWindow().getContext(), v);
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(R.menu.feed_options_menu, menu);

        // The adapter itself receives item clicks, so the action depends on the fields that are
        // current when the item is chosen.
        popup.setOnMenuItemClickListener(this);

        // Post, media and ad rows base their items on ownership: owners get edit, delete and
        // share, and non-owners get report and share.
        if (feedType.equalsIgnoreCase("post") || feedType.equalsIgnoreCase("postMedia") || feedType.equalsIgnoreCase("ad")) {
            if (isPostOwner.equalsIgnoreCase("1")) {
                popup.getMenu().findItem(R.id.action_report).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(true);
                popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                popup.getMenu().findItem(R.id.action_share).setVisible(true);
            } else if (isPostOwner.equalsIgnoreCase("0")) {
                popup.getMenu().findItem(R.id.action_report).setVisible(true);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_share).setVisible(true);
            }
        } else if (feedType.equalsIgnoreCase("event") || feedType.equalsIgnoreCase("listing") || feedType.equalsIgnoreCase("blog")) {
            popup.getMenu().findItem(R.id.action_share).setVisible(true);
            popup.getMenu().findItem(R.id.action_report).setVisible(false);
            popup.getMenu().findItem(R.id.action_edit).setVisible(false);
            popup.getMenu().findItem(R.id.action_delete).setVisible(false);
        }

        popup.show();
    }

    /**
     * Returning true marks the item as handled; unknown ids return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Delete posts to DeleteFeedPost with the slug appended as a path segment, sending
            // userID and platform in the form.
            case R.id.action_delete: {
                try {
                    RequestParams params = new RequestParams();
                    params.add("userID", sharedPref.getString("userId", ""));
                    params.add("platform", Constants.device);

                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(Constants.ConnectionTimeout);
                    client.addHeader("key", Constants.sitekey);
                    // Example: slug "my-post" gives DeleteFeedPost + "/my-post".
                    client.post(Constants.DeleteFeedPost + "/" + editPostSlug, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            try {
                                String res = new String(response);
                                JSONObject jsonObject = new JSONObject(res);
                                String type = jsonObject.getString("type");

                                // On "success" the server's "msg" is shown as a toast and the home
                                // feed reloads when the host is a HomeActivity; other hosts only
                                // get the toast.
                                if (type.equalsIgnoreCase("success")) {
                                    Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    if (activity instanceof HomeActivity) {
                                        ((HomeActivity) activity).LoadHomeFeed();
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            try {
                                String string_response = new String(errorResponse);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
            // Edit opens EditPostActivity for "post" and "postMedia" and EditSellPostActivity for
            // "ad", passing the slug. Other types do nothing but still return true.
            case R.id.action_edit:
                if (editFeedType.equalsIgnoreCase("post")) {
                    Intent intent = new Intent(activity, EditPostActivity.class);
                    intent.putExtra("postSlug", editPostSlug);
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).StopTimerTask();
                    }
                    activity.startActivity(intent);
                } else if (editFeedType.equalsIgnoreCase("postMedia")) {
                    Intent intent = new Intent(activity, EditPostActivity.class);
                    intent.putExtra("postSlug", editPostSlug);
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).StopTimerTask();
                    }
                    activity.startActivity(intent);
                } else if (editFeedType.equalsIgnoreCase("ad")) {
                    Intent intent = new Intent(activity, EditSellPostActivity.class);
                    intent.putExtra("postSlug", editPostSlug);
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).StopTimerTask();
                    }
                    activity.startActivity(intent);
                }
                return true;
            // Report uses the same dialog pattern as private messages: an empty positive handler,
            // show(), then the button's listener replaced.
            case R.id.action_report:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.report_abuse_dialog, null);
                builder.setView(dialogView);

                // The reason field; its trimmed text is what gets sent.
                final EditText input = (EditText) dialogView.findViewById(R.id.et_write_a_reason);
                input.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

                builder.setTitle("Sorry you didn't like what you see");
                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                        dialog.cancel();
                    }
                });

                // Created and shown before getButton, which returns null until the dialog is on
                // screen.
                final AlertDialog dialog = builder.create();
                dialog.show();
                // Replace the default positive handler so the dialog stays open on empty input
                Button submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank reason sets an error and keeps the dialog open; a non-blank one
                        // is sent and the dialog closes at once.
                        if (!input.getText().toString().trim().isEmpty()) {
                            try {
                                RequestParams params = new RequestParams();
                                params.add("userID", sharedPref.getString("userId", ""));
                                params.add("reason", input.getText().toString().trim());
                                params.add("platform", Constants.device);

                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setTimeout(Constants.ConnectionTimeout);
                                client.addHeader("key", Constants.sitekey);
                                // The report goes to ReportAbusePost with the slug in the path and
                                // userID, reason and platform in the form.
                                client.post(Constants.ReportAbusePost + "/" + editPostSlug, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                        try {
                                            String res = new String(response);
                                            JSONObject jsonObject = new JSONObject(res);
                                            String type = jsonObject.getString("type");

                                            // Only a "success" reply hides the keyboard and shows
                                            // the server's "msg" as a toast.
                                            if (type.equalsIgnoreCase("success")) {
                                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        try {
                                            String string_response = new String(errorResponse);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        } else {
                            input.requestFocus();
                            input.setError("No reason entered");
                        }
                    }
                });

                return true;
            // Share builds the post URL from BaseURL plus the microsite URL saved when the menu
            // was opened; an empty microsite URL leaves just the base URL.
            case R.id.action_share:
                // Shareable receives a fixed message, the built URL and social channel 0, then
                // opens the share flow.
                new Shareable.Builder(activity)
                        .message("Kid Engage")
                        .url(Constants.BaseURL + micrositeURL)
                        .socialChannel(0)
                        .build()
                        .share();

                return true;

            default:
                // Items this adapter does not handle return false so the menu can deal with them
                // in the default way.
                return false;
        }
    }
}

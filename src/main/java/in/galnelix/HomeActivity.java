/*
 * The home screen: the city's feed (posts, blogs, ads, events, listings and banners) in a
 * FeedAdapter with load-more paging, the navigation drawer, and the bottom tabs with the unread
 * badge. A timer refreshes the badge while the screen is in front; FeedAdapter stops it through
 * StopTimerTask() before it opens another screen, and reloads the feed through LoadHomeFeed()
 * after a delete. The feed's answer also carries the summer-camp banners, which the camps icon
 * hands on to SummerCampsActivity.
 */
package in.galnelix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.FeedAdapter;
import in.galnelix.beans.FeedPostBeans;
import in.galnelix.beans.SummerCampBannerBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        ActionSheet.MenuItemClickListener {

    /** How often the unread badge is refreshed while Home is in front, in ms. */
    private static final long BADGE_PERIOD = 60000;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    NavigationView navigationView;
    DrawerLayout drawer;
    Menu menu;
    RecyclerView rv_homeFeed;
    SwipeRefreshLayout swipe_refresh_home;
    FloatingActionButton fb_move_to_top;
    LinearLayout ll_errorMessage, home_tab, my_feeds_tab, add_post_tab, inbox_tab, notification_tab;
    RelativeLayout ll_progress, rl_home_feed;
    TextView txt_appName, notifications_badge, tv_userName, tv_userEmail;
    TextView tv_home_tab, tv_my_feeds_tab, tv_add_tab, tv_inbox_tab, tv_notifications_tab;
    ImageView iv_retry, iv_summerCamps;
    CircleImageView iv_profilePic;
    Typeface tf;
    String changeCity = "<font color='#ff8030'>: Change City</font>";
    int width;
    ArrayList<FeedPostBeans> arrayList_feedPosts = new ArrayList<>();
    FeedAdapter feedAdapter;
    Handler handler;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (!ConnectivityReceiver.isConnected()) {
            Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        LoadCity();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        txt_appName = (TextView) findViewById(R.id.txt_appName);
        notifications_badge = (TextView) findViewById(R.id.notifications_badge);
        rv_homeFeed = (RecyclerView) findViewById(R.id.rv_homeFeed);
        swipe_refresh_home = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_home);
        fb_move_to_top = (FloatingActionButton) findViewById(R.id.fb_move_to_top);
        ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
        ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
        rl_home_feed = (RelativeLayout) findViewById(R.id.rl_home_feed);
        iv_retry = (ImageView) findViewById(R.id.iv_retry);
        iv_summerCamps = (ImageView) findViewById(R.id.iv_summerCamps);
        home_tab = (LinearLayout) findViewById(R.id.home_tab);
        my_feeds_tab = (LinearLayout) findViewById(R.id.my_feeds_tab);
        add_post_tab = (LinearLayout) findViewById(R.id.add_post_tab);
        inbox_tab = (LinearLayout) findViewById(R.id.inbox_tab);
        notification_tab = (LinearLayout) findViewById(R.id.notification_tab);
        tv_home_tab = (TextView) findViewById(R.id.tv_home_tab);
        tv_my_feeds_tab = (TextView) findViewById(R.id.tv_my_feeds_tab);
        tv_add_tab = (TextView) findViewById(R.id.tv_add_tab);
        tv_inbox_tab = (TextView) findViewById(R.id.tv_inbox_tab);
        tv_notifications_tab = (TextView) findViewById(R.id.tv_notifications_tab);
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        txt_appName.setTypeface(tf);
        tv_home_tab.setTypeface(tf);
        tv_my_feeds_tab.setTypeface(tf);
        tv_add_tab.setTypeface(tf);
        tv_inbox_tab.setTypeface(tf);
        tv_notifications_tab.setTypeface(tf);
        txt_appName.setText(Constants.strCityName);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setVerticalScrollBarEnabled(false);
        View hView = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
        tv_userName = (TextView) hView.findViewById(R.id.tv_userName);
        tv_userEmail = (TextView) hView.findViewById(R.id.tv_userEmail);
        iv_profilePic = (CircleImageView) hView.findViewById(R.id.profile_image);
        tv_userName.setTypeface(tf);
        tv_userEmail.setTypeface(tf);
        setUserNavigationPane();

        rv_homeFeed.setLayoutManager(new LinearLayoutManager(this));
        iv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_errorMessage.setVisibility(View.GONE);
                ll_progress.setVisibility(View.VISIBLE);
                LoadHomeFeed();
            }
        });
        swipe_refresh_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadHomeFeed();
            }
        });
        iv_summerCamps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopTimerTask();
                startActivity(new Intent(HomeActivity.this, SummerCampsActivity.class));
            }
        });
        home_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_homeFeed.scrollToPosition(0);
                LoadHomeFeed();
            }
        });
        my_feeds_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopTimerTask();
                startActivity(new Intent(HomeActivity.this, MyPostsActivity.class));
            }
        });
        add_post_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckPosting();
            }
        });
        inbox_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopTimerTask();
                startActivity(new Intent(HomeActivity.this, InboxActivity.class));
            }
        });
        notification_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopTimerTask();
                startActivity(new Intent(HomeActivity.this, MyNotificationsActivity.class));
            }
        });
        LoadHomeFeed();
    }

    /** The city from the preferences, Hyderabad when none is chosen yet. */
    private void LoadCity() {
        if (sharedPref.getString("strCityID", "").isEmpty()) {
            editor.putString("strCityName", "Hyderabad");
            editor.putString("strCityID", "1");
            editor.commit();
        }
        Constants.strCityID = sharedPref.getString("strCityID", "");
        Constants.strCityName = sharedPref.getString("strCityName", "");
    }

    /** The drawer's menu and header for a signed-in user or a guest. */
    private void setUserNavigationPane() {
        navigationView.getMenu().clear();
        if (sharedPref.contains("userId")) {
            navigationView.inflateMenu(R.menu.activity_home_drawer_login);
            tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
            if (!sharedPref.getString("email", "").equals("")) {
                tv_userEmail.setVisibility(View.VISIBLE);
                tv_userEmail.setText(sharedPref.getString("email", ""));
            }
            String profilePic = sharedPref.getString("profilePic", "");
            if (!profilePic.equalsIgnoreCase("")) {
                new LoadRawProfilePicasso(this, iv_profilePic, profilePic);
            } else {
                Picasso.with(this).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
            }
        } else {
            navigationView.inflateMenu(R.menu.activity_home_drawer);
            tv_userName.setText("Welcome Guest!");
            tv_userEmail.setVisibility(View.GONE);
        }
        menu = navigationView.getMenu();
        menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
    }

    /** Fetches the first page of the city's feed and rebuilds the list and adapter from it. */
    public void LoadHomeFeed() {
        swipe_refresh_home.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.add("userID", sharedPref.getString("userId", ""));
        params.add("cityID", Constants.strCityID);
        params.add("platform", Constants.device);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Constants.ConnectionTimeout);
        client.addHeader("key", Constants.sitekey);
        client.get(Constants.GetHomeFeed, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                swipe_refresh_home.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                        arrayList_feedPosts = new ArrayList<>();
                        parseFeeds(jsonObject.getJSONArray("feeds"));
                        parseSummerCamps(jsonObject.getJSONArray("summerCamps"));
                        feedAdapter = new FeedAdapter(HomeActivity.this, arrayList_feedPosts, rv_homeFeed, fb_move_to_top, width);
                        rv_homeFeed.setAdapter(feedAdapter);
                        handler = new Handler();
                        feedAdapter.setOnLoadMoreListener(new FeedAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                arrayList_feedPosts.add(null);
                                feedAdapter.notifyItemInserted(arrayList_feedPosts.size() - 1);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MoreHomeFeed();
                                    }
                                });
                            }
                        });
                        rl_home_feed.setVisibility(View.VISIBLE);
                        ll_errorMessage.setVisibility(View.GONE);
                    } else {
                        rl_home_feed.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    rl_home_feed.setVisibility(View.GONE);
                    ll_errorMessage.setVisibility(View.VISIBLE);
                }
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                swipe_refresh_home.setRefreshing(false);
                ll_progress.setVisibility(View.GONE);
                rl_home_feed.setVisibility(View.GONE);
                ll_errorMessage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the page after the items already held (the last entry is the loading placeholder)
     * and swaps the placeholder for it. An empty page ends the paging: the trigger stays off.
     */
    private void MoreHomeFeed() {
        RequestParams params = new RequestParams();
        params.add("userID", sharedPref.getString("userId", ""));
        params.add("cityID", Constants.strCityID);
        params.add("nextSet", String.valueOf(arrayList_feedPosts.size() - 1));
        params.add("platform", Constants.device);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Constants.ConnectionTimeout);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.GetHomeFeed, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                arrayList_feedPosts.remove(arrayList_feedPosts.size() - 1);
                feedAdapter.notifyItemRemoved(arrayList_feedPosts.size());
                try {
                    JSONArray feeds = new JSONObject(new String(response)).getJSONArray("feeds");
                    parseFeeds(feeds);
                    feedAdapter.notifyDataSetChanged();
                    if (feeds.length() > 0) {
                        feedAdapter.setLoaded();
                    }
                } catch (JSONException ignored) {
                    feedAdapter.setLoaded();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                arrayList_feedPosts.remove(arrayList_feedPosts.size() - 1);
                feedAdapter.notifyItemRemoved(arrayList_feedPosts.size());
                feedAdapter.setLoaded();
            }
        });
    }

    private void parseFeeds(JSONArray feeds) throws JSONException {
        for (int i = 0; i < feeds.length(); i++) {
            JSONObject object = feeds.getJSONObject(i);
            FeedPostBeans feedPostBeans = new FeedPostBeans();
            feedPostBeans.setId(object.getString("id"));
            feedPostBeans.setTitle(object.getString("title"));
            feedPostBeans.setRawTitle(object.getString("rawTitle"));
            feedPostBeans.setHasOnlyURL(object.getString("hasOnlyURL"));
            feedPostBeans.setDescription(object.getString("description"));
            feedPostBeans.setKeywords(object.getString("keywords"));
            feedPostBeans.setImage(object.getString("image"));
            feedPostBeans.setMediaURL(object.getString("mediaURL"));
            feedPostBeans.setPermLink(object.getString("permLink"));
            feedPostBeans.setPostSlug(object.getString("postSlug"));
            feedPostBeans.setURLType(object.getString("urlType"));
            feedPostBeans.setVideoId(object.getString("videoID"));
            feedPostBeans.setIFrame(object.getString("iframe"));
            feedPostBeans.setAuthorName(object.getString("authorName"));
            feedPostBeans.setAuthorPic(object.getString("authorPic"));
            feedPostBeans.setTicketsAvailable(object.getString("ticketsAvailable"));
            feedPostBeans.setReceivePayments(object.getString("receivePayments"));
            feedPostBeans.setBookingLabel(object.getString("bookingLabel"));
            feedPostBeans.setEventStartDate(object.getString("eventStartDate"));
            feedPostBeans.setEventEndDate(object.getString("eventEndDate"));
            feedPostBeans.setStartTime(object.getString("startTime"));
            feedPostBeans.setEndTime(object.getString("endTime"));
            feedPostBeans.setOrganiserName(object.getString("organiserName"));
            feedPostBeans.setOrganiserSlug(object.getString("organiserSlug"));
            feedPostBeans.setAreaName(object.getString("areaName"));
            feedPostBeans.setCategoryName(object.getString("categoryName"));
            feedPostBeans.setPrice(object.getString("price"));
            feedPostBeans.setLikeCount(object.getString("likeCount"));
            feedPostBeans.setCommentsCount(object.getString("commentsCount"));
            feedPostBeans.setIsFeatured(object.getString("isFeatured"));
            feedPostBeans.setFeedType(object.getString("feedType"));
            feedPostBeans.setFeedFK(object.getString("feedFK"));
            feedPostBeans.setAllowPM(object.getString("allowPm"));
            feedPostBeans.setOwnerID(object.getString("ownerID"));
            feedPostBeans.setIsActive(object.getString("isActive"));
            feedPostBeans.setIsBlocked(object.getString("isBlocked"));
            feedPostBeans.setCityID(object.getString("cityID"));
            feedPostBeans.setPlatform(object.getString("platform"));
            feedPostBeans.setAddDateTime(object.getString("addDateTime"));
            feedPostBeans.setChangeDateTime(object.getString("changeDateTime"));
            feedPostBeans.setFeedDateTime(object.getString("feedDateTime"));
            feedPostBeans.setProfileSlug(object.getString("profileSlug"));
            feedPostBeans.setTimeAgo(object.getString("timeAgo"));
            feedPostBeans.setEDates(object.getString("edates"));
            feedPostBeans.setLikedYet(object.getString("likedyet"));
            feedPostBeans.setIsPostOwner(object.getString("isPostOwner"));
            feedPostBeans.setMicrositeURL(object.getString("micrositeURL"));
            feedPostBeans.setBannerType(object.getString("bannerType"));
            feedPostBeans.setServiceType(object.getString("serviceType"));
            arrayList_feedPosts.add(feedPostBeans);
        }
    }

    /** Hands the summer-camp banners on to SummerCampsActivity; the camps icon shows while there are some. */
    private void parseSummerCamps(JSONArray camps) throws JSONException {
        Constants.arrayList_SummerCampBannerBeans = new ArrayList<>();
        for (int i = 0; i < camps.length(); i++) {
            JSONObject object = camps.getJSONObject(i);
            SummerCampBannerBeans bannerBeans = new SummerCampBannerBeans();
            bannerBeans.setType(object.getString("type"));
            bannerBeans.setUrl(object.getString("url"));
            bannerBeans.setImage(object.getString("image"));
            bannerBeans.setBlogHeader(object.getString("blogHeader"));
            bannerBeans.setBlogAuthor(object.getString("blogAuthor"));
            bannerBeans.setBlogDetails(object.getString("blogDetails"));
            Constants.arrayList_SummerCampBannerBeans.add(bannerBeans);
        }
        iv_summerCamps.setVisibility(camps.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Refreshes the unread badge now and every BADGE_PERIOD while Home is in front. */
    private void StartTimerTask() {
        StopTimerTask();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new CommonUtilityClass.UnReadNotificationCount(HomeActivity.this, notifications_badge).execute("");
                    }
                });
            }
        }, 0, BADGE_PERIOD);
    }

    public void StopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Asks the backend whether this user may post; a guest signs in first. */
    public void CheckPosting() {
        if (sharedPref.getString("userId", "").isEmpty()) {
            Constants.activityName = "HomeActivity";
            startActivity(new Intent(this, SigninActivity.class));
            return;
        }
        RequestParams params = new RequestParams();
        params.add("userID", sharedPref.getString("userId", ""));
        params.add("platform", Constants.device);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Constants.ConnectionTimeout);
        client.addHeader("key", Constants.sitekey);
        client.get(Constants.CheckPosting, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String type = new JSONObject(new String(response)).getString("type");
                    if (type.equalsIgnoreCase("success")) {
                        setTheme(R.style.ActionSheetStyle);
                        ActionSheet actionSheet = new ActionSheet(HomeActivity.this);
                        actionSheet.setCancelButtonTitle("Cancel");
                        actionSheet.addItems("Write Something", "Sell Something");
                        actionSheet.setItemClickListener(HomeActivity.this);
                        actionSheet.setCancelableOnTouchMenuOutside(true);
                        actionSheet.showMenu();
                    } else if (type.equalsIgnoreCase("warning")) {
                        showLetUsKnowDialog(R.string.limit_warning);
                    } else if (type.equalsIgnoreCase("blocked")) {
                        showLetUsKnowDialog(R.string.user_blocked);
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    private void showLetUsKnowDialog(int line1) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);
        View view = getLayoutInflater().inflate(R.layout.let_us_know_dialog, null);
        alertDialog.setView(view);
        ((TextView) view.findViewById(R.id.tv_line1)).setText(line1);
        view.findViewById(R.id.tv_let_us_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        alertDialog.setTitle("Sorry!");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onItemClick(int itemPosition) {
        StopTimerTask();
        if (itemPosition == 0) {
            startActivity(new Intent(HomeActivity.this, AddPostActivity.class));
        } else if (itemPosition == 1) {
            startActivity(new Intent(HomeActivity.this, SellPostActivity.class));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Intent searchResults = new Intent(this, SearchResultsActivity.class);
        searchResults.putExtra("keyword", "");
        Intent searchCategory = new Intent(this, CommonWebViewActivity.class);
        if (id == R.id.nav_home) {
            LoadHomeFeed();
        } else if (id == R.id.nav_location) {
            StopTimerTask();
            startActivity(new Intent(this, LocationPreferenceActivity.class));
        } else if (id == R.id.nav_events || id == R.id.nav_schools || id == R.id.nav_classes
                || id == R.id.nav_summerCamps || id == R.id.nav_funPlaces) {
            Constants.strAreaFilter = "0";
            Constants.strCategoryFilter = "0";
            Constants.strListingType = "0";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            if (id == R.id.nav_schools) {
                Constants.strListingType = "1";
            } else if (id == R.id.nav_classes) {
                Constants.strListingType = "2";
            } else if (id == R.id.nav_summerCamps) {
                Constants.strCategoryFilter = "23";
            } else if (id == R.id.nav_funPlaces) {
                Constants.strListingType = "2";
                Constants.strCategoryFilter = "36,29";
            }
            StopTimerTask();
            startActivity(searchResults);
        } else if (id == R.id.nav_myFeeds) {
            StopTimerTask();
            startActivity(new Intent(this, MyPostsActivity.class));
        } else if (id == R.id.nav_myInbox) {
            StopTimerTask();
            startActivity(new Intent(this, InboxActivity.class));
        } else if (id == R.id.nav_myAlerts) {
            StopTimerTask();
            startActivity(new Intent(this, UserAlertsActivity.class));
        } else if (id == R.id.nav_myTickets) {
            StopTimerTask();
            startActivity(new Intent(this, MyTicketsActivity.class));
        } else if (id == R.id.nav_myPayments) {
            StopTimerTask();
            startActivity(new Intent(this, MyPaymentsActivity.class));
        } else if (id == R.id.nav_shareApp) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "GalneLix Android App");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.nav_feedback) {
            StopTimerTask();
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.nav_rateApp) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.galnelix")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_downloads) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DownloadCenter)));
        } else if (id == R.id.nav_services || id == R.id.nav_store || id == R.id.nav_blog
                || id == R.id.nav_about || id == R.id.nav_terms) {
            if (id == R.id.nav_services) {
                searchCategory.putExtra("serviceType", "services");
                searchCategory.putExtra("URL", Constants.ServicesURL);
            } else if (id == R.id.nav_store) {
                searchCategory.putExtra("serviceType", "store");
                searchCategory.putExtra("URL", Constants.GalneLixStore);
            } else if (id == R.id.nav_blog) {
                searchCategory.putExtra("serviceType", "blog");
                searchCategory.putExtra("URL", Constants.BlogURL);
            } else if (id == R.id.nav_about) {
                searchCategory.putExtra("serviceType", "about");
                searchCategory.putExtra("URL", Constants.AboutURL);
            } else {
                searchCategory.putExtra("serviceType", "terms & privacy");
                searchCategory.putExtra("URL", Constants.TermsURL);
            }
            StopTimerTask();
            startActivity(searchCategory);
        } else if (id == R.id.nav_login) {
            Constants.activityName = "HomeActivity";
            startActivity(new Intent(this, SigninActivity.class));
            finish();
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setMessage("Do you wish to logout?");
            builder.setCancelable(false);
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String userId = sharedPref.getString("auserId", "");
                    String deviceToken = sharedPref.getString("deviceToken", "");
                    String deviceId = sharedPref.getString("deviceId", "");
                    boolean isFirst = sharedPref.getBoolean("isFirst", false);
                    boolean isNew = sharedPref.getBoolean("isNew", false);
                    editor.clear();
                    editor.commit();
                    editor.putString("auserId", userId);
                    editor.putString("deviceToken", deviceToken);
                    editor.putString("deviceId", deviceId);
                    editor.putBoolean("isFirst", isFirst);
                    editor.putBoolean("isNew", isNew);
                    editor.commit();
                    Intent intent = new Intent(HomeActivity.this, SigninActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle("LOGOUT");
            alertDialog.show();
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back from a screen the feed opened: the counts it wrote into the shared list show at once;
     * back from anywhere else (a new post, another city) reloads the feed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LoadCity();
        txt_appName.setText(Constants.strCityName);
        setUserNavigationPane();
        if (Constants.reload && feedAdapter != null) {
            Constants.reload = false;
            feedAdapter.notifyDataSetChanged();
        } else {
            LoadHomeFeed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPref != null) {
            StartTimerTask();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StopTimerTask();
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows one feed post in full, with its comments and the actions a viewer can take on it. onCreate
 * needs a connection and a stored userId, then binds the views and calls GetFeedPostDetails. That
 * reply picks a layout from feedType and urlType, stores the fields later actions use, and starts
 * GetCommentsList. Like, unlike, comment, private message, report and delete actions send requests
 * that all carry userID, platform and a key header, and they act only when the reply's "type" is
 * "success". Like and comment counts are also written into shared feed lists from Constants,
 * chosen by the myFeedReload, fromUserFeed and reload flags and indexed by positions from the
 * launching intent. onRestart reloads the details, and onDestroy tears down both video players.
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.robertsimoes.shareable.Shareable;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.PostMediaAdapter;
import in.galnelix.beans.FeedCommentsBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static in.galnelix.utils.Constants.*;

/**
 * Implements IconizedMenu.OnMenuItemClickListener so that showPopup can register this activity as
 * the menu's listener; every item chosen from the more menu then arrives in onMenuItemClick.
 */
public class PostMediaActivity extends AppCompatActivity implements IconizedMenu.OnMenuItemClickListener
{
	/**
	 * Panels switched by load state: rl_progress while a load runs, rl_microSite for the post
	 * content, ll_errorMessage when a request or parse fails, and ll_inactivePost when the details
	 * reply type is not "success". rl_webView wraps the iframe player and
	 * rl_microsite_selling_details wraps the price block.
	 */
	RelativeLayout rl_progress, rl_microSite, rl_microsite_selling_details, rl_webView;
	LinearLayout ll_like, ll_comment, ll_share, ll_write_comment, ll_errorMessage, ll_inactivePost;
	CircleImageView civ_comment_profile_pic, iv_profilePic;
	/**
	 * iv_post_like and iv_post_liked share one spot and are toggled so that one of them shows the
	 * current liked state; the visible one decides whether a tap calls PostLike or PostUnlike.
	 */
	ImageView iv_back_post, iv_postImage, iv_post_like, iv_post_liked, iv_moreMenu, iv_post_share, iv_comment, iv_post_comment, iv_portraitImage;
	EditText et_writeComment;
	FeedCommentsBean feedCommentsBean;
	TextView tv_user_name, tv_dateAndTime, tv_title, tv_home, tv_likes, tv_comments, tv_shares, tv_description, tv_price, tv_moreDetails, tv_rawTitle;
	RecyclerView rv_comments;
	/**
	 * Filled from the details reply. getTitle and rawTitle start as empty strings, so the HTML
	 * conversion and setText receive "" rather than null when the server sends an empty or "null"
	 * title. ownerID goes to the comments adapter, isPostOwner drives the menu, and micrositeURL
	 * builds the share link.
	 */
	String postSlug, postType, feedType, isPostOwner, ownerID, hasOnlyURL, micrositeURL, getTitle = "", rawTitle = "", authorName, userName, profileSlug;
	/**
	 * video_webView plays YouTube and Vimeo iframes inside an HTML page; mVideoView is the
	 * Dailymotion SDK player and loads a post by its videoID.
	 */
	WebView video_webView;
	PlayerWebView mVideoView;
	/**
	 * Opened in onCreate. Its "userId" decides whether the screen builds at all and is sent as
	 * userID on every request. Its "profilePic" sets the avatar beside the comment box.
	 */
	SharedPreferences sharedPref = null;//Shared Preferences
	SharedPreferences.Editor editor;//Creating Shared Preferences Editor
	/**
	 * position, userFeedPosition and myFeedPosition come from the intent extras and default to 0.
	 * They index the shared feed lists when counts and liked state are written back. width is the
	 * screen width in pixels and is handed to LoadHeightRestrictedImage.
	 */
	int position, userFeedPosition, myFeedPosition, width;
	Typeface tf;
	LinearLayoutManager commentsLayoutManager;
	PostMediaAdapter postMediaAdapter;
	/**
	 * Replaced with a new empty list at the start of each GetCommentsList call, so a reload after
	 * posting rebuilds the comments instead of appending to the old ones.
	 */
	ArrayList<FeedCommentsBean> arrayList_feedCommentsBean;
	/**
	 * Holds the outcome of the last commentValidation call; as a boxed Boolean it stays null until
	 * that method first runs.
	 */
	Boolean commentValidate;
	/**
	 * Kept in a field so the asynchronous callbacks of PostComment can cancel the dialog that
	 * PostComment opened.
	 */
	ProgressDialog progressDialog;
	
	@SuppressLint("SetJavaScriptEnabled")@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_postmedia);
			// Opens the named private preference file that holds the signed-in user's id and
			// profile picture URL.
			sharedPref = getSharedPreferences("GalneLixPref", MODE_PRIVATE);
			editor = sharedPref.edit();
			editor.apply();
			//  Getting notification id
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				// When the extras carry a non-empty notifyID, CommonUtilityClass.MarkIsRead is
				// started with execute to mark that notification read, apart from the rest of the
				// setup.
				String notifyID = extras.getString("notifyID", "");
				if (!CommonUtilityClass.isEmpty(notifyID))
				{
					// Notification ID will be marked its read status
					new CommonUtilityClass.MarkIsRead(notifyID, this).execute("");
				}
			}
			if (extras != null)
			{
				// postSlug identifies the post in every request. postType is sent only by
				// PostUnlike; PostLike and PostComment send the feedType taken from the server
				// reply instead.
				postSlug = extras.getString("postSlug");
				postType = extras.getString("postType");
				position = extras.getInt("position", 0);
				userFeedPosition = extras.getInt("userFeedPosition", 0);
				myFeedPosition = extras.getInt("myFeedPosition", 0);
			}
			// Three outcomes. Connected with a stored userId builds the screen. Connected without
			// a userId shows only the error panel. When ConnectivityReceiver.isConnected() is
			// false, SigninActivity opens with FLAG_ACTIVITY_CLEAR_TOP and this activity finishes.
			if (ConnectivityReceiver.isConnected())
			{
				if (!sharedPref.getString("userId", "").equalsIgnoreCase(""))
				{
					// The font is loaded once from assets and applied to every text view below and
					// to the comment box.
					tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
					DisplayMetrics displaymetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					int height = displaymetrics.heightPixels;
					// Kept in a field because the response callbacks in GetFeedPostDetails pass it
					// to LoadHeightRestrictedImage to size post images to the screen.
					width = displaymetrics.widthPixels;
					tv_user_name = (TextView) findViewById(R.id.tv_user_name);
					tv_dateAndTime = (TextView) findViewById(R.id.tv_dateAndTime);
					tv_rawTitle = (TextView) findViewById(R.id.tv_rawTitle);
					tv_title = (TextView) findViewById(R.id.tv_title);
					tv_home = (TextView) findViewById(R.id.tv_home);
					tv_likes = (TextView) findViewById(R.id.tv_likes);
					tv_comments = (TextView) findViewById(R.id.tv_comments);
					tv_shares = (TextView) findViewById(R.id.tv_shares);
					tv_price = (TextView) findViewById(R.id.tv_price);
					tv_description = (TextView) findViewById(R.id.tv_description);
					tv_moreDetails = (TextView) findViewById(R.id.tv_moreDetails);
					tv_user_name.setTypeface(tf);
					tv_dateAndTime.setTypeface(tf);
					tv_rawTitle.setTypeface(tf);
					tv_title.setTypeface(tf);
					tv_likes.setTypeface(tf);
					tv_comments.setTypeface(tf);
					tv_shares.setTypeface(tf);
					tv_price.setTypeface(tf);
					tv_description.setTypeface(tf);
					tv_moreDetails.setTypeface(tf);
					iv_profilePic = (CircleImageView) findViewById(R.id.iv_profilePic);
					civ_comment_profile_pic = (CircleImageView) findViewById(R.id.civ_comment_profile_pic);
					ll_like = (LinearLayout) findViewById(R.id.ll_like);
					ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
					ll_share = (LinearLayout) findViewById(R.id.ll_share);
					ll_write_comment = (LinearLayout) findViewById(R.id.ll_write_comment);
					ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
					ll_inactivePost = (LinearLayout) findViewById(R.id.ll_inactivePost);
					rl_webView = (RelativeLayout) findViewById(R.id.rl_webView);
					rl_microSite = (RelativeLayout) findViewById(R.id.rl_microSite);
					rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
					rl_microsite_selling_details = (RelativeLayout) findViewById(R.id.rl_microsite_selling_details);
					iv_moreMenu = (ImageView) findViewById(R.id.iv_moreMenu);
					iv_postImage = (ImageView) findViewById(R.id.iv_postImage);
					iv_post_like = (ImageView) findViewById(R.id.iv_post_like);
					iv_post_liked = (ImageView) findViewById(R.id.iv_post_liked);
					iv_post_comment = (ImageView) findViewById(R.id.iv_post_comment);
					iv_post_share = (ImageView) findViewById(R.id.iv_post_share);
					iv_comment = (ImageView) findViewById(R.id.iv_comment);
					iv_back_post = (ImageView) findViewById(R.id.iv_back_post);
					iv_portraitImage = (ImageView) findViewById(R.id.iv_portraitImage);
					video_webView = (WebView) findViewById(R.id.video_webView);
					mVideoView = (PlayerWebView) findViewById(R.id.dm_player_web_view);
					et_writeComment = (EditText) findViewById(R.id.et_writeComment);
					et_writeComment.setTypeface(tf);
					// The Scroller, vertical scrollbar and ScrollingMovementMethod together let a
					// long comment scroll inside the edit box.
					et_writeComment.setScroller(new Scroller(PostMediaActivity.this));
					et_writeComment.setVerticalScrollBarEnabled(true);
					et_writeComment.setMovementMethod(new ScrollingMovementMethod());
					String userPic = sharedPref.getString("profilePic", "");
					// Uses the saved profilePic URL when there is one. Otherwise it loads the
					// bundled placeholder with NO_CACHE, and fit() scales it to the view.
					if (!userPic.equalsIgnoreCase(""))
					{
						new LoadRawImagePicasso(PostMediaActivity.this, civ_comment_profile_pic, userPic);
					}
					else
					{
						Picasso.with(PostMediaActivity.this).load(R.drawable.profile_img).
							networkPolicy(NetworkPolicy.NO_CACHE).fit().into(civ_comment_profile_pic);
					}
					rv_comments = (RecyclerView) findViewById(R.id.rv_comments);
					// Must run after every findViewById above, because its callback writes into
					// these views. The request is asynchronous, so the listeners below are
					// attached before any reply arrives.
					GetFeedPostDetails();
					tv_home.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// finish() comes before startActivity, so HomeActivity opens and this
							// screen is not left on the back stack.
							overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
							Intent home = new Intent(PostMediaActivity.this, HomeActivity.class);
							finish();
							startActivity(home);
						}
					});
					ll_comment.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// Moves focus to the comment box and asks for the soft keyboard.
							// getSystemService can return null, hence the check.
							et_writeComment.requestFocus();
							InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							if (inputMethodManager != null)
							{
								inputMethodManager.showSoftInput(et_writeComment, InputMethodManager.SHOW_IMPLICIT);
							}
						}
					});
					iv_comment.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// The send icon is disabled before posting so a second tap cannot send
							// the same text again. The response callbacks of PostComment enable it
							// again.
							if (commentValidation())
							{
								iv_comment.setEnabled(false);
								PostComment();
							}
						}
					});
					iv_back_post.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// Disabled so repeated taps do not call onBackPressed again while the
							// screen is closing.
							iv_back_post.setEnabled(false);
							onBackPressed();
						}
					});
					iv_post_like.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// Icons are swapped only after the server confirms, so the screen does
							// not show a liked state that the server did not record.
							PostLike();
						}
					});
					iv_post_liked.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							PostUnlike();
						}
					});
				}
				else
				{
					// With no stored userId the rest of the setup is skipped, so only the three
					// panels needed to show the error are looked up here.
					rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
					ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
					rl_microSite = (RelativeLayout) findViewById(R.id.rl_microSite);
					rl_progress.setVisibility(View.GONE);
					ll_errorMessage.setVisibility(View.VISIBLE);
					rl_microSite.setVisibility(View.GONE);
				}
			}
			else
			{
				// Reached when ConnectivityReceiver.isConnected() returns false. CLEAR_TOP closes
				// any activities stacked above an existing SigninActivity in the task.
				Intent intent = new Intent(PostMediaActivity.this, SigninActivity.class);//Signin
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		catch (Exception e)
		{
			// Any exception during setup falls back to the error panel.
			rl_progress.setVisibility(View.GONE);
			ll_errorMessage.setVisibility(View.VISIBLE);
			rl_microSite.setVisibility(View.GONE);
		}
	}
	//########################################## Post Details ##########################################//
	public void GetFeedPostDetails()
	{
		// Loads the post with a GET to MicroSite and lays out the screen from the reply. It is
		// called from onCreate and again from onRestart, so everything here must cope with running
		// a second time on views that are already filled; each branch sets the visibility of every
		// media view it uses.
		try
		{
			RequestParams params = new RequestParams();
			params.add("postSlug", postSlug);
			params.add("userID", sharedPref.getString("userId", ""));
			params.add("platform", device);
			AsyncHttpClient client = new AsyncHttpClient();
			// ConnectionTimeout, sitekey, device and the endpoint names come from the static
			// import of Constants.
			client.setTimeout(ConnectionTimeout);
			client.addHeader("key", sitekey);
			client.get(MicroSite, params, new AsyncHttpResponseHandler()
			{
				@SuppressLint("SetJavaScriptEnabled")@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response)
				{
					try
					{
						// The body is decoded with the platform default charset. A body that is
						// not JSON, or that lacks "type", throws JSONException and ends in the
						// error panel.
						String microSiteResponse = new String(response);
						JSONObject microSiteObject = new JSONObject(microSiteResponse);
						// Any type other than "success" is treated as an inactive post: the
						// content, error and progress panels hide and ll_inactivePost shows.
						if (microSiteObject.getString("type").equalsIgnoreCase("success"))
						{
							JSONObject microSiteDataObject = microSiteObject.getJSONObject("data");
							// The content panel is shown before any field is read. If a later
							// getString throws, the catch hides it again and shows the error
							// panel.
							rl_microSite.setVisibility(View.VISIBLE);
							ll_errorMessage.setVisibility(View.GONE);
							rl_progress.setVisibility(View.GONE);
							ll_inactivePost.setVisibility(View.GONE);
							// feedType selects one of the layouts below (post, ad, postMedia,
							// blog). JSONObject.getString throws when a key is missing, so every
							// key read in this callback must be present in the reply.
							feedType = microSiteDataObject.getString("feedType");
							// image, videoID, iframe and urlType are final locals because the
							// click listeners below capture them; each listener keeps the values
							// from the load that created it.
							final String imageURL = microSiteDataObject.getString("image");
							String videoId = microSiteDataObject.getString("videoID");
							final String iframe = microSiteDataObject.getString("iframe");
							final String urlType = microSiteDataObject.getString("urlType");
							isPostOwner = microSiteDataObject.getString("isPostOwner");
							//  User Profile Details
							profileSlug = microSiteDataObject.getString("profileSlug");
							// userName and authorName both come from the authorName key. userName
							// is passed to UserFeedActivity, and authorName fills the name label
							// and the private message dialog title.
							userName = microSiteDataObject.getString("authorName");
							ownerID = microSiteDataObject.getString("ownerID");
							hasOnlyURL = microSiteDataObject.getString("hasOnlyURL");
							micrositeURL = microSiteDataObject.getString("micrositeURL");
							authorName = microSiteDataObject.getString("authorName");
							// title and rawTitle are stored only when they are neither empty nor
							// the literal text "null". Otherwise the field keeps its previous
							// value, which is "" on the first load.
							if (!microSiteDataObject.getString("title").equalsIgnoreCase(""))
							{
								if (!microSiteDataObject.getString("title").equalsIgnoreCase("null"))
								{
									String title = microSiteDataObject.getString("title");
									getTitle = title;
								}
							}
							if (!microSiteDataObject.getString("rawTitle").equalsIgnoreCase(""))
							{
								if (!microSiteDataObject.getString("rawTitle").equalsIgnoreCase("null"))
								{
									rawTitle = microSiteDataObject.getString("rawTitle");
								}
							}
							// Html.fromHtml turns the title into plain display text and decodes
							// entities. The regex then rewrites any literal anchor left in that
							// text as its link text followed by the href in parentheses. For
							// example, an anchor with href u and text t becomes t(u).
							String rawText = String.valueOf(Html.fromHtml(getTitle));
							String finalText = rawText.replaceAll("<a .*?href=['\"\"](.+?)['\"\"].*?>(.+?)</a>", "$2($1)");
							// hashTag captures a # followed by letters, digits, underscore or
							// hyphen; for example, "fun #kids_2!" yields kids_2. urlMatcher needs
							// an http, https or ftp scheme and a host with at least one dot, so a
							// bare host name without a scheme is not matched.
							Pattern hashTag = Pattern.compile("#([A-Za-z0-9_-]+)");
							Pattern urlMatcher = Pattern.compile("(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");
							tv_user_name.setText(authorName);
							tv_dateAndTime.setText(microSiteDataObject.getString("timeAgo"));
							// Both this label and the profile picture open UserFeedActivity.
							// profileSlug, position and userName are read from the fields when
							// tapped, so a refresh changes the target.
							tv_user_name.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Intent i = new Intent(PostMediaActivity.this, UserFeedActivity.class);
									i.putExtra("profileSlug", profileSlug);
									i.putExtra("position", position);
									i.putExtra("userName", userName);
									startActivity(i);
								}
							});
							// Comments are fetched only after the details succeed, because the
							// comments adapter is built with the ownerID stored above.
							GetCommentsList();
							// The menu icon is shown only at this point because showPopup reads
							// isPostOwner, which is set earlier in this callback.
							iv_moreMenu.setVisibility(View.VISIBLE);
							iv_moreMenu.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									showPopup(view);
								}
							});
							// The description shows only when it is neither "null" nor empty.
							// Tapping a hashtag sets the shared hashTagSearch flag and opens
							// GlobalKeywordSearchActivity. Tapping a URL opens BlogViewActivity
							// for this post, with postSlug, feedType and position.
							if (!microSiteDataObject.getString("description").equalsIgnoreCase("null") &&
								!microSiteDataObject.getString("description").equalsIgnoreCase(""))
							{
								tv_description.setVisibility(View.VISIBLE);
								tv_description.setText(microSiteDataObject.getString("description"));
								new PatternEditableBuilder().
									addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
									{
										@Override
										public void onSpanClicked(String text)
										{
											hashTagSearch = true;
											Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
											intent.putExtra("hashTag", text);
											startActivity(intent);
										}
									}).
									into(tv_description);
								new PatternEditableBuilder().
									addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
									{
										@Override
										public void onSpanClicked(String text)
										{
											Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
											intent.putExtra("postSlug", postSlug);
											intent.putExtra("postType", feedType);
											intent.putExtra("position", position);
											startActivity(intent);
										}
									}).
									into(tv_description);
							}
							else
							{
								tv_description.setVisibility(View.GONE);
							}
							// A price of "null" hides the whole selling block. Any other value is
							// shown as the raw string, and "More details" appears only when
							// permLink is neither "null" nor empty.
							if (microSiteDataObject.getString("price").equalsIgnoreCase("null"))
							{
								rl_microsite_selling_details.setVisibility(View.GONE);
							}
							else
							{
								rl_microsite_selling_details.setVisibility(View.VISIBLE);
								tv_price.setText(microSiteDataObject.getString("price"));
								if (microSiteDataObject.getString("permLink").equalsIgnoreCase("null") ||
									microSiteDataObject.getString("permLink").isEmpty())
								{
									tv_moreDetails.setVisibility(View.GONE);
								}
								else
								{
									tv_moreDetails.setVisibility(View.VISIBLE);
									tv_moreDetails.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											Intent i = new Intent(PostMediaActivity.this, BlogViewActivity.class);
											i.putExtra("postSlug", postSlug);
											i.putExtra("postType", feedType);
											i.putExtra("position", position);
											startActivity(i);
										}
									});
								}
							}
							// A likeCount of "null" or "0" shows the tv_likes string resource
							// instead of a number. In both branches the raw server value is copied
							// into the shared feed list.
							if (microSiteDataObject.getString("likeCount").equalsIgnoreCase("null") ||
								microSiteDataObject.getString("likeCount").equalsIgnoreCase("0"))
							{
								tv_likes.setText(R.string.tv_likes);
								// Write-back order, repeated below for liked state and in the
								// like, unlike and comments calls. myFeedReload comes first and
								// updates arrayList_MyFeedBeans at myFeedPosition. Otherwise,
								// fromUserFeed together with reload updates both the feed list at
								// position and the user feed list at userFeedPosition. Otherwise,
								// reload alone updates the feed list. With every flag false,
								// nothing is written.
								if (myFeedReload)
								{
									arrayList_MyFeedBeans.get(myFeedPosition).setLikeCount(microSiteDataObject.getString("likeCount"));
								}
								else if (fromUserFeed)
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikeCount(microSiteDataObject.getString("likeCount"));
										arrayList_UserFeedBeans.get(userFeedPosition).setLikeCount(microSiteDataObject.getString("likeCount"));
									}
								}
								else
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikeCount(microSiteDataObject.getString("likeCount"));
									}
								}
							}
							else
							{
								// Any other value is shown as sent; for example, "12" displays 12.
								tv_likes.setText(microSiteDataObject.getString("likeCount"));
								if (myFeedReload)
								{
									arrayList_MyFeedBeans.get(myFeedPosition).setLikeCount(microSiteDataObject.getString("likeCount"));
								}
								else if (fromUserFeed)
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikeCount(microSiteDataObject.getString("likeCount"));
										arrayList_UserFeedBeans.get(userFeedPosition).setLikeCount(microSiteDataObject.getString("likeCount"));
									}
								}
								else
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikeCount(microSiteDataObject.getString("likeCount"));
									}
								}
							}
							// likedyet "0" shows the like icon and "1" shows the liked icon. Any
							// other value leaves both icons and the shared lists as they were.
							if (microSiteDataObject.getString("likedyet").equalsIgnoreCase("0"))
							{
								iv_post_like.setVisibility(View.VISIBLE);
								iv_post_liked.setVisibility(View.GONE);
								if (myFeedReload)
								{
									arrayList_MyFeedBeans.get(myFeedPosition).setLikedyet("0");
								}
								else if (fromUserFeed)
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikedYet("0");
										arrayList_UserFeedBeans.get(userFeedPosition).setLikedyet("0");
									}
								}
								else
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikedYet("0");
									}
								}
							}
							else if (microSiteDataObject.getString("likedyet").equalsIgnoreCase("1"))
							{
								iv_post_like.setVisibility(View.GONE);
								iv_post_liked.setVisibility(View.VISIBLE);
								if (myFeedReload)
								{
									arrayList_MyFeedBeans.get(myFeedPosition).setLikedyet("1");
								}
								else if (fromUserFeed)
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikedYet("1");
										arrayList_UserFeedBeans.get(userFeedPosition).setLikedyet("1");
									}
								}
								else
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikedYet("1");
									}
								}
							}
							// Messaging hides when the author sets allowPm to "0" or when the
							// viewer owns the post. With allowPm "1" the share slot becomes a
							// message button. Other allowPm values leave its visibility unchanged.
							if (microSiteDataObject.getString("allowPm").equalsIgnoreCase("0") ||
								microSiteDataObject.getString("isPostOwner").equalsIgnoreCase("1"))
							{
								ll_share.setVisibility(View.GONE);
							}
							else if (microSiteDataObject.getString("allowPm").equalsIgnoreCase("1"))
							{
								ll_share.setVisibility(View.VISIBLE);
								tv_shares.setText(R.string.tv_message);
								ll_share.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										// Disabled while the dialog is open. PrivateMessage
										// enables it again on cancel, on an empty submit, or once
										// a send starts.
										ll_share.setEnabled(false);
										PrivateMessage();//Post PrivateMsg
									}
								});
							}
							//  Profile Picture
							String profile = microSiteDataObject.getString("authorPic");
							// Any value containing http is rebuilt as https: split on ":" gives
							// "http" and "//host/a.jpg", and "https:" is put before the second
							// part. An empty value or one containing "null" gets the placeholder;
							// any other value leaves the image unchanged.
							if (profile.contains("http"))
							{
								String[] parts = profile.split(":");
								String part1 = parts[0];
								String part2 = parts[1];
								profile = "https:" + part2;
								new LoadRawProfilePicasso(PostMediaActivity.this, iv_profilePic, profile);
							}
							else if (profile.isEmpty() || profile.contains("null"))
							{
								iv_profilePic.setImageResource(R.drawable.profile_img);
							}
							iv_profilePic.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Intent i = new Intent(PostMediaActivity.this, UserFeedActivity.class);
									i.putExtra("profileSlug", profileSlug);
									i.putExtra("position", position);
									i.putExtra("userName", userName);
									startActivity(i);
								}
							});
							//  FEEDTYPE-post
							if (feedType.equalsIgnoreCase("post"))
							{
								// Plain text post: every media view hides and only rawTitle shows,
								// with hashtag and URL spans. These feedType blocks are separate
								// ifs, but "post", "ad", "postMedia" and "blog" differ even
								// ignoring case, so at most one runs per load.
								iv_postImage.setVisibility(View.GONE);
								rl_webView.setVisibility(View.GONE);
								mVideoView.setVisibility(View.GONE);
								iv_portraitImage.setVisibility(View.GONE);
								tv_title.setVisibility(View.GONE);
								//  RawTitle
								tv_rawTitle.setText(rawTitle);
								new PatternEditableBuilder().
									addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
									{
										@Override
										public void onSpanClicked(String text)
										{
											hashTagSearch = true;
											Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
											intent.putExtra("hashTag", text);
											startActivity(intent);
										}
									}).
									into(tv_rawTitle);
								new PatternEditableBuilder().
									addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
									{
										@Override
										public void onSpanClicked(String text)
										{
											// Checked again when tapped, against the feedType
											// field, which a refresh may have changed since the
											// span was set.
											if (feedType.equalsIgnoreCase("post"))
											{
												Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
												intent.putExtra("postSlug", postSlug);
												intent.putExtra("postType", feedType);
												intent.putExtra("position", position);
												startActivity(intent);
											}
										}
									}).
									into(tv_rawTitle);
							}
							//  FEEDTYPE-ad
							if (feedType.equalsIgnoreCase("ad"))
							{
								// Ads show rawTitle with spans and a portrait image sized to the
								// screen width. Tapping the image opens ImageViewActivity with the
								// image URL, as long as feedType is still "ad".
								rl_webView.setVisibility(View.GONE);
								mVideoView.setVisibility(View.GONE);
								iv_postImage.setVisibility(View.GONE);
								tv_title.setVisibility(View.GONE);
								tv_rawTitle.setText(rawTitle);
								new PatternEditableBuilder().
									addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
									{
										@Override
										public void onSpanClicked(String text)
										{
											hashTagSearch = true;
											Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
											intent.putExtra("hashTag", text);
											startActivity(intent);
										}
									}).
									into(tv_rawTitle);
								new PatternEditableBuilder().
									addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
									{
										@Override
										public void onSpanClicked(String text)
										{
											if (feedType.equalsIgnoreCase("ad"))
											{
												Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
												intent.putExtra("postSlug", postSlug);
												intent.putExtra("postType", feedType);
												intent.putExtra("position", position);
												startActivity(intent);
											}
										}
									}).
									into(tv_rawTitle);
								iv_portraitImage.setVisibility(View.VISIBLE);
								new LoadHeightRestrictedImage(PostMediaActivity.this, width, iv_portraitImage, imageURL);
								iv_portraitImage.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										if (feedType.equalsIgnoreCase("ad"))
										{
											Intent intent = new Intent(PostMediaActivity.this, ImageViewActivity.class);
											intent.putExtra("imageUrl", imageURL);
											startActivity(intent);
										}
									}
								});
							}

							//  FEEDTYPE-postMedia
							if (feedType.equalsIgnoreCase("postMedia"))
							{
								//  UrlType-video
								if (urlType.equalsIgnoreCase("video"))
								{
									// Media posts branch first on urlType, then on the iframe
									// text. YouTube and Vimeo iframes play in video_webView,
									// Dailymotion plays in mVideoView by videoID, and an iframe of
									// "null" shows the image instead. Matching is by substring in
									// that order, and any other iframe leaves the media views
									// untouched.
									if (iframe.contains("youtube"))
									{
										iv_postImage.setVisibility(View.GONE);
										mVideoView.setVisibility(View.GONE);
										iv_portraitImage.setVisibility(View.GONE);
										rl_webView.setVisibility(View.VISIBLE);
										tv_title.setVisibility(View.VISIBLE);
										tv_title.setText(finalText);
										tv_rawTitle.setText(rawTitle);
										new PatternEditableBuilder().
											addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													hashTagSearch = true;
													Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
													intent.putExtra("hashTag", text);
													startActivity(intent);
												}
											}).
											into(tv_rawTitle);
										new PatternEditableBuilder().
											addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													if (urlType.equalsIgnoreCase("video") && iframe.contains("youtube"))
													{
														Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
														intent.putExtra("postSlug", postSlug);
														intent.putExtra("postType", feedType);
														intent.putExtra("position", position);
														startActivity(intent);
													}
												}
											}).
											into(tv_rawTitle);
										// JavaScript, windows opened by script, plugins and
										// playback without a user gesture are turned on so the
										// embedded iframe player can start. The gesture setting
										// exists only from API 17, hence the version check.
										video_webView.setWebViewClient(new WebViewClient());
										video_webView.getSettings().setJavaScriptEnabled(true);
										video_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
										video_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
										{
											video_webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
										}
										video_webView.setWebChromeClient(new WebChromeClient());
										// Wraps the iframe in a centered page whose viewport width
										// is the display width in pixels; for example, a screen
										// 1080 pixels wide gives width=1080.
										String frameVideo = "<html><body><center><meta name=\"viewport\"\"" + "content=\"width=" + getWindowManager().getDefaultDisplay().getWidth() + ", height=auto, initial-scale=1 \"/>" + iframe + "</center></body></html>";
										video_webView.loadData(frameVideo, "text/html", null);
									}
									else if (iframe.contains("vimeo"))
									{
										iv_postImage.setVisibility(View.GONE);
										mVideoView.setVisibility(View.GONE);
										iv_portraitImage.setVisibility(View.GONE);
										rl_webView.setVisibility(View.VISIBLE);
										tv_title.setVisibility(View.VISIBLE);
										tv_title.setText(finalText);
										tv_rawTitle.setText(rawTitle);
										new PatternEditableBuilder().
											addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													hashTagSearch = true;
													Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
													intent.putExtra("hashTag", text);
													startActivity(intent);
												}
											}).
											into(tv_rawTitle);
										new PatternEditableBuilder().
											addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													if (urlType.equalsIgnoreCase("video") && iframe.contains("vimeo"))
													{
														Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
														intent.putExtra("postSlug", postSlug);
														intent.putExtra("postType", feedType);
														intent.putExtra("position", position);
														startActivity(intent);
													}
												}
											}).
											into(tv_rawTitle);
										video_webView.setWebViewClient(new WebViewClient());
										video_webView.getSettings().setJavaScriptEnabled(true);
										video_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
										video_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
										{
											video_webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
										}
										video_webView.setWebChromeClient(new WebChromeClient());
										// Same wrapping as the YouTube case, but without centering
										// and without height=auto in the viewport.
										String frameVideo = "<html><body>" + "<meta name=\"viewport\"\"" + "content=\"width=" + getWindowManager().getDefaultDisplay().getWidth() + ",initial-scale=1 \" />" + iframe + "</body></html>";
										video_webView.loadData(frameVideo, "text/html", null);
									}
									else if (iframe.contains("dailymotion"))
									{
										iv_postImage.setVisibility(View.GONE);
										rl_webView.setVisibility(View.GONE);
										iv_portraitImage.setVisibility(View.GONE);
										mVideoView.setVisibility(View.VISIBLE);
										tv_title.setVisibility(View.VISIBLE);
										tv_title.setText(finalText);
										tv_rawTitle.setText(rawTitle);
										new PatternEditableBuilder().
											addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													hashTagSearch = true;
													Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
													intent.putExtra("hashTag", text);
													startActivity(intent);
												}
											}).
											into(tv_rawTitle);
										new PatternEditableBuilder().
											addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													if (urlType.equalsIgnoreCase("video") && iframe.contains("dailymotion"))
													{
														Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
														intent.putExtra("postSlug", postSlug);
														intent.putExtra("postType", feedType);
														intent.putExtra("position", position);
														startActivity(intent);
													}
												}
											}).
											into(tv_rawTitle);
										// The SDK player is given the post's videoID, not the
										// iframe markup.
										mVideoView.load(videoId);
									}
									else if (iframe.equalsIgnoreCase("null"))
									{
										// With no iframe the image stands in for the video.
										// Tapping it, or a URL in rawTitle, opens BlogViewActivity
										// for this post.
										iv_postImage.setVisibility(View.GONE);
										rl_webView.setVisibility(View.GONE);
										iv_portraitImage.setVisibility(View.VISIBLE);
										mVideoView.setVisibility(View.GONE);
										tv_title.setVisibility(View.VISIBLE);
										tv_title.setText(finalText);
										tv_rawTitle.setText(rawTitle);
										new PatternEditableBuilder().
											addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													hashTagSearch = true;
													Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
													intent.putExtra("hashTag", text);
													startActivity(intent);
												}
											}).
											into(tv_rawTitle);
										new PatternEditableBuilder().
											addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
											{
												@Override
												public void onSpanClicked(String text)
												{
													if (iframe.equalsIgnoreCase("null") && urlType.equalsIgnoreCase("video"))
													{
														Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
														intent.putExtra("postSlug", postSlug);
														intent.putExtra("postType", feedType);
														intent.putExtra("position", position);
														startActivity(intent);
													}
												}
											}).
											into(tv_rawTitle);
										new LoadHeightRestrictedImage(PostMediaActivity.this, width, iv_portraitImage, imageURL);
										iv_portraitImage.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View view)
											{
												if (iframe.equalsIgnoreCase("null") && urlType.equalsIgnoreCase("video"))
												{
													Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
													intent.putExtra("postSlug", postSlug);
													intent.putExtra("postType", feedType);
													intent.putExtra("position", position);
													startActivity(intent);
												}
											}
										});
									}
								}
								//  UrlType-url
								else if (urlType.equalsIgnoreCase("url"))
								{
									// Link posts show the converted title only when it is
									// non-empty, and the preview image only when the image field
									// is non-empty. Tapping the image opens BlogViewActivity.
									rl_webView.setVisibility(View.GONE);
									mVideoView.setVisibility(View.GONE);
									iv_portraitImage.setVisibility(View.GONE);
									tv_title.setVisibility(View.VISIBLE);
									if (!finalText.equalsIgnoreCase(""))
									{ tv_title.setText(finalText); }
									else
									{ tv_title.setVisibility(View.GONE); }
									tv_rawTitle.setText(rawTitle);
									new PatternEditableBuilder().
										addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
										{
											@Override
											public void onSpanClicked(String text)
											{
												hashTagSearch = true;
												Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
												intent.putExtra("hashTag", text);
												startActivity(intent);
											}
										}).
										into(tv_rawTitle);
									new PatternEditableBuilder().
										addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
										{
											@Override
											public void onSpanClicked(String text)
											{
												if (urlType.equalsIgnoreCase("url"))
												{
													Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
													intent.putExtra("postSlug", postSlug);
													intent.putExtra("postType", feedType);
													intent.putExtra("position", position);
													startActivity(intent);
												}
											}
										}).
										into(tv_rawTitle);
									if (imageURL.isEmpty())
									{
										iv_postImage.setVisibility(View.GONE);
									}
									else
									{
										iv_postImage.setVisibility(View.VISIBLE);
										new LoadHeightRestrictedImage(PostMediaActivity.this, width, iv_postImage, imageURL);
										iv_postImage.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View view)
											{
												if (urlType.equalsIgnoreCase("url"))
												{
													Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
													intent.putExtra("postSlug", postSlug);
													intent.putExtra("postType", feedType);
													intent.putExtra("position", position);
													startActivity(intent);
												}
											}
										});
									}
								}
								//  UrlType-image
								else if (urlType.equalsIgnoreCase("image"))
								{
									// Image posts show iv_postImage even when imageURL is empty.
									// Tapping it opens ImageViewActivity with that URL.
									rl_webView.setVisibility(View.GONE);
									mVideoView.setVisibility(View.GONE);
									iv_portraitImage.setVisibility(View.GONE);
									tv_title.setVisibility(View.GONE);
									tv_rawTitle.setText(rawTitle);
									new PatternEditableBuilder().
										addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
										{
											@Override
											public void onSpanClicked(String text)
											{
												hashTagSearch = true;
												Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
												intent.putExtra("hashTag", text);
												startActivity(intent);
											}
										}).
										into(tv_rawTitle);
									new PatternEditableBuilder().
										addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
										{
											@Override
											public void onSpanClicked(String text)
											{
												if (urlType.equalsIgnoreCase("image"))
												{
													Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
													intent.putExtra("postSlug", postSlug);
													intent.putExtra("postType", feedType);
													intent.putExtra("position", position);
													startActivity(intent);
												}
											}
										}).
										into(tv_rawTitle);
									iv_postImage.setVisibility(View.VISIBLE);
									new LoadHeightRestrictedImage(PostMediaActivity.this, width, iv_postImage, imageURL);
									iv_postImage.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View view)
										{
											if (urlType.equalsIgnoreCase("image"))
											{
												Intent intent = new Intent(PostMediaActivity.this, ImageViewActivity.class);
												intent.putExtra("imageUrl", imageURL);
												startActivity(intent);
											}
										}
									});
								}
								//  UrlType-null
								else if (urlType.equalsIgnoreCase("null"))
								{
									// A urlType of "null" shows the portrait image instead of
									// iv_postImage. Tapping it opens ImageViewActivity.
									rl_webView.setVisibility(View.GONE);
									mVideoView.setVisibility(View.GONE);
									iv_postImage.setVisibility(View.GONE);
									iv_portraitImage.setVisibility(View.VISIBLE);
									tv_title.setVisibility(View.GONE);
									tv_rawTitle.setText(rawTitle);
									new PatternEditableBuilder().
										addPattern(hashTag, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
										{
											@Override
											public void onSpanClicked(String text)
											{
												hashTagSearch = true;
												Intent intent = new Intent(PostMediaActivity.this, GlobalKeywordSearchActivity.class);
												intent.putExtra("hashTag", text);
												startActivity(intent);
											}
										}).
										into(tv_rawTitle);
									new PatternEditableBuilder().
										addPattern(urlMatcher, getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener()
										{
											@Override
											public void onSpanClicked(String text)
											{
												if (urlType.equalsIgnoreCase("null"))
												{
													Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
													intent.putExtra("postSlug", postSlug);
													intent.putExtra("postType", feedType);
													intent.putExtra("position", position);
													startActivity(intent);
												}
											}
										}).
										into(tv_rawTitle);
									new LoadHeightRestrictedImage(PostMediaActivity.this, width, iv_portraitImage, imageURL);
									iv_portraitImage.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View view)
										{
											if (urlType.equalsIgnoreCase("null"))
											{
												Intent intent = new Intent(PostMediaActivity.this, ImageViewActivity.class);
												intent.putExtra("imageUrl", imageURL);
												startActivity(intent);
											}
										}
									});
								}
							}
							//  FEEDTYPE-blog
							if (feedType.equalsIgnoreCase("blog"))
							{
								// Blog posts set rawTitle as text without hashtag or URL spans.
								// The image opens BlogViewActivity for the post.
								rl_webView.setVisibility(View.GONE);
								mVideoView.setVisibility(View.GONE);
								iv_portraitImage.setVisibility(View.GONE);
								tv_title.setVisibility(View.GONE);
								tv_rawTitle.setText(rawTitle);
								iv_postImage.setVisibility(View.VISIBLE);
								new LoadHeightRestrictedImage(PostMediaActivity.this, width, iv_postImage, imageURL);
								iv_postImage.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										if (feedType.equalsIgnoreCase("blog"))
										{
											Intent intent = new Intent(PostMediaActivity.this, BlogViewActivity.class);
											intent.putExtra("postSlug", postSlug);
											intent.putExtra("postType", feedType);
											intent.putExtra("position", position);
											startActivity(intent);
										}
									}
								});
							}
						}
						else
						{
							rl_microSite.setVisibility(View.GONE);
							ll_errorMessage.setVisibility(View.GONE);
							rl_progress.setVisibility(View.GONE);
							ll_inactivePost.setVisibility(View.VISIBLE);
						}
					}
					catch (JSONException e)
					{
						// A missing key or malformed body lands here. Views already changed before
						// the throw keep their new state, apart from the three panels reset here.
						rl_microSite.setVisibility(View.GONE);
						rl_progress.setVisibility(View.GONE);
						ll_errorMessage.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
				{
					try
					{
						// Any HTTP error or timeout shows the error panel. new String on a null
						// errorResponse throws, which is why the catch repeats the same three
						// steps.
						String errorResponseString = new String(errorResponse);
						rl_microSite.setVisibility(View.GONE);
						rl_progress.setVisibility(View.GONE);
						ll_errorMessage.setVisibility(View.VISIBLE);
					}
					catch (Exception e1)
					{
						rl_microSite.setVisibility(View.GONE);
						rl_progress.setVisibility(View.GONE);
						ll_errorMessage.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		catch (Exception e)
		{
			rl_microSite.setVisibility(View.GONE);
			rl_progress.setVisibility(View.GONE);
			ll_errorMessage.setVisibility(View.VISIBLE);
		}
	}
	//########################################## Send a Private Message ##########################################//
	private void PrivateMessage()
	{
		// Builds the message dialog. The positive button gets an empty DialogInterface listener
		// here and its real View listener after show(). A View listener set on the button stops
		// the dialog from closing by itself, so an empty message can keep it open with an error.
		View messageView;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		LayoutInflater li = getLayoutInflater();
		//Use the Builder class for convenient dialog construction
		messageView = li.inflate(R.layout.private_message_dialog, null);
		alertDialog.setView(messageView);
		final EditText input = (EditText) messageView.findViewById(R.id.et_private_message);
		input.setTypeface(tf);
		alertDialog.setTitle("Send a Private Message to " + authorName);
		alertDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{

			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// Both cancel paths enable ll_share again, since its click handler disabled it
				// before opening this dialog.
				ll_share.setEnabled(true);
				dialog.cancel();
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				ll_share.setEnabled(true);
			}
		});
		// getButton returns the button only once the dialog is shown, so create, show and then
		// getButton must stay in this order.
		final AlertDialog dialog = alertDialog.create();
		dialog.show();
		Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The trimmed text must be non-empty. Whitespace alone counts as empty and shows
				// an error without closing the dialog.
				if (!input.getText().toString().trim().isEmpty())
				{
					try
					{
						// ll_share is enabled again as soon as a send starts, before any reply.
						// The dialog is dismissed right after the request is queued, so the
						// outcome arrives only as a toast.
						ll_share.setEnabled(true);
						RequestParams params = new RequestParams();
						params.add("userID", sharedPref.getString("userId", ""));
						params.add("postSlug", postSlug);
						params.add("replyText", input.getText().toString().trim());
						params.add("platform", device);
						AsyncHttpClient client = new AsyncHttpClient();
						client.setTimeout(ConnectionTimeout);
						client.addHeader("key", sitekey);
						client.post(privateMessage, params, new AsyncHttpResponseHandler()
						{
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] response)
							{
								try
								{
									String inboxResponse = new String(response);
									JSONObject jsonObject = new JSONObject(inboxResponse);
									// Only a success reply hides the keyboard for the dialog's
									// input and confirms. Any other type, a parse error or a
									// failure shows "Message not sent".
									if (jsonObject.getString("type").equalsIgnoreCase("success"))
									{
										ll_share.setEnabled(true);
										InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
										if (imm != null)
										{
											imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
										}
										Toast.makeText(PostMediaActivity.this, "Message Sent. Check Inbox", Toast.LENGTH_LONG).show();
									}
									else
									{
										Toast.makeText(PostMediaActivity.this, "Message not sent", Toast.LENGTH_LONG).show();
									}
								}
								catch (JSONException e1)
								{
									Toast.makeText(PostMediaActivity.this, "Message not sent", Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
							{
								Toast.makeText(PostMediaActivity.this, "Message not sent", Toast.LENGTH_LONG).show();
								try
								{
									String errorResponseString = new String(errorResponse);
								}
								catch (Exception e1)
								{
									e1.printStackTrace();
								}
							}
						});
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					dialog.dismiss();
				}
				else
				{
					input.requestFocus();
					input.setError("No Message entered");
					ll_share.setEnabled(true);
				}
			}
		});
	}
	//########################################## Post Unlike ##########################################//
	private void PostUnlike()
	{
		// Sends an unlike with postType from the intent. The screen and shared lists change only
		// when the reply is "success" and carries totalLikes; any other success reply changes
		// nothing and shows no toast.
		try
		{
			RequestParams params = new RequestParams();
			// The keys here are lowercase postslug and posttype, while the other requests in this
			// class send postSlug.
			params.add("postslug", postSlug);
			params.add("posttype", postType);
			params.add("userID", sharedPref.getString("userId", ""));
			params.add("platform", device);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(ConnectionTimeout);
			client.addHeader("key", sitekey);
			client.post(FeedUnLike, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response)
				{
					try
					{
						String feedUnLikeResponse = new String(response);
						JSONObject jsonObject = new JSONObject(feedUnLikeResponse);
						if (jsonObject.getString("type").equalsIgnoreCase("success") && jsonObject.has("totalLikes"))
						{
							tv_likes.setText(jsonObject.getString("totalLikes"));
							iv_post_liked.setVisibility(View.GONE);
							iv_post_like.setVisibility(View.VISIBLE);
							// Same write-back order as in GetFeedPostDetails, storing the server's
							// totalLikes and a liked state of "0".
							if (myFeedReload)
							{
								arrayList_MyFeedBeans.get(myFeedPosition).setLikeCount(jsonObject.getString("totalLikes"));
								arrayList_MyFeedBeans.get(myFeedPosition).setLikedyet("0");
							}
							else if (fromUserFeed)
							{
								if (reload)
								{
									arrayList_FeedPostBeans.get(position).setLikeCount(jsonObject.getString("totalLikes"));
									arrayList_UserFeedBeans.get(userFeedPosition).setLikeCount(jsonObject.getString("totalLikes"));
									arrayList_FeedPostBeans.get(position).setLikedYet("0");
									arrayList_UserFeedBeans.get(userFeedPosition).setLikedyet("0");
								}
							}
							else
							{
								if (reload)
								{
									arrayList_FeedPostBeans.get(position).setLikeCount(jsonObject.getString("totalLikes"));
									arrayList_FeedPostBeans.get(position).setLikedYet("0");
								}
							}
						}
					}
					catch (JSONException e)
					{
						Toast.makeText(PostMediaActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
				{
					// Both failure and parse errors give the same toast, and the icons stay as
					// they were, so the user can tap again.
					Toast.makeText(PostMediaActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
					try
					{
						String errorResponseString = new String(errorResponse);
					}
					catch (Exception e1)
					{
					}
				}
			});
		}
		catch (Exception e)
		{
		}
	}
	//########################################## Post Like ##########################################//
	private void PostLike()
	{
		// Sends a like with posttype set to the feedType from the details reply. On "success" with
		// totalLikes it shows the new count and swaps to the liked icon.
		try
		{
			RequestParams params = new RequestParams();
			params.add("postSlug", postSlug);
			params.add("userID", sharedPref.getString("userId", ""));
			params.add("posttype", feedType);
			params.add("platform", device);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(ConnectionTimeout);
			client.addHeader("key", sitekey);
			client.post(FeedLikes, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response)
				{
					try
					{
						String feed_Likes_Response = new String(response);
						JSONObject jsonObject = new JSONObject(feed_Likes_Response);
						if (jsonObject.getString("type").equalsIgnoreCase("success"))
						{
							if (jsonObject.has("totalLikes"))
							{
								tv_likes.setText(jsonObject.getString("totalLikes"));
								iv_post_like.setVisibility(View.GONE);
								iv_post_liked.setVisibility(View.VISIBLE);
								// Stores totalLikes and a liked state of "1" in the shared lists
								// so a feed screen shown later has the new values.
								if (myFeedReload)
								{
									arrayList_MyFeedBeans.get(myFeedPosition).setLikeCount(jsonObject.getString("totalLikes"));
									arrayList_MyFeedBeans.get(myFeedPosition).setLikedyet("1");
								}
								else if (fromUserFeed)
								{
									arrayList_FeedPostBeans.get(position).setLikeCount(jsonObject.getString("totalLikes"));
									arrayList_UserFeedBeans.get(userFeedPosition).setLikeCount(jsonObject.getString("totalLikes"));
									arrayList_FeedPostBeans.get(position).setLikedYet("1");
									arrayList_UserFeedBeans.get(userFeedPosition).setLikedyet("1");
								}
								else
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setLikeCount(jsonObject.getString("totalLikes"));
										arrayList_FeedPostBeans.get(position).setLikedYet("1");
									}
								}
							}
						}
					}
					catch (JSONException e)
					{
						Toast.makeText(PostMediaActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
				{
					Toast.makeText(PostMediaActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
					try
					{
						String errorResponseString = new String(errorResponse);
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}
			});
		}
		catch (Exception e)
		{
		}
	}
	//########################################## Comments List ##########################################//
	public void GetCommentsList()
	{
		try
		{
			// A fresh list for each call; the adapter is built from it only after the whole array
			// parses.
			arrayList_feedCommentsBean = new ArrayList<>();
			RequestParams params = new RequestParams();
			params.add("postSlug", postSlug);
			params.add("userID", sharedPref.getString("userId", ""));
			params.add("platform", device);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(ConnectionTimeout);
			client.addHeader("key", sitekey);
			// GET on FeedComments reads the comments, while PostComment sends a POST to the same
			// endpoint to add one.
			client.get(FeedComments, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response)
				{
					try
					{
						String feedCommentsResponse = new String(response);
						JSONObject jsonFeedCommentsObject = new JSONObject(feedCommentsResponse);
						// A type other than "success" changes nothing and shows no toast.
						if (jsonFeedCommentsObject.getString("type").equalsIgnoreCase("success"))
						{
							JSONArray array_Comments = jsonFeedCommentsObject.getJSONArray("comments");
							// An empty array hides the list, shows the tv_comments string
							// resource, and stores the text "null" as the count in the shared
							// lists.
							if (array_Comments.length() > 0)
							{
								rv_comments.setVisibility(View.VISIBLE);
								for (int i = 0; i < array_Comments.length(); i++)
								{
									JSONObject comments_Object = array_Comments.getJSONObject(i);
									// Every key below must exist on each comment, or getString
									// throws; the adapter is then not replaced and a toast shows.
									// editComment starts false for each comment.
									feedCommentsBean = new FeedCommentsBean();
									feedCommentsBean.setId(comments_Object.getString("id"));
									feedCommentsBean.setPostSlug(comments_Object.getString("postSlug"));
									feedCommentsBean.setUserID(comments_Object.getString("userID"));
									feedCommentsBean.setCommentText(comments_Object.getString("commentText"));
									feedCommentsBean.setAddDateTime(comments_Object.getString("addDateTime"));
									feedCommentsBean.setIsAbusive(comments_Object.getString("isAbusive"));
									feedCommentsBean.setGotReply(comments_Object.getString("gotReply"));
									feedCommentsBean.setReplyHash(comments_Object.getString("replyHash"));
									feedCommentsBean.setReportedBy(comments_Object.getString("reportedBy"));
									feedCommentsBean.setReportDatetime(comments_Object.getString("reportDatetime"));
									feedCommentsBean.setIsActive(comments_Object.getString("isActive"));
									feedCommentsBean.setDeletedBy(comments_Object.getString("deletedBy"));
									feedCommentsBean.setDeletedDate(comments_Object.getString("deletedDate"));
									feedCommentsBean.setUserName(comments_Object.getString("userName"));
									feedCommentsBean.setProfilePic(comments_Object.getString("profilePicURL"));
									feedCommentsBean.setTimeAgo(comments_Object.getString("timeAgo"));
									feedCommentsBean.setCanDelete(comments_Object.getString("canDelete"));
									feedCommentsBean.setEditComment(false);
									arrayList_feedCommentsBean.add(feedCommentsBean);
								}
								// The shown count is the number of comments received, as text; for
								// example, three array entries give "3".
								tv_comments.setText(String.valueOf(arrayList_feedCommentsBean.size()));
								if (myFeedReload)
								{
									arrayList_MyFeedBeans.get(myFeedPosition).setCommentsCount(String.valueOf(arrayList_feedCommentsBean.size()));
								}
								else if (fromUserFeed)
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setCommentsCount(String.valueOf(arrayList_feedCommentsBean.size()));
										arrayList_UserFeedBeans.get(userFeedPosition).setCommentsCount(String.valueOf(arrayList_feedCommentsBean.size()));
									}
								}
								else
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setCommentsCount(String.valueOf(arrayList_feedCommentsBean.size()));
									}
								}
								// A new adapter and layout manager replace whatever an earlier
								// load set. ownerID is passed so the adapter gets the post owner's
								// id.
								postMediaAdapter = new PostMediaAdapter(PostMediaActivity.this, arrayList_feedCommentsBean, ownerID);
								commentsLayoutManager = new LinearLayoutManager(PostMediaActivity.this, LinearLayoutManager.VERTICAL, false);
								rv_comments.setLayoutManager(commentsLayoutManager);
								rv_comments.setAdapter(postMediaAdapter);
							}
							else
							{
								tv_comments.setText(R.string.tv_comments);
								if (myFeedReload)
								{
									arrayList_MyFeedBeans.get(myFeedPosition).setCommentsCount("null");
								}
								else if (fromUserFeed)
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setCommentsCount("null");
										arrayList_UserFeedBeans.get(userFeedPosition).setCommentsCount("null");
									}
								}
								else
								{
									if (reload)
									{
										arrayList_FeedPostBeans.get(position).setCommentsCount("null");
									}
								}
								rv_comments.setVisibility(View.GONE);
							}
						}
					}
					catch (JSONException e)
					{
						Toast.makeText(PostMediaActivity.this, "Unable to load comments", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
				{
					Toast.makeText(PostMediaActivity.this, "Unable to load comments", Toast.LENGTH_SHORT).show();
				}
			});
		}
		catch (Exception e)
		{
		}
	}
	//########################################## Post Comment ##########################################//
	private void PostComment()
	{
		// Opens a blocking progress dialog and POSTs the trimmed comment with the server's
		// feedType as posttype.
		try
		{
			progressDialog = ProgressDialog.show(this, "", "Loading...");
			RequestParams params = new RequestParams();
			params.add("postSlug", postSlug);
			params.add("userID", sharedPref.getString("userId", ""));
			params.add("posttype", feedType);
			// The text is read when the request is built, so clearing the box after success does
			// not change what was sent.
			params.add("commentText", et_writeComment.getText().toString().trim());
			params.add("platform", device);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(ConnectionTimeout);
			client.addHeader("key", sitekey);
			client.post(FeedComments, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response)
				{
					try
					{
						String feedCommentsResponse = new String(response);
						JSONObject jsonFeedCommentsObject = new JSONObject(feedCommentsResponse);
						// On success the box is cleared and the comments reload to include the new
						// one. An "abusive" reply shows the server's msg and keeps the text so it
						// can be edited. Any other type only closes the progress dialog.
						if (jsonFeedCommentsObject.getString("type").equalsIgnoreCase("success"))
						{
							((EditText) findViewById(R.id.et_writeComment)).getText().clear();
							iv_comment.setEnabled(true);
							GetCommentsList();
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							if (imm != null && getCurrentFocus() != null)
							{
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							}
							Toast.makeText(PostMediaActivity.this, "Posted Comment Success", Toast.LENGTH_SHORT).show();
						}
						else if (jsonFeedCommentsObject.getString("type").equalsIgnoreCase("abusive"))
						{
							Toast.makeText(PostMediaActivity.this, jsonFeedCommentsObject.getString("msg"), Toast.LENGTH_LONG).show();
						}
						// Runs after either branch above, so the send icon comes back and the
						// progress dialog closes whatever type was returned.
						iv_comment.setEnabled(true);
						progressDialog.cancel();
					}
					catch (JSONException e)
					{
						iv_comment.setEnabled(true);
						progressDialog.cancel();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
				{
					// A network failure or timeout enables the send icon again and closes the
					// dialog without a message, leaving the text in the box to retry.
					iv_comment.setEnabled(true);
					progressDialog.cancel();
				}
			});
		}
		catch (Exception e)
		{
			progressDialog.cancel();
		}
	}
	//########################################## RightSide MoreView Menu ##########################################//
	public void showPopup(View v)
	{
		// Builds the menu from feed_options_menu with this activity as listener. isPostOwner "1"
		// shows edit, delete and share; "0" shows report and share; any other value keeps the menu
		// file's defaults.
		IconizedMenu popup = new IconizedMenu(getWindow().getContext(), v);
		Menu menu = popup.getMenu();
		popup.getMenuInflater().inflate(R.menu.feed_options_menu, menu);
		popup.setOnMenuItemClickListener(this);
		if (isPostOwner.equalsIgnoreCase("1"))
		{
			popup.getMenu().findItem(R.id.action_report).setVisible(false);
			popup.getMenu().findItem(R.id.action_edit).setVisible(true);
			popup.getMenu().findItem(R.id.action_delete).setVisible(true);
			popup.getMenu().findItem(R.id.action_share).setVisible(true);
		}
		else if (isPostOwner.equalsIgnoreCase("0"))
		{
			popup.getMenu().findItem(R.id.action_report).setVisible(true);
			popup.getMenu().findItem(R.id.action_edit).setVisible(false);
			popup.getMenu().findItem(R.id.action_delete).setVisible(false);
			popup.getMenu().findItem(R.id.action_share).setVisible(true);
		}
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Returns true for the four handled ids and false for any other id, so an unknown item is
		// not treated as consumed.
		switch (item.getItemId())
		{
			case R.id.action_report:
				// The report dialog uses the same pattern as PrivateMessage: a placeholder
				// positive listener, then a View listener set after show() so an empty reason
				// keeps the dialog open.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				View reasonView;
				LayoutInflater li = getLayoutInflater();
				//Use the Builder class for convenient dialog construction
				reasonView = li.inflate(R.layout.report_abuse_dialog, null);
				alertDialog.setView(reasonView);
				final EditText input = (EditText) reasonView.findViewById(R.id.et_write_a_reason);
				input.setTypeface(FontManager.getTypeface(PostMediaActivity.this, "OpenSans-Regular.ttf"));
				alertDialog.setTitle("Sorry you didn't like what you see");
				alertDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{

					}
				});
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						if (imm != null)
						{
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						}
						dialog.cancel();
					}
				});
				final AlertDialog dialog = alertDialog.create();
				dialog.show();
				Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				positiveButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// A whitespace-only reason shows an error and keeps the dialog open.
						if (!input.getText().toString().trim().isEmpty())
						{
							try
							{
								RequestParams params = new RequestParams();
								params.add("userID", sharedPref.getString("userId", ""));
								params.add("platform", device);
								params.add("reason", input.getText().toString().trim());
								AsyncHttpClient client = new AsyncHttpClient();
								client.setTimeout(ConnectionTimeout);
								client.addHeader("key", sitekey);
								// The post slug goes in the URL path, not in the params, unlike
								// the other requests.
								client.post(ReportAbusePost + "/" + postSlug, params, new AsyncHttpResponseHandler()
								{
									@Override
									public void onSuccess(int statusCode, Header[] headers, byte[] response)
									{
										try
										{
											String report_Abuse_Response = new String(response);
											JSONObject jsonObject = new JSONObject(report_Abuse_Response);
											// Only a success reply gives feedback, hiding the
											// keyboard and showing the server's msg. Other
											// replies, parse errors and failures show nothing.
											if (jsonObject.getString("type").equalsIgnoreCase("success"))
											{
												InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
												Toast.makeText(PostMediaActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
											}
										}
										catch (JSONException e1)
										{
										}
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
									{
										try
										{
											String errorResponseString = new String(errorResponse);
										}
										catch (Exception e1)
										{
											e1.printStackTrace();
										}
									}
								});
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							// The dialog closes right after the request is queued; the result
							// comes back later.
							dialog.dismiss();
						}
						else
						{
							input.requestFocus();
							input.setError("No Reason entered");
						}
					}
				});
				return true;
			case R.id.action_edit:
				// post and postMedia open EditPostActivity, and ad opens EditSellPostActivity. Any
				// other feedType does nothing but still returns true. onRestart reloads the
				// details when the user comes back.
				if (feedType.equalsIgnoreCase("post"))
				{
					Intent intent = new Intent(PostMediaActivity.this, EditPostActivity.class);
					intent.putExtra("postSlug", postSlug);
					startActivity(intent);
				}
				else if (feedType.equalsIgnoreCase("postMedia"))
				{
					Intent intent = new Intent(PostMediaActivity.this, EditPostActivity.class);
					intent.putExtra("postSlug", postSlug);
					startActivity(intent);
				}
				else if (feedType.equalsIgnoreCase("ad"))
				{
					Intent intent = new Intent(PostMediaActivity.this, EditSellPostActivity.class);
					intent.putExtra("postSlug", postSlug);
					startActivity(intent);
				}
				return true;
			case R.id.action_delete:
				try
				{
					// Posts to DeleteFeedPost with the slug in the path. Only a success reply has
					// an effect.
					RequestParams params = new RequestParams();
					params.add("userID", sharedPref.getString("userId", ""));
					params.add("platform", device);
					AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout(ConnectionTimeout);
					client.addHeader("key", sitekey);
					client.post(DeleteFeedPost + "/" + postSlug, params, new AsyncHttpResponseHandler()
					{
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response)
						{
							try
							{
								String postDeleteResponse = new String(response);
								JSONObject jsonPostDeleteObject = new JSONObject(postDeleteResponse);
								if (jsonPostDeleteObject.getString("type").equalsIgnoreCase("success"))
								{
									Toast.makeText(PostMediaActivity.this, jsonPostDeleteObject.getString("msg"), Toast.LENGTH_SHORT).show();
									// Sets the shared reload and userFeedReload flags to false
									// before finishing; this class reads reload to decide whether
									// to write into the feed lists.
									reload = false;
									userFeedReload = false;
									overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
									finish();
								}
							}
							catch (JSONException e)
							{
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
						{
							try
							{
								String errorResponseString = new String(errorResponse);
							}
							catch (Exception e1)
							{
								e1.printStackTrace();
							}
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return true;
			case R.id.action_share:
				// Shares a fixed message together with the post's public link, built as BaseURL
				// followed by the micrositeURL from the details reply.
				Shareable shareable = new Shareable.Builder(PostMediaActivity.this)
					.message("Kid Engage") //Message to post
					.url(BaseURL + micrositeURL)
					.socialChannel(0)
					.build();
				shareable.share();
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Runs when the user returns to this screen, for example after editing or after a profile
		// or search screen, so text, counts and comments are fetched again.
		GetFeedPostDetails();//refresh the details
	}

	@Override
	public void onBackPressed()
	{
		// When this activity is the only one in its task, back opens HomeActivity instead of
		// closing the task. finish() comes before startActivity, as in the home link.
		if (isTaskRoot())
		{
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			Intent intent = new Intent(this, HomeActivity.class);
			finish();
			startActivity(intent);
		}
		else
		{
			// Otherwise it does the normal back step, followed by the slide transition.
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Both players are destroyed and their fields set to null before super.onDestroy, so
		// embedded playback stops with the screen.
		if (video_webView != null)
		{
			video_webView.destroy();
			video_webView = null;
		}
		if (mVideoView != null)
		{
			mVideoView.destroy();
			mVideoView = null;
		}
		super.onDestroy();
	}
	//########################################## Validation ##########################################//
	private boolean commentValidation()
	{
		// Empty or whitespace-only text fails: focus moves to the box and an error shows. The
		// result is also kept in commentValidate, and the method returns it.
		if (et_writeComment.getEditableText().toString().trim().isEmpty())
		{
			commentValidate = false;
			et_writeComment.requestFocus();
			et_writeComment.setError("Write comment to proceed");
		}
		else
		{
			commentValidate = true;
		}
		return commentValidate;
	}
}

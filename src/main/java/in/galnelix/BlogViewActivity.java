/*
 * Shows one blog post in a WebView and lets the signed-in user like it, unlike it or open its
 * comments. onCreate reads the post slug, type and list positions from the launching intent, then
 * asks the server for post details. That response supplies the page link, the owner id, the like
 * state and the counts. Like and unlike requests update the on-screen count and swap the two like
 * icons. All three response handlers also write the new counts into the shared bean lists held in
 * Constants, at the positions passed in, so the feed screens show fresh values when the user
 * returns. Flags in Constants choose which lists are updated.
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogViewActivity extends AppCompatActivity{

	SharedPreferences.Editor editor;
	SharedPreferences sharedPref = null;
	/**
	 * ownerID is set only by the details response. Until that response arrives, the comments
	 * screen receives null for it.
	 */
	String ownerID,postSlug,postType;
	/**
	 * These are indexes into the shared bean lists in Constants. Each is read from the intent and
	 * defaults to 0, the first entry, when the extra is absent.
	 */
	int position,userFeedPosition,myFeedPosition;
	RelativeLayout rl_progress;
	ImageView iv_back,iv_blog_like,iv_blog_comment,iv_blog_liked;
	LinearLayout ll_blog_like,ll_blog_comment;
	WebView blog_view;
	TextView tv_blog_likes,tv_blog_comments;
	Typeface tf,tf_semiBold;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_blog_view);
			
			sharedPref = getSharedPreferences("GalneLixPref", MODE_PRIVATE);
			editor = sharedPref.edit();
			editor.apply();

			Bundle extras = getIntent().getExtras();
			// Without extras the slug and type stay null. The details request then sends a null
			// slug.
			if (extras != null) {
				postSlug = extras.getString("postSlug");
				postType = extras.getString("postType");
				position = extras.getInt("position", 0);
				userFeedPosition = extras.getInt("userFeedPosition", 0);
				myFeedPosition = extras.getInt("myFeedPosition", 0);
			}
			// View lookup, fonts, the first load and every click listener are set up only when a
			// non-empty user id is stored. Otherwise the layout is shown with nothing bound.
			if (!sharedPref.getString("userId", "").equalsIgnoreCase("")) {

			tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
			tf_semiBold = Typeface.createFromAsset(getAssets(), "opensans_semiBold.ttf");

            iv_back = (ImageView) findViewById(R.id.iv_back);
            iv_blog_like = (ImageView) findViewById(R.id.iv_blog_like);
            iv_blog_comment = (ImageView) findViewById(R.id.iv_blog_comment);
            iv_blog_liked = (ImageView) findViewById(R.id.iv_blog_liked);
            ll_blog_like = (LinearLayout) findViewById(R.id.ll_blog_like);
            ll_blog_comment = (LinearLayout) findViewById(R.id.ll_blog_comment);
            rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
            tv_blog_likes = (TextView) findViewById(R.id.tv_blog_likes);
            tv_blog_comments = (TextView) findViewById(R.id.tv_blog_comments);
            
            tv_blog_likes.setTypeface(tf);
            tv_blog_comments.setTypeface(tf);

            blog_view = (WebView) findViewById(R.id.blog_view);
            
            	// The first load happens only when the connectivity check passes. onRestart
            	// reloads without this check.
            	if(ConnectivityReceiver.isConnected()){
            		GetBlogViewDetails();
            	}
            

			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the icon keeps a second quick tap from calling onBackPressed again
					// while the exit slide runs.
					iv_back.setEnabled(false);
					onBackPressed();
				}
			});
			
			// The like and liked icons are swapped by visibility, so only one is tappable at a
			// time. Tapping the visible one sends the request that matches the current state.
			iv_blog_like.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PostLike();
						}
					}
					);
			
			iv_blog_liked.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PostUnlike();
						}
					}
					);
			
			ll_blog_comment.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Passes the slug, type, owner id and feed position on to the comments
							// screen. When this activity comes back to the front, onRestart
							// refetches the details, so the comment count shown here is refreshed.
							Intent intent=new Intent(BlogViewActivity.this,CommentsActivity.class);
							intent.putExtra("postSlug",postSlug);
							intent.putExtra("postType",postType);
							intent.putExtra("ownerID",ownerID);
							intent.putExtra("position",position);
							startActivity(intent);

						}
					}
					);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * Sends a GET to Constants.MicroSite with the slug, the user id, the platform and the site key
     * header. Only a response whose type is "success" fills the screen. Any other type leaves the
     * progress layout as the layout defines it.
     */
    private void GetBlogViewDetails() {
        try {
            RequestParams params = new RequestParams();
            params.add("postSlug", postSlug);
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.MicroSite,
                    params, new AsyncHttpResponseHandler() {
                        @SuppressLint("SetJavaScriptEnabled")
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String result = new String(responseBody);
                                JSONObject object=new JSONObject(result);
                                if (object.getString("type").equalsIgnoreCase("success")) {
                                    JSONObject data=object.getJSONObject("data");
                                    String permLink=data.getString("permLink"); 
                                    // ownerID is kept in a field because the comment click
                                    // listener reads it later.
                                    ownerID=data.getString("ownerID"); 
                                    
            						// likeCount is read as a string. The literal "null" and "0"
            						// both show the placeholder label instead of a number. For
            						// example, "0" shows the label and "12" shows "12".
            						if(!data.getString("likeCount").equalsIgnoreCase("null") && !data.getString("likeCount").equalsIgnoreCase("0")){
            							tv_blog_likes.setText(data.getString("likeCount"));
            						}else{
            							tv_blog_likes.setText(R.string.tv_likes);
            						}
            						
                                    // likedyet "0" shows the like icon and "1" shows the liked
                                    // icon. Any other value leaves both icons as the layout set
                                    // them.
                                    if(data.getString("likedyet").equalsIgnoreCase("0")){
                                    	iv_blog_like.setVisibility(View.VISIBLE);
                                    	iv_blog_liked.setVisibility(View.GONE);
                                    }else if(data.getString("likedyet").equalsIgnoreCase("1")){
                                    	iv_blog_like.setVisibility(View.GONE);
                                    	iv_blog_liked.setVisibility(View.VISIBLE);
                                    }

            						if(!data.getString("commentsCount").equalsIgnoreCase("null") && !data.getString("commentsCount").equalsIgnoreCase("0")){
                                    	tv_blog_comments.setText(data.getString("commentsCount"));
                                    	// The branch order decides which list is updated.
                                    	// myFeedReload wins over everything else. Next,
                                    	// fromUserFeed together with reload updates the main feed
                                    	// list and the user feed list. Otherwise reload alone
                                    	// updates only the main feed list. With none of these
                                    	// flags set, no list changes.
                                    	if(Constants.myFeedReload){
                							Constants.arrayList_MyFeedBeans.get(myFeedPosition).setCommentsCount(data.getString("commentsCount"));
            							}else if(Constants.fromUserFeed && Constants.reload) {
                							Constants.arrayList_FeedPostBeans.get(position).setCommentsCount(data.getString("commentsCount"));
                							Constants.arrayList_UserFeedBeans.get(userFeedPosition).setCommentsCount(data.getString("commentsCount"));
                						}else{
                							if(Constants.reload)
                								Constants.arrayList_FeedPostBeans.get(position).setCommentsCount(data.getString("commentsCount"));
                						}
                                    }else{
                                    	tv_blog_comments.setText(R.string.tv_comments);
                                    	// A zero or missing comment count is stored in the beans
                                    	// as the string "null", not "0", matching the placeholder
                                    	// case above.
                                    	if(Constants.myFeedReload){
                							Constants.arrayList_MyFeedBeans.get(myFeedPosition).setCommentsCount("null");
            							}else if(Constants.fromUserFeed && Constants.reload) {
                							Constants.arrayList_FeedPostBeans.get(position).setCommentsCount("null");
                							Constants.arrayList_UserFeedBeans.get(userFeedPosition).setCommentsCount("null");
                						}else{
                							if(Constants.reload)
                								Constants.arrayList_FeedPostBeans.get(position).setCommentsCount("null");
                						}
                                    }
            						
            						// The WebView is shown and the progress layout hidden before
            						// loading starts, so the page fills in visibly as it loads.
            						blog_view.setVisibility(View.VISIBLE);
                            		rl_progress.setVisibility(View.GONE);
            						// JavaScript is on, and overview mode with a wide viewport
            						// scales the page to the screen width.
            						blog_view.getSettings().setJavaScriptEnabled(true);
            						blog_view.getSettings().setLoadWithOverviewMode(true);
            						blog_view.getSettings().setUseWideViewPort(true);
            						// The custom client keeps link taps inside this WebView. That
            						// builds the history the back key walks through in onKeyDown.
            						blog_view.setWebViewClient(new CustomWebViewClient());
            						blog_view.loadUrl(permLink);

            						
                                }
                            } catch (JSONException e) {
                            	// A malformed or incomplete response hides the WebView and shows
                            	// the progress layout. No retry is made.
                            	blog_view.setVisibility(View.GONE);
                        		rl_progress.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            try {
                                // responseBody can be null on failure, and then the String
                                // constructor throws. The catch shows the same state, so both
                                // paths end with the progress layout visible.
                                String response = new String(responseBody);
                                blog_view.setVisibility(View.GONE);
                        		rl_progress.setVisibility(View.VISIBLE);
                              
                            } catch (Exception ignored) {
                            	blog_view.setVisibility(View.GONE);
                        		rl_progress.setVisibility(View.VISIBLE);
                                
                            }
                        }
                    });
        } catch (Exception ignored) {
        	
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    
    /**
     * Posts to Constants.FeedUnLike. The slug key is "postslug" here, differing in case from the
     * other two requests. Keys are sent exactly as written.
     */
    private void PostUnlike() {
        try {

            RequestParams params = new RequestParams();
            params.add("postslug", postSlug);
            params.add("posttype", postType);
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.FeedUnLike,
                    params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String result = new String(responseBody);
                                JSONObject object=new JSONObject(result);
                                if (object.getString("type").equalsIgnoreCase("success")) {
                                	// The UI and the lists change only when the success response
                                	// includes totalLikes. A success without that field changes
                                	// nothing. The count is shown exactly as sent, including "0",
                                	// unlike the details handler, which turns "0" into the label.
                                	if (object.has("totalLikes")) {
                                		tv_blog_likes.setText(object.getString("totalLikes"));
                                		iv_blog_liked.setVisibility(View.GONE);
                                		iv_blog_like.setVisibility(View.VISIBLE);
                                		
                                		// Uses the same flag order as the details handler. It
                                		// writes the new total, and likedyet "0", into the
                                		// matching lists.
                                		if(Constants.myFeedReload){
                							Constants.arrayList_MyFeedBeans.get(myFeedPosition).setLikeCount(object.getString("totalLikes"));
                							Constants.arrayList_MyFeedBeans.get(myFeedPosition).setLikedyet("0");
                						}else if(Constants.fromUserFeed && Constants.reload) {
                							Constants.arrayList_FeedPostBeans.get(position).setLikeCount(object.getString("totalLikes"));
                							Constants.arrayList_UserFeedBeans.get(userFeedPosition).setLikeCount(object.getString("totalLikes"));
                							// Main feed beans use setLikedYet, while user feed and
                							// my-feed beans use setLikedyet. Each list needs its
                							// own setter name.
                							Constants.arrayList_FeedPostBeans.get(position).setLikedYet("0");
                							Constants.arrayList_UserFeedBeans.get(userFeedPosition).setLikedyet("0");
                						}else{
                							if(Constants.reload){
                								Constants.arrayList_FeedPostBeans.get(position).setLikeCount(object.getString("totalLikes"));
                								Constants.arrayList_FeedPostBeans.get(position).setLikedYet("0");
                							}
                						}
                			        }
                                }
                            } catch (JSONException ignored) {
                                Toast.makeText(BlogViewActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Toast.makeText(BlogViewActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
                            try {
                                String response = new String(responseBody);
                            } catch (Exception ignored) {
                               
                            }
                        }
                    });
        } catch (Exception ignored) {
         
        }
    }
    
    /**
     * Mirrors PostUnlike but posts to Constants.FeedLikes, shows the liked icon and stores
     * likedyet "1".
     */
    private void PostLike() {
        try {

            RequestParams params = new RequestParams();
            params.add("postSlug", postSlug);
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("posttype", postType);
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.FeedLikes,
                    params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String result = new String(responseBody);
                                JSONObject object=new JSONObject(result);
                                if (object.getString("type").equalsIgnoreCase("success")) {
                                	if (object.has("totalLikes")) {
                                		tv_blog_likes.setText(object.getString("totalLikes"));
                                		iv_blog_like.setVisibility(View.GONE);
                                		iv_blog_liked.setVisibility(View.VISIBLE);
                                		
                                		if(Constants.myFeedReload){
                							Constants.arrayList_MyFeedBeans.get(myFeedPosition).setLikeCount(object.getString("totalLikes"));
                							Constants.arrayList_MyFeedBeans.get(myFeedPosition).setLikedyet("1");
                						}else if(Constants.fromUserFeed && Constants.reload) {
                							Constants.arrayList_FeedPostBeans.get(position).setLikeCount(object.getString("totalLikes"));
                							Constants.arrayList_UserFeedBeans.get(userFeedPosition).setLikeCount(object.getString("totalLikes"));
                							Constants.arrayList_FeedPostBeans.get(position).setLikedYet("1");
                							Constants.arrayList_UserFeedBeans.get(userFeedPosition).setLikedyet("1");
                						}else{
                							if(Constants.reload){
                								Constants.arrayList_FeedPostBeans.get(position).setLikeCount(object.getString("totalLikes"));
                								Constants.arrayList_FeedPostBeans.get(position).setLikedYet("1");
                							}
                						}
                			        }
                                }
                            } catch (JSONException ignored) {
                                Toast.makeText(BlogViewActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Toast.makeText(BlogViewActivity.this, "Unable to update like", Toast.LENGTH_SHORT).show();
                            try {
                                String response = new String(responseBody);
                            } catch (Exception ignored) {
                               
                            }
                        }
                    });
        } catch (Exception ignored) {
         
        }
    }
    
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs whenever the activity returns from the background, for example after the comments
		// screen. It refetches the counts and like state and reloads the page from its link.
		if (blog_view != null) {
			GetBlogViewDetails();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through WebView history and finishes only when no history
		// remains. Returning true consumes the key, so the slide animation in onBackPressed runs
		// only for the back icon.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (blog_view != null && blog_view.canGoBack()) {
					blog_view.goBack();
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition override is placed right after the finish so the slide-out animation
		// replaces the default one.
		overridePendingTransition( R.anim.slide_from_left, R.anim.slide_to_right);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView releases its resources. Clearing the field drops this activity's
		// reference to it.
		if (blog_view != null) {
			blog_view.destroy();
			blog_view = null;
		}
	}
}

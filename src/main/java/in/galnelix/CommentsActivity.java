/*
 * Shows the comments of one feed post and lets the signed-in user add one. onCreate reads the post
 * slug, post type, owner id and position from the intent extras and wires the views, then fetches
 * comments if a connection is present. GetCommentsList sends a GET to the comments endpoint, turns
 * each JSON comment into a FeedCommentsBean and sets a new PostMediaAdapter on the RecyclerView.
 * PostComment sends a POST to the same endpoint and, on success, clears the input and calls
 * GetCommentsList again, so the list is always rebuilt from the server reply and never appended to
 * locally.
 */
package in.galnelix;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.PostMediaAdapter;
import in.galnelix.beans.FeedCommentsBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity {

    RecyclerView rv_comments_list;
    LinearLayoutManager commentsLayoutManager;
    EditText et_write_comment;
    ImageView iv_comment,iv_back;
    LinearLayout ll_write_comment;
    TextView txt_appName;
    CircleImageView civ_comment_profile_pic;
    /**
     * Read from the "position" extra; Bundle.getInt gives 0 when the key is absent.
     */
    int position;

    ArrayList<FeedCommentsBean> arrayList_feedCommentsBean;
    FeedCommentsBean feedCommentsBean;
    Typeface tf;
    /**
     * Boxed and null until commentValidation first runs; it is then reassigned on every call.
     */
    Boolean commentValidate;

    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;

    /**
     * These stay null when the intent carries no extras, and are then sent as request parameters
     * that way.
     */
    String postSlug,postType,ownerID;

    PostMediaAdapter postMediaAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            setContentView(R.layout.activity_comments);
            // The same "GalneLixPref" file is read by the CommonUtilityClass tasks, which take
            // the user id from the "userId" key as this activity does.
            sharedPref = getSharedPreferences("GalneLixPref", MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.apply();

            txt_appName = findViewById(R.id.txt_appName);
            txt_appName.setVisibility(View.VISIBLE);
            txt_appName.setText("Comments");
            txt_appName.setTypeface(FontManager.getTypeface(this, "OpenSans-Regular.ttf"));


            Bundle bundle = getIntent().getExtras();

            if(bundle!=null)
            {
                postSlug = bundle.getString("postSlug");
                postType = bundle.getString("postType");
                ownerID = bundle.getString("ownerID");
                position = bundle.getInt("position");
            }

            // All view lookups, listeners and the first fetch sit inside this check. With no
            // stored user id the screen shows only the title, and fields such as rv_comments_list
            // stay null.
            if(!sharedPref.getString("userId","").equalsIgnoreCase(""))
            {
                tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");


                rv_comments_list = (RecyclerView) findViewById(R.id.rv_comments_list);

                et_write_comment = (EditText) findViewById(R.id.et_writeComment);

                ll_write_comment = (LinearLayout) findViewById(R.id.ll_write_comment);

                civ_comment_profile_pic = (CircleImageView)findViewById(R.id.civ_comment_profile_pic);

                et_write_comment.setTypeface(tf);

                iv_comment = (ImageView) findViewById(R.id.iv_comment);
                iv_back = (ImageView) findViewById(R.id.iv_back);

                // Within this class, a successful PostComment is the only other caller of
                // GetCommentsList. If there is no connection at creation, the list stays empty
                // until a comment is posted.
                if (ConnectivityReceiver.isConnected()) {
                    //Get Comments
                    GetCommentsList();
                }


                // An empty string means no picture URL is stored, so the bundled profile_img
                // drawable is shown instead.
                String strProfilePic =  sharedPref.getString("profilePic","");
                if(!strProfilePic.equalsIgnoreCase(""))
                {
                    // The stored URL and the circular image view are handed to
                    // LoadRawImagePicasso. The reference is not kept after construction.
                    LoadRawImagePicasso loadRawImagePicasso = new LoadRawImagePicasso(this,civ_comment_profile_pic,strProfilePic);
                }
                else
                {
                    Picasso.with(this).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(civ_comment_profile_pic);
                }

                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });


                // Validation runs before any request, so a blank or whitespace-only comment never
                // reaches PostComment.
                iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (commentValidation()) {
                            //Post Comment
                            PostComment();
                        }

                    }
                });
            }
        }
        catch (Exception ex)
        {
            // Any exception during setup is only logged. The activity stays open with whatever
            // views were wired before the failure.
            ex.printStackTrace();
        }
    }

    /**
     * Each call rebuilds both the list and the adapter, so a refresh replaces what is shown rather
     * than merging into it.
     */
    public void GetCommentsList()
    {
        try
        {
            arrayList_feedCommentsBean = new ArrayList<FeedCommentsBean>();

            RequestParams params = new RequestParams();
            params.add("postSlug",postSlug);
            params.add("userID", sharedPref.getString("userId",""));
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            // Listing uses GET and adding uses POST against the same Constants.FeedComments URL,
            // so the HTTP method selects the operation.
            client.get(Constants.FeedComments, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try
                    {
                        String strResponse = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(strResponse);

                        String strType = jsonObject.getString("type");

                        // Any "type" other than "success" leaves the RecyclerView untouched, so
                        // the previously set adapter, if any, keeps showing.
                        if(strType.equalsIgnoreCase("success"))
                        {
                            JSONArray commentArray = jsonObject.getJSONArray("comments");
                            // Every field is read with getString, so one missing key throws
                            // JSONException. That ends the loop before the adapter is set, and the
                            // comments parsed so far are not shown.
                            for (int j = 0; j < commentArray.length(); j++)
                            {
                                JSONObject jObj = commentArray.getJSONObject(j);

                                // A new bean is created on each pass, so the list holds distinct
                                // objects even though the field is reused.
                                feedCommentsBean = new FeedCommentsBean();
                                feedCommentsBean.setId(jObj.getString("id"));
                                feedCommentsBean.setPostSlug(jObj.getString("postSlug"));
                                feedCommentsBean.setUserID(jObj.getString("userID"));
                                feedCommentsBean.setCommentText(jObj.getString("commentText"));
                                feedCommentsBean.setAddDateTime(jObj.getString("addDateTime"));
                                feedCommentsBean.setIsAbusive(jObj.getString("isAbusive"));
                                feedCommentsBean.setGotReply(jObj.getString("gotReply"));
                                feedCommentsBean.setReplyHash(jObj.getString("replyHash"));
                                feedCommentsBean.setReportedBy(jObj.getString("reportedBy"));
                                feedCommentsBean.setReportDatetime(jObj.getString("reportDatetime"));
                                feedCommentsBean.setIsActive(jObj.getString("isActive"));
                                feedCommentsBean.setDeletedBy(jObj.getString("deletedBy"));
                                feedCommentsBean.setDeletedDate(jObj.getString("deletedDate"));

                                feedCommentsBean.setUserName(jObj.getString("userName"));
                                feedCommentsBean.setProfilePic(jObj.getString("profilePicURL"));
                                feedCommentsBean.setTimeAgo(jObj.getString("timeAgo"));
                                feedCommentsBean.setCanDelete(jObj.getString("canDelete"));
                                // Each comment starts outside edit mode.
                                feedCommentsBean.setEditComment(false);
                                arrayList_feedCommentsBean.add(feedCommentsBean);
                            }

                            //Call Adapter
                            postMediaAdapter = new PostMediaAdapter(CommentsActivity.this, arrayList_feedCommentsBean, ownerID);

                            commentsLayoutManager = new LinearLayoutManager(CommentsActivity.this, LinearLayoutManager.VERTICAL, false);
                            rv_comments_list.setLayoutManager(commentsLayoutManager);
                            rv_comments_list.setAdapter(postMediaAdapter);

                        }
                    }
                    catch (JSONException jse)
                    {
                        jse.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    String strResponse = responseBody != null ? new String(responseBody) : "";

                }
            });
        }
        catch (Exception ex)
        {

        }
    }


    private void PostComment()
    {
        try
        {
            RequestParams params = new RequestParams();
            params.add("postSlug",postSlug);
            params.add("userID", sharedPref.getString("userId",""));
            params.add("posttype",postType);
            // The raw text is sent untrimmed; for example "  hi " goes out with its spaces. Only
            // the emptiness check uses the trimmed value.
            params.add("commentText",et_write_comment.getText().toString());
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.FeedComments, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String strResponse = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(strResponse);

                        String strType = jsonObject.getString("type");

                        // The input is cleared only after the server reports success, so the typed
                        // text stays in place on any other outcome.
                        if(strType.equalsIgnoreCase("success"))
                        {
                            // The EditText is looked up again by id instead of through
                            // et_write_comment; both point to R.id.et_writeComment.
                            EditText editText = (EditText)findViewById(R.id.et_writeComment);
                            editText.getText().clear();

                            //Get Comments
                            GetCommentsList();

                        }
                    }catch (JSONException jse)
                    {
                        
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    String strResponse = responseBody != null ? new String(responseBody) : "";
                }
            });
        }
        catch (Exception ex)
        {

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation must be set right after the back navigation starts so that it
        // applies to this transition.
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);

        finish();
    }

    /**
     * Whitespace-only input counts as empty. For example, "   " trims to "", so an error is set on
     * the field, focus moves to it, and the method returns false.
     */
    private boolean commentValidation()
    {
        if(et_write_comment.getEditableText().toString().trim().isEmpty())
        {
            commentValidate =false;
            et_write_comment.requestFocus();
            et_write_comment.setError("Write Something...");
        }
        else {
            commentValidate = true;
        }
        return commentValidate;
    }

}

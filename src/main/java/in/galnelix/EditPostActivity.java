/*
 * Lets a signed-in user edit an existing feed post named by the postSlug extra. The post's current
 * text and media preview are loaded from the server. The user can then change the text, attach a
 * camera or gallery photo, or paste or type a link that the server turns into a preview, and the
 * edit is posted back. Users without a stored userId go to SigninActivity instead.
 * GetEditPostDetails, CheckForUrl and UpdatePost each open the shared progressDialog and send a
 * request carrying the site key header; their callbacks set view visibility. UpdatePost later
 * reads that visibility, together with pType, cameraImage and galleryImage, to choose what to
 * send.
 */
package in.galnelix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in these fields, so the network callbacks, the image pickers and the
 * Update button share it. Whichever step ran last decides what the edit request contains.
 */
public class EditPostActivity extends AppCompatActivity {

    TextView tv_cancel,tv_update,tv_edit_post,tv_edit_thumbnail_title,tv_edit_host_name,tv_edit_addPhoto;
    CardView cv_editPost,cv_edit_thumbnail_content;
    CutCopyPasteEditText et_editPost;
    ImageView iv_edit_thumbnail,iv_edit_play_icon,iv_edit_image_preview,close_edit_image_preview,close_edit_thumb_preview;
    LinearLayout ll_edit_image_preview,ll_edit_add_a_photo;
    Typeface tf_openSans_reg,tf_openSans_sb;
    SharedPreferences.Editor editor;
    ProgressDialog progressDialog;

    /**
     * Written only by postValidation and null until the first Update tap, so it is read through
     * that method.
     */
    Boolean postValidate;

    /**
     * Request codes that let onActivityResult tell a camera capture apart from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int SELECT_FILE = 200;
    /**
     * pType and pUrlBase64Img come from the most recent CheckForUrl response. cameraImage and
     * galleryImage hold Base64 image bytes from the camera or gallery, and an empty string means
     * no photo was picked. UpdatePost relies on these empty defaults, because it tests them with
     * isEmpty and equalsIgnoreCase.
     */
    String userChosenTask="",pType="",pUrlBase64Img="",cameraImage="",galleryImage="";
    /**
     * postSlug is appended to Constants.EditFeedPost for both the load GET and the update POST.
     * mCurrentPhotoPath is the "file:"-prefixed path of the camera output file.
     */
    String postSlug ="",mCurrentPhotoPath ="",pUrl="",pStatus="",isAbusive="";
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT, so the photo is written to the file
     * from createImageFile.
     */
    private Uri fileUri;

    SharedPreferences sharedPref = null;

    /**
     * The dialog's only button, Retry, restarts the activity with its original intent. The post is
     * then loaded again from the server, and any unsaved edits are lost.
     */
    private Dialog createAlertBox(String title, String message) {
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartActivity();
                            }
                        })
                .create();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_post);
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath", "");
        // The user identity comes from this private preference file, read through the userId and
        // strCityID keys below.
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.apply();

        // A blank userId counts as signed out, so none of the views below are bound and the user
        // is sent to sign in.
        if (!sharedPref.getString("userId", "").equalsIgnoreCase("")) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // The slug picks which post is loaded and updated. Without extras it keeps its
                // empty default.
                postSlug = extras.getString("postSlug");
            }

            tf_openSans_reg = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            tf_openSans_sb = Typeface.createFromAsset(getAssets(), "opensans_semiBold.ttf");

            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_update = (TextView) findViewById(R.id.tv_update);
            tv_edit_post = (TextView) findViewById(R.id.tv_edit_post);

            tv_cancel.setTypeface(tf_openSans_reg);
            tv_update.setTypeface(tf_openSans_reg);
            tv_edit_post.setTypeface(tf_openSans_sb);

            cv_editPost = (CardView) findViewById(R.id.cv_editPost);
            cv_edit_thumbnail_content= (CardView) findViewById(R.id.cv_edit_thumbnail_content);

            tv_edit_thumbnail_title = (TextView) findViewById(R.id.tv_edit_thumbnail_title);
            tv_edit_host_name = (TextView) findViewById(R.id.tv_edit_host_name);
            tv_edit_addPhoto = (TextView) findViewById(R.id.tv_edit_addPhoto);

            tv_edit_thumbnail_title.setTypeface(tf_openSans_sb);
            tv_edit_host_name.setTypeface(tf_openSans_reg);
            tv_edit_addPhoto.setTypeface(tf_openSans_reg);

            iv_edit_thumbnail = (ImageView) findViewById(R.id.iv_edit_thumbnail);
            iv_edit_play_icon = (ImageView) findViewById(R.id.iv_edit_play_icon);
            iv_edit_image_preview = (ImageView) findViewById(R.id.iv_edit_image_preview);
            close_edit_image_preview = (ImageView) findViewById(R.id.close_edit_image_preview);
            close_edit_thumb_preview = (ImageView) findViewById(R.id.close_edit_thumb_preview);

            // The post field is a CutCopyPasteEditText so that paste events can be caught and
            // trigger a preview lookup.
            et_editPost = (CutCopyPasteEditText) findViewById(R.id.et_editPost);
            et_editPost.setTypeface(tf_openSans_reg);

            ll_edit_add_a_photo = (LinearLayout) findViewById(R.id.ll_edit_add_a_photo);
            ll_edit_image_preview = (LinearLayout) findViewById(R.id.ll_edit_image_preview);

            // Runs only after every view is bound, because its response callback writes straight
            // into these views.
            GetEditPostDetails();

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled first so that a second tap cannot call onBackPressed
                    // again while the activity is finishing.
                    tv_cancel.setEnabled(false);
                    onBackPressed();
                }
            });

            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked before validation. When offline, the dialog that
                    // opens can only be left through Retry, because it is not cancelable.
                    if (ConnectivityReceiver.isConnected()) {
                        if(postValidation()) {
                            // The button stays disabled until UpdatePost's onSuccess parses a
                            // response or its onFailure runs, and either enables it again, which
                            // blocks duplicate update requests.
                            tv_update.setEnabled(false);
                            UpdatePost();
                        }
                    }
                    else {
                        Dialog alert = createAlertBox("No Internet Connectivity","Please check your connection...");
                        alert.setCancelable(false);
                        alert.show();
                    }
                }
            });

            ll_edit_add_a_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectImage();
                }
            });

            et_editPost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing the keyboard's Done asks the server for a preview only while no
                    // image panel is showing, so a picked or loaded photo is not replaced.
                    // Returning false leaves the default Done handling in place.
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_DONE:
                            if(ll_edit_image_preview.getVisibility()== View.GONE){
                                CheckForUrl();
                            }
                            break;
                    }
                    return false;
                }
            });

            et_editPost.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
                @Override
                public void onCut() {
                }

                @Override
                public void onPaste() {
                    // The paste rule matches the Done rule: a paste triggers CheckForUrl only
                    // while the image preview panel is hidden.
                    if(ll_edit_image_preview.getVisibility() == View.GONE){
                        CheckForUrl();
                    }
                }
                @Override
                public void onCopy() {
                }
            });

        }
        else{
            Intent it = new Intent(EditPostActivity.this,SigninActivity.class);
            // CLEAR_TOP plus finish keeps this screen off the back stack, so Back from sign-in
            // does not return to an unusable edit form.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }
    }

    /**
     * Sends the whole trimmed post text to StatusMediaPreview and turns the reply into a preview.
     * The url and video types fill the thumbnail card, the image type fills the image panel and
     * keeps its Base64 data, and an abusive result shows a dialog that leaves the screen.
     */
    private void CheckForUrl(){
        try{
            // progressDialog is one shared field, so each request overwrites it, and the callbacks
            // cancel whichever dialog was opened last.
            progressDialog = ProgressDialog.show(EditPostActivity.this,"","Loading...");

            RequestParams params = new RequestParams();
            params.add("status", et_editPost.getText().toString().trim());
            params.add("userID", sharedPref.getString("userId",""));
            params.add("platform", Constants.device);

            final AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.StatusMediaPreview, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The dialog is cancelled before parsing, so it closes even when the body
                        // is not valid JSON. The catch below cancels it again in that case.
                        progressDialog.cancel();
                        String response = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(response);
                        // Any type other than "success" hides the thumbnail card, the play icon
                        // and the image panel, as handled in the else branch below.
                        if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                            if (jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                pType = data.getString("type");
                                pUrl = data.getString("url");
                                pStatus = data.getString("status");
                                // Only the values "no" and "yes" are handled. Any other value
                                // skips both branches, but the image check further down still
                                // runs.
                                isAbusive = data.getString("isAbusive");

                                if(isAbusive.equalsIgnoreCase("no")) {

                                    // A missing or null metaInfo, or one that is not a JSON
                                    // object, leaves the thumbnail card unchanged.
                                    if(!data.isNull("metaInfo")) {

                                        Object json = data.get("metaInfo");
                                        if (json instanceof JSONObject) {
                                            JSONObject metaInfo = data.getJSONObject("metaInfo");

                                            String title = metaInfo.getString("title");
                                            String thumb = metaInfo.getString("thumb");
                                            String host = metaInfo.getString("host");

                                            // The url and video cases differ only in the play
                                            // icon. It is hidden for url and shown for video.
                                            if (pType.equalsIgnoreCase("url")) {
                                                cv_edit_thumbnail_content.setVisibility(View.VISIBLE);
                                                iv_edit_play_icon.setVisibility(View.GONE);
                                                tv_edit_thumbnail_title.setText(title);
                                                // An empty thumb loads the no_img drawable instead.
                                                // NO_CACHE makes Picasso skip its cached copy, so a
                                                // changed thumbnail at the same address is fetched
                                                // fresh.
                                                if (!thumb.equalsIgnoreCase("")) {
                                                    Picasso.with(getApplicationContext())
                                                            .load(thumb)
                                                            .placeholder(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_edit_thumbnail);
                                                } else {
                                                    Picasso.with(getApplicationContext())
                                                            .load(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_edit_thumbnail);
                                                }
                                                tv_edit_host_name.setText(host);

                                                // Closing this preview also clears all of the post
                                                // text, not just the link, so the card and the text
                                                // that produced it go away together.
                                                close_edit_thumb_preview.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        cv_edit_thumbnail_content.setVisibility(View.GONE);
                                                        CutCopyPasteEditText editTextUrl = (CutCopyPasteEditText) findViewById(R.id.et_editPost);
                                                        editTextUrl.getText().clear();
                                                    }
                                                });
                                            }

                                            if (pType.equalsIgnoreCase("video")) {
                                                cv_edit_thumbnail_content.setVisibility(View.VISIBLE);
                                                iv_edit_play_icon.setVisibility(View.VISIBLE);

                                                tv_edit_thumbnail_title.setText(title);
                                                if (!thumb.equalsIgnoreCase("")) {
                                                    Picasso.with(getApplicationContext())
                                                            .load(thumb)
                                                            .placeholder(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_edit_thumbnail);
                                                } else {
                                                    Picasso.with(getApplicationContext())
                                                            .load(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_edit_thumbnail);
                                                }

                                                tv_edit_host_name.setText(host);

                                                close_edit_thumb_preview.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        cv_edit_thumbnail_content.setVisibility(View.GONE);
                                                        CutCopyPasteEditText editTextUrl = (CutCopyPasteEditText) findViewById(R.id.et_editPost);
                                                        editTextUrl.getText().clear();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                else if(isAbusive.equalsIgnoreCase("yes")){
                                    new android.app.AlertDialog.Builder(EditPostActivity.this)
                                            .setTitle("")
                                            .setMessage("We found Explicit content, so you are not allowed to post")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    // OK leaves the screen through onBackPressed, so the
                                                    // edit is dropped and nothing is sent.
                                                    onBackPressed();
                                                }
                                            }).show();
                                }

                                // The image check sits outside the isAbusive and metaInfo checks.
                                // An image reply shows the panel whatever those fields held.
                                if (pType.equalsIgnoreCase("image")) {
                                    ll_edit_image_preview.setVisibility(View.VISIBLE);

                                    // Kept for UpdatePost, which sends this value as
                                    // write-post-base64 whenever pType is "image". Unlike camera
                                    // and gallery data, it gets no data URI prefix added.
                                    pUrlBase64Img = data.getString("urlBase64Img");

                                    if (!pUrl.equalsIgnoreCase("")) {
                                        Picasso.with(getApplicationContext())
                                                .load(pUrl)
                                                .placeholder(R.drawable.no_img)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .fit()
                                                .into(iv_edit_image_preview);
                                    } else {
                                        Picasso.with(getApplicationContext())
                                                .load(R.drawable.no_img)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .fit()
                                                .into(iv_edit_image_preview);
                                    }

                                    close_edit_image_preview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ll_edit_image_preview.setVisibility(View.GONE);
                                            pType = "";
                                            CutCopyPasteEditText editTextImage = (CutCopyPasteEditText) findViewById(R.id.et_editPost);
                                            editTextImage.getText().clear();
                                        }
                                    });
                                } else {
                                    // For any non-image type the image panel is hidden, while the
                                    // thumbnail card keeps whatever the url or video branch set
                                    // above.
                                    ll_edit_image_preview.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            cv_edit_thumbnail_content.setVisibility(View.GONE);
                            iv_edit_play_icon.setVisibility(View.GONE);
                            ll_edit_image_preview.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A malformed reply only closes the dialog, and every view keeps its
                        // earlier state.
                        progressDialog.cancel();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On a failed request the dialog is closed and the user sees no message.
                    try{
                        progressDialog.cancel();
                        String response = new String(responseBody);
                    }catch (Exception e){}
                }
            });
        }catch(Exception e){
            // Covers exceptions thrown while building or sending the request, so the dialog does
            // not stay open.
            progressDialog.cancel();
        }

    }

    /**
     * Reuses the original intent so the postSlug extra survives. finish comes first, so the old
     * instance leaves before the new one starts.
     */
    public void restartActivity(){
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Loads the post with a GET to EditFeedPost/postSlug and puts rawTitle into the text field.
     * For postMedia posts it also rebuilds the preview from urlType: url and video fill the
     * thumbnail card, while image and the literal "null" fill the image panel from the post's
     * image field.
     */
    private void GetEditPostDetails(){
        try {
            progressDialog = ProgressDialog.show(EditPostActivity.this, "", "Loading...");

            RequestParams params = new RequestParams();
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform",Constants.device);

            final AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);

            String getEditedPostDetailsUrl = Constants.EditFeedPost + "/" + postSlug;
            client.get(getEditedPostDetailsUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(response);
                        // The dialog is cancelled only after the JSON parses. When parsing throws,
                        // the catch below closes it instead.
                        progressDialog.cancel();
                        if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                            JSONObject editData = jsonObject.getJSONObject("editData");

                            et_editPost.setText(editData.getString("rawTitle"));

                            // Read before the postType check because both the "image" branch and
                            // the "null" urlType branch use it.
                            String previewImage = editData.getString("image");

                            // Posts whose postType is not "postMedia" only get their text
                            // restored, with no preview.
                            if (editData.getString("postType").equalsIgnoreCase("postMedia")) {
                                // A null preview, or one that is not a JSON object, skips the url,
                                // video and image branches, while the "null" urlType check below
                                // still runs.
                                if(!editData.isNull("preview")) {
                                    Object json = editData.get("preview");
                                    if (json instanceof JSONObject) {
                                        JSONObject preview = editData.getJSONObject("preview");
                                        String title = preview.getString("title");
                                        String thumbURL = preview.getString("thumbnail_url");
                                        String host = preview.getString("host");

                                        if (editData.getString("urlType").equalsIgnoreCase("url")) {
                                            cv_edit_thumbnail_content.setVisibility(View.VISIBLE);
                                            ll_edit_image_preview.setVisibility(View.GONE);
                                            iv_edit_play_icon.setVisibility(View.GONE);

                                            // A title that is empty or the literal word "null"
                                            // becomes empty text. The video branch below sets the
                                            // title as it arrives.
                                            if (title.equalsIgnoreCase("") || title.equalsIgnoreCase("null")) {
                                                tv_edit_thumbnail_title.setText("");
                                            } else {
                                                tv_edit_thumbnail_title.setText(title);
                                            }

                                            // Thumbnails here are handed to LoadFeedImage, where
                                            // CheckForUrl uses Picasso.
                                            new LoadFeedImage(EditPostActivity.this, iv_edit_thumbnail, thumbURL);
                                            tv_edit_host_name.setText(host);

                                            // This close button only hides the card. The
                                            // CheckForUrl version also clears the post text.
                                            close_edit_thumb_preview.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cv_edit_thumbnail_content.setVisibility(View.GONE);
                                                }
                                            });
                                        } else if (editData.getString("urlType").equalsIgnoreCase("video")) {
                                            cv_edit_thumbnail_content.setVisibility(View.VISIBLE);
                                            ll_edit_image_preview.setVisibility(View.GONE);
                                            iv_edit_play_icon.setVisibility(View.VISIBLE);

                                            tv_edit_thumbnail_title.setText(title);
                                            new LoadFeedImage(EditPostActivity.this, iv_edit_thumbnail, thumbURL);
                                            tv_edit_host_name.setText(host);

                                            close_edit_thumb_preview.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cv_edit_thumbnail_content.setVisibility(View.GONE);
                                                }
                                            });
                                        } else if (editData.getString("urlType").equalsIgnoreCase("image")) {
                                            cv_edit_thumbnail_content.setVisibility(View.GONE);
                                            ll_edit_image_preview.setVisibility(View.VISIBLE);

                                            new LoadFeedImage(EditPostActivity.this, iv_edit_image_preview, previewImage);
                                            close_edit_image_preview.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ll_edit_image_preview.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                }

                                // Compares with the literal string "null" and runs outside the
                                // preview check. For example, a postMedia post with urlType "null"
                                // and a null preview still shows its stored image.
                                if (editData.getString("urlType").equalsIgnoreCase("null")) {
                                    cv_edit_thumbnail_content.setVisibility(View.GONE);
                                    ll_edit_image_preview.setVisibility(View.VISIBLE);

                                    new LoadFeedImage(EditPostActivity.this, iv_edit_image_preview, previewImage);
                                    close_edit_image_preview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ll_edit_image_preview.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Any missing key or malformed body ends here. The dialog closes, and
                        // whatever was filled before the failing key stays on screen.
                        progressDialog.cancel();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try{
                        progressDialog.cancel();
                        String response = new String(responseBody);
                    }catch (Exception e){}
                }
            });
        }catch(Exception e){
            progressDialog.cancel();
        }
    }

    /**
     * Posts the edit to the same EditFeedPost/postSlug address used for loading. The fields sent
     * depend on which preview is visible and which photo source was used.
     */
    private void UpdatePost(){
        try {
            progressDialog = ProgressDialog.show(EditPostActivity.this, "", "Loading...");

            RequestParams params = new RequestParams();
            params.add("posttype", "status");
            params.add("userID", sharedPref.getString("userId",""));
            params.add("cityID", sharedPref.getString("strCityID",""));
            // postPrvw is "1" while either the image panel or the thumbnail card is visible. For
            // example, when the user closed the card and has no photo, it is "0".
            if(ll_edit_image_preview.getVisibility()==View.VISIBLE){
                params.add("postPrvw","1");
            }
            else if(cv_edit_thumbnail_content.getVisibility()==View.VISIBLE){
                params.add("postPrvw","1");
            }
            else{
                params.add("postPrvw","0");
            }

            params.add("post-text", et_editPost.getText().toString().trim());

                // Only one image is sent, in this order of precedence: the CheckForUrl image
                // first, then the camera photo, then the gallery photo. The camera and gallery
                // Base64 strings get a data URI prefix here.
                if (pType.equalsIgnoreCase("image")) {
                    params.add("write-post-base64", pUrlBase64Img);
                } else if (!cameraImage.isEmpty()) {
                    String image_url_base64 = "data:image/jpeg;base64," + cameraImage;
                    params.add("write-post-base64", image_url_base64);
                } else if (!galleryImage.isEmpty()) {
                    String image_url_base64 = "data:image/jpeg;base64," + galleryImage;
                    params.add("write-post-base64", image_url_base64);
                }

                // statusMediaPreview is "1" only when no camera or gallery photo has been picked
                // during this session.
                if (cameraImage.isEmpty() && galleryImage.isEmpty()) {
                    params.add("statusMediaPreview", "1");
                } else {
                    params.add("statusMediaPreview", "0");
                }

            params.add("platform",Constants.device);

            final AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);

            String editedPostUrl = Constants.EditFeedPost + "/" + postSlug;
            client.post(editedPostUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(response);
                        // Runs only once the reply parses as JSON, so the Update button comes back
                        // for a success, an abusive or any other reply type.
                        tv_update.setEnabled(true);
                        progressDialog.cancel();
                        // On success the screen closes with the slide animation. The calling
                        // screen gets no result.
                        if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                            Toast.makeText(EditPostActivity.this,"Updated",Toast.LENGTH_SHORT).show();
                            InputMethodManager inputManager = (InputMethodManager) EditPostActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(EditPostActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                            finish();
                        }
                        else if(jsonObject.getString("type").equalsIgnoreCase("abusive")){
                            InputMethodManager inputManager = (InputMethodManager) EditPostActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(EditPostActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                            new android.app.AlertDialog.Builder(EditPostActivity.this)
                                    .setTitle("Sorry!")
                                    .setMessage("Looks like your post carries some content that has been flagged inappropriate according to our policies. It is currently being reviewed. If the post is found abusive, you might be blocked from posting on GalneLix.\n\nIf you think this is an error, or if you wish to help us resolve this, please write to us at contact@mail.example\n")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            onBackPressed();
                                        }
                                    }).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON closes the dialog and enables Update again.
                        tv_update.setEnabled(true);
                        progressDialog.cancel();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request closes the dialog and enables the Update button again, so
                    // the user can retry.
                    try{
                        tv_update.setEnabled(true);
                        progressDialog.cancel();
                        String response = new String(responseBody);
                    }catch (Exception e){}
                }
            });
        }catch(Exception e){
            progressDialog.cancel();
        }

    }

    /**
     * Offers camera, gallery or cancel. The permission check runs for every choice. When it
     * returns false, nothing launches here, but userChosenTask is recorded so that
     * onRequestPermissionsResult can start the matching intent if access is granted later.
     */
    private void SelectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Gallery","Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = CommonUtilityClass.checkPermission(EditPostActivity.this);
                // Matches by the item's label, so these strings must stay the same as the entries
                // in the items array above.
                if (items[item].equals("Take Photo")) {
                    userChosenTask = "Take Photo";
                    if(result) {
                        try {
                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(EditPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (items[item].equals("Choose from Gallery")) {
                    userChosenTask = "Choose from Gallery";
                    if(result) {
                        galleryIntent();
                    }
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        }); builder.show();
    }
    /**
     * The output file must exist before the capture starts, because the camera app writes into it
     * through the FileProvider URI. The result arrives with REQUEST_CAMERA and no image data, so
     * onCaptureImageResult reads the file instead.
     */
    private void cameraIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The authority string must match the provider declared for the app, or getUriForFile
        // throws.
        fileUri = FileProvider.getUriForFile(this, "in.galnelix.provider", createImageFile());

        intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Makes a unique JPEG file under DCIM/Camera. The name is "KE" plus the current epoch
     * milliseconds plus the random part that createTempFile adds. createTempFile throws
     * IOException if that directory is missing.
     */
    private File createImageFile() throws IOException {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "KE" + timeStamp;
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")      /* directory */
        );

        // The "file:" prefix makes Uri.parse in onCaptureImageResult give a file URI whose getPath
        // is this absolute path again.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }
    /**
     * Opens a chooser for any image type. The picked content URI comes back in the result intent
     * under SELECT_FILE.
     */
    private void galleryIntent(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // camera permission request
            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array counts as a denial here, the same as an explicit
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The intent starts only when the stored choice matches this request, so a
                    // grant does not open the wrong picker.
                    if(userChosenTask.equals("Take Photo")) {
                        try {
                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(EditPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(this, "Must give Access", Toast.LENGTH_LONG).show();
                }
                break;
            // storage permission request
            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(userChosenTask.equals("Choose from Gallery"))
                        galleryIntent();
                }else {
                    Toast.makeText(this, "Must give Access", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the panels and any earlier photo stay
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);

            else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult();
            }
        }
    }

    //Capture Image From Camera
    private void onCaptureImageResult() {
        // Decodes the photo with inSampleSize 4, which quarters each side. For example, a
        // 4000x3000 capture becomes 1000x750. It is then shown and stored as Base64 of a
        // quality-100 JPEG in cameraImage.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Uri imageUri = Uri.parse(mCurrentPhotoPath);
            File file = new File(imageUri.getPath());
            Bitmap bitmap = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            } catch (FileNotFoundException e) {
                // A missing file returns early and leaves the panels as they were.
                return;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (bitmap == null) {
                Toast.makeText(EditPostActivity.this, "Could not load the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            // Switching to the image panel and hiding the card makes UpdatePost send postPrvw "1"
            // for the photo.
            ll_edit_image_preview.setVisibility(View.VISIBLE);
            cv_edit_thumbnail_content.setVisibility(View.GONE);
            iv_edit_image_preview.setImageBitmap(bitmap);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            cameraImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            pType = "";

            close_edit_image_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_edit_image_preview.setVisibility(View.GONE);
                    cameraImage = "";
                }
            });
        }catch (NullPointerException e){
        }
    }

    /**
     * Loads the picked image at full size through MediaStore and encodes it losslessly as PNG into
     * galleryImage. The panel is shown even when no data arrived, and left as it was when loading
     * fails.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm=null;
        // With null data, bm stays null, so the preview shows no image and galleryImage keeps its
        // earlier value.
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                galleryImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                cameraImage = "";
                pType = "";
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(EditPostActivity.this, "Could not load the photo", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ll_edit_image_preview.setVisibility(View.VISIBLE);
        cv_edit_thumbnail_content.setVisibility(View.GONE);
        iv_edit_image_preview.setImageBitmap(bm);

        close_edit_image_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_edit_image_preview.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. The override then adds the slide-out
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
        finish();
    }


    /**
     * Rejects text that is empty after trimming, such as "   ". On rejection it focuses the field
     * and shows the "Write Something..." error.
     */
    private boolean postValidation() {

        if(et_editPost.getEditableText().toString().trim().isEmpty()) {
            postValidate = false;
            et_editPost.requestFocus();
            et_editPost.setError("Write Something...");
        } else {
            postValidate = true;
        }
        return postValidate;
    }
}

/*
 * Lets a signed-in user write a status post, optionally with a photo, and submit it to the server.
 * onCreate sends users with no stored user id to SigninActivity; otherwise it wires the views and
 * listeners. Pressing Done or pasting, while no image preview is shown, sends the text to a
 * preview endpoint in CheckForUrl, which fills pType, pUrl, pUrlBase64Img and isAbusive and shows
 * a link/video card or an image preview. Photo picking runs from SelectImage through the camera or
 * gallery intent to onActivityResult, which stores a Base64 image in cameraImage or galleryImage.
 * AddPost reads these shared fields to build its request and returns to HomeActivity on success.
 */
package in.galnelix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPostActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct so a camera result is never decoded as a gallery pick.
     */
    private static final int REQUEST_CAMERA = 100, SELECT_FILE = 200;
    /**
     * Content Uri from FileProvider that the camera writes its photo into; it is replaced each
     * time cameraIntent runs.
     */
    private Uri fileUri;
    private static final String IMAGE_DIRECTORY_NAME = "GalneLix";
    /**
     * Absolute path of the temp JPEG made for the camera, with a "file:" prefix;
     * onCaptureImageResult turns it back into a path with Uri.parse(...).getPath(), so the prefix
     * and that parse must change together. It stays empty until createImageFile runs.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Result of the last postValidation call; null until the first call.
     */
    Boolean postValidate;
    Typeface tf_openSans_reg, tf_openSans_sb;
    CardView cv_createPost, cv_thumbnail_content;
    /**
     * State shared across callbacks, with an empty string meaning "none": userChosenTask lets the
     * permission callback resume the chosen picker, pType/pUrl/pStatus/isAbusive/pUrlBase64Img
     * come from the preview response, and cameraImage/galleryImage hold the Base64 of a picked
     * photo that AddPost sends.
     */
    String userChosenTask = "", pType = "", pUrl = "", pStatus = "", pUrlBase64Img = "", cameraImage = "", galleryImage = "", isAbusive = "";

    TextView tv_cancel, tv_post, tv_create_post, tv_thumbnail_title, tv_host_name, tv_addPhoto;
    CutCopyPasteEditText et_writePost;
    ImageView iv_thumbnail, iv_playIcon, iv_image_preview, close_image_preview, close_thumb_preview;
    LinearLayout ll_image_preview, ll_add_a_photo;
    ProgressDialog progressDialog;

    /**
     * Preferences file "GalneLixPref", read for "userId" and "strCityID"; the empty-string
     * default of both reads marks a missing value.
     */
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;

    //To show the dialog when no internet
    private Dialog createAlertBox(String title, String content) {
        // The only button restarts the activity, so onCreate runs again from the start, including
        // the sign-in check and the notifyID handling.
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartActivity(); }
                }).create();
    }

    //Activity creating
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath", "");

        sharedPref =  getSharedPreferences("GalneLixPref", MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.apply();
        // A missing userId reads as the default "", which counts as signed out and takes the else
        // branch below.
        if(!(sharedPref.getString("userId", "").equalsIgnoreCase("")))
        {
            //Typeface initializations
            tf_openSans_reg = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            tf_openSans_sb = Typeface.createFromAsset(getAssets(), "opensans_semiBold.ttf");

            //TextViews view
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_post = (TextView) findViewById(R.id.tv_post);
            tv_create_post = (TextView) findViewById(R.id.tv_create_post);
            tv_cancel.setTypeface(tf_openSans_reg);
            tv_post.setTypeface(tf_openSans_reg);
            tv_create_post.setTypeface(tf_openSans_sb);

            cv_createPost = (CardView) findViewById(R.id.cv_createPost);
            cv_thumbnail_content = (CardView) findViewById(R.id.cv_thumbnail_content);

            tv_thumbnail_title = (TextView) findViewById(R.id.tv_thumbnail_title);
            tv_host_name = (TextView) findViewById(R.id.tv_host_name);
            tv_addPhoto = (TextView) findViewById(R.id.tv_addPhoto);
            tv_thumbnail_title.setTypeface(tf_openSans_sb);
            tv_host_name.setTypeface(tf_openSans_reg);
            tv_addPhoto.setTypeface(tf_openSans_reg);

            //Image Views
            iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
            iv_playIcon = (ImageView) findViewById(R.id.iv_play_icon);
            iv_image_preview = (ImageView) findViewById(R.id.iv_image_preview);
            close_image_preview = (ImageView) findViewById(R.id.close_image_preview);
            close_thumb_preview = (ImageView) findViewById(R.id.close_thumb_preview);

            //Edit Text
            et_writePost = (CutCopyPasteEditText) findViewById(R.id.et_writePost);
            et_writePost.setTypeface(tf_openSans_reg);
            ll_add_a_photo = (LinearLayout) findViewById(R.id.ll_add_a_photo);
            ll_image_preview = (LinearLayout) findViewById(R.id.ll_image_preview);

            //Cancel button onclick
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button first means a second quick tap cannot call
                    // onBackPressed again while the activity is finishing.
                    tv_cancel.setEnabled(false);
                    onBackPressed();
                }
            });

            // A non-empty notifyID extra is handed to CommonUtilityClass.MarkIsRead and run once
            // per creation; an absent or empty id skips the call.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String notifyID = extras.getString("notifyID", "");
                if(!CommonUtilityClass.isEmpty(notifyID))
                {
                    new CommonUtilityClass.MarkIsRead(notifyID, AddPostActivity.this).execute("");
                }
            }

            //post on-click
            tv_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Checking for Internet Connection
                    if (ConnectivityReceiver.isConnected()) {
                        //Validating the data
                        if(postValidation())
                        {
                            // The button stays disabled while the request runs so repeated taps
                            // cannot send duplicate posts; AddPost re-enables it once the request
                            // completes.
                            tv_post.setEnabled(false);
                            AddPost();
                        }

                    } else {
                        //Internet not available Ask user to check Internet
                        Dialog createLocDialog = createAlertBox("No Internet Connectivity", "Please check your connection...");
                        createLocDialog.setCancelable(false);
                        createLocDialog.show();
                    }
                }
            });

            ll_add_a_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectImage();
                }
            });

            //CheckFor URL
            et_writePost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // The lookup runs only while no image preview is visible, so a picked or
                    // previewed image is not replaced by a new preview. Returning false leaves the
                    // editor's default Done handling in place.
                    if (actionId == EditorInfo.IME_ACTION_DONE && ll_image_preview.getVisibility() == View.GONE) {
                        CheckForUrl();
                    }
                    return false;
                }
            });

            et_writePost.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
                @Override
                public void onCut() {

                }

                @Override
                public void onCopy() {

                }

                @Override
                public void onPaste() {
                    // A paste triggers the same preview lookup as Done, under the same visibility
                    // rule; cut and copy deliberately do nothing.
                    if (ll_image_preview.getVisibility() == View.GONE) {
                        CheckForUrl();
                    }
                }
            });
        }
        else
        {
            // FLAG_ACTIVITY_CLEAR_TOP removes anything stacked above an existing SigninActivity,
            // and finish drops this screen so Back cannot return to it signed out.
            Intent intent = new Intent(this, SigninActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    //Restart Activity
    public void restartActivity(){
        // Reusing the launching intent brings the same extras, such as notifyID, back into the new
        // instance.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    //Checking for url from post text
    private void CheckForUrl(){
        try{
            // Stored in the field so the async callbacks and the catch blocks can dismiss it;
            // AddPost reuses the same field.
            progressDialog = ProgressDialog.show(AddPostActivity.this, "", "Loading...");
            RequestParams params = new RequestParams();
            //Adding data for the server to perform action
            params.add("status", et_writePost.getText().toString().trim());
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform", Constants.device);

            //Connecting with the server
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.StatusMediaPreview, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        // The loader is dismissed before parsing so it closes even when the JSON
                        // turns out invalid; the catch below cancels it too.
                        progressDialog.cancel();
                        String resStr = new String(response);
                        //parsing the data
                        JSONObject jsonRootObject = new JSONObject(resStr);
                        // getString throws JSONException when "type" is absent, which lands in the
                        // catch and leaves every preview as it was.
                        String strMsgType = jsonRootObject.getString("type");
                        //Data retrieved from server
                        //Parsing data
                        if (strMsgType.equalsIgnoreCase("success")) {

                            // Without a "data" object nothing is updated, so pType, pUrl and the
                            // rest keep their values from any earlier lookup.
                            if(jsonRootObject.has("data"))
                            {
                                JSONObject data = jsonRootObject.getJSONObject("data");
                                // Each getString throws if its key is missing, which stops parsing
                                // at that point with the earlier fields already overwritten.
                                pType = data.getString("type");
                                pUrl = data.getString("url");
                                pStatus = data.getString("status");
                                isAbusive = data.getString("isAbusive");
                                // "no" renders the card, "yes" shows the blocking dialog; any
                                // other value renders neither, but the image check further down
                                // still runs.
                                if(isAbusive.equalsIgnoreCase("no")) {
                                    if (!data.isNull("metaInfo")) {
                                        Object json = data.get("metaInfo");
                                        // Only an object-form metaInfo is rendered; an array or a
                                        // JSON null leaves the card hidden.
                                        if (json instanceof JSONArray) {
                                        } else if (json instanceof JSONObject) {
                                            JSONObject jsonObject = data.getJSONObject("metaInfo");
                                            String strTitle = jsonObject.getString("title");
                                            jsonObject.has("desc");
                                            String strImage = jsonObject.getString("thumb");
                                            String strHost = jsonObject.getString("host");

                                            // The url and video branches differ only in the play
                                            // icon: hidden for a link, shown for a video.
                                            if (pType.equalsIgnoreCase("url")) {
                                                cv_thumbnail_content.setVisibility(View.VISIBLE);
                                                iv_playIcon.setVisibility(View.GONE);
                                                tv_thumbnail_title.setText(strTitle);
                                                // An empty thumb falls back to the no_img drawable.
                                                // NO_CACHE makes Picasso skip its disk cache and
                                                // load over the network, and fit() scales to the
                                                // view's size.
                                                if (!strImage.equalsIgnoreCase("")) {

                                                    Picasso.with(getApplicationContext()).load(strImage)
                                                            .placeholder(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_thumbnail);
                                                } else {
                                                    Picasso.with(getApplicationContext()).load(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_thumbnail);
                                                }
                                                tv_host_name.setText(strHost);
                                                // Closing the card also clears the post text, so the
                                                // link that produced the card is removed along with
                                                // it.
                                                close_thumb_preview.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        cv_thumbnail_content.setVisibility(View.GONE);
                                                        CutCopyPasteEditText editText = (CutCopyPasteEditText) findViewById(R.id.et_writePost);
                                                        editText.getText().clear();
                                                    }
                                                });
                                            }

                                            if (pType.equalsIgnoreCase("video")) {
                                                cv_thumbnail_content.setVisibility(View.VISIBLE);
                                                iv_playIcon.setVisibility(View.VISIBLE);
                                                tv_thumbnail_title.setText(strTitle);
                                                if (!strImage.equalsIgnoreCase("")) {
                                                    Picasso.with(getApplicationContext()).load(strImage)
                                                            .placeholder(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_thumbnail);
                                                } else {
                                                    Picasso.with(getApplicationContext()).load(R.drawable.no_img)
                                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                                            .fit()
                                                            .into(iv_thumbnail);
                                                }
                                                tv_host_name.setText(strHost);
                                                close_thumb_preview.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        cv_thumbnail_content.setVisibility(View.GONE);
                                                        CutCopyPasteEditText editText = (CutCopyPasteEditText) findViewById(R.id.et_writePost);
                                                        editText.getText().clear();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                else if(isAbusive.equalsIgnoreCase("yes")){
                                    android.app.AlertDialog.Builder utilerror = new android.app.AlertDialog.Builder(AddPostActivity.this);
                                    utilerror.setTitle("")
                                            .setMessage("We found Explicit content, so you are not allowed to post")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    onBackPressed();
                                                }

                                            }).show();
                                }

                                // This check sits outside the isAbusive branches, so it runs for
                                // any isAbusive value.
                                if (pType.equalsIgnoreCase("image")) {
                                    ll_image_preview.setVisibility(View.VISIBLE);
                                    // Kept so AddPost sends this server-provided Base64 as
                                    // write-post-base64 whenever pType is "image".
                                    pUrlBase64Img = data.getString("urlBase64Img");
                                    // An empty url shows the no_img placeholder instead of loading
                                    // an address.
                                    if (!pUrl.equalsIgnoreCase("")) {
                                        Picasso.with(getApplicationContext()).load(pUrl)
                                                .placeholder(R.drawable.no_img)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .fit()
                                                .into(iv_image_preview);
                                    } else {
                                        Picasso.with(getApplicationContext()).load(R.drawable.no_img)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .fit()
                                                .into(iv_image_preview);
                                    }
                                    // Closing the image preview clears the text too, which makes
                                    // CheckForUrl eligible to run again on the next Done or paste.
                                    close_image_preview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ll_image_preview.setVisibility(View.GONE);
                                            pType = "";
                                            pUrlBase64Img = "";
                                            CutCopyPasteEditText editText = (CutCopyPasteEditText) findViewById(R.id.et_writePost);
                                            editText.getText().clear();
                                        }
                                    });
                                } else {
                                    ll_image_preview.setVisibility(View.GONE);
                                }
                            }
                        } else {

                            // Any non-success type hides all three preview elements; the stored
                            // fields are not reset.
                            cv_thumbnail_content.setVisibility(View.GONE);
                            iv_playIcon.setVisibility(View.GONE);
                            ll_image_preview.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        progressDialog.cancel();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        // Failure only dismisses the loader; no message is shown. The catch
                        // absorbs the exception that new String throws when errorResponse is null.
                        progressDialog.cancel();
                        String resStr = new String(errorResponse);
                    } catch (Exception resp) {
                        }
                    }
            });
        } catch (Exception e){
            // Reached when building or sending the request throws synchronously.
            progressDialog.cancel();
        }
    }

    //Add New post on Server
    private void AddPost(){
        try{
            // The request always has posttype "status"; cityID goes as "" when no "strCityID" is
            // stored.
            progressDialog = ProgressDialog.show(AddPostActivity.this, "", "Loading...");
            RequestParams params = new RequestParams();
            //Adding data for the server to perform action
            params.add("posttype", "status");
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("cityID", sharedPref.getString("strCityID", ""));
            params.add("post-text", et_writePost.getText().toString().trim());

            // Image precedence: a server preview image wins when pType is "image"; otherwise a
            // camera photo beats a gallery one, both sent with the same jpeg data-URI prefix.
            // Example: pType "url", cameraImage "abc", galleryImage "" sends
            // "data:image/jpeg;base64,abc". With nothing picked, the key is left out.
            if(pType.equalsIgnoreCase("image")) {
                params.add("write-post-base64", pUrlBase64Img);
            } else {
                if(!cameraImage.isEmpty()){
                    params.add("write-post-base64", "data:image/jpeg;base64,"+cameraImage);
                } else if(!galleryImage.isEmpty()) {
                    params.add("write-post-base64", "data:image/jpeg;base64,"+galleryImage);
                }
            }

            // "1" when the user picked no photo of their own, "0" otherwise; pUrlBase64Img plays
            // no part, so a preview-only image still sends "1".
            if(cameraImage.isEmpty() && galleryImage.isEmpty()) {
                params.add("statusMediaPreview", "1");
            } else {
                params.add("statusMediaPreview", "0");
            }

            params.add("platform", Constants.device);

            //Connecting with the server
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.AddPost, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        String resStr = new String(response);
                        //parsing the data
                        JSONObject jsonRootObject = new JSONObject(resStr);
                        String strMsgType = jsonRootObject.getString("type");
                        // The button and loader are reset before branching, so every parsed type,
                        // including unknown ones, returns the screen to an editable state.
                        tv_post.setEnabled(true);
                        progressDialog.cancel();
                        //Data retrieved from server
                        //Parsing data
                        if (strMsgType.equalsIgnoreCase("success")) {
                            //Post added successfully
                            Toast.makeText(AddPostActivity.this,"Posted Successfully", Toast.LENGTH_SHORT).show();
                            // The keyboard is hidden using the focused view's window token before
                            // the activity leaves.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            // The intent is built before finish, and the slide animation is set
                            // between finish and startActivity so the move to HomeActivity is
                            // animated.
                            Intent intent = new Intent(AddPostActivity.this, HomeActivity.class);
                            finish();
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                            startActivity(intent);
                        } else if (strMsgType.equalsIgnoreCase("abusive")) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            android.app.AlertDialog.Builder utilerror = new android.app.AlertDialog.Builder(AddPostActivity.this);
                            utilerror.setTitle("Sorry!")
                                    .setMessage("Looks like your post carries some content that has been flagged inappropriate according to our policies. It is currently being reviewed. If the post is found abusive, you might be blocked from posting on GalneLix.\n\nIf you think this is an error, or if you wish to help us resolve this, please write to us at help@mail.example\n")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onBackPressed();
                                        }

                                    }).show();
                        } else if (strMsgType.equalsIgnoreCase("warning")) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            android.app.AlertDialog.Builder utilerror = new android.app.AlertDialog.Builder(AddPostActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View alertLayout = inflater.inflate(R.layout.let_us_know_dialog, null);
                            utilerror.setView(alertLayout);
                            TextView tv_line1 = (TextView) alertLayout.findViewById(R.id.tv_line1);
                            tv_line1.setText(R.string.limit_warning);
                            TextView tv_let_us_know = (TextView) alertLayout.findViewById(R.id.tv_let_us_know);
                            tv_let_us_know.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});

                                    // The mailto intent is started only when some app resolves it,
                                    // which avoids ActivityNotFoundException; the screen is left
                                    // either way.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                    onBackPressed();
                                }
                            });

                            utilerror.setTitle("Sorry!");
                            utilerror.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }

                            }).show();
                        }
                    } catch (JSONException e) {
                        tv_post.setEnabled(true);
                        progressDialog.cancel();
                    }
                }

                //Invalid data or no internet connection
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    tv_post.setEnabled(true);
                    try {
                        progressDialog.cancel();
                        String resStr = new String(errorResponse);
                    } catch (Exception resp) {
                    }
                }
            });
        } catch (Exception e){
            progressDialog.cancel();
        }
    }

    /**
     * Offers camera, gallery or cancel. The permission check runs on every choice, and
     * userChosenTask is saved before the check so onRequestPermissionsResult can start the
     * matching picker once access is granted; when the check fails nothing opens now.
     */
    private void SelectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddPostActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = CommonUtilityClass.checkPermission(AddPostActivity.this);
                // Choices are matched by label text, so the strings in items and these equals
                // calls must change together.
                if (items[item].equals("Take Photo")) {
                    userChosenTask = "Take Photo";
                    if (result) {
                        try {
                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(AddPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    userChosenTask = "Choose from Gallery";
                    if (result) {
                        galleryIntent();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * The file is created before the intent so the camera writes the full-size photo into it; the
     * FileProvider authority string has to match the provider declared for the app, or
     * getUriForFile throws.
     */
    private void cameraIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = FileProvider.getUriForFile(this, "in.galnelix.provider", createImageFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private File createImageFile() throws IOException {
        // The name is "KE" plus the current milliseconds; createTempFile adds its own characters
        // before ".jpg". It throws IOException when DCIM/Camera does not exist or cannot be
        // written, and both callers only print that.
        String imageFileName = String.valueOf("KE" + System.currentTimeMillis());
        File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName, ".jpg", outDir);
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The write request resumes only the camera and the read request only the gallery, each
        // when the saved choice matches; an empty or denied result shows the toast.
        switch (requestCode) {
            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChosenTask.equals("Take Photo")) {
                        try {
                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(AddPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Must give Access", Toast.LENGTH_LONG).show();
                }
                break;
            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChosenTask.equals("Choose from Gallery")) {
                        galleryIntent();
                    }
                } else {
                    Toast.makeText(this, "Must give Access", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the previews and stored images untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * The intent data is not read because the photo was written to the file at mCurrentPhotoPath.
     * The preview is shown and the link card hidden before decoding. If the file is missing, the
     * method returns with an empty preview; the NullPointerException catch covers a null decoded
     * bitmap.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bitmap = null;
        try {

            ll_image_preview.setVisibility(View.VISIBLE);
            cv_thumbnail_content.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 4 decodes a quarter of the width and height, 1/16 of the pixels: a
            // 4000x3000 photo becomes 1000x750 before it is Base64-encoded.
            options.inSampleSize = 4;
            Uri myUri = Uri.parse(mCurrentPhotoPath);
            File f = new File(myUri.getPath());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                return;
            }
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            try {
                fis.close();
            } catch (IOException e) {
            }
            iv_image_preview.setImageBitmap(bitmap);
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            // Re-encoded as JPEG at quality 100; Base64.DEFAULT output includes line breaks, which
            // the server must accept inside the data URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayBitmapStream);
            byte[] b = byteArrayBitmapStream.toByteArray();
            String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
            cameraImage = encodedImage;
            pType = "";


            // This listener replaces the one set by CheckForUrl, so closing now hides the
            // preview and clears cameraImage while leaving the text as it is.
            close_image_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_image_preview.setVisibility(View.GONE);
                    cameraImage = "";
                }
            });

        } catch (NullPointerException e) {
        }
    }

    /**
     * Unlike the camera path, getBitmap loads the picked image at full resolution, and PNG ignores
     * the quality value. A null intent or an IOException leaves bm null, which clears the preview
     * image while galleryImage keeps any earlier value.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        ll_image_preview.setVisibility(View.VISIBLE);
        cv_thumbnail_content.setVisibility(View.GONE);
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG,100,byteArrayBitmapStream);
                byte[] b = byteArrayBitmapStream.toByteArray();
                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                galleryImage = encodedImage;
                cameraImage = "";
                pType = "";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        iv_image_preview.setImageBitmap(bm);

        close_image_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_image_preview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Several dialogs use this as their exit. When this is the task's only activity, it opens
     * HomeActivity instead of closing the app; otherwise it does a normal back, then finish and
     * the slide animation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }
    @Override
    public void onBackPressed() {
        Boolean isTaskRoot = isTaskRoot();
        if(isTaskRoot){
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            Intent intent = new Intent(this, HomeActivity.class);
            finish();
            startActivity(intent);

        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }
    }

    //Post validation
    private boolean postValidation() {

        if (et_writePost.getEditableText().toString().trim().isEmpty()) {
            postValidate = false;
            et_writePost.requestFocus();
            et_writePost.setError("Please write something to continue");
        } else {
            postValidate = true;
        }
        return postValidate;
    }

}

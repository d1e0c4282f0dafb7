/*
 * Android screen that loads one existing sell post from the server, lets the signed-in user edit
 * its title, price, description and photo, and sends the changes back. onCreate checks for a
 * stored user id, fetches the post by the postSlug extra through GetEditSellDetails, and wires the
 * buttons. The Update button goes through a connectivity check and sellValidation before
 * UpdateSellPost. The photo path runs SelectImage, then cameraIntent or galleryIntent, then
 * onActivityResult, whose handlers leave a Base64 string in cameraImage or galleryImage for
 * UpdateSellPost to read. progressDialog, postSlug and those image strings are shared between the
 * request callbacks and the UI handlers.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are bound in onCreate only when a user id is stored; with no user id the activity
 * finishes at once, and no other method runs before that binding.
 */
public class EditSellPostActivity extends AppCompatActivity {

    ImageView close_edit_sell_image_preview,iv_edit_sell_image_preview;
    LinearLayout ll_edit_sell_image_preview,ll_edit_sell_add_photo;
    CardView cv_edit_sell;

    /**
     * Holds the result of the last sellValidation call; it is null until the first validation.
     */
    Boolean sellValidate;

    Typeface tf_openSans_reg,tf_openSans_sb;

    TextView tv_cancel,tv_update,tv_edit_post,tv_editSellPhoto;

    ProgressDialog progressDialog;

    EditText et_editWhatAreYouSelling,et_edit_sell_description,et_editPrice,et_edit_external_link;

    //Sell post Image************************************
    String userChosenTask="",cameraImage="",galleryImage="",postSlug="";
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * capture from a gallery pick.
     */
    private static final int REQUEST_CAMERA=100;
    private static final int SELECT_FILE=200;
    private static final String IMAGE_DIRECTORY_NAME="GalneLix";
    /**
     * Content URI from FileProvider that the camera app writes the full-size photo to; it points
     * at the file made by createImageFile.
     */
    private Uri fileUri;
    /**
     * Carries a "file:" prefix so that Uri.parse in onCaptureImageResult yields a file URI whose
     * getPath is the plain absolute path of the temp JPEG.
     */
    String mCurrentPhotoPath="";

    /**
     * Opened in onCreate on the "GalneLixPref" file; userId and strCityID are read from it for
     * both requests.
     */
    SharedPreferences sharedPref=null;
    SharedPreferences.Editor editor;

    /**
     * Builds the offline dialog, whose only button relaunches this screen; the caller makes it
     * non-cancelable, so Retry is the only way out of it.
     */
    private Dialog createAlertBox(String strTitle, String strMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(strTitle).setMessage(strMsg)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        restartActivity();
                    }
                })
                .create();
        return dialog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sell_post);
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath", "");

        // No values are written through the editor here; the stored preferences are only read.
        sharedPref = getSharedPreferences("GalneLixPref",Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.apply();

        // An empty or missing userId counts as signed out and sends the user to SigninActivity
        // instead of building the form.
        if(!sharedPref.getString("userId", "").equalsIgnoreCase("")){
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // postSlug keeps its default empty string when no extras arrive, in which case
                // both requests hit the EditFeedPost URL ending in a bare slash.
                postSlug = extras.getString("postSlug");
            }

            tf_openSans_reg=Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            tf_openSans_sb=Typeface.createFromAsset(getAssets(),"opensans_semiBold.ttf");

            tv_cancel=findViewById(R.id.tv_cancel);
            tv_update=findViewById(R.id.tv_update);
            tv_edit_post=findViewById(R.id.tv_edit_post);
            tv_cancel.setTypeface(tf_openSans_reg);
            tv_update.setTypeface(tf_openSans_reg);
            tv_edit_post.setTypeface(tf_openSans_sb);

            //SELL FEED WIDGET*************************************
            cv_edit_sell=findViewById(R.id.cv_edit_sell);
            tv_editSellPhoto=findViewById(R.id.tv_editSellPhoto);
            tv_editSellPhoto.setTypeface(tf_openSans_reg);
            iv_edit_sell_image_preview=findViewById(R.id.iv_edit_sell_image_preview);
            close_edit_sell_image_preview=findViewById(R.id.close_edit_sell_image_preview);
            et_editWhatAreYouSelling=findViewById(R.id.et_editWhatAreYouSelling);
            et_edit_sell_description=findViewById(R.id.et_edit_sell_description);
            et_editPrice=findViewById(R.id.et_editPrice);
            et_editWhatAreYouSelling.setTypeface(tf_openSans_reg);
            et_edit_sell_description.setTypeface(tf_openSans_reg);
            et_editPrice.setTypeface(tf_openSans_reg);
            ll_edit_sell_add_photo=findViewById(R.id.ll_edit_sell_add_photo);
            ll_edit_sell_image_preview=findViewById(R.id.ll_edit_sell_image_preview);

            //Get details for sell
            GetEditSellDetails();

            // Cancel is disabled on its first tap so that a quick second tap cannot call
            // onBackPressed twice on a finishing activity.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_cancel.setEnabled(false);
                    onBackPressed();
                }
            });

            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked before validation, so an offline user sees the retry
                    // dialog even when fields are invalid.
                    if(ConnectivityReceiver.isConnected()){
                        if(sellValidation()){
                            // Update is disabled before the request starts to block duplicate
                            // submissions; UpdateSellPost's handlers turn it back on once a
                            // reply or a failure arrives.
                            tv_update.setEnabled(false);
                            UpdateSellPost();
                        }
                    }
                    else{
                        Dialog dialog=createAlertBox("No Internet Connectivity","Please check your connection...");
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            });

            ll_edit_sell_add_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectImage();
                }
            });

            close_edit_sell_image_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the preview is how the photo is removed; sellValidation then rejects
                    // the post with "Add a Photo" until a new picture is chosen.
                    ll_edit_sell_image_preview.setVisibility(View.GONE);
                }
            });
        }
        else {
            Intent intent = new Intent(EditSellPostActivity.this,SigninActivity.class);
            // CLEAR_TOP together with finish removes this screen, so going back from sign-in does
            // not return to an unauthenticated edit form.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public void restartActivity() {
        // Reuses the current intent so the relaunched screen gets the same postSlug extra and
        // fetches the same post again.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    //Retrieving the sell post details to EDIT Api *****************************************
    private void GetEditSellDetails() {
        // Issues an asynchronous GET to EditFeedPost plus "/" plus postSlug, sending userID and
        // platform with the site key header, then fills the form from the "editData" object of the
        // JSON reply.
        try {
            progressDialog = ProgressDialog.show(EditSellPostActivity.this, "", "Loading...");
            RequestParams rp = new RequestParams();
            //Pass parameters *********************************************
            rp.add("userID", sharedPref.getString("userId",""));
            rp.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            // The handler runs on the main thread after the request finishes, so it can touch the
            // views directly; onCreate has already returned by then.
            client.get(Constants.EditFeedPost + "/"+postSlug, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String strEdit = new String(responseBody); // Convert bytes to string
                        JSONObject json1 = new JSONObject(strEdit);
                        // The spinner is cancelled only after the body parses; a JSONException
                        // reaches the catch below, which also cancels it.
                        progressDialog.cancel();
                        if (json1.getString("type").equalsIgnoreCase("success")) {
                            JSONObject sellObject = json1.getJSONObject("editData");
                            et_editWhatAreYouSelling.setText(sellObject.getString("title"));
                            et_editPrice.setText(sellObject.getString("price"));
                            // A missing description can arrive as an empty string or as the
                            // literal text "null", and both leave the field blank rather than
                            // showing the word.
                            if(sellObject.getString("description").equalsIgnoreCase("")||
                                    sellObject.getString("description").equalsIgnoreCase("null")){}
                            else {
                                et_edit_sell_description.setText(sellObject.getString("description"));
                            }
                            // The image value is passed as a string with the preview ImageView to
                            // LoadFeedImage; this handler does not change the preview layout's
                            // visibility.
                            String sellImage=sellObject.getString("image");

                            //Load image using LoadFeedImage***************************
                            new LoadFeedImage(EditSellPostActivity.this,iv_edit_sell_image_preview,sellImage);
                        }
                    } catch (JSONException e) {
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try{
                        // On a failed request the spinner is closed and the body is turned into a
                        // string that is not used; a null body throws inside the try and is
                        // ignored.
                        progressDialog.cancel();
                        String s = new String(responseBody);
                    }
                    catch (Exception e){
                    }
                }
            });
        } catch (Exception e) {
            progressDialog.cancel();
        }
    }

    //To UPDATE SELL post to UPDATE API ******************************************
    private void UpdateSellPost() {
        // Posts the edited fields as form parameters to the same EditFeedPost/postSlug URL used
        // for loading, then handles a "success" or an "abusive" reply type.
        try {
            progressDialog = ProgressDialog.show(EditSellPostActivity.this, "", "Loading...");
            RequestParams rp = new RequestParams();
            //Pass parameters *********************************************
            rp.add("posttype", "sell");
            rp.add("userID", sharedPref.getString("userId",""));
            rp.add("cityID", sharedPref.getString("strCityID",""));
            rp.add("postPrvw", "1");
            rp.add("sell-text", et_editWhatAreYouSelling.getText().toString().trim());
            rp.add("price", et_editPrice.getText().toString().trim());
            //Sell post ******************
            if ((!cameraImage.isEmpty())) {                 //If image is from is from camera
                // cameraImage is checked first, so when both strings are set the camera photo is
                // sent; when both are empty, no sell-post-base64 field is sent at all.
                rp.add("sell-post-base64", "data:image/jpeg;base64,"+cameraImage);
            } else    if (!galleryImage.isEmpty()) {       //If image is from is from gallery
                rp.add("sell-post-base64", "data:image/jpeg;base64,"+galleryImage);
            }
            rp.add("sell-desc",et_edit_sell_description.getText().toString().trim());
            rp.add("link","");
            rp.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            // Same endpoint as the GET in GetEditSellDetails, but sent as a POST with the edited
            // form values.
            client.post(Constants.EditFeedPost+"/"+postSlug, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String strUpdateSell = new String(responseBody); // Convert bytes to string
                        JSONObject json = new JSONObject(strUpdateSell);
                        progressDialog.cancel();
                        // Update is re-enabled before the type check, so an "abusive" or an
                        // unknown reply type also lets the user try again.
                        tv_update.setEnabled(true);
                        if (json.getString("type").equalsIgnoreCase("success")) {
                            Toast.makeText(EditSellPostActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The window's own token is used, so no focused view is needed; the
                            // keyboard is hidden before finish so it does not stay on the next screen.
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                            finish();

                        } else if(json.getString("type").equalsIgnoreCase("abusive")){
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                            // The abusive dialog's OK leaves the screen through onBackPressed, so
                            // the edit is abandoned rather than retried.
                            android.app.AlertDialog.Builder abusive = new android.app.AlertDialog.Builder(EditSellPostActivity.this);
                            abusive.setTitle("Sorry!")
                                    .setMessage("Looks like your post carries some content that has been flagged inappropriate according to our policies. It is currently being reviewed. If the post is found abusive, you might be blocked from posting on GalneLix.\n\nIf you think this is an error, or if you wish to help us resolve this, please write to us at contact@mail.example\n")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            onBackPressed();
                                        }
                                    }).show();
                        }
                    } catch (JSONException e) {
                        progressDialog.cancel();
                        tv_update.setEnabled(true);
                        Toast.makeText(EditSellPostActivity.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try{
                        progressDialog.cancel();
                        String s = new String(responseBody);
                    }
                    catch (Exception e){
                    }
                    tv_update.setEnabled(true);
                    Toast.makeText(EditSellPostActivity.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.cancel();
        }
    }

    //************************************************SELL post ***************************************************
    private void SelectImage() {
        // Item labels double as keys: the click handler compares items[which] against these exact
        // strings.
        final CharSequence[] items={ "Take Photo","Choose from Gallery","Cancel" };
        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(EditSellPostActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The permission check runs for every choice, Cancel included; when it returns
                // false, userChosenTask stays set so onRequestPermissionsResult can resume the
                // chosen action.
                boolean result=CommonUtilityClass.checkPermission(EditSellPostActivity.this);
                // userChosenTask is recorded before the permission result is known, which is what
                // lets the grant callback resume the action.
                if (items[which].equals("Take Photo")) {
                    userChosenTask ="Take Photo";
                    if(result) {
                        try {
                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(EditSellPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if (items[which].equals("Choose from Gallery")) {
                    userChosenTask ="Choose from Gallery";
                    if(result)
                        galleryIntent();
                }else if (items[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() throws IOException {
        // Creating the temp file can throw IOException, which the callers catch and print, leaving
        // no camera launched.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        //create the file the camera writes the photo to
        fileUri = FileProvider.getUriForFile(this, "in.galnelix.provider", createImageFile());
        //set the url to intent
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private File createImageFile() throws IOException {
        // Milliseconds make the prefix unique per capture; createTempFile also inserts a random
        // number between prefix and suffix.
        String imageFileName = "KE" + System.currentTimeMillis();
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // createTempFile creates the empty file on disk in DCIM/Camera, which must already exist
        // or the call throws IOException.
        File image = File.createTempFile(imageFileName,  /* prefix */".jpg",         /* suffix */storageDir      /* directory */);
        // The path is stored before the camera starts because onCaptureImageResult reads it after
        // the camera returns.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void galleryIntent()
    {
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select File"),SELECT_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // The write and read requests are handled separately, and each reruns its action only when
        // userChosenTask still matches it, so a grant for one cannot open the other.
        switch (requestCode) {
            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array, which Android can deliver when the request is
                // interrupted, is treated as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChosenTask.equals("Take Photo")){
                        try {
                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(EditSellPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditSellPostActivity.this,"Must give Access", Toast.LENGTH_LONG).show();
                }
                break;

            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChosenTask.equals("Choose from Gallery")) {
                        galleryIntent();
                    }
                } else {
                    Toast.makeText(EditSellPostActivity.this,"Must give Access", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so a previously chosen image string stays in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult();
        }
    }

    private void onCaptureImageResult() {
        // Decodes the JPEG the camera saved at mCurrentPhotoPath, shows it, and re-encodes it as
        // Base64 JPEG into cameraImage for the next update.
        try {
            ll_edit_sell_image_preview.setVisibility(View.VISIBLE);
            Bitmap bitmap = null ;
            // Downsample the photo to a quarter of its size
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 4 takes every fourth pixel in each direction, so a 4000x3000 photo
            // decodes to 1000x750, one sixteenth of the pixels.
            bmOptions.inSampleSize = 4;

            // For a path such as "file:/x/KE1.jpg", getPath returns "/x/KE1.jpg", which File can
            // open.
            Uri imageUri = Uri.parse(mCurrentPhotoPath);
            File file = new File(imageUri.getPath());

            try {
                InputStream ims = new FileInputStream(file);
                // The preview is already visible before decoding, so a missing file returns here
                // with the layout shown but no new image set.
                bitmap = BitmapFactory.decodeStream(ims,null,bmOptions);
                ims.close();

            } catch (IOException e) {
                return;
            }

            iv_edit_sell_image_preview.setImageBitmap(bitmap);
            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
            // Quality 90 re-encodes the already downsampled bitmap, keeping the Base64 payload far
            // smaller than the camera's original file.
            bitmap.compress(Bitmap.CompressFormat.JPEG,90,bytes);
            byte[] ba=bytes.toByteArray();
            // Base64.DEFAULT inserts line breaks every 76 characters; the string goes straight
            // after the data URI prefix in UpdateSellPost.
            cameraImage= Base64.encodeToString(ba, Base64.DEFAULT);

            // Registers the same hide action set in onCreate; setting it again replaces the
            // earlier listener.
            close_edit_sell_image_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_edit_sell_image_preview.setVisibility(View.GONE);
                }
            });
        } catch (NullPointerException e) {
            ll_edit_sell_image_preview.setVisibility(View.GONE);
            Toast.makeText(EditSellPostActivity.this, "Could not load the photo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the picked image through the content resolver at full resolution, shows it, and stores
     * it as Base64 PNG in galleryImage.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        ll_edit_sell_image_preview.setVisibility(View.VISIBLE);
        Bitmap bm=null;
        if (data != null) {
            try {
                // Unlike the camera path, no downsampling is applied, so a large gallery image
                // yields a correspondingly large Base64 string.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                ByteArrayOutputStream bytes=new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                byte[] ba1=bytes.toByteArray();
                galleryImage=Base64.encodeToString(ba1, Base64.DEFAULT);
                cameraImage="";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If data was null or loading failed, bm is still null and the visible preview shows no
        // image.
        iv_edit_sell_image_preview.setImageBitmap(bm);
        close_edit_sell_image_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_edit_sell_image_preview.setVisibility(View.GONE);
            }
        });
    }

    //End of ***************************Feed Post Widget********************************************

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }
    @Override
    public void onBackPressed() {
        // The transition override after super.onBackPressed replaces the default exit animation
        // with the slide pair used on a successful update.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }

    //Validation for sell post*************************************************
    private boolean sellValidation() {
        // Price stays 0 when the field is blank, so the empty check below, not the negative check,
        // reports that case.
        double price = 0;
        if (!et_editPrice.getEditableText().toString().trim().isEmpty()) {
            // Text such as "12.50" parses to 12.5; "0" parses to 0 and passes, since only values
            // below 0 are rejected.
            try {
                price = Double.valueOf(et_editPrice.getEditableText().toString().trim());
            } catch (NumberFormatException e) {
                price = -1;
            }
        }

        // Checks run in a fixed order and only the first failure is reported: title, then empty
        // price, then negative price, then photo; title "Bike" with price "-5" gives "Enter a
        // valid price".
        if (et_editWhatAreYouSelling.getEditableText().toString().trim().isEmpty()) {
            sellValidate = false;
            et_editWhatAreYouSelling.requestFocus();
            et_editWhatAreYouSelling.setError("What are you selling...");
        } else if (et_editPrice.getEditableText().toString().trim().isEmpty()) {
            sellValidate = false;
            et_editPrice.requestFocus();
            et_editPrice.setError("Price should not be empty");
        } else if (price < 0) {
            sellValidate = false;
            et_editPrice.requestFocus();
            et_editPrice.setError("Enter a valid price");
        } else if (ll_edit_sell_image_preview.getVisibility()== View.GONE) {
            sellValidate = false;
            Toast.makeText(this, "Add a Photo", Toast.LENGTH_LONG).show();
        } else {
            sellValidate = true;
        }
        // The result is kept in the field as well as returned, so sellValidate always reflects the
        // most recent check.
        return sellValidate;
    }

}

/*
 * Lets a signed-in user write a "sell" post with a title, price, description and one required
 * photo, then upload it. onCreate checks the stored userId and either sends the user to
 * SigninActivity or wires the Cancel, Post and add-photo controls. The photo path runs SelectImage
 * → cameraIntent or galleryIntent → onActivityResult → onCaptureImageResult or
 * onSelectFromGalleryResult, which show a preview and keep the picture as a Base64 string in
 * cameraImage or galleryImage. Posting runs sellValidation and then SellPost, which sends the form
 * with AsyncHttpClient and branches on the response's "type". mCurrentPhotoPath must be set by
 * createImageFile before the camera returns, and userChosenTask carries the user's choice across a
 * permission prompt.
 */
package in.galnelix;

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
import android.view.LayoutInflater;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SellPostActivity extends AppCompatActivity {
TextView tv_cancel,tv_post,tv_create_post,tv_sellPhoto;
EditText et_whatAreYouSelling,et_sell_description,et_price,et_external_link;
/**
 * Text of the last option picked in the photo dialog; onRequestPermissionsResult compares it so
 * that only the matching action is resumed after a grant.
 */
String userChosenTask="";
/**
 * Base64 of the chosen photo, with empty meaning none; SellPost sends cameraImage whenever it is
 * non-empty and only otherwise falls back to galleryImage.
 */
String cameraImage="";
String galleryImage="";
ImageView iv_sell_image_preview,close_sell_image_preview;
CardView cv_sell_something;
ProgressDialog progressDialog;
/**
 * Boxed result of the latest sellValidation call; it stays null until the first validation.
 */
Boolean sellValidate;
LinearLayout ll_sell_add_photo,ll_sell_image_preview;
/**
 * "file:"-prefixed path of the camera's target file, written by createImageFile and parsed back in
 * onCaptureImageResult to find the captured photo.
 */
String mCurrentPhotoPath="";
/**
 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
 */
private static final int REQUEST_CAMERA = 100;
private static final int SELECT_FILE = 200;
Typeface tf_openSans_reg, tf_openSans_sb;
/**
 * Preferences supply "userId" for the session check and the post, and "strCityID" for the post.
 */
SharedPreferences sharedPref = null;
SharedPreferences.Editor editor;
    /*
  This method will return a Customized AlertDialog Box
   */
    private Dialog createAlertBox(String strTitle, String strMessage) {
        Dialog dialog = null;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(strTitle);
            builder.setMessage(strMessage);
            // Retry restarts the whole activity, so the text typed so far and any chosen photo are
            // not kept.
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()

            {
                public void onClick(DialogInterface dialog, int id) {

                    restartActivity();
                }
            });
            dialog = builder.create();

        return dialog;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_post);
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath", "");
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.apply();
        Bundle extras = getIntent().getExtras();
        // When the screen is opened with a "notifyID" extra, that notification is marked read
        // asynchronously, and an empty id skips the call.
        if(extras!=null)
        {
            String strId = extras.getString("notifyID","");
            if(!CommonUtilityClass.isEmpty(strId))
                new CommonUtilityClass.MarkIsRead(strId,this).execute("");
        }

            // An empty or missing userId means no session, so no views are wired and the else
            // branch sends the user to SigninActivity.
            if(!sharedPref.getString("userId","").equalsIgnoreCase("")) {

                tf_openSans_reg = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                tf_openSans_sb = Typeface.createFromAsset(getAssets(), "opensans_semiBold.ttf");
                tv_cancel = (TextView) findViewById(R.id.tv_cancel);
                tv_post = (TextView) findViewById(R.id.tv_post);
                tv_create_post = (TextView) findViewById(R.id.tv_create_post);
                tv_cancel.setTypeface(tf_openSans_reg);
                tv_post.setTypeface(tf_openSans_reg);
                tv_create_post.setTypeface(tf_openSans_sb);



                cv_sell_something = (CardView) findViewById(R.id.cv_sell_something);

                tv_sellPhoto = (TextView) findViewById(R.id.tv_sellPhoto);
                tv_sellPhoto.setTypeface(tf_openSans_reg);


                iv_sell_image_preview = (ImageView) findViewById(R.id.iv_sell_image_preview);
                close_sell_image_preview = (ImageView) findViewById(R.id.close_sell_image_preview);

                et_whatAreYouSelling = (EditText) findViewById(R.id.et_whatAreYouSelling);
                et_sell_description = (EditText) findViewById(R.id.et_sell_description);

                et_price = (EditText) findViewById(R.id.et_price);

                et_whatAreYouSelling.setTypeface(tf_openSans_reg);
                et_sell_description.setTypeface(tf_openSans_reg);
                et_price.setTypeface(tf_openSans_reg);
                ll_sell_add_photo = (LinearLayout) findViewById(R.id.ll_sell_add_photo);
                ll_sell_image_preview = (LinearLayout) findViewById(R.id.ll_sell_image_preview);




                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Disabling Cancel keeps a quick second tap from running onBackPressed
                        // again while the activity is finishing.
                        tv_cancel.setEnabled(false);
                        onBackPressed();
                    }
                });

                tv_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Offline, nothing is sent and a non-cancelable alert appears whose only
                        // button restarts the screen.
                        if (ConnectivityReceiver.isConnected()) {
                            if (sellValidation()) {
                                // Post stays disabled while the request is in flight to block
                                // duplicate submissions; onSuccess enables it again after parsing
                                // the reply.
                                tv_post.setEnabled(false);

                                SellPost();
                            }
                        } else {
                            Dialog dialog = createAlertBox("No Internet Connectivity", "Please check your connection...");
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                });

                ll_sell_add_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SelectImage();
                    }
                });
            }
            else
            {
                Intent intent = new Intent(this, SigninActivity.class);
                // CLEAR_TOP removes any activities above an existing SigninActivity instance, and
                // finish() drops this screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }

    /*
     This is the method that will be called for restarting the current activity
     */
    public void restartActivity()
    {
        // The same launching intent is reused, so extras such as notifyID are delivered to the new
        // instance again.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    //Add new Post
    private void SellPost() {
        try {


            // The progress dialog is stored in a field so the response callbacks and the catch
            // blocks can dismiss it.
            progressDialog = ProgressDialog.show(SellPostActivity.this,"","Loading...");
            RequestParams params = new RequestParams();
            params.add("posttype","sell");
            // userID and cityID come from preferences and fall back to empty strings when absent;
            // the text fields are trimmed before sending.
            params.add("userID",  sharedPref.getString("userId",""));
            params.add("cityID",  sharedPref.getString("strCityID",""));
            params.add("sell-text",et_whatAreYouSelling.getText().toString().trim());

            params.add("price",et_price.getText().toString().trim());
            // The image field is added only when a photo exists and is prefixed with a JPEG
            // data-URI header; when both strings are set, the camera image wins.
            if(!cameraImage.isEmpty()) {

                params.add("sell-post-base64", "data:image/jpeg;base64,"+cameraImage);
            }
            else if(!galleryImage.isEmpty())
            {
                params.add("sell-post-base64", "data:image/jpeg;base64,"+galleryImage);
            }
            params.add("sell-desc",et_sell_description.getText().toString().trim());
            // The link field is always sent as an empty string.
            params.add("link","");
            params.add("platform", Constants.device);


            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout and the "key" header value come from Constants, and Constants.AddPost is
            // the endpoint.
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            // The handler is created on the UI thread, so loopj delivers these callbacks there and
            // they can touch views directly.
            client.post(Constants.AddPost, params, new AsyncHttpResponseHandler() {
                @Override

                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String strResponse = new String(bytes);
                        // The reply must be a JSON object with a "type" field; success, abusive
                        // and warning each get their own branch, and any other type only dismisses
                        // the spinner and re-enables Post.
                        JSONObject obj = new JSONObject(strResponse);
                        progressDialog.cancel();

                        tv_post.setEnabled(true);

                        if(obj.getString("type").equalsIgnoreCase("success"))
                        {
                            Toast.makeText(SellPostActivity.this,"Posted Successfully",Toast.LENGTH_SHORT).show();
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden using the focused view's window token before
                            // leaving the screen.
                            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            Intent i2 = new Intent(SellPostActivity.this,HomeActivity.class);
                            // finish() runs first and HomeActivity is started with a slide
                            // transition, so this screen is not left on the back stack.
                            finish();
                            overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                            startActivity(i2);

                        }
                        else if(obj.getString("type").equalsIgnoreCase("abusive"))
                        {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            // The "abusive" reply shows an alert saying the post was flagged for
                            // review, and OK leaves through onBackPressed.
                            new android.app.AlertDialog.Builder(
                                    SellPostActivity.this).setTitle("Sorry!").setMessage("Looks like your post carries some content that has been flagged inappropriate according to our policies. It is currently being reviewed. If the post is found abusive, you might be blocked from posting on PlayCircle.\n\nIf you think this is an error, or if you wish to help us resolve this, please write to us at contact@playcircle.example\n")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            onBackPressed();
                                        }
                                    }).show();
                        }

                        else if(obj.getString("type").equalsIgnoreCase("warning"))
                        {
                            // The "warning" reply inflates let_us_know_dialog with the
                            // limit_warning text inside a dialog that has an OK button that leaves
                            // the screen.
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(
                                    SellPostActivity.this);


                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.let_us_know_dialog, null);
                            alertDialog2.setView(view);

                            TextView tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
                            tv_line1.setText(R.string.limit_warning);


                            TextView tv_let_us_know = (TextView) view.findViewById(R.id.tv_let_us_know);
                            tv_let_us_know.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // ACTION_SENDTO with a bare mailto: URI limits handlers to
                                    // email apps; the compose screen opens only if one resolves,
                                    // and the screen is left either way.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@playcircle.example"});
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                    onBackPressed();

                                }
                            });

                            alertDialog2.setTitle("Sorry!");
                            alertDialog2.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    onBackPressed();
                                }
                            }).show();

                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or has no "type", dismisses the
                        // spinner, enables Post again and shows a message.
                        progressDialog.cancel();
                        tv_post.setEnabled(true);
                        Toast.makeText(SellPostActivity.this,"Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // On failure the spinner is dismissed; bytes can be null when no response
                    // arrived, and the catch absorbs the resulting exception.
                    try {
                        progressDialog.cancel();
                        tv_post.setEnabled(true);
                        String response = new String(bytes);
                    }catch (Exception e)
                    {

                    }

                }


            });
        }catch (Exception e)
        {
            // Any exception thrown while building or sending the request dismisses the spinner.
            progressDialog.cancel();
        }

    }
    //Open Dialog to get image from Camera or From Gallery
    private void SelectImage() {
        // The tapped option is matched by its text, so these labels must stay identical to the
        // strings compared below and in onRequestPermissionsResult.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SellPostActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // When checkPermission returns false nothing starts here, but the choice is still
                // stored so a later permission result can resume it.
                boolean result = CommonUtilityClass.checkPermission(SellPostActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChosenTask = "Take Photo";
                    if (result) {
                        try {
                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(SellPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    userChosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    //Open Camera to get image
    private void cameraIntent() throws IOException {
        // The camera app writes the full-size image straight to the EXTRA_OUTPUT URI, so the
        // result intent carries no image and onCaptureImageResult reads the file instead.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile=createImageFile();
        // The authority string has to match the FileProvider declared in the manifest, or
        // getUriForFile throws IllegalArgumentException.
        Uri  photoURI = FileProvider.getUriForFile(this,
                "in.galnelix.provider",
                photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent,REQUEST_CAMERA);
        }

    private File createImageFile() throws IOException {

        // The photo goes to the public DCIM/Camera folder; createTempFile adds random digits
        // between the "KE"+millis prefix and ".jpg", so names do not clash.
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File capturedFile = File.createTempFile(
                "KE" + System.currentTimeMillis(),
                ".jpg",
                dir
        );
        // The "file:" prefix makes Uri.parse produce a file URI whose getPath returns the absolute
        // path again.
        mCurrentPhotoPath="file:" + capturedFile.getAbsolutePath();
        return capturedFile;
    }


    //Open gallery to get Image
  private void galleryIntent() {
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction(Intent.ACTION_GET_CONTENT);
      startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
  }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A grant for the read request resumes the gallery and one for the write request resumes
            // the camera, in each case only if userChosenTask still names that action; a denial
            // shows a toast.
            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (userChosenTask.equals("Choose from Gallery"))
                        galleryIntent();
                } else {
                    Toast.makeText(SellPostActivity.this, "Must give Access", Toast.LENGTH_LONG).show();
                }
                break;
            case CommonUtilityClass.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChosenTask.equals("Take Photo"))
                    {
                        try {

                            cameraIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(SellPostActivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(SellPostActivity.this, "Must give Access", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so an earlier photo and its preview stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult();
        }
    }

    //Set captured image
    private void onCaptureImageResult() {

        try{
            // The preview container is shown before decoding and hidden again if the decode
            // fails.
            ll_sell_image_preview.setVisibility(View.VISIBLE);
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes every fourth pixel in each dimension; for example, a
            // 4000×3000 photo becomes 1000×750, one sixteenth of the memory.
            options.inSampleSize = 4;
            Uri outputUri =null;
            outputUri = Uri.parse(mCurrentPhotoPath);
            File f2=new File(outputUri.getPath());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f2);
                bm = BitmapFactory.decodeStream( fis, null, options);
            } catch (FileNotFoundException e) {
                // If the captured file cannot be opened, the preview is hidden and the method
                // returns without touching the preview image or cameraImage.
                ll_sell_image_preview.setVisibility(View.GONE);
                return;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            iv_sell_image_preview.setImageBitmap(bm);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The downscaled bitmap is re-encoded as JPEG at quality 90, and Base64.DEFAULT
            // inserts line breaks into the encoded text.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] byteArrayImage= baos.toByteArray();

            cameraImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

            // Closing the preview only hides it; sellValidation then treats the photo as missing,
            // although cameraImage keeps its value.
            close_sell_image_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ll_sell_image_preview.setVisibility(View.GONE);
                }
            });
        }
        catch(NullPointerException ex){
            ll_sell_image_preview.setVisibility(View.GONE);
            return;
        }

    }

    //set image from Gallery
    private void onSelectFromGalleryResult(Intent data) {

        ll_sell_image_preview.setVisibility(View.VISIBLE);
        Bitmap bm=null;
        if (data != null) {
            try {
                // The gallery image is loaded at full resolution with no downsampling and stored
                // as PNG; PNG ignores the quality value, so 100 has no effect.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArrayImage= baos.toByteArray();

                galleryImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                cameraImage = "";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
         // bm is still null when data was null or loading threw, in which case the preview is hidden.
         iv_sell_image_preview.setImageBitmap(bm);
         if (bm == null)
             ll_sell_image_preview.setVisibility(View.GONE);
        close_sell_image_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ll_sell_image_preview.setVisibility(View.GONE);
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
        // With no activity below this one, as when it is opened straight from a notification, back
        // opens HomeActivity instead of closing the app.
        if(isTaskRoot())
        {
            overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            Intent i =new Intent(this,HomeActivity.class);
            finish();
            startActivity(i);
        }
        else
        {
            // Otherwise the normal back handling runs, followed by the slide transition and an
            // explicit finish.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            finish();
        }

    }
    private boolean sellValidation()
    {double price;
        // Price parses as a double, for example "-5" gives -5 and fails the price<0 check; an
        // empty field is set to 0 here but is already caught by the empty-price check.
        if(!et_price.getEditableText().toString().trim().isEmpty()) {
            try {
                price =  Double.valueOf(et_price.getEditableText().toString().trim());
            } catch (NumberFormatException e) {
                price = -1;
            }
        }
        else
            price = 0;
        if(et_whatAreYouSelling.getEditableText().toString().trim().isEmpty())
        {
            sellValidate=false;
            et_whatAreYouSelling.requestFocus();
            et_whatAreYouSelling.setError("Let us know what are you selling");
        }
        else if(et_price.getEditableText().toString().trim().isEmpty())
        {
            sellValidate=false;
            et_price.requestFocus();
            et_price.setError("Price should not be empty");
        }

        else if(price<0)
        {
            sellValidate=false;
            et_price.requestFocus();
            et_price.setError("Enter a valid price");
        }
        else if(ll_sell_image_preview.getVisibility()==View.GONE)
        {
            sellValidate=false;
            Toast.makeText(this,"Add a Photo",Toast.LENGTH_LONG).show();

        }
        else
            sellValidate=true;
        return sellValidate;
    }
}

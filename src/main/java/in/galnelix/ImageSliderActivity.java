/*
 * Shows a full-screen image gallery in a ViewPager with a dot indicator, sliding in from the
 * bottom. Setup runs only when the device is online and a signed-in session exists. Offline, a
 * non-cancellable alert is shown instead; without a session, the user is redirected to sign-in.
 * Any exception during setup is logged and closes the activity.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import in.galnelix.adapters.ImageSliderAdapter;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

public class ImageSliderActivity extends AppCompatActivity {

    //Declarations...
    ImageSliderAdapter imageSliderAdapter;
    ProgressDialog pd;
    InputMethodManager imm = null;
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;
    SharedPreferences sharedPref = null;
    private ViewPager mImageSlider;
    ImageView iv_close;
    LinearLayout ll_mainLayout;
    RelativeLayout ll_progress;
    TextView txt_appName;
    CoordinatorLayout cl_mainLayout;

    /**
     * Same rule as the picks screen: both "userId" and "profileSlug" must be stored and non-empty.
     */
    public boolean checkSession()
    {
        Boolean flag = false;
        if(sharedPref.contains("userId"))
        {
            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty())
            {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            // When offline no content view is set, so the alert appears over an empty window.
            if (ConnectivityReceiver.isConnected())
            {
                setContentView(R.layout.activity_imageslider);

                Animation animEnter = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_up);
                Animation animExit = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_down);

                // The preferences are loaded here, before checkSession, because checkSession reads
                // sharedPref and would fail on null.
                sharedPref = getSharedPreferences("GalneLixPref",MODE_PRIVATE);
                if(!checkSession())
                {
                    Intent dashboard = new Intent(getApplicationContext(), SigninActivity.class);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(dashboard);
                    // finish() does not end onCreate, so it returns here to skip the gallery
                    // setup after the sign-in redirect.
                    finish();
                    return;
                }

                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                mImageSlider = (ViewPager) findViewById(R.id.imageSlider);
                iv_close    = (ImageView)findViewById(R.id.iv_close);
                ll_mainLayout = (LinearLayout)findViewById(R.id.ll_mainLayout);
                ll_progress =(RelativeLayout)findViewById(R.id.ll_progress);
                txt_appName = (TextView)findViewById(R.id.txt_appName);
                cl_mainLayout = (CoordinatorLayout)findViewById(R.id.cl_mainLayout);

                txt_appName.setText("Gallery");
                // Runs the bottom-up entry animation on the root layout once the views are bound.
                cl_mainLayout.startAnimation(animEnter);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                // The pages come from the static list in Constants, so the gallery shows whatever
                // that list holds when the activity starts.
                imageSliderAdapter = new ImageSliderAdapter(ImageSliderActivity.this, Constants.arrayList_ImageSliderBeans);
                mImageSlider.setAdapter(imageSliderAdapter);

                CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicatorImageSlider);
                // The indicator is bound after the adapter is set, so it can read the page count.
                indicator.setViewPager(mImageSlider);

                // Switches straight from the progress view to the content, because the images come
                // from memory and no request is awaited.
                ll_progress.setVisibility(View.GONE);
                ll_mainLayout.setVisibility(View.VISIBLE);

            }
            else
            {
                Dialog dlgAlert = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", this);
                // Back and outside taps cannot dismiss the alert.
                dlgAlert.setCancelable(false);
                dlgAlert.show();
            }
        }
        catch (Exception ex)
        {
            // Setup failures are logged and the activity is closed rather than leaving a
            // half-built screen.
            Log.e("ImageSliderActivity", "Failed to set up gallery", ex);
            finish();
        }
    }
}

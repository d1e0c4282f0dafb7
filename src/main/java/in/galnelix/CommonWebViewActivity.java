/*
 * Shows a web page inside an in-app WebView for a signed-in user. onCreate first checks the stored
 * session and sends the user to SigninActivity if it is missing. It then reads the intent extras
 * to pick a title and a target URL, and loads that URL through Constants.LoadWebView with the user
 * id and a key header. Links tapped inside the page go through a WebViewClient that passes tel:
 * and mailto: links to system apps and keeps all other links in the view. The Back key walks the
 * WebView history first and, once that is empty, leaves the screen, opening HomeActivity when this
 * activity is the task's root.
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.galnelix.utils.Constants;

import java.util.HashMap;

public class CommonWebViewActivity extends AppCompatActivity {
    WebView common_webView;
    RelativeLayout ll_progress;
    Typeface tf;
    ProgressDialog pd;
    AlertDialog d;
    LinearLayout ll_mainLayout;
    TextView tv_userName, txt_appName;
    ImageView iv_close;
    SharedPreferences sharedPref = null;
    InputMethodManager imm = null;
    String activityName = "", serviceType = "", url = "", email = "", webViewToken = "", userID = "";

    HashMap<String, String> webViewHeaders;
    ProgressDialog progressBar;

    /**
     * Returns true only when both the userId and profileSlug preferences hold non-empty strings; a
     * missing userId key, or an empty value in either, counts as signed out. sharedPref must
     * already be assigned, as onCreate does just before calling this.
     */
    public boolean checkSession() {
        Boolean playerId = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                playerId = true;
            }
        }
        return playerId;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything after super.onCreate runs in one try block, so any exception here is only
        // printed and the screen keeps whatever setup had finished before it.
        try {

            setContentView(R.layout.activity_webview);
            common_webView = (WebView) findViewById(R.id.common_webView);


            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            // Without a session the activity starts sign-in and finishes, returning before any
            // view or WebView setup; CLEAR_TOP removes activities above an existing SigninActivity
            // in the task.
            if (!checkSession()) {
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                // A non-empty notifyID extra is passed to CommonUtilityClass.MarkIsRead, which is
                // started with execute; an absent extra defaults to an empty string and skips
                // this.
                String notifyId = bundle.getString("notifyID", "");

                if (!CommonUtilityClass.isEmpty(notifyId)) {

                    new CommonUtilityClass.MarkIsRead(notifyId, this).execute("");
                }
            }
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            iv_close = (ImageView) findViewById(R.id.iv_close);
            ll_mainLayout = (LinearLayout) findViewById(R.id.ll_mainLayout);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            // These headers go only with the first load below; later loads started from
            // shouldOverrideUrlLoading call loadUrl without them.
            webViewHeaders = new HashMap<String, String>();
            webViewHeaders.put("key", Constants.webViewToken);
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When nothing sits below this activity in the task, finishing alone would
                    // leave the app, so HomeActivity is started after finish to give the user a
                    // screen to land on.
                    if (isTaskRoot()) {
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        Intent in = new Intent(CommonWebViewActivity.this, HomeActivity.class);
                        finish();
                        startActivity(in);
                    } else {
                        finish();
                    }
                }
            });
            // URL and webViewToken have no default, so they are null when the extras lack them,
            // while serviceType and userID fall back to empty strings; with no extras at all,
            // every field keeps its initial empty value.
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                serviceType = extras.getString("serviceType", "");
                url = extras.getString("URL");
                webViewToken = extras.getString("webViewToken");
                userID = extras.getString("userID", "");
            }

            // Matches serviceType without regard to case to choose the title: for example "STORE"
            // gives "Store", and any value not listed, including an empty one, falls through to
            // the default title.
            if (serviceType.equalsIgnoreCase("blog")) {
                activityName = "Blog";
            } else if (serviceType.equalsIgnoreCase("activity")) {
                activityName = "Activity Centre";
            } else if (serviceType.equalsIgnoreCase("services")) {
                activityName = "GalneLix for Business";
            } else if (serviceType.equalsIgnoreCase("about")) {
                activityName = "About Us";
            } else if (serviceType.equalsIgnoreCase("store")) {
                activityName = "Store";
            } else if (serviceType.equalsIgnoreCase("terms & privacy")) {
                activityName = "Terms & Privacy";
            } else if (serviceType.equalsIgnoreCase("newsletter")) {
                activityName = "Newsletter";
            } else if (serviceType.equalsIgnoreCase("Summer Camps")) {
                activityName = "Summer Camps";
            } else if (serviceType.equalsIgnoreCase("IPL Picks 2018")) {
                activityName = serviceType;
            } else {
                activityName = "GalneLix";
            }

            txt_appName.setText(activityName);
            common_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            WebSettings webSettings = common_webView.getSettings();
            // The @SuppressLint on onCreate covers the lint warning for enabling JavaScript here.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            common_webView.setWebChromeClient(new WebChromeClient());
            common_webView.setWebViewClient(new WebViewClient() {

                @Override

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each intercepted navigation shows the main layout and hides the progress
                    // layout before the link is handled.
                    ll_mainLayout.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    // Phone and mail links go to the system apps, everything else stays in the web view
                    if (url.startsWith("tel:")) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);

                        return true;
                    } else if (url.contains("mailto:")) {
                        Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        // A device with no app for mailto throws ActivityNotFoundException, which
                        // is swallowed; the link still returns true, so the WebView does not try
                        // to load it.
                        try {
                            view.getContext().startActivity(email);
                        } catch (ActivityNotFoundException e) {
                        }

                        return true;
                    } else {
                        // Loading the URL here and returning true keeps navigation in this WebView
                        // instead of handing it to an outside browser.
                        view.loadUrl(url);
                        return true;
                    }

                }
            });
            // Cookies set by the loaded pages are kept for later requests made by this WebView.
            CookieManager.getInstance().setAcceptCookie(true);

            // Both values are percent-encoded by Uri.encode so their own reserved characters
            // cannot split the outer query; for example a url of "a b/c?d=1" is sent as
            // "a%20b%2Fc%3Fd%3D1".
            String webview_URL = Constants.LoadWebView+"?userID="+Uri.encode(userID)+"&redirect_uri="+Uri.encode(url);
            common_webView.loadUrl(webview_URL, webViewHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returning true for a Back key press consumes it here, so the superclass's default
            // Back handling does not run for that key.
            if (common_webView.canGoBack()) {
                common_webView.goBack();
            } else {
                if (isTaskRoot()) {
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    Intent in = new Intent(CommonWebViewActivity.this, HomeActivity.class);
                    finish();
                    startActivity(in);
                } else {
                    finish();
                }

            }
            return true;
        }
        // Any other key goes to the default handling
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // Back is ignored when this is the task root or the store page is shown
        if (isTaskRoot()) {
            if (serviceType.equalsIgnoreCase("store")) {
            }
        } else if (serviceType.equalsIgnoreCase("store")) {
        } else {
            // Only a non-root activity showing something other than the store page reaches the
            // default handling, which finishes the activity.
            super.onBackPressed();
        }

    }
}

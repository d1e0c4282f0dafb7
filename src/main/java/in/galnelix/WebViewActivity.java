/*
 * Shows the page named in the "URL" extra inside a full-screen WebView, but only when a non-empty
 * "userId" is stored in the "GalneLixPref" preferences; otherwise no view is wired up.
 * CustomWebViewClient keeps clicked links inside the same WebView. The hardware Back key walks
 * back through the page history before it closes the screen, and onDestroy releases the WebView.
 */
package in.galnelix;

import android.content.Context;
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

public class WebViewActivity extends AppCompatActivity {
    WebView blog_view;
    ImageView iv_back;
    RelativeLayout rl_progress;
    Typeface tf, tf_semiBold;
    String url;
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    LinearLayout ll_blog_action_bar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_blog_view);

            sharedPref = this.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            // The editor is created and applied without changes, so nothing is written to
            // preferences here.
            editor = sharedPref.edit();
            editor.apply();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                url = extras.getString("URL");
            }

            // A missing or empty userId skips all setup and leaves blog_view null, which is why
            // onKeyDown and onDestroy check it.
            if (!sharedPref.getString("userId", "").equalsIgnoreCase("")) {
                tf = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
                tf_semiBold = Typeface.createFromAsset(this.getAssets(), "opensans_semiBold.ttf");

                iv_back = (ImageView) findViewById(R.id.iv_back);
                rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);

                ll_blog_action_bar = (LinearLayout) findViewById(R.id.ll_blog_action_bar);

                blog_view = (WebView) findViewById(R.id.blog_view);

                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the arrow first means a second tap cannot call onBackPressed
                        // again while the screen is closing.
                        iv_back.setEnabled(false);
                        onBackPressed();
                    }
                });

                ll_blog_action_bar.setVisibility(View.GONE);
                blog_view.setVisibility(View.VISIBLE);
                // The progress overlay is hidden right away; nothing in this class shows it again
                // while the page loads.
                rl_progress.setVisibility(View.GONE);

                blog_view.getSettings().setJavaScriptEnabled(true);

                // Together with the wide viewport setting, this zooms pages laid out for a wide
                // screen out so their full width fits the display.
                blog_view.getSettings().setLoadWithOverviewMode(true);
                blog_view.getSettings().setUseWideViewPort(true);
                blog_view.setWebViewClient(new CustomWebViewClient());
                blog_view.loadUrl(url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the down event of Back is consumed here; with page history it goes back one
            // page, without history it closes the activity.
            if (blog_view != null && blog_view.canGoBack()) {
                blog_view.goBack();
            } else {
                finish();
            }
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the default back handling; the back arrow reaches
        // this method.
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);
        finish();
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here makes every link, including links to other
            // sites, open in this WebView instead of being handed to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy() releases the WebView's resources; the field is then set to null so later key
        // events find no WebView.
        if (blog_view != null) {
            blog_view.destroy();
        }
        blog_view=null;
    }
}

/*
 * Shows a how-to-play web page in a WebView for a signed-in user, or sends them to SigninActivity
 * when the stored session lacks a userId or profileSlug. The page URL carries the stored userId
 * and a redirect target, and the first load adds a "key" header. A WebViewClient sends phone and
 * mail links to other apps and loads every other link inside the same WebView.
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.HashMap;

public class IPLHowToPlayFragment extends Fragment {

    View view;
    WebView common_webView;
    ProgressDialog progressBar;
    RelativeLayout ll_progress;
    LinearLayout ll_mainLayout;
    SharedPreferences sharedPref = null;
    HashMap<String, String> webViewHeaders;

    /**
     * Returns true only when "userId" and "profileSlug" are both stored and non-empty. A missing
     * userId key also gives false.
     */
    public boolean checkSession() {

        Boolean state = false;

        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() &&
                    !sharedPref.getString("profileSlug", "").isEmpty()) {
                state = true;
            } else {
                state = false;
            }
        }
        return state;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_iplhow_to_play, container, false);
            sharedPref =
                    getActivity().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

            // After sending the user to sign in, setup stops so no page load starts while the
            // activity finishes.
            if (!checkSession()) {
                Intent intent2 = new Intent(getActivity(), SigninActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                getActivity().finish();
                return view;
            }

            common_webView = (WebView) view.findViewById(R.id.common_webView);
            ll_mainLayout = (LinearLayout) view.findViewById(R.id.ll_mainLayout);
            ll_progress = (RelativeLayout) view.findViewById(R.id.ll_progress);

            // This header goes only with the first load below, because links followed later are
            // loaded without it.
            webViewHeaders = new HashMap<String, String>();
            webViewHeaders.put("key", Constants.webViewToken);

            // Offline, the WebView is never configured or loaded.
            if (ConnectivityReceiver.isConnected()) {
                common_webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                WebSettings webSettings = common_webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                common_webView.setWebChromeClient(new WebChromeClient());
                common_webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // This is the only place the progress view is hidden and the main layout
                        // shown, and it runs on any link navigation.
                        ll_mainLayout.setVisibility(View.VISIBLE);
                        ll_progress.setVisibility(View.GONE);
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else if (url.contains("mailto:")) {
                            try {
                                view.getContext().startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                            }
                            return true;
                        } else {
                            view.loadUrl(url);
                            return true;
                        }
                    }
                });
                CookieManager.getInstance().setAcceptCookie(true);

                // The userId and redirect target are concatenated into the query string without
                // URL encoding.
                String loadURL = Constants.LoadWebView + "?userID="
                        + sharedPref.getString("userId", "")
                        + "&redirect_uri=" + Constants.HowToPlay_Results;
                common_webView.loadUrl(loadURL, webViewHeaders);
            }
        } catch (Exception e) {

        }
        return view;
    }
}

/*
 * Shows a list of summer-camp banners taken from the static list
 * Constants.arrayList_SummerCampBannerBeans, which this screen only reads. onCreate needs a
 * connection and a complete session, then wires the header and fills a vertical RecyclerView
 * through a scale-in animation adapter. A tap looks up the banner by position in the same list and
 * routes it by its type to a web view, a blog view or a keyword search. An empty list shows an
 * alert that closes the screen.
 */
package in.galnelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.galnelix.adapters.SummerCampBannersAdapter;
import in.galnelix.beans.SummerCampBannerBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

public class SummerCampsActivity extends AppCompatActivity {
    //<editor-fold desc="Variable Initialization">
    ImageView iv_back;
    TextView txt_appName;
    LinearLayout ll_errorMessage,ll_progress,ll_main;
    RecyclerView rv_bannerList;
    SummerCampBannerBeans summerCampBannerData;
    SummerCampBannersAdapter summerCampBannersAdapter;
    /**
     * Holds this activity so the anonymous click listener can start intents from it.
     */
    Activity activity;
    SharedPreferences sharedPref = null;
    private LinearLayoutManager bannerListLM;
    //</editor-fold>

    /*
    This method will Return Alert Dialog for finishing the activity
     */
    private Dialog finishAlert(String strTitle, String strMessage) {
        Dialog dialog = null;

            // The single OK button finishes the activity; onCreate uses this dialog when the
            // banner list is empty.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(strTitle);
            builder.setMessage(strMessage);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    finish();
                }
            });
            dialog = builder.create();

        return dialog;
    }

    public boolean checkSession()
    {
        Boolean isLogin = false;

            // A session needs both userId and profileSlug to be non-empty; for example, userId
            // "42" with an empty profileSlug returns false.
            if (sharedPref.contains("userId")) {
                if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug","").isEmpty())
                    isLogin = true;
            }
        return isLogin;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            activity = this;
            setContentView(R.layout.activity_summer_camps);
            // Offline, the preferences are never read and no views are wired; only a
            // non-cancelable alert from CommonUtilityClass is shown.
            if(ConnectivityReceiver.isConnected()) {
                sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
                // Without a valid session, SigninActivity opens with CLEAR_TOP and this activity
                // is finished.
                if (!checkSession()) {
                    Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                //<editor-fold desc="Find Views By IDs">
                txt_appName = (TextView) findViewById(R.id.txt_appName);
                iv_back = (ImageView) findViewById(R.id.iv_back);
                ll_main = (LinearLayout) findViewById(R.id.ll_main);
                ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
                ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
                rv_bannerList = (RecyclerView)findViewById(R.id.rv_bannerList);
                //</editor-fold>

                //<editor-fold desc="set Click Listners">
                txt_appName.setText("Summer Camps");
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                 //</editor-fold>
                //Set data to the RecyclerView
                if (Constants.arrayList_SummerCampBannerBeans.size() > 0) {
                    summerCampBannersAdapter = new SummerCampBannersAdapter(this, Constants.arrayList_SummerCampBannerBeans);
                    ll_progress.setVisibility(View.GONE);
                    ll_main.setVisibility(View.VISIBLE);

                    ScaleInAnimationAdapter alphaAdapter = new ScaleInAnimationAdapter(summerCampBannersAdapter);
                    // setFirstOnly(false) replays the 2000 ms overshoot scale each time a row is
                    // bound, including rows scrolled back into view.
                    alphaAdapter.setFirstOnly(false);
                    alphaAdapter.setInterpolator(new OvershootInterpolator());
                    alphaAdapter.setDuration(2000);
                    bannerListLM = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    rv_bannerList.setLayoutManager(bannerListLM);
                    rv_bannerList.setAdapter(alphaAdapter);
                    //Define Click Listener
                    summerCampBannersAdapter.setOnItemClickListener(new SummerCampBannersAdapter.ClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            // The position indexes the same static list the adapter was built
                            // from, so the tapped row and its banner match only while that list is
                            // unchanged.
                            summerCampBannerData = Constants.arrayList_SummerCampBannerBeans.get(position);
                            // Types are compared case-insensitively; "webView" and "blog" both
                            // open CommonWebViewActivity with the banner URL under different
                            // service labels, and any other type does nothing.
                            if(summerCampBannerData.getType().equalsIgnoreCase("webView"))
                            {
                                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                                intent.putExtra("serviceType", "Summer Camps");
                                intent.putExtra("URL",summerCampBannerData.getUrl());
                                activity.startActivity(intent);
                            }
                            else if(summerCampBannerData.getType().equalsIgnoreCase("blog"))
                            {
                                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                                intent.putExtra("serviceType", "Blog");
                                intent.putExtra("URL",summerCampBannerData.getUrl());
                                activity.startActivity(intent);
                            }
                            else if(summerCampBannerData.getType().equalsIgnoreCase("events"))
                            {
                                // The search filters and query are written to shared static fields
                                // in Constants before SearchResultsActivity opens, with "0" stored
                                // for both area and listing type and the keyword also passed as an
                                // extra.
                                Constants.strAreaFilter="0";
                                Constants.strListingType="0";
                                Constants.strSearchQuery = "Summer Camp";
                                Intent intent = new Intent(activity, SearchResultsActivity.class);
                                intent.putExtra("keyword","summer camp");
                                activity.startActivity(intent);
                            }

                        }
                    });
                } else {
                    // The dialog is non-cancelable, so OK, which finishes the screen, is the only
                    // way out.
                    Dialog dialog = finishAlert("Something went wrong", "Please try again after sometime");
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
            else {
                Dialog dialog = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", this);
                dialog.setCancelable(false);
                dialog.show();
            }
        }catch (Exception ex)
        {

        }
    }
}

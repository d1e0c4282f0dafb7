/*
 * Hosts three tabbed pages (season picks, leaderboard and how-to-play) in a ViewPager, after
 * checking that a signed-in session exists. onCreate redirects to sign-in when checkSession fails.
 * If a "notifyID" extra is present, it starts a task to mark that notification read. Both the
 * close icon and Back go to HomeActivity when this activity is the task root, and otherwise just
 * finish.
 */
package in.galnelix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.galnelix.adapters.IPLFragmentsAdapter;

public class IPL_PicksActivity extends AppCompatActivity {

    ImageView iv_close;
    TextView txt_appName;
    TextView tv_userName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    String notifyID = "";
    SharedPreferences sharedPref = null;

    /**
     * Returns true only when "userId" is present and both "userId" and "profileSlug" are
     * non-empty; a missing "profileSlug" counts as signed out.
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
        setContentView(R.layout.activity_ipl__picks);

        sharedPref = getSharedPreferences("GalneLixPref",MODE_PRIVATE);
        if(!checkSession())
        {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SigninActivity in the task and clears the
            // activities above it.
            Intent dashboard = new Intent(getApplicationContext(), SigninActivity.class);
            dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboard);
            finish();
            // finish() does not stop onCreate, so returning here skips the view setup after the
            // redirect.
            return;
        }
        iv_close = (ImageView)findViewById(R.id.iv_close);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Bundle notifyExtras = getIntent().getExtras();
        if(notifyExtras != null)
        {
            notifyID = notifyExtras.getString("notifyID", "");
            // The mark-read task runs only for a non-empty id, so launches without the extra send
            // no request.
            if(!CommonUtilityClass.isEmpty(notifyID))
            {
                new CommonUtilityClass.MarkIsRead(notifyID, IPL_PicksActivity.this).execute("");
            }
        }

        iv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // As the task root there is no activity underneath, so HomeActivity is started to
                // leave the user somewhere after finishing.
                if(isTaskRoot())
                {
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    Intent dashboard = new Intent(IPL_PicksActivity.this,HomeActivity.class);
                    finish();
                    startActivity(dashboard);
                }
                else
                {
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    finish();
                }
            }
        });

        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Tapping a tab moves the pager to the same index, matching the order pages were added.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        IPLFragmentsAdapter adapter = new IPLFragmentsAdapter(getSupportFragmentManager());
        // The order of the addFrag calls fixes the page positions 0 to 2, and setCurrentItem(0)
        // opens the first page.
        adapter.addFrag(new IPL2018Fragment(), "IPL 2018");
        adapter.addFrag(new IPLLeaderBoardFragment(), "Leaderboard");
        adapter.addFrag(new IPLHowToPlayFragment(), "How To Play");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed()
    {
        if(isTaskRoot())
        {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            Intent dashboard = new Intent(IPL_PicksActivity.this,HomeActivity.class);
            finish();
            startActivity(dashboard);
        }
        else
        {
            // super.onBackPressed already finishes the activity; the transition override and
            // finish() follow it.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }
    }
}

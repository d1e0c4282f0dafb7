/*
 * All the work is in the button: it stores isNew and picks the next screen from the values saved
 * in GalneLixPref.
 */
package in.galnelix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The first-run intro after sign-in. Getting started stores isNew, so SplashActivity shows it only
 * once, and goes on to choose a place (first run, or none saved yet) or to Home.
 */
public class IntroScreen1 extends AppCompatActivity {

    SharedPreferences sharedPref;
    Button btn_getStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen1);
        sharedPref = getSharedPreferences("GalneLixPref", 0);
        btn_getStarted = (Button) findViewById(R.id.btn_getStarted);

        btn_getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes to storage before it returns, so the flag is already saved when
                // the next screen starts.
                sharedPref.edit().putBoolean("isNew", true).commit();
                Intent intent;
                // A missing user ID or profile slug means sign-in is not complete, so the user
                // goes back to sign in.
                if (sharedPref.getString("userId", "").isEmpty() || sharedPref.getString("profileSlug", "").isEmpty()) {
                    intent = new Intent(IntroScreen1.this, SigninActivity.class);
                } else if (sharedPref.getBoolean("isFirst", false) || sharedPref.getString("strCityName", "").isEmpty()
                        || sharedPref.getString("strAreaName", "").isEmpty() || sharedPref.getString("strCityID", "").isEmpty()) {
                    // Reached when isFirst is set, or when the city name, area name or city ID is
                    // missing, so a place still has to be chosen.
                    intent = new Intent(IntroScreen1.this, LocationPreferenceActivity.class);
                } else {
                    intent = new Intent(IntroScreen1.this, HomeActivity.class);
                }
                startActivity(intent);
                // Finishing removes the intro from the back stack, so Back on the next screen does
                // not return here.
                finish();
            }
        });
    }
}

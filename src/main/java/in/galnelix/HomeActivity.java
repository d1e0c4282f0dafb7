package in.galnelix;

import android.support.v7.app.AppCompatActivity;

// TODO (work in progress): filled by its issue.
public class HomeActivity extends AppCompatActivity {

    public void StopTimerTask() {
    }

    public void LoadHomeFeed() {
    }
}

package in.galnelix;

import android.support.v7.app.AppCompatActivity;

// TODO (work in progress): filled by its issue.
public class PayFeesDetailsActivity extends AppCompatActivity {
}

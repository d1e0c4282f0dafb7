/*
 * Shows the name and address from the extras and parses lat and lng into a LatLng. From these it
 * builds a geo: URI, and the open-map button hands that URI to a chooser of map apps. When the
 * coordinates cannot be parsed, the URI searches by address instead.
 */
package in.galnelix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

/**
 * The place of a listing or an event (extras "name", "lat", "lng", "address"): its address and
 * position, handed on to the phone's map app.
 */
public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("name", "");
        String address = extras.getString("address", "");
        ((TextView) findViewById(R.id.txt_appName)).setText(name);
        ((TextView) findViewById(R.id.txt_address)).setText(address);
        Uri place;
        try {
            // Both strings must parse as numbers; an empty or non-numeric value throws
            // NumberFormatException and switches to the address search below.
            LatLng latLng = new LatLng(Double.parseDouble(extras.getString("lat", "")),
                    Double.parseDouble(extras.getString("lng", "")));
            ((TextView) findViewById(R.id.txt_latLng)).setText(latLng.latitude + ", " + latLng.longitude);
            // For lat "12.97", lng "77.59" and name "Cafe", this gives
            // geo:12.97,77.59?q=12.97,77.59(Cafe): the map centres on that point and drops a pin
            // labelled with the encoded name.
            place = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude + "?q=" + latLng.latitude + ","
                    + latLng.longitude + "(" + Uri.encode(name) + ")");
        } catch (NumberFormatException e) {
            // a listing without coordinates is found by its address
            place = Uri.parse("geo:0,0?q=" + Uri.encode(address));
        }
        // Wrapped in a chooser titled with the place name, so the user picks the map app; it is
        // built once here and reused for every tap.
        final Intent map = Intent.createChooser(new Intent(Intent.ACTION_VIEW, place), name);
        findViewById(R.id.btn_openMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts the same chooser, with the place worked out in onCreate.
                startActivity(map);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

/*
 * Turns the imageUrl extra into a full address with LoadImagePicasso.toFullUrl and has Picasso
 * load it into the full-screen view, with no_img showing until it arrives.
 */
package in.galnelix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** One image of a post (extra "imageUrl") full screen; a tap on the close icon leaves. */
public class ImageViewActivity extends AppCompatActivity {

    ImageView iv_fullImage, iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        iv_fullImage = (ImageView) findViewById(R.id.iv_fullImage);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        // Unlike the card loaders, there is no fit or crop here, so the ImageView's own scale type
        // decides how the whole bitmap is shown; a relative path such as img/a.jpg becomes
        // Constants.BaseURL followed by img/a.jpg.
        Picasso.with(this).load(LoadImagePicasso.toFullUrl(getIntent().getStringExtra("imageUrl")))
                .placeholder(R.drawable.no_img).into(iv_fullImage);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

package in.galnelix;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a complete URL exactly as the caller gives it, with no BaseURL added; callers pass stored
 * or rebuilt https picture addresses. The image is fitted and centre-cropped to the view, and
 * no_img shows while it loads. An empty URL only shows the placeholder.
 */
public class LoadRawImagePicasso {

    public LoadRawImagePicasso(Context context, ImageView imageView, String imageURL) {
        Picasso picasso = Picasso.with(context);
        if (imageURL == null || imageURL.trim().isEmpty()) {
            picasso.cancelRequest(imageView);
            imageView.setImageResource(R.drawable.no_img);
            return;
        }
        picasso.load(imageURL)
                .placeholder(R.drawable.no_img)
                .fit()
                .centerCrop()
                .into(imageView);
    }
}

package in.galnelix;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a profile picture from a complete URL exactly as the caller gives it, with no BaseURL
 * added. The picture is fitted and centre-cropped to the view, which suits the circular views it
 * is used with, and profile_img shows while it loads. An empty URL only shows profile_img.
 */
public class LoadRawProfilePicasso {

    public LoadRawProfilePicasso(Context context, ImageView imageView, String imageURL) {
        Picasso picasso = Picasso.with(context);
        if (imageURL == null || imageURL.trim().isEmpty()) {
            picasso.cancelRequest(imageView);
            imageView.setImageResource(R.drawable.profile_img);
            return;
        }
        picasso.load(imageURL)
                .placeholder(R.drawable.profile_img)
                .fit()
                .centerCrop()
                .into(imageView);
    }
}

package in.galnelix;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.galnelix.utils.Constants;

/**
 * Loads an image without fit(), so the bitmap keeps its own size and the ImageView scales it. The
 * inbox and conversation screens pass the site-relative "profiles" picture paths here, so a path
 * without a scheme is put after Constants.BaseURL, while a full URL is loaded as it is. An empty
 * path, or the literal text "null", only shows the no_img placeholder.
 */
public class LoadNotFitImage {

    public LoadNotFitImage(Context context, ImageView imageView, String imageURL) {
        Picasso picasso = Picasso.with(context);
        if (imageURL == null || imageURL.trim().isEmpty() || imageURL.trim().equalsIgnoreCase("null")) {
            picasso.cancelRequest(imageView);
            imageView.setImageResource(R.drawable.no_img);
            return;
        }
        picasso.load(LoadImagePicasso.toFullUrl(imageURL.trim()))
                .placeholder(R.drawable.no_img)
                .into(imageView);
    }
}

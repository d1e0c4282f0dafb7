package in.galnelix;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.galnelix.utils.Constants;

/**
 * Loads a listing or event card image into an ImageView as soon as it is constructed. The
 * adapters get image paths relative to the site, so a path without a scheme is put after
 * Constants.BaseURL, while a full URL is loaded as it is. An empty path, or the literal text
 * "null", only shows the no_img placeholder.
 */
public class LoadImagePicasso {

    public LoadImagePicasso(Activity activity, ImageView imageView, String imageURL) {
        Picasso picasso = Picasso.with(activity);
        if (imageURL == null || imageURL.trim().isEmpty() || imageURL.trim().equalsIgnoreCase("null")) {
            // A recycled card may still have a request running for its previous image.
            picasso.cancelRequest(imageView);
            imageView.setImageResource(R.drawable.no_img);
            return;
        }
        picasso.load(toFullUrl(imageURL.trim()))
                .placeholder(R.drawable.no_img)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    /**
     * A URL with a scheme stays as it is, "//host/path" gets https, and anything else is taken as
     * a path on the site, without its leading slashes since BaseURL ends with one.
     */
    static String toFullUrl(String path) {
        if (path.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            return path;
        }
        if (path.startsWith("//")) {
            return "https:" + path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return Constants.BaseURL + path;
    }
}

package in.galnelix;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.galnelix.utils.Constants;

/**
 * The Context version of LoadImagePicasso, for the pager adapters, which hold a Context rather
 * than an Activity. Their paths can still carry JSON escaping, as in "\"img\\/a.jpg\"", so the
 * backslashes and double quotes are dropped first. A path without a scheme is then put after
 * Constants.BaseURL, and a full URL is loaded as it is. An empty path, or the literal text "null",
 * only shows the no_img placeholder.
 */
public class LoadImagePicassoContext {

    public LoadImagePicassoContext(Context context, ImageView imageView, String imageURL) {
        Picasso picasso = Picasso.with(context);
        String path = imageURL == null ? "" : imageURL.replace("\\", "").replace("\"", "").trim();
        if (path.isEmpty() || path.equalsIgnoreCase("null")) {
            picasso.cancelRequest(imageView);
            imageView.setImageResource(R.drawable.no_img);
            return;
        }
        picasso.load(LoadImagePicasso.toFullUrl(path))
                .placeholder(R.drawable.no_img)
                .fit()
                .centerCrop()
                .into(imageView);
    }
}

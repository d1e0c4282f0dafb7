package in.galnelix;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.galnelix.utils.Constants;

/**
 * Loads a post's image or link thumbnail into a preview ImageView, fitted to the view and scaled
 * to show the whole picture. Thumbnails arrive as full URLs and are loaded as they are; a path
 * without a scheme is put after Constants.BaseURL. An empty value, or the literal text "null",
 * only shows the no_img placeholder.
 */
public class LoadFeedImage {

    public LoadFeedImage(Context context, ImageView imageView, String imageURL) {
        Picasso picasso = Picasso.with(context);
        if (imageURL == null || imageURL.trim().isEmpty() || imageURL.trim().equalsIgnoreCase("null")) {
            picasso.cancelRequest(imageView);
            imageView.setImageResource(R.drawable.no_img);
            return;
        }
        picasso.load(LoadImagePicasso.toFullUrl(imageURL.trim()))
                .placeholder(R.drawable.no_img)
                .fit()
                .centerInside()
                .into(imageView);
    }
}

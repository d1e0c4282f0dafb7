package in.galnelix;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Loads a feed image scaled to the given width (the screen width the feed adapters pass) with its
 * aspect ratio kept, then cuts a tall picture down to the middle band of at most 5/4 of that
 * width, so one portrait photo cannot take up more than a screen of the feed. Full URLs are loaded
 * as they are; a path without a scheme is put after Constants.BaseURL. An empty value, or the
 * literal text "null", only shows the no_img placeholder. A width of 0 or less loads the image at
 * its own size.
 */
public class LoadHeightRestrictedImage {

    public LoadHeightRestrictedImage(Context context, int width, ImageView imageView, String imageURL) {
        Picasso picasso = Picasso.with(context);
        if (imageURL == null || imageURL.trim().isEmpty() || imageURL.trim().equalsIgnoreCase("null")) {
            picasso.cancelRequest(imageView);
            imageView.setImageResource(R.drawable.no_img);
            return;
        }
        if (width > 0) {
            // A height of 0 makes Picasso keep the aspect ratio while matching the width.
            picasso.load(LoadImagePicasso.toFullUrl(imageURL.trim()))
                    .placeholder(R.drawable.no_img)
                    .resize(width, 0)
                    .transform(new MaxHeightCrop(width * 5 / 4))
                    .into(imageView);
        } else {
            picasso.load(LoadImagePicasso.toFullUrl(imageURL.trim()))
                    .placeholder(R.drawable.no_img)
                    .into(imageView);
        }
    }

    /** Crops the middle of a taller bitmap to the given height. */
    private static class MaxHeightCrop implements Transformation {
        private final int maxHeight;

        MaxHeightCrop(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (source.getHeight() <= maxHeight) {
                return source;
            }
            Bitmap cropped = Bitmap.createBitmap(source, 0, (source.getHeight() - maxHeight) / 2,
                    source.getWidth(), maxHeight);
            source.recycle();
            return cropped;
        }

        @Override
        public String key() {
            return "maxHeight" + maxHeight;
        }
    }
}

/*
 * Pages through a list of images in a ViewPager and lets the user drag and pinch-zoom the image
 * being touched. instantiateItem inflates one page per list entry, cleans the entry's URL,
 * prefixes Constants.BaseURL and has Picasso load it. The adapter itself is the touch listener for
 * every page's image. So all pages share one matrix, saved matrix, mode, start point, midpoint and
 * starting distance, and each new first touch reloads them from the touched image.
 */
package in.galnelix.adapters;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.galnelix.LoadImagePicassoContext;
import in.galnelix.R;
import in.galnelix.beans.ImageSliderBeans;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter implements View.OnTouchListener {

    Context context;
    ImageView imgView;
    LoadImagePicassoContext loadImagePicassoContext;
    ImageSliderBeans imageSliderData;
    private ArrayList<ImageSliderBeans> arrayList_ImageSliderList;

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    String imageURL, savedItemClicked;
    LayoutInflater inflater;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    public ImageSliderAdapter(Context context, ArrayList<ImageSliderBeans> arrayList_ImageSliderList) {
        this.context = context;
        this.arrayList_ImageSliderList = arrayList_ImageSliderList;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList_ImageSliderList.size();
    }

    /**
     * The casts here and in destroyItem need the page layout's root to be a RelativeLayout.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.imageslideritem, container, false);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemView.setTag(position);
        // This field is replaced on each page. Touch handling works on the view passed to onTouch,
        // not on this field.
        imgView = (ImageView) itemView.findViewById(R.id.imgView_ProfilePic);
        imgView.setOnTouchListener(this);

        imageSliderData = arrayList_ImageSliderList.get(position);
        imageURL = imageSliderData.getImageURL();

        double imageReqSize = Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

        loadImagePicassoContext = new LoadImagePicassoContext(context, imgView, imageURL);

        // Backslashes and double quotes are stripped before BaseURL is prefixed, e.g. the value
        // "up\/a.jpg", quotes included, becomes up/a.jpg.
        String image_url = imageURL.replaceAll("\\\\", "").replaceAll("\"", "");

        Picasso.with(context).load(Constants.BaseURL + image_url).placeholder(R.drawable.no_img).networkPolicy(NetworkPolicy.NO_CACHE).into(imgView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView view1 = (ImageView) view;
        dumpEvent(event);

        // Masking drops the pointer index bits, so second-finger events match POINTER_DOWN and
        // POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The touched page's own centred picture is the start; the matrix drives it from here.
                matrix.set(view1.getImageMatrix());
                view1.setScaleType(ImageView.ScaleType.MATRIX);
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            // A second finger starts a zoom only if the two fingers are more than 10 pixels apart,
            // which also keeps oldDist well above zero for the division below. Closer fingers
            // leave the mode at DRAG.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                if(oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                break;

            // Lifting any finger ends the gesture. After a zoom, a remaining finger does not pan
            // until a new first touch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                //drag or pinch zoom
                if(mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Each move redoes the offset from the saved matrix instead of adding to the
                    // last one. For example, a start at (100,200) and a finger at (130,180) shift
                    // the image by (30,-20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if(mode == ZOOM) {
                    float newDist = spacing(event);
                    if(newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is relative to the distance at zoom start and is applied about
                        // the first midpoint. For example, fingers 100 px apart that move to 150
                        // px apart give 1.5.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        // The matrix is applied after every event. Returning true consumes the stream, so this
        // listener receives the moves that follow the first touch.
        view1.setImageMatrix(matrix);
        return true;
    }

    // Builds a text description of the event; the result is not used.
    private void dumpEvent(MotionEvent event) {
        String names[] = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder beuild = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        beuild.append("event ACTION_").append(names[actionCode]);
        if(actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {

            // Shifting by ACTION_POINTER_ID_SHIFT gives the index of the finger going down or up,
            // e.g. 1 for the second finger.
            beuild.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT).append(")");

        }
        beuild.append("[");
        for(int i = 0; i < event.getPointerCount(); i++) {
            beuild.append("#").append(i).append("(pid ").append(event.getPointerId(i));
            beuild.append(")=").append((int) event.getX(i));
            beuild.append(",").append((int) event.getY(i));
            if(i + 1 < event.getPointerCount()) {
                beuild.append(";");
            }

        }
        beuild.append("]");

    }

    /**
     * Straight-line distance between the first two pointers, e.g. (0,0) and (30,40) give 50. It
     * needs two pointers down, which POINTER_DOWN and ZOOM mode both imply.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        double dx = x;
        double dy = y;
        return (float) Math.sqrt(dx * dx + dy * dy);

    }

    /**
     * Midpoint of the first two pointers, e.g. (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}

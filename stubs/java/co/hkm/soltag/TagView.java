// Stand-in for the soltag tag library (co.hkm.soltag, not served by any registry here): one tag, a
// rounded clickable TextView, plus the listener interface for tag clicks.
package co.hkm.soltag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    TagView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EEEEEE"));
        background.setStroke(Math.max(1, (int) density), Color.parseColor("#BDBDBD"));
        background.setCornerRadius(14 * density);
        setBackground(background);
        setTextColor(Color.parseColor("#424242"));
        setTextSize(13);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int h = (int) (10 * density);
        int v = (int) (5 * density);
        setPadding(h, v, h, v);
        setClickable(true);
    }
}

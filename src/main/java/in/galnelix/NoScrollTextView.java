package in.galnelix;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose text never scrolls inside it. The feed title is limited to two or three lines
 * and gets LinkMovementMethod for its clickable hashtags and links, which would otherwise let a
 * drag, or a tap on a link past the last visible line, scroll the text up inside the view. Since
 * all such scrolling goes through scrollTo, ignoring it keeps the first lines in place.
 */
public class NoScrollTextView extends AppCompatTextView {

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Ignored on purpose; see the class comment.
    }
}

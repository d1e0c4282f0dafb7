/*
 * Collects item titles, a cancel title, a listener and an outside-touch flag through setters, then
 * builds a new Dialog from them on each showMenu call, so a setting changed after showMenu only
 * affects the next call. The sheet is a vertical column: an optional rounded box holding the items
 * with thin dividers between them, then the bold cancel button. The private helpers button,
 * roundedBox and dp give every part the same styling and turn dp sizes into pixels.
 */
package in.galnelix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A menu that slides up from the bottom of the screen: the items in the order they were added,
 * in one rounded box, and a separate cancel button below them. Tapping an item closes the sheet
 * and then reports the item's position (0 for the first one added) to the listener. Cancel, Back
 * and, when allowed, a touch outside the sheet only close it, without calling the listener.
 */
public class ActionSheet {

    private final Context mContext;

    /**
     * Keeps the order of addition and is never cleared, so each addItems call appends, and a title
     * added twice shows twice, each copy with its own position.
     */
    private final ArrayList<String> mItems = new ArrayList<>();

    private String mCancelButtonTitle = "Cancel";

    /**
     * Off by default, so until setCancelableOnTouchMenuOutside(true) is called only the cancel
     * button and Back close the sheet.
     */
    private boolean mCancelableOnTouchOutside = false;

    private MenuItemClickListener mItemClickListener;

    public interface MenuItemClickListener {
        /**
         * itemPosition is the item's index in mItems, counted across all addItems calls.
         */
        void onItemClick(int itemPosition);
    }

    public ActionSheet(Context context) {
        mContext = context;
    }

    public void setCancelButtonTitle(String title) {
        mCancelButtonTitle = title;
    }

    public void addItems(String... items) {
        // Calling with no arguments adds nothing.
        mItems.addAll(Arrays.asList(items));
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
    }

    /**
     * Builds the sheet from the items added so far and shows it.
     */
    public void showMenu() {
        // A new dialog for each call, captured by the click listeners below, so each item closes
        // the sheet it belongs to.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 8 dp around the whole sheet and between the item box and the cancel button; on a screen
        // of density 3.0 that is 24 px.
        int margin = dp(8);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout itemBox = new LinearLayout(mContext);
        itemBox.setOrientation(LinearLayout.VERTICAL);
        itemBox.setBackground(roundedBox());
        for (int i = 0; i < mItems.size(); i++) {
            // Dividers go only between items, so n items get n-1 dividers; each divider is 1 pixel
            // tall on every density, because 1 is passed rather than dp(1).
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
                itemBox.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Copied into a final local because the anonymous listener can only capture final
            // values; the loop variable i itself cannot be captured.
            final int position = i;
            TextView item = button(mItems.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet is closed before the listener runs, so the listener can open
                    // another screen or dialog while this one is already going away.
                    dialog.dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
            itemBox.addView(item);
        }
        // With no items the empty box is left out, so the sheet shows only the cancel button, with
        // no extra margin above it.
        if (!mItems.isEmpty()) {
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            boxParams.bottomMargin = margin;
            root.addView(itemBox, boxParams);
        }

        TextView cancel = button(mCancelButtonTitle);
        cancel.setTypeface(Typeface.DEFAULT_BOLD);
        cancel.setBackground(roundedBox());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet the same way Back does and never calls mItemClickListener.
                dialog.cancel();
            }
        });
        root.addView(cancel);

        dialog.setContentView(root);
        // Back always closes the sheet; a touch outside it closes it only when
        // mCancelableOnTouchOutside is set.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);

        Window window = dialog.getWindow();
        // When getWindow returns null, the dialog shows with its default window layout.
        if (window != null) {
            // The window background is made transparent so the white rounded boxes and the gaps
            // between them show instead of the dialog's default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width, wrapped height and bottom gravity pin the sheet to the bottom edge, and
            // the input-method animation makes it slide up from there.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        dialog.show();
    }

    private TextView button(String title) {
        TextView button = new TextView(mContext);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        // Given in sp, so the size follows the user's font scale setting, unlike the dp paddings.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(Color.parseColor("#1E88E5"));
        button.setPadding(dp(16), dp(14), dp(16), dp(14));
        button.setClickable(true);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private GradientDrawable roundedBox() {
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(dp(10));
        return box;
    }

    private int dp(int value) {
        // applyDimension multiplies by the display density: dp(10) on a density of 1.5 gives 15.0,
        // and dp(14) gives 21.0; Math.round turns the result into whole pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()));
    }
}

// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry here): a
// RecyclerView adapter whose mItemManger keeps track of the rows' SwipeLayouts.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    /** Remembers the SwipeLayout of every bound row so they can all be closed at once. */
    public class ItemManager {

        private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<SwipeLayout>();

        public void bindView(View view, int position) {
            View swipe = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                shownLayouts.add((SwipeLayout) swipe);
            }
        }

        public void removeShownLayouts(SwipeLayout layout) {
            shownLayouts.remove(layout);
        }

        public void closeAllItems() {
            for (SwipeLayout layout : shownLayouts) {
                layout.close();
            }
        }
    }
}

// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry here): listener
// told when a SwipeLayout has finished opening.
package com.daimajia.swipe;

public class SimpleSwipeListener {

    public void onOpen(SwipeLayout layout) {
    }
}

/*
 * Builds a popup menu that always shows item icons, on top of the support library's MenuBuilder
 * and MenuPopupHelper. The constructor wires this object as the callback for both. Item selection
 * is then forwarded to an OnMenuItemClickListener, and menu closing to an OnDismissListener.
 * Callers inflate a menu resource, set listeners, and then call show().
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.view.menu.SubMenuBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class IconizedMenu implements MenuBuilder.Callback, MenuPresenter.Callback {

    private OnMenuItemClickListener mMenuItemClickListener;

    private OnDismissListener mDismissListener;

    private Context mContext;

    private View mAnchor;

    @SuppressLint("RestrictedApi")
    private MenuPopupHelper mPopup;

    private MenuBuilder mMenu;

    @SuppressLint("RestrictedApi")
    public IconizedMenu(Context context, View anchor) {
        mContext = context;
        mMenu = new MenuBuilder(context);
        mMenu.setCallback(this);

        mAnchor = anchor;
        mPopup = new MenuPopupHelper(context, mMenu, anchor);
        mPopup.setPresenterCallback(this);
        // Forces icons to be drawn next to item titles, which a plain popup menu would normally
        // omit.
        mPopup.setForceShowIcon(true);
    }

    public Menu getMenu() {
        return mMenu;
    }

    @SuppressLint("RestrictedApi")
    public MenuInflater getMenuInflater() {
        // Returns a new inflater on each call; it inflates into mMenu only through inflate().
        return new SupportMenuInflater(mContext);
    }

    /**
     * Items are added to the existing menu, so inflating twice adds the items twice; call this
     * before show().
     */
    public void inflate(int menuRes) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuRes, mMenu);
    }

    @SuppressLint("RestrictedApi")
    public void show() {
        mPopup.show();
    }

    @SuppressLint("RestrictedApi")
    public void dismiss() {
        mPopup.dismiss();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        if (mMenuItemClickListener != null) {
            return mMenuItemClickListener.onMenuItemClick(item);
        }
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {

        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }

    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {

        if (subMenu == null) return false;

        if (!subMenu.hasVisibleItems()) return true;

        new MenuPopupHelper(mContext, subMenu, mAnchor).show();

        return true;

    }

    public void onCloseSubMenu(SubMenuBuilder menu) {

    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    @SuppressLint("RestrictedApi")
    public interface OnMenuItemClickListener {
        public boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        public void onDismiss(IconizedMenu menu);
    }

}

/*
 * Shows a post's comments in a RecyclerView and lets users edit or delete them through the server.
 * Each row is in display mode or edit mode according to its bean's edit flag. The row's menu
 * button is shown to the comment's author, with edit and delete, and to the post owner, with
 * delete only; both checks compare against the userId in shared preferences. A menu button click
 * records the row's bean in menuCommentsBean before opening a PopupMenu whose listener, this
 * adapter, acts on that bean. Edits are POSTed and deletes sent as HTTP DELETE, and on success the
 * hosting PostMediaActivity or CommentsActivity reloads its list through GetCommentsList.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.CommentsActivity;
import in.galnelix.LoadRawImagePicasso;
import in.galnelix.PatternEditableBuilder;
import in.galnelix.PostMediaActivity;
import in.galnelix.R;
import in.galnelix.WebViewActivity;
import in.galnelix.beans.FeedCommentsBean;
import in.galnelix.utils.Constants;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMediaAdapter extends RecyclerView.Adapter<PostMediaAdapter.CommentsViewHolder> implements PopupMenu.OnMenuItemClickListener {
    /**
     * Replaced by the caller's list in the constructor, so the adapter shows that same list;
     * changes the caller makes appear after a notify call.
     */
    private ArrayList<FeedCommentsBean> arrayList_feedCommentsBean = new ArrayList<>();
    /**
     * Shared across all rows: each click handler reassigns it before use, and onMenuItemClick acts
     * on the row whose menu button was last clicked.
     */
    private FeedCommentsBean feedCommentsBean;
    /**
     * Set from the row's adapter position when a menu button is clicked; onMenuItemClick reads it
     * because the menu callback carries no row.
     */
    private FeedCommentsBean menuCommentsBean;
    /**
     * Supplies the current user's id under the key userId; an absent key yields an empty string,
     * which matches no non-empty id.
     */
    private SharedPreferences sharedPref = null;
    private Activity activity;
    /**
     * The post owner's id; when it matches the current user, other users' comments get a
     * delete-only menu.
     */
    private String ownerID;

    LayoutInflater mInflater;

    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_comment, tv_comment_date_time, txt_update, txt_cancel, tv_user_name;
        CircleImageView iv_comment_profile_pic;
        ImageView iv_comment_more_menu;
        LinearLayout ll_editMode, ll_displayMode;
        EditText et_editComment;

        public CommentsViewHolder(View view) {
            super(view);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_comment_date_time = (TextView) view.findViewById(R.id.tv_comment_date_time);
            txt_update = (TextView) view.findViewById(R.id.txt_update);
            txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
            et_editComment = (EditText) view.findViewById(R.id.et_editComment);
            iv_comment_profile_pic = (CircleImageView) view.findViewById(R.id.iv_comment_profile_pic);
            iv_comment_more_menu = (ImageView) view.findViewById(R.id.iv_comment_more_menu);
            ll_editMode = (LinearLayout) view.findViewById(R.id.ll_editMode);
            ll_displayMode = (LinearLayout) view.findViewById(R.id.ll_displayMode);
        }
    }

    public PostMediaAdapter(Activity a, ArrayList<FeedCommentsBean> l, String ownerID) {
        activity = a;
        arrayList_feedCommentsBean = l;
        this.ownerID = ownerID;
        sharedPref = activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        if (activity != null) {
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    public CommentsViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_list_item, parent, false);
        CommentsViewHolder holder = new CommentsViewHolder(view);

        return holder;
    }

    public void onBindViewHolder(final CommentsViewHolder holder, final int position) {
        feedCommentsBean = arrayList_feedCommentsBean.get(position);
        sharedPref = activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        // A false edit flag means display mode; the text, author, avatar and menu button are bound
        // only in this branch.
        if (feedCommentsBean.getEditComment() == false) {
            holder.ll_displayMode.setVisibility(View.VISIBLE);
            holder.ll_editMode.setVisibility(View.GONE);
            // Html.fromHtml turns the stored HTML into styled text, so an entity like &amp;
            // becomes &; String.valueOf then keeps only the characters and drops the styling.
            String comment = String.valueOf(Html.fromHtml(feedCommentsBean.getCommentText()));
            Pattern globalPattern = Pattern
                    .compile("(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");
            holder.tv_user_name.setTypeface(FontManager.getTypeface(activity, "opensans_semiBold.ttf"));
            holder.tv_comment.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            holder.tv_comment_date_time.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
            holder.tv_user_name.setText(feedCommentsBean.getUserName());
            holder.tv_comment.setText(comment);
            holder.tv_comment_date_time.setText(feedCommentsBean.getTimeAgo());
            // Colours each match with the accent colour; tapping one opens WebViewActivity with
            // the matched text in the URL extra.
            new PatternEditableBuilder().
                    addPattern(globalPattern, activity.getResources().getColor(R.color.colorAccent),
                            new PatternEditableBuilder.SpannableClickedListener() {
                                @Override
                                public void onSpanClicked(String text) {
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("URL", text);
                                    activity.startActivity(intent);
                                }
                            }).
                    into(holder.tv_comment);
            final String imageUrl = feedCommentsBean.getProfilePic();
            if (imageUrl.contains("http")) {
                holder.iv_comment_profile_pic.setVisibility(View.VISIBLE);
                String strSplit[] = imageUrl.split(":");
                String firstWord = strSplit[0];
                String url = "https:" + strSplit[1];
                new LoadRawImagePicasso(activity, holder.iv_comment_profile_pic, url);
            } else if (imageUrl.isEmpty() || imageUrl.contains("null")) {
                holder.iv_comment_profile_pic.setVisibility(View.VISIBLE);
                holder.iv_comment_profile_pic.setImageResource(R.drawable.profile_img);
            }
            feedCommentsBean = arrayList_feedCommentsBean.get(position);
            // The author check runs first, so an author who also owns the post gets the menu that
            // includes edit.
            if (feedCommentsBean.getUserID().equalsIgnoreCase(sharedPref.getString("userId", ""))) {
                holder.iv_comment_more_menu.setVisibility(View.VISIBLE);
                holder.iv_comment_more_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the bean at click time by adapter position, so the right comment
                        // is taken even if rows have shifted since binding.
                        menuCommentsBean = arrayList_feedCommentsBean.get(holder.getAdapterPosition());
                        showEditPopup(v);
                    }
                });
            } else if (ownerID.equalsIgnoreCase(sharedPref.getString("userId", ""))) {
                holder.iv_comment_more_menu.setVisibility(View.VISIBLE);
                holder.iv_comment_more_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuCommentsBean = arrayList_feedCommentsBean.get(holder.getAdapterPosition());
                        // Owners get the menu without the edit entry, so they can delete but not
                        // edit others' comments.
                        showPopup(v);
                    }
                });

            } else {
                holder.iv_comment_more_menu.setVisibility(View.GONE);
            }
        } else {
            holder.ll_displayMode.setVisibility(View.GONE);
            holder.ll_editMode.setVisibility(View.VISIBLE);
        }
        // Filled on every bind in either mode, so entering edit mode shows the stored comment, and
        // cancelling discards typed changes at the next rebind.
        holder.et_editComment.setText(String.valueOf(Html.fromHtml(feedCommentsBean.getCommentText())));

        holder.txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    feedCommentsBean = arrayList_feedCommentsBean.get(holder.getAdapterPosition());
                    // The row switches back to display mode before the request is sent; the bean's
                    // edit flag is left unchanged here.
                    holder.ll_displayMode.setVisibility(View.VISIBLE);
                    holder.ll_editMode.setVisibility(View.GONE);
                    // Cancelable, so the user can dismiss the dialog while the request is still
                    // running.
                    final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading...");
                    progressDialog.setCancelable(true);
                    RequestParams requestParams = new RequestParams();
                    requestParams.add("userID", sharedPref.getString("userId", ""));
                    // The edited text is trimmed, so leading and trailing spaces are not sent.
                    requestParams.add("commentText", holder.et_editComment.getText().toString().trim());
                    requestParams.add("cmntID", feedCommentsBean.getId());
                    requestParams.add("platform", Constants.device);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(Constants.ConnectionTimeout);
                    // Every request carries the site key in a header named key.
                    client.addHeader("key", Constants.sitekey);
                    client.post(Constants.EditFeedComments, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String response = new String(responseBody);
                                JSONObject jObject = new JSONObject(response);
                                // Only the success and abusive types are handled; any other type
                                // just closes the dialog. The reload runs only for the two
                                // activity types that define GetCommentsList.
                                if (jObject.getString("type").equalsIgnoreCase("success")) {
                                    Toast.makeText(activity, jObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    if (activity instanceof PostMediaActivity) {
                                        ((PostMediaActivity) activity).GetCommentsList();
                                    } else if (activity instanceof CommentsActivity) {
                                        ((CommentsActivity) activity).GetCommentsList();
                                    }
                                } else if (jObject.getString("type").equalsIgnoreCase("abusive")) {
                                    // An abusive response gets a long toast with the server's
                                    // message and no reload.
                                    Toast.makeText(activity, jObject.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                                progressDialog.cancel();
                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks type or msg, still closes
                                // the dialog.
                                progressDialog.cancel();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            Toast.makeText(activity, "Unable to update comment, please try again.", Toast.LENGTH_SHORT).show();
                            // Building the string throws when the body is null; the catch makes
                            // sure the dialog is cancelled either way.
                            try {
                                String response = new String(responseBody);
                                progressDialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.cancel();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions raised while setting up the request are printed instead of
                    // propagating out of the click handler.
                    e.printStackTrace();
                }
            }
        });
        holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedCommentsBean = arrayList_feedCommentsBean.get(holder.getAdapterPosition());
                // Clearing the flag and refreshing every row returns this row to display mode and
                // resets its text field from the bean.
                feedCommentsBean.setEditComment(false);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList_feedCommentsBean.size();

    }

    /**
     * Shows the full comments menu, with edit and delete, for the comment's author.
     */
    public void showEditPopup(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.comments_menu);
        popup.show();
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.comments_menu);
        // Removes the edit entry, so only the remaining items appear for the post owner.
        popup.getMenu().removeItem(R.id.action_edit);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Works on the bean recorded by the last menu button click; the shared field is
        // overwritten so the steps below use that bean.
        feedCommentsBean = menuCommentsBean;
        switch (item.getItemId()) {
            case R.id.action_edit:
                try {
                    // Setting the flag and refreshing all rows rebinds this row in edit mode.
                    feedCommentsBean.setEditComment(true);
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
                return true;
            case R.id.action_delete:
                try {
                    final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading...");
                    progressDialog.setCancelable(true);
                    RequestParams requestParams = new RequestParams();
                    requestParams.add("userID", sharedPref.getString("userId", ""));
                    requestParams.add("postSlug", feedCommentsBean.getPostSlug());
                    requestParams.add("cmntID", feedCommentsBean.getId());
                    requestParams.add("platform", Constants.device);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(Constants.ConnectionTimeout);
                    client.addHeader("key", Constants.sitekey);
                    // Sent as HTTP DELETE with the post slug and comment id; on success a toast
                    // shows and the hosting activity reloads its list.
                    client.delete(Constants.FeedComments, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String response = new String(responseBody);
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("type").equalsIgnoreCase("success")) {
                                    Toast.makeText(activity, jObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    if (activity instanceof PostMediaActivity) {
                                        ((PostMediaActivity) activity).GetCommentsList();
                                    } else if (activity instanceof CommentsActivity) {
                                        ((CommentsActivity) activity).GetCommentsList();
                                    }
                                }
                                progressDialog.cancel();
                            } catch (JSONException e) {
                                progressDialog.cancel();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A failure only closes the dialog; unlike an edit failure, no toast
                            // is shown.
                            try {
                                String response = new String(responseBody);
                                progressDialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.cancel();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks the item as handled; any other id returns false so the menu
                // treats it as unhandled.
                return true;
            default:
                return false;
        }
    }
}

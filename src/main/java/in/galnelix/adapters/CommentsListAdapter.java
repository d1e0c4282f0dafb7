/*
 * Binds user reviews into a RecyclerView, each showing the user name, date, star rating and
 * comment text. An admin reply block under the review is shown only when the review's reply flag
 * is "1". Each bind sets visibility both ways, so a recycled row never keeps the comment or reply
 * state of an earlier review. The list is held by reference.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.CommentsBean;

import java.util.ArrayList;

public class CommentsListAdapter extends RecyclerView.Adapter<CommentsListAdapter.DataObjectHolder> {

    private ArrayList<CommentsBean> arrayList_CommentsBean;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Shared field overwritten on every bind; it only describes the review currently being bound.
     */
    CommentsBean commentsData;
    Bitmap bitmap = null;
    String imageURL;

    public CommentsListAdapter(Activity activity, ArrayList<CommentsBean> arrayList_CommentsBean) {
        this.activity = activity;
        this.mInflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.arrayList_CommentsBean = arrayList_CommentsBean;
    }
    
    /**
     * Looks up every view of the row once, when the row is inflated, so later binds only set
     * values.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView name, reviewDate, comment,
                txt_adminName, txt_adminComment, txt_adminCommentDate;
        RatingBar ratingBar;
        LinearLayout ll_adminReply;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txt_userName);
            reviewDate = (TextView) itemView.findViewById(R.id.txt_date);
            comment = (TextView) itemView.findViewById(R.id.txt_comment);
            ratingBar = (RatingBar) itemView.findViewById(R.id.user_rating);

            ll_adminReply = (LinearLayout) itemView.findViewById(R.id.ll_adminReply);
            txt_adminName = (TextView) itemView.findViewById(R.id.txt_adminName);
            txt_adminComment = (TextView) itemView.findViewById(R.id.txt_adminComment);
            txt_adminCommentDate = (TextView) itemView.findViewById(R.id.txt_adminCommentDate);
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_listitem, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        commentsData = arrayList_CommentsBean.get(position);
        holder.name.setText(commentsData.getUser_name());
        // An empty comment hides its view; otherwise the first letter is upper-cased and the rest
        // lower-cased, so "GREAT service" shows as "Great service". The substring calls need at
        // least one character, which the empty check guarantees.
        if (!commentsData.getComment().equalsIgnoreCase("")) {
            String strComment = commentsData.getComment().substring(0, 1).toUpperCase()
                    + commentsData.getComment().substring(1).toLowerCase();
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(strComment);
        } else {
            holder.comment.setVisibility(View.GONE);
        }
        holder.reviewDate.setText(commentsData.getCommentDate());
        // The rating arrives as a string such as "4.5" and becomes 4.5 stars; a null or
        // non-numeric value makes parseFloat throw.
        holder.ratingBar.setRating(Float.parseFloat(commentsData.getRating()));

        // Only the exact flag "1", case ignored, shows the admin name, date and reply; any other
        // value hides the block.
        if(commentsData.getIsReply().equalsIgnoreCase("1")){
            holder.ll_adminReply.setVisibility(View.VISIBLE);
            holder.txt_adminName.setText(commentsData.getAdminName());
            holder.txt_adminCommentDate.setText(commentsData.getAdminCommentDate());
            holder.txt_adminComment.setText(commentsData.getAdminComment());
        }else {
            holder.ll_adminReply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList_CommentsBean.size();
    }
}

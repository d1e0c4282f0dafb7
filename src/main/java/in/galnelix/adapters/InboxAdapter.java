/*
 * Binds a list of inbox beans to card rows in a RecyclerView and opens the conversation thread for
 * a tapped row. Each bind reads one bean's fields. It then shows either a profile picture or a
 * one-letter enquiry badge, marks URLs in the last message and colors the card by its unread
 * count. The field inboxData is shared by binds and taps, and each of them overwrites it with its
 * own row's bean before reading it.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.ConversationThreadActivity;
import in.galnelix.LoadNotFitImage;
import in.galnelix.LoadRawProfilePicasso;
import in.galnelix.PatternEditableBuilder;
import in.galnelix.R;
import in.galnelix.beans.InboxItemBeans;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.DataObjectHolder> {
	private Activity activity;
	private LayoutInflater mInflater;
	Context context;
	private InboxItemBeans inboxData;
	private ArrayList<InboxItemBeans> arrayList_InboxBeans;
	SharedPreferences sharedPref = null;
	SharedPreferences.Editor editor;

	public InboxAdapter(Activity activity, ArrayList<InboxItemBeans> arrayList_InboxBeans) {
		this.activity = activity;
		this.mInflater = (LayoutInflater) (this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.arrayList_InboxBeans=arrayList_InboxBeans;
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_item, parent, false);
		// create a new view holder
		DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(final DataObjectHolder holder, final int position) {
		inboxData = arrayList_InboxBeans.get(position);

		String fromName = inboxData.getFromName();
		String subject = inboxData.getSubject();
		final String message = inboxData.getMessage();
		String dateTime = inboxData.getDateTime();
		String enquiryType = inboxData.getEnquiryType();
		String fromPic = inboxData.getFromPic();

		// Matches a scheme of http, ftp or https, then ://, a host with at least one dot and an
		// optional path; the pattern is compiled again on every bind.
		String REGEX = "(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?";
		Pattern pattern = Pattern.compile(REGEX);

		// Any enquiry type other than Conversation (ignoring case) shows a badge with its first
		// letter instead of the picture, so Booking shows B; substring(0, 1) needs the type to be
		// non-empty.
		if (!enquiryType.equalsIgnoreCase("Conversation")) {
			holder.civ_inbox_profile_pic.setVisibility(View.GONE);
			holder.lbl_enquiryType.setVisibility(View.VISIBLE);
			holder.lbl_enquiryType.setText(inboxData.getEnquiryType().substring(0, 1));
		} else {
			holder.civ_inbox_profile_pic.setVisibility(View.VISIBLE);
			holder.lbl_enquiryType.setVisibility(View.GONE);
			if (fromPic.contains("http")) {
				String[] str = fromPic.split(":");
				String url = str[0];
				String url2 = "https:" + str[1];
				LoadRawProfilePicasso loadBeanClassPicasso = new LoadRawProfilePicasso(activity, holder.civ_inbox_profile_pic, url2);
			} else if (fromPic.contains("profiles")) {
				LoadNotFitImage loadBeanClassPicasso = new LoadNotFitImage(activity, holder.civ_inbox_profile_pic, fromPic);
			}
		}

		holder.txt_fromName.setText(fromName);
		holder.txt_dateAndTime.setText(dateTime);
		holder.txt_subject.setText(subject);
		holder.tv_last_seen_msg.setText(message.trim());

		holder.txt_fromName.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
		holder.txt_dateAndTime.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
		holder.txt_subject.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
		holder.tv_last_seen_msg.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

		// The builder gets the URL pattern and the accent color and is then applied to the
		// last-message view, whose trimmed text was set just above.
		PatternEditableBuilder builder = new PatternEditableBuilder();
		builder.addPattern(pattern, activity.getResources().getColor(R.color.colorAccent));
		builder.into(holder.tv_last_seen_msg);

		// An unread value of exactly 0 hides the counter on a fllterBG card; any other string,
		// such as 3, is shown as the count on a white card.
		if (inboxData.getUnread().equalsIgnoreCase("0")) {
			holder.txt_unreadCount.setVisibility(View.GONE);
			holder.cv_inbox.setCardBackgroundColor(activity.getResources().getColor(R.color.fllterBG));
		} else {
			holder.txt_unreadCount.setVisibility(View.VISIBLE);
			holder.txt_unreadCount.setText(inboxData.getUnread());
			holder.txt_unreadCount.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
			holder.cv_inbox.setCardBackgroundColor(activity.getResources().getColor(R.color.whiteColor));
		}

		// The bean is looked up again by getAdapterPosition at tap time, so the row's current
		// position is used rather than the one captured at bind; its enquiry hash is passed under
		// the key enquiryHash.
		holder.cv_inbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				inboxData = arrayList_InboxBeans.get(holder.getAdapterPosition());
				Intent intent_TktLst_tickets = new Intent(activity, ConversationThreadActivity.class);
				intent_TktLst_tickets.putExtra("enquiryHash", inboxData.getEnquiryHash());
				activity.startActivity(intent_TktLst_tickets);
			}
		});
	}

	@Override
	public int getItemCount() {
		return arrayList_InboxBeans.size();
	}

	/**
	 * Returning the position makes each row its own view type, so RecyclerView reuses a holder
	 * only for the position it was created for.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public static class DataObjectHolder extends RecyclerView.ViewHolder {
		TextView txt_fromName;
		TextView txt_dateAndTime;
		TextView txt_subject;
		TextView lbl_enquiryType;
		TextView txt_unreadCount;
		TextView tv_last_seen_msg;
		CardView cv_inbox;
		CircleImageView civ_inbox_profile_pic;

		public DataObjectHolder(View itemView) {
			super(itemView);
			txt_fromName = (TextView) itemView.findViewById(R.id.txt_fromName);
			txt_dateAndTime = (TextView) itemView.findViewById(R.id.txt_dateAndTime);
			txt_subject = (TextView) itemView.findViewById(R.id.txt_subject);
			lbl_enquiryType = (TextView) itemView.findViewById(R.id.lbl_enquiryType);
			txt_unreadCount = (TextView) itemView.findViewById(R.id.txt_unreadCount);
			tv_last_seen_msg = (TextView) itemView.findViewById(R.id.tv_last_seen_msg);
			cv_inbox = (CardView) itemView.findViewById(R.id.cv_inbox);
			civ_inbox_profile_pic = (CircleImageView) itemView.findViewById(R.id.civ_inbox_profile_pic);
		}
	}

}

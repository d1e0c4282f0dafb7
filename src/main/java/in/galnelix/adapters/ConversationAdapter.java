/*
 * Shows a chat thread in a RecyclerView where each item holds both a user bubble and a provider
 * bubble, and getSessionUser decides which one is visible. The message is trimmed, its time shown,
 * and both texts are set in OpenSans through FontManager. Links matching the URL pattern are
 * coloured with the accent colour and made clickable through PatternEditableBuilder, and a tap
 * opens WebViewActivity with the link under the "URL" extra. Both branches run the same steps on
 * their own views.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.galnelix.PatternEditableBuilder;
import in.galnelix.R;
import in.galnelix.WebViewActivity;
import in.galnelix.beans.ConversationBeans;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.DataObjectHolder> {

	private ArrayList<ConversationBeans> arrayList_ConversationBeans;
	private Activity activity;
	private LayoutInflater mInflater;
	private ConversationBeans conversationData;
	Context context;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPref = null;

	public ConversationAdapter(Activity activity, ArrayList<ConversationBeans> arrayList_ConversationBeans) {
		this.activity = activity;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.arrayList_ConversationBeans = arrayList_ConversationBeans;
	}

	public static class DataObjectHolder extends RecyclerView.ViewHolder {
		TextView txt_user, txt_provider, txt_userTime, txt_providerTime;
		LinearLayout providerBubble, userBubble;

		public DataObjectHolder(View itemView) {
			super(itemView);

			txt_provider = (TextView) itemView.findViewById(R.id.txt_provider);
			txt_user = (TextView) itemView.findViewById(R.id.txt_user);

			txt_providerTime = (TextView) itemView.findViewById(R.id.txt_providerTime);
			txt_userTime = (TextView) itemView.findViewById(R.id.txt_userTime);

			providerBubble = (LinearLayout) itemView.findViewById(R.id.providerBubble);
			userBubble = (LinearLayout) itemView.findViewById(R.id.userBubble);
		}
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item, parent, false);
		return new DataObjectHolder(view);
	}

	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) {
		conversationData = arrayList_ConversationBeans.get(position);

		// matches http, https and ftp links so they can be opened in the web view
		Pattern pattern = Pattern.compile("(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");
		// True means the message was sent by the current user; the other bubble is hidden so a
		// recycled item never shows both.
		if (conversationData.getSessionUser()) {
			holder.userBubble.setVisibility(View.VISIBLE);
			holder.providerBubble.setVisibility(View.GONE);
			holder.txt_user.setText(conversationData.getMessage().trim());

			holder.txt_userTime.setText(conversationData.getAddDateTime());

			holder.txt_user.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
			holder.txt_userTime.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

			// The span builder is applied to the text view after its message is set; a tap on a
			// matched link passes that link text to the web view screen.
			new PatternEditableBuilder().addPattern(pattern,activity.getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener() {
						@Override public void onSpanClicked(String text) {

							Intent intent = new Intent(activity, WebViewActivity.class);
							intent.putExtra("URL", text);
							activity.startActivity(intent);
						}
					}).into(holder.txt_user);
		} else {
			// Provider messages use the same steps as user messages, on the provider bubble's
			// views.
			holder.providerBubble.setVisibility(View.VISIBLE);
			holder.userBubble.setVisibility(View.GONE);
			holder.txt_provider.setText(conversationData.getMessage().trim());

			holder.txt_providerTime.setText(conversationData.getAddDateTime());

			holder.txt_provider.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));
			holder.txt_providerTime.setTypeface(FontManager.getTypeface(activity, "OpenSans-Regular.ttf"));

			new PatternEditableBuilder().addPattern(pattern,activity.getResources().getColor(R.color.colorAccent), new PatternEditableBuilder.SpannableClickedListener() {
						@Override public void onSpanClicked(String text) {

							Intent intent = new Intent(activity, WebViewActivity.class);
							intent.putExtra("URL", text);
							activity.startActivity(intent);
						}
					}).into(holder.txt_provider);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so holders are only reused for the same position.
		return position;
	}

	@Override
	public int getItemCount() {
		return arrayList_ConversationBeans.size();
	}
}

/*
 * Shows each selected ticket type as a row with its capitalised name, its total count, an optional
 * header and a nested list of participants, plus a count of those marked filled. Each bind copies
 * the row's participant list into the static Constants.arrayList_ParticipantSelectionBean and
 * reads it back from there, so after binding that static field holds the list of whichever row was
 * bound last. For each row that has participants, a fresh ParticipantsListAdapter (given that list
 * and the row position) and a fresh vertical LinearLayoutManager are set on the nested
 * RecyclerView.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.ParticipantSelectionBean;
import in.galnelix.beans.SelectedTicketsBean;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SelectedTicketsAdapter extends RecyclerView.Adapter<SelectedTicketsAdapter.DataObjectHolder>
{
	private Activity activity;
	public static class DataObjectHolder extends RecyclerView.ViewHolder
	{
		TextView txt_ticketName;
		TextView txt_currentCount;
		TextView txt_totalCount;
		RecyclerView rv_participantList;
		LinearLayout ll_header;
		/**
		 * Replaced with a new vertical manager on each bind of a row that has participants.
		 */
		LinearLayoutManager participantListLM;
		
		public DataObjectHolder(View itemView) 
		{
			super(itemView);
			txt_ticketName = (TextView)itemView.findViewById(R.id.txt_ticketName);
			txt_currentCount = (TextView)itemView.findViewById(R.id.txt_currentCount);
			txt_totalCount = (TextView)itemView.findViewById(R.id.txt_totalCount);
			rv_participantList = (RecyclerView)itemView.findViewById(R.id.rv_participantList);
			ll_header = (LinearLayout)itemView.findViewById(R.id.ll_header);
		}
	}
	
	private ArrayList<SelectedTicketsBean> arrayList_SelectedTicketsBean;
	Context context;
	/**
	 * Scratch fields reused across binds; they only hold the row or participant being processed.
	 */
	SelectedTicketsBean selectedTicketsBean;
	ArrayList<ParticipantSelectionBean> arrayList_ParticipantSelectionBean;
	ParticipantSelectionBean participantSelectionBean;
	private ParticipantsListAdapter participantsListAdapter;
	
	/**
	 * The list is held by reference and its size is the item count.
	 */
	public SelectedTicketsAdapter(Activity activity, ArrayList<SelectedTicketsBean> arrayList_SelectedTicketsBean)
	{
		this.activity = activity;
		this.arrayList_SelectedTicketsBean = arrayList_SelectedTicketsBean;
	}

	@Override
	public SelectedTicketsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectedticket_item, parent, false);
		
		SelectedTicketsAdapter.DataObjectHolder dataObjectHolder = new SelectedTicketsAdapter.DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(final DataObjectHolder holder_heading, int position)
	{
		selectedTicketsBean = arrayList_SelectedTicketsBean.get(position);
		// StringUtils.capitalize upper-cases only the first character, for example "gold pass"
		// becomes "Gold pass", and returns null for null.
		holder_heading.txt_ticketName.setText(StringUtils.capitalize(selectedTicketsBean.getTicketName()));
		holder_heading.txt_totalCount.setText(selectedTicketsBean.getTotalTicketCount());
		
		// The header shows only when isCollectTicketDetails is true.
		if(selectedTicketsBean.isCollectTicketDetails())
			holder_heading.ll_header.setVisibility(View.VISIBLE);
		else
			holder_heading.ll_header.setVisibility(View.GONE);
		
		// Overwrites shared static state on every bind; code elsewhere that reads this field sees
		// the last bound row's list, not necessarily the visible one.
		Constants.arrayList_ParticipantSelectionBean = selectedTicketsBean.getArrayList_ParticipantSelectionBean();
		// With no participants the sublist adapter is cleared, so a recycled row shows no
		// sublist.
		if(Constants.arrayList_ParticipantSelectionBean.size()>0)
		{
			// Built anew on each bind, so scrolling back to a row rebuilds its sublist.
			participantsListAdapter = new ParticipantsListAdapter(activity, Constants.arrayList_ParticipantSelectionBean, position);
			holder_heading.participantListLM = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
			holder_heading.rv_participantList.setLayoutManager(holder_heading.participantListLM);
			holder_heading.rv_participantList.setAdapter(participantsListAdapter);
		}
		else
			holder_heading.rv_participantList.setAdapter(null);
		
		// Counts filled participants, e.g. 2 filled of 3 shows "2". The label is written before
		// the loop and on each pass, so with no participants it shows "0".
		int count =0;
		holder_heading.txt_currentCount.setText(String.valueOf(count));
		for(int i=0;i<Constants.arrayList_ParticipantSelectionBean.size();i++)
		{
			participantSelectionBean = Constants.arrayList_ParticipantSelectionBean.get(i);
			if(participantSelectionBean.getFilled())
			{
				count = count + 1;
				holder_heading.txt_currentCount.setText(String.valueOf(count));
			}
			else
				holder_heading.txt_currentCount.setText(String.valueOf(count));
		}
	}
	
	@Override 
	public int getItemCount() 
	{
		return arrayList_SelectedTicketsBean.size();
	}
	
	/**
	 * Returns the default, so every row uses the one layout inflated in onCreateViewHolder.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return super.getItemViewType(position);
	}


}

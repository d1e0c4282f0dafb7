/*
 * Binds a list of participant slots for one ticket, each a ParticipantSelectionBean, into
 * RecyclerView rows. A slot whose participant name is empty shows an add label, and a named slot
 * shows its name. Tapping either opens ParticipantDetailsActivity for a result with request code
 * 1. The intent carries the ticket and event identifiers, the bean's own parent position and the
 * row's current adapter position. The participant name is sent only when an existing name is
 * tapped.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.galnelix.ParticipantDetailsActivity;
import in.galnelix.R;
import in.galnelix.beans.ParticipantSelectionBean;
import in.galnelix.beans.SelectedTicketsBean;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;

public class ParticipantsListAdapter extends RecyclerView.Adapter<ParticipantsListAdapter.DataObjectHolder> {
    private ArrayList<ParticipantSelectionBean> arrayList_ParticipantSelectionBean;
    /**
     * Reassigned on every bind and every click, so it holds only the most recently bound or
     * clicked row; read it only right after assigning it.
     */
    ParticipantSelectionBean participantSelectionData;
    private Activity activity;
    SelectedTicketsBean selectedTicketsBean;
    /**
     * Stored from the constructor, but both intents take parentPosition from each bean's
     * getPosition, not from this field.
     */
    int parentPosition;
    LinearLayout ll_addNewParticipant;
    TextView txt_currentCount, txt_noParticipants;
    Context context;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txt_participantName, txt_edit, txt_remove, lbl_addParticipant;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_participantName = (TextView) itemView.findViewById(R.id.txt_participantName);
            txt_edit = (TextView) itemView.findViewById(R.id.txt_edit);
            txt_remove = (TextView) itemView.findViewById(R.id.txt_remove);
            lbl_addParticipant = (TextView) itemView.findViewById(R.id.lbl_addParticipant);
        }
    }

    public ParticipantsListAdapter(Activity activity, ArrayList<ParticipantSelectionBean> arrayList_ParticipantSelectionBean, int parentPosition) {
        this.activity = activity;
        this.arrayList_ParticipantSelectionBean = arrayList_ParticipantSelectionBean;
        // These views are looked up in the activity's own layout, not in a row, so the activity
        // must have set its content view before the adapter is built; findViewById gives null for
        // ids that layout lacks.
        ll_addNewParticipant = (LinearLayout) activity.findViewById(R.id.ll_addNewParticipant);
        txt_currentCount = (TextView) activity.findViewById(R.id.txt_currentCount);
        txt_noParticipants = (TextView) activity.findViewById(R.id.txt_noParticipants);
        this.parentPosition = parentPosition;
    }

    @Override
    public ParticipantsListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addparticipantlist_item, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        participantSelectionData = arrayList_ParticipantSelectionBean.get(position);
        // An empty name marks an unfilled slot: name and remove views hide and the add label
        // shows. equalsIgnoreCase throws if getParticipantName returns null.
        if (participantSelectionData.getParticipantName().equalsIgnoreCase("")) {
            holder.txt_participantName.setVisibility(View.GONE);
            holder.txt_remove.setVisibility(View.GONE);
            holder.lbl_addParticipant.setVisibility(View.VISIBLE);
        } else {
            holder.txt_participantName.setVisibility(View.VISIBLE);
            holder.txt_remove.setVisibility(View.VISIBLE);
            holder.lbl_addParticipant.setVisibility(View.GONE);
        }
        String participantName = participantSelectionData.getParticipantName();
        holder.txt_participantName.setText(participantName);
        holder.txt_edit.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));
        // The edit icon gets the icon font but is hidden on every bind.
        holder.txt_edit.setVisibility(View.GONE);
        holder.lbl_addParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row by its adapter position at click time rather than the bound
                // position, so the slot matches the row even if rows moved after binding.
                participantSelectionData = arrayList_ParticipantSelectionBean.get(holder.getAdapterPosition());
                Intent intent = new Intent(activity, ParticipantDetailsActivity.class);
                intent.putExtra("ticketID", participantSelectionData.getTicketID());
                intent.putExtra("eventID", participantSelectionData.getEventID());
                intent.putExtra("ticketName", participantSelectionData.getTicketName());
                // parentPosition comes from the bean and childPosition from the row index; tapping
                // the third row sends childPosition 2.
                intent.putExtra("parentPosition", participantSelectionData.getPosition());
                intent.putExtra("childPosition", holder.getAdapterPosition());
                // Both click paths use request code 1; the hosting activity receives the result in
                // its onActivityResult.
                activity.startActivityForResult(intent, 1);
                activity.overridePendingTransition(R.anim.slideinup, R.anim.stay);
            }
        });
        holder.txt_remove.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));
        // This runs after the name check, so the remove view ends hidden on every row whichever
        // branch ran.
        holder.txt_remove.setVisibility(View.GONE);
        holder.txt_participantName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                participantSelectionData = arrayList_ParticipantSelectionBean.get(holder.getAdapterPosition());
                Intent intent = new Intent(activity, ParticipantDetailsActivity.class);
                intent.putExtra("ticketID", participantSelectionData.getTicketID());
                intent.putExtra("eventID", participantSelectionData.getEventID());
                intent.putExtra("ticketName", participantSelectionData.getTicketName());
                intent.putExtra("parentPosition", participantSelectionData.getPosition());
                intent.putExtra("childPosition", holder.getAdapterPosition());
                // Only this path sends participantName, so the details screen gets the existing
                // name when a filled slot is tapped.
                intent.putExtra("participantName", participantSelectionData.getParticipantName());
                activity.startActivityForResult(intent, 1);
                activity.overridePendingTransition(R.anim.slideinup, R.anim.stay);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList_ParticipantSelectionBean.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}

/*
 * Feeds a RecyclerView one row per string in the given list. Each row is inflated from
 * message_list_layout, and its TextView "text" is set to the string at that position. The list is
 * held by reference, so the adapter reads it at bind time and changes to it show up there.
 */
package sytalio.apsolution.soffu.movies.movie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sytalio.apsolution.soffu.R;

// The lines of the top message panel, one TextView row each.
public class ExpandableListAdapter extends RecyclerView.Adapter<ExpandableListAdapter.RecyclerViewHolder> {

    private ArrayList<String> messageList;

    // rows are inflated from the list's own context, so the activity is not kept
    public ExpandableListAdapter(ArrayList<String> messageList, Activity activity) {
        this.messageList = messageList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_layout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // get(position) relies on position being below getItemCount(). With a null list the count
        // is 0, so no row is ever bound.
        holder.text.setText(messageList.get(position));
    }

    @Override
    public int getItemCount() {
        return messageList == null ? 0 : messageList.size();
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}

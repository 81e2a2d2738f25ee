/*
 * Backs an auto-complete search field with movie suggestions. The constructor keeps its own copy
 * of the full list and starts the shown list empty. The shared filter builds matches from that
 * copy in performFiltering, which runs off the UI thread. publishResults then swaps the shown
 * items and sets the not-found label on the UI thread.
 */
package sytalio.apsolution.soffu.movies;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Suggestions of the search field: the movie names containing the typed text, ignoring case.
// notFoundText is shown when nothing matches a non-empty text and hidden otherwise.
public class CustomerAdapter extends ArrayAdapter<searchList> implements Filterable {

    /**
     * A copy made in the constructor. Later changes to the caller's list are not seen.
     */
    private final List<searchList> allItems;
    private final TextView notFoundText;
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<searchList> matches = new ArrayList<>();
            // Locale.ROOT keeps lowercasing the same whatever the device language. A null or empty
            // constraint gives "", which every name contains, so all items match.
            String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            for (searchList item : allItems) {
                // Matching uses searchList.toString(), so that method must return the name.
                if (item != null && item.toString().toLowerCase(Locale.ROOT).contains(text)) {
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Notifications are turned off while clearing and adding, so the list redraws once.
            // notifyDataSetChanged then turns notify-on-change back on.
            setNotifyOnChange(false);
            clear();
            if (results != null && results.values != null) {
                addAll((List<searchList>) results.values);
            }
            notifyDataSetChanged();

            if (notFoundText != null) {
                boolean typed = constraint != null && constraint.length() > 0;
                // For example, typing "zz" with no match shows the text. An empty field hides it
                // even when there are no items.
                notFoundText.setVisibility(typed && getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        // a picked suggestion puts the movie name in the field
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue == null ? "" : resultValue.toString();
        }
    };

    public CustomerAdapter(Activity activity, ArrayList<searchList> items, TextView notFoundText) {
        // The shown list starts empty, so suggestions appear only after the filter first runs.
        super(activity, android.R.layout.simple_dropdown_item_1line, new ArrayList<searchList>());
        this.allItems = items == null ? new ArrayList<searchList>() : new ArrayList<>(items);
        this.notFoundText = notFoundText;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}

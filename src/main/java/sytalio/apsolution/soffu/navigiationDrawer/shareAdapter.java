/*
 * Binds a list of justAddedMessages (app name and icon) into sharelistlayout rows for a
 * RecyclerView. Each row is sized to about a third of the screen width minus a margin, with a
 * fixed 90 dp height. The holder only keeps view references; all sizing happens at bind time.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;

public class shareAdapter extends RecyclerView.Adapter<shareAdapter.RecyclerViewHolder> {
    private List<justAddedMessages> appList;
    private Activity activity;

    /**
     * The list is kept by reference, not copied; getItemCount treats null as empty.
     */
    public shareAdapter(Activity activity, List<justAddedMessages> appList) {
        this.appList = appList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sharelistlayout, parent, false);
        // The holder receives the activity and list but keeps only its three views.
        return new RecyclerViewHolder(view, activity, appList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        justAddedMessages model = appList.get(position);
        holder.appName.setText(model.getAppName());
        holder.icon.setImageDrawable(model.getIcon());
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Integer maths: on a 1080 px screen at density 3, 360 dp / 3 − 25 = 95 dp, which is 285
        // px wide and 270 px tall.
        int rowWidthDp=pxToDp(width)/3-25;
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(dpToPx(rowWidthDp),dpToPx(90));
        holder.rootLayout.setLayoutParams(layoutParams);
    }
    private int dpToPx(int dp) {
        // Uses the system display density, not the activity's resources; the cast truncates, for
        // example 95 × 2.75 = 261.25 gives 261.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return appList == null ? 0 : appList.size();
    }
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView icon;
        LinearLayout rootLayout;
        public RecyclerViewHolder(@NonNull View itemView, Activity activity, List<justAddedMessages> appList) {
            super(itemView);
            appName = itemView.findViewById(R.id.appName);
            icon = itemView.findViewById(R.id.icon);
            rootLayout=itemView.findViewById(R.id.rootLayout);
        }

    }
}

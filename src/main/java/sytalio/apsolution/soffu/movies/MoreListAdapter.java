/*
 * Binds a list of justAddedMessages items to poster rows. onBindViewHolder fills the texts, hides
 * the rating when it is missing or "FALSE", and then calls loadPoster, which picks one of two
 * image paths from a shared preference. The Glide drive-image path falls back to Picasso with the
 * other URL if it fails. A row tap reaches openDetail through the holder. openDetail copies the
 * item's fields into extras for webDetailActivity (web series) or detailActivity (everything
 * else).
 */
package sytalio.apsolution.soffu.movies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

// Vertical list of titles (more, search, recent, watch later, recommendations): poster, name,
// category and rating. A tap opens the detail screen; flag is handed on as its back flag.
public class MoreListAdapter extends RecyclerView.Adapter<MoreListAdapter.RecyclerViewHolder> {

    // kept by reference: watchLaterActivity removes rows from it directly
    public List<justAddedMessages> productList;
    /**
     * Used for image loading, preferences and starting screens. When it is null, posters and taps
     * do nothing.
     */
    private Activity activity;
    /**
     * Passed on as "recentBackFlag" to webDetailActivity or as "backFlag" to detailActivity.
     */
    private int flag;

    public MoreListAdapter(Activity activity, List<justAddedMessages> productList, int flag) {
        this.activity = activity;
        this.productList = productList;
        this.flag = flag;
    }

    // only detailActivity passes the boolean (true); no caller gives it a meaning
    public MoreListAdapter(Activity activity, List<justAddedMessages> productList, int flag, boolean b) {
        this(activity, productList, flag);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_list_layout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        justAddedMessages product = productList.get(position);
        // Rows are recycled, so every branch sets each view. A null item resets the row to blank
        // text, a hidden rating and the placeholder image.
        if (product == null) {
            holder.movieName.setText("");
            holder.catergory.setText("");
            holder.rating.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.bannerimage);
            return;
        }

        holder.movieName.setText(textOf(product.getMovieName()));

        String catergory = textOf(product.getCatergory());
        // The stored spelling "Fantacy" is shown as "Fantasy". Every other value is shown as
        // stored.
        if (catergory.equalsIgnoreCase("Fantacy")) {
            catergory = "Fantasy";
        }
        holder.catergory.setText(catergory);

        String rating = product.getRating();
        // "FALSE" in any case counts the same as a missing rating.
        if (rating == null || rating.isEmpty() || rating.equalsIgnoreCase("FALSE")) {
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(rating);
        }

        loadPoster(product, holder);
    }

    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    // Same choice as the other lists: drive image first unless the pref says otherwise.
    private void loadPoster(justAddedMessages product, RecyclerViewHolder holder) {
        if (activity == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            String imageFlag = sharedPreferences.getString("driveImageShowOrNot", null);
            // A missing preference counts as "true", so drive images are the default. Any value
            // other than "true", such as "false", uses myDataLoad.
            if (imageFlag == null || imageFlag.equalsIgnoreCase("true")) {
                driveImageLoad(product, holder);
            } else {
                myDataLoad(product, holder);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void driveImageLoad(final justAddedMessages product, final RecyclerViewHolder holder) {
        // Loads the drive vertical poster at 200x200 and caches it on disk. onException below runs
        // when that load fails.
        Glide.with(activity).load(product.getDriveImageUrlVertical()).placeholder(R.drawable.bannerimage).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                try {
                    Picasso.with(activity).load(product.getImageUrlVertical()).error(R.drawable.bannerimage).resize(200, 200).placeholder(R.drawable.bannerimage).into(holder.imageView);
                } catch (IllegalArgumentException e1) {
                    // empty url
                    holder.imageView.setImageResource(R.drawable.bannerimage);
                }
                // Returning true tells Glide the failure is handled, so it leaves the view to the
                // Picasso request.
                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the loaded image into the view itself.
                return false;
            }
        }).into(holder.imageView);
    }

    private void myDataLoad(justAddedMessages product, RecyclerViewHolder holder) {
        // This path has no fallback: a failed load shows bannerimage as the error image.
        Glide.with(activity).load(product.getImageUrlVertical()).placeholder(R.drawable.bannerimage).error(R.drawable.bannerimage).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).into(holder.imageView);
    }

    private void openDetail(int position) {
        // The position is -1 (NO_POSITION) during layout changes or after a removal. Such taps are
        // ignored, as are positions past the end.
        if (activity == null || productList == null || position < 0 || position >= productList.size()) {
            return;
        }
        justAddedMessages product = productList.get(position);
        if (product == null) {
            return;
        }

        Intent intent;
        // A title counts as a web series when industry is "webSeries" or activity is "FALSE", in
        // any case.
        if ("webSeries".equalsIgnoreCase(product.getIndustry()) || "FALSE".equalsIgnoreCase(product.getActivity())) {
            String latest = product.getLatest();
            intent = new Intent(activity, webDetailActivity.class);
            intent.putExtra("url", product.getImageUrlHorizontal());
            intent.putExtra("DriveUrl", product.getDriveImageUrlHorizontal());
            intent.putExtra("key", product.getKey());
            intent.putExtra("path", product.getPath());
            // A missing or "FALSE" latest value starts at episode "1".
            intent.putExtra("episodeNo", latest == null || latest.equalsIgnoreCase("FALSE") ? "1" : latest);
            intent.putExtra("flag", "0");
            intent.putExtra("fullName", product.getMovieName());
            intent.putExtra("recentBackFlag", flag);
        } else {
            intent = new Intent(activity, detailActivity.class);
            intent.putExtra("url", product.getVideoUrl());
            intent.putExtra("movieName", product.getMovieName());
            intent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
            intent.putExtra("imageVericalPoster", product.getImageUrlVertical());
            intent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
            intent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
            intent.putExtra("Catergory", product.getCatergory());
            intent.putExtra("activity", product.getActivity());
            intent.putExtra("shareUrl", product.getHtmlFile());
            intent.putExtra("rating", product.getRating());
            intent.putExtra("industry", product.getIndustry());
            intent.putExtra("backFlag", flag);
        }
        // If the target activity is already in the task, the activities above it are closed and it
        // is reused rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RoundRectCornerImageView imageView;
        TextView movieName, catergory, rating;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundRectCornerImageView) itemView.findViewById(R.id.image);
            movieName = (TextView) itemView.findViewById(R.id.movieName);
            catergory = (TextView) itemView.findViewById(R.id.catergory);
            rating = (TextView) itemView.findViewById(R.id.rating);

            // The listener is set once per holder and reads the position at tap time. It stays
            // correct after items are inserted or removed without rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(getAdapterPosition());
                }
            });
        }
    }
}

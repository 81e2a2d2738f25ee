/*
 * Fills a RecyclerView with numbered episode buttons for one series, each with a round thumbnail.
 * The adapter holds the shared item list, the hosting activity and the selected episode number.
 * onBindViewHolder numbers each row from its position and picks the highlighted or plain
 * background by comparing that number with the selected one. It then reads the
 * "driveImageShowOrNot" preference to choose which of two image loaders to run. Each loader has a
 * fallback request whose error image is the bundled banner drawable.
 */
package sytalio.apsolution.soffu.movies.webseries;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import sytalio.apsolution.soffu.R;

public class episodeAdapter extends RecyclerView.Adapter<episodeAdapter.RecyclerViewHolder> {
    /**
     * Shared by reference with every view holder; its size is the row count, and index i is shown
     * as episode i+1.
     */
    private List<webContact> productList;
    private Activity ctx;
    /**
     * Selected episode as text, compared case-insensitively with each row's 1-based number; it
     * must be non-null, since onBindViewHolder calls equalsIgnoreCase on it.
     */
    private String episodeNo;

    public episodeAdapter(Activity ctx, List<webContact> productList, String episodeNo) {
        this.productList = productList;
        this.ctx = ctx;
        this.episodeNo = episodeNo;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.episodelist, parent, false);

        // The holder gets the same list, activity and episode number that the adapter holds, not
        // copies.
        return new RecyclerViewHolder(itemView, ctx, productList,episodeNo);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled row keeps the text, background and image
        // it last showed.
        final webContact product = productList.get(position);
        if (product != null) {
            // The label comes from the row's position, not from a field of the item: position 0
            // shows 1.
            holder.textView.setText(Integer.toString(position+1));

            // highlight the episode that is currently selected
            if(episodeNo.equalsIgnoreCase(Integer.toString(position+1))){
                holder.button.setBackgroundResource(R.drawable.episodebuttonbluelayout);
            }
            else {
                holder.button.setBackgroundResource(R.drawable.episodebuttonlayout);
            }

            // Images load only when the activity is non-null; otherwise the row keeps its previous
            // or layout-default image.
            if (ctx != null) {
                try {
                    SharedPreferences preferences = ctx.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    // A missing preference counts the same as "true", so the drive poster is tried
                    // first. Any other value, such as "false", loads the regular poster URL.
                    String driveImageOrNot = preferences.getString("driveImageShowOrNot", null);
                    if (driveImageOrNot != null) {
                        if (driveImageOrNot.equalsIgnoreCase("true")) {
                            driveImageLoad(product, holder);
                        } else {
                            myDataLoad(product, holder);
                        }
                    } else {
                        driveImageLoad(product, holder);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the horizontal drive poster with Glide, disk-cached and scaled to 200x200. On failure
     * it falls back to Picasso with the regular horizontal URL, showing the banner drawable while
     * loading and on error.
     */
    private void driveImageLoad(final webContact product, final RecyclerViewHolder holder) {
        try {
            Glide.with(ctx).load(product.getDrivePosterHorizontalUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(200, 200).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                    // fall back to the regular poster url
                    try {
                        Picasso.with(ctx)
                                .load(product.getPosterHorizontalUrl())
                                .error(R.drawable.banner_hoirzontal_image)
                                .resize(200, 200)
                                .placeholder(R.drawable.banner_hoirzontal_image)
                                .into(holder.imageView);
                    } catch (IllegalArgumentException err) {
                        err.printStackTrace();
                    } catch (NullPointerException err) {
                        err.printStackTrace();
                    }

                    // Returning true tells Glide the failure is handled, so Glide does not set its
                    // own error drawable over the Picasso load.
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide place the loaded drawable into the view as usual.
                    return false;
                }
            }).into(holder.imageView);
        } catch (IllegalArgumentException err) {
            err.printStackTrace();
        } catch (NullPointerException err) {
            err.printStackTrace();
        }
    }

    /**
     * Loads the regular horizontal poster. On failure it requests the same URL once more, this
     * time with the banner drawable as placeholder and error image, so a second failure ends with
     * the banner shown.
     */
    private void myDataLoad(final webContact product, final RecyclerViewHolder holder) {
        try {
            Glide.with(ctx).load(product.getPosterHorizontalUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    try {
                        Glide.with(ctx).load(product.getPosterHorizontalUrl())
                                .error(R.drawable.banner_hoirzontal_image)
                                .placeholder(R.drawable.banner_hoirzontal_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).into(holder.imageView);
                    } catch (IllegalArgumentException err) {
                        err.printStackTrace();
                    } catch (NullPointerException err) {
                        err.printStackTrace();
                    }

                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    return false;
                }
            }).into(holder.imageView);
        } catch (IllegalArgumentException err) {
            err.printStackTrace();
        } catch (NullPointerException err) {
            err.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return productList == null ? 0 : productList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        Context ctx;
        TextView textView;
        CircleImageView imageView;
        boolean doubleTapFlag= true;
        RelativeLayout button;
        /**
         * Looks up the button background, number label and round poster once, so binding only sets
         * their content.
         */
        public RecyclerViewHolder(final View itemView, final Activity ctx, final List<webContact> productList, final String episodeNo) {
            super(itemView);
            this.ctx = ctx;
            button = itemView.findViewById(R.id.buttonLayout);
            textView = itemView.findViewById(R.id.text);
            imageView = itemView.findViewById(R.id.poster);
        }
    }

}

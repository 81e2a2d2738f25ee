/*
 * Shows a list of series or season posters, each card sized to about a third of the screen width,
 * and opens the detail screen when a card is tapped. An int mode chosen at construction drives
 * both binding and clicks. In mode 0 a card shows a shortened title, a season label and a
 * language; any other mode shows only a "Season- n" label taken from the season name. Posters come
 * from the vertical URLs, chosen by the "driveImageShowOrNot" preference, with a fallback chain
 * ending in a bundled drawable. Click listeners are attached in the view holder, and only when the
 * click switch is on.
 */
package sytalio.apsolution.soffu.movies.webseries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import sytalio.apsolution.soffu.movies.RoundRectCornerImageView;

public class webAdapter extends RecyclerView.Adapter<webAdapter.RecyclerViewHolder> {
    private List<webContact> productList;
    private Activity ctx;
    /**
     * A value of 0 selects the title, season and language layout and the mode-0 detail extras; any
     * other value selects the season-only layout and the mode-1 extras.
     */
    private int flag;
    /**
     * When false, holders attach no click listeners, so the items only display.
     */
    private boolean clickFlag= true;
    /**
     * Mode 0 with clicks enabled, since clickFlag keeps its default of true.
     */
    public webAdapter(Activity ctx, List<webContact> productList) {
        this.productList = productList;
        flag= 0;
        this.ctx = ctx;
    }

    public webAdapter(Activity ctx, List<webContact> productList, int flag,boolean click) {
        this.productList = productList;
        this.ctx = ctx;
        this.flag= flag;
        this.clickFlag= click;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weblistlayout, parent, false);

        // The mode and the click switch go to the holder because its constructor decides whether
        // to attach listeners and which extras they send.
        return new RecyclerViewHolder(itemView, ctx, productList,flag,clickFlag);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Both branches fetch the item in the same way; the branch only decides which labels to
        // fill.
        if (flag == 0) {
            final webContact product = productList.get(position);
            holder.seasonText.setVisibility(View.VISIBLE);

            // shorten long titles to their first 12 characters
            String title = product.getKey();
            // Titles over 15 characters become their first 12 plus "....". The 16-character title
            // "Abcdefghijklmnop" shows as "Abcdefghijkl...."; a title of 13 to 15 characters is
            // shown whole.
            if(title.length() > 15){
                String shortTitle = "";
                for(int j =0 ; j < 12 ; j++){
                    char letter = title.charAt(j);
                    shortTitle = shortTitle + letter;
                }
                shortTitle = shortTitle + "....";
                holder.seasonText.setText(shortTitle);
            }
            else {
                holder.seasonText.setText(title);
            }

            // Cleared first, so a recycled row does not keep an earlier season label when this
            // item's season name is null or "false".
            holder.name.setText("");
            try {
                String seasonNameVar = product.getSeasonName();

                if (seasonNameVar != null) {
                    // The literal "false" means no season label. A name starting with s or S is
                    // read as S followed by a number, so "S2" shows "Season- 2". Any other name,
                    // such as "Finale", is shown unchanged.
                    if (!(seasonNameVar.equalsIgnoreCase("false"))) {
                        char firstLetter = seasonNameVar.charAt(0);
                        if (firstLetter == 's' || firstLetter == 'S') {
                            String seasonNumber = " ";
                            try {
                                // For a one-character name "S", substring(1) returns an empty
                                // string, so the label reads "Season- ".
                                seasonNumber = seasonNameVar.substring(1);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            holder.name.setText("Season- " + seasonNumber);
                        } else {
                            holder.name.setText(product.getSeasonName());
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The language label is filled only in mode 0; items built without a language have
            // null here.
            holder.languageName.setText(product.getLanguage());

            // Same preference rule as the episode list: a missing value or "true" loads the drive
            // poster first, and any other value loads the regular one.
            if (ctx != null) {
                try {
                    SharedPreferences preferences = ctx.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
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
        } else {
            final webContact product = productList.get(position);
            holder.seasonText.setVisibility(View.VISIBLE);

            // The mode-1 label drops the first character without checking it, so "S3" shows
            // "Season- 3". A null name is caught and leaves the default " ", which gives "Season-
            // ".
            String seasonNameVar = product.getSeasonName();
            String seasonNumber = " ";
            try {
                seasonNumber = seasonNameVar.substring(1);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            holder.seasonText.setText("Season- " + seasonNumber);


            if (ctx != null) {
                try {
                    SharedPreferences preferences = ctx.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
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
     * Loads the vertical drive poster with Glide, using the banner placeholder, disk caching and
     * 200x200 scaling. On failure Picasso loads the regular vertical URL, with the same drawable
     * as placeholder and error image.
     */
    private void driveImageLoad(final webContact product, final RecyclerViewHolder holder) {
        try {
            Glide.with(ctx).load(product.getDrivePosterVerticalUrl())
                    .placeholder(R.drawable.bannerimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                    // fall back to the regular poster url
                    try {
                        Picasso.with(ctx)
                                .load(product.getPosterVerticalUrl())
                                .error(R.drawable.bannerimage)
                                .resize(200, 200)
                                .placeholder(R.drawable.bannerimage)
                                .into(holder.imageView);
                    } catch (IllegalArgumentException err) {
                        err.printStackTrace();
                    } catch (NullPointerException err) {
                        err.printStackTrace();
                    }

                    // Returning true stops Glide from applying its own failure handling to the
                    // view, leaving the view to the Picasso request.
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide set the loaded drawable into the view.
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
     * Loads the regular vertical poster. A failure triggers one more Glide request for the same
     * URL that adds the banner as error image, so a repeated failure ends on the banner.
     */
    private void myDataLoad(final webContact product, final RecyclerViewHolder holder) {
        try {
            Glide.with(ctx).load(product.getPosterVerticalUrl())
                    .placeholder(R.drawable.bannerimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    try {
                        Glide.with(ctx).load(product.getPosterVerticalUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.bannerimage)
                                .override(200, 200)
                                .placeholder(R.drawable.bannerimage)
                                .into(holder.imageView);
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
        // A null list gives zero items.
        return productList == null ? 0 : productList.size();
    }

    /**
     * Holds the card's views and, when clicks are enabled, the listeners that open the detail
     * screen for whichever item the holder currently shows.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RoundRectCornerImageView imageView;
        private Context ctx;
        private TextView name;
        private TextView languageName;
        boolean doubleTapFlag = true;
        private TextView seasonText;
        private LinearLayout rootLayout;
        /**
         * The activity must be non-null here, since its window manager is read directly. The list
         * and the mode are captured by the listeners and read at click time.
         */
        public RecyclerViewHolder(final View itemView, final Activity ctx, final List<webContact> productList, final int flag,boolean clickFlag) {
            super(itemView);
            this.ctx = ctx;
            imageView = itemView.findViewById(R.id.image);
            seasonText = itemView.findViewById(R.id.seasonText);
            name = itemView.findViewById(R.id.movieCatergory);
            languageName = itemView.findViewById(R.id.rating);
            rootLayout = itemView.findViewById(R.id.rootLayout);

            // size each item to a third of the screen width
            Display display= ctx.getWindowManager().getDefaultDisplay();
            // Display.getWidth gives the screen width in pixels.
            int width= display.getWidth();
            width= pxToDp(width);
            // The width is converted to dp, divided by three, then reduced by 15 dp of spacing. A
            // 1080 px screen at density 3 is 360 dp, then 120, then 105 dp, which dpToPx turns
            // back into 315 px. The height is fixed at 200 dp, which is 600 px at that density.
            width = width/3;
            int padding = 15;
            width -= padding;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(width),dpToPx(200));
            rootLayout.setLayoutParams(params);


            // The card and its poster get matching listeners, so a tap on either opens the same
            // detail screen.
            if(clickFlag) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            if (flag == 0) {
                                try {
                                    // getAdapterPosition is read at click time, so the item
                                    // matches the holder's current binding and not its position
                                    // when the holder was created.
                                    webContact product = productList.get(getAdapterPosition());
                                    // Mode 0 sends the season name under "path" with flag "0";
                                    // mode 1 sends it under "season" with flag "1". Both modes
                                    // send the horizontal poster URLs and start at episode "1".
                                    Intent intent = new Intent(ctx, webDetailActivity.class);
                                    intent.putExtra("url", product.getPosterHorizontalUrl());
                                    intent.putExtra("DriveUrl", product.getDrivePosterHorizontalUrl());
                                    intent.putExtra("key", product.getKey());
                                    intent.putExtra("path", product.getSeasonName());
                                    intent.putExtra("flag", "0");
                                    intent.putExtra("episodeNo", "1");
                                    // CLEAR_TOP removes activities above an existing
                                    // webDetailActivity in the task instead of stacking another
                                    // one on top.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ctx.startActivity(intent);

                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {
                                    webContact product = productList.get(getAdapterPosition());
                                    Intent intent = new Intent(ctx, webDetailActivity.class);
                                    intent.putExtra("url", product.getPosterHorizontalUrl());
                                    intent.putExtra("DriveUrl", product.getDrivePosterHorizontalUrl());
                                    intent.putExtra("key", product.getKey());
                                    intent.putExtra("season", product.getSeasonName());
                                    intent.putExtra("flag", "1");
                                    intent.putExtra("episodeNo", "1");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ctx.startActivity(intent);

                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Has the same target and extras as the card listener above, so a change to one
                // must be made to the other too.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (flag == 0) {
                                try {
                                    webContact product = productList.get(getAdapterPosition());
                                    Intent intent = new Intent(ctx, webDetailActivity.class);
                                    intent.putExtra("url", product.getPosterHorizontalUrl());
                                    intent.putExtra("DriveUrl", product.getDrivePosterHorizontalUrl());
                                    intent.putExtra("key", product.getKey());
                                    intent.putExtra("path", product.getSeasonName());
                                    intent.putExtra("flag", "0");
                                    intent.putExtra("episodeNo", "1");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ctx.startActivity(intent);

                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {
                                    webContact product = productList.get(getAdapterPosition());
                                    Intent intent = new Intent(ctx, webDetailActivity.class);
                                    intent.putExtra("url", product.getPosterHorizontalUrl());
                                    intent.putExtra("DriveUrl", product.getDrivePosterHorizontalUrl());
                                    intent.putExtra("key", product.getKey());
                                    intent.putExtra("season", product.getSeasonName());
                                    intent.putExtra("flag", "1");
                                    intent.putExtra("episodeNo", "1");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ctx.startActivity(intent);

                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Multiplies by the system display density and truncates: 105 dp at density 3 gives 315
         * px.
         */
        private int dpToPx(int dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        }

        /**
         * Divides by the density and truncates toward zero: 1081 px at density 3 gives 360 dp.
         */
        private int pxToDp(int px) {
            return (int) (px / Resources.getSystem().getDisplayMetrics().density);
        }
    }

}

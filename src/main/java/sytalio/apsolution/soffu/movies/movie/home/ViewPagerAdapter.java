/*
 * Supplies the pages of a ViewPager from a list of justAddedMessages items, one inflated
 * custom_layout page per item, with the item name and a horizontal poster. The flag chosen at
 * construction decides two things. It controls whether the information icon shows, and where a tap
 * on the poster leads: flag 0 launches a player screen chosen by the item's activity code, and any
 * other value opens a detail screen. The poster loader is picked by a value in the "AllValues"
 * shared preferences, and each loader has its own fallback when the first image request fails.
 * instantiateItem returns the page view itself as the page key, which isViewFromObject and
 * destroyItem rely on.
 */
package sytalio.apsolution.soffu.movies.movie.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.RoundRectCornerImageView;
import sytalio.apsolution.soffu.movies.detailActivity;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.player.Youtube;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Kept as the caller's reference, not a copy, so getCount and instantiateItem see whatever the
     * list holds at the moment they run.
     */
    private List<justAddedMessages> productList;
    private Activity context;
    /**
     * 0 means the information icon is shown and a poster tap starts playback; any other value
     * hides the icon and a poster tap opens a detail screen.
     */
    private int flag;

    public ViewPagerAdapter(Activity context, List<justAddedMessages> productList, int flag) {
        this.context = context;
        this.productList = productList;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // The page count tracks the list size directly, so an empty list yields no pages and
        // instantiateItem is never asked for a position.
        return productList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem hands back the inflated view as the
        // key object.
        return view == object;
    }

    /**
     * Scales by the system display density and truncates, e.g. 10 dp at density 2.0 gives 20 px,
     * and 10 dp at 1.5 gives 15 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx with the same truncation, e.g. 25 px at density 2.0 gives 12 dp rather
     * than 12.5.
     */
    private int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    @NonNull @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // attachToRoot is false because the page is added to the container explicitly just before
        // returning.
        View view = inflater.inflate(R.layout.custom_layout, container, false);
        // Any exception caught here is only printed, and the page is still added and returned, so
        // a failure leaves a partly filled page rather than a missing one.
        try {
            RelativeLayout poster_layout = view.findViewById(R.id.poster_Layout);
            RelativeLayout bannerContainer = view.findViewById(R.id.banner_container);

            // The item is captured by both click listeners below, so each page's clicks act on its
            // own item even after other pages are created.
            justAddedMessages product = productList.get(position);

            ImageView information = view.findViewById(R.id.information);
            TextView movieName = view.findViewById(R.id.movieName);
            movieName.setText(product.getMovieName());

            RoundRectCornerImageView imageView = view.findViewById(R.id.imageView);

            // The icon is visible only in flag 0 mode; in other modes the poster tap itself leads
            // to the detail screen.
            if (flag == 0){
                information.setVisibility(View.VISIBLE);
            }else {
                information.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (flag == 0){
                        try {
                            // String switch dispatch: "1" goes to VideoPlayer, "2" to Youtube, and
                            // any other code to DrivePlayer. A null activity code makes the switch
                            // throw NullPointerException, which the catch below absorbs, so the
                            // tap does nothing.
                            switch (product.getActivity()) {
                                case "1":
                                    // Intent extras are read back by exact key string, so keys
                                    // such as "imageVericalPoster" and "Catergory" must stay
                                    // spelled as they are here. The flag extra is an int 0, and
                                    // episode is always the string "1" from this screen.
                                    Intent intent = new Intent(context, VideoPlayer.class);
                                    intent.putExtra("url", product.getVideoUrl());
                                    intent.putExtra("movieName", product.getMovieName());
                                    intent.putExtra("flag", 0);
                                    intent.putExtra("key", product.getKey());
                                    intent.putExtra("path", product.getPath());
                                    intent.putExtra("episode", "1");
                                    intent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
                                    intent.putExtra("imageVericalPoster", product.getImageUrlVertical());
                                    intent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
                                    intent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
                                    intent.putExtra("Catergory",product.getCatergory());
                                    intent.putExtra("activity", product.getActivity());
                                    intent.putExtra("rating",product.getRating());
                                    intent.putExtra("industry",product.getIndustry());
                                    intent.putExtra("latestCatergory",product.getLatestCatergory());
                                    intent.putExtra("latest",product.getLatest());
                                    intent.putExtra("htmlFile",product.getHtmlFile());
                                    context.startActivity(intent);
                                    break;
                                case "2":
                                    // Same extras as the VideoPlayer branch; only the target
                                    // screen differs.
                                    Intent youtubeIntent = new Intent(context, Youtube.class);
                                    youtubeIntent.putExtra("url", product.getVideoUrl());
                                    youtubeIntent.putExtra("movieName", product.getMovieName());
                                    youtubeIntent.putExtra("flag", 0);
                                    youtubeIntent.putExtra("key", product.getKey());
                                    youtubeIntent.putExtra("path", product.getPath());
                                    youtubeIntent.putExtra("episode", "1");
                                    youtubeIntent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
                                    youtubeIntent.putExtra("imageVericalPoster", product.getImageUrlVertical());
                                    youtubeIntent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
                                    youtubeIntent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
                                    youtubeIntent.putExtra("Catergory",product.getCatergory());
                                    youtubeIntent.putExtra("activity", product.getActivity());
                                    youtubeIntent.putExtra("rating",product.getRating());
                                    youtubeIntent.putExtra("industry",product.getIndustry());
                                    youtubeIntent.putExtra("latestCatergory",product.getLatestCatergory());
                                    youtubeIntent.putExtra("latest",product.getLatest());
                                    youtubeIntent.putExtra("htmlFile",product.getHtmlFile());
                                    context.startActivity(youtubeIntent);
                                    break;
                                default:
                                    // Fallback for every activity code other than "1" and "2",
                                    // with the same extras as the other player branches.
                                    Intent driveIntent = new Intent(context, DrivePlayer.class);
                                    driveIntent.putExtra("url", product.getVideoUrl());
                                    driveIntent.putExtra("flag", 0);
                                    driveIntent.putExtra("movieName", product.getMovieName());
                                    driveIntent.putExtra("key", product.getKey());
                                    driveIntent.putExtra("path", product.getPath());
                                    driveIntent.putExtra("episode", "1");
                                    driveIntent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
                                    driveIntent.putExtra("imageVericalPoster", product.getImageUrlVertical());
                                    driveIntent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
                                    driveIntent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
                                    driveIntent.putExtra("Catergory",product.getCatergory());
                                    driveIntent.putExtra("activity", product.getActivity());
                                    driveIntent.putExtra("rating",product.getRating());
                                    driveIntent.putExtra("industry",product.getIndustry());
                                    driveIntent.putExtra("latestCatergory",product.getLatestCatergory());
                                    driveIntent.putExtra("latest",product.getLatest());
                                    driveIntent.putExtra("htmlFile",product.getHtmlFile());
                                    context.startActivity(driveIntent);
                                    break;
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            // In non-zero flag mode an item without a key does nothing on tap.
                            if (product.getKey() != null) {
                                // Case-insensitive, so "WebSeries" or "WEBSERIES" both take the
                                // web series branch. A null industry throws NullPointerException
                                // here, and the catch below swallows it.
                                if (!product.getIndustry().equalsIgnoreCase("webSeries")) {
                                    Intent intent = new Intent(context, detailActivity.class);
                                    intent.putExtra("id", product.getId());
                                    intent.putExtra("url", product.getVideoUrl());
                                    intent.putExtra("movieName", product.getMovieName());
                                    intent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
                                    intent.putExtra("imageVericalPoster", product.getImageUrlVertical());
                                    intent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
                                    intent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
                                    // For short movies the industry value is sent as the category,
                                    // e.g. industry "Short Movie" sends Catergory "Short Movie"
                                    // instead of the item's own category.
                                    if (product.getIndustry().equalsIgnoreCase("short movie")) {
                                        intent.putExtra("Catergory", product.getIndustry());
                                    } else {
                                        intent.putExtra("Catergory", product.getCatergory());
                                    }
                                    intent.putExtra("activity", product.getActivity());
                                    intent.putExtra("shareUrl", product.getHtmlFile());
                                    intent.putExtra("rating", product.getRating());
                                    intent.putExtra("industry", product.getIndustry());
                                    context.startActivity(intent);
                                }else {

                                        // Web series detail: here "url" carries the horizontal
                                        // image URL, not a video URL. The flag extra is the string
                                        // "0" rather than the int used by the player intents, so
                                        // the receiver has to read it as a String.
                                        Intent intent = new Intent(context, webDetailActivity.class);
                                        intent.putExtra("url", product.getImageUrlHorizontal());
                                        intent.putExtra("DriveUrl", product.getDriveImageUrlHorizontal());
                                        intent.putExtra("key", product.getKey());
                                        intent.putExtra("episodeNo", "1");
                                        intent.putExtra("flag", "0");
                                        intent.putExtra("fullName", product.getMovieName());
                                        intent.putExtra("path", product.getPath());
                                        intent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
                                        intent.putExtra("imageVericalPoster", product.getImageUrlVertical());
                                        intent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
                                        intent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
                                        intent.putExtra("Catergory", product.getCatergory());
                                        intent.putExtra("activity", product.getActivity());
                                        intent.putExtra("rating", product.getRating());
                                        intent.putExtra("industry", product.getIndustry());
                                        intent.putExtra("latestCatergory", product.getLatestCatergory());
                                        intent.putExtra("latest", product.getLatest());
                                        intent.putExtra("htmlFile", product.getHtmlFile());
                                        context.startActivity(intent);

                                }
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            // This listener always opens detailActivity whatever the flag is, but the icon is only
            // visible in flag 0 mode. It sends a smaller set of extras than the poster-tap detail
            // intent, with no industry and with the item's own category.
            information.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(context, detailActivity.class);
                    intent.putExtra("id", product.getId());
                    intent.putExtra("url", product.getVideoUrl());
                    intent.putExtra("movieName", product.getMovieName());
                    intent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
                    intent.putExtra("imageVericalPoster", product.getImageUrlVertical());
                    intent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
                    intent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
                    intent.putExtra("Catergory",product.getCatergory());
                    intent.putExtra("activity", product.getActivity());
                    intent.putExtra("shareUrl", product.getHtmlFile());
                    intent.putExtra("rating",product.getRating());
                    context.startActivity(intent);
                }
            });

            // Loader choice: a missing preference or "true" in any case ("TRUE", "True") selects
            // driveImageLoad, and any other string, e.g. "false", selects myDataLoad.
            if (context != null) {
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    String driveImageShowOrNot = sharedPreferences.getString("driveImageShowOrNot", null);
                    if (driveImageShowOrNot != null) {
                        if (driveImageShowOrNot.equalsIgnoreCase("true")) {
                            driveImageLoad(product, imageView);
                        } else {
                            myDataLoad(product, imageView);
                        }
                    } else {
                        driveImageLoad(product, imageView);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Reached even when the try block above failed, so the container always receives the page
        // that instantiateItem returns.
        container.addView(view);
        return view;
    }

    /**
     * Loads the drive horizontal poster through Glide at 400x400, caching both source and resized
     * data on disk. If that request fails, the listener switches to Picasso with the regular
     * horizontal poster URL, showing the banner drawable while loading and on error.
     */
    private void driveImageLoad(justAddedMessages product, ImageView imageView) {
        try {
            Glide.with(context).load(product.getDriveImageUrlHorizontal())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(400,400)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning true tells Glide the failure is handled, so Glide does not set
                        // its own error state on the view that Picasso is now filling.
                        @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {
                                Picasso.with(context).load(product.getImageUrlHorizontal())
                                        .error(R.drawable.banner_hoirzontal_image).resize(400, 400)
                                        .placeholder(R.drawable.banner_hoirzontal_image).into(imageView);
                            }catch (IllegalArgumentException i){
                                i.printStackTrace();
                            }catch (NullPointerException n){
                                n.printStackTrace();
                            }
                            return true;
                        }

                        // Returning false lets Glide deliver the loaded drawable into the image
                        // view as usual.
                        @Override public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(imageView);
        }catch (IllegalArgumentException i){
            i.printStackTrace();
        }catch (NullPointerException n){
            n.printStackTrace();
        }
    }

    /**
     * Loads the regular horizontal poster through Glide at 400x400 with full disk caching, without
     * a placeholder on the first attempt.
     */
    private void myDataLoad(justAddedMessages product, ImageView imageView) {
        try {
            Glide.with(context).load(product.getImageUrlHorizontal())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(400,400)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {
                                // On failure, retries the same URL with the banner drawable as
                                // placeholder and error image. A second failure therefore leaves
                                // the banner showing, instead of calling this listener again.
                                Glide.with(context).load(product.getImageUrlHorizontal())
                                        .error(R.drawable.banner_hoirzontal_image).override(400, 400)
                                        .placeholder(R.drawable.banner_hoirzontal_image)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                            }catch (IllegalArgumentException i){
                                i.printStackTrace();
                            }catch (NullPointerException n){
                                n.printStackTrace();
                            }
                            // Marks the first failure as handled so Glide does not apply its own
                            // failure handling to the view the retry is now loading.
                            return true;
                        }

                        @Override public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(imageView);
        }catch (IllegalArgumentException i){
            i.printStackTrace();
        }catch (NullPointerException n){
            n.printStackTrace();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that instantiateItem returned as its key. The cast requires the
        // inflated layout's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}

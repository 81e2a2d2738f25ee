/*
 * Feeds a list of movie entries into RecyclerView cards showing a poster and a title, and turns
 * taps into screen launches. On each bind the adapter reads the app's shared preferences to choose
 * whether to try the drive poster URL first, falling back to the regular poster, and then shortens
 * and capitalises the title. Each view holder keeps the activity, the list and a back flag so its
 * click handlers can look up the tapped entry by adapter position. A poster tap opens one of three
 * player screens chosen by the entry's activity code; the detail button opens the detail screen
 * with the entry's data and the back flag.
 */
package sytalio.apsolution.soffu.movies.movie.shortMovies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.RoundRectCornerImageView;
import sytalio.apsolution.soffu.movies.detailActivity;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.player.Youtube;
import sytalio.apsolution.soffu.movies.playerActivity;

/**
 * The list is held by reference, not copied, so changes to it show up only after the owner calls a
 * notify method.
 */
public class shortMovieAdapter extends RecyclerView.Adapter<shortMovieAdapter.RecyclerViewHolder> {
    private Activity ctx;
    private List<justAddedMessages> productList;
    /**
     * Passed through unchanged to every view holder and forwarded as the backFlag extra to the
     * detail screen.
     */
    private int backFlag;

    public shortMovieAdapter(Activity ctx,List<justAddedMessages> productList,int backFlag){

        this.productList=productList;
        this.ctx=ctx;
        this.backFlag=backFlag;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.short_movie_layout, parent, false);

        // The holder receives the same list reference as the adapter, so its click lookups always
        // index the current list.
        return new RecyclerViewHolder(view,ctx,productList,backFlag);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The cleaned name starts empty; if the entry's name is the placeholder, the empty string
        // flows to the final setText and clears any title a recycled holder still showed.
        justAddedMessages selectedProduct = productList.get(position);
        // the placeholder name shows as no title
        String movieName = "";

        if(!selectedProduct.getMovieName().equalsIgnoreCase("FALSE")){
            movieName = playerActivity.validMovieName(selectedProduct.getMovieName());
            // This text is overwritten by the shortened, capitalised title set at the end of the
            // method.
            holder.movieName.setText(movieName);

        }

        // Image loading needs the activity for both the preferences and the Glide/Picasso calls,
        // so with a null activity the poster is left as it was.
        if(ctx!=null){
            try {
                SharedPreferences preferences =ctx.getSharedPreferences("AllValues",Context.MODE_PRIVATE);
                // Preference value decides the loader: "true" (any case) or an absent key tries
                // the drive URL first; any other stored value loads the regular URL directly.
                String driveImageShowOrNot= preferences.getString("driveImageShowOrNot",null);
                if(driveImageShowOrNot!=null){
                    if(driveImageShowOrNot.equalsIgnoreCase("true"))
                    {

                        driveImageLoad(selectedProduct,holder);

                    }else {

                        myDataLoad(selectedProduct,holder);
                    }
                }else {
                    driveImageLoad(selectedProduct,holder);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }


        // the cleaned name from above is shortened and capitalised
        if (movieName.length() > 45) {
            String shortened = "";
            for (int i = 0; i < 40; i++) {
                shortened = shortened + movieName.charAt(i);
            }
            movieName = shortened + "....";
        }
        // Capitalisation runs after shortening, so the dots stay unchanged and an empty name stays
        // empty.
        movieName = firstLetterCaps(movieName);


            holder.movieName.setText(movieName);



    }

    /**
     * Drive-first poster load: Glide tries the drive horizontal URL, shows the banner drawable
     * while loading, caches both source and resized data, and scales to 400 by 400.
     */
    private void driveImageLoad(final justAddedMessages  product, final shortMovieAdapter.RecyclerViewHolder  holder){
        try {
            Glide.with(ctx).load(product.getDriveImageUrlHorizontal())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.banner_hoirzontal_image)
                    .override(400, 400)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // On Glide failure Picasso loads the regular horizontal URL into the same
                        // view, with the banner drawable as placeholder and error image.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {

                                Picasso.with(ctx).load(product.getImageUrlHorizontal())
                                        .error(R.drawable.banner_hoirzontal_image)
                                        .resize(400, 400)

                                        .placeholder(R.drawable.banner_hoirzontal_image)
                                        .into(holder.imageView);

                            }catch (IllegalArgumentException o){
                                o.printStackTrace();
                            }catch (NullPointerException o){
                                o.printStackTrace();
                            }
                            // Returning true tells Glide the failure is handled, so Glide does not
                            // put its own error state into the view over the Picasso load.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded image into the view as
                            // usual.
                            return false;
                        }
                    }).into(holder.imageView);
        }catch (IllegalArgumentException o){
            o.printStackTrace();
        }catch (NullPointerException o){
            o.printStackTrace();
        }

    }

    /**
     * Regular poster load: same Glide settings as the drive path, but starting from the regular
     * horizontal URL.
     */
    private void myDataLoad(final justAddedMessages  product, final shortMovieAdapter.RecyclerViewHolder  holder){
        try {
            Glide.with(ctx).load(product.getImageUrlHorizontal())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.banner_hoirzontal_image)
                    .override(400, 400)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {
                                // On failure the same URL is requested once more, now with the
                                // banner drawable as error image; this second request has no
                                // listener, so a second failure just shows the banner and does not
                                // loop.
                                Glide.with(ctx).load(product.getImageUrlHorizontal())

                                        .error(R.drawable.banner_hoirzontal_image)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .override(400, 400)
                                        .placeholder(R.drawable.banner_hoirzontal_image)
                                        .into(holder.imageView);
                            }catch (IllegalArgumentException o){
                                o.printStackTrace();
                            }
                            catch (NullPointerException o){
                                o.printStackTrace();
                            }


                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.imageView);
        }catch (IllegalArgumentException o){
            o.printStackTrace();
        }catch (NullPointerException o){
            o.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return (null==productList)?0:productList.size();
    }

    /**
     * Title-cases a string word by word: the first character of each space-separated word is
     * upper-cased and the rest lower-cased, for example "the DARK knight" becomes "The Dark
     * Knight".
     */
    private String firstLetterCaps(String data)
    {
        // Trimming first means the first word is empty only when the input is empty or all spaces,
        // in which case an empty string is returned.
        String[] words=data.trim().split(" ");

        StringBuilder capitalizeWord = new StringBuilder();

        if(words[0].length()>0)
        {
            capitalizeWord.append(Character.toUpperCase(words[0].charAt(0))+ words[0].subSequence(1, words[0].length()).toString().toLowerCase());

            for (int i = 1; i<words.length; i++)
            {
                // The space is appended even for empty words, so runs of inner spaces are kept in
                // the output.
                capitalizeWord.append(" ");
                // consecutive spaces yield empty words
                if (words[i].length() > 0) {
                    capitalizeWord.append(Character.toUpperCase(words[i].charAt(0))+words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                }
            }
        }
        return capitalizeWord.toString();
    }

    /**
     * Static holder; everything its click handlers need is passed in through the constructor
     * rather than read from the adapter.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder  {
        Context ctx;
        RoundRectCornerImageView imageView;
        RelativeLayout shareIcon;

        TextView movieName;

        boolean doubleTapFlag=true;


        /**
         * Listeners are set once per holder and resolve the entry at click time through
         * getAdapterPosition, so a recycled holder always opens the entry it currently shows.
         */
        public RecyclerViewHolder(View itemView, final Activity ctx, final List<justAddedMessages> productList, final int backFlag) {
            super(itemView);
            this.ctx = ctx;
            imageView = itemView.findViewById(R.id.image);
            imageView.setClickable(true);
            movieName = itemView.findViewById(R.id.name);
            shareIcon = itemView.findViewById(R.id.detailButton);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A null activity code makes the switch below throw NullPointerException,
                        // which is caught and logged, so the tap then opens nothing.
                        justAddedMessages obj = productList.get(getAdapterPosition());


                        Intent intent;
                        // Player is chosen by the entry's activity code: "1" opens VideoPlayer,
                        // "2" opens Youtube, any other value opens DrivePlayer.
                        switch (obj.getActivity()) {
                            case "1":
                                intent = new Intent(ctx, VideoPlayer.class);
                                intent.putExtra("url",obj.getVideoUrl());
                                intent.putExtra("movieName",obj.getMovieName());
                                // All three player intents carry the same extras, including flag
                                // 0; only the target class differs between the branches.
                                intent.putExtra("flag",0);
                                intent.putExtra("imageHorizontalPoster",obj.getImageUrlHorizontal());
                                intent.putExtra("imageVericalPoster",obj.getImageUrlVertical());
                                intent.putExtra("driveImageHorizontalPoster",obj.getDriveImageUrlHorizontal());
                                intent.putExtra("driveImageVerticalPoster",obj.getDriveImageUrlVertical());
                                intent.putExtra("Catergory",obj.getCatergory());
                                intent.putExtra("activity",obj.getActivity());
                                intent.putExtra("rating",obj.getRating());
                                intent.putExtra("industry",obj.getIndustry());
                                intent.putExtra("htmlFile",obj.getHtmlFile());

                                ctx.startActivity(intent);
                                break;
                            case "2":
                                intent = new Intent(ctx, Youtube.class);
                                intent.putExtra("url",obj.getVideoUrl());
                                intent.putExtra("movieName",obj.getMovieName());
                                intent.putExtra("flag",0);
                                intent.putExtra("imageHorizontalPoster",obj.getImageUrlHorizontal());
                                intent.putExtra("imageVericalPoster",obj.getImageUrlVertical());
                                intent.putExtra("driveImageHorizontalPoster",obj.getDriveImageUrlHorizontal());
                                intent.putExtra("driveImageVerticalPoster",obj.getDriveImageUrlVertical());
                                intent.putExtra("Catergory",obj.getCatergory());
                                intent.putExtra("activity",obj.getActivity());
                                intent.putExtra("rating",obj.getRating());
                                intent.putExtra("industry",obj.getIndustry());
                                intent.putExtra("htmlFile",obj.getHtmlFile());

                                ctx.startActivity(intent);
                                break;
                            // Any code other than "1" or "2", including an empty string, lands
                            // here.
                            default:
                                intent = new Intent(ctx, DrivePlayer.class);
                                intent.putExtra("url",obj.getVideoUrl());
                                intent.putExtra("flag",0);
                                intent.putExtra("movieName",obj.getMovieName());
                                intent.putExtra("imageHorizontalPoster",obj.getImageUrlHorizontal());
                                intent.putExtra("imageVericalPoster",obj.getImageUrlVertical());
                                intent.putExtra("driveImageHorizontalPoster",obj.getDriveImageUrlHorizontal());
                                intent.putExtra("driveImageVerticalPoster",obj.getDriveImageUrlVertical());
                                intent.putExtra("Catergory",obj.getCatergory());
                                intent.putExtra("activity",obj.getActivity());
                                intent.putExtra("rating",obj.getRating());
                                intent.putExtra("industry",obj.getIndustry());
                                intent.putExtra("htmlFile",obj.getHtmlFile());

                                ctx.startActivity(intent);
                                break;
                        }
                    }catch (NullPointerException o){
                        o.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException o){
                        o.printStackTrace();
                    }
                }
            });

            // Detail button sends the entry's id, which is null for entries built without it.
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        justAddedMessages obj = productList.get(getAdapterPosition());
                        Intent intent = new Intent(ctx, detailActivity.class);
                        intent.putExtra("id", obj.getId());
                        intent.putExtra("url", obj.getVideoUrl());
                        intent.putExtra("movieName", obj.getMovieName());
                        intent.putExtra("imageHorizontalPoster", obj.getImageUrlHorizontal());
                        intent.putExtra("imageVericalPoster", obj.getImageUrlVertical());
                        intent.putExtra("driveImageHorizontalPoster", obj.getDriveImageUrlHorizontal());
                        intent.putExtra("driveImageVerticalPoster", obj.getDriveImageUrlVertical());
                        // The category extra is a fixed string here, not the entry's own category,
                        // unlike the player intents.
                        intent.putExtra("Catergory", "short movie");
                        intent.putExtra("activity", obj.getActivity());
                        // The share page goes under the shareUrl key here, while the player
                        // intents send it as htmlFile.
                        intent.putExtra("shareUrl", obj.getHtmlFile());
                        intent.putExtra("rating", obj.getRating());
                        // Only this intent carries the back flag; the player intents do not.
                        intent.putExtra("backFlag",backFlag);

                        ctx.startActivity(intent);
                    }catch (NullPointerException o){
                        o.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException o){
                        o.printStackTrace();
                    }
                }
            });
        }
    }
}

/*
 * Binds a list of justAddedMessages entries into wide cards, two per row, each showing a poster, a
 * display name, a category label and an optional star rating. onBindViewHolder formats the text
 * itself and hands the poster to driveImageLoad or myDataLoad, picked by a string preference. Each
 * loader starts a Glide request whose failure listener starts a second load into the same view.
 * RecyclerViewHolder finds the card's views once and sizes the card from the screen width when it
 * is created, so all cards in one list share a size.
 */
package sytalio.apsolution.soffu.movies;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;

public class fullListAdapter extends RecyclerView.Adapter<fullListAdapter.RecyclerViewHolder> {



    /**
     * Kept by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * directly, so the caller's changes appear once the adapter is notified.
     */
    private List<justAddedMessages> productList;
    /**
     * Used for the preference lookup and the image requests during binding, and passed to each
     * holder to measure the screen.
     */
    private Activity ctx;

    public fullListAdapter(Activity ctx, List<justAddedMessages> baseArrayMessageList){
        this.productList=baseArrayMessageList;
        this.ctx=ctx;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_list_layout, parent, false);
        // The holder stores the activity and uses it to read the display width for the card size.
        return new RecyclerViewHolder(view,ctx,productList);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder userViewHolder, int position) {

        // A null entry binds nothing, so the recycled card keeps the views it was last bound with.
        final justAddedMessages product = productList.get(position);
        if(product!=null) {


            // The string "FALSE", in any letter case, marks a missing name, and the text is
            // cleared.
            if (!product.getMovieName().equalsIgnoreCase("FALSE")) {
                String movieName = product.getMovieName();
                // The "[+18] " prefix is six characters and counts toward the length limit below.
                if (product.getCatergory().equalsIgnoreCase("Adult")) {
                    movieName = "[+18] " + movieName;
                }

                // Names longer than 45 characters keep their first 40 plus four dots; a
                // 50-character name becomes 44 characters, while one of exactly 45 is left whole.
                if (movieName.length() > 45) {
                    String shortened = "";
                    for (int i = 0; i < 40; i++) {
                        shortened = shortened + movieName.charAt(i);
                    }
                    movieName = shortened + "....";
                }
                userViewHolder.movieName.setText(movieName);

            } else
                userViewHolder.movieName.setText("");

            if(ctx!=null){
                try {
                    // a fallback still pending for the item this card showed before must not land here
                    Picasso.with(ctx).cancelRequest(userViewHolder.imageView);
                    SharedPreferences sharedPreferences=ctx.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    // A missing key is treated like "true", so the drive URL is tried first; any
                    // other stored value sends the poster through myDataLoad.
                    String imageFlag= sharedPreferences.getString("driveImageShowOrNot", null);
                    if(imageFlag!=null) {
                        if (imageFlag.equalsIgnoreCase("true")) {
                            driveImageLoad(product,userViewHolder);
                        } else {
                            myDataLoad(product,userViewHolder);
                        }
                    }
                    else {
                        driveImageLoad(product,userViewHolder);
                    }
                }
                catch (IllegalArgumentException e1){
                    e1.printStackTrace();
                }
                catch (NullPointerException e1){
                    e1.printStackTrace();
                }

            }

            // "Fantacy" is checked first and shown as "Fantasy"; only otherwise does a latest
            // category of "webSeries" become "Web Series", and anything else shows the raw
            // category.
            if(product.getCatergory().equalsIgnoreCase("Fantacy")){
                userViewHolder.catergory.setText("Fantasy");
            }else if(product.getLatestCatergory().equalsIgnoreCase("webSeries")){
                userViewHolder.catergory.setText("Web Series");
            }else{
                userViewHolder.catergory.setText(product.getCatergory());
            }

           // "FALSE" hides both the rating text and its star icon; any other value shows both, so
           // a recycled card that hid them gets them back.
           if(product.getRating().equalsIgnoreCase("FALSE")){
               userViewHolder.rating.setVisibility(View.GONE);
               userViewHolder.star.setVisibility(View.GONE);
            }
            else{
                userViewHolder.rating.setVisibility(View.VISIBLE);
                userViewHolder.star.setVisibility(View.VISIBLE);
                userViewHolder.rating.setText(product.getRating());
            }


        }

    }

    /**
     * Loads the horizontal drive poster with Glide, scaled to 200 by 200 and cached on disk in
     * both source and resized form; if that load fails, Picasso loads the other horizontal URL
     * into the same view.
     */
    private void driveImageLoad(final justAddedMessages product,final RecyclerViewHolder userViewHolder){
        try {
            Glide.with(ctx).load(product.getDriveImageUrlHorizontal()).override(200, 200).
                    placeholder(R.drawable.banner_hoirzontal_image).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {
                                Picasso.with(ctx).load(product.getImageUrlHorizontal()).error(R.drawable.banner_hoirzontal_image).resize(200, 200).placeholder(R.drawable.banner_hoirzontal_image).into(userViewHolder.imageView);
                            }
                            catch (IllegalArgumentException e1){
                                e1.printStackTrace();
                            }
                            catch (NullPointerException e1){
                                e1.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            return false;
                        }
                    }).into(userViewHolder.imageView);
        }
        catch (IllegalArgumentException e1){
            e1.printStackTrace();
        }
        catch (NullPointerException e1){
            e1.printStackTrace();
        }
    }

    /**
     * Loads the horizontal poster URL with Glide; on failure it asks Glide for the same URL once
     * more, this time with an error drawable, so a second failure shows the banner placeholder.
     */
    private void myDataLoad(final justAddedMessages product,final RecyclerViewHolder userViewHolder){
        try {
            Glide.with(ctx).load(product.getImageUrlHorizontal()).override(200, 200)
                    .placeholder(R.drawable.banner_hoirzontal_image).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {
                                Glide.with(ctx).load(product.getImageUrlHorizontal()).error(R.drawable.banner_hoirzontal_image)
                                        .override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.banner_hoirzontal_image).into(userViewHolder.imageView);
                            }
                            catch (IllegalArgumentException e1){
                                e1.printStackTrace();
                            }
                            catch (NullPointerException e1){
                                e1.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            return false;
                        }
                    }).into(userViewHolder.imageView);
        }
        catch (IllegalArgumentException e1){
            e1.printStackTrace();
        }
        catch (NullPointerException e1){
            e1.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (productList==null)? 0: productList.size();
    }


    /**
     * Static, so it holds no reference to the adapter; the activity it needs is passed in.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        Context ctx;
        RoundRectCornerImageView imageView;
        LinearLayout layout,innerLayout;
        TextView movieName,catergory,rating;
        ImageView star;

        public RecyclerViewHolder(final View itemView, final Activity ctx, final List<justAddedMessages> productList) {
            super(itemView);
            this.ctx=ctx;

            imageView = itemView.findViewById(R.id.image);
            imageView.setClickable(true);

            movieName=itemView.findViewById(R.id.movieName);
            catergory=itemView.findViewById(R.id.catergory);
            rating =itemView.findViewById(R.id.rating);
            star=itemView.findViewById(R.id.star);
            layout=itemView.findViewById(R.id.imageClick);

            innerLayout=itemView.findViewById(R.id.innerLayout);


            // Two cards per row: half the screen width in dp, minus a margin
            Display display = ctx.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            // On a 1080-pixel-wide screen at density 3.0 this is 1080/3 = 360 dp, then 360/2 - 20
            // = 160 dp, turned back into 480 pixels by 180 dp = 540 pixels high.
            int cardWidth=pxToDp(width)/2-20;

            LinearLayout.LayoutParams cardSize= new LinearLayout.LayoutParams(dpToPx(cardWidth), dpToPx(180));
            layout.setLayoutParams(cardSize);


            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                }
            });

        }

        /**
         * Both conversions use the system display density and truncate toward zero, so a round
         * trip can lose up to one unit.
         */
        private int dpToPx(int dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        }

        private int pxToDp(int px) {
            return (int) (px / Resources.getSystem().getDisplayMetrics().density);
        }

    }

}

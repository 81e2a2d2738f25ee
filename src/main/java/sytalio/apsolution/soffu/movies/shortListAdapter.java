/*
 * Binds a list of justAddedMessages entries into small tall cards, three per row, each with a
 * poster, a shortened name, a category and an optional rating, and opens a detail screen when a
 * card is tapped. onBindViewHolder fills the text and picks driveImageLoad or myDataLoad from a
 * string preference to fetch the vertical poster. RecyclerViewHolder sizes each card from the
 * screen width and sets up two click listeners. They share the same routing: entries whose
 * activity field is "FALSE" open webDetailActivity, and all others open detailActivity with the
 * backFlag given to the adapter.
 */
package sytalio.apsolution.soffu.movies;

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
import android.widget.Toast;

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

public class shortListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type values returned by getItemViewType.
     */
    private static final int ITEM_MOVIE = 0;
    private static final int ITEM_BANNER_AD = 1;
    /**
     * Shared by reference with each holder, whose click listeners read it at tap time to find the
     * tapped entry.
     */
    private List<justAddedMessages> productList;
    /**
     * Used for inflating, for preferences, for image requests, and by each holder for the screen
     * width and for starting activities.
     */
    private Activity activity;
    /**
     * Passed unchanged to detailActivity as the "backFlag" extra.
     */
    private int backFlag;

    public shortListAdapter(Activity ctx,List<justAddedMessages> baseArrayMessageList,int backFlag){
        this.productList=baseArrayMessageList;
        this.activity=ctx;
        this.backFlag=backFlag;
    }

    /**
     * The RecyclerView argument is not stored; otherwise this matches the first constructor.
     */
    public shortListAdapter(RecyclerView recyclerView, Activity ctx,List<justAddedMessages> baseArrayMessageList,int backFlag){
        this.productList=baseArrayMessageList;
        this.activity=ctx;
        this.backFlag=backFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Every holder is built from short_list_layout, inflated with the activity rather than the
        // parent's context.
        View view= LayoutInflater.from(activity).inflate(R.layout.short_list_layout,parent,false);

        return new RecyclerViewHolder(view,activity,productList,backFlag);
    }

    @Override
    public int getItemViewType(int position) {
        // Every fourth position starting at 0 reports ITEM_BANNER_AD: positions 0, 4 and 8 give 1,
        // and positions 1 to 3 give 0.
        return (position % 4 == 0 ? ITEM_BANNER_AD : ITEM_MOVIE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecyclerViewHolder){
            // The entry is read without a null check, so each position is expected to hold an
            // entry.
            final justAddedMessages product = productList.get(position);
            RecyclerViewHolder userViewHolder=(RecyclerViewHolder)holder;

            if(activity!=null){
                try {
                    SharedPreferences sharedPreferences=activity.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    // A missing key is treated like "true", so the drive URL is tried first; any
                    // other stored value sends the poster through myDataLoad.
                    String imageFlag= sharedPreferences.getString("driveImageShowOrNot", null);
                    if(imageFlag!=null) {
                        if (imageFlag.equalsIgnoreCase("true")) {
                            driveImageLoad(product, userViewHolder);
                        } else {
                            myDataLoad(product, userViewHolder);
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

            // Unlike the full list, this comparison is case-sensitive: only the exact string
            // "FALSE" clears the name.
            if(!product.getMovieName().equals("FALSE")) {
                String movieName=product.getMovieName();
                if(product.getCatergory().equalsIgnoreCase("Adult")){
                    movieName="[+18] "+movieName;
                }

                // Names longer than 13 characters keep the first 13 plus three dots; "[+18] "
                // takes six of those, so an adult title of "Example Movie" shows as "[+18]
                // Example..." (16 characters).
                if(movieName.length()>13){
                    String shortened="";
                    for(int i=0;i<13;i++){
                        shortened=shortened+movieName.charAt(i);
                    }
                    movieName=shortened+"...";
                }
                userViewHolder.movieName.setText(movieName);
            } else
                userViewHolder.movieName.setText("");

            // "Fantacy" in any letter case is shown as "Fantasy"; every other category is shown as
            // stored.
            if(product.getCatergory().equalsIgnoreCase("Fantacy")){
                userViewHolder.catergory.setText("Fantasy");
            }else{
                userViewHolder.catergory.setText(product.getCatergory());
            }


            // The rating is shown only when the entry has an industry and its rating is not
            // "FALSE"; otherwise the view is hidden so a recycled card does not keep an old
            // rating.
            if(product.getIndustry()!=null){
                try {
                    if(product.getRating().equalsIgnoreCase("FALSE")){
                        userViewHolder.rating.setVisibility(View.GONE);
                    }else{
                        userViewHolder.rating.setVisibility(View.VISIBLE);
                        userViewHolder.rating.setText(product.getRating());
                    }
                }
                catch (NullPointerException e1){
                    e1.printStackTrace();
                }

            } else
                userViewHolder.rating.setVisibility(View.GONE);

        }
        else if(holder instanceof LoadingViewHolder){

            LoadingViewHolder loadingViewHolder=(LoadingViewHolder)holder;
            loadingViewHolder.loadingText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the vertical drive poster with Glide, scaled to 200 by 200 and cached on disk in both
     * source and resized form; on failure, Picasso loads the other vertical URL into the same
     * view.
     */
    private void driveImageLoad(final justAddedMessages product,final RecyclerViewHolder userViewHolder){
        try {
            Glide.with(activity).load(product.getDriveImageUrlVertical()).placeholder(R.drawable.bannerimage).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    Picasso.with(activity).load(product.getImageUrlVertical()).error(R.drawable.bannerimage).resize(200, 200).placeholder(R.drawable.bannerimage).into(userViewHolder.imageView);
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded image into the view as usual.
                    return false;
                }
            }).into(userViewHolder.imageView);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        catch (NullPointerException e1){
            e1.printStackTrace();
        }
    }

    /**
     * Loads the vertical poster URL with Glide; on failure it asks Glide for the same URL once
     * more with an error drawable, so a second failure shows the banner placeholder.
     */
    private void myDataLoad(final justAddedMessages product,final RecyclerViewHolder userViewHolder){
        try {
            Glide.with(activity).load(product.getImageUrlVertical()).placeholder(R.drawable.bannerimage).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    try {
                        Glide.with(activity).load(product.getImageUrlVertical()).error(R.drawable.bannerimage).override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).into(userViewHolder.imageView);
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
        catch (IllegalArgumentException e){
            e.printStackTrace();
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


    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public TextView loadingText;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.text);
        }
    }

    /**
     * An inner class rather than static, so it can read the adapter's activity field, which it
     * uses to measure the screen, besides its own ctx used for the toast and for starting
     * activities.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        Context ctx;
        RoundRectCornerImageView imageView;
        TextView movieName,catergory,rating;
        LinearLayout layout,rootLayout;


        public RecyclerViewHolder(final View itemView, final Activity ctx, final List<justAddedMessages> productList,final int flag) {
            super(itemView);
            this.ctx=ctx;

            imageView = itemView.findViewById(R.id.image);
            imageView.setClickable(true);

            movieName=itemView.findViewById(R.id.movieName);
            catergory=itemView.findViewById(R.id.movieCatergory);
            rating=itemView.findViewById(R.id.rating);
            layout=itemView.findViewById(R.id.imageClick);

            rootLayout=itemView.findViewById(R.id.rootLayout);
            // Three cards per row: a third of the screen width in dp, minus a margin
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            // On a 1080-pixel-wide screen at density 3.0 this is 360 dp, then 360/3 - 15 = 105 dp,
            // turned back into 315 pixels wide by 200 dp = 600 pixels high.
            int cardWidth=pxToDp(width)/3-15;

            LinearLayout.LayoutParams cardSize= new LinearLayout.LayoutParams(dpToPx(cardWidth), dpToPx(200));
            rootLayout.setLayoutParams(cardSize);



            // Tapping the card area shows a toast, then finds the entry at the holder's current
            // adapter position and opens its detail screen.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    justAddedMessages product = null;
                    Toast.makeText(ctx,"Click",Toast.LENGTH_LONG).show();
                    int position= 0;
                    try {
                        // A position beyond the list size is replaced by the size itself; any
                        // other value, including -1 when the holder is not bound, is kept as is.
                        if(getAdapterPosition()>productList.size()){
                            position = productList.size();
                        }
                        else{
                            position = getAdapterPosition();
                        }

                        // Negative positions are skipped, so taps during layout changes do
                        // nothing.
                        if(position>=0) {
                            try{
                                product=productList.get(position);
                                if(product==null){
                                    return;
                                }
                                // An activity value of "FALSE", in any letter case, routes to
                                // webDetailActivity; any other value, including an empty one,
                                // routes to detailActivity.
                                if(product.getActivity().equalsIgnoreCase("FALSE")){
                                    Intent intent=new Intent(ctx, webDetailActivity.class);
                                    intent.putExtra("url",product.getImageUrlHorizontal());
                                    intent.putExtra("DriveUrl",product.getDriveImageUrlHorizontal());
                                    intent.putExtra("key",product.getKey());
                                    intent.putExtra("path",product.getPath());
                                    // The web screen always starts at episode "1" with flag "0"
                                    // and a fixed recentBackFlag of 3, and takes horizontal
                                    // posters only.
                                    intent.putExtra("episodeNo","1");
                                    intent.putExtra("flag","0");
                                    intent.putExtra("fullName",product.getMovieName());
                                    intent.putExtra("recentBackFlag",3);
                                    // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity already
                                    // runs in this task, the activities above it are closed and it
                                    // is brought forward instead of stacking a new copy on top.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ctx.startActivity(intent);
                                }
                                else {
                                    // The detail screen gets every field of the entry: video URL,
                                    // both poster pairs, category, share file, rating and
                                    // industry.
                                    Intent intent=new Intent(ctx, detailActivity.class);
                                    intent.putExtra("url",product.getVideoUrl());
                                    intent.putExtra("movieName",product.getMovieName());
                                    intent.putExtra("imageHorizontalPoster",product.getImageUrlHorizontal());
                                    intent.putExtra("imageVericalPoster",product.getImageUrlVertical());
                                    intent.putExtra("driveImageHorizontalPoster",product.getDriveImageUrlHorizontal());
                                    intent.putExtra("driveImageVerticalPoster",product.getDriveImageUrlVertical());
                                    intent.putExtra("Catergory",product.getCatergory());
                                    intent.putExtra("activity",product.getActivity());
                                    intent.putExtra("shareUrl",product.getHtmlFile());
                                    intent.putExtra("rating",product.getRating());
                                    intent.putExtra("industry",product.getIndustry());
                                    // flag is the backFlag the adapter was built with.
                                    intent.putExtra("backFlag",flag);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ctx.startActivity(intent);
                                }
                            }
                            catch (NullPointerException e1){
                                e1.printStackTrace();
                            }
                            catch (ArrayIndexOutOfBoundsException e1){
                                e1.printStackTrace();
                            }
                        }

                    }
                    catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }


                }
            });

            // Tapping the poster follows the same routing as the card area but shows no toast, and
            // its position is not checked against -1 before the lookup.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position= 0;
                    justAddedMessages product = null;
                    if(getAdapterPosition()>productList.size()){
                        position = productList.size();
                    }
                    else{
                        position = getAdapterPosition();
                    }
                    // The index error is printed, product stays null, and nothing opens.
                    try{
                        product=productList.get(position);
                    }
                    catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                    // A null entry, or one whose lookup failed, opens nothing.
                    if(product!=null) {
                        try {
                            if (product.getActivity().equalsIgnoreCase("FALSE")) {
                                Intent intent = new Intent(ctx, webDetailActivity.class);
                                intent.putExtra("url", product.getImageUrlHorizontal());
                                intent.putExtra("DriveUrl", product.getDriveImageUrlHorizontal());
                                intent.putExtra("key", product.getKey());
                                intent.putExtra("path", product.getPath());
                                intent.putExtra("episodeNo", "1");
                                intent.putExtra("flag", "0");
                                intent.putExtra("fullName", product.getMovieName());
                                intent.putExtra("recentBackFlag", 3);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ctx.startActivity(intent);
                            } else {
                                Intent intent = new Intent(ctx, detailActivity.class);
                                intent.putExtra("url", product.getVideoUrl());
                                intent.putExtra("movieName", product.getMovieName());
                                intent.putExtra("imageHorizontalPoster", product.getImageUrlHorizontal());
                                intent.putExtra("imageVericalPoster", product.getImageUrlVertical());
                                intent.putExtra("driveImageHorizontalPoster", product.getDriveImageUrlHorizontal());
                                intent.putExtra("driveImageVerticalPoster", product.getDriveImageUrlVertical());
                                intent.putExtra("Catergory", product.getCatergory());
                                intent.putExtra("activity", product.getActivity());
                                intent.putExtra("shareUrl",product.getHtmlFile());
                                intent.putExtra("rating",product.getRating());
                                intent.putExtra("industry",product.getIndustry());
                                intent.putExtra("backFlag",flag);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ctx.startActivity(intent);
                            }
                        }
                        catch (NullPointerException e1){
                            e1.printStackTrace();
                        }
                        catch (ArrayIndexOutOfBoundsException e1){
                            e1.printStackTrace();
                        }

                    }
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

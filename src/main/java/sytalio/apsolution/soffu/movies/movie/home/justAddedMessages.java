/*
 * Plain data holder for one catalogue entry: a movie's category, player code, poster URLs (regular
 * and drive variants), name, rating, video URL, share page and grouping fields, or alternatively
 * an app's icon, name and package. Each constructor fills only its own subset of fields and leaves
 * the rest null, so a reader must know which constructor built the object before trusting a
 * getter. Setters allow filling or changing any field afterwards. An instance built with only the
 * boolean flag carries no movie data and just marks a position that has the ad flag set.
 */
package sytalio.apsolution.soffu.movies.movie.home;

import android.graphics.drawable.Drawable;

/**
 * Instances are passed around as-is: the adapter reads fields straight from list entries, so
 * changing a field here changes what the next bind or click sees.
 */
public class justAddedMessages {
    /**
     * These three fields are filled only by the three-argument constructor or their setters; the
     * movie constructors leave them null.
     */
    private Drawable icon;
    private String appName;

    private String packageName;

    private String id;

    /**
     * The spelling of this field and of its accessors is used as-is by callers, so renaming it
     * means renaming getCatergory/setCatergory and every call site.
     */
    private String catergory;
    private String activity;
    /**
     * Capitalised field names are reached through getImageUrlHorizontal/getImageUrlVertical; the
     * setters below assign them without this.
     */
    private String ImageUrlHorizontal;
    private String ImageUrlVertical;
    private String movieName;
    private String rating;
    private String videoUrl;
    private String htmlFile;
    private String driveImageUrlHorizontal;
    private String driveImageUrlVertical;

    public boolean isShowFacbookAd() {
        return showFacbookAd;
    }

    public void setShowFacbookAd(boolean showFacbookAd) {
        this.showFacbookAd = showFacbookAd;
    }

    /**
     * Starts false for every instance; only the single-boolean constructor or the setter can make
     * it true.
     */
    private boolean showFacbookAd=false;



    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Set by the thirteen-, fifteen- and sixteen-argument constructors; the ten-argument one
     * leaves it null, so a player screen reading industry gets null for such entries.
     */
    private String industry;

    public String getLatest() {
        return latest;
    }

    public void setLatest(String latest) {
        this.latest = latest;
    }

    private String latest;

    public String getLatestCatergory() {
        return latestCatergory;
    }

    public void setLatestCatergory(String latestCatergory) {
        this.latestCatergory = latestCatergory;
    }

    private String latestCatergory;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

    /**
     * Leaves every field null and the ad flag false; callers must fill the entry through setters.
     */
    public justAddedMessages() {

    }

    /**
     * App-style entry: all movie fields, including the name, stay null.
     */
    public justAddedMessages(Drawable icon, String appName, String packageName) {
        this.icon = icon;
        this.appName = appName;
        this.packageName = packageName;
    }

    /**
     * Ten-argument form carries drive poster URLs but no id, industry, latest, latestCatergory,
     * key or path, which all stay null.
     */
    public justAddedMessages(String catergory, String activity, String imageUrlHorizontal, String imageUrlVertical, String movieName, String rating, String videoUrl, String htmlFile,String driveImageUrlHorizontal,String driveImageUrlVertical) {
        this.catergory = catergory;
        this.activity = activity;
        this.ImageUrlHorizontal = imageUrlHorizontal;
        this.ImageUrlVertical = imageUrlVertical;
        this.movieName = movieName;
        this.rating = rating;
        this.videoUrl = videoUrl;
        this.htmlFile = htmlFile;
        this.driveImageUrlHorizontal=driveImageUrlHorizontal;
        this.driveImageUrlVertical=driveImageUrlVertical;
        // Repeats the field's false default explicitly.
        this.showFacbookAd=false;
    }

    /**
     * Thirteen-argument form adds grouping fields and key/path but no drive poster URLs, so
     * getDriveImageUrlHorizontal returns null and a drive-first image load fails for such entries.
     */
    public justAddedMessages(String catergory, String activity, String imageUrlHorizontal, String imageUrlVertical, String movieName, String rating, String videoUrl, String htmlFile,String industry,String latest,String latestCatergory,String key,String path) {
        this.catergory = catergory;
        this.activity = activity;
        this.ImageUrlHorizontal = imageUrlHorizontal;
        this.ImageUrlVertical = imageUrlVertical;
        this.movieName = movieName;
        this.rating = rating;
        this.videoUrl = videoUrl;
        this.htmlFile = htmlFile;
        this.industry = industry;
        this.latest = latest;
        this.latestCatergory = latestCatergory;
        this.key = key;
        this.path = path;
    }

    /**
     * Fifteen-argument form is the full movie record except for the id, which stays null.
     */
    public justAddedMessages(String catergory, String activity, String imageUrlHorizontal, String imageUrlVertical, String movieName, String rating, String videoUrl, String htmlFile,String industry,String latest,String latestCatergory,String key,String path,String driveImageUrlHorizontal, String driveImageUrlVertical) {
        this.catergory = catergory;
        this.activity = activity;
        this.ImageUrlHorizontal = imageUrlHorizontal;
        this.ImageUrlVertical = imageUrlVertical;
        this.movieName = movieName;
        this.rating = rating;
        this.videoUrl = videoUrl;
        this.htmlFile = htmlFile;
        this.industry = industry;
        this.latest = latest;
        this.latestCatergory = latestCatergory;
        this.key = key;
        this.path = path;
        this.driveImageUrlHorizontal=driveImageUrlHorizontal;
        this.driveImageUrlVertical=driveImageUrlVertical;
    }

    /**
     * Only movie constructor that sets the id; entries from the other constructors send a null id
     * to the detail screen unless setId is called.
     */
    public justAddedMessages(String id, String catergory, String activity, String imageUrlHorizontal, String imageUrlVertical, String movieName, String rating, String videoUrl, String htmlFile,String industry,String latest,String latestCatergory,String key,String path,String driveImageUrlHorizontal, String driveImageUrlVertical) {
        this.id = id;
        this.catergory = catergory;
        this.activity = activity;
        this.ImageUrlHorizontal = imageUrlHorizontal;
        this.ImageUrlVertical = imageUrlVertical;
        this.movieName = movieName;
        this.rating = rating;
        this.videoUrl = videoUrl;
        this.htmlFile = htmlFile;
        this.industry = industry;
        this.latest = latest;
        this.latestCatergory = latestCatergory;
        this.key = key;
        this.path = path;
        this.driveImageUrlHorizontal=driveImageUrlHorizontal;
        this.driveImageUrlVertical=driveImageUrlVertical;

    }

    /**
     * Builds an entry whose only meaningful state is the ad flag; getMovieName and all other text
     * fields return null.
     */
    public justAddedMessages(boolean showFacbookAd){
        this.showFacbookAd=showFacbookAd;

    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDriveImageUrlHorizontal() {
        return driveImageUrlHorizontal;
    }

    public void setDriveImageUrlHorizontal(String driveImageUrlHorizontal) {
        this.driveImageUrlHorizontal = driveImageUrlHorizontal;
    }

    public String getDriveImageUrlVertical() {
        return driveImageUrlVertical;
    }

    public void setDriveImageUrlVertical(String driveImageUrlVertical) {
        this.driveImageUrlVertical = driveImageUrlVertical;
    }

    public void setImageUrlHorizontal(String imageUrlHorizontal) {
        ImageUrlHorizontal = imageUrlHorizontal;
    }

    public void setImageUrlVertical(String imageUrlVertical) {
        ImageUrlVertical = imageUrlVertical;
    }

    public String getCatergory() {
        return catergory;
    }

    public void setCatergory(String catergory) {
        this.catergory = catergory;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getImageUrlHorizontal() {
        return this.ImageUrlHorizontal;
    }



    public String getImageUrlVertical() {
        return ImageUrlVertical;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getHtmlFile() {
        return htmlFile;
    }

    public void setHtmlFile(String htmlFile) {
        this.htmlFile = htmlFile;
    }

    /**
     * Null unless the entry came from the sixteen-argument constructor or setId was called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Holds the data for one series or season entry: a key, an optional season name and language, and
 * four poster URLs. The URLs are a regular copy and a drive copy, each in vertical and horizontal
 * form. The list adapter reads the vertical URLs for its poster cards. The episode list reads the
 * horizontal ones for its thumbnails, and the list adapter sends them as detail-screen extras.
 * Fields are plain mutable strings with no validation, so any of them may be null.
 */
package sytalio.apsolution.soffu.movies.webseries;

public class webContact {
    private String posterVerticalUrl;
    private String posterHorizontalUrl;
    private String drivePosterHorizontalUrl;
    private String drivePosterVerticalUrl;
    private String key;
    /**
     * Read by the list adapter: "false" hides the season label, and a leading S or s is taken as a
     * prefix before the season number.
     */
    private String seasonName;
    private String language;

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getDrivePosterHorizontalUrl() {
        return drivePosterHorizontalUrl;
    }

    public void setDrivePosterHorizontalUrl(String drivePosterHorizontalUrl) {
        this.drivePosterHorizontalUrl = drivePosterHorizontalUrl;
    }

    public String getDrivePosterVerticalUrl() {
        return drivePosterVerticalUrl;
    }

    public void setDrivePosterVerticalUrl(String drivePosterVerticalUrl) {
        this.drivePosterVerticalUrl = drivePosterVerticalUrl;
    }

    /**
     * Leaves language null, so the list shows no language for this item.
     */
    public webContact(String posterVerticalUrl, String posterHorizontalUrl, String drivePosterHorizontalUrl, String drivePosterVerticalUrl, String key, String seasonName) {
        this.posterVerticalUrl = posterVerticalUrl;
        this.posterHorizontalUrl = posterHorizontalUrl;
        this.drivePosterHorizontalUrl = drivePosterHorizontalUrl;
        this.drivePosterVerticalUrl = drivePosterVerticalUrl;
        this.key = key;
        this.seasonName = seasonName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public webContact(String posterVerticalUrl, String posterHorizontalUrl, String drivePosterHorizontalUrl, String drivePosterVerticalUrl, String key, String seasonName, String language) {
        this.posterVerticalUrl = posterVerticalUrl;
        this.posterHorizontalUrl = posterHorizontalUrl;
        this.drivePosterHorizontalUrl = drivePosterHorizontalUrl;
        this.drivePosterVerticalUrl = drivePosterVerticalUrl;
        this.key = key;
        this.seasonName = seasonName;
        this.language = language;
    }

    /**
     * Leaves both seasonName and language null; in the list's mode 0 this means the card shows no
     * season label.
     */
    public webContact(String posterVerticalUrl, String posterHorizontalUrl, String drivePosterHorizontalUrl, String drivePosterVerticalUrl, String key) {
        this.posterVerticalUrl = posterVerticalUrl;
        this.posterHorizontalUrl = posterHorizontalUrl;
        this.drivePosterHorizontalUrl = drivePosterHorizontalUrl;
        this.drivePosterVerticalUrl = drivePosterVerticalUrl;
        this.key = key;
    }

    public String getPosterVerticalUrl() {
        return posterVerticalUrl;
    }

    public void setPosterVerticalUrl(String posterVerticalUrl) {
        this.posterVerticalUrl = posterVerticalUrl;
    }

    public String getPosterHorizontalUrl() {
        return posterHorizontalUrl;
    }

    public void setPosterHorizontalUrl(String posterHorizontalUrl) {
        this.posterHorizontalUrl = posterHorizontalUrl;
    }
}

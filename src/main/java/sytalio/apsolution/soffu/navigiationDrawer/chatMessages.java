package sytalio.apsolution.soffu.navigiationDrawer;

// One chat message. The field names are the keys it is stored under (database and Gson).
public class chatMessages {

    private String message;
    private String time;
    private String date;
    private String whoSend;
    private String seen;

    public chatMessages() {
    }

    public chatMessages(String message, String time, String date, String whoSend, String seen) {
        this.message = message;
        this.time = time;
        this.date = date;
        this.whoSend = whoSend;
        this.seen = seen;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getWhoSend() {
        return whoSend;
    }

    public String getSeen() {
        return seen;
    }
}

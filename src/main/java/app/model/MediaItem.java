package app.model;

/**
 * A gallery entry: a media file (path, lastModified timestamp, shown time) or a date header
 * (header flag and title).
 */
public class MediaItem {

    private String path;
    private String timestamp;
    private String time;
    private boolean header;
    private String title;

    public MediaItem(String path, String timestamp, String time, boolean header, String title) {
        this.path = path;
        this.timestamp = timestamp;
        this.time = time;
        this.header = header;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds one announcement's title, body text and timestamp in seconds. It has plain accessors and a
 * helper that turns the timestamp into readable English date text.
 */
package id.ac.ixvoto.pimnas31.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnnouncementModel {

    public String title, content;
    public long timestamp;

    public AnnouncementModel() {}

    public AnnouncementModel(String title, long timestamp, String content) {
        this.title = title;
        this.timestamp = timestamp;
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is read as seconds and multiplied by 1000 to get the milliseconds Date
     * expects. For example, 60 gives 60000 ms, printed as 01 January 1970 00:01 when the device
     * zone is UTC. Month names stay English whatever the device locale, and null is returned if
     * formatting throws.
     */
    public String getFormattedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);
        String date = null;
        try {
            date = sdf.format(new Date(getTimestamp() * 1000));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

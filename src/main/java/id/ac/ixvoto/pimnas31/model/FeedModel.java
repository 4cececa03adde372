/*
 * Holds a feed post's title, body, image string and timestamp in seconds, and can pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor write and read the
 * four fields in one fixed order. CREATOR is the hook the framework calls to rebuild instances
 * from that stream.
 */
package id.ac.ixvoto.pimnas31.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedModel implements Parcelable{

    public String title, content, image;
    public long timestamp;

    public FeedModel() {}

    public FeedModel (String title, long timestamp, String content, String image) {
        this.title = title;
        this.timestamp = timestamp;
        this.content = content;
        this.image = image;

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

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getFormattedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);
        String date = null;
        try {
            // This uses the same seconds-to-milliseconds step as the announcement model. A
            // timestamp of 3600 prints as 01 January 1970 01:00 when the device zone is UTC, and
            // null comes back if formatting throws.
            date = sdf.format(new Date(timestamp * 1000));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. Swapping two writes
        // would make the reads return the wrong values or misread the long.
        dest.writeString(title);
        dest.writeLong(timestamp);
        dest.writeString(content);
        dest.writeString(image);
    }

    public static final Creator<FeedModel> CREATOR = new Creator<FeedModel>() {
        @Override
        public FeedModel createFromParcel(Parcel source) {
            return new FeedModel(source);
        }

        @Override
        public FeedModel[] newArray(int size) {
            return new FeedModel[size];
        }
    };

    protected FeedModel(Parcel in) {
        title = in.readString();
        timestamp = in.readLong();
        content = in.readString();
        image = in.readString();
    }
}

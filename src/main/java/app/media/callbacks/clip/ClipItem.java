/*
 * Parcelable value holding an image's grid index, display name, file path and selection flag.
 */
package app.media.callbacks.clip;

import android.os.Parcel;
import android.os.Parcelable;

/** One image of the slideshow, handed from the grid to the preview in an Intent. */
public class ClipItem implements Parcelable {
    public int index;
    public String name;
    public String path;
    public boolean selected;

    public ClipItem() {
    }

    public ClipItem(int index, String name, String path, boolean selected) {
        this.index = index;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }

    public static final Creator<ClipItem> CREATOR = new Creator<ClipItem>() {
        @Override
        public ClipItem createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes: index, name, path, then selected as an int
            // where any non-zero value means true. Changing one side means changing the other.
            return new ClipItem(in.readInt(), in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public ClipItem[] newArray(int size) {
            return new ClipItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, as the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(selected ? 1 : 0);
    }
}

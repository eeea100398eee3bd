/*
 * Turns a forum thread from a list into a Parcelable that carries the inherited id and title plus
 * its own time. Reading and writing go through ThemeItem's accessors in the order id, title, time.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/** A forum thread in a list; handed to the thread screen with its id and title. */
public class Theme extends ThemeItem implements Parcelable {
    @Expose private long time;

    public Theme() {
    }

    /**
     * Every other ThemeItem field, such as the author or the counts, is left out of the parcel and
     * keeps its default after unparcelling.
     */
    protected Theme(Parcel in) {
        setId(in.readInt());
        setTitle(in.readString());
        time = in.readLong();
    }

    public long getTime() { return time; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getTitle());
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}

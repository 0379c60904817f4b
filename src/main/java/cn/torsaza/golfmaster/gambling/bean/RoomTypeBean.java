/*
 * Parcelable wrapper that carries only a room type's uuid through a Parcel. writeToParcel writes
 * that one string, the Parcel constructor reads it back, and CREATOR rebuilds single instances and
 * arrays.
 */
package cn.torsaza.golfmaster.gambling.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room type of a hall, handed to the room setting screen as a Parcelable extra.
 */
public class RoomTypeBean implements Parcelable {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor, or the values land in the wrong fields.
        dest.writeString(this.uuid);
    }

    public RoomTypeBean() {
    }

    protected RoomTypeBean(Parcel in) {
        this.uuid = in.readString();
    }

    public static final Creator<RoomTypeBean> CREATOR = new Creator<RoomTypeBean>() {
        @Override
        public RoomTypeBean createFromParcel(Parcel source) {
            return new RoomTypeBean(source);
        }

        @Override
        public RoomTypeBean[] newArray(int size) {
            return new RoomTypeBean[size];
        }
    };
}

/*
 * Nests the photo type of a dynamic two levels down; only PhotosBean has code, a single image
 * address that can travel in a Bundle or Intent as a Parcelable.
 */
package com.live.tidemedia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live event's dynamics; their photos open in the image pager.
 */
public class DynamicBean {
    public static class ListBean {
        public static class ResultBean {
            public static class PhotosBean implements Parcelable {
                private String big;

                public PhotosBean(String big) {
                    this.big = big;
                }

                public String getBig() {
                    return big;
                }

                @Override
                public int describeContents() {
                    // Zero: the parcel holds no file descriptors.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes the one field that createFromParcel reads back; a new field must be
                    // written and read in the same order in both.
                    dest.writeString(big);
                }

                public static final Creator<PhotosBean> CREATOR = new Creator<PhotosBean>() {
                    @Override
                    public PhotosBean createFromParcel(Parcel in) {
                        return new PhotosBean(in.readString());
                    }

                    @Override
                    public PhotosBean[] newArray(int size) {
                        return new PhotosBean[size];
                    }
                };
            }
        }
    }
}

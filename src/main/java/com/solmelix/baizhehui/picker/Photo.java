package com.solmelix.baizhehui.picker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的一张图片. It goes to the picker and back in an intent, so it is Parcelable. Two photos
 * are equal when their imgPath is.
 */
public class Photo implements Parcelable {
	/**
	 * 服务器上的图片ID, only for a photo that is already on the server
	 */
	public String id;

	/**
	 * 图片路径: a file on the device, or the server's path of an uploaded one
	 */
	public String imgPath;

	public Photo() {
	}

	private Photo(Parcel in) {
		id = in.readString();
		imgPath = in.readString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Photo)) {
			return false;
		}
		Photo other = (Photo) o;
		return imgPath == null ? other.imgPath == null : imgPath.equals(other.imgPath);
	}

	@Override
	public int hashCode() {
		return imgPath == null ? 0 : imgPath.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(imgPath);
	}

	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		@Override
		public Photo createFromParcel(Parcel in) {
			return new Photo(in);
		}

		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}

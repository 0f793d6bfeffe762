/*
 * Wraps a PendingFilterVideo so it can travel in an Android Parcel. Writing puts -1 for a null
 * object, or puts 1 followed by the video file path and the filter enum's name. Reading checks
 * that marker and, when it is not -1, rebuilds the object from the same two strings in the same
 * order. CREATOR lets the platform rebuild the wrapper from a Parcel, and getParcel hands back the
 * wrapped object.
 */
package com.nordabex.android.history.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PendingFilterVideo$$Parcelable
    implements Parcelable, ParcelWrapper<com.nordabex.android.history.models.PendingFilterVideo> {

  public static final Creator$$1 CREATOR = new Creator$$1();

  private com.nordabex.android.history.models.PendingFilterVideo pendingFilterVideo$$0;

  public PendingFilterVideo$$Parcelable(Parcel parcel$$0) {
    pendingFilterVideo$$0 = parcel$$0.readInt() == -1 ? null : readcom_nordabex_android_history_models_PendingFilterVideo(
        parcel$$0);
  }

  public PendingFilterVideo$$Parcelable(
      com.nordabex.android.history.models.PendingFilterVideo pendingFilterVideo$$2) {
    pendingFilterVideo$$0 = pendingFilterVideo$$2;
  }

  @Override public void writeToParcel(Parcel parcel$$1, int flags) {
    if (pendingFilterVideo$$0 == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      writecom_nordabex_android_history_models_PendingFilterVideo(pendingFilterVideo$$0,
          parcel$$1, flags);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public com.nordabex.android.history.models.PendingFilterVideo getParcel() {
    return pendingFilterVideo$$0;
  }

  private com.nordabex.android.history.models.PendingFilterVideo readcom_nordabex_android_history_models_PendingFilterVideo(
      Parcel parcel$$3) {
    com.nordabex.android.history.models.PendingFilterVideo pendingFilterVideo$$1 = new com.nordabex.android.history.models.PendingFilterVideo();
    // The fields must be read in exactly the order the writer emits them, path first and then
    // filter name. Swapping them would put the path into the enum lookup.
    pendingFilterVideo$$1.videoFilePath = parcel$$3.readString();
    String string = parcel$$3.readString();
    // The filter travels as its constant name and is restored with Enum.valueOf. A null string
    // becomes a null filter, and a name with no matching SnapFilterEnum constant throws
    // IllegalArgumentException.
    pendingFilterVideo$$1.filter = string == null ? null : Enum.valueOf(
        com.nordabex.android.history.enums.SnapFilterEnum.class, string);
    return pendingFilterVideo$$1;
  }

  private void writecom_nordabex_android_history_models_PendingFilterVideo(
      com.nordabex.android.history.models.PendingFilterVideo pendingFilterVideo$$2,
      Parcel parcel$$4, int flags$$1) {
    parcel$$4.writeString(pendingFilterVideo$$2.videoFilePath);
    parcel$$4.writeString(pendingFilterVideo$$2.filter == null ? null
        : pendingFilterVideo$$2.filter.name());
  }

  public static final class Creator$$1 implements Parcelable.Creator<PendingFilterVideo$$Parcelable> {
    @Override public PendingFilterVideo$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new PendingFilterVideo$$Parcelable(parcel$$5);
    }

    @Override public PendingFilterVideo$$Parcelable[] newArray(int size) {
      return new PendingFilterVideo$$Parcelable[size];
    }
  }
}

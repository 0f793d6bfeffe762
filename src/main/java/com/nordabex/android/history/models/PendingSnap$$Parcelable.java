/*
 * Wraps a PendingSnap so it can travel in an Android Parcel. A leading int marks null (-1) or
 * present (1). A present snap is written as its file path and then its suffix, both taken from
 * PendingObject's fields through PendingObject$$PackageHelper accessors, and read back in the same
 * order into a new PendingSnap. CREATOR rebuilds the wrapper from a Parcel, and getParcel returns
 * the wrapped object.
 */
package com.nordabex.android.history.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PendingSnap$$Parcelable
    implements Parcelable, ParcelWrapper<com.nordabex.android.history.models.PendingSnap> {

  public static final Creator$$2 CREATOR = new Creator$$2();

  private com.nordabex.android.history.models.PendingSnap pendingSnap$$0;

  public PendingSnap$$Parcelable(Parcel parcel$$0) {
    // The marker int is read before anything else, matching writeToParcel. The two must stay in
    // step, or every later value in the parcel shifts.
    pendingSnap$$0 = parcel$$0.readInt() == -1 ? null : readcom_nordabex_android_history_models_PendingSnap(
        parcel$$0);
  }

  public PendingSnap$$Parcelable(com.nordabex.android.history.models.PendingSnap pendingSnap$$2) {
    pendingSnap$$0 = pendingSnap$$2;
  }

  @Override public void writeToParcel(Parcel parcel$$1, int flags) {
    if (pendingSnap$$0 == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      writecom_nordabex_android_history_models_PendingSnap(pendingSnap$$0, parcel$$1,
          flags);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public com.nordabex.android.history.models.PendingSnap getParcel() {
    return pendingSnap$$0;
  }

  private com.nordabex.android.history.models.PendingSnap readcom_nordabex_android_history_models_PendingSnap(
      Parcel parcel$$3) {
    com.nordabex.android.history.models.PendingSnap pendingSnap$$1 = new com.nordabex.android.history.models.PendingSnap();
    // The snap's fields live in PendingObject and are set through PendingObject$$PackageHelper:
    // filePath first and suffix second, the order the writer uses.
    com.nordabex.android.history.models.abstracts.PendingObject$$PackageHelper.accessPendingObject$FS$filePath(
        pendingSnap$$1, parcel$$3.readString());
    com.nordabex.android.history.models.abstracts.PendingObject$$PackageHelper.accessPendingObject$FS$suffix(
        pendingSnap$$1, parcel$$3.readString());
    return pendingSnap$$1;
  }

  private void writecom_nordabex_android_history_models_PendingSnap(
      com.nordabex.android.history.models.PendingSnap pendingSnap$$2, Parcel parcel$$4,
      int flags$$1) {
    parcel$$4.writeString(
        com.nordabex.android.history.models.abstracts.PendingObject$$PackageHelper.accessPendingObject$FG$filePath(
            pendingSnap$$2));
    parcel$$4.writeString(
        com.nordabex.android.history.models.abstracts.PendingObject$$PackageHelper.accessPendingObject$FG$suffix(
            pendingSnap$$2));
  }

  public static final class Creator$$2 implements Parcelable.Creator<PendingSnap$$Parcelable> {
    @Override public PendingSnap$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new PendingSnap$$Parcelable(parcel$$5);
    }

    @Override public PendingSnap$$Parcelable[] newArray(int size) {
      return new PendingSnap$$Parcelable[size];
    }
  }
}

/*
 * Carries a name and a Bundle across a Parcel as numbered fields 1 and 2. CREATOR builds instances
 * on the reading side.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BundleParcelable> CREATOR = new BundleParcelableCreator();

    public final String name;
    public final Bundle extras;

    public BundleParcelable(String name, Bundle extras) {
        this.name = name;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned by begin is handed to end, which closes the block around the two
        // numbered fields written between them.
        int writeStartPos = ParcelWriter.begin(parcel);
        ParcelWriter.writeString(parcel, 1, this.name, false);
        ParcelWriter.writeBundle(parcel, 2, this.extras, false);
        ParcelWriter.end(parcel, writeStartPos);
    }
}

// Stand-in for the parcel reader that ML Kit's parcel creators in app/model read through (the
// served play-services-basement SafeParcelReader under another name). Called members only; each
// hands on to SafeParcelReader.
package parceling;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelReader {
    private ParcelReader() {
    }

    public static int validateHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int readInt(Parcel parcel, int field) {
        return SafeParcelReader.readInt(parcel, field);
    }

    public static boolean readBoolean(Parcel parcel, int field) {
        return SafeParcelReader.readBoolean(parcel, field);
    }

    public static String readString(Parcel parcel, int field) {
        return SafeParcelReader.createString(parcel, field);
    }

    /** SafeParcelReader.createParcelable's steps, for a creator of any type. */
    public static <T> T readParcelable(Parcel parcel, int field, Parcelable.Creator<T> creator) {
        int size = SafeParcelReader.readSize(parcel, field);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void skipField(Parcel parcel, int field) {
        SafeParcelReader.skipUnknownField(parcel, field);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }
}

/*
 * Rebuilds an Extra from a Parcel. A loop reads tagged fields up to the end position that
 * validateHeader returns and keeps each recognised value in a local. Only after the whole span is
 * consumed are the locals copied into a new Extra.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class BundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned position bounds the loop below, and every field read must stop at or before
        // it.
        int end = ParcelReader.validateHeader(parcel);
        Header header = null;
        String str = null;
        String str2 = null;
        Shape[] shapeArr = null;
        Bounds[] boundsArr = null;
        String[] strArr = null;
        Entry[] entryArr = null;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // Only the low 16 bits of the header int choose the case, so a header of 0x00030005
            // selects case 5; a repeated id overwrites the value read earlier.
            switch ((char) field) {
                case 2:
                    header = ParcelReader.readParcelable(parcel, field, Header.CREATOR);
                    continue;
                case 3:
                    str = ParcelReader.readString(parcel, field);
                    continue;
                case 4:
                    str2 = ParcelReader.readString(parcel, field);
                    continue;
                case 5:
                    shapeArr = ParcelReader.readTypedArray(parcel, field, Shape.CREATOR);
                    continue;
                case 6:
                    boundsArr = ParcelReader.readTypedArray(parcel, field, Bounds.CREATOR);
                    continue;
                case 7:
                    strArr = ParcelReader.readStringArray(parcel, field);
                    continue;
                // '\b' is field id 8, the Entry array.
                case '\b':
                    entryArr = ParcelReader.readTypedArray(parcel, field, Entry.CREATOR);
                    continue;
                // Unrecognised ids are skipped rather than rejected, leaving every local
                // untouched.
                default:
                    ParcelReader.skipField(parcel, field);
                    continue;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Any id never seen in the parcel leaves its field null in the result.
        Extra extra = new Extra(0);
        extra.header = header;
        extra.title = str;
        extra.subtitle = str2;
        extra.shapes = shapeArr;
        extra.bounds = boundsArr;
        extra.texts = strArr;
        extra.entries = entryArr;
        return extra;
    }

    @Override
    public final Object[] newArray(int i) {
        return new Extra[i];
    }
}

/*
 * Rebuilds a Group from a Parcel by scanning tagged fields up to the end position from
 * validateHeader. Ids 2 to 6 are strings, ids 7 and 8 are Item parcelables, and any other id is
 * skipped. The values are copied into a new Group after ensureAtEnd.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class ReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        Item item = null;
        Item item2 = null;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id, so header 0x00040003 reads as
            // id 3; if an id repeats, its later value wins.
            switch ((char) field) {
                case 2:
                    str = ParcelReader.readString(parcel, field);
                    continue;
                case 3:
                    str2 = ParcelReader.readString(parcel, field);
                    continue;
                case 4:
                    str3 = ParcelReader.readString(parcel, field);
                    continue;
                case 5:
                    str4 = ParcelReader.readString(parcel, field);
                    continue;
                case 6:
                    str5 = ParcelReader.readString(parcel, field);
                    continue;
                case 7:
                    item = ParcelReader.readParcelable(parcel, field, Item.CREATOR);
                    continue;
                // '\b' is id 8, the second Item; both Item fields are read through Item.CREATOR.
                case '\b':
                    item2 = ParcelReader.readParcelable(parcel, field, Item.CREATOR);
                    continue;
                default:
                    ParcelReader.skipField(parcel, field);
                    continue;
            }
        }
        // Called after the loop and before the Group is created; ids that never appeared leave
        // their fields null.
        ParcelReader.ensureAtEnd(parcel, end);
        Group group = new Group(0);
        group.name = str;
        group.description = str2;
        group.location = str3;
        group.owner = str4;
        group.status = str5;
        group.firstItem = item;
        group.secondItem = item2;
        return group;
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed array of the requested length, as Parcelable.Creator needs for reading Group
        // arrays.
        return new Group[i];
    }
}

/*
 * Rebuilds an Item from a Parcel in a loop bounded by validateHeader's end position. Ids 2 to 7
 * are ints, id 8 is a boolean and id 9 is a string. Unknown ids are skipped, and absent ones leave
 * 0, false or null in the new Item.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class SettingsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String str = null;
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        int n6 = 0;
        boolean z = false;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // Ids 2 to 7 map in order to mode, level, width, height, offset and limit. Only the
            // header's low 16 bits pick the case, and a repeated id keeps its last value.
            switch ((char) field) {
                case 2:
                    n = ParcelReader.readInt(parcel, field);
                    continue;
                case 3:
                    n2 = ParcelReader.readInt(parcel, field);
                    continue;
                case 4:
                    n3 = ParcelReader.readInt(parcel, field);
                    continue;
                case 5:
                    n4 = ParcelReader.readInt(parcel, field);
                    continue;
                case 6:
                    n5 = ParcelReader.readInt(parcel, field);
                    continue;
                case 7:
                    n6 = ParcelReader.readInt(parcel, field);
                    continue;
                // '\b' is id 8, which becomes enabled, and '\t' below is id 9, which becomes name.
                case '\b':
                    z = ParcelReader.readBoolean(parcel, field);
                    continue;
                case '\t':
                    str = ParcelReader.readString(parcel, field);
                    continue;
                default:
                    ParcelReader.skipField(parcel, field);
                    continue;
            }
        }
        // Called only once the loop has reached the end position, before any Item field is set.
        ParcelReader.ensureAtEnd(parcel, end);
        Item item = new Item(0);
        item.mode = n;
        item.level = n2;
        item.width = n3;
        item.height = n4;
        item.offset = n5;
        item.limit = n6;
        item.enabled = z;
        item.name = str;
        return item;
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed array of the requested length for reading Item arrays.
        return new Item[i];
    }
}

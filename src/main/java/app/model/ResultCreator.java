/*
 * Rebuilds a ScanResult from a Parcel by reading tagged fields until validateHeader's end
 * position, then copying every local into a new ScanResult. Ids 2 to 18 carry two ints, two
 * strings, a Point array, nine parcelables, a byte array, a boolean and a double. Each nested
 * parcelable is read through its own CREATOR, and any other id is skipped.
 */
package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);

        byte[] bArr = null;
        Badge badge = null;
        Tag tag = null;
        Group group = null;
        Extra extra = null;
        Label label = null;
        String str = null;
        String str2 = null;
        Point[] pointArr = null;
        Bounds bounds = null;
        Frame frame = null;
        Marker marker = null;

        Shape shape = null;
        // Primitive locals stay 0, false and 0.0 when their ids are absent, just as object locals
        // stay null.
        int n = 0;
        int n2 = 0;
        boolean z = false;
        double d = 0.0d;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // The char cast makes the low 16 bits the field id, so '\b' to '\r' stand for ids 8,
            // 9, 10, 12 and 13, and header 0x0004000C selects the Tag case. A repeated id keeps
            // its last value.
            switch ((char) field) {
                case 2:
                    n = ParcelReader.readInt(parcel, field);
                    break;
                case 3:
                    str = ParcelReader.readString(parcel, field);
                    break;
                case 4:
                    str2 = ParcelReader.readString(parcel, field);
                    break;
                case 5:
                    n2 = ParcelReader.readInt(parcel, field);
                    break;
                case 6:
                    // Point.CREATOR is the Android framework's creator, so the array holds
                    // android.graphics.Point elements.
                    pointArr = ParcelReader.readTypedArray(parcel, field, Point.CREATOR);
                    break;
                case 7:
                    bounds = ParcelReader.readParcelable(parcel, field, Bounds.CREATOR);
                    break;
                case '\b':
                    shape = ParcelReader.readParcelable(parcel, field, Shape.CREATOR);
                    break;
                case '\t':
                    frame = ParcelReader.readParcelable(parcel, field, Frame.CREATOR);
                    break;
                case '\n':
                    marker = ParcelReader.readParcelable(parcel, field, Marker.CREATOR);
                    break;
                case 11:
                    badge = ParcelReader.readParcelable(parcel, field, Badge.CREATOR);
                    break;
                case '\f':
                    tag = ParcelReader.readParcelable(parcel, field, Tag.CREATOR);
                    break;
                case '\r':
                    // Group and Extra are the same classes that ReportCreator and BundleCreator
                    // produce.
                    group = ParcelReader.readParcelable(parcel, field, Group.CREATOR);
                    break;
                case 14:
                    extra = ParcelReader.readParcelable(parcel, field, Extra.CREATOR);
                    break;
                case 15:
                    label = ParcelReader.readParcelable(parcel, field, Label.CREATOR);
                    break;
                case 16:
                    bArr = ParcelReader.readByteArray(parcel, field);
                    break;
                case 17:
                    z = ParcelReader.readBoolean(parcel, field);
                    break;
                case 18:
                    d = ParcelReader.readDouble(parcel, field);
                    break;
                default:
                    // Skipping moves the read position past ids this reader does not handle and
                    // leaves every local unchanged.
                    ParcelReader.skipField(parcel, field);
                    break;
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);

        // Assembly happens only after the whole span has been read, so each field holds the last
        // value seen for its id, or its default.
        ScanResult scanResult = new ScanResult(0);
        scanResult.format = n;
        scanResult.text = str;
        scanResult.bytes = bArr;
        scanResult.displayText = str2;
        scanResult.type = n2;
        scanResult.points = pointArr;
        scanResult.flag = z;
        scanResult.score = d;
        scanResult.bounds = bounds;
        scanResult.shape = shape;
        scanResult.frame = frame;
        scanResult.marker = marker;
        scanResult.badge = badge;
        scanResult.tag = tag;
        scanResult.group = group;
        scanResult.extra = extra;
        scanResult.label = label;
        return scanResult;
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array of the requested length for reading ScanResult arrays.
        return new ScanResult[i];
    }
}

// Stand-in for one of ML Kit's barcode result parcels (not served), as app/model's SettingsCreator
// builds it and ReportCreator nests it. Called members only.
package app.model;

import android.os.Parcelable;

public final class Item {
    public static final Parcelable.Creator<Item> CREATOR = new SettingsCreator();

    public int mode;
    public int level;
    public int width;
    public int height;
    public int offset;
    public int limit;
    public boolean enabled;
    public String name;

    /** The creators pass 0; nothing reads it. */
    public Item(int unused) {
    }
}

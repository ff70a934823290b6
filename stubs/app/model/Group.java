// Stand-in for one of ML Kit's barcode result parcels (not served), as app/model's ReportCreator
// builds it. Called members only.
package app.model;

public final class Group {
    public String name;
    public String description;
    public String location;
    public String owner;
    public String status;
    public Item firstItem;
    public Item secondItem;

    /** The creator passes 0; nothing reads it. */
    public Group(int unused) {
    }
}

/*
 * Holds a list of UvmEntry items that compares as an unordered set, converts to JSON as an array
 * of three-number arrays, and writes to a parcel as one typed list in field 1. equals and hashCode
 * both ignore order and duplicates, so they stay consistent with each other.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;

public final class UvmEntries extends SafeParcelableBase {
    public static final Parcelable.Creator<UvmEntries> CREATOR = new UvmEntriesCreator();

    /**
     * May be null: toJsonArray then returns an empty array, and equals treats two null lists as
     * equal. The constructor stores the list it is given by reference.
     */
    public final List<UvmEntry> entries;

    public UvmEntries(ArrayList<UvmEntry> entries) {
        this.entries = entries;
    }

    public JSONArray toJsonArray() {
        try {
            JSONArray jsonObject = new JSONArray();
            if (this.entries== null){ return jsonObject;}
            for (int i = 0; i < this.entries.size(); i++) {
                UvmEntry uvmEntry = this.entries.get(i);
                JSONArray uvmEntryArray = new JSONArray();

                // Each entry becomes a three-element array in the fixed order
                // userVerificationMethod, keyProtection, matcherProtection; an entry (2, 1, 4)
                // gives [2,1,4].
                uvmEntryArray.put(uvmEntry.userVerificationMethod);
                uvmEntryArray.put(uvmEntry.keyProtection);
                uvmEntryArray.put(uvmEntry.matcherProtection);

                jsonObject.put(i, uvmEntryArray);
            }
            return jsonObject;
        } catch (JSONException e) {
            // JSONException is wrapped in an unchecked RuntimeException, so callers need no catch.
            throw new RuntimeException("Error encoding UvmEntries to JSON object", e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UvmEntries)) {
            return false;
        } else {
            UvmEntries other = (UvmEntries) obj;
            if (this.entries== null && other.entries == null) {
                return true;
            } else if (this.entries== null) {
                return false;
            } else {
                // Mutual containsAll ignores order and repeats: [a, a, b] equals [b, a], because
                // each list holds every element of the other.
                return other.entries != null &&
                        this.entries.containsAll(other.entries)
                        &&
                        other.entries.containsAll(this.entries);
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes a HashSet of the entries so that order and duplicates drop out, as in equals; [a,
        // a, b] and [b, a] give the same hash.
        return Arrays.hashCode(new Object[]{this.entries== null ? null : new HashSet(this.entries)});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeTypedList(out, 1, this.entries);
        ParcelWriter.finishHeader(out, start);
    }
}

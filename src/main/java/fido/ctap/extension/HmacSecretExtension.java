/*
 * Holds three COSE keys and a PIN/UV auth protocol number as a parcelable extension value.
 * writeToParcel encodes each key to bytes as fields 1 to 3 and writes the protocol as int field 4,
 * and HmacSecretExtensionCreator decodes that same layout. equals, hashCode and toString all cover
 * the same four fields.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import cose.KeyReference;
import cose.CoseKey;
import cose.Int64Value;

import safeparcel.SafeParcelableBase;
import parcel.ParcelWriter;
import common.ObjectUtils;
import format.ByteFormat;

import java.util.Arrays;

public final class HmacSecretExtension extends SafeParcelableBase {
    public static final Parcelable.Creator<HmacSecretExtension> CREATOR = new HmacSecretExtensionCreator();
    public final CoseKey coseKeyAgreement;
    public final CoseKey saltEnc;
    public final CoseKey saltAuth;
    /**
     * Written as field 4 with no range check; a parcel that lacks field 4 is read back as 0.
     */
    public final int pinUvAuthProtocol;

    static {
        new Int64Value(1L);
        new Int64Value(2L);
        new Int64Value(3L);
        new Int64Value(4L);
    }

    /**
     * Stores the key references as given; any of them may be null, since the creator passes null
     * for a missing key field and the other methods check for null before calling encode.
     */
    public HmacSecretExtension(KeyReference coseKeyAgreement,
                               KeyReference saltEnc,
                               KeyReference saltAuth,
                               int pinUvAuthProtocol) {
        this.coseKeyAgreement = coseKeyAgreement;
        this.saltEnc = saltEnc;
        this.saltAuth = saltAuth;
        this.pinUvAuthProtocol = pinUvAuthProtocol;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HmacSecretExtension)) {
            return false;
        } else {
            HmacSecretExtension other = (HmacSecretExtension) obj;
            // Keys are compared with ObjectUtils.equals and the protocol by value; hashCode covers
            // the same four fields, so equal objects hash alike.
            return ObjectUtils.equals(this.coseKeyAgreement, other.coseKeyAgreement) &&
                    ObjectUtils.equals(this.saltEnc, other.saltEnc) &&
                    ObjectUtils.equals(this.saltAuth, other.saltAuth) &&
                    this.pinUvAuthProtocol == other.pinUvAuthProtocol;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.coseKeyAgreement, this.saltEnc, this.saltAuth,
                this.pinUvAuthProtocol});
    }
    @Override
    public String toString() {
        // Each key is shown as the hex of its encoded bytes; for a missing key, null is handed to
        // ByteFormat.toHex instead.
        return "HmacSecretExtension{" +
                "coseKeyAgreement=" + ByteFormat.toHex(this.coseKeyAgreement == null ? null : this.coseKeyAgreement.encode()) +
                ", saltEnc=" + ByteFormat.toHex(this.saltEnc == null ? null : this.saltEnc.encode()) +
                ", saltAuth=" + ByteFormat.toHex(this.saltAuth == null ? null : this.saltAuth.encode()) +
                ", getPinUvAuthProtocol=" + this.pinUvAuthProtocol +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        // Keys are stored in encoded form; the creator decodes fields 1 to 3 with
        // CoseKey.fromBytes, so these field numbers must match the ones it reads.
        ParcelWriter.writeByteArray(out, 1, this.coseKeyAgreement == null ? null : this.coseKeyAgreement.encode());
        ParcelWriter.writeByteArray(out, 2, this.saltEnc == null ? null : this.saltEnc.encode());
        ParcelWriter.writeByteArray(out, 3, this.saltAuth == null ? null : this.saltAuth.encode());
        // Field 4 is declared with a 4-byte payload for the single writeInt that follows.
        ParcelWriter.writeHeader(out, 4, 4);
        out.writeInt(this.pinUvAuthProtocol);
        ParcelWriter.finishHeader(out, start);
    }
}

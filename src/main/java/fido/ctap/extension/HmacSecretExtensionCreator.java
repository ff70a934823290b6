/*
 * Decodes an HmacSecretExtension from a parcel: it collects raw bytes for fields 1 to 3 and an int
 * for field 4, skips other ids, then turns each byte array that was present into a COSE key.
 */
package fido.ctap.extension;

import android.os.Parcel;
import android.os.Parcelable;

import cose.CoseKey;

import safeparcel.ParcelReader;

public final class HmacSecretExtensionCreator implements Parcelable.Creator {
    public HmacSecretExtensionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginHeader(parcel);
        byte[] coseKeyAgreementBytes = null;
        byte[] saltEnc = null;
        byte[] saltAuth = null;
        // Defaults hold for missing fields: the key byte arrays stay null and the protocol stays
        // 0.
        int pinUvAuthProtocol = 0;

        while(parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // The low 16 bits of the header select the field.
            switch ((char) fieldHeader) {
                case 1:
                    coseKeyAgreementBytes = ParcelReader.readByteArray(parcel, fieldHeader);
                    break;
                case 2:
                    saltEnc = ParcelReader.readByteArray(parcel, fieldHeader);
                    break;
                case 3:
                    saltAuth = ParcelReader.readByteArray(parcel, fieldHeader);
                    break;
                case 4:
                    pinUvAuthProtocol = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        ParcelReader.finishHeader(parcel, end);
        // Keys are parsed only after the whole block has been read, each over its full array
        // length; a missing field yields a null key with no parse attempt.
        return new HmacSecretExtension(coseKeyAgreementBytes == null ? null : CoseKey.fromBytes(coseKeyAgreementBytes, coseKeyAgreementBytes.length),
                saltEnc == null ? null : CoseKey.fromBytes(saltEnc, saltEnc.length),
                saltAuth == null ? null : CoseKey.fromBytes(saltAuth, saltAuth.length),
                pinUvAuthProtocol);
    }

    @Override
    public Object[] newArray(int size) {
        return new HmacSecretExtension[size];
    }
}

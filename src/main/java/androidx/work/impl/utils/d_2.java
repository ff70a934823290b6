/*
 * Groups several unrelated callbacks in one class, and the kind fixed at construction picks the
 * branch in apply and c. apply either converts a Long through PreferenceUtils.a or lists the
 * transport contexts that have events. c acts only on true, either registering crash, error and
 * ANR report features or starting tracking. d rebuilds an AES-GCM key from its serialized record
 * after checking the type URL, the version, the key size and the prefix type. e builds an AES-CMAC
 * PRF behind a FIPS compatibility check.
 */
package androidx.work.impl.utils;

import aesgcm.AesGcmSerialization;
import aesgcm.GcmKey;
import aesgcm.VibrationOwner;

import anr.AnrReportHandler;

import android.database.sqlite.SQLiteDatabase;

import bytes.ByteSequence;

import callbacks.ActivityResultListener;

import cmac.CmacKey;

import com.facebook.login.widget.LoginButton;
import com.google.crypto.tink.internal.p_2;
import com.google.crypto.tink.internal.s_2;
import com.google.crypto.tink.internal.u_2;
import com.google.crypto.tink.shaded.protobuf.A_2;

import common.LoginFlow;
import common.RowMapper;
import common.SdkSettings;
import common.SdkSetup;

import consent.AdvertisingConsentListener;

import app.fensatix.FensaTix;

import encoding.PayloadEncoding;

import eventstore.EventStore;

import features.FeatureCheck;
import features.FeatureChecker;
import features.FeatureRegistry;

import fips.FipsPolicy;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;

import keys.CryptoKey;

import mac.CmacPrf;

import mapping.Transform;

import proto.GcmKeyProto;
import proto.PrefixType;

import reports.CrashReportHandler;
import reports.ErrorReportHandler;

import tracking.TrackingManager;

/**
 * Shared callback implementation; the behaviour of the switching members is chosen by {@code a}.
 */
public final class d_2 implements Transform, FeatureRegistry.Callback, ActivityResultListener, EventStore.DatabaseFunction, com.google.crypto.tink.internal.b_2.a_2, p_2.a_2 {
    /**
     * apply tests for 0 and c tests for 1, and every other value takes the default branch. Methods
     * b, d and e ignore it.
     */
    public final int a;

    public d_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return PreferenceUtils.a((Long) obj);
            default:
                SQLiteDatabase db = (SQLiteDatabase) obj;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                // The join keeps only contexts referenced by at least one event's context_id, and
                // DISTINCT gives one row per context even when it has many events. There are no
                // placeholders, so the argument array is empty. The cursor rows become the
                // returned List through RowMapper(2).
                return (List) EventStore.mapCursor(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), new RowMapper(2));
        }
    }

    @Override
    public final void b(Object obj) {
        // The cast throws ClassCastException for a non-null argument of another type.
        LoginFlow.Result result = (LoginFlow.Result) obj;
        int y = LoginButton.y;
    }

    @Override
    public final void c(boolean z) {
        switch (this.a) {
            case 1:
                SdkSetup setup = SdkSetup.INSTANCE;
                // A false flag returns without doing anything, in this branch and in the default
                // one.
                if (z) {
                    // Report features are registered only when SdkSettings.isEnabled() returns
                    // true.
                    if (!SdkSettings.isEnabled()) {
                        return;
                    }
                    FeatureRegistry registry = FeatureRegistry.INSTANCE;
                    FeatureRegistry.Feature crashReport = FeatureRegistry.Feature.CrashReport;
                    // Each check pairs a handler with its feature, and the three are submitted in
                    // the order crash, error, ANR.
                    FeatureChecker.submit(new FeatureCheck(new CrashReportHandler(0), crashReport));
                    FeatureRegistry.Feature errorReport = FeatureRegistry.Feature.ErrorReport;
                    FeatureChecker.submit(new FeatureCheck(new ErrorReportHandler(), errorReport));
                    FeatureRegistry.Feature anrReport = FeatureRegistry.Feature.AnrReport;
                    FeatureChecker.submit(new FeatureCheck(new AnrReportHandler(), anrReport));
                    return;
                } else {
                    return;
                }
            default:
                if (z) {
                    TrackingManager manager = TrackingManager.INSTANCE;
                    // Nothing happens while FensaTix reports TrackingManager as shielded.
                    if (!FensaTix.isShielded(TrackingManager.class)) {
                        try {
                            // The flag is set before start(), so if start() throws, enabled stays
                            // true and the error goes to FensaTix.reportCrash instead of
                            // propagating.
                            TrackingManager.enabled = true;
                            TrackingManager.INSTANCE.start();
                            return;
                        } catch (Throwable th) {
                            FensaTix.reportCrash(TrackingManager.class, th);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Parses an AES-GCM key from its serialized form.
     */
    @Override  // com.google.crypto.tink.internal.b_2$a_2
    public final CryptoKey d(u_2 serializationObject) throws GeneralSecurityException {
        String str;
        s_2 serialization = (s_2) serializationObject;
        com.google.crypto.tink.internal.m_2 serializer = AesGcmSerialization.SERIALIZER;
        str = serialization.a;
        // A mismatched type URL throws IllegalArgumentException rather than
        // GeneralSecurityException.
        if (str.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            try {
                // Parse failures (A_2) are rethrown as GeneralSecurityException.
                GcmKeyProto keyFormat = GcmKeyProto.parseFrom(serialization.c, com.google.crypto.tink.shaded.protobuf.p_2.a());
                if (keyFormat.getVersion() == 0) {
                    VibrationOwner.Variant variant = VibrationOwner.Variant.NO_PREFIX;
                    int size = keyFormat.getKeyValue().size();
                    // Only 16, 24 or 32 bytes pass. For example, a 20-byte key throws
                    // InvalidAlgorithmParameterException with "Invalid key size 20".
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                    }
                    PrefixType prefixType = serialization.e;
                    int ordinal = prefixType.ordinal();
                    // Prefix mapping: ordinal 1 gives STANDARD_PREFIX, ordinals 2 and 4 give
                    // LEGACY_PREFIX, ordinal 3 keeps NO_PREFIX, and any other ordinal, including
                    // 0, throws with the enum's number.
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                                }
                                variant = VibrationOwner.Variant.LEGACY_PREFIX;
                            }
                        } else {
                            variant = VibrationOwner.Variant.LEGACY_PREFIX;
                        }
                    } else {
                        variant = VibrationOwner.Variant.STANDARD_PREFIX;
                    }
                    // The size checked above goes into the parameters along with the fixed values
                    // 12 and 16.
                    VibrationOwner parameters = new VibrationOwner(size, 12, 16, variant);
                    GcmKey.Builder builder = new GcmKey.Builder();
                    builder.keyBytes = null;
                    builder.idRequirement = null;
                    builder.parameters = parameters;
                    byte[] keyBytes = keyFormat.getKeyValue().r();
                    // The raw key bytes are copied into a ByteSequence before wrapping.
                    builder.keyBytes = new AdvertisingConsentListener(ByteSequence.copyOf(keyBytes));
                    Integer num = serialization.f;
                    // The id requirement is copied as is from the serialization and may be null.
                    builder.idRequirement = num;
                    return builder.build();
                }
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            } catch (A_2 unused) {
                throw new GeneralSecurityException("Parsing AesGcmKey failed");
            }
        }
        throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
    }

    /**
     * Builds the AES-CMAC primitive; refused when the algorithm is not allowed.
     */
    @Override  // com.google.crypto.tink.internal.p_2$a_2
    public final Object e(CryptoKey key) throws GeneralSecurityException {
        CmacKey primitive = (CmacKey) key;
        // The PRF is built before the check, but it is returned only when the compatibility
        // constant allows it.
        CmacPrf prf = new CmacPrf(primitive);
        FipsPolicy.Compatibility compatibility = FipsPolicy.Compatibility.ALGORITHM_NOT_FIPS;
        // The compatibility value is fixed to ALGORITHM_NOT_FIPS, so the outcome depends only on
        // what its isCompatible() returns.
        if (compatibility.isCompatible()) {
            return prf;
        }
        throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
    }
}

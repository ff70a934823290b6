/*
 * Singleton ValueEncoder for Segment values. Its static initializer, run once after INSTANCE is
 * created, binds Message field numbers 1 to 4 and passes the chain to ScriptBuilder.build.
 */
package app.model;

import java.io.IOException;

import builders.ScriptBuilder;
import descriptors.PropertyBinder;
import descriptors.TagChain;
import encoding.EncoderContext;
import encoding.ValueEncoder;

public final class SegmentEncoder implements ValueEncoder {
    public static final SegmentEncoder INSTANCE = new SegmentEncoder();

    static {
        Class<Message> cls = Message.class;
        // FieldSpec(1) is innermost, and TagChain.next wraps it with numbers 2, 3 and 4 in turn,
        // each in Mode.DEFAULT.
        ScriptBuilder.build(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, new FieldSpec(1, Mode.DEFAULT)), 2, Mode.DEFAULT)), 3, Mode.DEFAULT)), 4, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A non-Segment value fails this cast with ClassCastException.
        Segment segment = (Segment) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}

/*
 * Singleton ValueEncoder for ComparisonKey values. Its static block runs once, after INSTANCE
 * exists, and chains PropertyBinder.bind over Message for six field numbers before handing the
 * chain to ScriptBuilder.build.
 */
package app.model;

import java.io.IOException;

import builders.ScriptBuilder;
import descriptors.PropertyBinder;
import descriptors.TagChain;
import encoding.EncoderContext;
import encoding.ValueEncoder;

public final class HeaderEncoder implements ValueEncoder {
    public static final HeaderEncoder INSTANCE = new HeaderEncoder();

    static {
        Class<Message> cls = Message.class;
        // FieldSpec(1) sits innermost, and each outer TagChain.next adds the next number, from 2
        // through 6, all in Mode.DEFAULT.
        ScriptBuilder.build(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, new FieldSpec(1, Mode.DEFAULT)), 2, Mode.DEFAULT)), 3, Mode.DEFAULT)), 4, Mode.DEFAULT)), 5, Mode.DEFAULT)), 6, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Any value that is not a ComparisonKey fails here with ClassCastException.
        ComparisonKey comparisonKey = (ComparisonKey) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}

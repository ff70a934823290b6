/*
 * Singleton ValueEncoder for Payload values. Its static block runs once, after INSTANCE is built,
 * and binds field numbers 1 to 3 of Message before passing them to ScriptBuilder.build.
 */
package app.model;

import java.io.IOException;

import builders.ScriptBuilder;
import descriptors.PropertyBinder;
import descriptors.TagChain;
import encoding.EncoderContext;
import encoding.ValueEncoder;

public final class FooterEncoder implements ValueEncoder {
    public static final FooterEncoder INSTANCE = new FooterEncoder();

    static {
        Class<Message> cls = Message.class;
        // FieldSpec(1) is innermost, and each enclosing TagChain.next adds numbers 2 and 3, all in
        // Mode.DEFAULT.
        ScriptBuilder.build(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, TagChain.next(PropertyBinder.bind(cls, new FieldSpec(1, Mode.DEFAULT)), 2, Mode.DEFAULT)), 3, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A value that is not a Payload fails this cast.
        Payload payload = (Payload) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}

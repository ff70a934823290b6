/*
 * Adapts RxRoom.g to ResultMapper: the stream bound at construction is passed to it with each
 * applied value.
 */
package androidx.room.rxjava3;

import handlers.ResultMapper;

import reactive.StreamSource;

import streams.DerivedStream;

public final class a_2 implements ResultMapper {
    public final StreamSource a;

    public a_2(DerivedStream stream) {
        this.a = stream;
    }

    @Override
    public final Object apply(Object value) {
        return RxRoom.g(this.a, value);
    }
}

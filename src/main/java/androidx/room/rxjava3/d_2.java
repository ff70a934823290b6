/*
 * Adapts RxRoom.c to ResultMapper: the stream bound at construction is passed to it with each
 * applied value.
 */
package androidx.room.rxjava3;

import handlers.ResultMapper;

import reactive.StreamSource;

import streams.DerivedStream;

public final class d_2 implements ResultMapper {
    public final StreamSource a;

    public d_2(DerivedStream stream) {
        this.a = stream;
    }

    @Override
    public final Object apply(Object value) {
        return RxRoom.c(this.a, value);
    }
}

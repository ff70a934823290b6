/*
 * Stores two untyped objects that its two methods read as different types. a() reads them as a
 * table-name array and a RoomDatabase and passes them, with the emitter, to RxRoom.a. b() reads
 * them as a SessionManager and a LifecycleOwner and sends the basket counter request. A caller
 * must construct it with the pair that matches the method it will call, or the casts fail.
 */
package androidx.room.rxjava3;

import androidx.lifecycle.LifecycleOwner;
import androidx.room.RoomDatabase;

import autodisposal.DisposalConverter;
import autodisposal.ScopedSource;

import app.api.BasketCounterErrorLogger;
import app.api.BasketCounterMapper;

import consumers.SuccessCallback;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasketCounterBody;

import disposal.ConverterFactory;

import emission.EmittingFlow;

import handlers.ResponseCallback;

import lifecyclescope.LifecycleScopes;

import pipeline.ScheduledRequest;

import reactive.SubscribeHandler;

import app.datastore2.ApiErrorCallback;
import app.datastore2.SessionManager;

import threading.SchedulerPool;

import ui.UiSchedulers;

public final class e_2 implements SubscribeHandler {
    public final Object a;
    public final Object b;

    public e_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public final void a(EmittingFlow.Emitter emitter) {
        RxRoom.a((String[]) this.a, (RoomDatabase) this.b, emitter);
    }

    /**
     * Requests the basket counter and delivers the result to the callbacks while the owner is alive.
     */
    public final void b(Object obj, Object obj2) {
        SessionManager this$0 = (SessionManager) this.a;
        LifecycleOwner owner = (LifecycleOwner) this.b;
        ResponseCallback callback = (ResponseCallback) obj;
        ResponseCallback errorCallback = (ResponseCallback) obj2;
        // Throws NullPointerException for a null session manager before the request is built.
        this$0.getClass();
        // The response is mapped by BasketCounterMapper and errors are logged by
        // BasketCounterErrorLogger before observeOn. Results are delivered on the main thread,
        // while subscribing and unsubscribing run on the single-thread pool.
        ScheduledRequest map = this$0.apiClient.service.getBasketCounter(new BasketCounterBody()).map(BasketCounterMapper.INSTANCE).doOnError(BasketCounterErrorLogger.INSTANCE).observeOn(UiSchedulers.mainThread())
                .subscribeOn(SchedulerPool.singleThread)
                .unsubscribeOn(SchedulerPool.singleThread);
        SuccessCallback onSuccess = new SuccessCallback(callback, 3);
        // The owner's lifecycle gives the scope that ScopedSource binds the subscription to.
        DisposalConverter converter = ConverterFactory.forScope(LifecycleScopes.from(owner));
        // Failures go to ApiErrorCallback, which gets both the session manager and the caller's
        // error callback.
        ApiErrorCallback onError = new ApiErrorCallback(this$0, errorCallback);
        new ScopedSource<>(map, converter.scope).subscribe(onSuccess, onError);
    }
}

package com.veldatia.food.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * A simple event bus backed by a serialized {@link PublishSubject}.
 * <p>
 * Events are posted with {@link #post(Object)} and received by subscribing to the
 * {@link Observable} returned from {@link #toObservable(Class)} for the event type.
 * </p>
 *
 * @see #post(Object)
 * @see #toObservable(Class)
 */
public class RxBus
{
    private final Subject bus;

    public RxBus()
    {
        // SerializedSubject makes bus thread safe
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    private static volatile RxBus instance;

    /**
     * Double-checked locking on a volatile field. The local copy is returned so a caller never
     * sees a half-built instance.
     */
    public static RxBus getInstance()
    {
        RxBus rxBus = instance;
        if (rxBus == null)
        {
            synchronized (RxBus.class)
            {
                rxBus = instance;
                if (rxBus == null)
                {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    private Subject getBus()
    {
        return bus;
    }

    /**
     * post value to everyone subscribe this Class.
     *
     * @see #toObservable(Class)
     */
    public static void post(Object o)
    {
        if (hasObservers())
        {
            getInstance().getBus().onNext(o);
        }
    }

    /**
     * register the class subscribe, the subscriber can get the post value in onNext.
     *
     * @param eventClass must as same as the post Object Class.
     * @return an object of the given type.
     * @see #post(Object)
     */
    public static <T> Observable<T> toObservable(Class<T> eventClass)
    {
        return getInstance().getBus().ofType(eventClass);
    }

    /**
     * confirm whether there is the Observer.
     *
     * @return true there is Observer, vice versa.
     */
    public static boolean hasObservers()
    {
        return getInstance().getBus().hasObservers();
    }

}

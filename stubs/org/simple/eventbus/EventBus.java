/*
 * Small working replacement for the AndroidEventBus library (org.simple.eventbus), which no
 * registry serves. Events are matched by tag and by the parameter type of the @Subscriber method
 * (boxed for primitives, superclasses included), searched on the subscriber's class and its
 * superclasses, private methods included. Delivery is queued on the main thread, as the library's
 * default mode does; sticky events are kept per event class and tag and handed to later
 * registerSticky calls.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static EventBus sDefault;

    /**
     * Subscribers are held by strong references in this stub, unlike AndroidEventBus, which keeps
     * them through weak references, so a subscriber that is never unregistered stays reachable and
     * keeps receiving events.
     */
    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();
    private final List<Object[]> mStickyEvents = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || mSubscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public void registerSticky(final Object subscriber) {
        register(subscriber);
        List<Object[]> sticky;
        synchronized (this) {
            sticky = new ArrayList<>(mStickyEvents);
        }
        for (final Object[] event : sticky) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(subscriber, event[0], (String) event[1]);
                }
            });
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /** Delivers the event to the subscribers of its tag and type, queued on the main thread. */
    public void post(final Object event, final String tag) {
        if (event == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> subscribers;
                synchronized (EventBus.this) {
                    subscribers = new ArrayList<>(mSubscribers.keySet());
                }
                for (Object subscriber : subscribers) {
                    deliver(subscriber, event, tag);
                }
            }
        });
    }

    public void postSticky(Object event, String tag) {
        if (event == null) {
            return;
        }
        synchronized (this) {
            removeStickyEvent(event.getClass(), tag);
            mStickyEvents.add(new Object[]{event, tag});
        }
        post(event, tag);
    }

    public synchronized void removeStickyEvent(Class<?> eventClass) {
        removeStickyEvent(eventClass, null);
    }

    /** Removes the sticky events of that class; with a tag, only those posted under it. */
    public synchronized void removeStickyEvent(Class<?> eventClass, String tag) {
        for (Iterator<Object[]> it = mStickyEvents.iterator(); it.hasNext(); ) {
            Object[] event = it.next();
            if (event[0].getClass() == eventClass && (tag == null || tag.equals(event[1]))) {
                it.remove();
            }
        }
    }

    private void deliver(Object subscriber, Object event, String tag) {
        List<Method> methods;
        synchronized (this) {
            methods = mSubscribers.get(subscriber);
        }
        if (methods == null) {
            return;
        }
        for (Method m : methods) {
            if (!m.getAnnotation(Subscriber.class).tag().equals(tag)
                    || !box(m.getParameterTypes()[0]).isInstance(event)) {
                continue;
            }
            synchronized (this) {
                if (!mSubscribers.containsKey(subscriber)) {
                    return;
                }
            }
            try {
                m.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}

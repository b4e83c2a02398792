/**
 * Stand-in for AndroidEventBus's EventBus: only the members this app calls.
 * post(event, tag) calls, on the posting thread, every @Subscriber(tag) method (private ones
 * too) of the registered objects whose one parameter accepts the event. Registrations are weak.
 */
package org.simple.eventbus;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<WeakReference<Object>> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        for (WeakReference<Object> ref : subscribers) {
            if (ref.get() == subscriber) return;
        }
        subscribers.add(new WeakReference<>(subscriber));
    }

    public void post(Object event, String tag) {
        List<Object> targets = new ArrayList<>();
        synchronized (this) {
            for (Iterator<WeakReference<Object>> it = subscribers.iterator(); it.hasNext(); ) {
                Object o = it.next().get();
                if (o == null) it.remove();
                else targets.add(o);
            }
        }
        // Calls each matching method at once on the posting thread in this stub, unlike
        // AndroidEventBus, whose @Subscriber methods run on the main thread by default.
        for (Object target : targets) {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    if (s != null && s.tag().equals(tag) && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0].isInstance(event)) {
                        invoke(m, target, event);
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object target, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}

// Stand-in for Forge's net.minecraftforge.eventbus.EventBus (not the real game).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Listeners ordered by priority (then registration order); post returns whether the event was cancelled. */
public class EventBus implements IEventBus {
    private static final Pattern CAST = Pattern.compile("cannot be cast to (?:class )?([\\w.$]+)");

    private static final class Listener {
        Class<?> type;                       // null for a lambda whose event type is not known yet
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> call;
        final Set<Class<?>> rejected = new HashSet<>();

        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
            this.type = type; this.priority = priority; this.receiveCanceled = receiveCanceled; this.call = call;
        }
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) { this.name = name; }

    @Override public String toString() { return "EventBus[" + name + "]"; }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method m : methods(cls)) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(params[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e)));
            found++;
        }
        if (found == 0 && !statics)
            throw new IllegalArgumentException(cls.getName() + " has no @SubscribeEvent methods");
    }

    private static List<Method> methods(Class<?> cls) {
        List<Method> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) out.add(m);
        return out;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable c = ex.getCause();
            if (c instanceof RuntimeException r) throw r;
            if (c instanceof Error err) throw err;
            throw new RuntimeException(c);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge resolves the lambda's event type when it is added; this stub stores no type, so
        // post hands it every event until cast failures in callUntyped teach it the type or reject
        // that event class.
        add(new Listener(null, EventPriority.NORMAL, false, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        for (Listener l : snapshot) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
            } else if (!l.rejected.contains(event.getClass())) {
                callUntyped(l, event);
            }
        }
        return event.isCanceled();
    }

    // A lambda's event type is erased: a cast failure raised by the lambda itself (not by the code it runs) means "not mine".
    private void callUntyped(Listener l, Event event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            boolean own = st.length == 0 || st[0].getClassName().contains("$$Lambda")
                    || (st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("callUntyped"));
            if (!own) throw ex;
            l.rejected.add(event.getClass());
            Matcher m = ex.getMessage() == null ? null : CAST.matcher(ex.getMessage());
            if (m != null && m.find()) {
                try {
                    l.type = Class.forName(m.group(1), false, event.getClass().getClassLoader());
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // keep learning by rejection
                }
            }
        }
    }
}

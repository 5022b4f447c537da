/* Stand-in for Forge's event bus implementation: each listener gets the events of its parameter type. */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Only a Class's static @SubscribeEvent methods register here, while Forge also takes an
        // object's instance methods.
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, event)));
            }
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(new Listener(type, event -> listener.accept(cast(event))));
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order whether or not the event is cancelled, while Forge
        // sorts by priority and skips listeners that do not receive cancelled events.
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Event event) {
        return (T) event;
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new IllegalStateException("Listener " + method + " failed", ex);
        }
    }

    private record Listener(Class<?> type, Consumer<Event> handler) {
    }
}

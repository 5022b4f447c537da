/* Stand-in for Forge's event bus. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** True when the event was cancelled. */
    boolean post(Event event);
}

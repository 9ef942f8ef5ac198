// Stands in for Forge's MinecraftForge: the event bus that calls the static @SubscribeEvent methods of registered classes.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private final Set<Method> listeners = new LinkedHashSet<>();

        public void register(Class<?> type) {
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)) {
                    listeners.add(method);
                }
            }
        }

        public void post(Object event) {
            for (Method listener : listeners) {
                // Only exact event classes match, unlike Forge's bus, which also delivers
                // subclasses to a supertype listener.
                if (listener.getParameterTypes()[0] == event.getClass()) {
                    try {
                        listener.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}

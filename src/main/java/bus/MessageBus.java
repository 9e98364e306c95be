/*
 * Delivers each posted object to every registered object's public @Subscribe methods whose single
 * parameter type accepts it, using reflection on the posting thread. register and post share the
 * subscriber set under the instance lock.
 */
package bus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 消息总线：post 的对象交给每个已注册对象中参数类型能接收它的 @Subscribe 方法
 */
public class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    /**
     * Held weakly, so a screen that never unregisters can still be collected.
     */
    private final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<>());

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object message) {
        ArrayList<Object> targets;
        synchronized (this) {
            // Copying under the lock lets register run during delivery without a
            // ConcurrentModificationException, while the loop below runs unlocked.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(message)) {
                    try {
                        // An exception thrown by a subscriber arrives wrapped in
                        // InvocationTargetException, so it is rethrown here and stops delivery to
                        // the remaining methods and targets.
                        method.invoke(target, message);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}

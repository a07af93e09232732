// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    /**
     * A public list instead of Fabric's invoker(); nothing here fires listeners.
     */
    public final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }
}

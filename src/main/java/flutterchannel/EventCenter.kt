package flutterchannel

import java.util.concurrent.CopyOnWriteArrayList

/** The events the Flutter host sends by name, handed to the listeners registered for that name. */
object EventCenter {
    private val listeners = HashMap<String, CopyOnWriteArrayList<EventHandler.Listener>>()

    /** Takes the registered listener off again. */
    class ListenerRemover(private val event: String, private val listener: EventHandler.Listener) {
        fun remove() {
            synchronized(listeners) { listeners[event]?.remove(listener) }
        }
    }

    fun addEventListener(event: String, listener: EventHandler.Listener): ListenerRemover {
        synchronized(listeners) { listeners.getOrPut(event) { CopyOnWriteArrayList() }.add(listener) }
        return ListenerRemover(event, listener)
    }

    fun sendEvent(event: String, map: MutableMap<String, Any?>) {
        val targets = synchronized(listeners) { listeners[event]?.toList() }.orEmpty()
        targets.forEach { it.onEvent(map) }
    }
}

/*
 * Hands out integer ids per key name. Subclasses decide how lookup-or-insert happens in the shared
 * name map, and every new id comes from one counter, so ids rise from 0 in the order names are
 * first assigned. idForClass uses the Kotlin qualified name, which is null for local and anonymous
 * classes, so those throw.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Assigns stable integer ids to keys, looked up by their qualified names.
 * New ids come from an incrementing counter.
 */
abstract class KeyedIdRegistry<K : Any, V : Any> {
    private val idsByName = ConcurrentHashMap<String, Int>()
    private val counter = AtomicInteger(0)

    /** Looks up or assigns the id for [keyName] in [map], using [create] for a new id. */
    abstract fun computeId(
        map: ConcurrentHashMap<String, Int>,
        keyName: String,
        create: (String) -> Int,
    ): Int

    /**
     * Ignores the name and takes the next counter value on each call, so ids stay unique per name
     * only if computeId calls create at most once for each new name.
     */
    private fun nextId(keyName: String): Int = counter.getAndIncrement()

    /** Returns (and assigns, on first encounter) a stable id for the given name. */
    fun idForName(keyQualifiedName: String): Int =
        computeId(idsByName, keyQualifiedName, ::nextId)

    /** Returns (and assigns, on first encounter) a stable id for the given type. */
    fun <T : K> idForClass(kClass: KClass<T>): Int = idForName(kClass.qualifiedName!!)

    /** All currently assigned ids. */
    val ids: Collection<Int> get() = idsByName.values

    /** Creates an [IdWrapper] holding the id assigned to [kClass]. */
    fun <R : V, T : K> wrapperFor(kClass: KClass<T>): IdWrapper<K, V, R> =
        IdWrapper(idForClass(kClass))
}

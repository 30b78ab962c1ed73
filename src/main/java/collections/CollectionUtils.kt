/*
 * Merges collections into ordered sets and gathers non-null scopes, skipping the global builder,
 * into a ScopeSet.
 */
package collections

import components.MainActivityComponent
import scopes.ScopeSet

fun <T> union(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) return collection1
    if (collection1 == null) return collection
    // A LinkedHashSet argument is changed in place; others are copied, so List [a, a] with [b]
    // yields {a, b}.
    if (collection1 is LinkedHashSet<T>) {
        collection1.addAll(collection)
        return collection1
    }
    return LinkedHashSet(collection1).apply { addAll(collection) }
}

fun filterScopes(scopes: Iterable<MainActivityComponent?>): ScopeSet<MainActivityComponent> {
    val result = ScopeSet<MainActivityComponent>()
    for (element in scopes) {
        if (element != null && element !== MainActivityComponent.ApplicationComponentBuilder.Global) {
            result += element
        }
    }
    return result
}

/*
 * Lookup contract for a class's members by name; the name sets and the collections returned are
 * typed to allow nulls. EmptyMemberIndex answers every query with an empty set, an empty list or
 * null.
 */
package app.members

import o4.JavaField
import o4.JavaMethod
import o4.JavaRecordComponent
import v4.Name

interface MemberIndex {
    val functionNames: Set<Name?>

    fun getFunctions(name: Name): Collection<JavaMethod?>

    fun getField(name: Name): JavaField?

    val classifierNames: Set<Name?>

    val fieldNames: Set<Name?>

    fun getNestedClass(name: Name): JavaRecordComponent?

    object EmptyMemberIndex : MemberIndex {
        override val functionNames: Set<Name?>
            get() = emptySet<Name?>()

        override fun getFunctions(name: Name): Collection<JavaMethod?> = emptyList<JavaMethod>()

        override fun getField(name: Name): JavaField? = null

        override val classifierNames: Set<Name?>
            get() = emptySet<Name?>()

        override val fieldNames: Set<Name?>
            get() = emptySet<Name?>()

        override fun getNestedClass(name: Name): JavaRecordComponent? = null
    }
}

/*
 * Indexes a Java class's methods, fields and record components by name. Every member passes
 * through memberFilter, and methods are also dropped when JavaMethodUtils.isExcluded rejects them.
 * The maps are built once at construction. functionNames and fieldNames are filtered again from
 * the class on every read.
 */
package app.members

import o4.JavaClass
import o4.JavaField
import o4.JavaMember
import o4.JavaMethod
import o4.JavaMethodUtils
import o4.JavaRecordComponent
import v4.Name

open class ClassMemberIndex(
    val javaClass: JavaClass,
    val memberFilter: (JavaMember?) -> Boolean,
) : MemberIndex {
    /**
     * Shared by methodsByName and functionNames, so the names listed and the methods returned
     * agree.
     */
    val ownerLookup: (JavaMethod) -> Boolean = { m ->
        memberFilter(m) && !JavaMethodUtils.isExcluded(m)
    }

    /**
     * groupBy keeps same-named overloads together in one list, in the class's method order.
     */
    val methodsByName: Map<Name, List<JavaMethod>> = javaClass.methods.asSequence()
        .filter(ownerLookup)
        .groupBy { it.name }

    /**
     * associateBy keeps only the last field when two fields share a name.
     */
    val fieldsByName: Map<Name, JavaField> = javaClass.fields
        .asSequence()
        .filter(memberFilter)
        .associateBy { it.name }

    val recordsByName: Map<Name, JavaRecordComponent> = javaClass.recordComponents
        .asSequence()
        .filter(memberFilter)
        .associateBy { it.name }

    /**
     * Rebuilt on each access; the LinkedHashSet removes duplicate overload names and keeps
     * first-seen order.
     */
    override val functionNames: Set<Name>
        get() = javaClass.methods.asSequence()
            .filter(ownerLookup)
            .mapTo(LinkedHashSet()) { it.name }

    override fun getFunctions(name: Name): Collection<JavaMethod> =
        methodsByName[name] ?: emptyList()

    override fun getField(name: Name): JavaField? = fieldsByName[name]

    /**
     * Classifier names are the record component names, the same keys getNestedClass looks up.
     */
    override val classifierNames: Set<Name>
        get() = recordsByName.keys

    override val fieldNames: Set<Name>
        get() = javaClass.fields
            .asSequence()
            .filter(memberFilter)
            .mapTo(LinkedHashSet()) { it.name }

    override fun getNestedClass(name: Name): JavaRecordComponent? = recordsByName[name]
}

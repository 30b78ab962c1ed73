/*
 * Base for lazy scopes that adds no extra functions and reports no containing receiver. Each
 * method signature is built straight from the given return type, value parameters and type
 * parameters, with the remaining slots fixed at null, false and an empty list.
 */
package app.members

import k4.LazyContext
import m5.KotlinType
import o4.JavaMethod
import v4.Name
import y3.FunctionDescriptor
import y3.ReceiverParameterDescriptor
import y3.TypeParameterDescriptor
import y3.ValueParameterDescriptor

abstract class AbstractLazyScope(c: LazyContext) : LazyScope(c) {
    override fun addFunctionsTo(name: Name, result: MutableCollection<FunctionDescriptor>) { }

    override fun getContainingSource(): ReceiverParameterDescriptor? = null

    override fun createMethodSignature(
        method: JavaMethod,
        methodTypeParameters: List<TypeParameterDescriptor?>,
        returnType: KotlinType,
        valueParameters: List<ValueParameterDescriptor?>,
    ): MethodSignatureData = MethodSignatureData(
        returnType,
        null,
        valueParameters,
        methodTypeParameters,
        false,
        emptyList()
    )
}

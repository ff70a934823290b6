/*
 * Reads the first type argument from the subclass's generic superclass; creating TypeCarrier
 * itself, not a subclass, throws ClassCastException.
 */
package app.reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Carries a generic type argument to Gson: a subclass keeps it at run time, as Gson's TypeToken does. */
open class TypeCarrier<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

package app.reflect

import com.google.gson.reflect.TypeToken

/** Carries a generic type argument to Gson (a TypeToken subclass keeps it at run time). */
open class TypeCarrier<T> : TypeToken<T>()

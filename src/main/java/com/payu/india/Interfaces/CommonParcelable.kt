package com.payu.india.Interfaces

import android.os.Parcelable
import kotlin.reflect.KClass

/**
 * Parcelable base of the models; each model writes and reads its own fields.
 */
abstract class CommonParcelable : Parcelable

typealias CommonClassLoader = ClassLoader

/** The class loader that reads a nested parcelable of the given class back from a Parcel. */
@JvmName("getClassLoaderOf")
fun KClass<*>.getClassLoader(): ClassLoader? = java.classLoader

fun getClassLoader(kClass: KClass<*>): ClassLoader? = kClass.getClassLoader()

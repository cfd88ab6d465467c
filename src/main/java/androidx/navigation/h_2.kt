@file:JvmName("h_2")

package androidx.navigation

import android.os.Bundle
import androidx.collection.ArrayMap
import java.lang.reflect.Method
import kotlin.reflect.KClass

internal val a = arrayOf(Bundle::class.java)

internal val b = ArrayMap<KClass<out NavArgs>, Method>()

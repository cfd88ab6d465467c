@file:JvmName("h_2")

package androidx.navigation

import android.os.Bundle
import java.lang.reflect.Method

internal val a = arrayOf(Bundle::class.java)

internal val b = l.a_2<c7.b_2<out f_2>, Method>()

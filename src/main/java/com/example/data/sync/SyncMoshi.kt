/*
 * Shared Moshi for sync JSON, where Long values, both primitive and boxed, go through
 * CoerceLongJsonAdapter and other Kotlin classes are handled by reflection.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object SyncMoshi {
    val instance: Moshi = Moshi.Builder()
        .add(JsonAdapter.Factory { type, annotations, moshi ->
            when (Types.getRawType(type)) {
                // Factories added first are asked first, so this one wins for Long over the
                // reflective factory; returning null passes every other type on to the next
                // factory.
                Long::class.java, Long::class.javaObjectType -> CoerceLongJsonAdapter()
                else -> null
            }
        })
        .add(KotlinJsonAdapterFactory())
        .build()
}

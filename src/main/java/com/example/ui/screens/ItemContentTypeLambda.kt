/*
 * Adapts a per-item content-type function into an index lookup: invoking with i applies
 * contentType to items[i].
 */
package com.example.ui.screens

class ItemContentTypeLambda internal constructor(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    public override operator fun invoke(value: Int): Any? {
        return this.contentType(this.items[value])
    }
}

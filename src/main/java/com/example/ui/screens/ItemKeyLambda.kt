/*
 * Turns an item-to-key function into an index-to-key function by reading items[index] first.
 */
package com.example.ui.screens

class ItemKeyLambda internal constructor(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    public override operator fun invoke(value: Int): Any {
        return this.key(this.items[value])
    }
}

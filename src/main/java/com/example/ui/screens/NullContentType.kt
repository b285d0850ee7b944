package com.example.ui.screens

/**
 * Default content type for list items: always null.
 */
public object NullContentType : (Any?) -> Nothing? {

    /**
     * Every item gets null, so all items share one content type.
     */
    public override operator fun invoke(value: Any?): Nothing? = null
}

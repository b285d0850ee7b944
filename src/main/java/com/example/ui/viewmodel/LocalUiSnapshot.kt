package com.example.ui.viewmodel

/**
 * Data class to hold the transient UI state.
 */
internal data class LocalUiSnapshot(
    val searchQuery: String = "",
    val selectedCategoryFilter: String? = null,
    val isDeliveryModeActive: Boolean = false,
    val aiPromptInput: String = "",
    val aiResultOutput: String = "",
    val isAiLoading: Boolean = false,
    val lastCopiedMessage: String? = null,
    val builderInitialText: String = ""
)

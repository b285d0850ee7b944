/*
 * Immutable snapshot of everything the dasher screen shows. Every field has a default, so calling
 * the constructor with no arguments gives a usable starting state. Updates come from building a
 * new instance, for example with copy.
 */
package com.example.ui.viewmodel

import com.example.data.local.ActiveDeliveryEntity
import com.example.data.local.CustomMessageEntity
import com.example.data.local.HistoryEntity
import com.example.data.model.DeliveryStage
import com.example.data.model.Tone

/**
 * Being a data class, equals compares every field, so two states built from the same values are
 * equal.
 */
data class DasherUiState(
    val activeDelivery: ActiveDeliveryEntity = ActiveDeliveryEntity(),
    val currentStage: DeliveryStage = DeliveryStage.GOING_TO_RESTAURANT,
    val selectedTone: Tone = Tone.PROFESSIONAL,
    val isDeliveryModeActive: Boolean = false,
    val favoriteTemplateIds: Set<String> = emptySet(),
    val customMessages: List<CustomMessageEntity> = emptyList(),
    val history: List<HistoryEntity> = emptyList(),
    val searchQuery: String = "",
    val selectedCategoryFilter: String? = null,
    val aiPromptInput: String = "",
    val aiResultOutput: String = "",
    val isAiLoading: Boolean = false,
    val lastCopiedMessage: String? = null,
    val builderInitialText: String = "",
    val recentlyLoggedTemplateIds: Set<String> = emptySet()
)

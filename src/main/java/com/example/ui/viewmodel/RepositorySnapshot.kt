package com.example.ui.viewmodel

import com.example.data.local.ActiveDeliveryEntity
import com.example.data.local.CustomMessageEntity
import com.example.data.local.HistoryEntity

/**
 * Bundles one reading of the active delivery, favorite ids, custom messages and history; DasherViewModel
 * builds it from the repository flows.
 */
internal data class RepositorySnapshot(
    val activeDelivery: ActiveDeliveryEntity,
    val favoriteIds: Set<String>,
    val customMessages: List<CustomMessageEntity>,
    val history: List<HistoryEntity>,
)

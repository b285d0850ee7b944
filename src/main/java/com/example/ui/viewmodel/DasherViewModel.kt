/*
 * Turns four repository streams and a locally held transient UI snapshot into one StateFlow of
 * DasherUiState for the screens. The repository streams are first merged into one snapshot, which
 * is then combined with the local snapshot; both merged flows run only while collected and stop
 * five seconds after the last collector leaves. Screen actions either replace the local snapshot
 * through updateLocal or launch a coroutine that writes to the repository, and those writes reach
 * the screen only when the repository flows emit again. Stage, tone and detail updates read the
 * active delivery from uiState and resend all of its fields, replacing only the ones being
 * changed.
 */
package com.example.ui.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.ActiveDeliveryEntity
import com.example.data.model.DeliveryStage
import com.example.data.model.Tone
import com.example.data.repository.DasherRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Every public action reads uiState.value synchronously, so before any collector has received
 * repository data it sees the initial DasherUiState rather than stored values.
 */
class DasherViewModel(private val repository: DasherRepository) : ViewModel() {

    // 1. Local non-database UI transient states
    private val _localUi = MutableStateFlow(LocalUiSnapshot())

    // 2. Repository flows merged into a single snapshot
    private val repositorySnapshot = combine(
        repository.activeDelivery,
        repository.favoriteIds,
        repository.customMessages,
        repository.history
    ) { activeDelivery, favoriteIds, customMsgs, historyList ->
        RepositorySnapshot(activeDelivery, favoriteIds, customMsgs, historyList)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = RepositorySnapshot(
            activeDelivery = ActiveDeliveryEntity(),
            favoriteIds = emptySet(),
            customMessages = emptyList(),
            history = emptyList()
        )
    )

    // 3. Final merged UI State exposed to the screens
    val uiState: StateFlow<DasherUiState> = combine(
        repositorySnapshot,
        _localUi
    ) { repoSnapshot, localState ->
        val stage = DeliveryStage.values().getOrElse(repoSnapshot.activeDelivery.currentStageIndex) { DeliveryStage.GOING_TO_RESTAURANT }
        // An unknown or unmatched stored tone name makes valueOf throw, so the state falls back to
        // PROFESSIONAL instead of failing the whole combine.
        val tone = try {
            Tone.valueOf(repoSnapshot.activeDelivery.selectedTone)
        } catch (e: Exception) {
            Tone.PROFESSIONAL
        }

        // Rebuilt on every emission of either source, so a change to a single local field copies
        // all repository data into a new state object.
        DasherUiState(
            activeDelivery = repoSnapshot.activeDelivery,
            currentStage = stage,
            selectedTone = tone,
            isDeliveryModeActive = localState.isDeliveryModeActive,
            favoriteTemplateIds = repoSnapshot.favoriteIds,
            customMessages = repoSnapshot.customMessages,
            history = repoSnapshot.history,
            searchQuery = localState.searchQuery,
            selectedCategoryFilter = localState.selectedCategoryFilter,
            aiPromptInput = localState.aiPromptInput,
            aiResultOutput = localState.aiResultOutput,
            isAiLoading = localState.isAiLoading,
            lastCopiedMessage = localState.lastCopiedMessage,
            builderInitialText = localState.builderInitialText,
            recentlyLoggedTemplateIds = repoSnapshot.history.map { it.templateId }.toSet()
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = DasherUiState()
    )

    // ================= LOCAL STATE TRANSACTIONS =================

    private fun updateLocal(transform: (LocalUiSnapshot) -> LocalUiSnapshot) {
        // Every local action goes through here, so each change replaces the whole snapshot and
        // triggers the uiState combine again.
        _localUi.value = transform(_localUi.value)
    }

    // ================= DASHBOARD INTERACTIONS =================

    /**
     * Jump to a delivery stage, clamped to the valid range
     */
    fun setStageIndex(index: Int) {
        // Clamps to the enum's range. With N stages, an index of -1 becomes 0 and an index of N
        // becomes N-1, so stepping past either end leaves the stage unchanged.
        val bounded = index.coerceIn(0, DeliveryStage.values().size - 1)
        // The delivery is captured before the coroutine starts, so the write uses the fields as
        // they were at the moment of the call.
        val current = uiState.value.activeDelivery
        viewModelScope.launch {
            repository.updateActiveDelivery(
                customerName = current.customerName,
                restaurantName = current.restaurantName,
                estimatedTime = current.estimatedTime,
                deliveryAddress = current.deliveryAddress,
                stageIndex = bounded,
                selectedTone = current.selectedTone
            )
        }
    }

    fun nextStage() {
        // Uses the raw stored index rather than currentStage; the clamp in setStageIndex keeps
        // this at the last stage when it is already there.
        val current = uiState.value.activeDelivery.currentStageIndex
        setStageIndex(current + 1)
    }

    fun previousStage() {
        // At stage 0 this asks for -1, which setStageIndex clamps back to 0.
        val current = uiState.value.activeDelivery.currentStageIndex
        setStageIndex(current - 1)
    }

    /**
     * Select the Tone for message suggestions
     */
    fun setTone(tone: Tone) {
        // Stores the enum's name, which the uiState combine parses back with Tone.valueOf.
        val current = uiState.value.activeDelivery
        viewModelScope.launch {
            repository.updateActiveDelivery(
                customerName = current.customerName,
                restaurantName = current.restaurantName,
                estimatedTime = current.estimatedTime,
                deliveryAddress = current.deliveryAddress,
                stageIndex = current.currentStageIndex,
                selectedTone = tone.name
            )
        }
    }

    /**
     * Toggle Delivery Mode on or off.
     */
    fun toggleDeliveryMode() {
        // Kept only in local state, so it is not written to the repository and resets with a new
        // ViewModel.
        updateLocal { it.copy(isDeliveryModeActive = !it.isDeliveryModeActive) }
    }

    /**
     * Update the active delivery's order details
     */
    fun updateDeliveryDetails(
        customerName: String,
        restaurantName: String,
        estimatedTime: String,
        deliveryAddress: String
    ) {
        val current = uiState.value.activeDelivery
        viewModelScope.launch {
            repository.updateActiveDelivery(
                customerName = customerName,
                restaurantName = restaurantName,
                estimatedTime = estimatedTime,
                deliveryAddress = deliveryAddress,
                stageIndex = current.currentStageIndex,
                selectedTone = current.selectedTone
            )
        }
    }

    // ================= LIBRARY & TEMPLATES INTERACTIONS =================

    /**
     * Update the library search query
     */
    fun setSearchQuery(query: String) {
        updateLocal { it.copy(searchQuery = query) }
    }

    /**
     * Library category filter; selecting the active category clears it
     */
    fun setCategoryFilter(category: String?) {
        updateLocal {
            // Acts as a toggle. If the filter is "A", passing "A" clears it to null and passing
            // "B" switches to "B"; passing null always clears it.
            val newCat = if (it.selectedCategoryFilter == category) null else category
            it.copy(selectedCategoryFilter = newCat)
        }
    }

    /**
     * Open the message builder preloaded with the given text
     */
    fun openBuilderWithText(text: String) {
        // The text stays in state until clearBuilderInitialText resets it.
        updateLocal { it.copy(builderInitialText = text) }
    }

    /**
     * Clear the builder preloaded text state
     */
    fun clearBuilderInitialText() {
        updateLocal { it.copy(builderInitialText = "") }
    }

    /**
     * Add or remove a message template from the favorites
     */
    fun toggleFavorite(templateId: String) {
        // Passes the current membership so the repository knows whether to add or remove; the
        // value comes from uiState when the call is made.
        val isFav = uiState.value.favoriteTemplateIds.contains(templateId)
        viewModelScope.launch {
            repository.toggleFavorite(templateId, isFav)
        }
    }

    /**
     * Copy the provided message to device clipboard and write a history entry
     */
    fun copyToClipboard(
        context: Context,
        messageText: String,
        title: String,
        stageName: String,
        templateId: String = "copied"
    ) {
        // Writes to the clipboard synchronously on the caller's thread. Only the history entry is
        // written asynchronously.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Dasher Message", messageText)
        clipboard.setPrimaryClip(clip)

        // Keep track of the last copied text
        updateLocal { it.copy(lastCopiedMessage = messageText) }

        // Show a toast on Android 12L and older
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Newer Android versions show their own clipboard confirmation, which is why the toast
            // is limited to older ones.
            Toast.makeText(context, "Message copied to clipboard", Toast.LENGTH_SHORT).show()
        }

        // The history entry is written after the clipboard and local state have already changed.
        viewModelScope.launch {
            repository.recordCopiedMessage(
                templateId = templateId,
                title = title,
                messageText = messageText,
                stageName = stageName
            )
        }
    }

    /**
     * Open the SMS app with the message ready to send and write a history entry
     */
    fun openInSms(
        context: Context,
        messageText: String,
        title: String,
        stageName: String,
        templateId: String = "copied"
    ) {
        // smsto: with no number opens a compose screen with no recipient. FLAG_ACTIVITY_NEW_TASK
        // is required when the context is not an Activity.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            .putExtra("sms_body", messageText)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app handles the intent, startActivity throws before the history write is launched,
        // so nothing is recorded.
        context.startActivity(intent)
        viewModelScope.launch {
            repository.recordCopiedMessage(
                templateId = templateId,
                title = title,
                messageText = messageText,
                stageName = stageName
            )
        }
    }

    /**
     * Clear notice text
     */
    fun clearCopiedNotice() {
        // Sets null rather than an empty string, so the screen can tell that no copy notice is
        // pending.
        updateLocal { it.copy(lastCopiedMessage = null) }
    }

    // ================= CUSTOM MESSAGE CREATORS =================

    /**
     * Save a custom message template
     */
    fun saveCustomMessage(title: String, text: String, category: String, tone: String, id: Long = 0L) {
        // All arguments pass through unchanged; when no id is given, 0L is sent.
        viewModelScope.launch {
            repository.saveCustomMessage(title, text, category, tone, id)
        }
    }

    fun deleteCustomMessage(id: Long) {
        viewModelScope.launch {
            repository.deleteCustomMessage(id)
        }
    }

    /**
     * Clear the copy history
     */
    fun clearHistory() {
        viewModelScope.launch {
            repository.clearHistory()
        }
    }

    // ================= AI REWRITE ASSISTANT INTERACTIONS =================

    /**
     * Update the AI prompt input text
     */
    fun setAiPromptInput(input: String) {
        updateLocal { it.copy(aiPromptInput = input) }
    }

    /**
     * Rewrite the driver note in the selected tone; a failure yields an empty result
     */
    fun generateAiRewrite(driverNote: String) {
        // Returns before the loading flag is set, so a blank note leaves the state untouched.
        if (driverNote.isBlank()) return

        updateLocal { it.copy(isAiLoading = true) }
        // Sends the tone's display name, not its enum name.
        val targetTone = uiState.value.selectedTone.displayName

        viewModelScope.launch {
            // The call returns a Result. On failure, getOrDefault gives an empty output, and the
            // loading flag is cleared whether the call succeeds or fails.
            val result = repository.rewriteMessage(driverNote, targetTone)
            updateLocal {
                it.copy(
                    isAiLoading = false,
                    aiResultOutput = result.getOrDefault("")
                )
            }
        }
    }

    /**
     * Clears only the output and leaves the prompt input as it is.
     */
    fun clearAiOutput() {
        updateLocal { it.copy(aiResultOutput = "") }
    }
}

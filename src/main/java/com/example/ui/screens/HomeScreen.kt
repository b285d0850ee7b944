/*
 * Renders the home screen from DasherViewModel's UI state and switches between two layouts on
 * isDeliveryModeActive: a full-screen DeliveryModeView, or a scrolling list of cards. Both layouts
 * read the same state and the same stage template list built by stageTemplatesFor. Every user
 * action goes back as a call on the view model, and the state it emits next recomposes the screen.
 * The list holds a launch card, the stage timeline, the delivery detail editor, the tone picker,
 * one preview card per template of the current stage with its text filled in by TemplateEngine,
 * and a card that jumps to the PROBLEMS stage.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.ReportProblem
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.example.data.model.DeliveryStage
import com.example.data.model.MessageTemplate
import com.example.data.repository.PrepopulatedTemplates
import com.example.data.repository.TemplateEngine
import com.example.ui.components.DeliveryModeView
import com.example.ui.components.DeliveryStageTimeline
import com.example.ui.components.PersonalizationHeader
import com.example.ui.components.TemplatePreviewCard
import com.example.ui.components.ToneSelector
import com.example.ui.viewmodel.DasherViewModel

/**
 * All state comes from uiState, and every change is sent back through viewModel, so the screen
 * only updates when a new state recomposes it. The modifier parameter is applied only to the list
 * layout; DeliveryModeView is not given it.
 */
@Composable
fun HomeScreen(
    viewModel: DasherViewModel,
    onNavigateToBuilder: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once per composition and captured by the copy and SMS lambdas, which pass it on to the
    // view model's clipboard and SMS calls.
    val context = LocalContext.current
    // Collected only while the lifecycle is at least STARTED. Each emitted state recomposes this
    // function and recomputes the stage list and primary template below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val currentStage = uiState.currentStage
    // Example: favorites are {b}. Templates are A (recommended, titled "Arrive"), B (id b, "Wait")
    // and C ("Call"), with B and C not recommended. Sorting gives B, A, C. Even so,
    // primaryTemplate below is A, because it takes the first recommended entry rather than the
    // first entry in the list.
    val stageTemplates = stageTemplatesFor(currentStage, uiState.favoriteTemplateIds)

    // Prefer the stage's default primary template, then any template of the stage, then the first template overall
    val primaryTemplate = stageTemplates.firstOrNull { it.isRecommended }
        ?: stageTemplates.firstOrNull()
        ?: PrepopulatedTemplates.allTemplates.first()

    // primaryTemplate is used only in this branch, though it is computed on every composition. Its
    // last fallback needs allTemplates to be non-empty, since first() throws on an empty list.
    if (uiState.isDeliveryModeActive) {
        // Delivery mode shows only the primary template. Both Launch in the list and
        // onExitDeliveryMode here call toggleDeliveryMode, so the same call is wired to entering
        // and leaving this branch. Its copy callback gets the title and stage name from the view
        // and passes no template id, unlike the list cards.
        DeliveryModeView(
            stage = currentStage,
            primaryTemplate = primaryTemplate,
            tone = uiState.selectedTone,
            customerName = uiState.activeDelivery.customerName,
            restaurantName = uiState.activeDelivery.restaurantName,
            estimatedTime = uiState.activeDelivery.estimatedTime,
            deliveryAddress = uiState.activeDelivery.deliveryAddress,
            onPrev = { viewModel.previousStage() },
            onNext = { viewModel.nextStage() },
            onCopy = { text, title, stageName ->
                viewModel.copyToClipboard(context, text, title, stageName)
            },
            onExitDeliveryMode = { viewModel.toggleDeliveryMode() }
        )
    } else {
        // The bottom content padding leaves 80dp of scrollable space after the last card.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 80.dp)
        ) {
            // Delivery Mode Toggle Card (Safety Card)
            item {
                // The test tags on this card and its button let UI tests find the entry point to
                // delivery mode.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .testTag("delivery_mode_trigger_card"),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // weight(1f) gives the text column whatever width the button leaves, so
                        // long text wraps instead of pushing the button out of the row.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "Active Delivery Mode",
                                color = MaterialTheme.colorScheme.onPrimaryContainer,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Black
                            )
                            Text(
                                text = "Large typography & simplified 1-handed driver interface",
                                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                                fontSize = 12.sp
                            )
                        }

                        Button(
                            onClick = { viewModel.toggleDeliveryMode() },
                            modifier = Modifier.testTag("start_delivery_mode_btn"),
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            // contentDescription is null, so the "Launch" text is what gives the
                            // button its accessible label.
                            Icon(Icons.Default.Payments, contentDescription = null, modifier = Modifier.size(18.dp))
                            Spacer(modifier = Modifier.width(4.dp))
                            Text("Launch", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                        }
                    }
                }
            }

            // Timeline progression
            item {
                // The timeline reports a DeliveryStage, which is passed to setStageIndex by its
                // ordinal. The Fix Now button uses the same form for PROBLEMS.
                DeliveryStageTimeline(
                    currentStage = currentStage,
                    onStageChange = { stage ->
                        viewModel.setStageIndex(stage.ordinal)
                    }
                )
            }

            // Active Details Personalization UI
            item {
                // Shows the active delivery's fields and forwards all four edited values together
                // to updateDeliveryDetails. The resulting state then refills every preview in the
                // list below.
                PersonalizationHeader(
                    customerName = uiState.activeDelivery.customerName,
                    restaurantName = uiState.activeDelivery.restaurantName,
                    estimatedTime = uiState.activeDelivery.estimatedTime,
                    deliveryAddress = uiState.activeDelivery.deliveryAddress,
                    onUpdateDelivery = { cust, rest, time, addr ->
                        viewModel.updateDeliveryDetails(cust, rest, time, addr)
                    }
                )
            }

            // Stage-Adaptive Tone Selector
            item {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = "Communication Tone",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The selected tone drives each list card's generated preview and is also
                    // passed to DeliveryModeView.
                    ToneSelector(
                        selectedTone = uiState.selectedTone,
                        onToneSelected = { tone ->
                            viewModel.setTone(tone)
                        }
                    )
                }
            }

            item {
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Stage-Filtered Template List Coordination
            items(stageTemplates, key = { it.id }) { template ->
                val tone = uiState.selectedTone
                // Item keys are template ids, which must be unique within a stage because
                // LazyColumn rejects duplicate keys. The preview is recomputed on every
                // recomposition of the item rather than remembered, so a change of tone, stage or
                // delivery detail shows at once. ifEmpty puts a fixed sender name in place of an
                // empty customSenderIdentity.
                val preview = TemplateEngine.generateMessage(
                    template = template,
                    tone = tone,
                    stage = currentStage,
                    customerName = uiState.activeDelivery.customerName,
                    companyName = uiState.activeDelivery.customSenderIdentity.ifEmpty { "PostMate Dasher" },
                    locationAddress = uiState.activeDelivery.deliveryAddress,
                    orderId = uiState.activeDelivery.orderId,
                    restaurantName = uiState.activeDelivery.restaurantName,
                    estimatedTime = uiState.activeDelivery.estimatedTime
                )

                // The favorite and recently-logged flags are looked up by id in the state's sets.
                // The copy and send callbacks take the text the card hands back and add the
                // template's title, stage name and id. onEdit leaves the screen through
                // onNavigateToBuilder with that id.
                TemplatePreviewCard(
                    template = template,
                    tone = tone,
                    stage = currentStage,
                    customerName = uiState.activeDelivery.customerName,
                    generatedText = preview,
                    isFavorite = uiState.favoriteTemplateIds.contains(template.id),
                    isRecentlyAdded = uiState.recentlyLoggedTemplateIds.contains(template.id),
                    onCopy = { text ->
                        viewModel.copyToClipboard(context, text, template.title, template.stage.name, template.id)
                    },
                    onSend = { text ->
                        viewModel.openInSms(context, text, template.title, template.stage.name, template.id)
                    },
                    onToggleFavorite = {
                        viewModel.toggleFavorite(template.id)
                    },
                    onEdit = {
                        onNavigateToBuilder(template.id)
                    }
                )
            }

            // Quick Problem Triggers
            item {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                        .testTag("problems_section_card"),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                    )
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon is decorative, with a null contentDescription, and the two
                            // texts beside it carry the meaning.
                            Icon(Icons.Default.ReportProblem, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                            Column {
                                Text(
                                    text = "Having an issue or delay?",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = "Access neutral, professional problem resolution messages",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 11.sp
                                )
                            }
                        }

                        // Moves to PROBLEMS by ordinal. The next state then marks PROBLEMS as
                        // current in the timeline and replaces the templates listed above with
                        // that stage's templates.
                        OutlinedButton(
                            onClick = { viewModel.setStageIndex(DeliveryStage.PROBLEMS.ordinal) },
                            modifier = Modifier.testTag("view_problems_btn"),
                            shape = RoundedCornerShape(10.dp)
                        ) {
                            Text("Fix Now", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}

// Templates of the given stage: favorites first, then the stage's default primary, then by title
private fun stageTemplatesFor(stage: DeliveryStage, favoriteIds: Set<String>): List<MessageTemplate> =
    PrepopulatedTemplates.allTemplates
        .filter { it.stage == stage }
        .sortedWith(
            compareByDescending<MessageTemplate> { favoriteIds.contains(it.id) }
                .thenBy { !it.isRecommended }
                .thenBy { it.title }
        )

/*
 * Shows one delivery stage full-screen: a header with the stage counter, stage title and exit
 * button, then the primary template's text in large type, a full-width copy button, and a row of
 * previous and next buttons. The message is built once per composition from the template, tone and
 * the four strings, and that same string is both displayed and handed to onCopy, so the copied
 * text matches what is on screen. The view holds no state except the text's scroll position. Stage
 * changes, copying and exit are passed to the caller's callbacks.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.DeliveryStage
import com.example.data.model.MessageTemplate
import com.example.data.model.Tone

/**
 * Exit button content kept as a top-level value, so one lambda instance is shared by every
 * composition; the onBackground tint matches the message text.
 */
val exitDeliveryModeIcon = @Composable {
    Icon(Icons.Default.Close, contentDescription = "Exit Delivery Mode", tint = MaterialTheme.colorScheme.onBackground)
}

/**
 * The RowScope receiver fits the content slot of Material3 buttons, so icon, spacer and label sit
 * side by side inside the OutlinedButton, with the arrow first to point back.
 */
val previousStageButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Previous Stage")
    Spacer(Modifier.width(8.dp))
    Text("PREVIOUS", fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

/**
 * Mirrors the previous content with the label first and the forward arrow after it; AutoMirrored
 * icons flip in right-to-left layouts.
 */
val nextStageButtonContent: @Composable RowScope.() -> Unit = {
    Text("NEXT STAGE", fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.width(8.dp))
    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Next Stage")
}

/**
 * One-handed view for driving: the current stage and its primary message in large type, with
 * copy, PREVIOUS / NEXT STAGE and exit.
 */
@Composable
fun DeliveryModeView(
    stage: DeliveryStage,
    primaryTemplate: MessageTemplate,
    tone: Tone,
    customerName: String,
    restaurantName: String,
    estimatedTime: String,
    deliveryAddress: String,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onCopy: (text: String, title: String, stageName: String) -> Unit,
    onExitDeliveryMode: () -> Unit
) {
    // Recomputed on every recomposition, so a change of tone or customer details updates the shown
    // text and the copied text together.
    val text = primaryTemplate.getTextForTone(tone, customerName, restaurantName, estimatedTime, deliveryAddress)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp)
            .testTag("delivery_mode_view")
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title column all the width the exit button leaves, so a long
            // title wraps instead of pushing the button off the row.
            Column(modifier = Modifier.weight(1f)) {
                // The total is the number of DeliveryStage constants, e.g. stepNumber 3 with five
                // constants reads "STAGE 3 OF 5".
                Text(
                    text = "STAGE ${stage.stepNumber} OF ${DeliveryStage.values().size}",
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stage.title,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.testTag("delivery_mode_stage")
                )
            }
            IconButton(
                onClick = onExitDeliveryMode,
                modifier = Modifier.testTag("exit_delivery_mode_btn"),
                content = exitDeliveryModeIcon
            )
        }
        Spacer(Modifier.height(16.dp))
        // weight(1f) gives the message all the height left by the header and the buttons, and
        // verticalScroll scrolls long text inside that space so the buttons stay on screen.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 28.sp,
            lineHeight = 36.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .testTag("delivery_mode_text")
        )
        // Passes stage.name, the enum constant's name, rather than the display title shown above.
        Button(
            onClick = { onCopy(text, primaryTemplate.title, stage.name) },
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .testTag("delivery_mode_copy_btn")
        ) {
            Icon(Icons.Default.ContentCopy, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("COPY MESSAGE", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        // Both buttons take weight(1f), so they split the width equally after the 12dp gap;
        // neither is disabled here, so what happens at the first or last stage depends on the
        // onPrev and onNext handlers.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(
                onClick = onPrev,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp)
                    .testTag("previous_stage_btn"),
                content = previousStageButtonContent
            )
            Button(
                onClick = onNext,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp)
                    .testTag("next_stage_btn"),
                content = nextStageButtonContent
            )
        }
    }
}

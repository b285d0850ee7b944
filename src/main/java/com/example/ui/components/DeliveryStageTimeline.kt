/*
 * Renders the delivery stages as a scrolling row of filter chips; taps go to the caller, and the
 * row keeps no selection state of its own.
 */
package com.example.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.data.model.DeliveryStage

/** The nine delivery stages in order; tapping one makes it the current stage. */
@Composable
fun DeliveryStageTimeline(
    currentStage: DeliveryStage,
    onStageChange: (DeliveryStage) -> Unit
) {
    // Horizontal scroll keeps every chip reachable when the row is wider than the screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // values() yields stages in declaration order; a stage with stepNumber 3 is labelled "3. "
        // plus its title, and its test tag uses the enum name, not the title.
        DeliveryStage.values().forEach { stage ->
            FilterChip(
                selected = stage == currentStage,
                onClick = { onStageChange(stage) },
                label = { Text("${stage.stepNumber}. ${stage.title}") },
                modifier = Modifier.testTag("stage_${stage.name}")
            )
        }
    }
}

/*
 * Renders every tone as a horizontally scrolling chip row and hands taps back to the caller, which
 * owns the selection.
 */
package com.example.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.data.model.Tone

/** One chip per tone; the selected tone is highlighted. */
@Composable
fun ToneSelector(
    selectedTone: Tone,
    onToneSelected: (Tone) -> Unit
) {
    // Scrolls sideways so no chip is cut off on a narrow screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Chips follow Tone's declaration order; labels use displayName while test tags use the
        // enum name, so changing a display name leaves the tags unchanged.
        Tone.values().forEach { tone ->
            FilterChip(
                selected = tone == selectedTone,
                onClick = { onToneSelected(tone) },
                label = { Text(tone.displayName) },
                modifier = Modifier.testTag("tone_${tone.name}")
            )
        }
    }
}

package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Plain composable lambda with no receiver, so it fits slots typed () -> Unit. The tint is read
 * from the theme at composition.
 */
val exitDeliveryModeIcon = @Composable {
    Icon(Icons.Default.Close, contentDescription = "Exit Delivery Mode", tint = MaterialTheme.colorScheme.onBackground)
}

/**
 * The RowScope receiver matches a Button content slot. The AutoMirrored arrow flips under
 * right-to-left layout.
 */
val previousStageButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Previous Stage")
    Spacer(Modifier.width(8.dp))
    Text("PREVIOUS", fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

/**
 * Text comes before the icon here, so the arrow sits at the trailing edge.
 */
val nextStageButtonContent: @Composable RowScope.() -> Unit = {
    Text("NEXT STAGE", fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.width(8.dp))
    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Next Stage")
}

package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver fits Button content. At 18.dp the icon is smaller than the default 24.dp.
 */
val editMessageIcon: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Edit, contentDescription = "Edit", modifier = Modifier.size(18.dp))
}

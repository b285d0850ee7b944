/*
 * Defines the app's light and dark colour schemes and gives MaterialTheme one of them based on
 * darkTheme, which defaults to the system setting. Only the roles listed are set, and every other
 * role keeps the defaults of lightColorScheme or darkColorScheme.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each container role is set together with the matching on-role that the settings cards draw with:
 * primaryContainer with onPrimaryContainer, and surface with onSurface and onSurfaceVariant.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFFD32F1E),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFFFDAD4),
    onPrimaryContainer = Color(0xFF410001),
    surface = Color(0xFFFFFBFF),
    onSurface = Color(0xFF201A19),
    surfaceVariant = Color(0xFFF5DDDA),
    onSurfaceVariant = Color(0xFF534341),
    background = Color(0xFFFFFBFF),
    onBackground = Color(0xFF201A19)
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFFFFB4A8),
    onPrimary = Color(0xFF690002),
    primaryContainer = Color(0xFF930005),
    onPrimaryContainer = Color(0xFFFFDAD4),
    surface = Color(0xFF201A19),
    onSurface = Color(0xFFEDE0DE),
    surfaceVariant = Color(0xFF534341),
    onSurfaceVariant = Color(0xFFD8C2BE),
    background = Color(0xFF201A19),
    onBackground = Color(0xFFEDE0DE)
)

/** The app's Material 3 theme: a light or dark colour scheme following the system setting. */
@Composable
fun DasherCompanionTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content
    )
}

/*
 * Closed set of five main tabs, each pairing a route string with a display label; exhaustive
 * when-expressions must handle every object.
 */
package com.example.ui

sealed class MainTab(val route: String, val label: String) {
    data object Home : MainTab("home", "Home")
    data object Favorites : MainTab("favorites", "Favorites")
    data object Custom : MainTab("custom", "Custom")
    data object Messages : MainTab("messages", "Messages")
    data object Settings : MainTab("settings", "Settings")
}

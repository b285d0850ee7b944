package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnHomeWithFiveTabs() {
        rule.onNodeWithTag("delivery_mode_trigger_card").assertIsDisplayed()
        listOf("home", "favorites", "custom", "messages", "settings").forEach {
            rule.onNodeWithTag("tab_$it").assertIsDisplayed()
        }
        rule.onNodeWithTag("tab_settings").performClick()
        rule.onNodeWithTag("app_info_card").assertIsDisplayed()
    }
}

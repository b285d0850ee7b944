/*
 * Drives MainActivity by test tag on a tall 411x2400 dp screen to check the template builder,
 * library search and category chips, copy history and the rewrite box, reading results from the
 * screen, the clipboard, the view model's uiState and the Room DAO. AppUnderTest gives every test
 * an empty database first, so counts start from zero.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Jobs 10 and 12–14: the builder, the Messages tab and history, driven through MainActivity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class TabsTest {
    private val app = AppUnderTest()
    private val rule = app.rule

    @get:Rule
    val chain = app.chain

    /**
     * All custom rows, read from the DAO as changed since timestamp 0.
     */
    private fun customRows() = runBlocking { dao().getCustomMessagesChangedSince(0) }

    @Test
    fun job10_editTemplateInBuilderSavesACustomMessage() {
        rule.saveDetails("Maya", "Thai Basil")
        rule.tap("edit_btn_going_02")
        // The builder opens on the template's raw text with its placeholders unfilled.
        rule.waitFor {
            rule.exists("builder_text_field") && rule.textOf("builder_text_field").startsWith("Hi {customer_name}! I'm heading to {restaurant}")
        }
        assertEquals("Traffic Delay", rule.textOf("builder_title_field"))
        rule.type("builder_title_field", "Traffic, my words")
        rule.type("builder_text_field", "Hi {customer_name}, traffic near {restaurant}, sorry!")
        rule.tap("builder_save_btn")

        // Saving returns to Home; the row reaches Room asynchronously, hence the wait.
        rule.onNodeWithTag("delivery_mode_trigger_card").assertIsDisplayed()
        rule.waitFor { customRows().size == 1 }
        // The builder's initial text is reset after saving.
        assertEquals("", rule.viewModel().uiState.value.builderInitialText)
        rule.tap("tab_custom")
        rule.waitFor { rule.exists("custom_card_1") }
        // The Custom tab shows the saved text filled with the saved details.
        rule.onNodeWithText("Hi Maya, traffic near Thai Basil, sorry!").assertIsDisplayed()
        assertEquals("Traffic, my words", customRows().single().title)
    }

    @Test
    fun job12_searchAndCategoryFilterTheLibrary() {
        rule.tap("tab_messages")
        rule.type("search_field", "traffic")
        rule.waitFor {
            // Three templates mention traffic, listed in library order.
            rule.tagsStartingWith("library_card_") ==
                listOf("library_card_going_02", "library_card_on_way_02", "library_card_problem_09")
        }
        rule.scrollTo("category_On the Way")
        rule.tap("category_On the Way")
        // Adding the category keeps only its own match.
        rule.waitFor { rule.tagsStartingWith("library_card_") == listOf("library_card_on_way_02") }
        rule.tap("library_copy_btn_on_way_02")
        assertTrue(rule.clipboardText()!!.startsWith("Hi! I'm currently experiencing some road traffic"))
        // Choosing the active category again clears it.
        rule.tap("category_On the Way")
        rule.waitFor { rule.tagsStartingWith("library_card_").size == 3 }
        rule.type("search_field", "no such words")
        // A query that matches nothing shows the empty-library node.
        rule.waitFor { rule.exists("library_empty") }
        rule.type("search_field", "")
        // An empty query restores the whole library, going_01 first.
        rule.waitFor { rule.tagsStartingWith("library_card_").firstOrNull() == "library_card_going_01" }
    }

    @Test
    fun job13_historyListsNewestFirstAndClears() {
        rule.tap("copy_btn_going_01")
        // Each copy writes one history row; waiting on the count keeps the two copies apart.
        rule.waitFor { runBlocking { dao().getHistoryChangedSince(0) }.size == 1 }
        // The pause gives the second copy a later timestamp, so newest-first order is decided.
        Thread.sleep(5)
        rule.tap("copy_btn_going_03")
        rule.waitFor { runBlocking { dao().getHistoryChangedSince(0) }.size == 2 }
        // going_03's text as Home shows it, to compare with the newest history entry.
        val newest = rule.textOf("template_text_going_03")

        rule.tap("tab_messages")
        rule.type("search_field", "no such words")
        rule.scrollTo("history_item")
        rule.waitFor { rule.onAllNodes(hasTestTag("history_item")).fetchSemanticsNodes().size == 2 }
        assertEquals(newest, rule.viewModel().uiState.value.history.first().messageText)

        rule.tap("tab_settings")
        rule.scrollTo("clear_history_btn")
        rule.tap("clear_history_btn")
        rule.waitFor { rule.viewModel().uiState.value.history.isEmpty() }
        // Clearing marks the rows deleted in Room rather than removing them.
        assertTrue(runBlocking { dao().getHistoryChangedSince(0) }.all { it.deleted })
        rule.tap("tab_messages")
        rule.scrollTo("history_empty")
        assertFalse(rule.exists("history_item"))
    }

    @Test
    fun job14_rewriteTurnsARoughNoteIntoAMessage() {
        rule.tap("tab_messages")
        rule.tap("ai_rewrite_btn")
        // A blank note starts no rewrite: no loading flag and no result.
        assertFalse("a blank note does nothing", rule.viewModel().uiState.value.isAiLoading)
        assertFalse(rule.exists("ai_result"))

        rule.type("ai_prompt_field", "stuck in traffic on 5th")
        rule.tap("ai_rewrite_btn")
        rule.waitFor { rule.exists("ai_result") }
        assertEquals(
            "Hi! I'm currently experiencing some road traffic, but I'm still on my way to you. Thanks for your patience!",
            rule.textOf("ai_result")
        )
        rule.tap("ai_copy_btn")
        // Copy takes exactly the shown result; Clear then removes it from the screen.
        assertEquals(rule.textOf("ai_result"), rule.clipboardText())
        rule.tap("ai_clear_btn")
        assertFalse(rule.exists("ai_result"))
    }
}

/*
 * Drives the custom-message flow through the UI: it adds two messages, edits the first, copies its
 * personalised text and deletes the second, and checks both the screen and the stored rows.
 * Database checks go through customRows, which reads every row changed since 0, so a deleted row
 * still comes back with its deleted flag set. The test assumes that card and button tags carry the
 * row id and that ids start at 1, so custom_card_1 and custom_card_2 are the first and second
 * messages added.
 */
package com.example

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Job 11: the Custom tab, driven through MainActivity. Default screen size: Robolectric freezes a
 * dialog holding a text field when a size qualifier is set (robolectric#8460).
 */
@RunWith(AndroidJUnit4::class)
class CustomMessagesTest {
    private val app = AppUnderTest()
    private val rule = app.rule

    @get:Rule
    val chain = app.chain

    /**
     * This fills and saves the add dialog in one go but does not wait for the row to be stored, so
     * callers check the list afterwards.
     */
    private fun addCustom(title: String, text: String) {
        rule.tap("add_custom_btn")
        rule.type("custom_title_field", title)
        rule.type("custom_text_field", text)
        rule.tap("custom_save_btn")
    }

    /**
     * A since-value of 0 covers every timestamp, so live and deleted rows both come back.
     * runBlocking lets the test call the suspending DAO from its own thread.
     */
    private fun customRows() = runBlocking { dao().getCustomMessagesChangedSince(0) }

    @Test
    fun job11_customMessagesAreAddedEditedCopiedAndDeleted() {
        // The saved customer name is what {customer_name} becomes later, giving "Hi Maya" in the
        // copied text.
        rule.saveDetails("Maya", "Thai Basil")
        rule.tap("tab_custom")
        addCustom("Parking", "Hi {customer_name}, I'm parked out front.")
        addCustom("Pickup", "Waiting at {restaurant}.")
        rule.waitFor { rule.tagsStartingWith("custom_card_").size == 2 }

        // Edit the first message through its card's edit button.
        rule.onNode(hasContentDescription("Edit") and hasAnyAncestor(hasTestTag("custom_card_1"))).performClick()
        // The edit dialog has to open already filled with the stored text of row 1.
        assertEquals("Hi {customer_name}, I'm parked out front.", rule.textOf("custom_text_field"))
        rule.type("custom_text_field", "Hi {customer_name}, I'm at the side door.")
        rule.tap("custom_save_btn")
        rule.waitFor { customRows().first { it.id == 1L }.messageText == "Hi {customer_name}, I'm at the side door." }
        assertEquals("an edit updates the row in place", 2, customRows().size)

        rule.waitFor { rule.onAllNodes(hasText("Hi Maya, I'm at the side door.")).fetchSemanticsNodes().size == 1 }
        rule.tap("custom_copy_btn_1")
        // The clipboard gets the personalised text, not the raw template with its placeholder.
        assertEquals("Hi Maya, I'm at the side door.", rule.clipboardText())

        rule.scrollTo("custom_card_2")
        rule.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasTestTag("custom_card_2"))).performClick()
        // Deleting is soft: row 2 stays in the table and only its deleted flag turns true.
        rule.waitFor { customRows().first { it.id == 2L }.deleted }
        rule.waitFor { rule.tagsStartingWith("custom_card_") == listOf("custom_card_1") }
    }
}

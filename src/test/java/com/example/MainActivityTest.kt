/*
 * Runs MainActivity under Robolectric on a tall 411 by 2400 dp screen and checks the start and the
 * Home tab through tagged nodes. It covers tab switching, personalised stage templates, stage
 * moves, tone, delivery details, Delivery Mode, copy, send and favorites. Each test acts through
 * the UI and then checks the stored state through dao(), using the ChangedSince(0) reads so that
 * tombstones are counted too. savedStage reads the stage index from the active delivery snapshot
 * and is null when no delivery row exists.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.model.DeliveryStage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 1–9: the app's start and the Home tab, driven through MainActivity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class MainActivityTest {
    private val app = AppUnderTest()
    private val rule = app.rule

    @get:Rule
    val chain = app.chain

    private fun savedStage(): Int? = runBlocking { dao().getActiveDeliverySnapshot() }?.currentStageIndex

    @Test
    fun job1_startsOnHomeAndEachTabOpensItsScreen() {
        rule.onNodeWithTag("delivery_mode_trigger_card").assertIsDisplayed()
        // Each tab maps to a tag that only its screen shows. Home comes last, so the loop ends on
        // the screen the app starts on.
        val screens = mapOf(
            "favorites" to "favorites_empty",
            "custom" to "add_custom_btn",
            "messages" to "ai_prompt_field",
            "settings" to "app_info_card",
            "home" to "delivery_mode_trigger_card"
        )
        screens.forEach { (tab, marker) ->
            rule.tap("tab_$tab")
            rule.onNodeWithTag(marker).assertIsDisplayed()
        }
    }

    @Test
    fun job2_listShowsTheStageTemplatesPersonalised() {
        rule.saveDetails("Maya", "Thai Basil", "10 minutes", "12 Oak St")
        // The five going_ cards show in id order while nothing is favorited.
        assertEquals(
            listOf("going_01", "going_02", "going_03", "going_04", "going_05").map { "template_card_$it" },
            rule.tagsStartingWith("template_card_")
        )
        // The full text is compared, so any change to this template's wording breaks the test.
        rule.waitFor {
            rule.textOf("template_text_going_01") ==
                "Hi Maya! I'm on my way to Thai Basil now to pick up your order. I'll keep you updated along the way. Thank you!"
        }
    }

    @Test
    fun job3_stagesMoveFromTimelineFixNowAndDeliveryMode() {
        // PREVIOUS at the first stage stays there.
        rule.tap("start_delivery_mode_btn")
        rule.tap("previous_stage_btn")
        rule.waitFor { savedStage() == 0 }
        rule.tap("exit_delivery_mode_btn")

        // Tapping a timeline stage saves its index, which is 1 for ARRIVED_RESTAURANT, and puts
        // that stage's templates at the top of the list.
        rule.tap("stage_ARRIVED_RESTAURANT")
        rule.waitFor { savedStage() == 1 }
        rule.waitFor { rule.tagsStartingWith("template_card_").firstOrNull() == "template_card_arrived_rest_01" }

        rule.scrollTo("view_problems_btn")
        rule.tap("view_problems_btn")
        // The fix-now button jumps straight to PROBLEMS. The check uses the ordinal rather than a
        // fixed number.
        rule.waitFor { savedStage() == DeliveryStage.PROBLEMS.ordinal }

        // NEXT at the last stage stays there; PREVIOUS steps back.
        rule.tap("start_delivery_mode_btn")
        rule.tap("next_stage_btn")
        // This uses waitForIdle rather than waitFor because the stage must not change, so there is
        // no new value to wait for.
        rule.waitForIdle()
        // Index 8 is PROBLEMS, the last stage. PREVIOUS from it lands on COMPLETE at 7, as the
        // checks below show.
        assertEquals(8, savedStage())
        rule.tap("previous_stage_btn")
        rule.waitFor { savedStage() == 7 }
        rule.waitFor { rule.textOf("delivery_mode_stage") == DeliveryStage.COMPLETE.title }
    }

    @Test
    fun job4_toneIsSavedAndChangesEveryPreview() {
        // The blank time and address leave only the name and restaurant to fill in.
        rule.saveDetails("Maya", "Thai Basil", "", "")
        rule.tap("tone_FRIENDLY")
        // The tone choice is stored on the active delivery row, not only in the UI.
        rule.waitFor { runBlocking { dao().getActiveDeliverySnapshot() }?.selectedTone == "FRIENDLY" }
        rule.waitFor {
            rule.textOf("template_text_going_01") == "Hey Maya! Just headed over to Thai Basil to pick up your order. I'll keep you posted!"
        }
        assertTrue(rule.textOf("template_text_going_02").startsWith("Hey Maya! Hit a bit of traffic"))
        rule.tap("tone_SHORT")
        // The SHORT tone drops the name, so the text opens with "Hi!" alone.
        rule.waitFor { rule.textOf("template_text_going_01") == "Hi! On my way to Thai Basil to pick up your order." }
    }

    @Test
    fun job5_detailsAreSavedAndBlankFieldsGetFallbackWording() {
        rule.saveDetails("Maya", "Thai Basil", "10 minutes", "12 Oak St")
        val saved = runBlocking { dao().getActiveDeliverySnapshot() }!!
        assertEquals(listOf("Maya", "Thai Basil", "10 minutes", "12 Oak St"),
            listOf(saved.customerName, saved.restaurantName, saved.estimatedTime, saved.deliveryAddress))
        rule.tap("stage_ARRIVED_RESTAURANT")
        // This waits for the fifth arrived card, which exists only once the list has switched
        // stage, before reading its text.
        rule.waitFor { rule.exists("template_text_arrived_rest_05") }
        rule.waitFor { rule.textOf("template_text_arrived_rest_05").contains("about 10 minutes") }

        // A second delivery, its restaurant left blank.
        rule.saveDetails("Leo", "", "5 minutes", "9 Elm Rd")
        // The blank restaurant falls back to "the restaurant", and the new name replaces Maya.
        rule.waitFor {
            rule.textOf("template_text_arrived_rest_01") ==
                "Hi Leo! I've arrived at the restaurant and I'm picking up your order now."
        }
    }

    @Test
    fun job6_deliveryModeShowsThePrimaryMessageAndExits() {
        rule.saveDetails("Maya", "Thai Basil", "", "")
        rule.tap("start_delivery_mode_btn")
        rule.onNodeWithTag("delivery_mode_view").assertIsDisplayed()
        assertEquals(DeliveryStage.GOING_TO_RESTAURANT.title, rule.textOf("delivery_mode_stage"))
        assertTrue(rule.textOf("delivery_mode_text").startsWith("Hi Maya! I'm on my way to Thai Basil"))
        rule.tap("exit_delivery_mode_btn")
        rule.onNodeWithTag("delivery_mode_trigger_card").assertIsDisplayed()
    }

    @Test
    fun job7_copyFillsClipboardLogsHistoryAndNotifiesOnce() {
        rule.saveDetails("Maya", "Thai Basil", "", "")
        rule.tap("copy_btn_going_02")
        // The expected text is read from the card itself and then compared with both the clipboard
        // and the stored history row.
        val expected = rule.textOf("template_text_going_02")
        assertEquals(expected, rule.clipboardText())
        rule.onNodeWithText("Message copied to clipboard").assertIsDisplayed()
        rule.waitFor { runBlocking { dao().getHistoryChangedSince(0) }.size == 1 }
        val row = runBlocking { dao().getHistoryChangedSince(0) }.single()
        assertEquals(listOf("going_02", expected, "GOING_TO_RESTAURANT"), listOf(row.templateId, row.messageText, row.stageName))
        // The notice is cleared once shown, and the card is marked as recently used.
        rule.waitFor { rule.viewModel().uiState.value.lastCopiedMessage == null }
        rule.waitFor { rule.onAllNodes(androidx.compose.ui.test.hasText("Message copied to clipboard")).fetchSemanticsNodes().isEmpty() }
        assertTrue(rule.textOf("template_subtitle_going_02").endsWith("Recently used"))

        // Delivery Mode copies its primary message too.
        rule.tap("start_delivery_mode_btn")
        rule.tap("delivery_mode_copy_btn")
        assertTrue(rule.clipboardText()!!.startsWith("Hi Maya! I'm on my way to Thai Basil"))
    }

    @Test
    fun job8_sendOpensSmsComposeAndLogsTheSend() {
        rule.saveDetails("Maya", "Thai Basil", "", "")
        rule.tap("send_btn_going_01")
        // Robolectric records the intents given to startActivity, and nextStartedActivity takes
        // the next one, so no SMS app actually opens.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_SENDTO, intent.action)
        // "smsto:" with no number leaves the recipient to the user, and the message body goes in
        // the sms_body extra.
        assertEquals("smsto:", intent.data.toString())
        assertEquals(rule.textOf("template_text_going_01"), intent.getStringExtra("sms_body"))
        rule.waitFor { runBlocking { dao().getHistoryChangedSince(0) }.singleOrNull()?.templateId == "going_01" }
    }

    @Test
    fun job9_favoritesAreSavedListedAndSortedFirst() {
        rule.tap("favorite_btn_going_03")
        rule.tap("favorite_btn_going_05")
        rule.waitFor { runBlocking { dao().getFavoritesChangedSince(0) }.size == 2 }
        // Favorited cards move ahead of the rest: going_03 and going_05 lead, followed by going_01
        // as the first card that is not a favorite.
        rule.waitFor {
            rule.tagsStartingWith("template_card_").take(3) ==
                listOf("template_card_going_03", "template_card_going_05", "template_card_going_01")
        }
        rule.tap("tab_favorites")
        assertEquals(listOf("favorite_card_going_03", "favorite_card_going_05"), rule.tagsStartingWith("favorite_card_"))
        rule.tap("favorite_copy_btn_going_05")
        assertTrue(rule.clipboardText()!!.startsWith("Hi! Just a quick update"))

        rule.tap("unfavorite_btn_going_03")
        rule.waitFor { rule.tagsStartingWith("favorite_card_") == listOf("favorite_card_going_05") }
        val rows = runBlocking { dao().getFavoritesChangedSince(0) }.associateBy { it.templateId }
        assertTrue("unfavoriting keeps a tombstone", rows.getValue("going_03").deleted)
    }
}

/*
 * Checks the pure rules behind message text and sync parsing: how MessageTemplate.interpolate
 * fills placeholders and falls back on blank details, how getTextForTone picks a tone's text, how
 * filterTemplates combines a query with a category over PrepopulatedTemplates, and how SyncMoshi
 * reads loose numbers into long fields. Each test builds its input inline and shares no state with
 * the others.
 */
package com.example

import com.example.data.model.DeliveryStage
import com.example.data.model.MessageTemplate
import com.example.data.model.Tone
import com.example.data.repository.PrepopulatedTemplates
import com.example.data.sync.SyncMoshi
import com.example.data.sync.SyncPullResponse
import com.example.ui.screens.filterTemplates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the message jobs and the sync payloads rest on; plain JVM. */
class RulesTest {
    /**
     * Arguments run template, customer name, restaurant, estimated time, delivery address, as the
     * last assertion of the next test shows.
     */
    private val interpolate = MessageTemplate.Companion::interpolate

    @Test
    fun blankDetailsGetFallbackWording() {
        // A blank or whitespace-only name drops the placeholder together with the space before it,
        // so "Hi {customer_name}, ok" gives "Hi, ok".
        assertEquals("Hi!", interpolate("Hi {customer_name}!", "", "", "", ""))
        assertEquals("Hello!", interpolate("Hello {customer_name}!", "  ", "", "", ""))
        assertEquals("Hi, ok", interpolate("Hi {customer_name}, ok", "", "", "", ""))
        // After "Hey" a blank name becomes "there" instead of vanishing.
        assertEquals("Hey there!", interpolate("Hey {customer_name}!", "", "", "", ""))
        // Empty and tab-only values count as blank and give the restaurant, a few minutes and your
        // drop-off location.
        assertEquals(
            "At the restaurant in a few minutes, to your drop-off location",
            interpolate("At {restaurant} in {estimated_time}, to {delivery_address}", " ", "", "\t", "")
        )
        // Values are trimmed, and {order_id}, which interpolate does not fill, stays as written.
        assertEquals(
            "Hi Maya! At Thai Basil in 10 min, to 12 Oak St {order_id}",
            interpolate("Hi {customer_name}! At {restaurant} in {estimated_time}, to {delivery_address} {order_id}", " Maya ", "Thai Basil", "10 min ", "12 Oak St")
        )
    }

    @Test
    fun toneTextFallsBackToProfessional() {
        val template = MessageTemplate("t", DeliveryStage.DROP_OFF, "Drop-Off", "Left", mapOf(Tone.PROFESSIONAL to "Left at {delivery_address}."))
        // Only PROFESSIONAL text exists, so WARM falls back to it, filled with blank details.
        assertEquals("Left at your drop-off location.", template.getTextForTone(Tone.WARM))
    }

    @Test
    fun librarySearchAndCategoryFilter() {
        val all = PrepopulatedTemplates.allTemplates
        fun ids(query: String, category: String? = null) = filterTemplates(all, query, category).map { it.id }
        assertEquals(all.size, ids("  ").size)
        assertEquals(listOf("arrived_cust_06"), ids("GATE CODE"))              // scenario, any case
        assertEquals(listOf("on_way_01"), ids("cruising"))                     // a non-selected tone's text
        assertEquals(listOf("complete_01"), ids("", "Complete"))               // category alone
        assertEquals(listOf("on_way_02"), ids("traffic", "On the Way"))        // both must match
        // No Drop-Off template mentions "gate", so the two filters together match nothing.
        assertEquals(emptyList<String>(), ids("gate", "Drop-Off"))
    }

    @Test
    fun syncPayloadLongsAreParsedLeniently() {
        // Long fields arrive as a fractional numeric string, null, a non-numeric string, a
        // boolean, a fractional number and a negative numeric string; the unknown extra object
        // must not break the parse.
        val json = """{"serverTime":"1765432100123.9","customMessages":[{"clientId":"c1","title":"T",
            "messageText":"M","category":"Custom","tone":"WARM","isFavorite":false,"createdAt":null,
            "updatedAt":"abc","deleted":false,"extra":{"nested":[1,2]}}],
            "favoriteTemplates":[{"templateId":"going_01","updatedAt":true,"deleted":true},
            {"templateId":"going_02","updatedAt":1765432100123.9,"deleted":false}],
            "messageHistory":[{"clientId":"h1","templateId":"going_01","title":"T","messageText":"M",
            "stageName":"DROP_OFF","timestamp":1700,"updatedAt":"-3.7","deleted":false}],
            "activeDelivery":null}"""
        val pull = SyncMoshi.instance.adapter(SyncPullResponse::class.java).fromJson(json)!!
        // Fractions are cut toward zero: 1765432100123.9 gives 1765432100123 and "-3.7" gives -3.
        assertEquals(1765432100123L, pull.serverTime)
        val message = pull.customMessages!!.single()
        // null and the non-numeric "abc" both read as 0.
        assertEquals(0L to 0L, message.createdAt to message.updatedAt)
        // The boolean updatedAt reads as 0 and the fractional one is truncated.
        assertEquals(listOf(0L, 1765432100123L), pull.favoriteTemplates!!.map { it.updatedAt })
        val history = pull.messageHistory!!.single()
        assertEquals(-3L, history.updatedAt)
        assertEquals(1700L, history.timestamp)
        assertNull(pull.activeDelivery)
    }
}

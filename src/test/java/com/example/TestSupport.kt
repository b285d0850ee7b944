package com.example

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.example.data.local.DasherDao
import com.example.data.local.DasherDatabase
import com.example.data.sync.syncDataStore
import com.example.ui.viewmodel.DasherViewModel
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The application context of the current Robolectric test. */
fun appContext(): Context = ApplicationProvider.getApplicationContext()

/**
 * Robolectric keeps static state between tests of one sandbox, so each test starts from an
 * empty database and empty sync preferences.
 */
fun resetAppState() {
    val field = DasherDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as DasherDatabase?)?.close()
    field.set(null, null)
    appContext().deleteDatabase("dasher_companion_db")
    runBlocking { appContext().syncDataStore.edit { it.clear() } }
}

/** What the host does at process start: androidx.startup initializes WorkManager. */
fun startStartupProvider() {
    appContext().contentResolver.acquireContentProviderClient("com.example.androidx-startup")?.close()
}

/** MainActivity started afresh for each test, after the host's start-up. */
class AppUnderTest {
    val rule: AppRule = createAndroidComposeRule<MainActivity>()
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            resetAppState()
            startStartupProvider()
        }
    }).around(rule)
}

fun dao(): DasherDao = DasherDatabase.getDatabase(appContext()).dasherDao()

fun AppRule.viewModel(): DasherViewModel = ViewModelProvider(activity)[DasherViewModel::class.java]

fun AppRule.waitFor(condition: () -> Boolean) = waitUntil(timeoutMillis = 10_000, condition = condition)

fun AppRule.tap(tag: String) {
    onNodeWithTag(tag).performClick()
    waitForIdle()
}

fun AppRule.type(tag: String, text: String) {
    onNodeWithTag(tag).performTextReplacement(text)
}

/** Scrolls the screen's lazy list until the node with the tag is composed. */
fun AppRule.scrollTo(tag: String) {
    onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag(tag))
}

fun AppRule.exists(tag: String): Boolean =
    onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty()

/** Test tags starting with the prefix, in screen order. */
fun AppRule.tagsStartingWith(prefix: String): List<String> =
    onAllNodes(SemanticsMatcher("tag starts with $prefix") {
        it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith(prefix) == true
    }).fetchSemanticsNodes().map { it.config[SemanticsProperties.TestTag] }

/** The text of the first node with the tag. */
fun AppRule.textOf(tag: String): String {
    val config = onNodeWithTag(tag, useUnmergedTree = true).fetchSemanticsNode().config
    return config.getOrNull(SemanticsProperties.EditableText)?.text
        ?: config[SemanticsProperties.Text].joinToString("") { it.text }
}

fun AppRule.clipboardText(): String? =
    activity.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()

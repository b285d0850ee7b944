/*
 * Shared harness for the Robolectric tests: functions that wipe the app's static singletons and
 * storage, replay its androidx.startup start-up and report a connected network to WorkManager,
 * plus extensions on the Compose rule that find nodes by test tag, act on them, wait and read
 * text. AppUnderTest runs the reset and start-up before each launch; StubSyncServer starts a
 * SyncServer per test, publishes its URL in the dasher.sync.baseUrl property and acts as a second
 * device through the app's SyncApi.
 */
package com.example

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.net.NetworkCapabilities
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
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.example.data.local.DasherDao
import com.example.data.local.DasherDatabase
import com.example.data.sync.PushCustomMessageDto
import com.example.data.sync.SyncApi
import com.example.data.sync.SyncPreferences
import com.example.data.sync.SyncPullResponse
import com.example.data.sync.SyncPushBody
import com.example.data.sync.syncDataStore
import com.example.ui.viewmodel.DasherViewModel
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import syncstub.SyncServer

/**
 * The rule type every UI test uses, so the extensions below are declared once.
 */
typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The application context of the current Robolectric test. */
fun appContext(): Context = ApplicationProvider.getApplicationContext()

/**
 * Robolectric keeps static state between tests of one sandbox, so each test starts from an
 * empty database, empty sync preferences and no WorkManager.
 */
fun resetAppState() {
    // The cached DasherDatabase instance is closed and nulled so the next getDatabase opens a new
    // one.
    val field = DasherDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as DasherDatabase?)?.close()
    field.set(null, null)
    // With the file gone too, that new database starts empty.
    appContext().deleteDatabase("dasher_companion_db")
    runBlocking { appContext().syncDataStore.edit { it.clear() } }
    // WorkManager, too, is set up again by the next start-up.
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    // AppInitializer's cached instance is dropped as well, so the next startStartupProvider runs
    // the initializers again instead of finding them done.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** What the host does at process start: androidx.startup initializes WorkManager. */
fun startStartupProvider() {
    // Only the side effect of reaching the provider matters; a null client is ignored and any
    // other is closed at once.
    appContext().contentResolver.acquireContentProviderClient("com.example.androidx-startup")?.close()
}

/**
 * Top-level, so it lives as long as this class is loaded and each callback is notified only once
 * in that time.
 */
private val notifiedCallbacks = mutableSetOf<ConnectivityManager.NetworkCallback>()

/**
 * What the device does when it has a network: it has a validated internet connection and, as a
 * device does once for each newly registered callback, reports it to that callback, so that
 * WorkManager sees its network constraint met. Call it while waiting for work to run.
 */
fun reportNetworkConnected() {
    val connectivity = appContext().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    // A full capability set, so connected, unmetered and not-roaming constraints are all met.
    listOf(
        NetworkCapabilities.NET_CAPABILITY_INTERNET,
        NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
        NetworkCapabilities.NET_CAPABILITY_TRUSTED,
        NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
        NetworkCapabilities.NET_CAPABILITY_VALIDATED,
        NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
        NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING,
        NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
        NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED,
        NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
        NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED
    ).forEach { shadowOf(capabilities).addCapability(it) }
    val network = connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)
    // Capabilities are set only while the network is not yet validated, so repeated polling leaves
    // them alone.
    if (connectivity.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) != true) {
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }
    // add returns false for a callback already in the set, so only new callbacks pass the filter
    // and each hears available, capabilities and unblocked once.
    shadowOf(connectivity).networkCallbacks.filter { notifiedCallbacks.add(it) }.forEach {
        it.onAvailable(network)
        it.onCapabilitiesChanged(network, capabilities)
        it.onBlockedStatusChanged(network, false)
    }
}

/** MainActivity started afresh for each test, after the host's start-up. */
class AppUnderTest {
    val rule: AppRule = createAndroidComposeRule<MainActivity>()
    /**
     * The reset and start-up run before rule launches MainActivity, so the activity and its view
     * model open the fresh database.
     */
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            resetAppState()
            startStartupProvider()
        }
    }).around(rule)
}

/**
 * The stand-in sync server on a free port for one test, with the app pointed at it, and another
 * device of the same user that pushes and pulls on it directly.
 */
class StubSyncServer : ExternalResource() {
    /**
     * The app's own client, used with another token and device id to act as a second device.
     */
    private val api = SyncApi()
    lateinit var server: SyncServer

    /**
     * Port 0 lets the system choose a free port.
     */
    override fun before() = start()

    override fun after() {
        server.stop()
        System.clearProperty("dasher.sync.baseUrl")
    }

    fun start() {
        server = SyncServer.start(0)
        System.setProperty("dasher.sync.baseUrl", server.baseUrl())
    }

    /**
     * Read at call time, so the second device uses whatever user id this device has stored.
     */
    private fun userId() = runBlocking { SyncPreferences(appContext()).getUserId() }

    /** What another device of the same user finds on the server. */
    fun pullAsOtherDevice(): SyncPullResponse =
        runBlocking { api.pull(server.baseUrl(), "other-token", userId(), "device-B", since = 0).getOrThrow() }

    fun pushFromOtherDevice(message: PushCustomMessageDto) {
        runBlocking {
            // Only the custom message is pushed; empty lists and a null activeDelivery leave the
            // rest untouched.
            api.push(server.baseUrl(), "other-token", userId(), "device-B", SyncPushBody(listOf(message), emptyList(), emptyList(), null)).getOrThrow()
        }
    }
}

fun dao(): DasherDao = DasherDatabase.getDatabase(appContext()).dasherDao()

/**
 * Goes through the activity's ViewModelProvider, so it returns the instance the screen uses.
 */
fun AppRule.viewModel(): DasherViewModel = ViewModelProvider(activity)[DasherViewModel::class.java]

/** Waits for the condition while the main looper runs what the app's threads post to it. */
fun AppRule.waitFor(condition: () -> Boolean) = waitUntil(timeoutMillis = 10_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

fun AppRule.tap(tag: String) {
    // Lets recomposition caused by the click finish before the next lookup.
    onNodeWithTag(tag).performClick()
    waitForIdle()
}

fun AppRule.type(tag: String, text: String) {
    onNodeWithTag(tag).performTextReplacement(text)
}

/** Scrolls the screen's lazy list until the node with the tag is composed. */
fun AppRule.scrollTo(tag: String) {
    // Assumes one scrollable node on screen; onNode fails when none or several match.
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
    // Editable text, when present, wins over the node's Text parts, so a field reports what was
    // typed.
    val config = onNodeWithTag(tag, useUnmergedTree = true).fetchSemanticsNode().config
    return config.getOrNull(SemanticsProperties.EditableText)?.text
        ?: config[SemanticsProperties.Text].joinToString("") { it.text }
}

/** Types the delivery details on Home and saves them. */
fun AppRule.saveDetails(customer: String, restaurant: String, time: String = "", address: String = "") {
    // Time and address default to blank, so those fields are cleared.
    type("customer_name_field", customer)
    type("restaurant_field", restaurant)
    type("estimated_time_field", time)
    type("delivery_address_field", address)
    scrollTo("save_details_btn")
    tap("save_details_btn")
    // Saving is done once the view model's active delivery holds the typed name.
    waitFor { viewModel().uiState.value.activeDelivery.customerName == customer }
    waitForIdle()
}

fun AppRule.clipboardText(): String? =
    activity.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()

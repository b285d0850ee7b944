/*
 * Builds one scrolling list from three sections: a rewrite assistant, the searchable template
 * library and the copy history. The prompt, rewrite result, search text and category are read from
 * the view model's state rather than remembered here. Each composition derives the category chips
 * and the filtered results from the built-in templates and that state. filterTemplates is the pure
 * step that turns the query and category into results.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.model.MessageTemplate
import com.example.data.repository.PrepopulatedTemplates
import com.example.ui.viewmodel.DasherViewModel
import java.text.DateFormat
import java.util.Date

/**
 * Templates matching the search (title, scenario or any tone's text, ignoring case) within the
 * chosen category, a template's title; a blank query and no category keep them all.
 */
internal fun filterTemplates(
    templates: List<MessageTemplate>,
    query: String,
    category: String?
): List<MessageTemplate> {
    // Trimmed so surrounding spaces never stop a match, and a query of only spaces acts as blank.
    // For example, " Late " with category null keeps every template whose title, scenario or any
    // variant contains "late" in any case. Variants hold the stored wording, so text that only
    // interpolation adds, such as a customer's name, is not searchable.
    val needle = query.trim()
    // Both conditions must hold; the category test is an exact, case-sensitive title comparison,
    // unlike the query, and it drops a template even when the query matches.
    return templates.filter { template ->
        (category == null || template.title == category) &&
            (needle.isEmpty() ||
                template.title.contains(needle, ignoreCase = true) ||
                template.scenario.contains(needle, ignoreCase = true) ||
                template.variants.values.any { it.contains(needle, ignoreCase = true) })
    }
}

/**
 * The rewrite assistant, the searchable message library and the copy/send history.
 */
@Composable
fun MessagesScreen(
    viewModel: DasherViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val delivery = uiState.activeDelivery
    // distinct keeps first-appearance order, so the chips follow the library's order of titles.
    val categories = PrepopulatedTemplates.allTemplates.map { it.title }.distinct()
    // Recomputed on every composition from the full library, the current query and the selected
    // category; a null category means no filter.
    val results = filterTemplates(PrepopulatedTemplates.allTemplates, uiState.searchQuery, uiState.selectedCategoryFilter)

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // Rewrite assistant
        item {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                shape = RoundedCornerShape(16.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("Rewrite Assistant", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    // The prompt is held in the view model, and the button sends its current value
                    // to generateAiRewrite.
                    OutlinedTextField(
                        value = uiState.aiPromptInput,
                        onValueChange = { viewModel.setAiPromptInput(it) },
                        label = { Text("Rough note, e.g. \"stuck in traffic\"") },
                        modifier = Modifier.fillMaxWidth().testTag("ai_prompt_field")
                    )
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Disabled while isAiLoading is set, with the spinner shown beside it in
                        // the meantime; the label names the selected tone.
                        Button(
                            onClick = { viewModel.generateAiRewrite(uiState.aiPromptInput) },
                            enabled = !uiState.isAiLoading,
                            modifier = Modifier.testTag("ai_rewrite_btn")
                        ) {
                            Text("Rewrite (${uiState.selectedTone.displayName})")
                        }
                        if (uiState.isAiLoading) {
                            CircularProgressIndicator(modifier = Modifier.testTag("ai_loading"))
                        }
                    }
                    // The result and its copy and clear buttons appear only while the output is
                    // non-empty.
                    if (uiState.aiResultOutput.isNotEmpty()) {
                        Text(
                            text = uiState.aiResultOutput,
                            modifier = Modifier.padding(vertical = 8.dp).testTag("ai_result")
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Copies under the fixed title "Rewritten Note" and category
                            // "REWRITE", with no template id.
                            Button(
                                onClick = { viewModel.copyToClipboard(context, uiState.aiResultOutput, "Rewritten Note", "REWRITE") },
                                modifier = Modifier.testTag("ai_copy_btn")
                            ) {
                                Text("Copy")
                            }
                            TextButton(
                                onClick = { viewModel.clearAiOutput() },
                                modifier = Modifier.testTag("ai_clear_btn")
                            ) {
                                Text("Clear")
                            }
                        }
                    }
                }
            }
        }

        // Library search and category filter
        item {
            // The query is stored in the view model on each keystroke, and the results are
            // recomputed from it on the next composition.
            OutlinedTextField(
                value = uiState.searchQuery,
                onValueChange = { viewModel.setSearchQuery(it) },
                label = { Text("Search messages") },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .testTag("search_field")
            )
        }
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // One chip per distinct title; the chip equal to selectedCategoryFilter is
                // highlighted, and what a tap on it does is left to setCategoryFilter.
                categories.forEach { category ->
                    FilterChip(
                        selected = category == uiState.selectedCategoryFilter,
                        onClick = { viewModel.setCategoryFilter(category) },
                        label = { Text(category) },
                        modifier = Modifier.testTag("category_$category")
                    )
                }
            }
        }
        // The message is its own item placed before the results, which are then zero items.
        if (results.isEmpty()) {
            item {
                Text("No messages match.", modifier = Modifier.padding(24.dp).testTag("library_empty"))
            }
        }
        // Keys carry a section prefix because this one LazyColumn also holds history entries, and
        // keys must be unique across the whole list.
        items(results, key = { "library_${it.id}" }) { template ->
            PersonalisedTemplateCard(template, uiState.selectedTone, delivery, "library_card_${template.id}") { text ->
                OutlinedButton(
                    onClick = { viewModel.copyToClipboard(context, text, template.title, template.stage.name, template.id) },
                    modifier = Modifier.testTag("library_copy_btn_${template.id}")
                ) {
                    Text("Copy")
                }
            }
        }

        // History, newest first as the DAO orders it
        item {
            // The header and the empty message share one item, so the empty text appears directly
            // under the header.
            Text(
                "History",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
            )
            if (uiState.history.isEmpty()) {
                Text(
                    "No messages copied or sent yet.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 16.dp).testTag("history_empty")
                )
            }
        }
        // Date reads the timestamp as epoch milliseconds, and each entry shows it in the device's
        // short date and time format after the entry's title.
        items(uiState.history, key = { "history_${it.id}" }) { entry ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .testTag("history_item")
            ) {
                Text(
                    "${entry.title} • ${DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(entry.timestamp))}",
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(entry.messageText, fontSize = 13.sp)
            }
        }
    }
}

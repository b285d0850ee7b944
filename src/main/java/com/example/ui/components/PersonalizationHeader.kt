/*
 * Edits the active delivery's four details in a card with a single save action. Each field mirrors
 * its saved value in local state keyed on that value. The text fields write only that local state.
 * The button passes all four local values together to the caller, which owns persistence.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The active delivery's details. Edits stay local until "Save Details" hands all four fields to
 * onUpdateDelivery; each field is reset when its saved value changes.
 */
@Composable
fun PersonalizationHeader(
    customerName: String,
    restaurantName: String,
    estimatedTime: String,
    deliveryAddress: String,
    onUpdateDelivery: (String, String, String, String) -> Unit
) {
    // Keying remember on the saved value discards a pending edit as soon as that value changes;
    // keying each field separately means a change to one saved field leaves unsaved edits in the
    // other three intact. After a save that stores the values unchanged, the keys stay equal, so
    // the local state simply keeps the just-saved text.
    var customer by remember(customerName) { mutableStateOf(customerName) }
    var restaurant by remember(restaurantName) { mutableStateOf(restaurantName) }
    var time by remember(estimatedTime) { mutableStateOf(estimatedTime) }
    var address by remember(deliveryAddress) { mutableStateOf(deliveryAddress) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "Delivery Details",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            OutlinedTextField(
                value = customer,
                onValueChange = { customer = it },
                label = { Text("Customer name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("customer_name_field")
            )
            OutlinedTextField(
                value = restaurant,
                onValueChange = { restaurant = it },
                label = { Text("Restaurant") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("restaurant_field")
            )
            OutlinedTextField(
                value = time,
                onValueChange = { time = it },
                label = { Text("Estimated time") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("estimated_time_field")
            )
            OutlinedTextField(
                value = address,
                onValueChange = { address = it },
                label = { Text("Delivery address") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("delivery_address_field")
            )
            // Values go out exactly as typed, with no trimming or blank check, and always all four
            // at once, so a field left untouched resends its current saved value.
            Button(
                onClick = { onUpdateDelivery(customer, restaurant, time, address) },
                modifier = Modifier.padding(top = 8.dp).testTag("save_details_btn")
            ) {
                Text("Save Details")
            }
        }
    }
}

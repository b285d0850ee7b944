/*
 * Builds a fixed, in-memory catalogue of customer messages for each step of a food delivery,
 * created once and then only read. Each MessageTemplate pairs a DeliveryStage with a scenario
 * label, an icon name string and an optional recommended flag. It also carries four wordings of
 * the same message, which the private toneMap helper keys by Tone. The texts keep brace
 * placeholders such as {customer_name}, {restaurant}, {estimated_time} and {delivery_address} as
 * literal text, so whatever shows a template must fill them in. Nothing here reads or changes
 * state after the list is built.
 */
package com.example.data.repository

import com.example.data.model.DeliveryStage
import com.example.data.model.MessageTemplate
import com.example.data.model.Tone

/**
 * As a Kotlin object, this is a single instance whose allTemplates list is built once, on first
 * access, and then shared by every caller. The entries are plain literals, so building the list
 * cannot fail on bad input. Any change to the wording means editing this source and rebuilding.
 */
object PrepopulatedTemplates {

    val allTemplates = listOf(
        MessageTemplate(
            id = "going_01",
            stage = DeliveryStage.GOING_TO_RESTAURANT,
            title = "Going to Restaurant",
            scenario = "I'm On My Way",
            variants = toneMap(
                "Hi {customer_name}! I'm on my way to {restaurant} now to pick up your order. I'll keep you updated along the way. Thank you!",
                "Hey {customer_name}! Just headed over to {restaurant} to pick up your order. I'll keep you posted!",
                "Hi! On my way to {restaurant} to pick up your order.",
                "Hi {customer_name}! I'm en route to {restaurant} to collect your order. Hope you're having a great day!"
            ),
            isRecommended = true,
            iconName = "directions_car"
        ),
        MessageTemplate(
            id = "going_02",
            stage = DeliveryStage.GOING_TO_RESTAURANT,
            title = "Going to Restaurant",
            scenario = "Traffic Delay",
            variants = toneMap(
                "Hi {customer_name}! I'm heading to {restaurant}, but there is some heavy traffic in the area. I'll update you as soon as I arrive.",
                "Hey {customer_name}! Hit a bit of traffic driving to {restaurant}, but I'm moving as fast as safely possible!",
                "Hi! Heavy traffic heading to {restaurant}. Will update when I arrive.",
                "Hi {customer_name}! Running into slight traffic on my way to {restaurant}. Thanks so much for your patience!"
            ),
            iconName = "traffic"
        ),
        MessageTemplate(
            id = "going_03",
            stage = DeliveryStage.GOING_TO_RESTAURANT,
            title = "Going to Restaurant",
            scenario = "Running Behind",
            variants = toneMap(
                "Hi {customer_name}! I'm running a few minutes behind schedule but I'm on my way to {restaurant} now. I'll keep you updated. Thank you!",
                "Hey {customer_name}! Running a little behind but heading to {restaurant} now — I'll keep you posted!",
                "Hi! Running a few minutes behind. On my way to {restaurant}.",
                "Hi {customer_name}! I'm a bit behind but on my way to {restaurant} now. Thanks for your patience!"
            ),
            iconName = "schedule"
        ),
        MessageTemplate(
            id = "going_04",
            stage = DeliveryStage.GOING_TO_RESTAURANT,
            title = "Going to Restaurant",
            scenario = "Restaurant Is Far",
            variants = toneMap(
                "Hi {customer_name}! {restaurant} is a bit farther than usual, so it may take me a little longer to arrive. I'll update you once I'm there.",
                "Hey {customer_name}! {restaurant} is a bit of a drive, but I'm on my way and will keep you posted!",
                "Hi! {restaurant} is a bit far. On my way now.",
                "Hi {customer_name}! {restaurant} is a little farther out than usual, but I'm headed there now and will update you soon!"
            ),
            iconName = "route"
        ),
        MessageTemplate(
            id = "going_05",
            stage = DeliveryStage.GOING_TO_RESTAURANT,
            title = "Going to Restaurant",
            scenario = "General Update",
            variants = toneMap(
                "Hi {customer_name}! Just a quick update — I'm on my way to {restaurant} to pick up your order and will keep you informed along the way.",
                "Hey {customer_name}! Quick update — headed to {restaurant} now to grab your order!",
                "Hi! Quick update — on my way to {restaurant}.",
                "Hi {customer_name}! Just wanted to let you know I'm on my way to {restaurant} for your order!"
            ),
            iconName = "update"
        ),
        MessageTemplate(
            id = "arrived_rest_01",
            stage = DeliveryStage.ARRIVED_RESTAURANT,
            title = "Arrived at Restaurant",
            scenario = "I've Arrived",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at {restaurant} and I'm picking up your order now.",
                "Hey {customer_name}! Just pulled up to {restaurant}. Grabbing your items now!",
                "Hi! Arrived at {restaurant}, picking up now.",
                "Hi {customer_name}! I'm inside {restaurant} getting your order together for you!"
            ),
            isRecommended = true,
            iconName = "storefront"
        ),
        MessageTemplate(
            id = "arrived_rest_02",
            stage = DeliveryStage.ARRIVED_RESTAURANT,
            title = "Arrived at Restaurant",
            scenario = "Checking On Order",
            variants = toneMap(
                "Hi {customer_name}! I'm at {restaurant} checking on the status of your order with the staff now.",
                "Hey {customer_name}! Just arrived at {restaurant} and checking in with the kitchen for your order.",
                "Hi! At {restaurant} checking on your order now.",
                "Hi {customer_name}! I'm at {restaurant} verifying your complete order with the staff right now."
            ),
            iconName = "fact_check"
        ),
        MessageTemplate(
            id = "arrived_rest_03",
            stage = DeliveryStage.ARRIVED_RESTAURANT,
            title = "Arrived at Restaurant",
            scenario = "Order Isn't Ready",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at {restaurant}, but your order isn't quite ready yet. I'll let you know as soon as it's prepared.",
                "Hey {customer_name}! I'm at {restaurant} — your order's almost ready, just a few more minutes!",
                "Hi! At {restaurant}. Order not ready yet — will update soon.",
                "Hi {customer_name}! I'm at {restaurant} and your order is still being prepared. I'll update you shortly!"
            ),
            iconName = "hourglass_top"
        ),
        MessageTemplate(
            id = "arrived_rest_04",
            stage = DeliveryStage.ARRIVED_RESTAURANT,
            title = "Arrived at Restaurant",
            scenario = "Restaurant Is Busy",
            variants = toneMap(
                "Hi {customer_name}! {restaurant} is quite busy right now, so there may be a short wait. I'm here and will update you as soon as your order is ready.",
                "Hey {customer_name}! {restaurant} is packed right now — I'm here waiting for your order!",
                "Hi! {restaurant} is busy. Waiting for your order.",
                "Hi {customer_name}! It's a busy time at {restaurant}, but I'm here and will grab your order as soon as it's ready!"
            ),
            iconName = "groups"
        ),
        MessageTemplate(
            id = "arrived_rest_05",
            stage = DeliveryStage.ARRIVED_RESTAURANT,
            title = "Arrived at Restaurant",
            scenario = "Long Wait",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at {restaurant}, but there's a longer wait than expected — about {estimated_time}. I'm staying here and will head your way as soon as it's ready.",
                "Hey {customer_name}! At {restaurant} now — wait's about {estimated_time}, but I'm on it!",
                "Hi! At {restaurant}. Wait about {estimated_time}.",
                "Hi {customer_name}! I'm at {restaurant} and the wait looks like about {estimated_time}. Thanks for your patience!"
            ),
            iconName = "timer"
        ),
        MessageTemplate(
            id = "waiting_01",
            stage = DeliveryStage.WAITING_FOR_ORDER,
            title = "Waiting for Order",
            scenario = "They're Still Preparing It",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at {restaurant}, but they're still preparing your order. I'll be on my way to you as soon as it's ready. Thanks for your patience!",
                "Hey {customer_name}! The kitchen at {restaurant} is still preparing your fresh meal. I'm waiting here and will rush it over as soon as it's packaged!",
                "Hi! {restaurant} is still preparing your order. Will head your way as soon as it's ready.",
                "Hi {customer_name}! Just letting you know {restaurant} is putting the finishing touches on your food. Thanks so much for your patience!"
            ),
            isRecommended = true,
            iconName = "hourglass_empty"
        ),
        MessageTemplate(
            id = "waiting_02",
            stage = DeliveryStage.WAITING_FOR_ORDER,
            title = "Waiting for Order",
            scenario = "Short Delay",
            variants = toneMap(
                "Hi {customer_name}! Just a quick update — there may be a short delay of about {estimated_time} while {restaurant} finishes your order. I'm here waiting and will head your way as soon as it's ready.",
                "Hey {customer_name}! Small delay at {restaurant} — about {estimated_time}. I'm here and will be on my way soon!",
                "Hi! Short delay at {restaurant}. About {estimated_time}.",
                "Hi {customer_name}! Just a brief wait at {restaurant} — about {estimated_time}. I'll be on my way soon!"
            ),
            iconName = "schedule"
        ),
        MessageTemplate(
            id = "waiting_03",
            stage = DeliveryStage.WAITING_FOR_ORDER,
            title = "Waiting for Order",
            scenario = "Longer Delay",
            variants = toneMap(
                "Hi {customer_name}! Just a quick update — the restaurant is still preparing your order, so there may be a delay of about {estimated_time}. I'm still here waiting and will head your way as soon as it's ready. Thanks for your patience!",
                "Hey {customer_name}! {restaurant} needs a bit more time — about {estimated_time}. I'm hanging tight and will update you!",
                "Hi! Delay at {restaurant}. About {estimated_time}. Still waiting.",
                "Hi {customer_name}! {restaurant} is taking a bit longer — about {estimated_time}. I'm here and appreciate your patience!"
            ),
            iconName = "hourglass_top"
        ),
        MessageTemplate(
            id = "waiting_04",
            stage = DeliveryStage.WAITING_FOR_ORDER,
            title = "Waiting for Order",
            scenario = "Restaurant Is Extremely Busy",
            variants = toneMap(
                "Hi {customer_name}! {restaurant} is currently very busy, so there may be a short wait of about {estimated_time}. I'm staying here to ensure you get your order as soon as possible.",
                "Hey {customer_name}! {restaurant} is packed today! I'm hanging tight in line for your food and will keep you posted.",
                "Hi! {restaurant} is very busy. Waiting in line for your order now.",
                "Hi {customer_name}! It's peak rush hour at {restaurant}. I'm right here waiting so your food is fresh when ready!"
            ),
            iconName = "group"
        ),
        MessageTemplate(
            id = "waiting_05",
            stage = DeliveryStage.WAITING_FOR_ORDER,
            title = "Waiting for Order",
            scenario = "Order Is Being Prepared",
            variants = toneMap(
                "Hi {customer_name}! Your order at {restaurant} is being prepared now. I'll be on my way to you as soon as it's ready.",
                "Hey {customer_name}! Your food at {restaurant} is being made fresh right now — almost there!",
                "Hi! Your order at {restaurant} is being prepared now.",
                "Hi {customer_name}! Great news — your order at {restaurant} is being prepared and I'll be on my way soon!"
            ),
            iconName = "restaurant"
        ),
        MessageTemplate(
            id = "waiting_06",
            stage = DeliveryStage.WAITING_FOR_ORDER,
            title = "Waiting for Order",
            scenario = "Waiting for Missing Item",
            variants = toneMap(
                "Hi {customer_name}! I'm at {restaurant} waiting for one remaining item to complete your order. I'll update you as soon as everything is ready.",
                "Hey {customer_name}! At {restaurant} — just waiting on one last item for your order. Almost done!",
                "Hi! At {restaurant} waiting on one item. Will update soon.",
                "Hi {customer_name}! I'm at {restaurant} making sure every item in your order is included. I'll update you shortly!"
            ),
            iconName = "inventory_2"
        ),
        MessageTemplate(
            id = "picked_up_01",
            stage = DeliveryStage.ORDER_PICKED_UP,
            title = "Order Picked Up",
            scenario = "I Have Your Food",
            variants = toneMap(
                "Hi {customer_name}! I have your order from {restaurant} and I'm on my way to you now. I'll see you soon!",
                "Hey {customer_name}! All packed up and ready to go from {restaurant}! On my way to you now.",
                "Hi! Picked up from {restaurant}, heading your way!",
                "Hi {customer_name}! I've got your hot order safely secured and I'm heading over to you right now."
            ),
            isRecommended = true,
            iconName = "takeout_dining"
        ),
        MessageTemplate(
            id = "picked_up_02",
            stage = DeliveryStage.ORDER_PICKED_UP,
            title = "Order Picked Up",
            scenario = "Complete Order Received",
            variants = toneMap(
                "Hi {customer_name}! I've received your complete order from {restaurant} and I'm heading your way now.",
                "Hey {customer_name}! Got your full order from {restaurant} — on my way!",
                "Hi! Complete order from {restaurant}. On my way.",
                "Hi {customer_name}! Your complete order from {restaurant} is with me and I'm on my way to you!"
            ),
            iconName = "check_circle"
        ),
        MessageTemplate(
            id = "picked_up_03",
            stage = DeliveryStage.ORDER_PICKED_UP,
            title = "Order Picked Up",
            scenario = "Multiple Bags / Items",
            variants = toneMap(
                "Hi {customer_name}! I've collected all items for your order from {restaurant}. Everything is insulated and secured for the drive.",
                "Hey {customer_name}! Got all your food bags carefully placed in thermal bags! Driving over now.",
                "Hi! Collected all bags from {restaurant}, on my way.",
                "Hi {customer_name}! All your items from {restaurant} are checked and securely packaged. On my way!"
            ),
            iconName = "shopping_bag"
        ),
        MessageTemplate(
            id = "picked_up_04",
            stage = DeliveryStage.ORDER_PICKED_UP,
            title = "Order Picked Up",
            scenario = "Order Secured",
            variants = toneMap(
                "Hi {customer_name}! Your order from {restaurant} is securely packed and I'm on my way to you now.",
                "Hey {customer_name}! Your order's all packed up safely from {restaurant} — see you soon!",
                "Hi! Order secured from {restaurant}. Heading your way.",
                "Hi {customer_name}! Your order is safely packed and I'm on my way to deliver it to you!"
            ),
            iconName = "shield"
        ),
        MessageTemplate(
            id = "on_way_01",
            stage = DeliveryStage.ON_THE_WAY,
            title = "On the Way",
            scenario = "I'm On My Way To You",
            variants = toneMap(
                "Hi {customer_name}! I'm on my way with your order now. I'll be there as soon as possible. Thank you!",
                "Hey {customer_name}! Cruising your way right now with your food! See you shortly.",
                "Hi! Driving to your location now. ETA about {estimated_time}.",
                "Hi {customer_name}! On my way to you now. Drive safely & see you in just a few minutes!"
            ),
            isRecommended = true,
            iconName = "navigation"
        ),
        MessageTemplate(
            id = "on_way_02",
            stage = DeliveryStage.ON_THE_WAY,
            title = "On the Way",
            scenario = "Traffic / Road Delay",
            variants = toneMap(
                "Hi {customer_name}! I'm currently experiencing some road traffic, but I'm still on my way to you. ETA is approximately {estimated_time}. Thanks for your patience!",
                "Hey {customer_name}! Slow traffic on the route, but I'm pushing through! Be there in about {estimated_time}.",
                "Hi! Slight traffic on the way. ETA {estimated_time}.",
                "Hi {customer_name}! Hit a quick traffic slowdown, but your food is insulated and I'm heading to you as quickly & safely as possible!"
            ),
            iconName = "minor_crash"
        ),
        MessageTemplate(
            id = "on_way_03",
            stage = DeliveryStage.ON_THE_WAY,
            title = "On the Way",
            scenario = "Weather Delay",
            variants = toneMap(
                "Hi {customer_name}! Due to weather conditions, my drive may take a little longer than usual. ETA is approximately {estimated_time}. Your order is secured and I'm on my way.",
                "Hey {customer_name}! Weather's slowing things down a bit — ETA about {estimated_time}. Your food is safe and warm!",
                "Hi! Weather delay. ETA {estimated_time}. On my way.",
                "Hi {customer_name}! Taking it slow due to weather — ETA about {estimated_time}. Your order is safe with me!"
            ),
            iconName = "cloud"
        ),
        MessageTemplate(
            id = "on_way_04",
            stage = DeliveryStage.ON_THE_WAY,
            title = "On the Way",
            scenario = "Navigation Issue",
            variants = toneMap(
                "Hi {customer_name}! I'm experiencing a slight navigation issue but I'm still on my way to you. ETA is approximately {estimated_time}. Thank you!",
                "Hey {customer_name}! GPS hiccup but I'm still headed your way — ETA about {estimated_time}!",
                "Hi! Navigation issue. Still on my way. ETA {estimated_time}.",
                "Hi {customer_name}! Minor GPS issue but I'm still on my way — ETA about {estimated_time}!"
            ),
            iconName = "wrong_location"
        ),
        MessageTemplate(
            id = "on_way_05",
            stage = DeliveryStage.ON_THE_WAY,
            title = "On the Way",
            scenario = "Almost There",
            variants = toneMap(
                "Hi {customer_name}! I'm almost at your location now — should be there in about {estimated_time}. Thank you!",
                "Hey {customer_name}! Almost there — see you in about {estimated_time}!",
                "Hi! Almost there. ETA {estimated_time}.",
                "Hi {customer_name}! Just a few minutes away — I'll be there in about {estimated_time}!"
            ),
            iconName = "near_me"
        ),
        MessageTemplate(
            id = "arrived_cust_01",
            stage = DeliveryStage.ARRIVED_CUSTOMER,
            title = "Arrived at Customer",
            scenario = "I've Arrived",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at your location with your order.",
                "Hey {customer_name}! I'm right outside with your food!",
                "Hi! I've arrived at your address.",
                "Hi {customer_name}! Just pulled up outside with your fresh delivery!"
            ),
            isRecommended = true,
            iconName = "pin_drop"
        ),
        MessageTemplate(
            id = "arrived_cust_02",
            stage = DeliveryStage.ARRIVED_CUSTOMER,
            title = "Arrived at Customer",
            scenario = "Looking for Customer",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at your location with your order. Please let me know the best way to reach you.",
                "Hey {customer_name}! I'm here with your food — where should I meet you?",
                "Hi! Arrived with your order. Where should I meet you?",
                "Hi {customer_name}! I'm here with your order — just let me know where you'd like me to meet you!"
            ),
            iconName = "person_search"
        ),
        MessageTemplate(
            id = "arrived_cust_03",
            stage = DeliveryStage.ARRIVED_CUSTOMER,
            title = "Arrived at Customer",
            scenario = "Can't Find Address",
            variants = toneMap(
                "Hi {customer_name}! I'm having trouble locating your address. Could you please provide a landmark or cross street near {delivery_address}? Thank you!",
                "Hey {customer_name}! Having a little trouble finding the exact spot — any nearby landmark I should look for?",
                "Hi! Can't find address. Any nearby landmark?",
                "Hi {customer_name}! I want to make sure I find the right spot — could you share a nearby landmark?"
            ),
            iconName = "location_off"
        ),
        MessageTemplate(
            id = "arrived_cust_04",
            stage = DeliveryStage.ARRIVED_CUSTOMER,
            title = "Arrived at Customer",
            scenario = "Can't Access Building",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at your building but I'm unable to access the entrance. Could you please let me know how to get in? Thank you!",
                "Hey {customer_name}! I'm at your building but can't get in — how should I reach you?",
                "Hi! At your building. Can't get in — please advise.",
                "Hi {customer_name}! I'm at your building but need help getting inside. Could you let me know the best way in?"
            ),
            iconName = "door_front"
        ),
        MessageTemplate(
            id = "arrived_cust_05",
            stage = DeliveryStage.ARRIVED_CUSTOMER,
            title = "Arrived at Customer",
            scenario = "Need Apartment / Unit Number",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at your building. Could you please confirm your apartment or unit number? Thank you!",
                "Hey {customer_name}! I'm outside your building! Which unit or apartment number should I bring this up to?",
                "Hi! Arrived at building. What is your unit/apt number?",
                "Hi {customer_name}! Just arrived at your building! Please reply with your unit number so I can bring your food right up."
            ),
            iconName = "apartment"
        ),
        MessageTemplate(
            id = "arrived_cust_06",
            stage = DeliveryStage.ARRIVED_CUSTOMER,
            title = "Arrived at Customer",
            scenario = "Need Gate Code",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at the gate entrance. Could you please share the gate access code? Thanks!",
                "Hey {customer_name}! I'm at the main gate now. Mind sending over the gate code so I can come in?",
                "Hi! At the gate now. Please reply with the gate code.",
                "Hi {customer_name}! I'm at your gate entrance. Whenever you have a second, please reply with your code!"
            ),
            iconName = "lock"
        ),
        MessageTemplate(
            id = "arrived_cust_07",
            stage = DeliveryStage.ARRIVED_CUSTOMER,
            title = "Arrived at Customer",
            scenario = "Need Delivery Instructions",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at your location. Could you please confirm your preferred drop-off instructions? Thank you!",
                "Hey {customer_name}! I'm here — where would you like me to leave or hand off your order?",
                "Hi! Arrived. Where should I leave your order?",
                "Hi {customer_name}! I'm at your location — just let me know your preferred drop-off spot!"
            ),
            iconName = "info"
        ),
        MessageTemplate(
            id = "drop_off_01",
            stage = DeliveryStage.DROP_OFF,
            title = "Drop-Off",
            scenario = "Your Order Has Been Delivered",
            variants = toneMap(
                "Hi {customer_name}! Your order has been delivered and placed at your requested drop-off location. Enjoy your meal!",
                "Hey {customer_name}! Your food is set right outside your door as requested. Enjoy your meal!",
                "Hi! Your order has been delivered to your drop-off spot. Enjoy!",
                "Hi {customer_name}! All delivered safely to your door. Enjoy your delicious food!"
            ),
            isRecommended = true,
            iconName = "mark_as_unread"
        ),
        MessageTemplate(
            id = "drop_off_02",
            stage = DeliveryStage.DROP_OFF,
            title = "Drop-Off",
            scenario = "Handed Directly to Customer",
            variants = toneMap(
                "Hi {customer_name}! Thank you for meeting me! Your order has been handed over. Enjoy your food!",
                "Hey {customer_name}! Great meeting you! Thanks again and enjoy your meal!",
                "Hi! Handed food directly to you. Enjoy!",
                "Hi {customer_name}! Wonderful meeting you! Hope you love your meal!"
            ),
            iconName = "front_hand"
        ),
        MessageTemplate(
            id = "drop_off_03",
            stage = DeliveryStage.DROP_OFF,
            title = "Drop-Off",
            scenario = "Left at Safe Location",
            variants = toneMap(
                "Hi {customer_name}! Your order has been placed in a safe location at {delivery_address} as requested. Enjoy your meal!",
                "Hey {customer_name}! Left your food in a safe spot at {delivery_address}. Enjoy!",
                "Hi! Left at safe location. Enjoy your meal!",
                "Hi {customer_name}! Your order is placed safely at {delivery_address}. Enjoy!"
            ),
            iconName = "place"
        ),
        MessageTemplate(
            id = "drop_off_04",
            stage = DeliveryStage.DROP_OFF,
            title = "Drop-Off",
            scenario = "Photo Taken",
            variants = toneMap(
                "Hi {customer_name}! Your order has been delivered and a photo has been taken for your records. Enjoy your meal!",
                "Hey {customer_name}! Dropped off your food and snapped a photo for you. Enjoy!",
                "Hi! Delivered. Photo taken. Enjoy!",
                "Hi {customer_name}! Your order is delivered and I've taken a photo for confirmation. Enjoy!"
            ),
            iconName = "photo_camera"
        ),
        MessageTemplate(
            id = "drop_off_05",
            stage = DeliveryStage.DROP_OFF,
            title = "Drop-Off",
            scenario = "Special Instructions Followed",
            variants = toneMap(
                "Hi {customer_name}! Your order has been delivered following your special instructions. Enjoy your meal!",
                "Hey {customer_name}! Followed your instructions exactly — your food is ready for you. Enjoy!",
                "Hi! Delivered per your instructions. Enjoy!",
                "Hi {customer_name}! I followed your delivery instructions carefully. Enjoy your meal!"
            ),
            iconName = "checklist"
        ),
        MessageTemplate(
            id = "complete_01",
            stage = DeliveryStage.COMPLETE,
            title = "Complete",
            scenario = "Thank You & Have a Great Day",
            variants = toneMap(
                "Your order has been delivered. Thank you, and I hope you have a great day!",
                "Thanks {customer_name}! It was my pleasure delivering to you. Enjoy your food and have an awesome day!",
                "Delivery complete. Thank you & have a great day!",
                "Thank you {customer_name}! Wishing you a fantastic meal and a wonderful rest of your day!"
            ),
            isRecommended = true,
            iconName = "task_alt"
        ),
        MessageTemplate(
            id = "problem_01",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Restaurant Delay / Order Issue",
            variants = toneMap(
                "Hi {customer_name}! There appears to be a slight delay with part of the order at {restaurant}. I'm checking with staff now and will update you as soon as I have more information.",
                "Hey {customer_name}! Checking on a quick order detail with the kitchen at {restaurant}. Will update you in just a second!",
                "Hi! Checking an issue with {restaurant} staff now. Will update shortly.",
                "Hi {customer_name}! Want to make sure your order from {restaurant} is 100% correct. Verifying with staff now!"
            ),
            iconName = "report_problem"
        ),
        MessageTemplate(
            id = "problem_02",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Customer Not Responding",
            variants = toneMap(
                "Hi {customer_name}! I'm at your location with your order, but I haven't been able to reach you. Please let me know where you'd like me to leave your delivery. Thanks!",
                "Hey {customer_name}! Outside with your food! Tried calling but missed you — let me know where to place your order!",
                "Hi! Outside with your order. Please reply or call back with drop-off spot.",
                "Hi {customer_name}! I'm right outside with your meal! Please let me know where to safely leave it for you."
            ),
            iconName = "phone_disabled"
        ),
        MessageTemplate(
            id = "problem_03",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Incorrect Address",
            variants = toneMap(
                "Hi {customer_name}! I'm having trouble locating your address with my GPS. Could you please confirm the correct address or provide a nearby landmark? Thank you!",
                "Hey {customer_name}! My GPS seems a bit off — could you double-check the address or share a nearby landmark?",
                "Hi! GPS issue with address. Please confirm location.",
                "Hi {customer_name}! I want to make sure I arrive at the right place — could you confirm your address or share a landmark?"
            ),
            iconName = "wrong_location"
        ),
        MessageTemplate(
            id = "problem_04",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Missing Unit Number",
            variants = toneMap(
                "Hi {customer_name}! I've arrived at your building but I don't have a unit or apartment number on file. Could you please share it so I can complete your delivery? Thank you!",
                "Hey {customer_name}! I'm at your building but need your unit number to find you!",
                "Hi! At building. Need unit/apt number please.",
                "Hi {customer_name}! I'm at your building — could you share your unit number so I can bring your order up?"
            ),
            iconName = "apartment"
        ),
        MessageTemplate(
            id = "problem_05",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Restaurant Forgot an Item",
            variants = toneMap(
                "Hi {customer_name}! There appears to be an issue with part of the order. I'm checking with {restaurant} now and will update you as soon as I have more information.",
                "Hey {customer_name}! Checking on one item with {restaurant} — I'll update you in just a moment!",
                "Hi! Checking missing item with {restaurant}. Will update soon.",
                "Hi {customer_name}! Want to make sure your order is complete — verifying one item with {restaurant} now."
            ),
            iconName = "inventory"
        ),
        MessageTemplate(
            id = "problem_06",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Damaged Packaging",
            variants = toneMap(
                "Hi {customer_name}! I noticed an issue with the packaging of your order. I'm reviewing it now and will update you shortly with next steps.",
                "Hey {customer_name}! Noticed a packaging issue — checking on it now and will update you!",
                "Hi! Packaging issue noted. Checking now. Will update.",
                "Hi {customer_name}! I noticed a packaging concern and I'm looking into it now. I'll update you shortly."
            ),
            iconName = "broken_image"
        ),
        MessageTemplate(
            id = "problem_07",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Spilled Order",
            variants = toneMap(
                "Hi {customer_name}! There was an issue with part of your order during transport. I'm working to resolve this and will update you as soon as possible. I apologize for the inconvenience.",
                "Hey {customer_name}! Had a small spill issue — working on it now and will update you ASAP!",
                "Hi! Spill issue with order. Working on resolution. Will update.",
                "Hi {customer_name}! I'm so sorry — there was an issue with part of your order. I'm working to make it right and will update you soon."
            ),
            iconName = "water_drop"
        ),
        MessageTemplate(
            id = "problem_08",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Vehicle Issue",
            variants = toneMap(
                "Hi {customer_name}! I'm experiencing a vehicle issue but I'm working to resolve it as quickly as possible. I'll update you on my ETA shortly. Thank you for your patience.",
                "Hey {customer_name}! Small car issue — working on it now. I'll update you on timing ASAP!",
                "Hi! Vehicle issue. Working on it. Will update ETA soon.",
                "Hi {customer_name}! Hit a small vehicle issue but I'm on it — I'll update you on timing very soon. Thanks for your patience!"
            ),
            iconName = "car_repair"
        ),
        MessageTemplate(
            id = "problem_09",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Accident / Traffic Delay",
            variants = toneMap(
                "Hi {customer_name}! I'm currently experiencing a traffic delay due to road conditions in the area. I'm still on my way and my ETA is approximately {estimated_time}. Thank you for your patience.",
                "Hey {customer_name}! Stuck in traffic from a road incident — still coming! ETA about {estimated_time}.",
                "Hi! Traffic delay from road incident. ETA {estimated_time}.",
                "Hi {customer_name}! There's a traffic delay in the area but I'm still on my way — ETA about {estimated_time}. Thanks for understanding!"
            ),
            iconName = "minor_crash"
        ),
        MessageTemplate(
            id = "problem_10",
            stage = DeliveryStage.PROBLEMS,
            title = "Problems",
            scenario = "Emergency Update",
            variants = toneMap(
                "Hi {customer_name}! I'm experiencing an unexpected delay due to an emergency situation. I'm doing my best to resolve it quickly and will update you on my ETA as soon as possible. Thank you for your understanding.",
                "Hey {customer_name}! Unexpected situation came up — working through it and will update you on timing ASAP!",
                "Hi! Unexpected delay. Will update ETA soon. Thank you.",
                "Hi {customer_name}! An unexpected situation came up, but I'm working to get your order to you as soon as possible. I'll update you shortly."
            ),
            iconName = "emergency"
        )
    )

    /**
     * Turns four positional strings into a tone-keyed map. The order of the arguments decides
     * which tone each text belongs to. Because all four parameters are Strings, swapping two
     * arguments at a call site still compiles but files the text under the wrong tone. For
     * example, in going_03 the third argument, "Hi! Running a few minutes behind. On my way to
     * {restaurant}.", lands under Tone.SHORT. Every call site here passes the wordings in this
     * order, with the shortest text third, and named arguments would make a reordering visible.
     */
    private fun toneMap(
        professional: String,
        friendly: String,
        short: String,
        warm: String
    ): Map<Tone, String> {
        // Each map has exactly four distinct keys, so no entry overwrites another. A lookup for
        // any Tone value other than these four returns null from the map's get. Kotlin's mapOf
        // keeps insertion order when iterating, so code that loops over the variants sees
        // PROFESSIONAL, FRIENDLY, SHORT, WARM in that order. The result is typed as a read-only
        // Map, so callers cannot add or remove tones through this reference.
        return mapOf(
            Tone.PROFESSIONAL to professional,
            Tone.FRIENDLY to friendly,
            Tone.SHORT to short,
            Tone.WARM to warm
        )
    }
}

/*
 * Lists delivery stages from heading to the restaurant through completion, plus a problems entry,
 * each with display text and an icon name.
 */
package com.example.data.model

/**
 * stepNumber equals each entry's ordinal plus one, from 1 for GOING_TO_RESTAURANT to 9 for
 * PROBLEMS.
 */
enum class DeliveryStage(val stepNumber: Int, val title: String, val subtitle: String, val iconName: String) {
    GOING_TO_RESTAURANT(1, "Going to Restaurant", "I'm On My Way", "directions_car"),
    ARRIVED_RESTAURANT(2, "Arrived at Restaurant", "I've Arrived", "storefront"),
    WAITING_FOR_ORDER(3, "Waiting for Order", "Preparing Food", "schedule"),
    ORDER_PICKED_UP(4, "Order Picked Up", "I Have Your Food", "takeout_dining"),
    ON_THE_WAY(5, "On the Way to Customer", "En Route", "navigation"),
    ARRIVED_CUSTOMER(6, "Arrived at Customer", "At Location", "pin_drop"),
    DROP_OFF(7, "Drop-Off", "Delivered & Placed", "mark_at_unread"),
    COMPLETE(8, "Complete", "Thank You!", "task_alt"),
    PROBLEMS(9, "Problem Scenarios", "Delays & Issues", "report_problem")
}

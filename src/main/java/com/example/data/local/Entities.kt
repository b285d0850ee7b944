package com.example.data.local

import java.util.UUID

/** Generates a new random UUID string for use as a client id. */
fun newClientId(): String = UUID.randomUUID().toString()

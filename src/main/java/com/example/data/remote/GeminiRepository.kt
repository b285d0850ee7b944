/*
 * Turns a driver's rough note into a customer-ready message, either by posting it to Gemini's
 * generateContent endpoint or by matching keywords locally. rewriteMessage runs on the IO
 * dispatcher and builds a JSON body holding the note, a system instruction carrying the requested
 * tone, and a generation config. It then reads the first text part of the first candidate in the
 * reply. A missing key, an unsuccessful status, blank text or any exception sends it to
 * fallbackPolish, so every branch shown returns Result.success. The shared OkHttpClient is the
 * only state the singleton holds.
 */
package com.example.data.remote

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object GeminiRepository {

    /**
     * One client serves every call, so OkHttp reuses its connection pool; a connect, read or write
     * that exceeds 30 seconds throws, and the catch below turns that into the fallback message.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Converts a casual, short, frustrated, or rough driver note into a polished,
     * customer-friendly, neutral, and professional delivery update using Gemini AI.
     *
     * @param driverInput The rough note entered by the driver.
     * @param targetToneName Desired tone, passed to the model's system instruction.
     * @return The polished message string, or a templated fallback message if no key is configured or the request fails.
     */
    suspend fun rewriteMessage(
        driverInput: String,
        targetToneName: String = "Professional"
    ): Result<String> = withContext(Dispatchers.IO) {
        // Placeholder; replace with a real key to enable the remote call.
        val apiKey = "MY_GEMINI_API_KEY"
        if (apiKey.isBlank() || apiKey == "MY_GEMINI_API_KEY") {
            // No key configured: use the offline fallback.
            return@withContext Result.success(fallbackPolish(driverInput, targetToneName))
        }

        try {
            // trimIndent strips the common leading whitespace so the rules reach the model
            // flush-left; the tone name is inserted verbatim into rule 4.
            val systemInstruction = """
                You are a professional communication assistant for delivery drivers (DoorDash Dasher Companion).
                Your job is to convert rough, casual, frustrated, or brief driver input into a clear, customer-friendly, neutral, and polite update.
                Rules:
                1. Never blame the customer, restaurant, or driver aggressively. Use neutral, professional language.
                2. Do not include quotes around the output message unless part of the text.
                3. Keep it concise, friendly, and ready to send to a customer.
                4. Tone requested: $targetToneName.
            """.trimIndent()

            val jsonBody = JSONObject()

            // 1. Contents array
            val contentsArray = JSONArray()
            val contentObj = JSONObject()
            val partsArray = JSONArray()
            // The note gets a "Driver note: " prefix and goes in as the only part of the single
            // content entry, so each request carries exactly one turn.
            partsArray.put(JSONObject().put("text", "Driver note: $driverInput"))
            contentObj.put("parts", partsArray)
            contentsArray.put(contentObj)
            jsonBody.put("contents", contentsArray)

            // 2. System instruction
            val systemInstObj = JSONObject()
            val sysPartsArray = JSONArray()
            sysPartsArray.put(JSONObject().put("text", systemInstruction))
            systemInstObj.put("parts", sysPartsArray)
            // systemInstruction sits at the top level of the body beside contents, not inside the
            // contents array.
            jsonBody.put("systemInstruction", systemInstObj)

            // 3. Generation config
            val genConfig = JSONObject()
            // A low temperature makes the model's wording less varied from one call to the next.
            genConfig.put("temperature", 0.3)
            jsonBody.put("generationConfig", genConfig)

            val url = "https://generativelanguage.googleapis.com/v1beta/models/gemini-3.5-flash:generateContent?key=$apiKey"

            val request = Request.Builder()
                .url(url)
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            val response = client.newCall(request).execute()
            // The body is read before the status check, and a null body becomes an empty string;
            // parsing that string fails and lands in the catch.
            val responseString = response.body?.string() ?: ""

            if (!response.isSuccessful) {
                // Fall back on any unsuccessful response.
                return@withContext Result.success(fallbackPolish(driverInput, targetToneName))
            }

            // Every lookup below uses opt calls, so a missing candidates array, content object or
            // parts array yields null instead of throwing, and a missing text field yields an
            // empty string.
            val jsonResponse = JSONObject(responseString)
            val candidates = jsonResponse.optJSONArray("candidates")
            val candidate = candidates?.optJSONObject(0)
            val content = candidate?.optJSONObject("content")
            val parts = content?.optJSONArray("parts")
            val generatedText = parts?.optJSONObject(0)?.optString("text")

            // Null or whitespace-only text is treated like a failure; otherwise the surrounding
            // whitespace is trimmed.
            if (!generatedText.isNullOrBlank()) {
                Result.success(generatedText.trim())
            } else {
                Result.success(fallbackPolish(driverInput, targetToneName))
            }

        } catch (e: Exception) {
            // Any error falls back to the local template.
            Result.success(fallbackPolish(driverInput, targetToneName))
        }
    }

    /**
     * Picks a canned reply by case-insensitive substring match; branches are tested top to bottom
     * and the first match wins, so "stuck waiting in traffic" hits "waiting" and gets the
     * restaurant-delay message rather than the traffic one.
     */
    private fun fallbackPolish(input: String, tone: String): String {
        val rawLower = input.lowercase()
        return when {
            rawLower.contains("forever") || rawLower.contains("slow") || rawLower.contains("waiting") || rawLower.contains("delay") -> {
                "Hi! Just a quick update — the restaurant is still preparing your order. I'm here waiting and will head your way as soon as it's ready. Thanks for your patience!"
            }
            rawLower.contains("traffic") || rawLower.contains("stuck") -> {
                "Hi! I'm currently experiencing some road traffic, but I'm still on my way to you. Thanks for your patience!"
            }
            // Substrings also match inside longer words: "there" contains "here", and "here at the
            // gate" gets the arrival message because this branch comes before the gate one.
            rawLower.contains("here") || rawLower.contains("arrived") || rawLower.contains("outside") -> {
                "Hi! I've arrived at your location with your order. Ready whenever you are!"
            }
            rawLower.contains("gate") || rawLower.contains("code") -> {
                "Hi! I've arrived at the gate. Could you please share the gate access code? Thank you!"
            }
            rawLower.contains("apt") || rawLower.contains("unit") -> {
                "Hi! I've arrived at your building. Could you please confirm your apartment or unit number? Thanks!"
            }
            // A note matching none of the groups reaches the else branch, which embeds the
            // original-case input, e.g. "running late" becomes "Hi! Quick update on your delivery:
            // running late. Thank you!"
            rawLower.contains("delivered") || rawLower.contains("door") -> {
                "Hi! Your order has been delivered and placed at your requested drop-off location. Enjoy your meal!"
            }
            else -> {
                "Hi! Quick update on your delivery: $input. Thank you!"
            }
        }
    }
}

// Stand-in for the payment gateway's HTTP API, for the tests and the example only: the postservice
// form endpoint (routed on the body's command), the V2 JSON endpoints (routed on the path) and the
// IFSC lookup. Each reply is built from the request's own values and the stand-in's small state
// (saved cards, OTP sessions); a missing, empty or "null" hash or signature is refused.
package com.payu.india.stubs

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.content.TextContent
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.headersOf
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.Json
import java.util.concurrent.CopyOnWriteArrayList

class GatewayStandIn {

    /** One request as the stand-in saw it. */
    class Seen(val path: String, val headers: Map<String, String>, val body: String) {
        val form: Map<String, String> get() = formOf(body)
    }

    val seen = CopyOnWriteArrayList<Seen>()
    /** Saved cards by user credentials: card token to masked number. */
    private val cards = HashMap<String, LinkedHashMap<String, String>>()
    /** OTP sessions: uuid to mobile number. */
    private val otpSessions = HashMap<Long, String>()
    private val merchantBins = linkedMapOf("512345" to "creditcard", "652150" to "debitcard")
    private val banks = linkedMapOf("AXIB" to "AXIS Bank", "HDFB" to "HDFC Bank", "SBIB" to "State Bank of India")

    /** Banks currently down; their net banking shows down. */
    val downBanks = mutableSetOf("SBIB")

    val engine = MockEngine { request -> handle(request) }

    private fun MockRequestHandleScope.handle(request: HttpRequestData): HttpResponseData {
        val body = when (val content = request.body) {
            is TextContent -> content.text
            is OutgoingContent.ByteArrayContent -> String(content.bytes())
            else -> ""
        }
        val path = request.url.encodedPath
        seen.add(Seen(path, request.headers.entries().associate { it.key to it.value.joinToString(",") }, body))
        return when {
            path.endsWith("/merchant/postservice") || path.endsWith("/merchant/postservice.php") -> reply(postService(formOf(body)))
            path.endsWith("/checkoutx/verifyIFSC") -> ifsc(request.url.parameters["ifscCode"])
            else -> v2(path.removePrefix("/"), request.headers["authorization"], request.headers["uuid"], body)
        }
    }

    private fun MockRequestHandleScope.reply(json: JsonElement, status: HttpStatusCode = HttpStatusCode.OK) =
        respond(json.toString(), status, headersOf(HttpHeaders.ContentType, "application/json"))

    private fun error(message: String, messageKey: String = "msg") = buildJsonObject { put("status", 0); put(messageKey, message) }

    private fun postService(form: Map<String, String>): JsonObject {
        val hash = form["hash"]
        if (hash.isNullOrEmpty() || hash == "null") return error("Invalid Hash.")
        val key = form["key"] ?: ""
        val var1 = form["var1"] ?: ""
        val var2 = form["var2"] ?: ""
        return when (val command = form["command"]) {
            "getBinInfo" -> if (var1 == "3") buildJsonObject {
                put("status", 1); put("msg", "Bins of $key")
                putJsonObject("data") {
                    put("total_count", merchantBins.size)
                    putJsonObject("bins_data") { merchantBins.forEach { (bin, category) -> putJsonObject(bin) { put("Bin", bin); put("category", category) } } }
                }
            } else if (var1 != "1" || var2.length < 6) error("Card number is required") else buildJsonObject {
                put("status", 1); put("msg", "Bin details fetched")
                putJsonObject("data") { putJsonObject("bins_data") {
                    put("bin", var2.take(6)); put("category", "creditcard"); put("issuing_bank", "HDFC")
                    put("card_type", scheme(var2)); put("is_domestic", if (scheme(var2) == "RUPAY") "1" else "0")
                    put("is_si_supported", if (form["var5"] == "1") "1" else "0"); put("pg_id", "8")
                } }
            }
            "check_isDomestic" -> buildJsonObject {
                put("isDomestic", if (scheme(var1) == "RUPAY") "Y" else "N"); put("issuingBank", "HDFC")
                put("cardType", scheme(var1)); put("cardCategory", "CC")
            }
            "eligibleBinsForEMI" -> buildJsonObject {
                put("status", 1); put("msg", "Eligible bins fetched")
                putJsonObject("details") {
                    if (var1 == "Bin") {
                        put("bank", form["var3"] ?: "HDFC"); put("minAmount", 3000); put("isEligible", 1)
                        putJsonArray("cardBins") { add(JsonPrimitive(var2)) }
                    } else for (bank in listOf("HDFC", "ICICI")) putJsonObject(bank) {
                        put("minAmount", "3000"); putJsonArray("cardBins") { add(JsonPrimitive("512345")) }
                    }
                }
            }
            "getEmiAmountAccordingToInterest" -> {
                val amount = var1.toDoubleOrNull() ?: return error("Invalid amount")
                buildJsonObject { putJsonObject("HDFC") {
                    for (months in listOf(3, 6)) putJsonObject("EMI$months") {
                        put("amount", amount); put("emi_amount", amount / months)
                    }
                } }
            }
            "get_sdk_configuration" -> buildJsonObject {
                put("status", 1); put("message", "Configuration of $key")
                putJsonArray("result") { add(buildJsonObject { put("merchantKey", key); put("request", var1) }) }
            }
            "get_payment_instrument" -> buildJsonObject {
                val userCards = cardsOf(var1)
                put("status", 1); put("msg", "${userCards.size} cards fetched for $var1")
                putJsonObject("user_cards") {
                    userCards.forEach { (token, number) -> putJsonObject(token) {
                        put("card_token", token); put("card_no", number); put("card_mode", "CC"); put("name_on_card", var1.substringAfter(":"))
                    } }
                }
            }
            "get_payment_details" -> {
                val number = cardsOf(var1)[var2] ?: return error("Card not found: $var2")
                buildJsonObject {
                    put("status", 1); put("msg", "Details of $var2 for amount ${form["var3"]}")
                    putJsonObject("details") {
                        put("card_token", var2); put("card_no", number); put("cryptogram", "cryptogram-$var2")
                        putJsonObject("network_token") { put("token_value", "nt-$var2") }
                        putJsonObject("issuer_token") { put("token_value", "it-$var2") }
                    }
                }
            }
            "delete_payment_instrument" -> if (cardsOf(var1).remove(var2) == null) error("Card not found: $var2")
                else buildJsonObject { put("status", 1); put("msg", "Card deleted"); put("result", var2) }
            "check_balance" -> {
                val sourceId = Json.parseToJsonElement(var1).jsonObject["sodexoSourceId"]?.jsonPrimitive?.contentOrNull ?: ""
                buildJsonObject {
                    put("status", 1); put("msg", "Balance of $sourceId"); put("cardNo", sourceId)
                    put("cardBalance", "1500.00"); put("cardName", "Meal card")
                }
            }
            "get_transaction_info" -> buildJsonObject {
                put("status", 1); put("msg", "Transactions from $var1 to $var2")
                putJsonArray("Transaction_details") { add(buildJsonObject { put("addedon", var1) }) }
            }
            "verify_payment" -> buildJsonObject {
                val ids = var1.split("|")
                put("status", 1); put("msg", "${ids.size} transactions fetched: ${ids.joinToString(",")}")
                putJsonObject("transaction_details") { ids.forEach { putJsonObject(it) { put("txnid", it); put("status", "success") } } }
            }
            "get_checkout_details" -> checkoutDetails(key, Json.parseToJsonElement(var1).jsonObject)
            "get_checkout_details_dynamic" -> buildJsonObject {
                put("status", 1); put("msg", "Payment options of $key")
                putJsonObject("details") {
                    putJsonObject("merchant") { put("displayName", key) }
                    putJsonObject("config") { putJsonObject("taxSpecification") { put("default", "18") } }
                    putJsonObject("paymentOptions") {
                        putJsonArray("nb") { banks.forEach { (code, title) -> add(buildJsonObject { put("ibiboCode", code); put("title", title); put("imageUpdatedOn", "2026-05-10 12:20:30") }) } }
                    }
                }
            }
            "get_merchant_ibibo_codes" -> buildJsonObject {
                put("status", 1); put("msg", "Codes of $key")
                putJsonObject("ibibo_codes") {
                    putJsonObject("cc") { put("CC", "Credit Card") }
                    putJsonObject("nb") { banks.forEach { (code, title) -> put(code, title) } }
                }
            }
            "payment_related_details_for_mobile_sdk" -> {
                val options = checkoutDetails(key, JsonObject(emptyMap()))
                val storedCards = postService(form + ("command" to "get_payment_instrument"))
                JsonObject(options + ("user_cards" to storedCards["user_cards"]!!) + ("msg" to JsonPrimitive("Details for $var1")))
            }
            "vas_for_mobile_sdk" -> buildJsonObject {
                put("status", 1); put("msg", "Down status")
                putJsonObject("netBankingStatus") { banks.keys.forEach { putJsonObject(it) { put("up_status", if (it in downBanks) "0" else "1") } } }
                putJsonArray("issuingBankDownBins") { add(buildJsonObject { put("title", "HDFC"); put("status", "0"); putJsonArray("bins_arr") { add(JsonPrimitive("512345")) } }) }
            }
            else -> error("Unknown command: $command")
        }
    }

    /** Options for the flags of the checkout request: down banks only when checkDownStatus is asked for. */
    private fun checkoutDetails(key: String, flags: JsonObject): JsonObject = buildJsonObject {
        put("status", 1); put("msg", "Payment options of $key")
        putJsonObject("details") {
            putJsonObject("merchant") { put("displayName", key); put("retryAllowed", "3") }
            if (flags["checkDownStatus"]?.jsonPrimitive?.contentOrNull == "true") putJsonObject("downInfo") {
                putJsonArray("nb") { downBanks.forEach { add(JsonPrimitive(it)) } }
            }
            putJsonObject("paymentOptions") {
                putJsonObject("cc") { putJsonObject("all") { putJsonObject("CC") { put("title", "Credit Card") } } }
                putJsonObject("nb") { putJsonObject("all") { banks.forEach { (code, title) -> putJsonObject(code) { put("title", title) } } } }
                putJsonObject("mc") { putJsonObject("all") { putJsonObject("SODEXO") { put("title", "Sodexo of $key") } } }
            }
        }
    }

    private fun MockRequestHandleScope.ifsc(code: String?): HttpResponseData {
        if (code == null || !code.matches(Regex("[A-Z]{4}0[A-Z0-9]{6}"))) {
            return reply(buildJsonObject { put("errorCode", "400"); put("description", "IFSC not found") })
        }
        return reply(buildJsonObject { putJsonObject("response") { putJsonObject("result") {
            put("ifsc", code); put("bank", banks.entries.firstOrNull { it.key.take(3) == code.take(3) }?.value ?: code.take(4))
            put("branch", "Branch ${code.takeLast(6)}"); put("city", "Mumbai")
        } } })
    }

    private fun MockRequestHandleScope.v2(path: String, authorization: String?, uuidHeader: String?, body: String): HttpResponseData {
        val request = try {
            Json.parseToJsonElement(body).jsonObject
        } catch (e: Exception) {
            return reply(error("Malformed request body", "responseMessage"), HttpStatusCode.BadRequest)
        }
        fun text(name: String) = request[name]?.jsonPrimitive?.contentOrNull
        val signed = path in setOf("offers/transactions", "offers/transactions/validate", "recommendation/v1/fetch")
        val signature = authorization?.substringAfter("signature=\"", "")?.removeSuffix("\"")
        if (signed && (signature.isNullOrEmpty() || signature == "null")) return reply(error("Invalid Hash."))
        return reply(when (path) {
            "offers/transactions" -> {
                val amount = text("amount")?.toDoubleOrNull() ?: 0.0
                buildJsonObject { put("status", 1); putJsonObject("result") { putJsonArray("offers") {
                    if (amount >= 100) add(buildJsonObject {
                        put("offerKey", "CASHBACK10@${text("userToken")}"); put("title", "10% off"); put("minTxnAmount", 100); put("type", "CASHBACK")
                        putJsonObject("discountDetail") { put("discountType", "PERCENTAGE"); put("discount", amount / 10); put("discountedAmount", amount - amount / 10) }
                        for (cardType in listOf("creditCard", "debitCard")) putJsonArray(cardType) { add(buildJsonObject {
                            putJsonArray("banks") { add(buildJsonObject { put("title", "HDFC Bank"); put("code", "HDFB") }) }
                        }) }
                    })
                } } }
            }
            "offers/transactions/validate" -> {
                val amount = text("amount")?.toDoubleOrNull() ?: 0.0
                val offerKey = (request["offerKeys"] as? JsonArray)?.firstOrNull()?.jsonPrimitive?.contentOrNull ?: ""
                val payment = request["paymentDetail"]?.jsonObject
                val valid = offerKey.startsWith("CASHBACK10@") && amount >= 100
                buildJsonObject { putJsonObject("result") {
                    put("amount", amount); put("isValid", valid); put("failureReason", if (valid) "" else "Offer $offerKey not applicable")
                    put("paymentCode", payment?.get("paymentCode")?.jsonPrimitive?.contentOrNull); put("category", payment?.get("category")?.jsonPrimitive?.contentOrNull)
                    putJsonObject("offerDiscount") { put("offer_key", offerKey); put("discount", if (valid) amount / 10 else 0.0) }
                    putJsonObject("offerDetail") { put("offer_key", offerKey); put("title", "10% off") }
                } }
            }
            "recommendation/v1/fetch" -> buildJsonObject { putJsonObject("result") {
                putJsonObject("savedPaymentOptions") { putJsonArray("cc") { add(buildJsonObject {
                    put("pgTitle", "Card of ${text("phone")}"); put("pgDetails", text("email")); put("ibiboCode", "CC"); put("pgDisplay", true)
                }) } }
                putJsonArray("tiles") { add(buildJsonObject { put("paymentMode", "CC"); put("title", "Pay ${text("amount")} by card"); put("eligibleAmount", text("amount")) }) }
            } }
            "otp/send", "otp/resend" -> {
                val mobile = text("mobileNumber") ?: ""
                if (path == "otp/resend" && otpSessions[uuidHeader?.toLongOrNull()] != mobile) {
                    return reply(error("Unknown session", "responseMessage"), HttpStatusCode.BadRequest)
                }
                val uuid = uuidHeader?.toLongOrNull() ?: (otpSessions.size + 1000L).also { otpSessions[it] = mobile }
                buildJsonObject { put("httpStatusCode", 200); put("uuid", uuid) }
            }
            "otp/verify" -> {
                val mobile = otpSessions[request["uuid"]?.jsonPrimitive?.contentOrNull?.toLongOrNull()]
                    ?: return reply(error("Unknown session", "responseMessage"), HttpStatusCode.BadRequest)
                if (mobile != text("mobileNumber") || text("otp")?.matches(Regex("\\d{6}")) != true) {
                    buildJsonObject { put("httpStatusCode", 400); put("responseCode", "4001"); put("responseMessage", "Invalid OTP") }
                } else buildJsonObject { put("httpStatusCode", 200); put("token", "session-$mobile"); put("uuid", JsonNull) }
            }
            "ads/FetchAssets" -> buildJsonObject {
                val source = request["source"]?.jsonPrimitive?.contentOrNull
                put("status", true); put("message", "Assets of ${text("merchantKey")}")
                putJsonArray("assets") { add(buildJsonObject { put("path", "banner-$source.png"); put("requestId", "ads-${text("merchantKey")}"); put("source", source) }) }
            }
            "sdk/ads/impression" -> buildJsonObject { put("status", 1); put("msg", "${text("event")} recorded for ${text("requestId")}"); put("result", "") }
            "ads/update_payuId" -> buildJsonObject { put("status", 1); put("msg", "${text("payuId")} linked to ${text("requestId")}"); put("result", "") }
            "fems/v1/device-details" -> buildJsonObject { put("status", 1); put("msg", "Device details stored for ${text("mihpayid")}") }
            else -> return reply(error("Not found: $path"), HttpStatusCode.NotFound)
        })
    }

    /** The stand-in's saved cards of a user; a new user starts with one card. */
    private fun cardsOf(userCredentials: String) = synchronized(cards) {
        cards.getOrPut(userCredentials) { linkedMapOf("tok-${userCredentials.substringAfter(":")}" to "512345XXXXXX2346") }
    }

    companion object {
        fun formOf(body: String): Map<String, String> = body.split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to it.substringAfter("=") }

        private fun scheme(cardNumber: String) = when (cardNumber.firstOrNull()) {
            '4' -> "VISA"
            '5' -> "MAST"
            '6' -> "RUPAY"
            else -> "UNKNOWN"
        }
    }
}

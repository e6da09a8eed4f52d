/*
 * Covers PayUResponseValidator.validateResponse. The arguments, in order, are the status key, the
 * status value that means failure, the message key, the body, the request string and a transport
 * error. The result is an error (null on success) paired with a raw text of the form "request
 * =<request> response =<body>".
 */
package com.payu.india.PayuWebService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PayUResponseValidatorTest {

    private val validator = PayUResponseValidator()

    @Test
    fun successGivesNoErrorAndTheRawReplyAfterTheRequest() {
        val (error, raw) = validator.validateResponse("status", 0, "msg", "{\"status\":1,\"msg\":\"ok\"}", "key=k&command=c&", null)

        assertNull(error)
        assertEquals("request =key=k&command=c& response ={\"status\":1,\"msg\":\"ok\"}", raw)
    }

    @Test
    fun statusZeroGivesItsMessageUnderTheFlowsKey() {
        // The failure message is read from whichever key is passed: msg in one flow,
        // responseMessage in another.
        assertEquals("Invalid Hash.", validator.validateResponse("status", 0, "msg", "{\"status\":0,\"msg\":\"Invalid Hash.\"}", "r", null).first)
        assertEquals("Wrong OTP", validator.validateResponse("status", 0, "responseMessage", "{\"status\":0,\"responseMessage\":\"Wrong OTP\"}", "r", null).first)
        // A quoted "0" is not the status 0.
        assertNull(validator.validateResponse("status", 0, "msg", "{\"status\":\"0\",\"msg\":\"x\"}", "r", null).first)
    }

    @Test
    fun aBodyThatIsNotJsonGivesTheDecodersMessage() {
        // A body that is not JSON gives the parser's own non-empty message. The transport error
        // passed in is ignored.
        val error = validator.validateResponse("status", 0, "msg", "<html>busy</html>", "r", "ignored").first

        assertTrue(error, !error.isNullOrEmpty() && error != "ignored")
    }

    @Test
    fun withoutABodyTheTransportErrorIsKept() {
        // With no body the transport error is kept as is, and the raw text shows the body as
        // "null".
        val (error, raw) = validator.validateResponse("status", 0, "msg", null, "r", "Client request invalid: 400 Bad Request")

        assertEquals("Client request invalid: 400 Bad Request", error)
        assertEquals("request =r response =null", raw)
    }
}

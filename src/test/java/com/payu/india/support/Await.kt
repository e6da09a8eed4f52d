package com.payu.india.support

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.payu.india.PayUDataFetcher.PayUAPIExecutor
import com.payu.india.PayuWebService.PayUWebService
import com.payu.india.stubs.GatewayStandIn
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: replies reach the app on the main thread. */
fun awaitMain(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > deadline) fail("no reply within 10 s")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A gateway stand-in set on the SDK, as the app's tests would set it. */
fun installGateway(): GatewayStandIn = GatewayStandIn().also {
    PayUWebService.payUAPIExecutor = PayUAPIExecutor(it.engine)
}

/** What a PayUWebService callback got: the model, the error text and the raw reply. */
data class Reply<T>(val model: T?, val error: String?, val raw: String?)

/** Makes one PayUWebService call as an app does and waits for its callback. */
fun <T> call(send: ((T?, String?, String?) -> Unit) -> Unit): Reply<T> {
    var reply: Reply<T>? = null
    send { model, error, raw -> reply = Reply(model, error, raw) }
    awaitMain { reply != null }
    return reply!!
}

/** Hands [value] on as an Intent extra does: marshalled in a Bundle and read back by the platform. */
@Suppress("DEPRECATION")
fun <T : Parcelable> throughBundle(value: T): T {
    val parcel = Parcel.obtain()
    parcel.writeBundle(Bundle().apply { putParcelable("value", value) })
    parcel.setDataPosition(0)
    val readBack = parcel.readBundle(value.javaClass.classLoader)!!.getParcelable<T>("value")!!
    parcel.recycle()
    return readBack
}

/** Runs one Task as an app does and waits for its listener. */
fun <T> task(run: ((T) -> Unit) -> Unit): T {
    var reply: T? = null
    run { reply = it }
    awaitMain { reply != null }
    return reply!!
}

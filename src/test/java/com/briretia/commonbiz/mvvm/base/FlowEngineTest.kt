package com.briretia.commonbiz.mvvm.base

import android.app.Application
import android.content.Intent
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A flow step's outcome goes to the flow's callback, and the step leaves its screen forward or back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlowEngineTest {

    private val results = mutableListOf<Pair<Bundle, Boolean>>()
    private val exits = mutableListOf<String>()
    private var intercept = false

    private fun engine() = FlowEngine().apply {
        setup(
            intent = Intent().putExtra("token", "t1").putExtra("ivs_reference_id", "r1"),
            processType = DefaultProcessType(),
            onGotoEntryAction = { exits += "entry" },
            onGotoFlowStatusPage = { exits += "status" },
            onInterceptorFlow = { intercept },
            processTypeCallback = { bundle, passed -> results += bundle to passed }
        )
    }

    @Test
    fun stepOutcomesReachTheCallback() {
        val engine = engine()
        engine.getFlowBundle().putString("token", "t2")
        engine.proceed(true)
        assertTrue(results.single().second)
        // The step's own answer (the flow bundle's token) goes over the token it was opened with.
        assertEquals("t2", results.single().first.getString("token"))
        assertEquals("r1", results.single().first.getString("ivs_reference_id"))
        assertEquals(listOf("status"), exits)

        engine.handleError("blocked")
        assertFalse(results.last().second)
        assertEquals("blocked", results.last().first.getString("message"))
        assertEquals(listOf("status", "entry"), exits)

        // A flow taken over by the interceptor is neither reported nor left.
        intercept = true
        engine().proceed(true)
        assertEquals(2, results.size)
        assertEquals(2, exits.size)
    }
}

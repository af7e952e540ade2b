/*
 * Covers Resource's factory methods and the asResource extension. asResource turns a flow of
 * ApiResponse into a RUNNING item followed by a single SUCCESS or FAILED item, and an exception
 * thrown upstream also becomes a FAILED item. The onLoading, onSuccess and onError operators each
 * fire only for their own status and pass every item on. ignoreLoading drops the RUNNING item.
 */
package com.briretia.core.network.vo

import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ResourceTest {

    @Test
    fun factoriesSetStatusAndCode() {
        val running = Resource.createRunningResource<String>(null, "x")
        assertEquals(Status.RUNNING, running.status)
        // Running and failed resources built without a code get "Unknow", while a success built by
        // hand keeps a null code. asResource fills the code from the reply, giving "SUCCESS" for a
        // success.
        assertEquals("Unknow", running.code)
        val success = Resource.createSuccessResource("d", null, "ok")
        assertEquals(Status.SUCCESS, success.status)
        assertNull(success.code)
        val error = IllegalStateException("boom")
        val failed = Resource.createFailedResource<String>(error, "boom", null, null)
        assertEquals(Status.FAILED, failed.status)
        assertSame(error, failed.throwable)
        assertEquals("Unknow", failed.code)
    }

    @Test
    fun asResourceEmitsRunningThenTheReply() = runBlocking {
        val ok = flowOf(ApiResponse.success(data = "data")).asResource().toList()
        assertEquals(listOf(Status.RUNNING, Status.SUCCESS), ok.map { it.status })
        assertEquals("data", ok[1].data)
        assertEquals("SUCCESS", ok[1].code)

        // A null payload still counts as SUCCESS.
        val empty = flowOf(ApiResponse.success<String>(data = null)).asResource().toList()
        assertEquals(Status.SUCCESS, empty[1].status)

        val failed = flowOf(ApiResponse.error<String>("E1", RuntimeException("bad"), "extra")).asResource().toList()
        assertEquals(Status.FAILED, failed[1].status)
        assertEquals("E1", failed[1].code)
        assertEquals("bad", failed[1].message)
        assertEquals("extra", failed[1].extra)

        // The exception is caught and turned into a FAILED item carrying the exception's message,
        // which follows the RUNNING item already sent.
        val thrown = flow<ApiResponse<String>> { throw RuntimeException("offline") }.asResource().toList()
        assertEquals(listOf(Status.RUNNING, Status.FAILED), thrown.map { it.status })
        assertEquals("offline", thrown[1].message)
    }

    @Test
    fun handlersRunOnTheirStatusOnly() = runBlocking {
        val seen = mutableListOf<String>()
        flowOf(ApiResponse.success(data = 7)).asResource()
            .onLoading { seen += "loading" }
            .onSuccess { seen += "success $it" }
            .onError { _, code, _ -> seen += "error $code" }
            .toList()
        // onError has two forms, one taking three arguments and one taking four with extra. The
        // exception here has no message, and the handler receives an empty string for it.
        flowOf(ApiResponse.error<Int>("E2", RuntimeException(), "more")).asResource()
            .onSuccess { seen += "success $it" }
            .onError { _, code, message, extra -> seen += "error $code '$message' $extra" }
            .toList()
        // Handlers run in item order. The first flow gives "loading" and then "success 7", while
        // the second flow records no "loading" because it has no onLoading handler.
        assertEquals(listOf("loading", "success 7", "error E2 '' more"), seen)
        val results = flowOf(ApiResponse.success(data = 1)).asResource().ignoreLoading().toList()
        assertEquals(listOf(Status.SUCCESS), results.map { it.status })
    }
}

/*
 * Checks that UserRepo's session follows the user info it holds. A fetch whose reply code is
 * "SUCCESS" stores the user and makes isLogin true, a "FAIL" reply leaves no session, and clear
 * drops the stored user again. Each test starts a fresh MockWebServer and points AppEnv at it
 * before building the repo, so the repo's ApiFactory services receive the queued replies.
 */
package com.briretia.commonbiz.user

import android.app.Application
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepoTest {

    private val server = MockWebServer()
    private lateinit var repo: UserRepo

    @Before
    fun setUp() {
        server.start()
        // This is set before the repo is built, so its ApiFactory is created while AppEnv already
        // holds the mock server's base URL.
        AppEnv.useHost(server.url("/").toString())
        repo = UserRepo(ApiFactory(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Queues one reply in which only the envelope code varies and the user data stays the same, so
     * the code alone decides each test's outcome. trimMargin removes the indentation and the "|"
     * from the continued line, so the body reads as one JSON document.
     */
    private fun answerUser(code: String) {
        server.enqueue(
            MockResponse().setBody(
                """{"code":"$code","data":{"userId":"u1","personalInfo":{"mobileNumber":"+60123"},
                |"paymentPassword":{"exist":true}}}""".trimMargin()
            )
        )
    }

    @Test
    fun noSessionUntilTheUserInfoIsIn() {
        assertFalse(repo.isLogin())
        assertNull(repo.getUserInfo())
    }

    @Test
    fun aSuccessfulFetchStartsTheSession() = runBlocking {
        answerUser("SUCCESS")
        // collect() drains the flow, so the request and whatever the repo stores from it are done
        // before the asserts run.
        repo.fetchUserInfo().collect()
        assertTrue(repo.isLogin())
        assertEquals("u1", repo.getUserInfo()?.userId)
    }

    @Test
    fun aRefusedFetchStartsNoSession() = runBlocking {
        answerUser("FAIL")
        repo.fetchUserInfo().collect()
        assertFalse(repo.isLogin())
    }

    @Test
    fun clearEndsTheSession() = runBlocking {
        answerUser("SUCCESS")
        repo.fetchUserInfo().collect()
        repo.clear()
        assertFalse(repo.isLogin())
        assertNull(repo.getUserInfo())
    }
}

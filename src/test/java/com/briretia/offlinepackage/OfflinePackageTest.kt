/*
 * Drives OfflineWorkManager against a local Backend. Each test publishes zips for a package name,
 * starts a check through the manager, and blocks on a Run listener until that package reports
 * success or failure. setUp must run first: it points the app singletons, Utils and MMKV at this
 * test's application and the host at the backend. Each test then compares the version and path the
 * run reported with the files on disk, the cache and the manager's local version.
 */
package com.briretia.offlinepackage

import android.app.Application
import backend.Backend
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.core.utils.AppEnv
import com.briretia.offlinepackage.work.OfflineWorkManager
import com.briretia.paylater.weboffline.OfflineListener
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The offline package work against the backend replacement: a version it lists that the app lacks
 * is downloaded and unzipped where the offline host serves from, the same version is left as it is,
 * and a broken zip leaves the version installed before.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflinePackageTest {
    private val backend = Backend()

    /** Hears one run of a package. */
    private class Run(val packageName: String) : OfflineListener() {
        // The latch opens only once. Callbacks after that, or for another package, are dropped, so
        // an earlier Run that is still registered for the same package ignores later checks.
        private val done = CountDownLatch(1)
        var version: String? = null
        var path: String? = null
        var error: Throwable? = null

        override fun onSuccess(mode: OffLineMode, version: String?, path: String?) {
            // The base listener's onSuccess runs for every mode, before the filter. Only the first
            // success for this package records its version and path.
            super.onSuccess(mode, version, path)
            if (mode.packageName != packageName || done.count == 0L) return
            this.version = version
            this.path = path
            done.countDown()
        }

        override fun onFailure(mode: OffLineMode, error: Throwable) {
            // A failure stores only the throwable, so version and path stay null for that run.
            if (mode.packageName != packageName || done.count == 0L) return
            this.error = error
            done.countDown()
        }

        fun await(): Run {
            // Waits at most 20 seconds. A run that never reports fails here with the package name
            // instead of hanging the test.
            assertTrue("the run of $packageName ended", done.await(20, TimeUnit.SECONDS))
            return this
        }
    }

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        MMKV.initialize(app)
        AppEnv.useHost(backend.start())
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun check(packageName: String): Run {
        val run = Run(packageName)
        // The listener is registered before the check starts, so a callback fired during the check
        // call itself still reaches this Run.
        OfflineWorkManager.addListener(packageName, run)
        OfflineWorkManager.check(packageName, true)
        return run.await()
    }

    /**
     * path!! makes a run that reported no path fail here rather than read a wrong file.
     */
    private fun page(run: Run) = File(run.path!!, "index.html").readText()

    @Test
    fun aNewVersionIsDownloadedAndUnzipped() {
        // Nothing is published for h5 before this check, yet it must report 1.0.0, so the backend
        // lists that version from the start.
        val first = check("h5")
        assertEquals("1.0.0", first.version)
        assertTrue(first.isUpdated())
        assertTrue(page(first).contains("Offline page"))
        assertEquals("1.0.0", CommonCache.getInstance().offlineVersion("h5"))

        // publishOfflinePackage returns the new version string. The next check must report it, and
        // localVersion must hold it afterwards.
        val version = backend.publishOfflinePackage("h5", backend.zipOf(mapOf("index.html" to "<p>second</p>")))
        val second = check("h5")
        assertEquals(version, second.version)
        assertTrue(second.isUpdated())
        assertEquals("<p>second</p>", page(second))
        assertEquals(version, OfflineWorkManager.localVersion("h5"))
        // The first run's directory is gone after the second install, so only the current version
        // stays on disk.
        assertFalse("the older version is cleaned away", File(first.path!!).exists())
    }

    @Test
    fun theSameVersionIsLeftAsItIs() {
        backend.publishOfflinePackage("config", backend.zipOf(mapOf("index.html" to "<p>config</p>")))
        val first = check("config")
        // Overwriting the installed page marks the directory: a reinstall would bring back
        // <p>config</p> and fail the last assert.
        File(first.path!!, "index.html").writeText("<p>kept</p>")

        val second = check("config")
        assertEquals(first.version, second.version)
        assertFalse(second.isUpdated())
        assertEquals("<p>kept</p>", page(second))
    }

    @Test
    fun aBrokenZipKeepsTheVersionInstalledBefore() {
        val good = backend.publishOfflinePackage("contract", backend.zipOf(mapOf("index.html" to "<p>good</p>")))
        check("contract")

        // The broken upload is now the latest version. The check must still report the earlier
        // good one as not updated.
        val broken = backend.publishOfflinePackage("contract", "not a zip".toByteArray())
        val run = check("contract")
        assertEquals(good, run.version)
        assertFalse(run.isUpdated())
        assertEquals("<p>good</p>", page(run))
        // No directory named after the broken version may exist in the grandparent of the
        // installed path, so the failed unzip left nothing there.
        assertFalse(File(File(run.path!!).parentFile!!.parentFile, broken).exists())

        // With no earlier install to fall back on, a broken zip ends the run in onFailure and
        // records no local version.
        backend.publishOfflinePackage("common", "not a zip".toByteArray())
        val none = check("common")
        assertNotNull(none.error)
        assertNull(OfflineWorkManager.localVersion("common"))
    }
}

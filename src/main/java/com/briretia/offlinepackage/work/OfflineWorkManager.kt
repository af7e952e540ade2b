/*
 * A run POSTs a scene's request parameters to its requestUrl and turns the reply's "data" into a
 * map of package name to OfflineData. Each entry then goes to a WorkFlowSchedule rooted at
 * "<rootDir>/<packageName>". Options and callbacks are looked up by scene and listeners by
 * package, in maps guarded by this object's monitor, while network and disk work stays on the
 * executor thread. Call setUnzipOptions() before start() or check() for a scene; otherwise a
 * default WebOfflineUnzipOptions decides both the request and the root dir.
 */
package com.briretia.offlinepackage.work

import com.briretia.offlinepackage.OffLineMode
import com.briretia.offlinepackage.context.TaskAction
import com.briretia.offlinepackage.context.WorkFlowSchedule
import com.briretia.offlinepackage.exception.OfflineDownloadDataException
import com.briretia.offlinepackage.exception.OfflineFetchRemoteDataException
import com.briretia.offlinepackage.request.OfflineData
import com.briretia.offlinepackage.request.Request
import com.briretia.paylater.weboffline.OfflineListener
import com.briretia.paylater.weboffline.OfflineUnzipCallback
import com.briretia.paylater.weboffline.WebOfflineUnzipOptions
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import storage.MmkvManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Keeps the offline web packages up to date, one run at a time on its own thread: start() brings
 * every package the backend lists up to date for a scene, check() one package. The versions
 * installed are kept in the "offline_package" store; listeners added for a package hear each run
 * of it.
 */
object OfflineWorkManager {
    /**
     * One thread takes queued runs in submission order, so two runs never touch the same package
     * directory at once.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val http = OkHttpClient()
    private val gson = Gson()
    private val unzipOptions = HashMap<String, WebOfflineUnzipOptions>()
    private val unzipCallbacks = HashMap<String, OfflineUnzipCallback>()
    private val listeners = HashMap<String, MutableList<OfflineListener>>()
    /**
     * Names of packages run at least once in this process; it is filled even on forced runs and
     * never cleared.
     */
    private val checked = HashSet<String>()
    /**
     * Maps a package name to the scene of its last successful run, so distPath() reads the same
     * rootDir the files went to.
     */
    private val installedScenes = HashMap<String, String>()

    /**
     * Maps each package name to its installed version, and is fetched from MmkvManager on each
     * access.
     */
    private val store
        get() = MmkvManager.getInstance().getMmkv("offline_package")

    @Synchronized
    fun setUnzipOptions(scene: String, options: WebOfflineUnzipOptions) {
        unzipOptions[scene] = options
    }

    @Synchronized
    fun setUnzipCallback(scene: String, callback: OfflineUnzipCallback) {
        unzipCallbacks[scene] = callback
    }

    @Synchronized
    fun addListener(packageName: String, listener: OfflineListener) {
        val list = listeners.getOrPut(packageName) { CopyOnWriteArrayList() }
        if (listener !in list) list.add(listener)
    }

    /** Brings every package listed for the scene up to date; without force, packages already checked are left. */
    fun start(scene: String, force: Boolean) {
        executor.execute {
            val remote = fetchRemote(scene) ?: return@execute
            remote.forEach { (name, data) -> run(OffLineMode(scene, name), data, force) }
        }
    }

    /** Brings one package up to date, as start() does. */
    fun check(packageName: String, force: Boolean) {
        executor.execute {
            // The package name doubles as the scene, so options set under that name apply. If the
            // reply doesn't list the package, data is null, and the schedule's throw lands in
            // run()'s catch.
            val remote = fetchRemote(packageName) ?: return@execute
            run(OffLineMode(packageName, packageName), remote[packageName], force)
        }
    }

    /** The version of the package installed, or null when none is. */
    fun localVersion(packageName: String): String? = store.decodeString(packageName)

    /** Where the installed version of the package is unzipped, or null when none is. */
    fun distPath(packageName: String): String? {
        val version = localVersion(packageName) ?: return null
        // Before any run in this process the scene is unknown, so the package name's options
        // decide the root dir; the path returned isn't checked to exist.
        val scene = synchronized(this) { installedScenes[packageName] } ?: packageName
        return schedule(optionsFor(scene), packageName).distPath(version)
    }

    @Synchronized
    private fun optionsFor(scene: String) = unzipOptions[scene] ?: WebOfflineUnzipOptions()

    @Synchronized
    private fun callbackFor(scene: String) = unzipCallbacks[scene] ?: OfflineUnzipCallback

    @Synchronized
    private fun listenersOf(packageName: String): List<OfflineListener> {
        val list = listeners[packageName] ?: return emptyList()
        // Inactive listeners are dropped here, and because a copy is returned, listeners added
        // during a run only hear from the next one.
        list.removeAll { !it.isActive() }
        return list.toList()
    }

    private fun schedule(options: WebOfflineUnzipOptions, packageName: String) =
        WorkFlowSchedule(File(options.rootDir, packageName), localVersion(packageName), ::download)

    private fun run(mode: OffLineMode, data: OfflineData?, force: Boolean) {
        val first = synchronized(this) { checked.add(mode.packageName) }
        // For example, the first start("main", false) runs package a, a second one returns here,
        // and start("main", true) runs it again.
        if (!force && !first) return
        val options = optionsFor(mode.scene)
        val callback = callbackFor(mode.scene)
        val listeners = listenersOf(mode.packageName)
        listeners.forEach { it.onStart(mode, force) }
        val schedule = schedule(options, mode.packageName)
        try {
            val before = localVersion(mode.packageName)
            val version = schedule.run(TaskAction(mode = mode, requestUrl = options.requestUrl, serviceConfig = data))
            // The store changes only after the schedule returns, so a failed download leaves the
            // previous version recorded.
            store.encode(mode.packageName, version)
            synchronized(this) { installedScenes[mode.packageName] = mode.scene }
            val path = schedule.distPath(version)
            // With before 1.0 and latest 1.0 the callback stays quiet, but listeners still get
            // onSuccess.
            if (version != before) {
                callback.onUnzipped(mode, version, path)
            }
            listeners.forEach { it.onSuccess(mode, version, path) }
        } catch (e: Exception) {
            callback.onUnzipFailed(mode, e)
            // The version installed before, if any, is still served.
            val version = localVersion(mode.packageName)
            // Listeners hear onSuccess with the old version only when its dist directory still
            // exists; otherwise they get onFailure.
            val path = version?.let { schedule.distPath(it) }?.takeIf { File(it).isDirectory }
            listeners.forEach { if (path != null) it.onSuccess(mode, version, path) else it.onFailure(mode, e) }
        }
    }

    /** The packages the backend lists (name to latest version), or null when it can't be asked. */
    private fun fetchRemote(scene: String): Map<String, OfflineData>? {
        val options = optionsFor(scene)
        return try {
            val body = gson.toJson(options.requestParams()).toRequestBody("application/json".toMediaType())
            val response = http.newCall(okhttp3.Request.Builder().url(options.requestUrl).post(body).build()).execute()
            // A body that isn't a JSON object makes asJsonObject throw, and the catch reports it.
            val json = response.use { JsonParser.parseString(it.body?.string().orEmpty()).asJsonObject }
            if (json.get("code")?.asString != "SUCCESS") {
                throw OfflineFetchRemoteDataException(json.get("message")?.asString)
            }
            // A missing or null "data" makes Gson return null, so the caller does nothing and no
            // failure is reported.
            gson.fromJson(json.get("data"), object : TypeToken<Map<String, OfflineData>>() {}.type)
        } catch (e: Exception) {
            // No package is known yet, so both fields of the mode carry the scene.
            callbackFor(scene).onUnzipFailed(OffLineMode(scene, scene), e)
            null
        }
    }

    private fun download(request: Request) {
        // A null rDownloadPath throws here; missing parent directories are created before the
        // write.
        val target = File(request.rDownloadPath!!)
        target.parentFile?.mkdirs()
        http.newCall(okhttp3.Request.Builder().url(request.rURL).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                throw OfflineDownloadDataException("Download of ${request.rURL} failed: ${response.code}")
            }
            // Streams into the file and replaces what was there; use closes both streams and the
            // response even when copying throws.
            target.outputStream().use { body.byteStream().copyTo(it) }
        }
    }
}

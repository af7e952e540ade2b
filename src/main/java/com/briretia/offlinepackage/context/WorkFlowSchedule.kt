package com.briretia.offlinepackage.context

import com.briretia.offlinepackage.exception.OfflineDownloadDataException
import com.briretia.offlinepackage.exception.OfflineFetchRemoteDataException
import com.briretia.offlinepackage.request.Request
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import java.io.File

/**
 * Takes one package through the task's steps: the version on disk is checked, the backend's latest
 * is compared with it, a new version's zip is downloaded, checked against its hash and unzipped
 * into "<packageDir>/<version>/dist", and older versions are cleaned away. A package whose zip
 * can't be had or unzipped keeps the version it had.
 */
internal class WorkFlowSchedule(
    private val packageDir: File,
    private val localVersion: String?,
    private val download: (Request) -> Unit
) {

    fun resolveFilePath(version: String, fileName: String): String =
        File(File(packageDir, version), fileName).path

    fun distPath(version: String): String = resolveFilePath(version, DIST)

    /** Runs the task and gives the version now installed; a new one is unzipped before it returns. */
    fun run(task: TaskAction): String {
        task.action = TaskAction.ACTION_CHECK_ASSETS
        task.localVersion = localVersion?.takeIf { File(distPath(it)).isDirectory }
        task.action = TaskAction.ACTION_FETCH_DATA
        val latest = task.serviceConfig?.latestVersion
            ?: throw OfflineFetchRemoteDataException("No version of ${task.mode.packageName} is listed")
        if (latest != task.localVersion) {
            task.action = TaskAction.ACTION_DOWNLOAD_PACKAGE
            task.generateDownloadData(this)
            val data = task.downloadData!!
            download(Request(data.downloadUrl, data.downloadPath))
            val zip = File(data.downloadPath)
            if (data.downloadHash.isNotEmpty() &&
                !EncryptUtils.encryptMD5File2String(zip).equals(data.downloadHash, ignoreCase = true)
            ) {
                FileUtils.delete(zip.parentFile)
                throw OfflineDownloadDataException("The package $latest does not match its hash")
            }
            val files = try {
                ZipUtils.unzipFile(zip, File(distPath(latest)))
            } catch (e: Exception) {
                null
            }
            if (files.isNullOrEmpty()) {
                FileUtils.delete(zip.parentFile)
                throw OfflineDownloadDataException("The package $latest can't be unzipped")
            }
        }
        task.action = TaskAction.ACTION_CLEAN
        packageDir.listFiles()?.filter { it.name != latest }?.forEach { FileUtils.delete(it) }
        FileUtils.delete(resolveFilePath(latest, "$latest.zip"))
        return latest
    }

    private companion object {
        const val DIST = "dist"
    }
}

/*
 * Debug settings for the offline web package. A checkbox toggles
 * CommonCache.useInnerOfflineWebPackage. A text field with save and clear buttons writes a version
 * override to the "_debug_info" MMKV store under "offlineZipVersion". The field is filled from
 * that stored value when the screen opens. Changes only show a restart hint; nothing on this
 * screen reloads the package.
 */
package com.briretia.paylater.moudle.debug

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.mvvm.base.BaseSimpleActivity
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.blankj.utilcode.util.FileUtils
import storage.MmkvManager

class OfflineWebPackageVersionSettingActivity: BaseSimpleActivity() {


    /**
     * Stores the text exactly as typed, including an empty string. By contrast, clearVersion
     * stores null.
     */
    private fun saveVersion(activity: OfflineWebPackageVersionSettingActivity, editText : EditText, view:View) {
        val version = editText.text.toString()
        activity.saveOfflineZipVersion(version)
    }

    private fun clearVersion(editText : EditText, activity: OfflineWebPackageVersionSettingActivity, view:View) {
        editText.setText("")
        activity.saveOfflineZipVersion(null)
    }
    /**
     * Writes to the same key that onCreate reads back to fill the field.
     */
    fun saveOfflineZipVersion(version: String?) {
        val kv = MmkvManager.getInstance().getMmkv("_debug_info");
        kv.putString("offlineZipVersion", version)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_offline_web_package_version_setting)

        val cbUseInnerOfflineWebPackage = findViewById<CheckBox>(R.id.cb_use_inner_offline_web_package)
        // The checked state is set before the listener is attached, so setting it here does not
        // run the listener.
        cbUseInnerOfflineWebPackage.isChecked = CommonCache.getInstance().useInnerOfflineWebPackage
        cbUseInnerOfflineWebPackage.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                CommonCache.getInstance().useInnerOfflineWebPackage = isChecked
                // Only turning the option on deletes the downloaded WebResource folder and resets
                // the online version to "". Turning it off leaves the files and the version as
                // they are.
                if (isChecked) {
                    //clean cache files
                    FileUtils.delete(filesDir.path+"/WebResource");
                    //reset online version to empty
                    CommonCache.getInstance().setOfflineWebVersion("")
                }
                ToastUtils.showToast("All set, please restart App", ToastType.NORMAL)
            }
        })


        val txOfflineWebPackageVersion = findViewById<EditText>(R.id.tx_offline_web_package_version)
        val btnSaveVersion = findViewById<Button>(R.id.btn_save_version)
        val btnClearVersion = findViewById<Button>(R.id.btn_clear_version)
        btnSaveVersion.setOnClickListener(View.OnClickListener {
            saveVersion(this, txOfflineWebPackageVersion, it)
        })

        btnClearVersion.setOnClickListener(View.OnClickListener {
            clearVersion(txOfflineWebPackageVersion, this, it)
        })
        val kv = MmkvManager.getInstance().getMmkv("_debug_info");
        // Reads back with "" as the default, so the field starts empty when no version has been
        // saved.
        val txOfflineZipVersion = kv.getString("offlineZipVersion","")
        txOfflineWebPackageVersion.setText(txOfflineZipVersion)
    }
}

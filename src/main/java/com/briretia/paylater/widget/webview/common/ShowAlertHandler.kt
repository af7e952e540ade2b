/*
 * Builds and shows a non-cancelable popup from a JSON alert message sent by the page, and maps the
 * message's actions onto the dialog's buttons. No completion handler is involved, so the page gets
 * no result.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.JSAlertData
import com.briretia.core.view.CommonPopup
import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber

internal fun CommonJSBridge.showAlert(msg: Any?) {
    runCatching {
        if (msg is JSONObject) {
            val data = Gson().fromJson<JSAlertData>(
                msg.toString(),
                AlertDataTypeToken().type
            )
            Timber.d("JSBridge--showAlert: $data")
            // A null title or content falls back to empty text.
            val dialog = CommonPopup.Builder(context).setTitle(data?.title ?: "")
                .setContent(data?.content ?: "")
                .setTrackName("CustomerSupport")
                .setCancelable(false)

            // A "highlight" action becomes the positive button and a "normal" action becomes the
            // negative one. Other types, and null or empty titles, are skipped. A later action of
            // the same type calls the setter again, and either click passes its action to
            // dispatchAlertAction.
            data?.actions?.let {
                if (it.isEmpty()) return@let
                it.forEach { action ->
                    when {
                        action.displayType == "highlight" &&
                            action.title?.isNotEmpty() == true -> {
                            dialog.setPositiveText(action.title!!).setOnPositiveClick {
                                dispatchAlertAction(action)
                            }
                        }
                        action.displayType == "normal" &&
                            action.title?.isNotEmpty() == true -> {
                            dialog.setNegativeText(action.title!!).setOnNegativeClick {
                                dispatchAlertAction(action)
                            }
                        }
                    }
                }
            }

            dialog.show(context)
        } else {
            Timber.w("JSBridge share Warning: value is not a JSONObject")
        }
    }
}

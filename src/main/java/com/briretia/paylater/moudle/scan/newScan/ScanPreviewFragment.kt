/*
 * Full-screen dialog that shows a picked image and reports the user's choice back to the host
 * through fragment results. The URI travels through the arguments into imageUri in onCreate and is
 * loaded with Glide in onViewCreated. Both buttons post under "ocr_fragment_request_gallery".
 * Choosing to pick again sends an empty bundle, and confirming sends a bundle carrying "file_uri".
 * Back closes the dialog without posting anything.
 */
package com.briretia.paylater.moudle.scan.newScan

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.paylater.binding.ScanPreviewBinding
import com.briretia.commonbiz.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions

class ScanPreviewFragment : DialogFragment() {

    private var imageUri: Uri? = null
    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: ScanPreviewBinding

    companion object Factory {
        fun newInstance(uri: Uri?): ScanPreviewFragment =
            ScanPreviewFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("file_uri",uri)
                    }
                }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which hands this theme to FullScreenDialog; onCreate is
        // always called first.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
        // The typed getParcelable overload exists from API 33. A missing argument leaves imageUri
        // null.
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For API 33 (Tiramisu) and higher
            arguments?.getParcelable("file_uri", Uri::class.java)
        } else {
            // For lower API versions
            arguments?.getParcelable("file_uri")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        FullScreenDialog(requireContext(), theme)

    override fun onCreateView(
        inflater: LayoutInflater,

        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ScanPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists, and again on every restart.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.BLACK)) // 使用黑色背景
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ) // 全屏显示
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Glide fits the decode within 4096x4096 while keeping the aspect ratio, so an 8000x6000
        // photo comes out near 4096x3072. At the 2 bytes per pixel RGB_565 prefers, that is about
        // 24 MiB instead of about 48 MiB.
        imageUri?.let { uri ->
            val options = RequestOptions()
                .override(4096, 4096) // 添加采样大小，避免 OOM
                .downsample(DownsampleStrategy.FIT_CENTER)

            Glide.with(requireContext())
                .load(uri)
                .apply(options)
                .format(DecodeFormat.PREFER_RGB_565) // 使用 RGB_565 格式减少内存占用
                .into(binding.previewImage)
        }
        binding.galleryButton.setOnClickListener {
            confirmGalleryRequest(it)
        }
        binding.confirmButton.setOnClickListener {
            sendImageUriResult(it)
        }
    }

    /**
     * Posts an empty bundle under the same key that confirm uses, so the host tells the two apart
     * by whether "file_uri" is present.
     */
    private fun confirmGalleryRequest(view: View) {
        // 返回并发出"想要从相册中选择"的意图
        setFragmentResult("ocr_fragment_request_gallery", bundleOf())
        dismiss()
    }

    /**
     * With a null imageUri, nothing is posted and the dialog stays open.
     */
    private fun sendImageUriResult(view: View) {
        // 返回所选图像的URI
        imageUri?.let {
            setFragmentResult("ocr_fragment_request_gallery", bundleOf("file_uri" to it))
            dismiss()
        }
    }



    /**
     * Back goes straight to dismiss, so it closes the dialog without posting any fragment result.
     */
    class FullScreenDialog(context: Context, theme: Int) : Dialog(context, theme) {
        override fun onBackPressed() {
            dismiss()
        }
    }
}

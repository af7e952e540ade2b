/*
 * Bottom-sheet form of the permission prompt: it shows an image, a title, one row per description
 * and confirm/cancel buttons, then reports the choice as a Boolean through the Fragment Result
 * API. showFragment packs the arguments and synchronously replaces any sheet with the same tag.
 * onCreate unpacks them, onViewCreated locks the sheet so it cannot be dragged, hidden or
 * cancelled, and bindContent fills the views. A missing config, binding or permission list ends
 * the sheet with a false result, and each button dispatches its result before dismissing.
 */
package com.briretia.commonbiz.permission.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBottomSheetFragment
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.DescriptionUIStyle
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.core.utils.dp
import com.briretia.core.utils.gone
import com.briretia.paylater.utils.ImageLoader
import com.briretia.core.utils.setThrottleClickListener as onSingleClick
import com.briretia.core.utils.visible
import com.briretia.paylater.deeplink.copyToArrayList
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.paylater.binding.PermissionBottomSheetBinding

class PermissionBottomSheet : BaseBottomSheetFragment() {
    companion object {
        /**
         * Packing the arguments also sits inside runCatching, so a non-serializable argument or a
         * failing commitNow leaves nothing shown and no result sent. commitNow runs the
         * transaction before returning, so the sheet is attached when showFragment ends.
         */
        fun showFragment(
            context: FragmentActivity,
            config: GlideConfig,
            listPerm: List<BasePermission>,
            keyToResult: Pair<String, String>
        ) {
            val fragment = PermissionBottomSheet()
            Result.runCatching {
                fragment.putArguments(config, listPerm, keyToResult)
                val fm = context.supportFragmentManager.beginTransaction()
                val fragmentTag = PermissionBottomSheet::class.java.name

                context.supportFragmentManager.findFragmentByTag(fragmentTag)?.let {
                    fm.remove(it)
                }

                fm.add(fragment, fragmentTag)
                fm.commitNow()
            }
        }
    }

    private fun putArguments(
        config: GlideConfig,
        listPerm: List<BasePermission>,
        keyToResult: Pair<String, String>
    ) {
        // These keys must match the ones read back in onCreate; they differ from the keys
        // GotoSettingsFragment uses.
        arguments = bundleOf(
            "Guild.extra.config" to config,
            "Guild.extra.list.perm" to (listPerm.copyToArrayList()),
            "Guild.extra.callback" to keyToResult
        )
    }


    private var glideConfig: GlideConfig? = null
    private val permissionList = mutableListOf<BasePermission>()
    private var resultPair: Pair<String, String>? = null

    private var binding: PermissionBottomSheetBinding? = null

    /**
     * The text after the first comma is decoded; with no comma, indexOf gives -1 and substring(0)
     * keeps the whole string. Malformed Base64 makes decode throw, and the caller's runCatching
     * absorbs it. Glide sizes the bitmap to 151 x 106 dp and skips both caches, so every bind
     * decodes the image again.
     */
    private fun loadBase64Image(
        context: Context,
        imageName: String,
        imageView: ImageView
    ) {
        // Drop the data-URI prefix up to the comma before decoding
        val commaIndex = imageName.indexOf(",")
        val base64Image = imageName.substring(commaIndex + 1)
        val decodedString: ByteArray = Base64.decode(base64Image, Base64.DEFAULT)
        Glide.with(context).asBitmap().load(decodedString)
            .override(
                151.dp,
                106.dp
            ).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(imageView)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )

        glideConfig = arguments?.getSerializable("Guild.extra.config") as? GlideConfig

        val list = arguments?.getSerializable("Guild.extra.list.perm") as? List<BasePermission>
        // The list is cleared before it is refilled, so a repeated onCreate does not duplicate
        // entries; a list argument of another type casts to null and leaves the list empty.
        permissionList.apply {
            clear()
            addAll(list?.toList() ?: emptyList())
        }

        resultPair = arguments?.getSerializable("Guild.extra.callback") as? Pair<String, String>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PermissionBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root ?: View(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val bottomSheetBehavior =
            Result.runCatching { BottomSheetBehavior.from(bottomSheet) }.getOrNull()

        bottomSheetBehavior?.apply {
            isDraggable = false
            isHideable = false
        }

        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Nothing is drawn in this case: the caller receives false first, then the sheet closes.
        if (glideConfig == null || permissionList.isEmpty()) {
            dispatchResult(false)
            dismissAllowingStateLoss()
            return
        }

        bindContent()
    }

    private fun bindContent() {
        val config = glideConfig
        val bind = binding
        // Config and binding are nullable fields, so they are checked again here; on failure the
        // sheet is dismissed first and false is dispatched after.
        if (config == null || bind == null) {
            Result.runCatching {
                dismissAllowingStateLoss()
            }
            dispatchResult(false)
            return
        }

        val iconByteStream = config.iconByteStream
        val ctx = context

        // Prefer the inline image data; fall back to the configured icon otherwise
        if (iconByteStream != null && ctx != null) {
            bind.ivBgIconFromByte.visible()
            bind.fmBgIconFromRes.gone()
            Result.runCatching {
                loadBase64Image(ctx, iconByteStream, bind.ivBgIconFromByte)
            }
        } else {
            bind.ivBgIconFromByte.gone()
            bind.fmBgIconFromRes.visible()
            ImageLoader.load(bind.ivIcon, config.icon)
        }

        bind.tvTitle.text = config.title
        bind.tvConfirm.text = config.confirm
        bind.tvCancel.text = config.cancel
        bind.tvConfirm.onSingleClick { onConfirmClick(it) }
        bind.tvCancel.onSingleClick { onCancelClick(it) }

        // The rule is the same as in the settings dialog: exactly one description centers the
        // title and the rows, and any other count aligns them to the start.
        val descriptionUIStyle = if (config.description.size == 1) {
            bind.tvTitle.gravity = Gravity.CENTER
            DescriptionUIStyle(gravity = Gravity.CENTER)
        } else {
            bind.tvTitle.gravity = Gravity.START
            DescriptionUIStyle(gravity = Gravity.START)
        }

        val itemDecoration = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setSize(0, 24.dp)
        }
        bind.llContent.setDividerDrawable(itemDecoration)

        // requireActivity throws when the fragment is detached. That yields null here, and the
        // sheet keeps its title and buttons but gets no description rows.
        val activity = Result.runCatching { requireActivity() }.getOrNull()
        if (activity != null) {
            config.description.forEach { descriptionItem ->
                descriptionItem.drawDescription(
                    activity,
                    permissionList,
                    descriptionUIStyle
                )?.let { view ->
                    bind.llContent.addView(view)
                }
            }
        }
    }

    /**
     * The result goes out before dismissAllowingStateLoss, which also tolerates a state that has
     * already been saved.
     */
    private fun onConfirmClick(view: TextView) {
        dispatchResult(true)
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: TextView) {
        dispatchResult(false)
        dismissAllowingStateLoss()
    }

    /**
     * Without a result pair nothing is posted. With ("perm", "granted") and result false, the
     * listener for "perm" gets granted = false.
     */
    private fun dispatchResult(result: Boolean) {
        val (key, value) = resultPair ?: return
        setFragmentResult(key, bundleOf(value to result))
    }

}

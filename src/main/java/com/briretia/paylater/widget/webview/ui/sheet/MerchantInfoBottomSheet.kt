/*
 * Shows a bottom sheet for one online merchant, with its logo, name, outlet count, saved-page
 * count and a follow toggle. show() puts the merchant into the fragment arguments, onCreate reads
 * it back into merchantInfo, and onViewCreated binds the views once onCreateView has inflated the
 * binding. Follow taps go through the activity-scoped WebMerchantViewModel, and the flag it
 * returns is written back into merchantInfo. Each row tap logs an analytics action, calls the
 * optional SheetActionListener and then dismisses the sheet.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.OnlineMerchantInfo
import com.briretia.core.analytics.Analytics
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onSuccess as onEachSuccess
import com.briretia.core.network.vo.onError as onErrorResult
import com.briretia.core.network.vo.onFinally
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.setThrottleClickListener as throttleClick
import com.briretia.paylater.moudle.merchant.data.MerchantData
import com.briretia.paylater.utils.FollowButtonState
import com.briretia.paylater.utils.ImageLoader
import com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel
import app.paylater.binding.MerchantInfoBindingBase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass.Action

class MerchantInfoBottomSheet : HiltMerchantInfoBottomSheet() {
    private lateinit var binding: MerchantInfoBindingBase
    private var merchantInfo: OnlineMerchantInfo? = null
    private var listener: SheetActionListener? = null
    /**
     * activityViewModels hands back the host activity's instance, so initData reads whatever
     * merchantInfo that activity already holds rather than fresh state.
     */
    private val viewModel by activityViewModels<WebMerchantViewModel>()

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            onlineMerchantInfo: OnlineMerchantInfo,
        ): MerchantInfoBottomSheet {
            // The argument key must match the string that onCreate reads back.
            val sheet =
                MerchantInfoBottomSheet().apply {
                    arguments =
                        bundleOf(
                            "onlineMerchantInfo" to onlineMerchantInfo,
                        )
                }

            // FragmentManager throws if a transaction is committed after its state is saved, so in
            // that case the sheet is still built and returned but never shown.
            if (!fragmentManager.isStateSaved) {
                sheet.show(fragmentManager, MerchantInfoBottomSheet::class.java.simpleName)
            }
            return sheet
        }
    }

    /**
     * Each callback gets the row view that was tapped, and it is called before the sheet dismisses
     * itself.
     */
    interface SheetActionListener {
        fun onInStoreClick(view: View)

        fun onSavedPagesClick(view: View)

        fun onAutofillInfoClick(view: View)
    }

    /**
     * The listener is kept only in this instance and not in the arguments; if none is set, taps
     * still log analytics and dismiss the sheet.
     */
    fun setListener(listener: SheetActionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // as? yields null when the argument is missing or of another type; the fields then stay
        // empty and toggling sends the id "".
        merchantInfo = arguments?.getSerializable("onlineMerchantInfo") as? OnlineMerchantInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is lateinit, so the setup in onViewCreated must only run after this assignment.
        binding = MerchantInfoBindingBase.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super<HiltMerchantInfoBottomSheet>.onViewCreated(view, savedInstanceState)
        setupFollowButton()
        initData()
    }

    private fun setupFollowButton() {
        val followButton = binding.tvFollow
        val followState = FollowButtonState(followButton)

        // The state is 2 only when isFavorite is true; a null merchant or a false flag both give
        // 0.
        followState.setState(if (merchantInfo?.isFavorite == true) 2 else 0)

        followButton.throttleClick {
            changeFollowState(followState)
        }
    }

    private fun changeFollowState(followState: FollowButtonState) {
        // Taps are ignored while the state reports not enabled, so a second tap cannot start
        // another request.
        if (followState.isEnabled()) {
            // lifecycleScope is cancelled when the fragment is destroyed, which stops collecting
            // if the sheet closes while a request is in flight.
            lifecycleScope.launch {
                // The request asks for the opposite of the current flag; for example,
                // isFollowing() true sends false.
                viewModel
                    .toggleFavorite(merchantInfo?.id ?: "", !followState.isFollowing())
                    .asResource()
                    .onEachSuccess { follow ->
                        follow?.let {
                            MerchantData.instance.track(
                                hashMapOf(
                                    "MERCHANT_ID" to follow.merchantBrandId,
                                    "MERCHANT_FOLLOW_ACTION" to follow.isFavorite,
                                ),
                            )
                            followState.setState(if (follow.isFavorite) 2 else 0)
                            ToastUtils.showToast(
                                getResString(if (follow.isFavorite) R.string.me_followinglist_followmsg else R.string.me_followinglist_unfollowmsg),
                                ToastType.SUC,
                            )
                            Analytics.track(
                                if (follow.isFavorite) Action.FollowClick else Action.UnFollowClick,
                                params = mapOf("merchantBrandId" to merchantInfo?.id),
                            )
                            // merchantInfo is updated so that later reads, such as the analytics
                            // id, see the server's flag.
                            merchantInfo?.isFavorite = follow.isFavorite
                        }
                    }.onErrorResult { _, _, message ->
                        // Restore the button from the follow flag it still holds
                        followState.setState(if (followState.isFollowing()) 2 else 0)
                        message?.let {
                            ToastUtils.showToast(it, ToastType.FAIL)
                        }
                    }.onFinally {
                        followState.setState(1)
                    }.collect()
            }
        }
    }

    private fun updateFavoriteCount(count: Int) {
        // A count of 0 leaves the text from the layout in place.
        if (count > 0) {
            binding.tvSavedPageCount.text = "$count"
        }
    }

    private fun initData() {
        ImageLoader.load(binding.ivMerchantLogo, merchantInfo?.logoUrl)
        binding.tvMerchantName.text = merchantInfo?.displayName
        // Text is set only when offlineMerchants is non-null; an empty list writes "0", but that
        // row is hidden below.
        merchantInfo?.offlineMerchants?.size?.let { binding.tvOutletCount.text = "$it" }

        // Read once when the view is created; later changes to merchantInfo do not update this
        // count.
        updateFavoriteCount(viewModel.merchantInfo.value?.favoritePages?.size ?: 0)
        // The outlets row shows only for a non-empty list; for a null or empty list it stays
        // hidden.
        binding
            .llOutlets.setVisible((merchantInfo?.offlineMerchants?.size ?: 0) > 0)
        // The autofill row depends only on whether address is present.
        binding
            .llAutoFill.setVisible(merchantInfo?.address != null)

        // In every row handler the listener runs before dismiss(), while the sheet is still
        // attached.
        binding.llOutlets.throttleClick {
            Analytics.track(Action.InStoreClick, params = mapOf("merchantBrandId" to merchantInfo?.id))
            listener?.onInStoreClick(it)
            dismiss()
        }
        binding.llSavedPages.throttleClick {
            Analytics.track(Action.SavedPagesClick)
            listener?.onSavedPagesClick(it)
            dismiss()
        }
        binding.llAutoFill.throttleClick {
            Analytics.track(Action.AutofillInfoClick)
            listener?.onAutofillInfoClick(it)
            dismiss()
        }
    }
}

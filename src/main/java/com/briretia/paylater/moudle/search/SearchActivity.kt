/*
 * Fills three lists, hot words, history brands and search results, with tappable TextView rows
 * from addRow, clearing each container before refilling it. Network calls run in lifecycleScope
 * inside runCatching, so a failed hot-word or history load yields an empty list and hides its
 * section. Tapping a hot word fills the box and searches; tapping a brand returns it or opens its
 * page, as searchResultAction chooses.
 */
package com.briretia.paylater.moudle.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.paylater.binding.ActivitySearchBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.MerchantBrand
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.ToastUtils
import kotlinx.coroutines.launch
import router.RouterHelper

/**
 * The native store search (opened by the Flutter pages through MainActivity with [SearchArgs]):
 * hot words and past searches as the arguments ask, merchant brands found by keyword. A brand
 * picked opens its page ("gotoPage") or goes back to the opener as "resultMap" ("backPage").
 */
class SearchActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchBinding
    private lateinit var args: SearchArgs
    /**
     * Created on first use, so the service is built only when a list or a search calls it.
     */
    private val api by lazy { ApiFactory(application).getService(CommonBizApi::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the layout so the flags below can gate the first loads.
        args = SearchArgs.fromIntent(intent)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSearch.setOnClickListener { search(binding.etSearch.text.toString()) }
        binding.etSearch.setOnEditorActionListener { view, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(view.text.toString()) }
        }
        binding.tvClearHistory.setOnClickListener { clearHistory() }
        if (args.showHotWords) loadHotWords()
        if (args.enableHistory) loadHistory()
    }

    private fun loadHotWords() = lifecycleScope.launch {
        // A thrown call, a null body or a missing list all become an empty list.
        val words = runCatching { api.getHotSearchWords() }.getOrNull()?.data?.queries.orEmpty()
        binding.hotWordsContainer.removeAllViews()
        words.forEach { word -> addRow(binding.hotWordsContainer, word) { binding.etSearch.setText(word); search(word) } }
        binding.layoutHotWords.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun loadHistory() = lifecycleScope.launch {
        // Brands from every history entry are flattened into one list, and distinct() drops
        // repeats as MerchantBrand's equals defines them.
        val brands = runCatching { api.getContentHistories() }.getOrNull()?.data.orEmpty().flatMap { it.merchantBrands }.distinct()
        binding.historyContainer.removeAllViews()
        brands.forEach { brand -> addRow(binding.historyContainer, brand.displayName.orEmpty()) { onBrandPicked(brand) } }
        binding.layoutHistory.visibility = if (brands.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun clearHistory() = lifecycleScope.launch {
        // Rows are cleared only when the server answers code SUCCESS; otherwise the history stays
        // on screen.
        if (runCatching { api.clearContentHistories() }.getOrNull()?.code == "SUCCESS") {
            binding.historyContainer.removeAllViews()
            binding.layoutHistory.visibility = View.GONE
        }
    }

    /** An empty keyword asks for one and searches nothing. */
    private fun search(keyword: String) {
        if (keyword.isBlank()) {
            ToastUtils.showToast(R.string.search_empty_keyword)
            return
        }
        lifecycleScope.launch {
            // The keyword is trimmed for the request, e.g. "  shoes " is sent as "shoes"; a thrown
            // call gives a null response.
            val response = runCatching { api.searchMerchantBrands(keyword.trim(), args.source.toString()) }.getOrNull()
            if (response?.code != "SUCCESS") {
                // A non-SUCCESS code shows the server's message; a null response or message shows
                // the no-internet text instead.
                ToastUtils.showToast(response?.message ?: getString(R.string.no_internet_toast))
                return@launch
            }
            val brands = response.data?.merchantBrands.orEmpty()
            binding.resultContainer.removeAllViews()
            brands.forEach { brand -> addRow(binding.resultContainer, brand.displayName.orEmpty()) { onBrandPicked(brand) } }
            binding.tvEmpty.visibility = if (brands.isEmpty()) View.VISIBLE else View.GONE
            if (args.enableHistory) loadHistory()
        }
    }

    private fun onBrandPicked(brand: MerchantBrand) {
        // Any action other than ACTION_SEARCH_RESULT_BACK opens the merchant page and leaves this
        // screen open behind it.
        if (args.searchResultAction == SearchArgs.ACTION_SEARCH_RESULT_BACK) {
            val resultMap = hashMapOf("merchantBrandId" to brand.id, "displayName" to brand.displayName)
            setResult(Activity.RESULT_OK, Intent().putExtra("resultMap", resultMap))
            finish()
        } else {
            RouterHelper.getInstance().build("/path/NewMerchantHomePageActivity")
                .withString("merchantBrandId", brand.id)
                .navigation()
        }
    }

    private fun addRow(container: LinearLayout, text: String, onClick: () -> Unit) {
        container.addView(TextView(this).apply {
            this.text = text
            // Padding is in pixels, not dp, so rows get 16 px above and below at any screen
            // density.
            setPadding(0, 16, 0, 16)
            setOnClickListener { onClick() }
        })
    }
}

/*
 * Tests MerchantHomePageV2ViewModel directly, without a screen, against a local Backend and a
 * login made through CommonBizApi. load clears pageState, asks the view model to load a brand and
 * waits until pageState is 1 or 3. The test shows that a found brand ends at 1 and an unknown id
 * ends at 3. The single test checks the brand's fields and follows and unfollows through the flow
 * that followMerchant returns, reading the stored favourites back from the API each time. It then
 * claims a voucher through the LiveData that claimVoucher returns and ends on a missing brand's
 * error. Later checks rest on earlier steps: the follower count and the claimed flag come from
 * reloads made after the follow and the claim.
 */
package com.briretia.paylater.moudle.merchant.ui

import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.idleUntil
import com.briretia.paylater.moudle.merchant.ui.viewModel.MerchantHomePageV2ViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.briretia.paylater.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Brand page (its view model; the screen itself is still held out): the brand's data, follow and unfollow, a voucher claim. */
@RunWith(RobolectricTestRunner::class)
class MerchantHomePageV2ViewModelTest {
    private val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ApiFactory(app).getService(CommonBizApi::class.java)

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        val phone = "+6581113333"
        runBlocking {
            logIn(api, backend, phone)
        }
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun load(vm: MerchantHomePageV2ViewModel, id: String) {
        // Setting pageState to null first keeps the wait below from passing on the state left by
        // the previous load.
        vm.pageState.value = null
        vm.loadMerchantHomePage(id)
        idleUntil { vm.pageState.value == 1 || vm.pageState.value == 3 }
    }

    @Test
    fun showsTheBrandFollowsAndUnfollowsItAndClaimsItsVoucher() {
        val vm = MerchantHomePageV2ViewModel(app)
        load(vm, "mb-coffee-corner")
        assertEquals(1, vm.pageState.value)
        assertEquals("Coffee Corner", vm.merchantBrand.value?.displayName)
        assertEquals(false, vm.merchantBrand.value?.isFavorite)

        // first() collects only the flow's first emission, and its code must be SUCCESS.
        assertEquals("SUCCESS", runBlocking { vm.followMerchant("mb-coffee-corner", true).first() }.code)
        assertEquals(listOf("mb-coffee-corner"), runBlocking { api.getFavoriteMerchantBrands() }.data?.map { it.id })
        load(vm, "mb-coffee-corner")
        assertEquals(true, vm.merchantBrand.value?.isFavorite)
        assertEquals(1, vm.merchantBrand.value?.followerCount)

        runBlocking { vm.followMerchant("mb-coffee-corner", false).first() }
        assertEquals(emptyList<String>(), runBlocking { api.getFavoriteMerchantBrands() }.data?.map { it.id })

        val claim = vm.claimVoucher("cp-coffee-5")
        // An observer is attached so the returned LiveData is active while idleUntil polls its
        // value.
        claim.observeForever { }
        idleUntil { claim.value?.status == Status.SUCCESS }
        assertTrue(!claim.value?.data?.transactionId.isNullOrEmpty())
        load(vm, "mb-coffee-corner")
        assertEquals(listOf(true), vm.merchantBrand.value?.vouchers?.map { it.isClaimed })
        val again = vm.claimVoucher("cp-coffee-5")
        again.observeForever { }
        // Claiming the same voucher a second time must end in FAILED.
        idleUntil { again.value?.status == Status.FAILED }

        load(vm, "mb-unknown")
        assertEquals(3, vm.pageState.value)
        assertEquals("This store is no longer available", vm.errorMessage)
    }
}

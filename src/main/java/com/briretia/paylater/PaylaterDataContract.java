package com.briretia.paylater;

import com.briretia.commonbiz.utils.data_collect.DataCollectEntryPoint;
import com.briretia.core.env.EnvEntryPoint;
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider;
import com.briretia.paylater.moudle.contract.module.ContractModuleEntryPoint;
import com.briretia.paylater.moudle.kyc.liveness.KycLivenessEntryPoint;
import com.briretia.paylater.moudle.paymentMethod.viewModel.PaymentMethodViewModelEntryPoint;
import com.briretia.paylater.moudle.paymentService.PaymentServiceEntryPoint;
import com.briretia.paylater.weboffline.WebOfflineEntryPoint;
import com.briretia.paylater.weboffline.WebOfflineManagerEntryPoint;

import appentry.AppEntryPoint;
import support.SupportEntryPoint;
import support.SupportInjector;

/** Gathers the application-level entry points and injectors on one type. */
public abstract class PaylaterDataContract implements DataCollectEntryPoint, EnvEntryPoint, SupportEntryPoint,
    SupportInjector, PaylaterAppComponentInjector, AppEntryPoint, DeepLinkHandlerProvider,
    ContractModuleEntryPoint, KycLivenessEntryPoint, PaymentMethodViewModelEntryPoint, PaymentServiceEntryPoint,
    WebOfflineEntryPoint, WebOfflineManagerEntryPoint, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}

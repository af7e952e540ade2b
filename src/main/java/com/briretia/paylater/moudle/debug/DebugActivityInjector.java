/*
 * Static setters, each writing one dependency straight into the matching DebugActivity field with
 * no checks, so those fields must be reachable from this package. A member injector can call them
 * in any order, because no setter reads another's field.
 */
package com.briretia.paylater.moudle.debug;

import logging.DebugLogger;

import services.IRemoteConfigService;

import dagger.MembersInjector;

import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.paylater.EnumTypesHelper;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.weboffline.WebOfflineViewModel;

/**
 * Each setter just assigns its field, so a second call replaces the earlier value, and a null
 * argument leaves the field null.
 */
public abstract class DebugActivityInjector implements MembersInjector {
    public static void injectAppConfigProvider(
            DebugActivity debugActivity, IRemoteConfigService appConfigProvider) {
        // The config service lands in a field named appConfigProvider, not in one named after its
        // type, so callers must use this setter's name rather than the type to find it.
        debugActivity.appConfigProvider = appConfigProvider;
    }

    public static void injectDebugLogger(
            DebugActivity debugActivity, DebugLogger debugLogger) {
        debugActivity.debugLogger = debugLogger;
    }

    public static void injectDeepLinkHandler(
            DebugActivity debugActivity, DeepLinkHandler deepLinkHandler) {
        debugActivity.deepLinkHandler = deepLinkHandler;
    }

    public static void injectDeviceInfoService(
            DebugActivity debugActivity, DeviceInfoService deviceInfoService) {
        debugActivity.deviceInfoService = deviceInfoService;
    }

    public static void injectEnumTypesHelper(
            DebugActivity debugActivity, EnumTypesHelper enumTypesHelper) {
        debugActivity.enumTypesHelper = enumTypesHelper;
    }

    public static void injectUserRepo(
            DebugActivity debugActivity, UserRepo userRepo) {
        debugActivity.userRepo = userRepo;
    }

    public static void injectWebOfflineViewModel(
            DebugActivity debugActivity, WebOfflineViewModel webOfflineViewModel) {
        // The view model stored here is exactly the instance passed in; this setter obtains none
        // itself.
        debugActivity.webOfflineViewModel = webOfflineViewModel;
    }
}

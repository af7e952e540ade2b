/*
 * Static helpers that each copy one dependency into its own field of a BaseFlutterActivity. The
 * class is abstract and keeps no state. Every method is a single assignment with no checks, so the
 * calls are independent and can run in any order, and a null argument just leaves that field null.
 */
package com.briretia.paylater.moudle.main.ui;

import dagger.MembersInjector;

import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.paylater.EnumTypesHelper;
import com.briretia.paylater.challenge.task.ChallengeTaskManager;
import com.briretia.paylater.deeplink.DeepLinkHandler;

public abstract class BaseFlutterActivityMembersInjector implements MembersInjector<BaseFlutterActivity> {
  public static void injectMethodCallHandler(BaseFlutterActivity instance,
      AtomeMethodCallHandler methodCallHandler
  ) {
      instance.atomeMethodCallHandler = methodCallHandler;
  }

  public static void injectDeepLinkHandler(BaseFlutterActivity instance,
      DeepLinkHandler deepLinkHandler
  ) {
      instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectEnumTypesHelper(BaseFlutterActivity instance,
      EnumTypesHelper enumTypesHelper
  ) {
      instance.enumTypesHelper = enumTypesHelper;
  }

  public static void injectChallengeTaskManager(BaseFlutterActivity instance,
      ChallengeTaskManager challengeTaskManager
  ) {
      instance.challengeTaskManager = challengeTaskManager;
  }

  /**
   * Overwrites any user repository already set; calling it twice keeps the last value.
   */
  public static void injectUserRepo(BaseFlutterActivity instance, UserRepo userRepo) {
    instance.userRepo = userRepo;
  }
}

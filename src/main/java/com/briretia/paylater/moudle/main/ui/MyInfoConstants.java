/*
 * Fixed settings for a MyInfo authorise request, served through static getters. Each value is
 * chosen once at class load, between a test and a production value, by AppEnv.isTestEnv().
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.core.utils.AppEnv;

public abstract class MyInfoConstants {
	  private static final String clientId;
  private static final String authoriseUrl;
  private static final String redirectScheme;
  private static final String purpose;
  private static final String redirectUrl;
  private static final String attributes;

  public static final String getAuthoriseUrl() {
    return authoriseUrl;
  }

  public static final String getClientId() {
    return clientId;
  }

  public static final String getRedirectUrl() {
    return redirectUrl;
  }

  public static final String getPurpose() {
    return purpose;
  }

  public static final String getAttributes() {
    return attributes;
  }

  static {
    // All fields are static final, so each is assigned exactly once in this block, and
    // redirectScheme is set before redirectUrl reads it.
    authoriseUrl = AppEnv.isTestEnv() ? "https://test.api.myinfo.gov.sg/com/v3/authorise" : "https://api.myinfo.gov.sg/com/v3/authorise";
    String value;
    if (AppEnv.isTestEnv()) {
      value = "STG-MYINFO-CLIENT-ID-PLACEHOLDER";
    } else {
      value = "PROD-MYINFO-CLIENT-ID-PLACEHOLDER";
    }

    clientId = value;
    value = AppEnv.isTestEnv() ? "exampleapp://app.staging.example" : "exampleapp://app.example";
    redirectScheme = value;
    // Already percent-encoded: each space is written as %20.
    purpose = "verifying%20your%20identity";
    // In test, /entry/my-info is appended to the staging scheme; in production, to the production
    // scheme.
    redirectUrl = redirectScheme + "/entry/my-info";
    attributes = "IDENTITY";
  }
}

package com.briretia.paylater.challenge.captch.cf;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface CfCaptchaFragmentInjector {
}

package com.briretia.paylater.moudle.email.check;

/**
 * EmailCheckBaseActivity casts its component to this type before injecting itself.
 */
public interface EmailCheckComponent {
    void injectEmailCheckActivity(EmailCheckActivity emailCheckActivity);
}

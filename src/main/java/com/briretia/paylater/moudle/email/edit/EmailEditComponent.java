/*
 * Declares the single call that injects an EmailEditActivity's dependencies.
 */
package com.briretia.paylater.moudle.email.edit;

public interface EmailEditComponent {
    void injectEmailEditActivity(EmailEditActivity emailEditActivity);
}

package com.briretia.core.events

/**
 * Posted on the event bus when the user logs out.
 */
class LogoutEvent

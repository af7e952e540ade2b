package com.briretia.commonbiz.mvi.base

/** What an MVI screen shows, as one value. */
interface MviState

/** What the user or the screen asks its view model to do. */
interface MviAction

/** A one-off thing the view model tells the screen (a toast, a navigation ...). */
interface MviEvent

/** Marker of the scan screen's intents. */
interface ScanIntentContract

/** Marker of the scan screen's effects and events. */
interface ScanEffectContract

/** Marker of the UI states that are reported to analytics. */
interface Analytics

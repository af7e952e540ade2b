package com.briretia.paylater.challenge.captch

import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState

/** What the captcha check shows: it holds nothing of its own yet. */
class ChallengeCaptchaState : MviState

/** What the captcha check asks its view model to do. */
interface ChallengeCaptchaAction : MviAction

/** What the captcha check's view model tells it once. */
interface ChallengeCaptchaEvent : MviEvent

package com.briretia.paylater.challenge.task

import javax.inject.Inject

/**
 * Handed to the Flutter screens' "triggerIVS" handling (handleIvsCall, getReferenceId), which
 * start the verification a Flutter page asks for.
 */
class ChallengeTaskManager @Inject constructor()

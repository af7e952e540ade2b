package com.briretia.commonbiz.flutter

import javax.inject.Inject

/** Made once by the application component and injected into the app; nothing present calls a member of it. */
class AtomeFlutterBoostDelegate @Inject constructor()

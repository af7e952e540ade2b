package tracking

import javax.inject.Inject

/** Injected into the main screen; nothing present calls a member of it. */
class AnalyticsHelper @Inject constructor()

package inject

import javax.inject.Inject

/** The application's view-model factory, injected into screens; the screens present make their view models themselves. */
class AppViewModelFactory @Inject constructor()

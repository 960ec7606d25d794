package presentation

import androidx.lifecycle.ViewModel

/** Base of the app's presenters (app.mvp.ViewPresenter): an AndroidX ViewModel. */
abstract class BaseViewModel : ViewModel()

// Stand-in for the advert service's result of an advert placement (package `adverts`): the advert shown in a
// screen reports being opened or closed through it. No adverts are served, so the result never gets a value.
package adverts

import advertplacement.AdvertPlacement
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun View.advertResult(placement: AdvertPlacement, resultPlacement: AdvertPlacement): LiveData<Int> = MutableLiveData()

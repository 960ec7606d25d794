// Short names of AndroidX lifecycle (androidx.lifecycle).
package w2

typealias i_2 = androidx.lifecycle.LifecycleOwner
typealias MutableLiveData<T> = androidx.lifecycle.MutableLiveData<T>
typealias MediatorLiveData<T> = androidx.lifecycle.MediatorLiveData<T>
typealias h_2 = androidx.lifecycle.LifecycleObserver
typealias z_2 = androidx.lifecycle.ViewModel
typealias r_2<T> = androidx.lifecycle.Observer<T>

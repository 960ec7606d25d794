// Renamed f90.Logger: the app's static logger facade AppLogger (stubs/logging), as the legacy RxItem calls it (instance()).
package f90

typealias Logger = logging.AppLogger

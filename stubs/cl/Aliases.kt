// Short package cl: the project's controller injector (injection.FragmentInjector), as the left-out e-mail controllers call it.
package cl

typealias ControllerInjector = injection.FragmentInjector

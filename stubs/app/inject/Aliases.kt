// app.inject.FragmentInjector is the tree's controller injector injection.FragmentInjector (renamed package).
package app.inject

typealias FragmentInjector = injection.FragmentInjector

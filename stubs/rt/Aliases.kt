// Short names of javax.inject (Java callers: import javax.inject.Provider instead).
package rt

typealias a_2<T> = javax.inject.Provider<T>

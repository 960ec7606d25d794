package kg

/** The app's backend setting, written once in environment.ApiEnvironment. */
typealias ApiEnvironment = environment.ApiEnvironment

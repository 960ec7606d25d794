package com.amplifyframework.statemachine.codegen.states

import com.amplifyframework.statemachine.codegen.data.SignUpData

/** Get information from the sign up data */
val SignUpState.signUpData: SignUpData?
    get() = when (this) {
        is SignUpState.AwaitingUserConfirmation -> this.signUpData
        is SignUpState.NotStarted -> null
        is SignUpState.ConfirmingSignUp -> this.signUpData
        is SignUpState.SignedUp -> this.signUpData
        is SignUpState.Error -> this.signUpData
        is SignUpState.InitiatingSignUp -> this.signUpData
    }

package com.quanetia.xindao.login.ui

import com.quanetia.xindao.login.LoginViewModel

import org.kodein.type.n

/**
 * A concrete subclass keeps LoginViewModel in its generic supertype for runtime reflection.
 */
class LoginViewModelTypeToken : n<LoginViewModel>()

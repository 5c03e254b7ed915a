package com.quanetia.xindao.login.ui

import com.quanetia.xindao.login.LoginViewModel
import org.kodein.di.a1_2

/**
 * Passed as the token when LoginInfo2Frag obtains its LoginViewModel.
 */
class LoginInfo2FragViewModelToken : a1_2<LoginViewModel>()

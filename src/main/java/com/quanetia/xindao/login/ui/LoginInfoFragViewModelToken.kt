package com.quanetia.xindao.login.ui

import com.quanetia.xindao.login.LoginViewModel
import org.kodein.di.a1_2

/**
 * Passed as the token when LoginInfoFrag obtains its LoginViewModel.
 */
class LoginInfoFragViewModelToken : a1_2<LoginViewModel>()

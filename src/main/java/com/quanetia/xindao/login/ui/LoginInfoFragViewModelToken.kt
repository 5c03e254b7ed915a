/*
 * Kodein type token that carries the LoginViewModel generic type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.login.ui

import com.quanetia.xindao.login.LoginViewModel
import org.kodein.type.TypeReference

class LoginInfoFragViewModelToken : TypeReference<LoginViewModel>()

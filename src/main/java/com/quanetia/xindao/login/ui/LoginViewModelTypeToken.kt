/*
 * Subclassing Kodein's TypeReference records LoginViewModel as a type token, and the suppressions
 * let this file use Kodein members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.login.ui

import com.quanetia.xindao.login.LoginViewModel

import org.kodein.type.TypeReference

class LoginViewModelTypeToken : TypeReference<LoginViewModel>()

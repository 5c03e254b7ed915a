package com.quanetia.xindao.navigator

import androidx.navigation.NavController

/** A fragment that hosts its own navigation graph and hands out its controller (see findNavController). */
interface NavControllerOwner {
    val navController: NavController
}

/*
 * Kodein binding function that pulls the Retrofit instance from the DI container and has it create
 * a SpeechApi implementation.
 */
package com.quanetia.xindao.feature.http

import app.api2.SpeechApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import retrofit2.Retrofit

internal object ServiceProviderBinding : (NoArgBindingDI<out Any>) -> SpeechApi {

    override fun invoke(binding: NoArgBindingDI<out Any>): SpeechApi {
        return binding.instance<Retrofit>().create(SpeechApi::class.java)
    }

}

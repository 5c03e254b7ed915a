/*
 * Supplies InvitationApi to Kodein by turning the container's bound Retrofit into a service proxy.
 */
package com.quanetia.xindao.feature.http

import app.api2.InvitationApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import retrofit2.Retrofit

internal object InvitationApiProvider : (NoArgBindingDI<*>) -> InvitationApi {

    /**
     * Creates the service from the bound Retrofit instance.
     */
    override fun invoke(binding: NoArgBindingDI<*>): InvitationApi {
        // Each call builds a new Retrofit proxy, so whether one instance is shared depends on the
        // binding.
        return binding.instance<Retrofit>().create(InvitationApi::class.java)
    }
}

/*
 * Builds an ActivityService for the dependency container: given the binding context, it resolves
 * the untagged Retrofit instance through a captured type token and has Retrofit implement the
 * interface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.ActivityService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the bound Retrofit instance and creates the service from it.
internal object ActivityServiceProvider : (NoArgBindingDI<*>) -> ActivityService {
    override fun invoke(provider: NoArgBindingDI<*>): ActivityService {
        val directDI = provider.directDI
        // typeToken returns a general token, so the cast fixes its type as Retrofit for the
        // delegate.
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(ActivityServiceRetrofitTypeRef().superType) as JVMTypeToken<Retrofit>
        // The null tag picks the untagged Retrofit binding.
        return directDI.Instance(GenericJVMTypeTokenDelegate(token, Retrofit::class.java), null).create(ActivityService::class.java)
    }
}

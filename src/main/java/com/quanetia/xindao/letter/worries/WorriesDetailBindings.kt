/*
 * Registers the worry-detail view models with a Kodein DI builder: invoking the object on a
 * DI.Builder binds WorriesDetailVM and CommentListVM, each as a singleton built by its no-argument
 * constructor. Binding keys come from the nested TypeReference subclasses, whose superType yields
 * the generic type. The file-level suppressions let the code call the builder's Bind and the
 * Singleton constructor directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.letter.viewmodel.CommentListVM
import com.quanetia.xindao.letter.viewmodel.WorriesDetailVM
import org.kodein.di.DI
import org.kodein.di.bindings.Singleton
import org.kodein.type.TypeReference
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * 烦心事详情 Bindings
 */
object WorriesDetailBindings : (DI.Builder) -> Unit {

    /**
     * Each subclass fixes its type argument so that superType returns it; the Arg variants produce
     * the same type again as the singleton's created type.
     */
    class WorriesDetailVmToken : TypeReference<WorriesDetailVM>()
    class CommentListVmToken : TypeReference<CommentListVM>()
    class WorriesDetailVmArgToken : TypeReference<WorriesDetailVM>()
    class CommentListVmArgToken : TypeReference<CommentListVM>()

    override fun invoke(kodein: DI.Builder) = bindViewModels(kodein)

    private fun bindViewModels(kodein: DI.Builder) {
        /**
         * With no tag, the key is the type alone; a Kodein singleton builds its instance lazily on
         * first retrieval and then reuses it within the scope.
         */
        kodein.Bind(
            GenericJVMTypeTokenDelegate(typeToken(WorriesDetailVmToken().superType) as JVMTypeToken<WorriesDetailVM>, WorriesDetailVM::class.java),
            null,
            null
        ).with(
            Singleton(
                kodein.scope,
                kodein.contextType,
                kodein.explicitContext,
                GenericJVMTypeTokenDelegate(typeToken(WorriesDetailVmArgToken().superType) as JVMTypeToken<WorriesDetailVM>, WorriesDetailVM::class.java),
                null,
                true
            ) { WorriesDetailVM() }
        )

        /**
         * Same pattern as above, applied to the comment list view model.
         */
        kodein.Bind(
            GenericJVMTypeTokenDelegate(typeToken(CommentListVmToken().superType) as JVMTypeToken<CommentListVM>, CommentListVM::class.java),
            null,
            null
        ).with(
            Singleton(
                kodein.scope,
                kodein.contextType,
                kodein.explicitContext,
                GenericJVMTypeTokenDelegate(typeToken(CommentListVmArgToken().superType) as JVMTypeToken<CommentListVM>, CommentListVM::class.java),
                null,
                true
            ) { CommentListVM() }
        )
    }
}

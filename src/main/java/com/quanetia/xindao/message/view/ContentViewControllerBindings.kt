/*
 * Registers three bindings on a Kodein DI.Builder when the object is invoked as a function. Two
 * are singleton CategoryValue instances that differ only by the tags "category_bc" and
 * "category_rsn". The third is an untagged multiton that builds a MessageListVC from a
 * MessageCallback argument. Each binding turns TypeReference subclasses into JVMTypeTokens, then
 * pairs a Bind call with a with call on the same builder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.MessageCallback
import org.kodein.di.bindings.Singleton
import org.kodein.di.bindings.Multiton
import org.kodein.di.DI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

/**
 * Registers the "category_bc" and "category_rsn" singletons and the message list multiton.
 */
internal object ContentViewControllerBindings : Function1<DI.Builder, Unit> {

    // Type references that capture the generic types of the bound and created instances.
    internal class CategoryBcKeyTypeToken : TypeReference<CategoryValue>()

    internal class CategoryBcValueTypeToken : TypeReference<CategoryValue>()

    internal class CategoryRsnKeyTypeToken : TypeReference<CategoryValue>()

    internal class CategoryRsnValueTypeToken : TypeReference<CategoryValue>()

    internal class MessageTypeToken : TypeReference<MessageCallback>()

    internal class MessageListTypeToken : TypeReference<MessageListVC>()

    internal class MessageListViewTypeToken : TypeReference<MessageListVC>()

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(builder: DI.Builder) {
        /**
         * The subclass's superType keeps the generic argument CategoryValue, which typeToken
         * wraps; the cast narrows it to the typed token that Bind takes.
         */
        val bcKeyType = typeToken(CategoryBcKeyTypeToken().superType) as JVMTypeToken<CategoryValue>
        /**
         * Both category bindings share the type CategoryValue, so the tag alone keeps their keys
         * apart.
         */
        val bcBinder = builder.Bind(GenericJVMTypeTokenDelegate(bcKeyType, CategoryValue::class.java), "category_bc", null)
        val bcValueType = typeToken(CategoryBcValueTypeToken().superType) as JVMTypeToken<CategoryValue>
        /**
         * Singleton keeps the first CategoryValue its lambda creates and returns it on later
         * lookups with this tag.
         */
        bcBinder.with(
            Singleton(
                builder.scope, builder.contextType, builder.explicitContext,
                GenericJVMTypeTokenDelegate(bcValueType, CategoryValue::class.java), null, true
            ) { CategoryValue() }
        )

        val rsnKeyType = typeToken(CategoryRsnKeyTypeToken().superType) as JVMTypeToken<CategoryValue>
        val rsnBinder = builder.Bind(GenericJVMTypeTokenDelegate(rsnKeyType, CategoryValue::class.java), "category_rsn", null)
        val rsnValueType = typeToken(CategoryRsnValueTypeToken().superType) as JVMTypeToken<CategoryValue>
        rsnBinder.with(
            Singleton(
                builder.scope, builder.contextType, builder.explicitContext,
                GenericJVMTypeTokenDelegate(rsnValueType, CategoryValue::class.java), null, true
            ) { CategoryValue() }
        )

        val listKeyType = typeToken(MessageListTypeToken().superType) as JVMTypeToken<MessageListVC>
        /**
         * With no tag, this binding is found by the MessageListVC type alone.
         */
        val listBinder = builder.Bind(GenericJVMTypeTokenDelegate(listKeyType, MessageListVC::class.java), null, null)
        /**
         * This token describes the argument type that the multiton keys its instances on.
         */
        val messageType = typeToken(MessageTypeToken().superType) as JVMTypeToken<MessageCallback>
        val listValueType = typeToken(MessageListViewTypeToken().superType) as JVMTypeToken<MessageListVC>
        /**
         * One MessageListVC is kept per distinct MessageCallback: an equal callback returns the
         * cached controller, while a new callback creates another.
         */
        listBinder.with(
            Multiton(
                builder.scope, builder.contextType, builder.explicitContext,
                GenericJVMTypeTokenDelegate(messageType, MessageCallback::class.java),
                GenericJVMTypeTokenDelegate(listValueType, MessageListVC::class.java), null, true
            ) { callback: MessageCallback -> MessageListVC(callback) }
        )
    }
}

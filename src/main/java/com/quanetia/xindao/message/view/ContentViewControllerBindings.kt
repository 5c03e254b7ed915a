@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.MessageCallback
import org.kodein.di.bindings.g0_2
import org.kodein.di.k_2
import org.kodein.type.d_2
import org.kodein.type.i_2
import org.kodein.type.TypeReference
import org.kodein.type.q_2

/**
 * Registers the "category_bc" and "category_rsn" singletons and the message list multiton.
 */
internal object ContentViewControllerBindings : Function1<k_2.b_2, Unit> {

    // Type references that capture the generic types of the bound and created instances.
    internal class CategoryBcKeyTypeToken : TypeReference<CategoryValue>()

    internal class CategoryBcValueTypeToken : TypeReference<CategoryValue>()

    internal class CategoryRsnKeyTypeToken : TypeReference<CategoryValue>()

    internal class CategoryRsnValueTypeToken : TypeReference<CategoryValue>()

    internal class MessageTypeToken : TypeReference<MessageCallback>()

    internal class MessageListTypeToken : TypeReference<MessageListVC>()

    internal class MessageListViewTypeToken : TypeReference<MessageListVC>()

    /**
     * These casts are unchecked, so a token whose type argument differs from its cast target goes
     * unnoticed here.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(builder: k_2.b_2) {
        val bcKeyType = q_2.case_(CategoryBcKeyTypeToken().on()) as i_2<CategoryValue>
        /**
         * Both category bindings share the type CategoryValue, so only the tag strings
         * "category_bc" and "category_rsn" tell them apart; reusing a tag would make the two keys
         * identical.
         */
        val bcBinder = builder.break_(d_2(bcKeyType, CategoryValue::class.java), "category_bc", null)
        val bcValueType = q_2.case_(CategoryBcValueTypeToken().on()) as i_2<CategoryValue>
        bcBinder.on(
            g0_2(
                builder.no(), builder.on(), builder.default_(),
                d_2(bcValueType, CategoryValue::class.java), null, true
            ) { CategoryValue() }
        )

        val rsnKeyType = q_2.case_(CategoryRsnKeyTypeToken().on()) as i_2<CategoryValue>
        val rsnBinder = builder.break_(d_2(rsnKeyType, CategoryValue::class.java), "category_rsn", null)
        val rsnValueType = q_2.case_(CategoryRsnValueTypeToken().on()) as i_2<CategoryValue>
        rsnBinder.on(
            g0_2(
                builder.no(), builder.on(), builder.default_(),
                d_2(rsnValueType, CategoryValue::class.java), null, true
            ) { CategoryValue() }
        )

        val listKeyType = q_2.case_(MessageListTypeToken().on()) as i_2<MessageListVC>
        /**
         * The null tag keys this binding by the MessageListVC type alone.
         */
        val listBinder = builder.break_(d_2(listKeyType, MessageListVC::class.java), null, null)
        val messageType = q_2.case_(MessageTypeToken().on()) as i_2<MessageCallback>
        val listValueType = q_2.case_(MessageListViewTypeToken().on()) as i_2<MessageListVC>
        /**
         * The lambda builds a new MessageListVC from the callback it is given, and messageType
         * describes that argument's type.
         */
        listBinder.on(
            org.kodein.di.bindings.n_2(
                builder.no(), builder.on(), builder.default_(),
                d_2(messageType, MessageCallback::class.java),
                d_2(listValueType, MessageListVC::class.java), null, true
            ) { callback: MessageCallback -> MessageListVC(callback) }
        )
    }
}

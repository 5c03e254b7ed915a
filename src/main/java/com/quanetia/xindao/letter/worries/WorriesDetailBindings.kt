package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.letter.viewmodel.CommentListVM
import com.quanetia.xindao.letter.viewmodel.WorriesDetailVM
import org.kodein.di.bindings.g0_2
import org.kodein.di.k_2
import org.kodein.type.d_2
import org.kodein.type.i_2
import org.kodein.type.n_2
import org.kodein.type.q_2

/**
 * 烦心事详情 Bindings
 */
object WorriesDetailBindings : (k_2.b_2) -> Unit {

    /**
     * Each view model has two tokens: Vm for the outer binding key, Arg for the inner factory.
     */
    class WorriesDetailVmToken : n_2<WorriesDetailVM>()
    class CommentListVmToken : n_2<CommentListVM>()
    class WorriesDetailVmArgToken : n_2<WorriesDetailVM>()
    class CommentListVmArgToken : n_2<CommentListVM>()

    /**
     * As a function of the builder, this object can be passed wherever a builder block is
     * expected.
     */
    override fun invoke(kodein: k_2.b_2) = bindViewModels(kodein)

    private fun bindViewModels(kodein: k_2.b_2) {
        kodein.break_(
            d_2(q_2.case_(WorriesDetailVmToken().on()) as i_2<WorriesDetailVM>, WorriesDetailVM::class.java),
            null,
            null
        ).on(
            g0_2(
                kodein.no(),
                kodein.on(),
                kodein.default_(),
                d_2(q_2.case_(WorriesDetailVmArgToken().on()) as i_2<WorriesDetailVM>, WorriesDetailVM::class.java),
                null,
                true
            ) { WorriesDetailVM() }
        )

        /**
         * Mirrors the binding above, with only the view model class and its tokens changed.
         */
        kodein.break_(
            d_2(q_2.case_(CommentListVmToken().on()) as i_2<CommentListVM>, CommentListVM::class.java),
            null,
            null
        ).on(
            g0_2(
                kodein.no(),
                kodein.on(),
                kodein.default_(),
                d_2(q_2.case_(CommentListVmArgToken().on()) as i_2<CommentListVM>, CommentListVM::class.java),
                null,
                true
            ) { CommentListVM() }
        )
    }
}

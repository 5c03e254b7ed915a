package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.letter.viewmodel.CommentListVM
import org.kodein.type.TypeReference

/**
 * A named subclass keeps CommentListVM available to Kodein as a runtime type token.
 */
class CommentListVMType : TypeReference<CommentListVM>()

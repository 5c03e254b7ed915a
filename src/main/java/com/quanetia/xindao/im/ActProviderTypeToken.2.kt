package com.quanetia.xindao.im

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

/**
 * The anonymous subclass lets Kodein resolve ActProvider by its full type.
 */
internal class ActProviderTypeToken : TypeReference<ActProvider>()

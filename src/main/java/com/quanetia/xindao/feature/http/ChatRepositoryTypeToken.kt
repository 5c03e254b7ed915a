package com.quanetia.xindao.feature.http

import app.api2.ChatRepository
import org.kodein.type.n_2

/**
 * Subclassing records ChatRepository as the superclass type argument for reflection.
 */
class ChatRepositoryTypeToken() : n_2<ChatRepository>()

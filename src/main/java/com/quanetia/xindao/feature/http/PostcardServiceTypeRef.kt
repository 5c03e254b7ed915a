package com.quanetia.xindao.feature.http

import app.api2.PostcardService
import org.kodein.type.TypeReference

/**
 * The anonymous subclass records PostcardService as its superType type argument.
 */
class PostcardServiceTypeRef : TypeReference<PostcardService>()

/*
 * Subclassing TypeReference keeps ContentViewController in the superclass signature, so a Kodein
 * type token can be built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.type.TypeReference

internal class ContentViewControllerKodeinToken : TypeReference<ContentViewController>()

package com.quanetia.xindao.route.event

import state.FollowState

/**
 * Follow changes keyed by the user's uuid: under each of these names the app's one follow
 * event (FollowState).
 */
object FollowEvents {

    fun followChanged() = FollowState.followEvent()

    fun followChange() = FollowState.followEvent()
}

/** A new relation (a resonance match): the follow event. */
object UserRelationEvent {

    fun changed() = FollowState.followEvent()
}

/** Follow states as the island screens follow them. */
object FollowStateEvent {

    fun states() = FollowState.followEvent()
}

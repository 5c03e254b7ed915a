package com.quanetia.xindao.entity

import androidx.annotation.Keep
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.entity.letter.ArticleMsg
import com.quanetia.xindao.entity.letter.ChallengeMsg
import com.quanetia.xindao.entity.letter.LetterMsg

/**
 * A push message: its push type and attachment, its category and type, and the id of the message
 * it announces, either one id or one id for each device token it went to; with the friend,
 * treasure, letter, article or challenge it tells of, or the chat message of an IM push.
 */
@Keep
data class PushMessageBean(
    val pushType: String? = null,
    val pushAttach: PushAttach? = null,
    val newMsgId: String? = null,
    val msgType: Int? = null,
    val newMsgIds: List<PushMessageIdPair>? = null,
    val msgCategory: Int? = null,
    val newFriend: FriendShip? = null,
    val treasure: TreasurePushBean? = null,
    val newLetter: LetterMsg? = null,
    val newArticle: ArticleMsg? = null,
    val newChallenge: ChallengeMsg? = null,
    val imPushInfo: WrapOfflineMessageBean? = null,
) {
    /** pushType 8: a gift was received. */
    val isGiftReceive get() = pushType == "8"
}

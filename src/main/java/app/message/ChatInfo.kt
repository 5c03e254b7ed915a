package app.message

import com.tencent.imsdk.v2.V2TIMConversation
import java.io.Serializable

/**
 * The chat that is open: whom it is with (a user's or a group's id), its IM conversation type,
 * and the state the chat screen keeps of it.
 */
open class ChatInfo : Serializable {

    var chatId: String? = null

    /** V2TIMConversation.V2TIM_C2C or V2TIM_GROUP. */
    var type: Int = V2TIMConversation.V2TIM_GROUP

    /** The IM group type ("Public", "AVChatRoom"...), for a group. */
    var groupType: String? = null

    /** 1 text chat, 2 voice chat. */
    var chatType: Int = 0

    /** Whether the scene's ambient music plays, and that music. */
    var envScene: Pair<Boolean, String?>? = null

    /** The chat's title as the chat screen shows it. */
    open val title: String? get() = null

    /** The last message shown, where the history loads on from. */
    var lastMessage: MessageInfo? = null
}

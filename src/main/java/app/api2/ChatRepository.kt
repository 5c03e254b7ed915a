package app.api2

/**
 * 群聊相关接口: HttpServiceManager.groupService. Its requests come in with the group chat screens
 * that call them.
 */
interface ChatRepository

package app.api2

/**
 * 彩蛋（对话）相关接口: HttpServiceManager.eggService. Its requests come in with the egg screens
 * that call them.
 */
interface TalkApi

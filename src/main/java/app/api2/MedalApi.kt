package app.api2

/**
 * 勋章相关接口: HttpServiceManager.medalService. Its requests come in with the medal screens that
 * call them.
 */
interface MedalApi

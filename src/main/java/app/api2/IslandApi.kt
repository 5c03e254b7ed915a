package app.api2

/**
 * 岛屿（宝藏、岛民）相关接口: HttpServiceManager.islandService. Its requests come in with the
 * island screens that call them.
 */
interface IslandApi

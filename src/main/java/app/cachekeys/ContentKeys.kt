package app.cachekeys

/** The codes with which the server answers for content that no longer exists (the bad-parameter code). */
val invalidContentCodes = listOf(10002)

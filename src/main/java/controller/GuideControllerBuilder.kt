package controller

/** The guide launcher under the name the furniture guide uses. */
typealias GuideControllerBuilder = guide.GuideLauncher

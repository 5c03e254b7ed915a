package guidecore

/** The guide launcher under the name the treasure guide uses. */
typealias GuideManager = guide.GuideLauncher

package com.quanetia.xindao.entity.message

/**
 * case 1: event_like/event_comment/event_system_rewards -> mood
 * case 2: ATTACH_TYPE_COMMENT -> event_comment -> mood
 */
const val ATTACH_TYPE_MOOD = 2

/**
 * event_image/event_link -> link
 */
const val ATTACH_TYPE_LINK = 3

/**
 * event_reply -> comment -> mood/topic_mood/article
 */
const val ATTACH_TYPE_CONTAINER = 4

/**
 * event -> comment
 */
const val ATTACH_TYPE_COMMENT = 5

/**
 * event -> comment reply
 */
const val ATTACH_TYPE_COMMENT_REPLY = 6

/**
 * event -> article
 */
const val ATTACH_TYPE_SCHEMA = 7

/** 回复*/
const val CATEGORY_REPLY = 1

/** 互动消息*/
const val CATEGORY_INTERACT = 2

/** 个性化消息推送*/
const val CATEGORY_MSG = 3

/** 群信箱*/
const val CATEGORY_GROUP = 4

/** 点赞*/
const val EVENT_LIKE = 1

/** 收藏*/
const val EVENT_COLLECT = 2

/** 回复*/
const val EVENT_COMMENT = 3

/** 动态评论的回复*/
const val EVENT_COMMENT_REPLY = 4

/** 封禁*/
const val EVENT_FORBIDDEN = 11

/** 删除动态*/
const val EVENT_FORBIDDEN_MOOD = 12

/** 删除评论*/
const val EVENT_FORBIDDEN_COMMENT = 13

/** 审核动态 - 不通过*/
const val EVENT_ROLLBACK_MOOD = 14

/** 审核动态 - good*/
const val EVENT_PRETTY_MOOD = 15

/** 奖励*/
const val EVENT_REWARDS = 16

/** 审核话题 - 不通过*/
const val EVENT_TOPIC_MOOD = 19

/** 奖励*/
const val EVENT_STAMP_REWARDS = 20

/** 风暴（心愿便利贴）获得*/
const val EVENT_WORRIES_LIKED = 26

/** 风暴（心愿便利贴）评论*/
const val EVENT_WORRIES_COMMENT = 27

/** 风暴（心愿便利贴）通过*/
const val EVENT_WORRIES_PASS = 28

/** 风暴（心愿便利贴）未通过*/
const val EVENT_WORRIES_REJECTED = 29

/** 海边（贝壳）接收通知*/
const val EVENT_SHELL_RECEIVE = 30

/** 其他（明信片）被点赞*/
const val EVENT_POSTCARD_LIKED = 24

/** 其他（明信片）被评论*/
const val EVENT_POSTCARD_REPLY = 25

/** 好状态（通过）*/
const val EVENT_GOOD_PASSED = 51

/** 情绪岛道具使用 */
const val EVENT_ISLAND_PROP = 42

//爱心值变化
const val EVENT_LOVE_SCORE = 41

//回复了我的回声
const val EVENT_FIRE_RESONANCE = 43

//回复了我的共鸣
const val EVENT_FIRE_REPLY = 44

/**
 * Codes are not declared in numeric order: 24 and 25 come after 30, and 41 after 42, so check the
 * whole file before taking a new value.
 */
const val EVENT_ARTICLE = 45

//收到了船长指派的任务
const val EVENT_CHALLENGE = 46

//宣告奖励
const val EVENT_COMBINE_REWARD = 47

/**
 * Post events use 48 to 50. Code 51 is EVENT_GOOD_PASSED, declared earlier.
 */
const val EVENT_POST_COMMENT = 48

const val EVENT_POST_LIKED = 49

const val EVENT_POST_REJECTED = 50

//宣告-动态点赞数变化
const val EVENT_MOOD_LIKE_AMOUNT = 52

//宣告-动态评论点赞数变化
const val EVENT_MOOD_COMMENT_LIKE_AMOUNT = 53

//宣告-屿评点赞数变化
const val EVENT_POST_COMMENT_LIKE_AMOUNT = 54

//宣告-宣告评论点赞数变化
const val EVENT_ARTICLE_COMMENT_LIKE_AMOUNT = 55

//宣告-屿列表点赞数变化
const val EVENT_POST_LIKE_AMOUNT = 56

//宣告-屿推荐
const val EVENT_POST_RECOMMEND = 57

//宣告-航海列表点赞数变化
const val EVENT_SAIL_EVENT_LIKE_AMOUNT = 58

//宣告-航海回复
const val EVENT_SAIL_EVENT_REPLY = 59

//航海
//新航海事件静默推送
const val EVENT_MUSIC_EVENT_MUTE = 60

/**
 * Travel events take the contiguous block 61 to 66.
 */
const val EVENT_TRAVEL_COMMENT = 61

const val EVENT_TRAVEL_LIKED = 62

const val EVENT_TRAVEL_COMMENT_LIKE_AMOUNT = 63

const val EVENT_TRAVEL_REJECTED = 64

const val EVENT_TRAVEL_COMMENT_REJECTED = 65

const val EVENT_TRAVEL_TOPIC = 66


/**
 * No constant in this file uses 67, 70 or 71.
 */
const val EVENT_PSYCHOMETRY_RECOMMEND = 68 //辐射到达

const val EVENT_ISLAND_LEAVE_WORD = 69 //留言

/**
 * 72 is the highest event code declared here.
 */
const val EVENT_RESONANCE_PROP_USED = 72  //共鸣回声被使用

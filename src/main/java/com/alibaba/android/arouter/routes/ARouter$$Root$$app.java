/*
 * Gives ARouter the index from each route group name to the class whose loadInto fills in that
 * group's paths. A path looked up without an explicit group uses its first segment as the group
 * name. ARouter finds that group's class here, lets it add its routes, and then resolves the full
 * path among them. If a group is missing from this index, none of its paths can be found.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route root: each group name to its table. ARouter loads a group's table on the first
 * lookup of one of its paths.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  /**
   * Only classes are stored here, so no group table is instantiated while this index is filled.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // A second put with the same name would replace the first. Each group name must therefore
    // appear once and name exactly one table.
    routes.put("activities", ARouter$$Group$$activities.class);
    routes.put("article", ARouter$$Group$$article.class);
    routes.put("bgmusic", ARouter$$Group$$bgmusic.class);
    routes.put("buddy", ARouter$$Group$$buddy.class);
    routes.put("campsite", ARouter$$Group$$campsite.class);
    routes.put("character", ARouter$$Group$$character.class);
    routes.put("comic_story", ARouter$$Group$$comic_story.class);
    routes.put("container", ARouter$$Group$$container.class);
    routes.put("course", ARouter$$Group$$course.class);
    routes.put("daily_challenge", ARouter$$Group$$daily_challenge.class);
    routes.put("daily_task", ARouter$$Group$$daily_task.class);
    // Example: /debug/main has the first segment debug, which selects ARouter$$Group$$debug. Its
    // loadInto adds that one path, which then resolves to DebugActivity.
    routes.put("debug", ARouter$$Group$$debug.class);
    routes.put("decoration", ARouter$$Group$$decoration.class);
    routes.put("editor", ARouter$$Group$$editor.class);
    routes.put("egg", ARouter$$Group$$egg.class);
    routes.put("feature_follow", ARouter$$Group$$feature_follow.class);
    // The feature_general table adds its two provider paths, init and router, on the first lookup
    // of either one.
    routes.put("feature_general", ARouter$$Group$$feature_general.class);
    routes.put("feature_island", ARouter$$Group$$feature_island.class);
    routes.put("feature_message", ARouter$$Group$$feature_message.class);
    routes.put("feature_net", ARouter$$Group$$feature_net.class);
    routes.put("feature_observe", ARouter$$Group$$feature_observe.class);
    routes.put("feature_push", ARouter$$Group$$feature_push.class);
    routes.put("feature_share", ARouter$$Group$$feature_share.class);
    // feature_statistics and, further down, statistics are separate keys.
    // /feature_statistics/router and /statistics/init are each found through their own entry and
    // their own table.
    routes.put("feature_statistics", ARouter$$Group$$feature_statistics.class);
    routes.put("feature_webapp", ARouter$$Group$$feature_webapp.class);
    routes.put("feedback", ARouter$$Group$$feedback.class);
    routes.put("follow", ARouter$$Group$$follow.class);
    routes.put("furniture", ARouter$$Group$$furniture.class);
    routes.put("goods", ARouter$$Group$$goods.class);
    routes.put("graph", ARouter$$Group$$graph.class);
    routes.put("groupware", ARouter$$Group$$groupware.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("home_diary", ARouter$$Group$$home_diary.class);
    routes.put("hostExam", ARouter$$Group$$hostExam.class);
    routes.put("hoststore", ARouter$$Group$$hoststore.class);
    routes.put("idolnotice", ARouter$$Group$$idolnotice.class);
    routes.put("im", ARouter$$Group$$im.class);
    routes.put("imagery", ARouter$$Group$$imagery.class);
    routes.put("invite_gift", ARouter$$Group$$invite_gift.class);
    routes.put("island", ARouter$$Group$$island.class);
    routes.put("island_treasure", ARouter$$Group$$island_treasure.class);
    routes.put("leaveword", ARouter$$Group$$leaveword.class);
    routes.put("letter", ARouter$$Group$$letter.class);
    routes.put("letter_setting", ARouter$$Group$$letter_setting.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("market", ARouter$$Group$$market.class);
    routes.put("mdr_report", ARouter$$Group$$mdr_report.class);
    routes.put("medal", ARouter$$Group$$medal.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("mood_ask", ARouter$$Group$$mood_ask.class);
    routes.put("mood_report", ARouter$$Group$$mood_report.class);
    routes.put("nightTalk", ARouter$$Group$$nightTalk.class);
    routes.put("outward", ARouter$$Group$$outward.class);
    // The group key must match the group string inside the table's RouteMeta entries. picture_view
    // keeps the underscore in both the key and the paths.
    routes.put("picture_view", ARouter$$Group$$picture_view.class);
    routes.put("post", ARouter$$Group$$post.class);
    routes.put("postcard", ARouter$$Group$$postcard.class);
    // Example: a lookup of /psychometry/worldVC picks this entry. The psychometry table then adds
    // its three paths, and the lookup finds PsychometryWorldVC.Provider among them.
    routes.put("psychometry", ARouter$$Group$$psychometry.class);
    routes.put("recharge", ARouter$$Group$$recharge.class);
    routes.put("relaxStore", ARouter$$Group$$relaxStore.class);
    routes.put("resonance", ARouter$$Group$$resonance.class);
    routes.put("sail", ARouter$$Group$$sail.class);
    routes.put("scene_room", ARouter$$Group$$scene_room.class);
    routes.put("scenes", ARouter$$Group$$scenes.class);
    routes.put("sea", ARouter$$Group$$sea.class);
    routes.put("security", ARouter$$Group$$security.class);
    routes.put("sound", ARouter$$Group$$sound.class);
    routes.put("statistics", ARouter$$Group$$statistics.class);
    routes.put("teenager", ARouter$$Group$$teenager.class);
    routes.put("topic", ARouter$$Group$$topic.class);
    routes.put("topic_island", ARouter$$Group$$topic_island.class);
    routes.put("topic_island_group", ARouter$$Group$$topic_island_group.class);
    routes.put("travel", ARouter$$Group$$travel.class);
    // The user group contributes a single activity route, /user/modify.
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("user_home", ARouter$$Group$$user_home.class);
    routes.put("video", ARouter$$Group$$video.class);
    routes.put("vip", ARouter$$Group$$vip.class);
    routes.put("visualize", ARouter$$Group$$visualize.class);
    routes.put("warm_gift", ARouter$$Group$$warm_gift.class);
    // The keys are in alphabetical order here, but a lookup by key does not depend on that order.
    routes.put("webapp", ARouter$$Group$$webapp.class);
  }
}

/*
 * Passes achievement unlocks to a single AchievementsClient and opens its achievements screen from
 * the current activity.
 */
package com.norrotia;

import com.google.android.gms.games.AchievementsClient;

public class GameServiceHelper {

    private static final GameServiceHelper instance = new GameServiceHelper();

    private final AchievementsClient client = new AchievementsClient();

    public static GameServiceHelper getInstance() {
        return instance;
    }

    public void unlockAchievement(String id) {
        client.unlock(id);
    }

    public void showAchievements() {
        // Needs AppHelper to be built first, because Js.getCtx goes through it.
        Js.getCtx().startActivity(client.getAchievementsIntent());
    }
}

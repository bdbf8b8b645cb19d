// Stand-in for Google Play Games: its screen's intent lists unlocked ids as "unlocked".
package com.google.android.gms.games;
import android.content.Intent;
import java.util.ArrayList;
public class AchievementsClient {
    private static final ArrayList<String> unlocked = new ArrayList<>();
    public void unlock(String id) { if(!unlocked.contains(id)) unlocked.add(id); }
    public Intent getAchievementsIntent() {
        // Returns the intent directly; Play Games returns a Task<Intent>.
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putStringArrayListExtra("unlocked", unlocked);
    }
}

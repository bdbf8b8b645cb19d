// Stand-in for the game engine that runs the script: logs each line it is handed.
package engine;
import android.util.Log;
public class ScriptEngine {
    public static void evalString(String js) { Log.i("ScriptEngine", js); }
}

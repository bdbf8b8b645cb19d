/*
 * Shortcuts for reaching the current activity through AppHelper and for passing script text to
 * ScriptEngine.
 */
package com.norrotia;

import android.app.Activity;

import engine.ScriptEngine;

public class Js {

    public static Activity getCtx() {
        return AppHelper.getInstance().getContext();
    }

    public static void eval(String js) {
        ScriptEngine.evalString(js);
    }
}

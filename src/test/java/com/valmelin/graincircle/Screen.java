/*
 * Reads and taps an activity's screen in Robolectric tests. Each public call first idles the main
 * looper so posted work has run, then walks the decor view depth-first in child order, where only
 * shown views count. texts gathers non-empty TextView texts and views gathers views of a class,
 * both in layout order. tap finds the first shown TextView whose whole text equals the given
 * string, climbs to the nearest ancestor with a click listener and clicks it.
 */
package com.valmelin.graincircle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a person sees on an activity's screen, and taps on it. */
public class Screen {
    public static List<String> texts(Activity activity) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here rather than visiting
        // children that cannot be shown either.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, so blank labels and empty fields add no entries to the
        // list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown views of a class, in layout order. */
    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        List<T> found = new ArrayList<>();
        views(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void views(View view, Class<T> type, List<T> found) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static View find(View view, String text) {
        // Only an exact, whole-text match counts, and the first one in child order wins.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest tappable view around it. */
    public static void tap(Activity activity, String text) {
        ShadowLooper.idleMainLooper();
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The message lists every shown text, so a failed tap shows what the screen held
            // instead.
            throw new AssertionError("not on screen: " + text + " in " + texts(activity));
        }
        // Climbs from the matched text to the first view with a click listener, so a label inside
        // a clickable row taps the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles again so work the click posted has run before the test reads the screen.
        ShadowLooper.idleMainLooper();
    }
}

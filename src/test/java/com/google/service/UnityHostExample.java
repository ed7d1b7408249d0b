/*
 * Replays a text file of calls against GoogleGameAPI and the in-memory GamesServer inside one
 * Robolectric activity. For each line it prints the call, its return value or the exception it
 * threw, and every event the two listeners receive. After each line it drains the main looper so
 * that posted callbacks run, then builds whatever activities were started for result. That way a
 * screen routed through GoogleProxyActivity shows the screen the proxy opens in turn. Arguments
 * are matched by method name and count and converted from text by parameter type.
 */
package com.google.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: plays Unity's part under Robolectric and no more. It signs the player in, prints every
 * event, and calls GoogleGameAPI by name, one line of the calls file at a time, as Unity does
 * ("method arg ..."), or lets another player act on the stand-in server ("server.method arg ...").
 * Not a test: it asserts nothing, and its name keeps it out of the default test run.
 *
 * mvn -q test -Dtest=UnityHostExample -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        signIn(unity);
        GoogleGameAPI api = GoogleGameAPI.getInstance();
        api.setListener(new IGoogleGameListener() {
            public void onGameEvent(String callBackMethod, String data) {
                System.out.println("  event " + callBackMethod + " " + data);
            }

            public void onGetSnapshotData(String meta, SnapshotContents contents) {
                try {
                    System.out.println("  event onGetSnapshotData " + meta + " contents: "
                            + new String(contents.readFully(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // readFully can throw IOException, which this override cannot pass on, so the
                    // exception is rethrown unchecked and ends the run.
                    throw new IllegalStateException(e);
                }
            }
        });
        api.setRTListener(new IRealTimeMessageListener() {
            public void onGameEvent(String callBackMethod, String data) {
                System.out.println("  rt event " + callBackMethod + " " + data);
            }
        });
        // The file comes from the calls system property, resolved against the working directory,
        // with examples/calls.txt when the property is not set.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            // Blank lines and lines starting with # are skipped after trimming, so indented
            // comments are skipped too.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                // Words are split on runs of whitespace, so no argument can hold a space;
                // "takeTurn match_1 a bob" gives the name takeTurn and three arguments.
                Object result = call(api, line.trim().split("\\s+"));
                if (result != null) {
                    System.out.println("  = " + result);
                }
            } catch (Exception e) {
                // Reflection wraps whatever the method throws in InvocationTargetException, so its
                // cause is printed instead; a failing line is reported and the run goes on with
                // the next one.
                System.out.println("  ! " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            // Runs the work posted to the main looper by the call, so events it triggers are
            // printed under its line before the next line starts.
            shadowOf(Looper.getMainLooper()).idle();
            // Done after idling, so activities started from posted callbacks are picked up too.
            launchStartedActivities(unity);
        }
    }

    /** Stores the default account the way a finished sign-in does; GoogleSignIn reads it back. */
    static void signIn(Activity activity) {
        zzp.zzd(activity).zzc(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN, GoogleSignInAccount.createDefault());
    }

    /** Invokes the method of that name and argument count, each argument read as its parameter's type. */
    static Object call(GoogleGameAPI api, String[] words) throws Exception {
        boolean server = words[0].startsWith("server.");
        String name = server ? words[0].substring("server.".length()) : words[0];
        for (Method method : (server ? GamesServer.class : GoogleGameAPI.class).getMethods()) {
            // The first method with this name and argument count wins; getMethods gives no fixed
            // order, so overloads with the same count but other types cannot be told apart.
            if (method.getName().equals(name) && method.getParameterTypes().length == words.length - 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = argument(types[i], words[i + 1]);
                }
                return method.invoke(server ? null : api, args);
            }
        }
        throw new IllegalArgumentException("no method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    static Object argument(Class<?> type, String word) {
        // The word null gives null for any type; for a primitive parameter, invoke then throws
        // IllegalArgumentException, which is printed.
        if (word.equals("null")) {
            return null;
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == boolean.class) {
            // Any word other than true, in any case, gives false.
            return Boolean.parseBoolean(word);
        } else if (type == String[].class) {
            // A comma list such as bob,carol gives two ids; a single word gives a one-element
            // array, and trailing empty items are dropped by split.
            return word.split(",");
        } else if (type == byte[].class) {
            // The text's UTF-8 bytes, so end gives three bytes.
            return word.getBytes(StandardCharsets.UTF_8);
        } else if (type == int[].class) {
            // For example, 0,1,2,3 gives four ints; a part that is not a number throws
            // NumberFormatException.
            String[] parts = word.split(",");
            int[] values = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
            return values;
        }
        // String parameters take the word as it stands; any other parameter type receives a String
        // as well, and invoke rejects it.
        return word;
    }

    /** As Android would: opens what Unity's activity started, and prints each screen with its request code. */
    static void launchStartedActivities(Activity unity) {
        ShadowActivity.IntentForResult started;
        // Each started activity is taken off the shadow's queue once, so the loop ends when all of
        // them have been handled.
        while ((started = shadowOf(unity).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // Only the proxy is actually built, so that its own startup runs; the screen it opens
            // is then read from its own shadow, and any other intent is only printed.
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(GoogleProxyActivity.class.getName())) {
                GoogleProxyActivity proxy = Robolectric.buildActivity(GoogleProxyActivity.class, intent).setup().get();
                // Only the first screen the proxy started is reported.
                ShadowActivity.IntentForResult screen = shadowOf(proxy).getNextStartedActivityForResult();
                System.out.println(screen == null ? "  GoogleProxyActivity finished with no screen"
                        : "  screen " + screen.intent.getAction() + " under " + screen.requestCode + " through GoogleProxyActivity");
            } else {
                System.out.println("  screen " + intent.getAction() + " under " + started.requestCode);
            }
        }
    }
}

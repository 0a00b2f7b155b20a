/*
 * Drives the app under Robolectric for tests. startServer points every server setting at the url
 * StubServer starts. run and runUntil advance the paused main looper in 100 ms steps and start any
 * services the app asked for on the way. launch, next and start build the activities the app
 * started, and texts, find, show and screenshot read what a built screen shows. Everything is
 * static and shares Robolectric's one application and main looper, so calls belong on the test
 * thread and in order: start the server before launching so the first requests reach it.
 */
package com.welvetor.torrevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welvetor.torrevia.activity.Brief;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.shareprefrence.SpConfig;
import com.welvetor.torrevia.utils.SHA1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import server.Backend;
import server.StubServer;

/**
 * The host the app runs in under Robolectric: the stand-in backend on 127.0.0.1 with the app's server
 * setting pointed at it, the app's own clock and main thread, and the screens the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts stubs/server and chooses it as the app's server, the way the settings screen does
     * (HttpReqFactory.setREAD_BASE_URL and the "server_ip" preference); reports and the H5 domains
     * (IpConfig) go to it too.
     */
    public static String startServer() {
        // StubServer.start returns its base url, and the same string goes into every setting
        // below; the app's requests read these values, so this must happen before launch.
        String url = StubServer.start();
        HttpReqFactory.setREAD_BASE_URL(url);
        SpConfig.putString("server_ip", url);
        // Device registration has its own url field, so it is set separately from the base url.
        HttpReqFactory.URL_DEVICE_REGISTER = url;
        IpConfig.init(url);
        String domain = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        IpConfig.bigc_domain = domain;
        IpConfig.protocol_domain = domain;
        IpConfig.h5_domain = domain;
        IpConfig.sweb_domain = domain;
        return url;
    }

    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Lets the app run for the given time of its clock: the services it starts run, and background
     * requests answer in between.
     */
    public static void run(long millis) {
        // Each step starts pending services, sleeps 20 ms of wall time so threads answering
        // background requests can post their results, and then moves the looper clock 100 ms.
        // run(250) makes three steps, 300 ms in all.
        for (long t = 0; t < millis; t += 100) {
            runServices();
            pause(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A final idle runs what the last step posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runServices() {
        Intent intent;
        // Robolectric records startService calls instead of running them. getNextStartedService
        // pops one recorded intent per call, so the loop drains them all, including services
        // started from inside onStartCommand.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                // create and then one startCommand with flags 0 and start id 1, as for a single
                // start; the service is not destroyed here.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A component class that cannot be loaded fails the test at once.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the app until the condition holds, at most the given time (of its clock and of the wall clock). */
    public static boolean runUntil(Callable<Boolean> condition, long millis) {
        // The loop stops only when both limits have passed. runUntil(c, 300) checks at app times
        // 0, 100, 200 and 300 and keeps going past that while wall time remains, so slow
        // background threads still get the full real time.
        long end = System.currentTimeMillis() + millis;
        for (long t = 0; t <= millis || System.currentTimeMillis() < end; t += 100) {
            try {
                // Only Boolean.TRUE counts; a null result is treated as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception e) {
                // A condition that throws ends the wait with an unchecked error instead of being
                // retried.
                throw new IllegalStateException(e);
            }
            run(100);
        }
        return false;
    }

    /** Starts the app as the launcher does: the manifest's LAUNCHER activity. */
    public static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent == null) {
            // A null intent means the launcher's own: the package manager resolves the manifest's
            // launcher activity.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return start(intent);
    }

    /**
     * Starts the app and goes on as a first-time user does: splash, then the guide, which the user
     * closes, then the main tabs.
     */
    public static MainTabActivity toMainTabs() {
        launch(null);
        // 3.5 s of app time lets the splash screen start its follower, which next then builds.
        run(3500);
        Activity screen = next();
        // The guide is optional here: when it appears, its close button is clicked and the screen
        // it starts is taken instead.
        if (screen instanceof Brief) {
            screen.findViewById(R.id.close).performClick();
            run(100);
            screen = next();
        }
        if (!(screen instanceof MainTabActivity)) {
            // Any other screen, or null when none was started, fails with that screen in the
            // message.
            throw new IllegalStateException("the app went to " + screen + " instead of the main tabs");
        }
        run(1000);
        return (MainTabActivity) screen;
    }

    /** An account on the server, opened as the register screen does it (SMS code, then the SHA1 of the password). */
    public static Backend.User account(String tel, String password) {
        // Calls the backend object directly, without http or a launched app.
        Backend backend = StubServer.backend();
        JsonObject sms = new JsonObject();
        sms.addProperty("cmd", HttpTagDispatch.HttpTag.SMSCODE.toString());
        sms.addProperty("tel", tel);
        // The SMSCODE request must come first: the register request below carries the code the
        // backend recorded for this number.
        backend.handle(sms, new HashMap<String, String>());
        JsonObject register = new JsonObject();
        register.addProperty("cmd", HttpTagDispatch.HttpTag.REGIST.toString());
        register.addProperty("tel", tel);
        // Hashed with SHA1.crypt as the register screen does, so the stored value matches what the
        // app sends for the plain password.
        register.addProperty("pwd", SHA1.crypt(password));
        register.addProperty("smscode", backend.lastSmsCode(tel));
        Backend.Answer answer = backend.handle(register, new HashMap<String, String>());
        // A failed registration throws with the backend's own message.
        if (!Backend.CODE_OK.equals(answer.code)) {
            throw new IllegalStateException(answer.msg);
        }
        return backend.user(tel);
    }

    /** Builds and shows the next activity the app started, or returns null when it started none. */
    public static Activity next() {
        // Each call consumes the next recorded intent, so two calls build two different screens.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Shows the screen an intent names (resolved through the manifest when it names no class). */
    public static Activity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            // An implicit intent is matched against the manifest's filters with no flags.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            name = info.activityInfo.name;
        }
        // From here on, every media source reports 1000 ms duration and 0 ms preparation, then
        // fails with MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_UNSUPPORTED 1 ms into playback. It is set
        // before the build so players made in onCreate already see it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            return info;
        });
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, attaching the window.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // This idle runs the posted layout, so TextureViews have real sizes before
            // giveSurfaces reads them; the second idle runs what the surface callbacks posted.
            shadowOf(Looper.getMainLooper()).idle();
            giveSurfaces(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the device's renderer and media framework do: each laid-out TextureView gets its surface
     * (Robolectric draws in software, where none ever does) and, like the device's, shows what lies
     * behind it until a frame comes; a video file with no track, as the guide's placeholders are,
     * fails as it plays.
     */
    private static void giveSurfaces(View view) {
        // Only a TextureView with a listener gets a surface; other views pass the call to their
        // children. setOpaque(false) comes before the callback so the view shows what lies behind
        // it until a frame arrives.
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).setOpaque(false);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(
                    new SurfaceTexture(false), view.getWidth(), view.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A ViewAnimator (ViewSwitcher, TextSwitcher) runs its own code, as on the device (robolectric.properties
     * names this shadow). Robolectric's own shadow keeps the shown child apart from the view's, which
     * ViewSwitcher.getNextView reads: a TextSwitcher's second setText went into the child on screen and
     * the empty one was shown.
     */
    @Implements(ViewAnimator.class)
    public static class DeviceViewAnimator extends ShadowViewGroup {
    }

    /** The texts the user can see on a screen, top to bottom, as the screen's next frame lays it out. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        // Laid out first, so visibility and sizes match the next frame before collecting.
        collect(frame(activity), out);
        return out;
    }

    /** Lays the screen out at the display's size, as the next frame does. */
    private static View frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // EXACTLY at the display's pixel size makes the decor fill the whole screen whatever it
        // asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return decor;
    }

    /** The texts a view shows, itself and all it holds, top to bottom (visible views only). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /** The visible text view, in a view or among all it holds, that shows the text. */
    public static View find(View view, String text) {
        // A hidden view hides everything it holds, so the search never enters it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the trimmed text exactly; the first visible match in depth-first child order
        // wins.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank and whitespace-only texts are skipped, and kept ones are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen (class, title, visible texts) and saves its picture to target/screens/NAME.png. */
    public static File show(Activity activity, String name) {
        System.out.println("screen " + name + ": " + activity.getClass().getName());
        System.out.println("  title: " + activity.getTitle());
        System.out.println("  texts: " + texts(activity));
        // The path is relative to the working directory: name "home" gives
        // target/screens/home.png.
        File file = new File("target/screens", name + ".png");
        screenshot(activity, file);
        System.out.println("  picture: " + file);
        return file;
    }

    public static void screenshot(Activity activity, File file) {
        // Laid out first, so width and height are the display's rather than 0 for a screen not yet
        // measured.
        View decor = frame(activity);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/screens when it is missing; if that fails, the FileOutputStream below
        // throws and the test fails.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the pause simply ends
            // early.
            Thread.currentThread().interrupt();
        }
    }
}

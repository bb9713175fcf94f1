package com.alvolia.forsleepingpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.alvolia.forsleepingpro.activities.MainActivity;
import com.alvolia.forsleepingpro.services.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and shows its first screen: the README's start
 * command runs it. It does only what Android's system and the device do on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * The host's part: makes the player service bindable and gives MediaPlayer its media, then
     * starts the launcher activity and opens the activity that it starts.
     */
    public static MainActivity startApp() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        // Each loop of Robolectric's simulated player schedules its next loop twice, so a sound
        // that loops every second floods the looper when a test moves the clock by minutes; an
        // hour-long pass keeps the sleep timer's tests to one pass of each sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // The service is built here and its binder is given for this component, so MainActivity's
        // bindService() connects to this very instance.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MediaPlayerService.class), service.onBind(null));
        // The app starts from the manifest's launch intent, as a phone's launcher does, rather
        // than from a named activity.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // This is the activity that the launcher started; it is built and set up by hand.
        Intent next = shadowOf(application).getNextStartedActivity();
        MainActivity main = (MainActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // This runs what the main loop holds, such as the posted page restore, before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Screen of " + main.getClass().getSimpleName() + ":" + texts);
        // The decor view has its size only after setup() has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Appends the text of each text view that shows on the screen.
     */
    public static void collectTexts(View view, StringBuilder texts) {
        // Views that are hidden or have no part on screen are skipped, such as pager pages out of
        // view.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Text views with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.a3733.gamebox.ui;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app run (README): starts the stand-in server and the app from its launcher, waits for the
 * main screen's home tab, prints the texts on screen and saves a screenshot (-Dscreenshot=...,
 * default target/screenshot.png). Not a test: it runs only when named (-Dtest=RunApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.launchToMain();
        try {
            // The result is not checked: if no games show within 20 s, the texts are still printed
            // and the screenshot saved.
            app.waitFor(() -> StartTest.gamesOnScreen(app) > 0, 20_000);
            System.out.println("== " + app.front().getClass().getName());
            for (String text : app.texts()) {
                System.out.println(text);
            }
            // A relative path resolves against the working directory; the printed absolute path
            // shows where the file went.
            File png = app.screenshot(new File(System.getProperty("screenshot", "target/screenshot.png")));
            System.out.println("== screenshot " + png.getAbsolutePath());
        } finally {
            // Closing in finally stops the server and the app even when the screenshot fails.
            app.close();
        }
    }
}

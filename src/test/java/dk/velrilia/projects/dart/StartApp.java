package dk.velrilia.projects.dart;

import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import testing.AppHarness;
import testing.Backend;

/**
 * The app's start in its host, Robolectric (the README's start command runs this class):
 * starts the backend stand-in and points the app at it, boots WelriRoApp and WelriRoActivity from the manifest, optionally on the deep link given as
 * -Dlink=..., prints the text of the screen shown and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.out.println("=== Backend stand-in: " + backend.url + " ===");
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Test
    public void start() throws Exception {
        ActivityController<WelriRoActivity> app = AppHarness.launch(System.getProperty("link"));
        System.out.println("=== Screen text ===");
        for (String text : AppHarness.texts(app.get())) System.out.println(text);
        File png = new File(System.getProperty("screen", "target/screen.png"));
        AppHarness.screenshot(app.get(), png);
        System.out.println("=== Screenshot: " + png.getAbsolutePath() + " ===");
    }
}

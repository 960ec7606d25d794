package dk.velrilia.projects.dart;

import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheFiveTabs() {
        WelriRoActivity activity = AppHarness.launch(null).get();
        List<String> texts = AppHarness.texts(activity);
        for (String tab : new String[] {"Home", "Buy", "Wallet", "Travel tools", "More"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
    }
}

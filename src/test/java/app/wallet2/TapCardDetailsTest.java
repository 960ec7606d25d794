package app.wallet2;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import androidx.paging.PagedList;
import dk.velrilia.projects.dart.AppGraph;
import dk.velrilia.projects.dart.WelriRoActivity;
import dk.velrilia.projects.dart.WelriRoApp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;
import more.MoreTabTest;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retry2.Option;
import testing.AppHarness;
import testing.Backend;

/** A linked tap card shows on Home's tickets carousel; tapping it opens the card's details with its activity. */
@RunWith(RobolectricTestRunner.class)
public class TapCardDetailsTest {
    private static Backend backend;

    @BeforeClass public static void startBackend() throws Exception { backend = Backend.start(); }

    @AfterClass public static void stopBackend() { backend.close(); }

    private static void waitFor(WelriRoActivity activity, String text) throws Exception {
        AppHarness.waitFor(activity, () -> AppHarness.texts(activity).contains(text));
    }

    /** Signs in, links the tap card [number] and syncs the wallets; the app's graph. */
    private static AppGraph signInWithALinkedCard(String number) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("intro_tour_seen", true).commit();
        AppGraph graph = ((WelriRoApp) RuntimeEnvironment.getApplication()).getAppGraph();
        graph.getUserIdStore().storeUserId("502");
        AppHarness.launch(null);
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && graph.getCredentialStore().load() == null; ) { AppHarness.settle(); Thread.sleep(50); }
        io.reactivex.observers.TestObserver<?> picked = graph.getProviderRepository().observeProvider(1L).test();   // as the provider picker does
        AppHarness.waitFor(null, () -> picked.valueCount() == 1);   // the main looper runs meanwhile
        Request link = new Request.Builder().url(backend.url + "api-gateway/v1/api/app/wallet/tapcard")
                .post(RequestBody.create("{\"number\": \"" + number + "\", \"providerId\": 1}", MediaType.get("application/json"))).build();
        try (Response response = graph.getOkHttpClient().newCall(link).execute()) { assertTrue(response.toString(), response.code() == 204); }
        boolean[] synced = {false};
        graph.getWallet().getWalletService().syncWallets().subscribe(result -> synced[0] = true);
        for (long end = System.currentTimeMillis() + AppHarness.DEADLINE_MS; System.currentTimeMillis() < end && !synced[0]; ) { AppHarness.settle(); Thread.sleep(50); }
        return graph;
    }

    @Test
    public void aLinkedCardOpensFromHome() throws Exception {
        signInWithALinkedCard("4111111111111111");
        WelriRoActivity activity = AppHarness.launch(null).get();   // Home again, now with the card
        waitFor(activity, "Tap card");
        MoreTabTest.tap(activity, "Tap card");
        waitFor(activity, "Card linked");
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(List.of("Tap card", "Unlink")));
    }

    /** A wallet's first activity page replaces only that wallet's cached rows; another wallet's cached activity stays. */
    @Test
    public void loadingACardsActivityKeepsTheOtherWalletsCachedActivity() throws Exception {
        WalletService wallets = signInWithALinkedCard("5555555555554444").getWallet().getWalletService();
        List<WalletCard>[] cards = new List[1];
        Disposable accounts = wallets.observeCreditAccounts().subscribe(o -> { if (o instanceof Option.Some) cards[0] = ((Option.Some<List<WalletCard>>) o).getValue(); });
        AppHarness.waitFor(null, () -> cards[0] != null && cards[0].size() == 2);   // the Scan&Go wallet and the card's
        accounts.dispose();
        long scanGo = cards[0].get(0) instanceof WalletCard.TapCard ? cards[0].get(1).getId() : cards[0].get(0).getId();
        long tapCard = cards[0].get(0) instanceof WalletCard.TapCard ? cards[0].get(0).getId() : cards[0].get(1).getId();
        activityPages(wallets, scanGo, true);   // fetched and cached
        activityPages(wallets, tapCard, true);   // the card's first page goes into the cache
        assertTrue("the Scan&Go wallet's cached activity is gone", activityPages(wallets, scanGo, false) > 0);
    }

    /** Opens [walletId]'s activity pages: the size of the first list (read from the cache), or with [fetched] of the first non-empty one. */
    private static int activityPages(WalletService wallets, long walletId, boolean fetched) {
        int[] size = {-1};
        Disposable pages = wallets.getPagedTransactions(walletId, new PagedList.Config.Builder().setPageSize(20).build(),
                AndroidSchedulers.mainThread(), rows -> rows).observePages().subscribe(list -> { if (size[0] < 0 && (!fetched || !list.isEmpty())) size[0] = list.size(); });
        AppHarness.waitFor(null, () -> size[0] >= 0);
        pages.dispose();
        return size[0];
    }
}

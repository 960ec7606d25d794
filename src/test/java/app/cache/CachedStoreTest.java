package app.cache;

import app.cache.DataPersister.PersistState;
import app.cache.DataProvider.LoadResult;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.SingleSubject;
import java.util.ArrayDeque;
import java.util.Queue;
import org.junit.Test;

/** The store behind every cached repository (the provider id, catalogues, wallets): each refresh gets its result. */
public class CachedStoreTest {

    private final Queue<SingleSubject<LoadResult<String>>> loads = new ArrayDeque<>();
    private final Queue<SingleSubject<PersistState<String>>> reads = new ArrayDeque<>();

    private final CachedStore<String> store = new CachedStore<>(
            oldData -> next(loads, SingleSubject.create()),
            new DataPersister<String>() {
                @Override public Single<PersistState<String>> observeState() { return next(reads, SingleSubject.create()); }
                @Override public Single<WriteResult> persist(String data) { return Single.just(WriteResult.WriteUnchanged.INSTANCE); }
                @Override public Completable flushChanges() { return Completable.complete(); }
            },
            null);

    private static <S> S next(Queue<S> queue, S subject) {
        queue.add(subject);
        return subject;
    }

    /** A refresh started while an earlier load's data is read back gets its result, also when that read finds the cache emptied (a POST to the same URL drops it). */
    @Test
    public void aRefreshDuringTheReadBackOfAnEarlierLoadGetsItsResult() {
        reads.remove().onSuccess(new PersistState.PersistSuccess<>("old"));
        TestObserver<CachedStore.StoreResult> first = store.getResultSingle().test();
        loads.remove().onSuccess(new LoadResult.LoadSuccess<>("new"));
        first.assertValue(CachedStore.StoreResult.Success.INSTANCE);

        TestObserver<CachedStore.StoreResult> second = store.getResultSingle().test();
        reads.remove().onSuccess(PersistState.PersistEmpty.INSTANCE);
        loads.remove().onSuccess(new LoadResult.LoadSuccess<>("newer"));
        second.assertValue(CachedStore.StoreResult.Success.INSTANCE);
    }
}

// Stand-in for androidx.fragment (FragmentManager), served only as an AAR: called members only.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private final SparseArray<Fragment> added = new SparseArray<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment last added to the container with this id, or null. */
    public Fragment findFragmentById(int id) {
        return added.get(id);
    }

    /** Runs the committed transactions now instead of on the next main-thread turn. */
    public boolean executePendingTransactions() {
        List<Runnable> toRun = new ArrayList<>(pending);
        pending.clear();
        for (Runnable operation : toRun) {
            operation.run();
        }
        return !toRun.isEmpty();
    }

    FragmentActivity getActivity() {
        return activity;
    }

    void added(int containerViewId, Fragment fragment) {
        added.put(containerViewId, fragment);
    }

    void enqueue(List<Runnable> operations) {
        pending.addAll(operations);
        mainHandler.post(this::executePendingTransactions);
    }
}

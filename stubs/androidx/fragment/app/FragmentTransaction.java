// Stand-in for androidx.fragment (FragmentTransaction), served only as an AAR: called members only.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment) {
        operations.add(() -> {
            fragment.addTo(manager.getActivity(), (ViewGroup) manager.getActivity().findViewById(containerViewId));
            manager.added(containerViewId, fragment);
        });
        return this;
    }

    /** The transaction runs on the next main-thread turn, or at executePendingTransactions(). */
    public int commit() {
        manager.enqueue(operations);
        return 0;
    }
}

// Stand-in for androidx.fragment (Fragment), served only as an AAR: called members only. A fragment here is
// a view maker: when added, its view is made and put in the container; nothing else of the lifecycle is kept.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private FragmentActivity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Context getContext() {
        return activity;
    }

    void addTo(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        View view = onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null) {
            container.addView(view);
        }
    }
}

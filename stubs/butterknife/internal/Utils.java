// Stand-in for ButterKnife 8's internal.Utils, called by the checked-in X_ViewBinding classes (see ButterKnife.java).
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    @SafeVarargs
    public static <T> T[] arrayOf(T... views) {
        return views;
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            // This stub names only the numeric ID, whereas ButterKnife's message also gives the
            // view's resource entry name.
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
        }
    }
}

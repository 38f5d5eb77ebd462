package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding (served only by Google's Maven repository, not
 * here): the interface the generated *Binding classes implement.
 */
public interface ViewBinding {
    View getRoot();
}

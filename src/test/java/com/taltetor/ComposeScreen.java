/*
 * Lets Robolectric tests read and drive a Compose screen through its semantics tree. find searches
 * a window's views depth-first for the first AbstractComposeView. root takes that view's first
 * child as the RootForTest and gets its unmerged semantics root, and all flattens the tree in
 * pre-order. texts gathers the Text property of those nodes. waitFor and pumpUntil poll a
 * condition while advancing the paused main looper, and click invokes a node's OnClick action
 * directly and then drains the looper so its effects have run before the caller looks again.
 */
package com.taltetor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.jvm.functions.Function0;
import static org.robolectric.Shadows.shadowOf;

/** Reads an activity's Compose screen through its semantics tree, as a screen reader would. */
public final class ComposeScreen {
    private ComposeScreen() {
    }

    /** Runs the main looper and waits (bounded, 20 s) until the condition holds. */
    public static void pumpUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, and the condition is checked before any pumping, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + what);
            }
            // Advances the main looper's clock 20 ms at a time so delayed tasks come due; the
            // sleep gives other threads time to deliver results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every text shown on the activity's Compose screen. */
    public static List<String> texts(Activity activity) {
        // Texts come in pre-order, a parent's before its children's; with no Compose content the
        // list is empty.
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            out.addAll(texts(node));
        }
        return out;
    }

    public static void waitFor(Activity activity, String text) {
        // The message is built once, before polling begins, so on timeout it lists the texts shown
        // when waiting started, or [] if no Compose root existed then.
        pumpUntil("no " + text + " in " + (root(activity) == null ? "[]" : texts(activity)),
                () -> root(activity) != null && texts(activity).contains(text));
    }

    /** Clicks the innermost clickable node whose subtree shows the text. */
    public static void click(Activity activity, String text) {
        // Searches only the activity's own window; a dialog is a separate window and needs
        // clickInLatestDialog.
        click(activity.getWindow().getDecorView(), text);
    }

    /** Waits for the latest dialog (a Compose AlertDialog is a window of its own) to show the text, then clicks it. */
    public static void clickInLatestDialog(String text) {
        // Requires the latest dialog to be showing and to hold the text in its own Compose tree,
        // so an older or dismissed dialog does not satisfy the wait.
        pumpUntil("a dialog showing " + text, () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(all(dialog.getWindow().getDecorView())).contains(text);
        });
        // Looks the latest dialog up again instead of reusing the one seen inside the condition.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static List<String> texts(List<SemanticsNode> nodes) {
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : nodes) {
            out.addAll(texts(node));
        }
        return out;
    }

    private static List<SemanticsNode> all(View view) {
        SemanticsNode root = root(view);
        return root == null ? new ArrayList<>() : all(root);
    }

    private static void click(View view, String text) {
        SemanticsNode found = null;
        // all is pre-order and found is overwritten on each match, so the last match wins. For a
        // clickable Card containing a clickable Button with text "Save", the Card matches first
        // and the Button then replaces it.
        for (SemanticsNode node : all(view)) {
            if (SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()) != null) {
                // The subtree from all(node) includes node itself, so a clickable node that
                // carries the text directly also matches.
                for (SemanticsNode inner : all(node)) {
                    if (texts(inner).contains(text)) {
                        found = node;
                    }
                }
            }
        }
        if (found == null) {
            // Lists every text in the searched view to show what was there instead.
            throw new AssertionError("nothing clickable shows " + text + " in " + texts(all(view)));
        }
        AccessibilityAction<Function0<Boolean>> action =
                SemanticsConfigurationKt.getOrNull(found.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        // Calls the click lambda with no touch event; its Boolean result is ignored.
        action.getAction().invoke();
        // Runs every main-looper task already due, so state changes posted by the click are
        // applied before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(SemanticsNode node) {
        List<String> out = new ArrayList<>();
        // Only the Text property is read; a node without it contributes nothing, and properties
        // such as content descriptions are not returned.
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            for (AnnotatedString s : text) {
                out.add(s.getText());
            }
        }
        return out;
    }

    private static List<SemanticsNode> nodes(Activity activity) {
        SemanticsNode root = root(activity);
        return root == null ? new ArrayList<>() : all(root);
    }

    private static List<SemanticsNode> all(SemanticsNode node) {
        List<SemanticsNode> out = new ArrayList<>();
        out.add(node);
        for (SemanticsNode child : node.getChildren()) {
            out.addAll(all(child));
        }
        return out;
    }

    private static SemanticsNode root(Activity activity) {
        return root(activity.getWindow().getDecorView());
    }

    private static SemanticsNode root(View view) {
        AbstractComposeView compose = find(view);
        // A Compose view with no child yet has no semantics owner, so callers get null and fall
        // back to empty lists.
        if (compose == null || compose.getChildCount() == 0) {
            return null;
        }
        // Casts the first child to RootForTest. The unmerged tree keeps a button's text on its
        // child node, which is why click searches subtrees.
        return ((RootForTest) compose.getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    private static AbstractComposeView find(View view) {
        if (view instanceof AbstractComposeView) {
            return (AbstractComposeView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Returns the first match depth-first; any later Compose view in the same window
                // is never searched.
                AbstractComposeView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

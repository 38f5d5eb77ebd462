/*
 * Finds and drives Compose UI in Robolectric tests through semantics nodes. track installs a
 * global callback that records every Compose root created from then on, popup roots included, and
 * untrack removes it. Tracking must begin before a screen opens, because nodes() never sees roots
 * created earlier. pump and pumpUntil run a bounded number of main-looper tasks per step and then
 * measure and lay out attached roots, so texts read afterwards include pending layout. nodes
 * flattens the semantics trees, texts pulls their strings, and click and longClick pick the last
 * matching node with the action, invoke it and pump.
 */
package com.taltetor.feature.saved;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reads Compose screens through their semantics tree, as RecipeBoxScreensTest.kt does: the
 * roots are the Compose views in the view tree and the popups (menus) that open from them.
 */
public final class ComposeTree {

    /** Every Compose root made since [track], popups included. */
    private static final List<ViewRootForTest> ROOTS = new ArrayList<>();

    private ComposeTree() {
    }

    public static void track() {
        // The list is cleared before the callback is installed, so roots from a previous test are
        // dropped. The callback is a single static setting on ViewRootForTest, so only one tracker
        // records at a time.
        ROOTS.clear();
        ViewRootForTest.Companion.setOnViewCreatedCallback(root -> {
            ROOTS.add(root);
            return Unit.INSTANCE;
        });
    }

    public static void untrack() {
        // The callback is removed before the list is cleared, so no root can be added after the
        // clear.
        ViewRootForTest.Companion.setOnViewCreatedCallback(null);
        ROOTS.clear();
    }

    /**
     * Runs the main looper a little in real time (background work answers), a bounded number of
     * tasks at a time: a spinner's animation never lets the looper fall idle.
     */
    public static void pump() {
        // Ten rounds of up to 100 tasks each, with a 10 ms sleep after each round. That gives
        // background threads about 100 ms of real time and runs at most 1000 main-looper tasks.
        for (int i = 0; i < 10; i++) {
            step();
            sleep(10);
        }
    }

    private static void step() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // as compose-ui-test does before it reads a tree: pending measures (lazy rows' items) run
        for (ViewRootForTest root : new ArrayList<>(ROOTS)) {
            // Detached roots, such as closed popups or destroyed screens, are skipped. Iterating
            // over a copy keeps a root added by the callback during layout from breaking the loop
            // with a ConcurrentModificationException.
            if (root.getView().isAttachedToWindow()) {
                root.measureAndLayoutForTest();
            }
        }
    }

    public static void pumpUntil(Supplier<String> what, BooleanSupplier condition) {
        // Sets a 15-second wall-clock deadline. The condition is checked before each step, so a
        // condition that is already true returns without pumping. The message is a Supplier, so it
        // is built only on timeout and shows the state at that moment.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + what.get());
            }
            step();
            sleep(20);
        }
    }

    /** All nodes of the attached Compose roots (screen and open popups). */
    public static List<SemanticsNode> nodes() {
        List<SemanticsNode> out = new ArrayList<>();
        for (ViewRootForTest root : new ArrayList<>(ROOTS)) {
            if (root.getView().isAttachedToWindow()) {
                // Uses the unmerged tree, so a child's text stays on its own node instead of being
                // folded into a clickable parent. withAction depends on this when it searches
                // subtrees.
                collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
            }
        }
        return out;
    }

    /** The nodes of the first Compose view under [view]. */
    public static List<SemanticsNode> nodes(View view) {
        List<SemanticsNode> out = new ArrayList<>();
        // The view tree must hold a Compose view, because composeChild returns null when it finds
        // none.
        collect(((RootForTest) composeChild(view)).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    /**
     * A depth-first search in child order that returns the first view implementing RootForTest, or
     * the given view itself if it implements RootForTest.
     */
    private static View composeChild(View view) {
        if (view instanceof RootForTest) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = composeChild(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> out) {
        // Collects in pre-order, parents before their children, so a nested match always comes
        // later in the list than the node around it.
        out.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, out);
        }
    }

    /** Whether a progress indicator (a loading or saving spinner) is shown. */
    public static boolean spinning() {
        for (SemanticsNode node : nodes()) {
            // Any node carrying ProgressBarRangeInfo counts as spinning, whether or not its
            // progress is determinate.
            if (node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getProgressBarRangeInfo(), () -> null) != null) {
                return true;
            }
        }
        return false;
    }

    public static List<String> texts(SemanticsNode node) {
        List<String> out = new ArrayList<>();
        // A node's Text property is a list because one node can carry several strings. Nodes
        // without it contribute nothing.
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            for (AnnotatedString t : text) {
                out.add(t.getText());
            }
        }
        return out;
    }

    public static List<String> texts(List<SemanticsNode> nodes) {
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : nodes) {
            out.addAll(texts(node));
        }
        return out;
    }

    private static boolean shows(SemanticsNode node, String text) {
        // Requires exact, case-sensitive equality with a whole string, not containment.
        if (texts(node).contains(text)) {
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (shows(child, text)) {
                return true;
            }
        }
        return false;
    }

    /** The innermost node with [action] whose subtree shows [text]. */
    public static SemanticsNode withAction(List<SemanticsNode> nodes, String text,
            androidx.compose.ui.semantics.SemanticsPropertyKey<AccessibilityAction<Function0<Boolean>>> action) {
        SemanticsNode found = null;
        for (SemanticsNode node : nodes) {
            // Keeps the last match in pre-order. For example, if a clickable card contains a
            // clickable "Delete" item, both show "Delete", but the item comes later, so it wins.
            if (node.getConfig().getOrElseNullable(action, () -> null) != null && shows(node, text)) {
                found = node;
            }
        }
        if (found == null) {
            throw new AssertionError("nothing to act on showing " + text + " in " + texts(nodes));
        }
        return found;
    }

    public static void click(List<SemanticsNode> nodes, String text) {
        // Invokes the action lambda directly, without a touch event, and ignores its Boolean
        // result.
        withAction(nodes, text, SemanticsActions.INSTANCE.getOnClick()).getConfig()
                .get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        pump();
    }

    public static void longClick(List<SemanticsNode> nodes, String text) {
        withAction(nodes, text, SemanticsActions.INSTANCE.getOnLongClick()).getConfig()
                .get(SemanticsActions.INSTANCE.getOnLongClick()).getAction().invoke();
        pump();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it, and the pump loop carries
            // on.
            Thread.currentThread().interrupt();
        }
    }
}

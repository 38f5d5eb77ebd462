/*
 * A Robolectric test that opens ShareDialog from a plain activity for a meal made of two recipes
 * and follows two of its buttons. The twShare button must start TwitterActivity with the
 * titles-and-link text. Building that activity from the captured intent and pressing its account
 * switch must hand the same text to a send chooser. A second dialog's mailShare button must start
 * an intent whose subject and body carry the titles and the same link.
 */
package com.taltetor.feature.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.taltetor.R;
import com.taltetor.datasource.model.Recipe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The share dialog's Twitter and mail buttons: the meal's title and its one link. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void twitterOpensTwitterActivityWhichPostsTitleAndLinkAndMailSendsTheSameLink() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Recipe main = new Recipe();
        main.setTitle("Lemon Chicken");
        Recipe side = new Recipe();
        side.setTitle("Green Beans");
        String link = "http://recipes.example/recipes/recipe-77-5001";

        // The ids 77 and 5001 reappear as recipe-77-5001 in the expected link, and the two titles
        // are joined with " and ".
        ShareDialog dialog = new ShareDialog(caller, 77, 5001, "Classic", main, side, null);
        dialog.show();
        dialog.findViewById(R.id.twShare).performClick();
        // Runs the work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent twitter = shadowOf(caller).getNextStartedActivity();
        assertEquals(TwitterActivity.class.getName(), twitter.getComponent().getClassName());
        assertEquals("Lemon Chicken and Green Beans\n" + link, twitter.getStringExtra(TwitterActivity.EXTRA_TEXT));

        // Built from the captured intent, so the activity reads the same EXTRA_TEXT the dialog
        // stored.
        ActivityController<TwitterActivity> controller = Robolectric.buildActivity(TwitterActivity.class, twitter).setup();
        TwitterActivity tweet = controller.get();
        tweet.findViewById(R.id.twitter_account_switch).performClick();
        Intent chooser = shadowOf(tweet).getNextStartedActivity();
        // The account switch starts a chooser; the actual send intent sits in the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Lemon Chicken and Green Beans\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        controller.pause().stop().destroy();

        ShareDialog mailDialog = new ShareDialog(caller, 77, 5001, "Classic", main, side, null);
        mailDialog.show();
        mailDialog.findViewById(R.id.mailShare).performClick();
        // getNextStartedActivity takes started intents in order, and the share intent was already
        // taken, so this is the mail intent.
        Intent mail = shadowOf(caller).getNextStartedActivity();
        assertEquals("Supperly - Lemon Chicken and Green Beans", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is read as a CharSequence and trimmed, so leading or trailing whitespace is
        // ignored.
        assertEquals("Check out this great Classic recipe from Supperly\n\n" + link, mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
    }
}

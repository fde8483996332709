/*
 * Drives the launcher home screen with ten features seeded over two groups. It checks the order of
 * rows and items, the leaving out of some codes and search filtering. It also checks where taps
 * lead, features gated by a badge, the settings round trip, topic subscription and exiting on a
 * double back press. seedFeatures writes preferences and rows before the activity is built,
 * because the screen reads them during setup. Taps go through row() and clickItem, which force a
 * layout so view holders exist, and started intents are read back from the Robolectric shadow
 * queue.
 */
package com.zs.apicon.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zs.apicon.AppTestCase;
import com.zs.apicon.R;
import com.zs.apicon.event_validation.EventChooseActivity;
import com.zs.apicon.program.ProgramActivity;
import com.zs.apicon.speaker_details.SpeakersContainerActivity;
import com.zs.apicon.sponsors.SponsorsActivity;
import com.zs.apicon.virtual_badge.BadgeLoginActivity;
import com.zs.apicon.virtual_badge.VirtualBadgeActivity;
import com.zs.apicon.visitors_book.PharmaLoginActivity;
import com.zs.apicon.website_polling_quiz.EventWebsiteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeActivity2Test extends AppTestCase {

    private HomeActivity2 home;

    @Before
    public void seedFeatures() {
        // The event_id E7 is what the subscription checked in subscribesToTheEventTopic is built
        // from.
        prefs.edit().putString("event_name", "Expo 2026").putString("event_id", "E7").apply();
        // group 2 first, and features out of order, to see the DAO's ordering
        feature("120", "Badge", 1, "Services", "G2", 2);
        feature("1001", "Invite", 2, "Services", "G2", 2);
        feature("122", "Website", 3, "Services", "G2", 2);
        feature("130", "Notify", 4, "Services", "G2", 2);
        feature("115", "Sponsors", 5, "Services", "G2", 2);
        // G1 has group order 1, so it must come first even though its rows are inserted after
        // G2's.
        feature("134", "Visitors Book", 5, "Conference", "G1", 1);
        // Codes 126 and 123 are expected to be left out, leaving 100, 102 and 134 in the
        // Conference row.
        feature("126", "Hidden B", 4, "Conference", "G1", 1);
        feature("123", "Hidden A", 3, "Conference", "G1", 1);
        // Feature 102 is stored as Faculty but is expected to be shown as Speakers.
        feature("102", "Faculty", 2, "Conference", "G1", 1);
        feature("100", "Programs", 1, "Conference", "G1", 1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest launcher is this activity, so the app starts where these tests
        // assume.
        assertEquals(HomeActivity2.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity2.class, launch).setup().get();
    }

    private void feature(String code, String name, int order, String group, String groupCode, int groupOrder) {
        insert("tb_feature", "feature_code", code, "feature_name", name, "feature_order", String.valueOf(order),
                "main_group_name", group, "main_group_code", groupCode, "main_group_order", String.valueOf(groupOrder));
    }

    /**
     * The index counts children of scroll_linear, one per group, each holding its own
     * feature_recyclerview.
     */
    private RecyclerView row(int index) {
        LinearLayout rows = home.findViewById(R.id.scroll_linear);
        return rows.getChildAt(index).findViewById(R.id.feature_recyclerview);
    }

    /**
     * Returns the next started intent, or null when the tap started nothing. Each call takes one
     * entry off the shadow's queue.
     */
    private Intent tap(int row, int position) {
        clickItem(row(row), position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsOneRowPerGroupInOrderWithoutHiddenFeatures() {
        assertEquals("Expo 2026", ((TextView) home.findViewById(R.id.txt_home_event_name)).getText().toString());
        LinearLayout rows = home.findViewById(R.id.scroll_linear);
        // Ten features but only two distinct groups give two rows, G1 before G2.
        assertEquals(2, rows.getChildCount());
        assertEquals("Conference", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_feature_section_name)).getText());
        assertEquals("Services", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_feature_section_name)).getText());

        RecyclerView first = row(0);
        // The click lays the list out so holders exist for the name checks. The intent it starts
        // is drained further down.
        clickItem(first, 0);
        assertEquals(3, first.getAdapter().getItemCount());
        String[] names = {"Programs", "Speakers", "Visitors Book"};
        for (int i = 0; i < names.length; i++) {
            View item = first.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) item.findViewById(R.id.txt_feature_name)).getText().toString());
        }
        // Drains the intent started by the layout click so it cannot leak into later checks.
        shadowOf(home).getNextStartedActivity();

        // arrow hints follow the scroll: at the end only the left one shows
        RecyclerView second = row(1);
        View rowView = (View) second.getParent();
        // Scrolling to the last of the five Services items should hide the right arrow and show
        // the left one.
        second.scrollToPosition(4);
        clickItem(second, 4);
        assertEquals(View.GONE, rowView.findViewById(R.id.lay_right_arrow).getVisibility());
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.lay_left_arrow).getVisibility());
    }

    @Test
    public void subscribesToTheEventTopic() throws InterruptedException {
        // firebase-messaging queues the subscription in its own preferences before it sends it
        SharedPreferences topics = app.getSharedPreferences("com.google.android.gms.appid", 0);
        // The subscription is queued from Firebase's own threads, so the test polls until the E7
        // entry with the _Android suffix appears.
        idleUntil(() -> topics.getString("topic_operation_queue", "").contains("S!E7_Android"));
        // Exactly one queued entry with a trailing comma is expected, so a second subscription
        // would make the string longer.
        assertEquals("S!E7_Android,", topics.getString("topic_operation_queue", ""));
    }

    @Test
    public void searchFiltersFeaturesByName() {
        SearchView searchView = home.findViewById(R.id.edt_home_search);
        RecyclerView results = home.findViewById(R.id.search_recyclerview);
        TextView noFeature = home.findViewById(R.id.txt_home_no_feature_err);

        // Upper-case SPEA finds Speakers, so matching ignores case and uses the displayed name
        // rather than the stored Faculty.
        searchView.setQuery("SPEA", false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_layout_linear).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.scroll_linear).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, noFeature.getVisibility());
        clickItem(results, 0);
        assertEquals(SpeakersContainerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The hidden features exist in the table but are not searchable, so their names match
        // nothing and the empty message shows.
        searchView.setQuery("hidden", false);
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals("No matching feature found !", noFeature.getText().toString());
        assertEquals(View.VISIBLE, noFeature.getVisibility());

        // Clearing the query swaps back from the results list to the grouped rows.
        searchView.setQuery("", false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.scroll_linear).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.search_layout_linear).getVisibility());
    }

    @Test
    public void tappedFeatureOpensItsScreen() {
        // Positions index the displayed lists: row 0 holds Programs, Speakers and Visitors Book,
        // and row 1 holds Badge, Invite, Website, Notify and Sponsors.
        assertEquals(ProgramActivity.class.getName(), tap(0, 0).getComponent().getClassName());
        assertEquals(PharmaLoginActivity.class.getName(), tap(0, 2).getComponent().getClassName());
        Intent website = tap(1, 2);
        assertEquals(EventWebsiteActivity.class.getName(), website.getComponent().getClassName());
        // The tapped feature's code travels as the featureCode extra.
        assertEquals("122", website.getStringExtra("featureCode"));

        // without a verified badge: badge, invite and send notification ask for badge login first
        assertEquals(BadgeLoginActivity.class.getName(), tap(1, 0).getComponent().getClassName());
        assertEquals(BadgeLoginActivity.class.getName(), tap(1, 1).getComponent().getClassName());
        Intent notify = tap(1, 3);
        assertEquals(BadgeLoginActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals("sendNotification", notify.getStringExtra("sendNotificationId"));

        // Storing uniqueID with the badge details counts as a verified badge, after which the
        // gated features open directly.
        prefs.edit().putString("uniqueID", "U1").putString("name", "Asha Nair").putString("reg_no", "AB123456")
                .putString("category_name", "Delegate").apply();
        Intent badge = tap(1, 0);
        assertEquals(VirtualBadgeActivity.class.getName(), badge.getComponent().getClassName());
        // Builds the badge screen from the same intent to check that it shows the stored name,
        // register number and category.
        VirtualBadgeActivity badgeScreen = Robolectric.buildActivity(VirtualBadgeActivity.class, badge).setup().get();
        assertEquals("Asha Nair", ((TextView) badgeScreen.findViewById(R.id.txt_badge_name)).getText().toString());
        assertEquals("AB123456", ((TextView) badgeScreen.findViewById(R.id.txt_badge_reg_no)).getText().toString());
        assertEquals("Delegate", ((TextView) badgeScreen.findViewById(R.id.txt_badge_category)).getText().toString());

        // Once verified, Invite becomes a share intent whose subject ends with the badge holder's
        // name.
        Intent invite = tap(1, 1);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("from Asha Nair"));
    }

    @Test
    public void sponsorsBannerOpensSponsors() {
        home.findViewById(R.id.layout_sponsor_option).performClick();
        assertEquals(SponsorsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheEventInSettingsOpensEventSelection() {
        home.findViewById(R.id.img_btn_app_settings).performClick();
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        // Settings is opened for a result with request code 998.
        assertEquals(998, shadowOf(home).getNextStartedActivityForResult().requestCode);
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, settingsIntent).setup().get();
        ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tapping the first content child must set RESULT_OK and finish settings.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // A cancelled result starts nothing. Only RESULT_OK moves to event selection and finishes
        // home.
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertEquals(EventChooseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first press only shows the toast and keeps the screen open.
        home.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After 2.1 seconds the window has run out, so the next press counts as a first press
        // again and only the one after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}

/*
 * Exercises the favourites screen against ServerRule's seeded data. Each test starts from
 * collectPostAndOpenFavourites, which collects post 8 on its detail screen and waits until three
 * posts are listed. The first test also checks the articles list and deletes all posts with the
 * select-all box. The others delete two ticked rows, or one row through its swipe menu. The titles
 * helper binds every adapter position into a fresh holder, so it also reads rows that are not laid
 * out, and MyPublishActivityTest reuses it.
 */
package com.peldanor.runderful.ui.PersonalCenter.mycollect;

import static com.peldanor.runderful.ServerRule.tap;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.PersonalCenter.mypublish.MyPublishActivityTest;
import com.peldanor.runderful.ui.fragment.marathonspeechfragment.MarathonSpeechAct;
import com.peldanor.runderful.ui.match.BangbangDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Favourites, posts (one collected on its page) and articles; the posts deleted at once. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectedActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void collectedPostsAndArticlesAreListedAndThePostsDeletedTogether() throws Exception {
        // Post 8 is collected first, so the three titles below include it.
        MyCollectedActivity favourites = collectPostAndOpenFavourites();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Anyone running the half with me?", "Local guide for the expo",
                "Photographer wanted at the finish"), titles(list));
        ListView articles = (ListView) favourites.findViewById(R.id.personal_collect_speech_lv);
        // The article list gets its adapter only once its data is back, so the titles are read
        // after this.
        server.waitFor(() -> articles.getAdapter() != null);
        assertEquals(Arrays.asList("膝盖疼痛的预防", "如何选跑鞋"), articleTitles(articles));
        // Position 1 is the second article; the detail intent must carry its id, 11.
        articles.performItemClick(null, 1, 0);
        Intent article = server.nextStarted();
        assertEquals(MarathonSpeechAct.class.getName(), article.getComponent().getClassName());
        assertEquals("11", article.getStringExtra("id"));

        // Delete mode, then the select-all box, then delete and the dialog's confirm: all posts
        // are chosen and the articles are not touched.
        tap(favourites.findViewById(R.id.iv_del));
        tap(favourites.findViewById(R.id.my_collect_check_box));
        tap(favourites.findViewById(R.id.delete_icon));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        server.waitFor(() -> favourites.findViewById(R.id.no_collect_msg_tips).isShown());
        // A newly built screen reloads from the server, so its empty-state tip shows the deletion
        // was saved there and not only on screen.
        MyCollectedActivity again = Robolectric.buildActivity(MyCollectedActivity.class).setup().get();
        ListView left = (ListView) again.findViewById(R.id.personal_collect_speech_lv);
        server.waitFor(() -> left.getAdapter() != null && again.findViewById(R.id.no_collect_msg_tips).isShown());
        // Both articles survive, since the deletion covered posts only.
        assertEquals(2, articleTitles(left).size());
        // Post 8's button reads collect again, so removing it from the favourites also uncollected
        // it.
        TextView uncollected = (TextView) open("8").findViewById(R.id.collect_button);
        assertEquals(favourites.getString(R.string.collect), uncollected.getText().toString());
    }

    @Test
    public void twoTickedPostsAreDeletedTogether() throws Exception {
        MyCollectedActivity favourites = collectPostAndOpenFavourites();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);

        tap(favourites.findViewById(R.id.iv_del));
        // The holder at position 0 exists only once the list has laid out its rows.
        server.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_my_collect_friends_help_cb));
        list.scrollToPosition(1); // a row is taller than the list
        server.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The third row stays unticked and is the one expected to remain.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_my_collect_friends_help_cb));
        tap(favourites.findViewById(R.id.delete_icon));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for fewer than three titles, then requires exactly the third one.
        server.waitFor(() -> titles(list).size() < 3);
        assertEquals(Arrays.asList("Photographer wanted at the finish"), titles(list));
    }

    /** The second row, swiped from its lowest picture, below its texts: its own post leaves the favourites. */
    @Test
    public void rowMenuDeletesTheSwipedPost() throws Exception {
        MyCollectedActivity favourites = collectPostAndOpenFavourites();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        // Scrolls so that the second row is laid out and gets a holder.
        list.scrollToPosition(1);
        server.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        // The swipe starts 10 px above the row's bottom, below its texts, on the picture area of
        // that row.
        MyPublishActivityTest.swipeLeft(row, row.getHeight() - 10);
        tap(MyPublishActivityTest.menuDelete(row));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Only the second title, the swiped row's post, is expected to be gone.
        server.waitFor(() -> titles(list).size() < 3);
        assertEquals(Arrays.asList("Anyone running the half with me?", "Photographer wanted at the finish"), titles(list));
    }

    /** Runner 10001 collects Pacer's post 8, then opens Me ▸ favourites, once its three posts are listed. */
    private MyCollectedActivity collectPostAndOpenFavourites() throws Exception {
        // The detail and favourites screens built below talk to the server as this logged-in
        // runner.
        server.logInRunner();
        BangbangDetailActivity post = open("8");
        // The left item of the detail screen's bar collects the post; the button text then changes
        // to collected.
        tap(post.findViewById(R.id.ll_bang_detail_left));
        TextView collect = (TextView) post.findViewById(R.id.collect_button);
        server.waitFor(() -> collect.getText().toString().equals(post.getString(R.string.collected)));
        // Built after the collect is confirmed, so the list it fetches already has post 8.
        MyCollectedActivity favourites = Robolectric.buildActivity(MyCollectedActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        server.waitFor(() -> titles(list).size() == 3);
        return favourites;
    }

    /**
     * Builds the detail screen for the given publish ID and waits until its title has loaded.
     */
    private BangbangDetailActivity open(String publishID) {
        Bundle extras = new Bundle();
        extras.putString("publishID", publishID);
        BangbangDetailActivity detail = Robolectric.buildActivity(BangbangDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // A non-empty title shows that the post's data has arrived from the server.
        server.waitFor(() -> ((TextView) detail.findViewById(R.id.item_friends_help_titlename_tv)).length() > 0);
        return detail;
    }

    /**
     * Reads each article title by having the adapter inflate a fresh row for each position,
     * whatever the scroll. A null adapter would throw here, so callers wait for it first.
     */
    private static List<String> articleTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.marathon_speech_item_detail_tv)).getText().toString());
        }
        return titles;
    }

    /** Each row's title of a list of help posts, as the list's adapter draws it. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter yields an empty list instead of failing, so callers can poll this before
        // the data arrives.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Every position gets a new holder of view type 0, bound by the adapter, so rows off
            // screen are read too and on-screen holders are left alone.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.item_friends_help_titlename_tv)).getText().toString());
        }
        return titles;
    }
}

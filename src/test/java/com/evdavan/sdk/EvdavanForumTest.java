/*
 * Exercises the forum section list and the publish screen: threads are put on the forum service,
 * the list is read through titles, a thread is published from the publish screen, and the list is
 * reloaded on resume before a search finds the new thread. A second test hands the album picker a
 * file without an image extension and expects a refusal toast. textView locates the publish button
 * by its label, since the button is found by its text and not by an id.
 */
package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.theme.PublishThemeFragment;
import com.evdavan.sdk.ui.theme2.ThemeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import standin.server.EvdavanForumService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanForumTest extends EvdavanTestSupport {
    /** The titles of the threads the list shows, pinned ones first. */
    private static String titles(Activity forum) {
        // Rows are built with getView and no recycled view, header and footer rows are skipped,
        // and each title is followed by '|', for example "Rules|Event this week|Patch notes|"; a
        // row without a title view gives "?".
        ListView list = view(forum, "lib_theme_listview");
        int title = forum.getResources().getIdentifier("lib_theme_title", "id", forum.getPackageName());
        StringBuilder out = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(title);
            out.append(text == null ? "?" : text.getText()).append('|');
        }
        return out.toString();
    }

    private static TextView textView(View root, String text) {
        // Compares the text exactly after toString and searches depth-first, returning the first
        // match or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sectionThreadsNewestFirstThenAPublishedThreadAfterRefreshThenSearch() {
        // the stand-in forum is shared by the test classes, which may run in any order
        EvdavanForumService.clear();
        EvdavanForumService.post(1, "ed", "Patch notes", "what changed", false);
        // Rules is the only thread posted with true, and the list expected below shows it ahead of
        // the others, which follow newest first.
        EvdavanForumService.post(1, "ed", "Rules", "be kind", true);
        EvdavanForumService.post(1, "ed", "Event this week", "double drops", false);
        game = EvdavanTestSupport.startGame();
        EvdavanMessagesTest.signIn(game, "forum-fay");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        EvdavanPlatform.getInstance().startAccountForum(game);
        ActivityContainer forum = next(ActivityContainer.class);
        assertTrue(screen(forum) instanceof ThemeListFragment);
        await(() -> titles(forum).equals("Rules|Event this week|Patch notes|"));

        tap(forum, "lib_post_theme_ibtn");
        ActivityContainer publish = next(ActivityContainer.class);
        assertTrue(screen(publish) instanceof PublishThemeFragment);
        type(publish, "lib_theme_title_edit", "My first thread");
        type(publish, "lib_content_edit", "Hello forum");
        String send = publish.getString(publish.getResources().getIdentifier("lib_blank_publish", "string", publish.getPackageName()));
        // The publish button is found by its label in the window's decor view.
        assertTrue(textView(publish.getWindow().getDecorView(), send).performClick());
        await(publish::isFinishing);
        // The service itself keeps plain newest-first order with Rules in its posting place, so
        // Rules coming first in the list is done by the screen.
        assertEquals(Arrays.asList("My first thread", "Event this week", "Rules", "Patch notes"), EvdavanForumService.titles(1));

        // onResume is called on the list fragment directly to make it load again; the new thread
        // then appears right after Rules.
        screen(forum).onResume();
        await(() -> titles(forum).equals("Rules|My first thread|Event this week|Patch notes|"));

        tap(forum, "lib_search_button");
        ActivityContainer search = next(ActivityContainer.class);
        type(search, "lib_search_key", "first");
        tap(search, "lib_search_button");
        ListView results = view(search, "lib_search_result_list");
        int title = search.getResources().getIdentifier("lib_theme_title", "id", search.getPackageName());
        // The adapter-null and row-count checks guard the getView call, which runs only once a
        // data row exists; the first result must be the new thread.
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() > results.getHeaderViewsCount()
                && "My first thread".equals(((TextView) results.getAdapter().getView(results.getHeaderViewsCount(), null, results)
                .findViewById(title)).getText().toString()));
    }

    @Test
    public void anAlbumFileWithoutAnImageExtensionIsRefusedWithAToastOnThePublishScreen() throws Exception {
        // A thread is posted so the section has a row to wait for before posting.
        EvdavanForumService.post(1, "ed", "Rules", "be kind", true);
        game = EvdavanTestSupport.startGame();
        EvdavanMessagesTest.signIn(game, "forum-pia");
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        forgetLastClick();
        EvdavanPlatform.getInstance().startAccountForum(game);
        ActivityContainer forum = next(ActivityContainer.class);
        // posting opens once the section is loaded
        await(() -> titles(forum).contains("Rules|"));
        tap(forum, "lib_post_theme_ibtn");
        ActivityContainer publish = next(ActivityContainer.class);
        tap(publish, "lib_add_picture");
        assertTrue(((ViewGroup) view(publish, "lib_image_content")).getChildAt(1).performClick());
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The picked file is named photo with no extension, which the publish screen turns down
        // with the PhotoSelect_5 toast.
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(new File(publish.getCacheDir(), "photo").toURI().toString())));
        String refused = publish.getString(publish.getResources().getIdentifier("PhotoSelect_5", "string", publish.getPackageName()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the forum profile reached from the user centre: two threads by another author are posted,
 * the signed-in user favourites both and writes one through ApiClient, and then the screens are
 * read back. The profile must show one thread and two favourites, the favourites list must drop an
 * entry removed with a long press, and the own-threads list must show the user's thread. texts
 * reads a list's data rows and withText searches a view tree, and the list checks poll through
 * await because the lists fill asynchronously.
 */
package com.evdavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.theme.ForumInfoFragment;
import com.evdavan.sdk.ui.theme.PersonCollectionFragment;
import com.evdavan.sdk.ui.theme.PersonSubjectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanForumService;

/** The user's forum profile from the user centre, with their favourites and their own threads. */
@RunWith(RobolectricTestRunner.class)
public class EvdavanForumProfileTest extends EvdavanTestSupport {

    /**
     * Skips header and footer rows and builds each data row with getView and no recycled view,
     * then joins the text of view idName with a trailing '|'; rows lacking that view give "?". Two
     * rows showing 1 and 2 give "1|2|". It fails on a null adapter, which is why the credits wait
     * checks the adapter first.
     */
    private static String texts(Activity host, ListView list, String idName) {
        int id = host.getResources().getIdentifier(idName, "id", host.getPackageName());
        StringBuilder out = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(id);
            out.append(text == null ? "?" : text.getText()).append('|');
        }
        return out.toString();
    }

    /**
     * Depth-first and pre-order, with the root itself checked first; returns the first TextView
     * whose text equals text, or null.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theProfileShowsCreditsAndListsFavouritesToRemoveAndOwnThreads() {
        // post returns the thread's id, which the favourite calls below take.
        int guide = EvdavanForumService.post(1, "ed", "Beginner guide", "start here", false);
        int faq = EvdavanForumService.post(1, "ed", "FAQ", "questions", false);
        game = startGame();
        Account gus = EvdavanMessagesTest.signIn(game, "forum-gus");
        ApiClient client = new ApiClient(game);
        // A code of 0 from each ApiClient call is what this test counts as success.
        assertEquals(0, client.favoriteThread(guide).getCode());
        assertEquals(0, client.favoriteThread(faq).getCode());
        assertEquals(0, client.createThread(1, "My build", "sword and shield", new ArrayList<>()).getCode());

        EvdavanPlatform.getInstance().startAccountHome(game);
        ActivityPersonCenter centre = next(ActivityPersonCenter.class);
        tap(centre, "lib_forum_profile");
        assertTrue(screen(centre) instanceof ForumInfoFragment);
        ListView credits = view(centre, "lib_credit_list");
        await(() -> credits.getAdapter() != null && texts(centre, credits, "lib_forum_credit").equals("1|2|"));
        assertEquals("Threads|Favourites|", texts(centre, credits, "lib_credit_name"));
        assertEquals("Member", ((TextView) view(centre, "lib_forum_usergroup")).getText().toString());

        tap(centre, "lib_my_collection");
        assertTrue(screen(centre) instanceof PersonCollectionFragment);
        ListView favourites = view(centre, "lib_person_theme_listview");
        // FAQ, both posted and favourited second, is listed first.
        await(() -> texts(centre, favourites, "lib_theme_title").equals("FAQ|Beginner guide|"));
        int first = favourites.getHeaderViewsCount();
        // The long click is sent straight to the listener with no item view, at the first data row
        // after the headers, which holds FAQ.
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, first, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String remove = centre.getString(centre.getResources().getIdentifier("PersonCollectionFragment_4", "string", centre.getPackageName()));
        // The remove entry in the dialog is found by its string, so its layout position does not
        // matter; after the click both the list and the server keep only the guide.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), remove).performClick());
        await(() -> texts(centre, favourites, "lib_theme_title").equals("Beginner guide|"));
        assertEquals(List.of("Beginner guide"), EvdavanForumService.favouritesOf(gus.getUserId()));

        // Back returns to the profile screen in the same activity, from where the own threads are
        // opened.
        centre.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(centre, "lib_my_theme");
        assertTrue(screen(centre) instanceof PersonSubjectFragment);
        ListView mine = view(centre, "lib_person_theme_listview");
        await(() -> texts(centre, mine, "lib_theme_title").equals("My build|"));
    }
}

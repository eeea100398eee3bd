/*
 * Checks a notice's path from the server to the screen. The notice is published before the game
 * starts, a fresh user signs in, and the account home screen is opened. Opening that screen is
 * what turns hasAvailableChannel true and stores the notice as unread. Tapping lib_messages shows
 * the notice in SystemMessageFragment, and leaving the screen marks it read. The base class logs
 * out and closes the opened screens after the test.
 */
package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.ui.message.SystemMessageFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.EvdavanSocialService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanNoticesTest extends EvdavanTestSupport {
    @Test
    public void aPublishedNoticeRaisesTheDotShowsInTheUserCentreAndIsReadAfterward() {
        EvdavanSocialService.publishNotice(2, "Maintenance", "Servers restart at 3 am");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        game = EvdavanTestSupport.startGame();
        Account hal = EvdavanMessagesTest.signIn(game, "notice-hal");
        // Right after sign-in, with no screen opened, hasAvailableChannel reports false.
        assertFalse(CorePlatform.getInstance().hasAvailableChannel(game));

        EvdavanPlatform.getInstance().startAccountHome(game);
        ActivityPersonCenter centre = next(ActivityPersonCenter.class);
        // The notice arrives only after the home screen opens and not at once, so the check is
        // awaited.
        await(() -> CorePlatform.getInstance().hasAvailableChannel(game));
        List<SystemSession> sessions = ChatDatabase.getInstance(game).getSystemSessions(hal);
        // The first stored notice session starts unread.
        assertTrue(ChatDatabase.getInstance(game).hasUnreadSystemMessages(hal, sessions.get(0)));

        tap(centre, "lib_messages");
        assertTrue(screen(centre) instanceof SystemMessageFragment);
        ListView list = view(centre, "lib_system_message_listview");
        int content = centre.getResources().getIdentifier("lib_system_message_content", "id", centre.getPackageName());
        // Waits until the adapter holds at least one row besides its headers and footers; the
        // index getHeaderViewsCount() is then the first notice row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        TextView shown = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(content);
        assertTrue(shown.getText().toString().contains("Servers restart at 3 am"));

        centre.onBackPressed();
        // Marking read follows the back press and is awaited rather than checked at once.
        await(() -> !ChatDatabase.getInstance(game).hasUnreadSystemMessages(hal, sessions.get(0)));
    }
}

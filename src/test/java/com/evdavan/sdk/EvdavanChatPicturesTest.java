/*
 * Exercises chat pictures, the message-detail chat screen and the paged history of system notices
 * under Robolectric, with messages and notices placed on EvdavanSocialService beforehand. ListView
 * rows are found by building each adapter row and looking for a view id inside it, so row and
 * showsPicture read the list's content rather than what is scrolled into view. The tests poll with
 * await until the service or the screen reaches the expected state.
 */
package com.evdavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.message.MessageDetailFragment;
import com.evdavan.sdk.ui.message.SystemMessageHistoryFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.theme.BigBitmapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import standin.server.EvdavanAccountService;
import standin.server.EvdavanSocialService;

/** Pictures in a chat, the older chat screen, and the history of system notices. */
@RunWith(RobolectricTestRunner.class)
public class EvdavanChatPicturesTest extends EvdavanTestSupport {

    private static int id(Activity host, String name) {
        // getIdentifier gives 0 when no id has that name.
        return host.getResources().getIdentifier(name, "id", host.getPackageName());
    }

    /** The rows of the chat whose view has the given id, as views. */
    private static View row(Activity chat, String idName, int nth) {
        // getView is called with a null convertView, so every row is built fresh from the adapter.
        // found counts only rows containing the id, and the nth of them, counting from zero, is
        // returned. For nth 1 the first matching row is skipped and the second is returned; null
        // means there were fewer matches.
        ListView list = view(chat, "lib_message_listview");
        int found = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && row.findViewById(id(chat, idName)) != null && found++ == nth) {
                return row;
            }
        }
        return null;
    }

    private static boolean showsPicture(Activity chat, String imageIdName) {
        // Only the first row holding this image id is checked.
        View row = row(chat, imageIdName, 0);
        if (row == null) {
            return false;
        }
        ImageView image = row.findViewById(id(chat, imageIdName));
        // A placeholder comes from a resource; the picture is a decoded bitmap.
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() <= 0;
    }

    @Test
    public void aChatShowsThePeersPictureAndSendsOneFromTheAlbum() throws Exception {
        game = startGame();
        long ken = EvdavanAccountService.register("pic-ken", null, null, "pw-ken");
        Account lia = EvdavanMessagesTest.signIn(game, "pic-lia");
        // A 40 by 30 red bitmap compressed to PNG serves both as the peer's picture on the service
        // and, below, as the file picked from the album.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        EvdavanSocialService.sendPictureAs(ken, lia.getUserId(), png.toByteArray());

        // createIntent opens the chat with the peer's id as a string and a display name.
        game.startActivity(ActivityContainer.createIntent(game, String.valueOf(ken), "ken"));
        ActivityContainer chat = next(ActivityContainer.class);
        await(() -> showsPicture(chat, "lib_image_message_other_to_me"));

        File photo = new File(game.getCacheDir(), "album-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png.toByteArray());
        }
        // The title action must start an ACTION_GET_CONTENT picker for a result. The test answers
        // it with a file Uri, which leads to the BigBitmapFragment preview, and tapping ensure
        // sends the picture.
        tapTitleAction(chat);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> screen(chat) instanceof BigBitmapFragment);
        tap(chat, "ensure");
        // Two pictures on the service mean the sent one arrived after the peer's, and the second
        // entry's key must be the signed-in user as sender.
        await(() -> EvdavanSocialService.pictures(ken, lia.getUserId()).size() == 2);
        List<Map.Entry<Long, byte[]>> pictures = EvdavanSocialService.pictures(ken, lia.getUserId());
        assertEquals(lia.getUserId(), (long) pictures.get(1).getKey());
        assertTrue(pictures.get(1).getValue().length > 0);
        await(() -> showsPicture(chat, "lib_image_message_me_to_other"));
        // An empty percent text on the user's own picture row is taken as the upload being over.
        assertEquals("", ((TextView) row(chat, "lib_image_message_me_to_other", 0)
                .findViewById(id(chat, "lib_upload_image_message_percent_text_view"))).getText().toString());
    }

    @Test
    public void theOlderChatScreenShowsThePeersTextAndSendsOne() {
        game = startGame();
        long max = EvdavanAccountService.register("detail-max", null, null, "pw-max");
        Account noa = EvdavanMessagesTest.signIn(game, "detail-noa");
        EvdavanSocialService.sendAs(max, noa.getUserId(), "are you there?");

        // The detail screen gets its peer from arguments: comeFrom is passed as 1, along with the
        // peer's id as a string and a name.
        Bundle args = new Bundle();
        args.putInt("comeFrom", 1);
        args.putString("toUserId", String.valueOf(max));
        args.putString("toUserName", "max");
        game.startActivity(ActivityContainer.newIntent(game, MessageDetailFragment.class, args));
        ActivityContainer chat = next(ActivityContainer.class);
        // Waits until the first content row both exists and shows the peer's text, since the list
        // is checked by polling.
        await(() -> row(chat, "lib_message_content", 0) != null && "are you there?".equals(((TextView) row(chat,
                "lib_message_content", 0).findViewById(id(chat, "lib_message_content"))).getText().toString()));
        type(chat, "lib_reply_edit", "yes, here");
        tap(chat, "lib_message_send");
        await(() -> EvdavanSocialService.chatTexts(max, noa.getUserId()).contains("yes, here"));
        // A second content row shows the reply was added to the list as well as sent.
        await(() -> row(chat, "lib_message_content", 1) != null);
    }

    @Test
    public void theNoticeHistoryPagesThroughOlderNotices() {
        // Seven notices, published before the game starts, outnumber the five the first page is
        // awaited for, so reaching the last notice takes further loading.
        for (int i = 1; i <= 7; i++) {
            EvdavanSocialService.publishNotice(3, "Answer " + i, "feedback answer " + i);
        }
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        game = startGame();
        Account ola = EvdavanMessagesTest.signIn(game, "history-ola");
        EvdavanPlatform.getInstance().startAccountHome(game);
        ActivityPersonCenter centre = next(ActivityPersonCenter.class);
        // The history is opened only once the notices have reached the local ChatDatabase as
        // system sessions for the signed-in user.
        await(() -> !ChatDatabase.getInstance(game).getSystemSessions(ola).isEmpty());
        tap(centre, "lib_messages");
        tapTitleAction(centre);
        assertTrue(screen(centre) instanceof SystemMessageHistoryFragment);
        ListView list = view(centre, "lib_system_message_listview");
        int title = id(centre, "lib_system_message_title");
        // Data rows are the adapter count minus header and footer views; with one of each, a count
        // of 9 means 7 notices. The newest notice, Answer 7, must come first.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 5);
        assertEquals("Answer 7", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(title)).getText().toString());
        String done = centre.getString(centre.getResources().getIdentifier("lib_have_finished_all_message", "string", centre.getPackageName()));
        // Each pass scrolls to the last data row and lets 50 ms of main-thread work run, until the
        // toast saying all messages are loaded appears.
        await(() -> {
            // The user scrolls to the end of the list for more.
            list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return done.equals(ShadowToast.getTextOfLatestToast());
        });
        // After the last page all seven notices are listed with the oldest last, so data row 6
        // holds Answer 1.
        assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Answer 1", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 6, null, list)
                .findViewById(title)).getText().toString());
    }
}

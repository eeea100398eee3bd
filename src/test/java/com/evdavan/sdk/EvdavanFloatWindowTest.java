/*
 * Drives the SDK's floating button over a Robolectric game activity and checks edge snapping after
 * a drag, the news ripple, the button's menus in both sizes, and a forum thread posted with two
 * album photos. Every lookup starts from windows, the root views the shadow window manager holds,
 * and floatButton, windowItem and shownMenu search those roots. touch, drag and tapButton dispatch
 * synthetic events and then drain the main looper, so work the SDK posts has run before each
 * assertion. EdgeManager and the EvdavanPlatform float settings outlive a single test, so the menu
 * test restores its settings in a finally block and removeTheFloatWindow destroys the window after
 * every test.
 */
package com.evdavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.message.SystemMessageFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.theme.PublishThemeFragment;
import com.evdavan.sdk.ui.theme2.ThemeListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.List;

import standin.server.EvdavanForumService;
import standin.server.EvdavanSocialService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanFloatWindowTest extends EvdavanTestSupport {
    /**
     * The float button and its menu are searched among the window manager's root views rather than
     * in the activity's content view, and each root is returned as added, in the shadow's order.
     */
    private static List<View> windows(Activity game) {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    /** The float button the SDK put over the game's window. */
    private static View floatButton(Activity game) {
        // The id is resolved by name at run time, so the test does not depend on the SDK's
        // generated R class. The whole root window is returned, not the logo, because the root's
        // WindowManager.LayoutParams hold the position that x() reads.
        int id = game.getResources().getIdentifier("evdavan", "id", game.getPackageName());
        for (View root : windows(game)) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        // Also reached for the small button, which has no logo view; the size test finds that kind
        // by its ring instead.
        throw new AssertionError("no float button");
    }

    /** The window's item showing the string of name, or null. */
    private static TextView windowItem(Activity game, String name) {
        // Only the direct children of each root are checked, so a menu entry is found only if it
        // sits straight in its window's root layout. contentEquals lets a styled CharSequence
        // match the plain resource string, and the first match in window order wins.
        String text = game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
        for (View root : windows(game)) {
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    View item = ((ViewGroup) root).getChildAt(i);
                    if (item instanceof TextView && text.contentEquals(((TextView) item).getText())) {
                        return (TextView) item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * All events of one gesture share down, the gesture's start time, while each event's own time
     * is the current uptime; the coordinates are local to the view. The event is recycled after
     * dispatch, and idling the main looper runs whatever the handler posted before the next step.
     */
    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put on the button, moved in a straight line to (x, y) and lifted there. */
    private static void drag(View button, float fromX, float fromY, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(button, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Four evenly spaced moves: from x 10 to x 700 they land on 182.5, 355, 527.5 and 700, so
        // the last move is already at the release point.
        for (int step = 1; step <= 4; step++) {
            touch(button, down, MotionEvent.ACTION_MOVE, fromX + (x - fromX) * step / 4, fromY + (y - fromY) * step / 4);
        }
        touch(button, down, MotionEvent.ACTION_UP, x, y);
        // One second of looper time lets delayed work scheduled on release finish, so the snapped
        // position is final when the caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tapButton(View button) {
        // Down and up at the same point with no move between them, so the button handles it as a
        // tap and not as a drag.
        long down = SystemClock.uptimeMillis();
        touch(button, down, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, down, MotionEvent.ACTION_UP, 10, 100);
    }

    /**
     * Horizontal position of the float window in pixels; the snap checks compare it with 0 and
     * with the screen width.
     */
    private static int x(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).x;
    }

    @Test
    public void theButtonIsDraggedSnapsToTheNearerSideAndItsMenuOpensTheScreens() throws Exception {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        game = startGame();
        Account flo = EvdavanMessagesTest.signIn(game, "float-flo");
        // onResume is what puts the button on the game's window here; floatButton throws if it has
        // not.
        EvdavanPlatform.getInstance().onResume(game, "");
        View button = floatButton(game);
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // The drags run along one line at 40% of the screen height, for example y 320 on an
        // 800-pixel-high screen, away from the top and bottom edges.
        int y = (int) (game.getResources().getDisplayMetrics().heightPixels * 0.4f);

        // Released at 70% of the width, the button is nearer the right side, so it snaps RIGHT
        // with x at or past the width; the next drag starts near the right edge and ends at 30%,
        // which is nearer the left, so x must end at or below 0.
        drag(button, 10, y, width * 0.7f, y);
        assertEquals(AbstractFloatView.Direction.RIGHT, EdgeManager.getInstance().getDirection());
        assertTrue("x " + x(button), x(button) >= width);
        drag(button, width - 10, y, width * 0.3f, y);
        assertEquals(AbstractFloatView.Direction.LEFT, EdgeManager.getInstance().getDirection());
        assertTrue("x " + x(button), x(button) <= 0);

        View ripple = button.findViewById(game.getResources().getIdentifier("floatViewBg1", "id", game.getPackageName()));
        // The news ripple grows the rings behind the logo; they keep the size it ends at.
        assertEquals(1f, ripple.getScaleX(), 0f);
        // An unread notice is published while the ripple is still exactly 1, so any growth seen
        // later comes from that notice.
        EvdavanSocialService.publishNotice(2, "Float news", "unread until opened");
        tapButton(button);
        forgetLastClick();
        // windowItem returns null when the menu lacks the entry, so a missing item fails here with
        // a NullPointerException.
        assertTrue(windowItem(game, "lib_user_center").performClick());
        ActivityPersonCenter centre = next(ActivityPersonCenter.class);
        // The ripple is polled rather than waited on for a fixed time, because the unread state
        // reaches the button asynchronously.
        await(() -> ripple.getScaleX() > 1f);

        // The menu is opened a second time; its forum entry opens ThemeListFragment inside an
        // ActivityContainer.
        tapButton(button);
        forgetLastClick();
        assertTrue(windowItem(game, "lib_forum").performClick());
        assertTrue(screen(next(ActivityContainer.class)) instanceof ThemeListFragment);

        tap(centre, "lib_messages");
        centre.onBackPressed();
        // Notices other tests published are read too; the mark goes once none is unread.
        for (SystemSession session : ChatDatabase.getInstance(game).getSystemSessions(flo)) {
            Bundle args = new Bundle();
            args.putParcelable("session", session);
            Robolectric.buildActivity(ActivityContainer.class,
                    ActivityContainer.newIntent(game, SystemMessageFragment.class, args)).setup().pause().stop().destroy();
        }
        // The mark is gone once CorePlatform no longer reports an available channel for the game.
        await(() -> !CorePlatform.getInstance().hasAvailableChannel(game));
        // The scale is set back to 1 by hand, and after 61 seconds of main-looper time with
        // nothing unread it must still be exactly 1, so no new ripple has started.
        ripple.setScaleX(1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1f, ripple.getScaleX(), 0f);
    }

    /** The window of the menu the button spread (a shown spread_content), or null. */
    private static ViewGroup shownMenu(Activity game) {
        // Returns the spread_content view itself, not its root, and only while it is VISIBLE; a
        // hidden menu left in a window counts as no menu.
        int id = game.getResources().getIdentifier("spread_content", "id", game.getPackageName());
        for (View root : windows(game)) {
            View menu = root.findViewById(id);
            if (menu != null && menu.getVisibility() == View.VISIBLE) {
                return (ViewGroup) menu;
            }
        }
        return null;
    }

    @Test
    public void theSmallAndTheVerticalButtonsShowAfterLoginAndTheirMenusOpenTheUserCentre() throws Exception {
        game = startGame();
        EvdavanMessagesTest.signIn(game, "kinds-kai");
        int ring = game.getResources().getIdentifier("floatViewBg1", "id", game.getPackageName());
        int logo = game.getResources().getIdentifier("evdavan", "id", game.getPackageName());
        try {
            // A vertical menu is set for this test; the finally block puts back the normal size
            // and the horizontal menu for the tests that follow.
            EvdavanPlatform.getInstance().setFloatViewMenuHorizontal(game, false);
            // The small button is tried first, then the normal one; each round shows the button
            // through onResume and removes it again through onDestroy.
            for (boolean small : new boolean[] {true, false}) {
                EvdavanPlatform.getInstance().setUseSmallFloatView(small);
                EvdavanPlatform.getInstance().onResume(game, "");
                View button = null;
                for (View root : windows(game)) {
                    // The ring is present in both kinds, so it locates the button either way; if
                    // several roots match, the last one wins.
                    button = root.findViewById(ring) != null ? root : button;
                }
                // The logo view is missing exactly when the small kind is in use.
                assertTrue("small " + small, button != null && (button.findViewById(logo) == null) == small);
                assertEquals("small " + small, null, shownMenu(game));
                tapButton(button);
                forgetLastClick();
                // The first child of the spread menu is the entry that opens the user centre.
                assertTrue(shownMenu(game).getChildAt(0).performClick());
                next(ActivityPersonCenter.class);
                EvdavanPlatform.getInstance().onDestroy("");
            }
        } finally {
            EvdavanPlatform.getInstance().setUseSmallFloatView(false);
            EvdavanPlatform.getInstance().setFloatViewMenuHorizontal(game, true);
        }
    }

    @After
    public void removeTheFloatWindow() {
        // Removes the float window and the platform state for it, so the next test starts without
        // a button.
        EvdavanPlatform.getInstance().onDestroy("");
    }

    @Test
    public void aThreadPublishedWithAlbumPhotosCarriesThemOnTheForum() throws Exception {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        game = startGame();
        EvdavanMessagesTest.signIn(game, "photo-pia");
        // A thread is posted first, so the section has at least one data row to wait for.
        EvdavanForumService.post(1, "ed", "Welcome", "say hello", false);
        EvdavanPlatform.getInstance().startAccountForum(game);
        ActivityContainer forum = next(ActivityContainer.class);
        ListView threads = view(forum, "lib_theme_listview");
        // Rows beyond the list's headers and footers show that the section has loaded.
        await(() -> threads.getAdapter().getCount() > threads.getHeaderViewsCount() + threads.getFooterViewsCount());
        tap(forum, "lib_post_theme_ibtn");
        ActivityContainer publish = next(ActivityContainer.class);
        assertTrue(screen(publish) instanceof PublishThemeFragment);
        type(publish, "lib_theme_title_edit", "Two screenshots");
        type(publish, "lib_content_edit", "see the pictures");
        tap(publish, "lib_add_picture");
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            // Each picture is a 40 by 30 bitmap filled with one colour and written as a JPEG to
            // the cache directory; the colour value is part of the file name, so the two files do
            // not overwrite each other.
            Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            shot.eraseColor(color);
            File photo = new File(game.getCacheDir(), "shot-" + color + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Child 1 of the image container starts the album picker, which is expected to use
            // ACTION_GET_CONTENT; the result handed back carries a file URI to the picture just
            // written.
            assertTrue(((ViewGroup) view(publish, "lib_image_content")).getChildAt(1).performClick());
            ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After both picks the photo counter reads 2.
        assertEquals("2", ((TextView) view(publish, "photo_num_tips")).getText().toString());

        tapTitleAction(publish);
        await(publish::isFinishing);
        // The thread is looked up on the forum service by its title, and it must carry two
        // non-empty pictures.
        List<byte[]> pictures = EvdavanForumService.picturesOf("Two screenshots");
        assertEquals(2, pictures.size());
        for (byte[] picture : pictures) {
            assertTrue(picture.length > 0);
        }
    }
}

/*
 * Covers the settings screen, the tab launcher, the web and news pages and the update check, each
 * against the fresh test server that ServerTestBase starts. Screens load their data
 * asynchronously, so tests use await until a field or toast fills before asserting. Rows that
 * switch tabs depend on TabHomeActivity's static instance, which exists only while a built
 * launcher is alive. Tests therefore create one first, then destroy it to see what the row does
 * without it.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import cn.lrapps.hidecall.R;
import cn.lrapps.services.ApiConfig;
import cn.lrapps.services.TimeTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import talvimex.sip.MainWebviewActivity;
import talvimex.sip.services.UpdateService;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends ServerTestBase {

    /**
     * Reads a TextView's text by id. It is used both in assertions and inside await conditions.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and answers the started activity's intent, checking its class. */
    private static Intent open(android.app.Activity activity, int id, Class<?> target) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to open
        // checks only the activity its own click started.
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void moreShowsUsernameNewsAndContent() throws Exception {
        CallBackPreferencesWrapper.getInstance().setUsername("13800138000");
        ActivityMoreSettings more = Robolectric.setupActivity(ActivityMoreSettings.class);
        // Waits for the news time to appear before checking the user id, headline and content.
        await(() -> !text(more, R.id.tv_time).isEmpty());
        assertEquals("13800138000", text(more, R.id.tv_user_id));
        assertEquals("春节通话优惠", text(more, R.id.tv_news));
        assertEquals("春节通话优惠", more.getTitle().toString());
        assertEquals("春节期间拨打国内电话每分钟八折。", text(more, R.id.tv_content));
        // The expected text comes from the same TimeTools formatter, so it follows whatever format
        // and time zone that formatter uses.
        assertEquals(TimeTools.getDateTimeString(1767225600000L), text(more, R.id.tv_time));
        // Tapping the headline opens ActivityNews with the news item's id.
        assertEquals("101", open(more, R.id.tv_news, ActivityNews.class).getStringExtra("data.id"));
    }

    @Test
    public void emptyNewsTitleAndRefusedContent() throws Exception {
        // Sets the stub's latest-news answer to a 404 code and an empty title. The screen is
        // expected to show its placeholder headline and a failure toast.
        stub.latestNews = new String[] {"404", ""};
        ActivityMoreSettings more = Robolectric.setupActivity(ActivityMoreSettings.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无消息", text(more, R.id.tv_news));
        assertEquals("获取数据失败：内容不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreRowsOpenTheirTargets() {
        ActivityController<TabHomeActivity> home = Robolectric.buildActivity(TabHomeActivity.class).setup();
        ActivityMoreSettings more = Robolectric.setupActivity(ActivityMoreSettings.class);
        // The tv_jump link carries page id 241, while the other rows take their ids from
        // ApiConfig.
        assertEquals("241", open(more, R.id.tv_jump, ActivityWebProtocol.class).getStringExtra("data.id"));
        assertEquals(ApiConfig.getPrivacyId(), open(more, R.id.layout_provicy, ActivityWebProtocol.class).getStringExtra("data.id"));
        assertEquals(ApiConfig.getHelpId(), open(more, R.id.layout_help, ActivityNews.class).getStringExtra("data.id"));
        open(more, R.id.layout_query_balance, ActivityQueryBalance.class);
        open(more, R.id.layout_kefu, MainWebviewActivity.class);
        open(more, R.id.layout_about, ActivityAbout.class);
        open(more, R.id.layout_change_pwd, ActivityChangePwd.class);
        open(more, R.id.layout_set, ActivitySettings.class);
        // The update row starts UpdateService and keeps a checking dialog in more.dialog. The
        // update test later expects that dialog to be closed.
        more.findViewById(R.id.layout_update).performClick();
        assertEquals(UpdateService.class.getName(), shadowOf(more).getNextStartedService().getComponent().getClassName());
        assertEquals(more.getString(R.string.text_checking_update), shadowOf(more.dialog).getMessage().toString());
        // While the launcher is alive, the recharge row switches it to the recharge tab. After
        // destroy, the same row is expected to start nothing.
        more.findViewById(R.id.layout_recharge).performClick();
        assertEquals("recharge", home.get().getTabHost().getCurrentTabTag());
        home.destroy();
        more.findViewById(R.id.layout_recharge).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void tabHomeHasTheMoreAndRechargeTabs() {
        // The first tab added, more, is the current one by default.
        TabHost tabs = Robolectric.setupActivity(TabHomeActivity.class).getTabHost();
        assertEquals("more", tabs.getCurrentTabTag());
        Intent more = shadowOf(shadowOf(tabs).getSpecByTag("more")).getContentAsIntent();
        assertEquals(ActivityMoreSettings.class.getName(), more.getComponent().getClassName());
        Intent recharge = shadowOf(shadowOf(tabs).getSpecByTag("recharge")).getContentAsIntent();
        assertEquals(ActivityWebProtocol.class.getName(), recharge.getComponent().getClassName());
        assertEquals(ApiConfig.getRechargeId(), recharge.getStringExtra("data.id"));
        TabHomeActivity.getInstance().selectRechargesTab();
        assertEquals("recharge", tabs.getCurrentTabTag());
    }

    @Test
    public void webPagesAndNewsShowTheirContent() throws Exception {
        ActivityWebProtocol page = Robolectric.buildActivity(ActivityWebProtocol.class,
                new Intent().putExtra("data.id", "201")).setup().get();
        // An id alone loads the URL that ApiConfig builds from it. An explicit URL and title are
        // loaded and shown exactly as given.
        assertEquals(ApiConfig.getPageUrl("201"), shadowOf((android.webkit.WebView) page.binding.webBrowser.getView()).getLastLoadedUrl());
        page = Robolectric.buildActivity(ActivityWebProtocol.class, new Intent()
                .putExtra(ConstValues.DATA_WEB_URL, "https://api.example/x").putExtra(ConstValues.DATA_WEB_TITLE, "标题")).setup().get();
        assertEquals("https://api.example/x", shadowOf((android.webkit.WebView) page.binding.webBrowser.getView()).getLastLoadedUrl());
        assertEquals("标题", page.getTitle().toString());

        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, new Intent().putExtra("data.id", "231")).setup().get();
        await(() -> !text(news, R.id.tv_time).isEmpty());
        assertEquals("使用帮助", news.getTitle().toString());
        assertEquals("登录后可查询余额、充值和修改密码。", text(news, R.id.tv_content));
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheDownload() throws Exception {
        ActivityMoreSettings more = Robolectric.setupActivity(ActivityMoreSettings.class);
        more.findViewById(R.id.layout_update).performClick();
        // Robolectric only records started services, so the test builds UpdateService itself and
        // delivers the start command with a new startId each time.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(more.dialog.isShowing());
        // When the app is already up to date, the service is expected to close the checking dialog
        // and stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // Reporting a newer version makes the service replace the checking dialog with one that
        // offers the download.
        stub.latestVersion = "1.0.1";
        more.findViewById(R.id.layout_update).performClick();
        AlertDialog checking = more.dialog;
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 2);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != checking);
        assertFalse(checking.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so the get that follows can still read
        // it. The download is expected as a VIEW intent for the package file.
        await(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent download = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://api.example/download/hidecall.apk", download.getDataString());
    }
}

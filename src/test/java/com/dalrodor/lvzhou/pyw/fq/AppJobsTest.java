/*
 * Drives the app through Robolectric from the manifest's launcher, as a player and the game would.
 * It logs in by typing into the latest alert dialog, then calls the StartActivity methods the game
 * uses. Each test reads the results back from three places: log lines under the tags PYWPlatform,
 * SDKCallback and Unity; the activities recorded as started by MainActivity; and the first child
 * of MainActivity's content view, where the float view is added. launch must run before login,
 * click or floatView, since they read main or the latest dialog. game also leaves gameController
 * set, so a test can destroy the game activity.
 */
package com.dalrodor.lvzhou.pyw.fq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the app, from where a user or the game starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * This is the application Robolectric built from the manifest; the start test checks that it
     * is AHZLApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ActivityController<StartActivity> gameController;

    /** Launches the manifest's launcher activity, as the host does. */
    private void launch() throws Exception {
        // This resolves the launcher that the manifest declares, so the cast on the next lines
        // fails with ClassCastException if the launcher is ever anything but MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the login dialog from onCreate is already
        // showing when this returns.
        main = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Idling the main looper runs the work posted by the click before the caller asserts anything.
     */
    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This relies on the latest dialog being the login one, whose whole view is the account
     * EditText.
     */
    private void login(String account) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(account);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /** Logs in and starts the game activity that the login started. */
    private StartActivity game() throws Exception {
        launch();
        login("alice");
        // This pops the first intent that main started, and gives null if none was started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        // The game is built from the exact intent that login started, so it sees the same extras.
        gameController = Robolectric.buildActivity(StartActivity.class, started).setup();
        return gameController.get();
    }

    /**
     * Joins every message under the tag, one per line, so that contains checks can match any one
     * entry.
     */
    private String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * MainActivity sets no layout of its own, so child 0 of the content view can only be the float
     * view added with addContentView; null means it was never added or has been removed.
     */
    private View floatView() {
        ViewGroup content = main.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        assertTrue(app instanceof AHZLApplication);
        launch();
        // The logged class name shows that the application, not an activity, started the SDK.
        assertTrue(log("PYWPlatform").contains("initSDK from " + AHZLApplication.class.getName()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(log("PYWPlatform").contains("login opened on " + MainActivity.class.getName()));
    }

    @Test
    public void logInShowsFloatViewAndStartsGame() throws Exception {
        game();
        assertTrue(log("SDKCallback").contains("用户ID：alice"));
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void emptyAccountIsLoggedAsErrorAndSignsNobodyIn() throws Exception {
        launch();
        login("");
        // An empty account comes back as an error event carrying this message, so no game is
        // started and no float view is added.
        assertTrue(log("SDKCallback").contains("login failed: the account is empty"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(floatView());
    }

    @Test
    public void currentUserReachesTheGame() throws Exception {
        StartActivity game = game();
        game.getCurrentUser();
        assertTrue(log("Unity").contains("MainScript.AndroidPYWUserId: alice"));
        game.openUsercenter();
        click(AlertDialog.BUTTON_POSITIVE);
        // The earlier user-id line is cleared, so the check below sees only what happens after the
        // account was switched.
        ShadowLog.clear();
        game.getCurrentUser();
        assertFalse(log("Unity").contains("AndroidPYWUserId"));
    }

    @Test
    public void switchAccountInUserCentreReturnsToLogin() throws Exception {
        StartActivity game = game();
        game.openUsercenter();
        assertTrue(log("Unity").contains("MainScript.ShowInfo: openUsercenter"));
        AlertDialog userCentre = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_POSITIVE);
        // Switching the account hides the float view as GONE but leaves it in the view tree.
        assertEquals(View.GONE, floatView().getVisibility());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Robolectric.buildActivity(MainActivity.class, back).setup();
        // Rebuilding MainActivity from the intent sent back opens a new login dialog, which
        // replaces the user centre as the latest dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != userCentre);
    }

    @Test
    public void floatViewFollowsTheGameWhileSignedIn() throws Exception {
        StartActivity game = game();
        game.hideFloatView();
        assertEquals(View.GONE, floatView().getVisibility());
        game.showFloatView();
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void floatViewStaysAwayWithNobodySignedIn() throws Exception {
        launch();
        // This game activity is built without the login intent, so nobody is signed in when it
        // asks for the float view.
        StartActivity game = Robolectric.buildActivity(StartActivity.class).setup().get();
        game.showFloatView();
        game.hideFloatView();
        assertNull(floatView());
    }

    @Test
    public void chargeIsAnsweredUnpaidOrCancelled() throws Exception {
        StartActivity game = game();
        // Taken before the charge so that the order id, expected to be the current time in
        // milliseconds, can be bounded on both sides.
        long before = System.currentTimeMillis();
        game.openCharge("6", "p1", "Gems", "bob", "p1");
        String unity = log("Unity");
        assertTrue(unity.contains("MainScript.ShowInfo: showFloatView__TestBegin"));
        assertTrue(unity.contains("MainScript.ShowInfo: showFloatView__TestOK-bob-p1"));
        String order = log("PYWPlatform");
        assertTrue(order.contains("product_name=Gems") && order.contains("pay_money=6"));
        assertTrue(order.contains("product_id=p1"));
        // The extra is JSON built from the fourth and fifth arguments, the user name and the
        // product id.
        assertTrue(order.contains("product_extra={\"userName\":\"bob\",\"productId\":\"p1\"}"));
        click(AlertDialog.BUTTON_POSITIVE);
        // Takes the text after the charge-failed marker in the callback log. That text must equal
        // the order_id logged with the order.
        String failed = log("SDKCallback").split("充值失败:")[1].trim();
        assertTrue(order.contains("order_id=" + failed));
        long orderId = Long.parseLong(failed);
        // For example, with before at 1700000000000 the id must be at least that and at most the
        // time read here.
        assertTrue(orderId >= before && orderId <= System.currentTimeMillis());
        game.openCharge("6", "p1", "Gems", "bob", "p1");
        // A second charge that is cancelled is reported as a cancellation, not as a failure.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(log("SDKCallback").contains("取消支付:"));
    }

    @Test
    public void chargeAnyAmountOpensOnlyForAnInteger() throws Exception {
        StartActivity game = game();
        // A fractional amount is rejected with a toast before any order reaches the platform.
        game.openChargeAnyAmount("6.5", "bob", "p2");
        assertEquals("订单金额有误", ShadowToast.getTextOfLatestToast());
        assertFalse(log("PYWPlatform").contains("charge order"));
        game.openChargeAnyAmount("30", "bob", "p2");
        String order = log("PYWPlatform");
        // An accepted amount goes out under a fixed product name, with the amount as pay_money.
        assertTrue(order.contains("product_name=月卡") && order.contains("pay_money=30"));
        assertTrue(order.contains("order_id=") && order.contains("\"productId\":\"p2\""));
    }

    @Test
    public void chargeSuccessIsLogged() {
        Bundle data = new Bundle();
        data.putString("sdk_extra_orderid", "1700000000000");
        // Event id 2 carries the order id that is logged on success; only the application context
        // is needed for this.
        new SDKEventListener(app).onEvent(2, data);
        assertTrue(log("SDKCallback").contains("充值成功:1700000000000"));
    }

    @Test
    public void backExitsOtherKeysDoNot() throws Exception {
        StartActivity game = game();
        // Any key but back returns false, and even after the looper is idled no exit message
        // reaches Unity.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log("Unity").contains("ExitPywView"));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back leads to the exit event, which sends the exit action to the game script.
        assertTrue(log("Unity").contains("MainScript.ExitPywView: " + SDKResultReceiver.ACTION_TO_EXIT_GAME));
        // After the exit, no receiver for the exit action is registered any more.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(SDKResultReceiver.ACTION_TO_EXIT_GAME)).isEmpty());
        // Exiting removes the float view from the content view altogether instead of just hiding
        // it.
        assertNull(floatView());
    }

    @Test
    public void destroyingTheGameExits() throws Exception {
        game();
        // Destroying the game, with no key pressed, is enough to exit and remove the float view.
        gameController.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log("Unity").contains("MainScript.ExitPywView"));
        assertNull(floatView());
    }
}

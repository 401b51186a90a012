/*
 * Robolectric tests that drive the adapter through an activity's lifecycle, a local pay server and
 * MSDK login intents. Every QuickSDK notifier call is recorded as text in events, and the tests
 * assert on that list. start configures the app ids and the pay server's URL, installs proxy
 * notifiers and launches an activity. Helpers then fake logins, start payments, wait for
 * background work and click dialog buttons. Payments pass through QuickActionManager's worker
 * thread, so the tests poll the main looper until the expected event or dialog appears instead of
 * asserting at once.
 */
package com.quicksdk.apiadapter.tencent;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.plugsdk.PayServer;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	final List<String> events = new ArrayList<String>();
	/**
	 * PayServer's balances are static and outlive a test. A fresh open id per instance keeps one
	 * test's coins from carrying into another.
	 */
	final String openId = "player-" + System.nanoTime();
	Activity activity;

	@Before
	public void start() throws Exception {
		AppConfig config = AppConfig.getInstance();
		config.setConfigValue("channel_qq_appid", "qq-app-id");
		config.setConfigValue("channel_qq_appkey", "qq-app-key");
		config.setConfigValue("channel_wx_appid", "wx-app-id");
		config.setConfigValue("channel_msdk_key", "msdk-key");
		// PayServer.start creates its server only once and returns the same base URL on later
		// calls.
		config.setConfigValue("channel_pay_url", PayServer.start());
		QuickSDK sdk = QuickSDK.getInstance();
		sdk.setInitNotifier(notifier(QuickSDK.InitNotifier.class));
		sdk.setExitNotifier(notifier(QuickSDK.ExitNotifier.class));
		sdk.setLoginNotifier(notifier(QuickSDK.LoginNotifier.class));
		sdk.setPayNotifier(notifier(QuickSDK.PayNotifier.class));
		activity = launch(new Intent());
	}

	@After
	public void finish() {
		// Two tests turn billing payment on; this turns it off again before the next test.
		UnipayPlugAPI.payForTest(false);
		activity.finish();
	}

	@Test
	public void initSetsUpMsdkAndFinishesADuplicateActivity() {
		MsdkBaseInfo info = WGPlatform.getBaseInfo();
		// offerId is expected to equal the QQ app id.
		assertEquals(Arrays.asList("qq-app-id", "qq-app-key", "wx-app-id", "msdk-key", "qq-app-id"),
				Arrays.asList(info.qqAppId, info.qqAppKey, info.wxAppId, info.msdkKey, info.offerId));
		// A second activity launched while the first is alive is expected to be finishing, and no
		// second init success is recorded.
		assertTrue(launch(new Intent()).isFinishing());
		assertEquals(Arrays.asList("InitNotifier.onSuccess"), events);
	}

	@Test
	public void initReportsAFailureAndTakesTheLaunchIntentsLogin() {
		activity.finish();
		// Init with a null activity is expected to report the failure text. The hall launch
		// intent's login is then expected to be reported before the new activity's init success.
		SdkAdapter.getInstance().init(null);
		activity = launch(login(WeGame.QQPLATID, "hall").putExtra("from_hall", true));
		assertEquals(Arrays.asList("InitNotifier.onSuccess",
				"InitNotifier.onFailed quicksdk.apiadapter.tencent unkown error,init error",
				"LoginNotifier.onSuccess hall hall-qq", "InitNotifier.onSuccess"), events);
	}

	@Test
	public void exitReportsSuccess() {
		SdkAdapter.getInstance().exit(activity);
		assertEquals("ExitNotifier.onSuccess", last());
	}

	@Test
	public void updateDialogShowsSizesInMegabytes() {
		// The sizes are in bytes: 1572864 / 1048576 = 1.5 and 524288 / 1048576 = 0.5, which the
		// buttons are expected to show. A final argument of 1 shows the dialog and 0 shows none.
		SdkAdapter.getInstance().showUpdateDialog(1572864, "新版本", 524288, 1, "", 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新版本", view(dialog, "quick_tencent_txt_update_content").getText());
		assertEquals("完整更新(1.5)", view(dialog, "quick_tencent_fullSizeUpdate").getText());
		assertEquals("增量更新(0.5)", view(dialog, "quick_tencent_smallSizeUpdate").getText());
		view(dialog, "quick_tencent_smallSizeUpdate").performClick();
		assertFalse(dialog.isShowing());

		ShadowDialog.reset();
		SdkAdapter.getInstance().showUpdateDialog(1572864, "新版本", 524288, 1, "", 0);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void platformLoginReachesTheLoginNotifier() {
		// Through login(), QQ logins are expected to deliver token_1 (suffix -qq) and WeChat
		// logins token_3 (suffix -wx).
		ActivityAdapter.getInstance().onNewIntent(login(WeGame.QQPLATID, "qq-user"));
		assertEquals(WeGame.QQPLATID, SdkAdapter.platformType);
		assertEquals("LoginNotifier.onSuccess qq-user qq-user-qq", last());
		ActivityAdapter.getInstance().onNewIntent(login(WeGame.WXPLATID, "wx-user"));
		assertEquals(WeGame.WXPLATID, SdkAdapter.platformType);
		assertEquals("LoginNotifier.onSuccess wx-user wx-user-wx", last());
	}

	@Test
	@Config(instrumentedPackages = "com.quicksdk.apiadapter.tencent")
	public void autoLoginAfterMoreThan1800SecondsInTheBackground() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1000));
		// 1801 seconds in the background, one over 1800, starts auto login. With no login record
		// yet, it fails with "no local login" and the progress dialog is closed.
		resumeAfter(1801);
		assertEquals("正在自动登录…",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertEquals("LoginNotifier.onFailed no local login no local login", last());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ActivityAdapter.getInstance().onNewIntent(login(WeGame.QQPLATID, "kept"));
		ShadowDialog.reset();
		// Exactly 1800 seconds starts nothing: no dialog appears, and events stay at init success,
		// the failure and kept's login.
		resumeAfter(1800);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(3, events.size());
		// This time the kept QQ login record answers the auto login.
		resumeAfter(1801);
		assertEquals("LoginNotifier.onSuccess kept kept-qq", events.get(3));
	}

	@Test
	public void balanceThatCoversThePriceBuysTheProps() throws Exception {
		// The 6.0-yuan order costs 60 coins against a balance of 75. The first click buys the
		// props, leaving 15, and the second confirms the success dialog. The SDK order id is
		// expected to equal the game's order id.
		PayServer.credit(openId, 75);
		pay("order-1", 6.0);
		assertEquals("需要 60 游戏币，当前余额 75 游戏币", message(awaitDialog()));
		click(BUTTON_POSITIVE);
		click(BUTTON_POSITIVE);
		assertEquals(15, PayServer.balance(openId));
		assertEquals("PayNotifier.onSuccess order-1 order-1", last());
	}

	@Test
	public void shortfallIsBoughtThroughBillingOnlyWhenItPays() throws Exception {
		// 15 coins against a price of 60 leaves a 45-coin shortfall for billing.
		PayServer.credit(openId, 15);
		activity = Robolectric.buildActivity(NoIcon.class).setup().get();
		pay("order-2", 6.0);
		click(BUTTON_POSITIVE);
		// With billing payment off, the top-up is expected to end the order in onFailed.
		await(() -> last().equals("PayNotifier.onFailed order-2 not paid not paid"));

		// With billing on, 45 coins are bought and the 60-coin purchase then uses them all: 15 +
		// 45 - 60 = 0.
		UnipayPlugAPI.payForTest(true);
		pay("order-3", 6.0);
		click(BUTTON_POSITIVE);
		assertEquals("支付成功", message(awaitDialog()));
		assertEquals(0, PayServer.balance(openId));
		click(BUTTON_POSITIVE);
		assertEquals("PayNotifier.onSuccess order-3 order-3", last());
	}

	@Test
	public void cancelOrAnUnreachablePayServerEndsThePayment() throws Exception {
		pay("order-4", 1.0);
		click(BUTTON_NEGATIVE);
		assertEquals("PayNotifier.onCancel order-4", last());

		// With no pay server at this address, the balance query fails, the order ends in onFailed
		// and a toast is shown.
		AppConfig.getInstance().setConfigValue("channel_pay_url", "http://127.0.0.1:1");
		pay("order-5", 1.0);
		await(() -> last().startsWith("PayNotifier.onFailed order-5"));
		assertEquals("查询余额失败，请稍后再试 10", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void delayedOrderIsPaidOnceItsCoinsArrive() throws Exception {
		UnipayPlugAPI.payForTest(true);
		pay("order-6", 1.0);
		awaitDialog();
		// The 10 coins bought have not arrived.
		PayServer.credit(openId, -10);
		// Billing buys the 10-coin shortfall, but the -10 above offsets it. The balance stays at
		// 0, under the 10-coin price, so the refresh dialog appears.
		click(BUTTON_POSITIVE);
		assertEquals("购买的游戏币尚未到账，当前余额 0 游戏币", message(awaitDialog()));
		click(BUTTON_NEGATIVE);

		PayServer.credit(openId, 10);
		// Idling 30 seconds fires DelayPaymentManager's delayed post. The worker then finds 10
		// coins, and the order is paid, leaving 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> last().equals("PayNotifier.onSuccess order-6 order-6"));
		assertEquals("支付成功", message(awaitDialog()));
		assertEquals(0, PayServer.balance(openId));
	}

	/**
	 * Serves the framework's system assets in place of the app's; the billing test launches this
	 * activity.
	 */
	public static class NoIcon extends Activity {
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	<T> T notifier(Class<T> type) {
		// Each call on the proxy becomes one event string: the interface's simple name, the method
		// name, then the arguments. A UserInfo prints as its UID and token; other arguments use
		// toString. A no-argument method, whose args is null, gives only the name. It returns
		// null, which suits these void methods.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(proxy, method, args) -> {
					String event = type.getSimpleName() + "." + method.getName();
					for (Object arg : args == null ? new Object[0] : args) {
						event += " " + (arg instanceof UserInfo ? ((UserInfo) arg).getUID()
								+ " " + ((UserInfo) arg).getToken() : arg);
					}
					System.out.println(event);
					events.add(event);
					return null;
				}));
	}

	static Activity launch(Intent intent) {
		// Makes the lifecycle calls by hand in the order a host makes them: onCreate, init,
		// onStart, then onResume.
		Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
		ActivityAdapter.getInstance().onCreate(activity);
		SdkAdapter.getInstance().init(activity);
		ActivityAdapter.getInstance().onStart(activity);
		ActivityAdapter.getInstance().onResume(activity);
		return activity;
	}

	static Intent login(int platform, String openId) {
		return new Intent().putExtra("platform", platform).putExtra("open_id", openId)
				.putExtra("token_1", openId + "-qq").putExtra("token_3", openId + "-wx");
	}

	void resumeAfter(int seconds) {
		// Pausing, advancing the clock and resuming makes the paused time what the auto-login
		// check sees.
		ActivityAdapter.getInstance().onPause(activity);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		ActivityAdapter.getInstance().onResume(activity);
	}

	void pay(String cpOrderId, double amount) {
		// Logs this test's openId in on QQ first, so pay server requests carry the test's own
		// balance.
		ActivityAdapter.getInstance().onNewIntent(login(WeGame.QQPLATID, openId));
		OrderInfo order = new OrderInfo();
		order.setCpOrderID(cpOrderId);
		order.setAmount(amount);
		PayAdapter.getInstance().pay(activity, "钻石", "", order, new GameRoleInfo());
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 30 seconds of real time, idling the main looper each round so messages
		// posted by the worker are handled. It fails only if done is still false at the deadline.
		long deadline = System.nanoTime() + 30_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static AlertDialog awaitDialog() throws InterruptedException {
		await(() -> ShadowDialog.getLatestDialog() != null);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static void click(int button) throws InterruptedException {
		AlertDialog dialog = awaitDialog();
		// Resetting before the click means a later awaitDialog sees only a dialog opened by this
		// click.
		ShadowDialog.reset();
		dialog.getButton(button).performClick();
		// Runs the main-looper work queued by the click before checking that the dialog closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	TextView view(AlertDialog dialog, String id) {
		// Ids are looked up in the activity's package, the same way QuickTencentRes finds them.
		return dialog.findViewById(
				activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	String last() {
		// Throws IndexOutOfBoundsException when no event has been recorded yet.
		return events.get(events.size() - 1);
	}
}

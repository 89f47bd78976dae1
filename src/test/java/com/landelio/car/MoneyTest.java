/*
 * Robolectric tests for the avatar and for the account screens reached from the sliding menu. They
 * cover the avatar's pick, crop, cache, upload and reload path, balance and withdrawal with their
 * checks, collected fees leading to an order's details, the coin balance, and the rank page. Each
 * test signs in a driver, taps views, and checks the screen text, toasts and the inherited server
 * object's records. shows advances the main looper while polling so the balance animation can
 * finish. tap climbs from a matching text to its list row before clicking.
 */
package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landelio.car.activity.MainActivity;
import com.landelio.car.activity.MyGuiBiActivity;
import com.landelio.car.activity.MyReceivedActivity;
import com.landelio.car.activity.MyRemainingMoneyActivity;
import com.landelio.car.activity.OrderInfoDetailsQueryActivity;
import com.landelio.car.entity.RemainingEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** Sliding-menu jobs: the avatar, my account (balance and withdrawal, collected fees, coins) and the rank. */
public class MoneyTest extends AppTest {

	@Test
	public void avatarIsChosenShownCachedUploadedAndServed() throws Exception {
		signIn("1001");
		MainActivity main = open(MainActivity.class, null);
		ImageView iv = (ImageView) main.findViewById(R.id.iv_person_siji);
		// Tapping the avatar opens a chooser whose three buttons read, in order, 图库, 拍照 and 取消.
		iv.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("图库拍照取消", text(d, R.id.btn_headphoto_pic) + text(d, R.id.btn_photo_Camera) + text(d, R.id.btn_photo_miss));
		d.findViewById(R.id.btn_headphoto_pic).performClick();
		assertFalse(d.isShowing());
		// The gallery choice closes the chooser and starts ACTION_GET_CONTENT for a result.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = png(main, "pick.png");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The picked image's URI is passed on to a crop request.
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(png), crop.getData());
		// The crop result carries the bitmap in its data extra, and that bitmap becomes the
		// avatar.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(png.getPath())));
		assertEquals(48, width(iv));
		// The cropped avatar is cached as 13800138000.png in the cache directory.
		File cache = new File(main.getCacheDir(), "13800138000.png");
		assertTrue(cache.exists());
		// The upload runs in the background, so the test waits for its toast before checking the
		// server.
		waitFor(() -> "上传成功".equals(toast()));
		assertNotNull(server.driver("1001").getString("avatar"));
		// the next start shows the cached file; without it, the picture the server serves (and caches it again)
		assertEquals(48, width((ImageView) open(MainActivity.class, null).findViewById(R.id.iv_person_siji)));
		// With the cache deleted, the next start must fetch the picture from the server and write
		// the cache file again.
		assertTrue(cache.delete());
		ImageView again = (ImageView) open(MainActivity.class, null).findViewById(R.id.iv_person_siji);
		waitFor(() -> again.getDrawable() != null && cache.exists());
		assertEquals(48, width(again));
	}

	@Test
	public void avatarCancelledOrWithoutSdCard() throws Exception {
		signIn("1001");
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.iv_person_siji);
		// Cancel closes the chooser without starting anything.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_miss).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextActivity(main));
		// With external storage removed, the camera choice only toasts and starts no activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(main, R.id.iv_person_siji);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_Camera).performClick();
		idle();
		assertEquals("该手机没有SD卡，请使用相机拍照后，再使用手机相册添加", toast());
		assertNull(nextActivity(main));
		click(main, R.id.iv_person_siji);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_headphoto_pic).performClick();
		// A cancelled gallery pick toasts 取消, leaves the avatar empty and uploads nothing.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
		assertEquals("取消", toast());
		assertNull(((ImageView) main.findViewById(R.id.iv_person_siji)).getDrawable());
		assertNull(server.driver("1001").getString("avatar"));
	}

	@Test
	public void myAccountOpensItsThreeScreens() {
		signIn("1001");
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.ll_personal_user);
		Activity account = open(nextActivity(main));
		// Rows and screens are matched by index, so the two arrays must stay in the same order.
		int[] rows = { R.id.tv_my_remaining, R.id.tv_my_received, R.id.tv_my_guibi };
		Class<?>[] screens = { MyRemainingMoneyActivity.class, MyReceivedActivity.class, MyGuiBiActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(account, rows[i]);
			assertEquals(screens[i].getName(), nextActivity(account).getComponent().getClassName());
		}
	}

	@Test
	public void balanceAndWithdrawal() {
		signIn("1001");
		MyRemainingMoneyActivity a = open(MyRemainingMoneyActivity.class, null);
		TextView balance = (TextView) a.findViewById(R.id.tv_remaining_money);
		// Balance 1280.50 appears once the animation ends.
		shows(balance, "1280.50");
		set(a, R.id.et_tixian, "280.5");
		click(a, R.id.bt_tixian);
		// Each call handles the message expected next: the confirmation, then the server's
		// acceptance.
		confirmWhenShown("是否确定提现？");
		confirmWhenShown("您的提现申请已受理，在三个工作日内提现到您绑定的银行卡，请耐心等待！");
		// 1280.50 minus the 280.5 entered leaves 1000.00; the field is cleared, and the server
		// records 280.50 with two decimals.
		shows(balance, "1000.00");
		assertEquals("", text(a, R.id.et_tixian));
		assertEquals("280.50", server.withdrawals.getJSONObject(0).getString("drawmoney"));
		assertEquals(1000.0, server.driver("1001").getDoubleValue("balance"), 0.001);
	}

	@Test
	public void withdrawalChecks() {
		signIn("1001");
		MyRemainingMoneyActivity a = open(MyRemainingMoneyActivity.class, null);
		EditText amount = (EditText) a.findViewById(R.id.et_tixian);
		shows((TextView) a.findViewById(R.id.tv_remaining_money), "1280.50");
		click(a, R.id.bt_tixian);
		// An empty amount only toasts.
		assertEquals("请输入提现金额!", toast());
		// 1280.51 is 0.01 above the balance, so it is refused and cleared.
		amount.setText("1280.51");
		click(a, R.id.bt_tixian);
		assertEquals("金额不正确!", toast());
		assertEquals("", amount.getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); // no confirmation
		amount.setText("0"); // let through by the app, refused by the server: its message, then the balance again
		click(a, R.id.bt_tixian);
		confirmWhenShown("是否确定提现？");
		confirmWhenShown("提现金额不正确");
		shows((TextView) a.findViewById(R.id.tv_remaining_money), "1280.50");
		RemainingEntity odd = new RemainingEntity(); // a balance that is not a number counts as none
		odd.setAmtsum("");
		// loadingData is fed a blank amtsum directly, and the next attempt with amount 1 must
		// toast 无金额!.
		a.loadingData(odd);
		amount.setText("1");
		click(a, R.id.bt_tixian);
		assertEquals("无金额!", toast());
		// a driver with no account (no bank card yet) has no balance: the button is off
		signIn("1003");
		MyRemainingMoneyActivity none = open(MyRemainingMoneyActivity.class, null);
		Button withdraw = (Button) none.findViewById(R.id.bt_tixian);
		// The button turns off once the empty account loads.
		waitFor(() -> !withdraw.isEnabled());
		// performClick still runs the click listener on a disabled view, which reaches the same
		// 无金额! check.
		withdraw.performClick();
		assertEquals("无金额!", toast());
		// None of the attempts in this test recorded a withdrawal.
		assertTrue(server.withdrawals.isEmpty());
	}

	@Test
	public void collectedFeesAndTheirOrder() {
		signIn("1001");
		MyReceivedActivity a = open(MyReceivedActivity.class, null);
		// The first tab lists DD201706120012, and Radio_Received swaps it for DD201706120013.
		waitFor(() -> texts(a).contains("DD201706120012"));
		assertTrue(texts(a).contains("￥120.00"));
		click(a, R.id.Radio_Received);
		waitFor(() -> texts(a).contains("DD201706120013"));
		assertFalse(texts(a).contains("DD201706120012"));
		// Opens the fee row that shows ￥80.00.
		tap(a, "￥80.00");
		Activity costs = open(nextActivity(a));
		// The total 430.50 is the sum of the two costs below: 350.50 plus 80.00.
		waitFor(() -> texts(costs).contains("合计：430.50 元"));
		assertTrue(texts(costs).contains("DD201706120013\n起点\n盐田港\n终点\n珠海金湾"));
		assertTrue(texts(costs).contains("吊柜费\n￥350.50\n停车费\n￥80.00"));
		click(costs, R.id.tv_order_info);
		Activity order = open(nextActivity(costs));
		assertEquals(OrderInfoDetailsQueryActivity.class, order.getClass());
		waitFor(() -> texts(order).contains("EGHU4444445"));
		assertTrue(texts(order).contains("珠海金湾") && texts(order).contains("刘小姐"));
		// Opened from the fees, the order details hide the post button.
		assertEquals(View.GONE, order.findViewById(R.id.bt_post_order).getVisibility());
	}

	@Test
	public void coinBalance() {
		signIn("1001");
		MyGuiBiActivity a = open(MyGuiBiActivity.class, null);
		TextView coins = (TextView) a.findViewById(R.id.tv_money);
		waitFor(() -> coins.getText().length() > 0);
		assertEquals("25.50", coins.getText().toString());
	}

	@Test
	public void rankShowsTheDriversOwnRating() {
		// Evaluation 0 keeps only tag 22 and evaluation 2 loses its tags, so the rank page shows
		// 服务周到 alone.
		server.evaluations.getJSONObject(0).put("tags", new com.alibaba.fastjson.JSONArray().fluentAdd("22")); // his one tag
		server.evaluations.getJSONObject(2).getJSONArray("tags").clear();
		signIn("1001");
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.ll_personal_rank);
		Activity rank = open(nextActivity(main));
		waitFor(() -> texts(rank).contains("张师傅"));
		assertTrue(texts(rank).contains("张师傅\n完成订单：2 单\n服务周到"));
		assertFalse(texts(rank).contains("准时到达") || texts(rank).contains("车况良好"));
		assertEquals(4.5f, ((RatingBar) rank.findViewById(R.id.rb_score)).getRating(), 0.01f); // score 4.3 in half stars
	}

	/** Waits for the text, letting the balance's animation run. */
	private static void shows(TextView v, String text) {
		// Each poll advances the main looper by 100 ms, so the balance animation moves toward its
		// final text.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return text.equals(v.getText().toString());
		});
	}

	/** Taps the list row (ll_payfor_item) that shows the text. */
	private static void tap(Activity a, String text) {
		// Takes the first view showing the text and climbs its parents to the ll_payfor_item row;
		// a text that is not on screen makes get(0) throw.
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View v = found.get(0);
		while (v.getId() != R.id.ll_payfor_item)
			v = (View) v.getParent();
		v.performClick();
	}

	private static int width(ImageView iv) {
		// Assumes the avatar's drawable is a BitmapDrawable and reads its bitmap's width in
		// pixels.
		return ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
	}
}

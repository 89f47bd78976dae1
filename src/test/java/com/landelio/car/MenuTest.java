/*
 * Robolectric tests that drive the driver's personal hub, the info and paper forms, and the
 * screens behind the sliding menu and settings by tapping views. Each test checks dialogs, toasts,
 * started intents and the records kept by the inherited server object. fromMenu and hub sign a
 * driver in and open a screen. settle waits for the hub's audit label and for its latest dialog to
 * close. alert, message and press all act on the most recent message dialog. A @Before step resets
 * a static refresh flag so that one test's value cannot reach the next.
 */
package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.landelio.car.activity.*;
import com.landelio.car.personalupdate.UMengUpdateActivity;
import com.landelio.car.utils.PersonalInformationChangeSave;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.Scanner;

/** Jobs of the sliding menu and the settings screen. */
public class MenuTest extends AppTest {
	/**
	 * Button indices that press passes to getButton on the latest message dialog.
	 */
	private static final int OK = AlertDialog.BUTTON_POSITIVE, CLOSE = AlertDialog.BUTTON_NEGATIVE;

	/**
	 * PersonalMainActivity.isRefreshing is static and can keep its value between tests, so it is
	 * cleared before each one.
	 */
	@Before
	public void resetStatics() {
		PersonalMainActivity.isRefreshing = false;
	}

	@Test
	public void personalInfoShowsUnderReviewAndOpensBothForms() {
		// Driver 1002 has a profile under review, so settle below waits for the label 审核中.
		Activity hub = fromMenu("1002", R.id.ll_personal_usermessage);
		settle(hub, "审核中");
		click(hub, R.id.ll_shiming);
		// nextActivity returns the intent the hub started, and open launches that screen so the
		// test can inspect it.
		Activity form = open(nextActivity(hub));
		assertEquals("粤B67890", text(form, R.id.edt_inforchange_carnum));
		// While under review, the form still loads the profile but also shows this notice.
		assertTrue(message().startsWith("已经上传资料，请等待审核通过"));
		click(hub, R.id.ll_zhengjian);
		Activity papers = open(nextActivity(hub));
		assertTrue(papers instanceof PersonalChangePaperActivity && texts(papers).contains("身份证正面"));
	}

	@Test
	public void approvedDriverCannotChangeInfoOrPapers() throws Exception {
		// For an approved driver (label 已认证), both forms stay readable but refuse to save.
		Activity hub = hub("1001", "已认证").get();
		click(hub, R.id.ll_shiming);
		Activity form = open(nextActivity(hub));
		// The approved profile's fields are disabled.
		assertFalse(form.findViewById(R.id.edt_inforchange_name).isEnabled());
		click(form, R.id.btn_information_save);
		assertEquals("您的信息已通过审核，不能更改!", message());
		click(hub, R.id.ll_zhengjian);
		click(open(nextActivity(hub)), R.id.bt_commit);
		assertEquals("您的信息已通过审核，不能更改!", message());
		// The refused commit left the server's three papers untouched.
		assertEquals(3, server.driver("1001").getJSONArray("papers").size());
		server.driver("1001").put("sfsh", 0); // under review again: the approved record is no longer cached
		// Building the hub again reloads the profile, and its label must now read 审核中.
		hub("1001", "审核中");
		// After the reload, no PersonalInformationChangeSave row keyed by 1001 is left in the
		// DbUtils database.
		assertNull(DbUtils.create(app()).findById(PersonalInformationChangeSave.class, "1001"));
	}

	@Test
	public void personalInfoIsUploadedForReview() {
		ActivityController<PersonalMainActivity> hubScreen = hub("1003", "未认证");
		Activity hub = hubScreen.get();
		click(hub, R.id.ll_shiming);
		Activity form = open(nextActivity(hub));
		// The form shows a dialog while it loads, and the fields are filled only after that dialog
		// is gone.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(form, "440300199001011234", "粤B54321");
		click(form, R.id.edt_inforchange_bank);
		// The bank field starts the bank list for a result, and its intent is kept so the list's
		// answer can be handed back below.
		Intent toBanks = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity banks = open(toBanks);
		ListView bankList = (ListView) banks.findViewById(R.id.lv_bank);
		// The first row's text is kept so it can be matched later in the field and in the uploaded
		// profile.
		String bank = (String) bankList.getAdapter().getItem(0);
		bankList.performItemClick(null, 0, 0);
		// The bank list's result intent is delivered to the form by hand with receiveResult.
		shadowOf(form).receiveResult(toBanks, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		assertEquals(bank, text(form, R.id.edt_inforchange_bank));
		((CheckBox) form.findViewById(R.id.cb_inforchange_shuangtuo)).setChecked(true);
		click(form, R.id.edt_inforchange_port);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Tapping the second level before any harbour is picked only toasts 请选择港口.
		picker.findViewById(R.id.second_pv).performClick();
		assertEquals("请选择港口", toast());
		((ListView) picker.findViewById(R.id.lv_port_first)).performItemClick(null, 1, 1);
		((ListView) picker.findViewById(R.id.lv_port_second)).performItemClick(null, 0, 0);
		// Picking harbour row 1 and then wharf row 0 closes the picker and writes 南沙港区, which the
		// uploaded profile below checks as portid 201.
		assertFalse(picker.isShowing());
		assertEquals("南沙港区", text(form, R.id.edt_inforchange_port));
		idle();
		click(form, R.id.edt_inforchange_port); // another port tapped, then backed out of: the wharf stays
		picker = ShadowDialog.getLatestDialog();
		((ListView) picker.findViewById(R.id.lv_port_first)).performItemClick(null, 0, 0);
		// Backing out after a new harbour is picked but before a wharf is chosen must leave 南沙港区
		// and portid 201 unchanged.
		picker.cancel();
		click(form, R.id.btn_information_save);
		assertEquals("是否确定上传信息资料？", message());
		press(OK);
		// Upload starts after OK and ends with this notice.
		waitFor(() -> message().startsWith("您的信息资料已经上传完成，请等待客服为您审核"));
		// No log line may contain the typed ID number.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg.contains("440300199001011234"));
		// CLOSE on the completion notice finishes the form.
		press(CLOSE);
		assertTrue(form.isFinishing());
		JSONObject profile = server.driver("1003").getJSONObject("profile");
		// Five profile fields are compared as one joined string: the plate typed, portid 201, the
		// first bank row, sfst 1 for the box checked above, and sfkwxp 0.
		assertEquals("粤B54321|201|" + bank + "|1|0", profile.getString("cph") + "|" + profile.getString("portid") + "|"
				+ profile.getString("bank") + "|" + profile.getString("sfst") + "|" + profile.getString("sfkwxp"));
		// Pausing and resuming the hub must bring its label to 审核中.
		hubScreen.pause().resume();
		settle(hub, "审核中");
	}

	@Test
	public void personalInfoChecksTheFields() {
		signIn("1003");
		// Opens the form directly with the Driver extra set to false, without going through the
		// hub.
		Activity form = open(new Intent(app(), PersonalChangInfoActivity.class).putExtra("Driver", false));
		// An empty ID gives 请输入完整！; a plate lacking the letter after 粤 gives 车牌号错误！; a 17-digit ID
		// gives 身份证号错误！.
		type(form, "", "粤B54321");
		click(form, R.id.btn_information_save);
		assertEquals("请输入完整！", toast());
		type(form, "440300199001011234", "粤54321");
		click(form, R.id.btn_information_save);
		assertEquals("车牌号错误！", toast());
		type(form, "44030019900101123", "粤B54321");
		click(form, R.id.btn_information_save);
		assertEquals("身份证号错误！", toast());
		// None of the invalid inputs reached the upload confirmation.
		assertNull(alert());
	}

	@Test
	public void papersAreUploadedOneByOne() throws Exception {
		Activity hub = hub("1002", "审核中").get();
		click(hub, R.id.ll_zhengjian);
		Activity papers = open(nextActivity(hub));
		// Rows 0 and 2 get photos, and the toasts below name them 身份证正面 and 驾驶证.
		addPhoto(papers, 0);
		addPhoto(papers, 2);
		click(papers, R.id.bt_commit);
		assertEquals("是否确定上传证件？", message());
		press(OK);
		waitFor(() -> message().equals("证件资料已经上传完成，请等待客服为您审核！"));
		assertTrue(ShadowToast.showedToast("开始上传身份证正面证件") && ShadowToast.showedToast("开始上传驾驶证证件")
				&& ShadowToast.showedToast("证件上传结束"));
		// Exactly two papers were recorded, and row 2's file was stored as paper_2.jpg.
		assertEquals(2, server.driver("1002").getJSONArray("papers").size());
		assertTrue(server.files.containsKey("upload/user/1002/paper_2.jpg"));
	}

	@Test
	public void papersRefusedByTheServerAreNotShownAsUploaded() throws Exception {
		Activity hub = hub("1002", "审核中").get();
		click(hub, R.id.ll_zhengjian);
		Activity papers = open(nextActivity(hub));
		addPhoto(papers, 0);
		// The approval is set after the photo is added but before the commit.
		server.driver("1002").put("sfsh", 1); // approved meanwhile: the server keeps the approved papers
		click(papers, R.id.bt_commit);
		press(OK);
		// The refused upload toasts a failure, never the end message, and the server's paper list
		// stays empty.
		waitFor(() -> ShadowToast.showedToast("证件上传失败，请重新上传！"));
		assertFalse(ShadowToast.showedToast("证件上传结束"));
		assertTrue(server.driver("1002").getJSONArray("papers").isEmpty());
	}

	@Test
	public void papersNeedAProfileAndAPhoto() throws Exception {
		Activity hub = hub("1003", "未认证").get();
		click(hub, R.id.ll_zhengjian);
		Activity papers = open(nextActivity(hub));
		// Driver 1003 has no profile yet, so the paper screen first asks for one.
		assertEquals("请先上传资料信息！", message());
		// Id 0 presses OK on the notice, which must open the info form and finish the paper
		// screen.
		assertOpens(papers, 0, PersonalChangInfoActivity.class);
		assertTrue(papers.isFinishing());
		click(hub, R.id.ll_zhengjian);
		papers = open(nextActivity(hub));
		alert().cancel(); // the notice dismissed by the back key
		addPhoto(papers, 0);
		click(papers, R.id.bt_commit);
		// Dismissing the notice with back does not lift the rule, and a commit with a photo is
		// still refused.
		assertEquals("请先上传资料信息！", message());
		hub = hub("1002", "审核中").get();
		click(hub, R.id.ll_zhengjian);
		click(open(nextActivity(hub)), R.id.bt_commit);
		// Driver 1002 has a profile, so a commit with no photo only toasts 请添加证件.
		assertEquals("请添加证件", toast());
	}

	@Test
	public void messagesComeFromTheServer() {
		Activity news = fromMenu("1001", R.id.ll_personal_messagecenter);
		ListView list = (ListView) news.findViewById(R.id.lv_news);
		// The list fills asynchronously from the server, so the count is read only after the first
		// rows arrive.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(texts(news).contains("订单通知"));
	}

	@Test
	public void shareHandsOnTheInviteCode() {
		Activity share = fromMenu("1001", R.id.ll_personal_share);
		// The invite code comes from the server.
		waitFor(() -> text(share, R.id.tv_invitecode).equals("K7Q2M9"));
		click(share, R.id.bt_share);
		// The share button starts a chooser, and the wrapped SEND intent sits in its EXTRA_INTENT
		// extra.
		Intent send = nextActivity(share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("K7Q2M9"));
	}

	@Test
	public void problemsShowTheHelpPage() throws Exception {
		Activity help = fromMenu("1001", R.id.ll_personal_problem);
		// The shadow WebView only records the URL, so the asset's content is read directly.
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());
		// The \A delimiter makes next() return the whole file in one piece.
		assertTrue(new Scanner(help.getAssets().open("help.html"), "UTF-8").useDelimiter("\\A").next().contains("常见问题"));
	}

	@Test
	public void settingsRowsOpenTheirScreensOrToasts() {
		Activity settings = fromMenu("1001", R.id.ll_personal_setting);
		// The check-update row shows the app's version name after its label.
		assertEquals("检查更新1.0", text(settings, R.id.tv_personal_checknew));
		assertOpens(settings, R.id.ll_personal_about, AboutUsActivity.class);
		assertOpens(settings, R.id.ll_personal_checknew, UMengUpdateActivity.class);
		assertOpens(settings, R.id.ll_personal_opinion, PersonalOpinion.class);
		click(settings, R.id.ll_personal_evaluate);
		assertEquals("收到评价", toast());
		click(settings, R.id.ll_personal_collect);
		assertEquals("我的收藏", toast());
		// The evaluate and collect rows only toast, and the three earlier intents were already
		// taken by assertOpens.
		assertNull(nextActivity(settings));
	}

	@Test
	public void aboutUsShowsVersionAndAgreement() {
		Activity about = open(AboutUsActivity.class, null);
		assertEquals("货车司机 1.0", text(about, R.id.tv_version));
		click(about, R.id.tv_agreement);
		assertTrue(texts(open(nextActivity(about))).contains("货柜运输服务协议"));
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() {
		signIn("1001");
		open(UMengUpdateActivity.class, null);
		// The server's version is not newer, so the check only toasts and shows no dialog.
		waitFor(() -> "已是最新版本".equals(toast()));
		assertNull(ShadowDialog.getLatestDialog());
		// Raising the server's version number to 2 makes the next check offer 2.0.
		server.version.put("versionNo", "2");
		server.version.put("versionName", "2.0");
		open(UMengUpdateActivity.class, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(text(update, R.id.umeng_update_content).endsWith("需要跟新到：2.0"));
		update.findViewById(R.id.umeng_update_id_ok).performClick();
		// The update dialog stores the download id under plato in the downloadplato preferences,
		// and -1 means it was never stored.
		long id = app().getSharedPreferences("downloadplato", Context.MODE_PRIVATE).getLong("plato", -1);
		DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		// The queued DownloadManager request must point at the server's apk path.
		assertEquals(server.url() + "/download/driver.apk", shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
	}

	@Test
	public void feedbackIsHandedToASendIntent() {
		Activity opinion = open(PersonalOpinion.class, null);
		// An empty feedback only toasts, and no intent is started.
		click(opinion, R.id.bt_commit);
		assertEquals("请输入反馈内容", toast());
		assertNull(nextActivity(opinion));
		set(opinion, R.id.et_opinion, "希望增加夜间模式");
		click(opinion, R.id.bt_commit);
		Intent send = nextActivity(opinion).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("希望增加夜间模式", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void hotlineDialsCustomerService() {
		Activity settings = open(SettingActivity.class, null);
		click(settings, R.id.ll_personal_call);
		// The hotline asks first, and only OK starts ACTION_DIAL with the tel: URI.
		assertEquals("是否拨打电话：4000000000？", message());
		press(OK);
		Intent dial = nextActivity(settings);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
	}

	private static Context app() {
		return MyApplication.getInstance();
	}

	/** Opens the main screen as the signed-in driver and taps a row of its sliding menu. */
	private static Activity fromMenu(String userid, int row) {
		signIn(userid);
		MainActivity main = open(MainActivity.class, null);
		click(main, row);
		return open(nextActivity(main));
	}

	/**
	 * Returns the controller, not the activity, so a test can pause and resume the hub.
	 */
	private static ActivityController<PersonalMainActivity> hub(String userid, String state) {
		signIn(userid);
		ActivityController<PersonalMainActivity> hub = build(PersonalMainActivity.class, null);
		settle(hub.get(), state);
		return hub;
	}

	/** Waits for the hub's audit state and its last request (the profile). */
	private static void settle(Activity hub, String state) {
		// Both the audit label and the closed dialog are required, because the label alone can
		// appear before the profile request ends.
		waitFor(() -> text(hub, R.id.bt_shiming).equals(state) && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the view (0: the dialog's OK) and checks the screen it starts. */
	private static void assertOpens(Activity a, int id, Class<?> screen) {
		if (id == 0)
			press(OK);
		else
			click(a, id);
		// Compares the class name of the started intent's component with the expected screen.
		assertEquals(screen.getName(), nextActivity(a).getComponent().getClassName());
	}

	/** The latest message dialog shown (progress dialogs left out). */
	private static AlertDialog alert() {
		// ProgressDialog extends AlertDialog, so it is excluded explicitly, and the loop keeps the
		// last matching dialog shown.
		AlertDialog a = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			a = d instanceof AlertDialog && !(d instanceof ProgressDialog) ? (AlertDialog) d : a;
		return a;
	}

	private static String message() {
		// Returns an empty string when no message dialog was shown, so equals and startsWith
		// checks fail instead of throwing.
		return alert() == null ? "" : shadowOf(alert()).getMessage().toString();
	}

	private static void press(int button) {
		// Taps the given button of the latest message dialog, then idle() lets the work the tap
		// triggers run before the test goes on.
		alert().getButton(button).performClick();
		idle();
	}

	private static void type(Activity a, String id, String plate) {
		// The name and the weight 20 are fixed, while the ID and the plate vary per call; the
		// arrays are matched by index.
		int[] fields = { R.id.edt_inforchange_name, R.id.edt_inforchange_userid, R.id.edt_inforchange_carnum, R.id.edt_inforchange_carzhongliang };
		String[] values = { "王小明", id, plate, "20" };
		for (int i = 0; i < 4; i++)
			((EditText) a.findViewById(fields[i])).setText(values[i]);
	}

	/** Adds a PNG to the paper row through its photo button and the album. */
	private static void addPhoto(Activity papers, int row) throws Exception {
		// getChildAt counts only laid-out children, so the row must be visible in the list.
		View photo = ((ListView) papers.findViewById(R.id.lv_paper)).getChildAt(row).findViewById(R.id.ib_photo);
		album(papers, photo, "paper" + row + ".png");
	}
}

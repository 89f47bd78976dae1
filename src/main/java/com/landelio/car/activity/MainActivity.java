/*
 * Runs the driver's main screen. It shows three order lists as ViewPager pages, switched by three
 * tab images, with a left sliding menu of account links and a head photo. It also handles incoming
 * push broadcasts, the head-photo pick/crop/save/upload chain, and app update checks. onCreate
 * must fill fList before initview, because initview hands that list to the pager adapter. Then
 * registerMessageReceiver runs, because the receiver clicks the static tab views that initview
 * assigns. The static fields instance, iv_dys, iv_yszt and locationPresenter are shared with the
 * receiver, setTab and other classes.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.landelio.car.ExitApplication;
import com.landelio.car.MyApplication;
import com.landelio.car.Manifest;
import com.landelio.car.R;
import com.landelio.car.adapter.MyFragmentPagerAdapter;
import com.landelio.car.constant.locationCommit;
import com.landelio.car.entity.ILoginView;
import com.landelio.car.entity.VersionEntity;
import com.landelio.car.fragment.DaijiedanFragment;
import com.landelio.car.fragment.DaiyunshuFragment;
import com.landelio.car.fragment.TransportStateFragment;
import com.landelio.car.presenter.LocationPresenter;
import com.landelio.car.presenter.LogOutPresenter;
import com.landelio.car.presenter.PersonalHeadImagePresenter;
import com.landelio.car.presenter.UpdateApkPresenter;
import com.landelio.car.utils.DeviceUtil;
import com.landelio.car.utils.DownLoadApk;
import com.landelio.car.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,ILoginView{
	private static final String ALIIP = "http://203.0.113.10";
	
	/**
	 * Set in onCreate to the most recently created activity, so other classes can reach it
	 * statically.
	 */
	public static MainActivity instance;
	public static boolean DaijiedanIsRefring = false,DaiyunshuIsRefring = false,TgIsRefring = false,ZxhIsRefring = false,HgIsRefring = false,FyscIsRefring = false;
	private ViewPager viewPager;
	private List<Fragment> fList;
	/**
	 * Static so the static setTab can click this tab; it is null until initview has run, and later
	 * holds the view of the newest activity.
	 */
	private static ImageView iv_dys;
	private static ImageView iv_yszt;
	private ImageView iv_djd;
	private ImageView iv_leftlead;
	private TextView tv_rightlead;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_my_location;
	private ExpandableListView el_destination;
	private ExpandableListView el_type;
	
	private Button btn_headphoto_pic;
	private Button buttonCamera;
	private Button buttonMiss;
	private Dialog dialog;
	private List<String> parentdestination;
	private List<String> parenttype;
	private List<View> listViews;
	private View view;

	private LinearLayout ll_personal_user;
	private LinearLayout ll_personal_usermessage;
	
	private LinearLayout ll_personal_messagecenter;
	private LinearLayout ll_personal_share;
	private LinearLayout ll_personal_problem;
	private LinearLayout ll_personal_setting;
	private LinearLayout ll_personal_exitlogin;
	private LinearLayout ll_personal_rank;
	
	private int bmpW;
	private int offset = 0;
	private int currIndex = 0;
	private ImageView iv_person = null;
	/**
	 * Request codes tell onActivityResult which step finished. Gallery and camera results both go
	 * to the crop step, and the crop result goes to the head view.
	 */
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	private static final int CODE_CAMERA_REQUEST  = 0xa1;
	private static final int CODE_RESULT_REQUEST  = 0xa2;
 
 
 
	/**
	 * Intent extra keys read by MessageReceiver; KEY_DDZT and KEY_DDID are instead field names
	 * inside the JSON string carried under KEY_EXTRAS.
	 */
	public static final String  KEY_TITLE = "title";
	public static final String 	KEY_MESSAGE = "message";
	public static final String 	KEY_EXTRAS = "extras";
	public static final String 	KEY_DDZT = "ddzt";
	public static final String 	KEY_DDID = "ddid";
	
	/**
	 * Static and lazily recreated by the receiver if it is null, so order status can still be
	 * queried from a broadcast.
	 */
	public static LocationPresenter locationPresenter;
	private locationCommit location;
	//修改头像上传
	private PersonalHeadImagePresenter personalHeadImage;
	
	/**
	 * Pixel size requested from the crop activity; with aspect 1:1 the head photo comes back
	 * square.
	 */
	private static int output_X = 360;
	private static int output_Y = 360;
	/**
	 * File the camera writes into; onActivityResult crops it only when this is non-null.
	 */
	private File mHeadImg = null;
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
	
	
	/**
	 * True only between onResume and onPause of this activity.
	 */
	public static boolean isForeground = false;
	
	/**
	 * Handles this app's push broadcast. Extras carrying a ddzt field move the user to a tab.
	 * Extras without ddzt refresh the pending list and ask for an order's status.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action is ignored, as is a broadcast whose extras string is null.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String title = intent.getStringExtra(KEY_TITLE);
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				if (extras != null) {
					try {
						JSONObject jsonobject = new JSONObject(extras);
						if (jsonobject.has(KEY_DDZT)) {
							int ddzt = jsonobject.getInt(KEY_DDZT);
							String ddid = jsonobject.getString(KEY_DDID);
							// Statuses 2 and 3 select the second tab through performClick, which
							// runs onClick and so updates the icons as well as the pager; values
							// outside 2 to 7 do nothing.
							switch (ddzt) {
							case 2:
							case 3:
								iv_dys.performClick();
								break;

							case 4:
							case 5:
							case 6:
							case 7:
								// When the transport fragment is on screen, the status is
								// forwarded as a permission-restricted broadcast. Otherwise it is
								// parked in a static field for the fragment and the third tab is
								// opened. (ddzt-4)*2 maps 4, 5, 6, 7 to 0, 2, 4, 6.
								if(TransportStateFragment.isVisible){
									Intent msgIntent = new Intent(
											TransportStateFragment.MESSAGE_RECEIVED_ACTION_f);
									msgIntent.putExtra(TransportStateFragment.KEY_DDZT_f, (ddzt-4)*2);
									context.sendBroadcast(msgIntent, Manifest.permission.JPUSH_MESSAGE);
									
								} else {
									TransportStateFragment.ddzt_tz = (ddzt-4)*2;
									iv_yszt.performClick();
								}
								break;
							}
						} else {
							// With non-empty extras but no ddzt, getString throws a JSONException
							// when ddid is absent, and the catch below absorbs it.
							if (!TextUtils.isEmpty(extras)){
								String ddid = jsonobject.getString(KEY_DDID);
								if(locationPresenter == null){
									locationPresenter = new LocationPresenter(
											MainActivity.this, MainActivity.this);
								}
								if (ddid != null) {
									DaijiedanFragment.refresh();
									// split always yields at least one element, so str[0] exists
									// even when the message has no comma; that first piece
									// prefixes the status text.
									String[] str = messge.split(",");
									locationPresenter.getOrderStatus(
											ddid, str[0] + "的订单" + ddid);
								}
							}
						}
					} catch (Exception e1) {
						// Any JSON or runtime error in one broadcast is printed and dropped, so
						// the receiver keeps working for later ones.
						e1.printStackTrace();
					}
				}
			}
		}
	}

	private MessageReceiver mMessageReceiver;

	/**
	 * Matched both by the filter in registerMessageReceiver and by the check in onReceive.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.landelio.car.MESSAGE_RECEIVED_ACTION";
	private SlidingMenu menu;
	private UpdateApkPresenter updatePresenter = null;

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Registers this activity with ExitApplication, whose exit() is later called from
		// onBackPressed and from the update dialog listener.
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		PushSet pushset = new PushSet(this);
		// Push tags are set only when a logged-in user with an account exists. The tag string is
		// the account joined with role tags, and the alias is the bare account.
		if(MyApplication.getInstance().getME()!=null&&MyApplication.getInstance().getME().getAccount()!=null){
			String str=MyApplication.getInstance().getME().getAccount();
			// The tag list depends on ALIIP: when it matches the compared address only the driver
			// tag is added, otherwise an extra tag is appended.
			if(ALIIP.equals("http://203.0.113.10")){
				pushset.setTagAndAlias(str+",driver", str);
			}else{
				pushset.setTagAndAlias(str+",driver,suyuntest", str);
			}
		}
		//初始化定位功能
		location = new locationCommit(this);
		// Presenters get this activity both as context and as the ILoginView whose showProgress,
		// dissmissProgress and showToast callbacks are implemented at the end.
		locationPresenter = new LocationPresenter(this, this);
		//修改头像初始化
		personalHeadImage = new PersonalHeadImagePresenter(this, this);
		
		updatePresenter = new UpdateApkPresenter(this,this);
		// The update check reports back through loadingUpdateResult.
		updatePresenter.updateApk();
		
		// Left sliding menu, opened by a margin swipe or by iv_leftlead in onClick; the fade
		// degree is applied while it slides.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setFadeEnabled(true);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.chage_person_information);
		// List order fixes the page indices 0, 1, 2 used by the tab clicks, the page listener,
		// setTab and the receiver.
		fList = new ArrayList<Fragment>();
		fList.add(new DaijiedanFragment());
		fList.add(new DaiyunshuFragment());
		fList.add(new TransportStateFragment());
		initview();
		registerMessageReceiver();
		initUmengUpdate();
		// Keeps the tab icons in step when the user swipes, with the same drawable mapping onClick
		// uses for taps.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					iv_djd.setBackgroundResource(R.drawable.djd_before);
					iv_dys.setBackgroundResource(R.drawable.dys_after);
					iv_yszt.setBackgroundResource(R.drawable.yszt_after);
					break;

				case 1:
					iv_djd.setBackgroundResource(R.drawable.djd_after);
					iv_dys.setBackgroundResource(R.drawable.dys_before);
					iv_yszt.setBackgroundResource(R.drawable.yszt_after);
					break;
				case 2:
					iv_djd.setBackgroundResource(R.drawable.djd_after);
					iv_dys.setBackgroundResource(R.drawable.dys_after);
					iv_yszt.setBackgroundResource(R.drawable.yszt_before);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	/**
	 * Configures UmengUpdateAgent to check over any network with an automatic popup, then runs
	 * both update and forceUpdate.
	 */
	private void initUmengUpdate(){
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setSlotId("YOUR_UMENG_SLOT_ID"); 
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.forceUpdate(this);
		
		// Every button in the update dialog ends in ExitApplication.exit(); status 5 exits
		// directly and any other status logs out first.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
		    @Override
		    public void onClick(int status) {
		        switch (status) {
		        case 5:
		            break;
		        default:
		           LogOutPresenter p = new LogOutPresenter(MainActivity.this);
		           p.LogOut();
		        }
		        ExitApplication.getInstance().exit();
		    }
		});
	}
	/**
	 * Looks up the views, wires their clicks to onClick, and fills the menu header from the
	 * logged-in user.
	 */
	private void initview() {
		view = getLayoutInflater().inflate(
				R.layout.personal_photo_choose_dialog, null);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fList));
		iv_leftlead = (ImageView) findViewById(R.id.iv_leftlead);
		tv_rightlead = (TextView) findViewById(R.id.tv_rightlead);
		iv_leftlead.setOnClickListener(this);
		tv_rightlead.setOnClickListener(this);
		ll_personal_user = (LinearLayout) findViewById(R.id.ll_personal_user);
		ll_personal_user.setOnClickListener(this);
		ll_personal_usermessage = (LinearLayout) findViewById(R.id.ll_personal_usermessage);
		ll_personal_usermessage.setOnClickListener(this);
		ll_personal_messagecenter = (LinearLayout) findViewById(R.id.ll_personal_messagecenter);
		ll_personal_messagecenter.setOnClickListener(this);
		ll_personal_share = (LinearLayout) findViewById(R.id.ll_personal_share);
		ll_personal_share.setOnClickListener(this);
		ll_personal_problem = (LinearLayout) findViewById(R.id.ll_personal_problem);
		ll_personal_problem.setOnClickListener(this);
		ll_personal_setting = (LinearLayout) findViewById(R.id.ll_personal_setting);
		ll_personal_setting.setOnClickListener(this);
		ll_personal_exitlogin = (LinearLayout) findViewById(R.id.ll_personal_exitlogin);
		ll_personal_exitlogin.setOnClickListener(this);
		iv_person = (ImageView) findViewById(R.id.iv_person_siji);
		iv_person.setOnClickListener(this);
		ll_personal_rank = (LinearLayout) findViewById(R.id.ll_personal_rank);
		ll_personal_rank.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		iv_djd = (ImageView) findViewById(R.id.iv_djd);
		iv_dys = (ImageView) findViewById(R.id.iv_dys);
		iv_yszt = (ImageView) findViewById(R.id.iv_yszt);
		iv_djd.setOnClickListener(this);
		iv_dys.setOnClickListener(this);
		iv_yszt.setOnClickListener(this);
		
		// The cached avatar is read from cacheDir/<account>.png, the same path setImageToHeadView
		// writes; if it is missing, the presenter fetches the picture into iv_person.
		if(MyApplication.getInstance().getME()!=null){
			if(tv_name!=null && tv_phone != null){
				tv_name.setText(MyApplication.getInstance().getME().getUsername());
				tv_phone.setText(MyApplication.getInstance().getME().getAccount());
			}
			File file=new File(getCacheDir(),MyApplication.getInstance().getME().getAccount()+".png");
			if(file.exists()){
				try {
					FileInputStream fis=new FileInputStream(file);
					Bitmap bitmap=BitmapFactory.decodeStream(fis);
					iv_person.setImageBitmap(bitmap);
					// A decode or read error only prints, leaving the image view's existing
					// picture in place.
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				personalHeadImage.queryPictureByUserId(iv_person);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Tab taps give the selected tab its _before drawable and the other two their _after
		// drawables, then scroll the pager to the matching page.
		switch (v.getId()) {
		case R.id.tv_rightlead:
			Intent intent = new Intent(MainActivity.this,
					HistoryOrderActivity.class);
			startActivity(intent);

			break;
		case R.id.iv_leftlead:
			menu.toggle();
			break;
		case R.id.iv_djd:
			iv_djd.setBackgroundResource(R.drawable.djd_before);
			iv_dys.setBackgroundResource(R.drawable.dys_after);
			iv_yszt.setBackgroundResource(R.drawable.yszt_after);
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.iv_dys:
			iv_djd.setBackgroundResource(R.drawable.djd_after);
			iv_dys.setBackgroundResource(R.drawable.dys_before);
			iv_yszt.setBackgroundResource(R.drawable.yszt_after);
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.iv_yszt:
			iv_djd.setBackgroundResource(R.drawable.djd_after);
			iv_dys.setBackgroundResource(R.drawable.dys_after);
			iv_yszt.setBackgroundResource(R.drawable.yszt_before);
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.iv_person_siji:
			showDialog();
			break;
		/**
		 * 我的账户
		 */
		case R.id.ll_personal_user:
			Intent intent_user = new Intent(MainActivity.this,
					PersonalMyAccountMainActivity.class);
			startActivity(intent_user);
			break;
		/**
		 * 个人信息
		 */
		case R.id.ll_personal_usermessage:
			Intent intent_usermessage = new Intent(MainActivity.this,
					PersonalMainActivity.class);
			startActivity(intent_usermessage);

			break;
		case R.id.ll_personal_rank:
			Intent intent_rank = new Intent(MainActivity.this,
					RankActivity.class);
			startActivity(intent_rank);

			break;
		/**
		 * 消息
		 */
		case R.id.ll_personal_messagecenter:
			Intent intent_center = new Intent(MainActivity.this,
					NewsCenterActivity.class);
			startActivity(intent_center);

			break;
		/**
		 * 分享
		 */
		case R.id.ll_personal_share:
			Intent intent_share = new Intent(MainActivity.this,
					PersonalToShareActivity.class);
			startActivity(intent_share);

			break;
		/**
		 * 问题
		 */
		case R.id.ll_personal_problem:
			Intent intent2 = new Intent(MainActivity.this,
					NormalProblemMainActivity.class);
			startActivity(intent2);
			break;
		/**
		 * 设置
		 */
		case R.id.ll_personal_setting:
			Intent intent_setting = new Intent(MainActivity.this,
					SettingActivity.class);
			startActivity(intent_setting);

			break;
		/**
		 * 注销
		 */
		case R.id.ll_personal_exitlogin:
			// Logout runs only after the user confirms; the negative button has no listener and
			// just closes the dialog.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否注销？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							LogOutPresenter pp = new LogOutPresenter(MainActivity.this);
							pp.LogOut();
						}
					}).setNegativeButton("取消", null).show();
			break;
		/**
		 * 选择头像
		 */
		case R.id.btn_headphoto_pic:
			// The dialog is dismissed after the picker intent is fired.
			choseHeadImageFromGallery();
			if (dialog != null || dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		/**
		 * 拍照
		 */
		case R.id.btn_photo_Camera:
			choseHeadImageFromCameraCapture();
			if (dialog != null || dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		/**
		 * 取消
		 */
		case R.id.btn_photo_miss:
			if (dialog != null || dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		}

	}
	/**
	 * 从图库获取图片
	 */
	private void choseHeadImageFromGallery(){
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}
	/**
	 * 从相机获取图片
	 */
	private void choseHeadImageFromCameraCapture(){
		// DeviceUtil launches the camera and returns the target file, kept here for the later
		// crop.
		mHeadImg = DeviceUtil.takePhotoByCamera(this, CODE_CAMERA_REQUEST);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result only shows a toast; the switch and the super call are skipped.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
		} else {
			switch (requestCode) {
			case CODE_GALLERY_REQUEST:
				cropRawPhoto(data.getData());
				break;
			case CODE_CAMERA_REQUEST:
				// The camera file is cropped only when an SD card is present; otherwise a toast is
				// shown.
				if (FileUtil.hasSdcard() && mHeadImg != null) {
					cropRawPhoto(Uri.fromFile(mHeadImg));
				} else {
					Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case CODE_RESULT_REQUEST:
				if (data != null) {
					setImageToHeadView(data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Starts the system crop action on the image at 1:1 and output_X by output_Y. return-data asks
	 * for the bitmap in the "data" extra, which setImageToHeadView reads.
	 */
	public void cropRawPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/**
	 * Shows the cropped bitmap and stores it as PNG at cacheDir/<account>.png, replacing the cache
	 * initview reads. It then hands the file path to the presenter for upload.
	 */
	private void setImageToHeadView(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				intent.putExtra("myBitmap", photo);
				iv_person.setImageBitmap(photo);
				File file = new File(getCacheDir(), MyApplication
						.getInstance().getME().getAccount()+".png");
				try {
					FileOutputStream fos = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					fos.close();
					if (file != null) {
						// The upload starts only after the stream is flushed and closed, so the
						// presenter reads a complete file.
						personalHeadImage.doUploadBatchFile(file.getAbsolutePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 弹出修改头像dialog
	 */

	private void showDialog() {
		 //删除缓存
		FileUtil.deleteFilesByDirectory(new File("/data/data/"
				+ this.getPackageName() + "/databases"));
		// Each time the dialog opens, the files in the app's databases directory are deleted
		// first, by the call above; a fresh chooser view is then inflated.
		View view = getLayoutInflater().inflate(
				R.layout.personal_photo_choose_dialog, null, false);
		// All three buttons route to onClick by id, where each case dismisses the dialog.
		btn_headphoto_pic = (Button) view.findViewById(R.id.btn_headphoto_pic);

		/**
		 * 图库
		 */
		btn_headphoto_pic.setOnClickListener(this);

		/**
		 * 拍照
		 */

		buttonCamera = (Button) view.findViewById(R.id.btn_photo_Camera);
		buttonCamera.setOnClickListener(this);

		/**
		 * 取消
		 */
		buttonMiss = (Button) view.findViewById(R.id.btn_photo_miss);
		buttonMiss.setOnClickListener(this);

		// Window placement puts the sheet at the screen bottom: x 0, y the display height, full
		// width and content height, animated and closed by an outside touch.
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dialog != null || ((Dialog) dialog).isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
 
	/**
	 * Status 2 opens the second tab and 4 the third; other values are ignored. It relies on
	 * initview having assigned the static views.
	 */
	public static void setTab(int ddzt){
		switch (ddzt) {
		case 2:
			iv_dys.performClick();
			break;

		case 4:
			iv_yszt.performClick();
			break;
		}
	}
	
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority only affects ordered broadcasts. Registered at runtime, the receiver hears
		// broadcasts only from onCreate until onDestroy unregisters it.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	/**
	 * Starts at 0, so the first back press always shows the warning toast.
	 */
	private long lastBackPressTime=0;
	@Override
	public void onBackPressed() {
		// A second press within 3000 ms exits. For example, presses at t and t+2000 exit, while
		// t+4000 shows the toast again and restarts the window.
		if (lastBackPressTime < System.currentTimeMillis() - 3000) {
			showLongToast("再次按返回键将退出本程序");
			lastBackPressTime = System.currentTimeMillis();
		}else{
			ExitApplication.getInstance().exit();
		}
	}
	@Override
	protected void onDestroy() {
		// Releases the location helper from onCreate and unregisters the receiver before the base
		// class tears down.
		location.destory();
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
	@Override
	public void loadingResult(boolean result) {
		
	}
	
	/**
	 * ILoginView callbacks forward to BaseActivity's progress dialog and short-toast helpers.
	 */
	@Override
	public void showProgress() {
		showProgressDialog();
	}
	@Override
	public void dissmissProgress() {
		dismissProgressDialog();
	}
	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}
	
	@Override
	public void loadingUpdateResult(VersionEntity entity) {
		// A null entity means there is no update to download; otherwise DownLoadApk starts the
		// download.
		if(entity!=null)
			DownLoadApk.downLoadApk(this,entity,true);
	}
}

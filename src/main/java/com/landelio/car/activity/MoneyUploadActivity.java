/*
 * Screen for uploading an order fee. It reads the order from the launching intent, collects an
 * amount and up to eight photo paths, and passes them to UpdateStatePresenter after a confirm
 * dialog. Photos come either from the camera, whose output File is kept in tempFile until the
 * result returns, or from the gallery, whose Uri is turned into a file path. Both kinds of path
 * are stored in ImageListAdapter, which is the only list of chosen photos. One onClick serves both
 * the screen buttons and the buttons of the lazily built popup. When the presenter reports success
 * through loadingResult, a flag is set on MainActivity and the screen closes.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landelio.car.R;
import com.landelio.car.adapter.ImageListAdapter;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IUpdateStateView;
import com.landelio.car.presenter.UpdateStatePresenter;
import com.landelio.car.utils.DeviceUtil;
import com.landelio.car.utils.FileUtil;
import com.landelio.car.utils.GetPathFromUri4kitkat;
import com.landelio.car.utils.StringUtils;
import com.landelio.car.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 费用上传
 */
public class MoneyUploadActivity extends BaseActivity implements IUpdateStateView,View.OnClickListener{

	private ListView lv_photo;
	private ClearEditText et_money;
	private Button bt_upphoto;
	private Button bt_upnomoneyphoto;
	private Button bt_addphoto;

	/**
	 * Built in onCreate with this activity passed as its IUpdateStateView, which is how
	 * loadingResult and the progress and toast methods below are reached.
	 */
	UpdateStatePresenter preseter = null;
	/**
	 * Read from the "OrderInfo" serializable extra; its getDdid value identifies the order in both
	 * upload calls.
	 */
	DaiJieDanEntity orderInfo = null;

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

	/**
	 * Set when the camera is launched; the camera branch of onActivityResult takes its path from
	 * this field, not from the returned Intent.
	 */
	private File tempFile = null;
	private String filePath = null;
	private BitmapUtils bitmapUtils = null;
	private ImageListAdapter adapter = null;
	private TextView tv_back;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_money_upload);
		initView();
		bitmapUtils = new BitmapUtils(this);
		preseter = new UpdateStatePresenter(this, this);

		if (getIntent().getExtras() != null) {
			orderInfo = (DaiJieDanEntity) getIntent().getExtras().getSerializable("OrderInfo");
		}

		// Without an order id neither upload can name its order, so the screen closes.
		if (orderInfo == null || orderInfo.getDdid() == null) {
			finish();
		}
		
		et_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Limits the amount to two decimals. A leading dot clears the field, and a third
				// decimal digit is removed: for "12.345", posDot is 2 and three digits follow it,
				// so index 5 is deleted, leaving "12.34". Text with no dot (posDot -1) is left
				// alone.
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				if (posDot <= 0) {
					if (posDot == 0) {
						s.clear();
					}
				} else {
					if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					}
				}

			}
		});
		
		 // Holds the chosen photo paths; its count drives the upload check and the photo limit.
		 adapter = new ImageListAdapter(this);
		lv_photo.setAdapter(adapter);
	}

	private void initView(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_photo  = (ListView) findViewById(R.id.lv_photo);
		et_money  = (ClearEditText) findViewById(R.id.et_money);
		bt_upphoto = (Button) findViewById(R.id.bt_upphoto);
		bt_upnomoneyphoto = (Button) findViewById(R.id.bt_upnomoneyphoto);
		bt_addphoto = (Button) findViewById(R.id.bt_addphoto);
		
		tv_back.setOnClickListener(this);
		bt_upphoto.setOnClickListener(this);
		bt_upnomoneyphoto.setOnClickListener(this);
		bt_addphoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.bt_upphoto:// 费用上传
			{
				String money = et_money.getText().toString().trim();
				// A fee upload needs both an amount and at least one photo before the confirm
				// dialog opens; 2 selects the fee variant.
				if (StringUtils.isEmpty(money)) {
					showShortToast("请填写金额");
				}else if(adapter.getCount()<1){
					showShortToast("请先选择图片");
				}
				else {
					showSureDialg(2);
				}
			}
			break;
		case R.id.bt_upnomoneyphoto:// 无费用上传
			showSureDialg(1);
			break;
		case R.id.bt_addphoto:// 增加图片
			// Counts from 0 to 7 open the picker, so one more photo brings the list to at most
			// eight.
			if(adapter.getCount()>7){
				showShortToast("最多上传8张图片");
			}else{
				showPhotoPopupWindow(v);
			}
			
			break;
		// The popup's buttons share this listener, and each one closes the popup before acting.
		case R.id.bt_phonephoto:
		{
			popupWindow.dismiss();
			Intent i = new Intent(Intent.ACTION_PICK, null);
			i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(i, PHOTO_REQUEST_GALLERY);
		}
			break;
		case R.id.bt_cancle:
			popupWindow.dismiss();
			break;
		case R.id.bt_takephoto: {
			popupWindow.dismiss();
			try {
				// The folder is created under external storage before the camera is launched; any
				// exception is only printed, which leaves tempFile unchanged.
				File dir = new File(Environment.getExternalStorageDirectory(),
						"suyun_car");
				if (dir != null) {
					if (!dir.exists()) {
						dir.mkdir();
					}
				}
				tempFile = DeviceUtil.takePhotoByCamera(this,
						PHOTO_REQUEST_TAKEPHOTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}

	/**
	 * index is the 1-based position into str. A value of 1 confirms a no-fee upload through
	 * uploadNoMoney. A value of 2 collects every adapter item as a path string and sends it, with
	 * the trimmed amount and the order id, to uploadMoney.
	 */
	private void showSureDialg( final int index) {
		String[] str = new String[] { "是否确定无费用上传？","是否确定费用上传？" };
		new AlertDialog.Builder(this).setTitle("提示").setMessage(str[index-1])
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (orderInfo != null) {
							if(index==1){
								preseter.uploadNoMoney(orderInfo.getDdid());
							}else if(index==2){
								List<String> list_path = new ArrayList<String>();
								for (int i = 0; i < adapter.getCount(); i++) {
									list_path.add(adapter.getItem(i).toString());
								}
								preseter.uploadMoney(et_money.getText().toString().trim(), orderInfo.getDdid(), list_path);
							}
						}
					}
				}).show();
	}
	
	private PopupWindow popupWindow;
	private Button bt_takephoto, bt_phonephoto, bt_cancle;
	private View popupView;

	/**
	 * The popup and its three buttons are built on the first call and reused afterwards; the popup
	 * is shown full width at the bottom of the window.
	 */
	private void showPhotoPopupWindow(View parentView) {
		if (popupWindow == null) {
			popupView = LayoutInflater.from(this).inflate(
					R.layout.pop_photo_win, null);
			bt_takephoto = (Button) popupView.findViewById(R.id.bt_takephoto);
			bt_phonephoto = (Button) popupView.findViewById(R.id.bt_phonephoto);
			bt_cancle = (Button) popupView.findViewById(R.id.bt_cancle);
			bt_takephoto.setOnClickListener(this);
			bt_phonephoto.setOnClickListener(this);
			bt_cancle.setOnClickListener(this);

			popupWindow = new PopupWindow(this);
			// A background drawable is set along with outside-touchable so that a touch outside
			// the popup can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(popupView);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.update();
		}
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker adds nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO: // 拍照
				// The camera result is accepted only when external storage is present and a temp
				// file exists; otherwise a no-SD-card toast is shown.
				if (FileUtil.hasSdcard() && tempFile != null) {
					filePath = tempFile.getAbsolutePath();
					if (filePath != null) {
						adapter.addItem(filePath);
					}
				} else {
					Toast.makeText(getApplication(), "没有SDCard!",
							Toast.LENGTH_LONG).show();
				}
				break;

			case PHOTO_REQUEST_GALLERY: // 从相册中选择
				if (data != null) {
					Uri originalUri = data.getData();
					// The gallery Uri is resolved to a file path; if it resolves to null, no photo
					// is added.
					filePath = GetPathFromUri4kitkat.getPath(this,
							originalUri);
					Log.i("filePath", String.valueOf(filePath));
					if (filePath != null) {
						adapter.addItem(filePath);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void loadingResult(boolean b) {
		if (b) {
			// Only a successful upload sets this static flag and closes the screen; on failure the
			// entered amount and photos stay for another try.
			MainActivity.FyscIsRefring = true;
			finish();
		}
	}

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
	public void afterUploadContainerno(boolean result) {
	}
}

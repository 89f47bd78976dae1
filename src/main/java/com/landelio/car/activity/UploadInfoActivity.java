/*
 * Photo upload screen for a container-truck driver, configured by the OrderOperate extra:
 * getContainer adds container/seal number inputs, loadOrUnload and returnContainer only show a
 * sample image. Photos come from the camera or gallery through a bottom popup and are collected in
 * ImageListAdapter as file paths, at most six. Pressing upload checks the photos and, for
 * getContainer, the numbers, then asks for confirmation before handing the order id, numbers and
 * paths to UpdateStatePresenter. The presenter reports back through the IUpdateStateView
 * callbacks, which set MainActivity refresh flags, broadcast the new order state to
 * TransportStateFragment and close the screen.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landelio.car.Manifest;
import com.landelio.car.R;
import com.landelio.car.adapter.ImageListAdapter;
import com.landelio.car.constant.locationCommitOne;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IUpdateStateView;
import com.landelio.car.fragment.TransportStateFragment;
import com.landelio.car.presenter.UpdateStatePresenter;
import com.landelio.car.utils.DeviceUtil;
import com.landelio.car.utils.FileUtil;
import com.landelio.car.utils.GetPathFromUri4kitkat;
import com.landelio.car.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 集装箱车队司机
 * 提柜图片上传界面（提柜号码上传）
 * 装卸货图片上传界面（图片上传）
 * 还柜图片上传界面（图片上传）
 */
public class UploadInfoActivity extends BaseActivity implements IUpdateStateView,
	View.OnClickListener {
	
	/**
	 * Request codes passed to the camera and gallery launches; onActivityResult switches on them
	 * to pick how the result path is read.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;//拍照上传
	private static final int PHOTO_REQUEST_GALLERY = 2;	//手机相册上传
	public static final String UPLOAD_FILE_TAG="UploadInfoActivity.Tag";
	
	private TextView tv_back,tv_title; //返回  标题
	private ImageView iv_shili; //示例图片
	private Button bt_addphoto; //添加照片
	private LinearLayout ll_tgh_another; //另一个提柜区域
	private ListView lv_photo; //显示添加的照片列表
	private Button bt_upphoto; //上传
	
	/**
	 * Created in onCreate with this activity as its view, so its results arrive in loadingResult
	 * and afterUploadContainerno.
	 */
	UpdateStatePresenter preseter=null; //更新订单状态内容
	DaiJieDanEntity orderInfo = null; //订单信息
	//PopupWindow  悬浮窗口
	private View popupView; //窗口
	private Button bt_takephoto,bt_phonephoto,bt_cancle;
	private PopupWindow popupWindow;
	/**
	 * Set when the camera is launched and read back in onActivityResult; it is the file the camera
	 * is asked to write into.
	 */
	private File tempFile = null;
	String filePath = null;
	
	private LinearLayout ll_input_tgh; //提柜号输入布局
	/**
	 * True only for getContainer; it decides whether the upload button validates numbers and uses
	 * confirmation mode 1.
	 */
	private boolean needUploadContainerno = false; //是否需要上传提柜号
	/**
	 * Marks the returnContainer flow so the confirm step adds location record 7 before uploading.
	 */
	private boolean isHG = false; //判断是否是还柜
	private EditText et_tgh,et_fh,et_tgh_another,et_fh_another; //提柜号  封号   另一个提柜号  另一个封号
	private TextView tv_addmore; //添加其他提柜号
	private RelativeLayout layout_shili; //显示示例图片布局
	
	private ImageListAdapter adapter = null; //待上传图片列表
	String orderOperate; //订单操作
	private int cindex = 0;
	
	/**
	 * Toggled by tv_addmore and by prefilled second numbers; when true, checkInfoTgh also
	 * validates the second container and seal inputs and the value is passed to the upload.
	 */
	private boolean isInputTghOther = false;//是否需要输入第二个提柜号和封号
	/**
	 * These four hold the numbers that passed validation; showSureDialg mode 1 sends them, so they
	 * must be filled before that dialog is confirmed.
	 */
	private String tgContainerno;
	private String fenghaono;
	private String othercontainerno;
	private String othersealno;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upload_info);
		preseter = new UpdateStatePresenter(this, this);
		// Without extras both orderOperate and orderInfo stay null.
		if(getIntent().getExtras()!=null){
			orderOperate = getIntent().getExtras().getString("OrderOperate");
			orderInfo = (DaiJieDanEntity) getIntent().getExtras().getSerializable("OrderInfo");
		}
		if(orderInfo == null || orderInfo.getDdid() == null){
			finish();
		}
		initView();
		// An operate value other than the three known strings leaves the default layout with no
		// title or sample image.
		if(orderOperate!=null){//传入不为空
			if(orderOperate.equals("getContainer")){//提柜图片上传
				needUploadContainerno = true;  //需要上传提柜号
				tv_title.setText("提柜图片上传");	
				ll_input_tgh.setVisibility(View.VISIBLE); //显示输入提柜号
				layout_shili.setVisibility(View.VISIBLE); //显示示例图片布局
				ll_tgh_another.setVisibility(View.GONE); //隐藏另一个提柜号输入
				tv_addmore.setText("添加更多");
				iv_shili.setImageDrawable(getResources().getDrawable(R.drawable.guihao));
				showContainernoSealno();
			}else if(orderOperate.equals("loadOrUnload")){//装卸货图片上传
				tv_title.setText("装卸货图片上传");
				layout_shili.setVisibility(View.VISIBLE); //显示示例图片布局
				iv_shili.setImageDrawable(getResources().getDrawable(R.drawable.zhuangxiehuo)); //示例图是装卸货图
			}else if(orderOperate.equals("returnContainer")){ //还柜
				isHG = true;
				tv_title.setText("还柜图片上传");
				layout_shili.setVisibility(View.VISIBLE); //显示示例图片
				iv_shili.setImageDrawable(getResources().getDrawable(R.drawable.huangui)); //示例图片设定
			}
		}
		// The adapter is the only store of chosen photo paths; its count drives both the six-photo
		// limit and the empty check on upload.
		adapter = new ImageListAdapter(this);
		lv_photo.setAdapter(adapter);
	}
	
	/**
	 * Prefills the inputs from the order, skipping empty values and the literal text null. A
	 * stored second container or seal number opens the second row and sets isInputTghOther, so a
	 * later upload validates both rows.
	 */
	private void showContainernoSealno() {
		if(!StringUtils.isEmpty(orderInfo.getContainerno()) && !"null".equals(orderInfo.getContainerno())){
			et_tgh.setText(orderInfo.getContainerno());
		}
		
		if(!StringUtils.isEmpty(orderInfo.getSealno()) && !"null".equals(orderInfo.getSealno())){
			et_fh.setText(orderInfo.getSealno());
		}
		
		if(!StringUtils.isEmpty(orderInfo.getOthercontainerno()) && !"null".equals(orderInfo.getOthercontainerno())){
			isInputTghOther = true;
			tv_addmore.setText("关闭");
			ll_tgh_another.setVisibility(View.VISIBLE);
			et_tgh_another.setText(orderInfo.getOthercontainerno());
		}
		
		if(!StringUtils.isEmpty(orderInfo.getOthersealno()) && !"null".equals(orderInfo.getOthersealno())){
			isInputTghOther = true;
			tv_addmore.setText("关闭");
			ll_tgh_another.setVisibility(View.VISIBLE);
			et_fh_another.setText(orderInfo.getOthersealno());
		}
	}

	private void initView() {
		//定位控件 并且添加响应事件
		tv_back = (TextView) findViewById(R.id.tv_back); 
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_shili = (ImageView) findViewById(R.id.iv_shili);
		layout_shili = (RelativeLayout) findViewById(R.id.layout_shili);
		lv_photo = (ListView) findViewById(R.id.lv_photo);
		bt_upphoto = (Button) findViewById(R.id.bt_upphoto); //上传照片
		bt_addphoto = (Button) findViewById(R.id.bt_addphoto); //添加照片
		ll_tgh_another = (LinearLayout) findViewById(R.id.ll_tgh_another);//另一个提柜区域
		ll_input_tgh = (LinearLayout) findViewById(R.id.ll_input_tgh); 
		et_tgh = (EditText) findViewById(R.id.et_tgh); //提柜号
		et_fh = (EditText) findViewById(R.id.et_fh); //封号
		et_tgh_another = (EditText) findViewById(R.id.et_tgh_another); //另一个提柜号
		et_fh_another = (EditText) findViewById(R.id.et_fh_another);  //另一个封号
		tv_addmore = (TextView) findViewById(R.id.tv_addmore);
		
		
		tv_back.setOnClickListener(this);
		bt_upphoto.setOnClickListener(this);
		bt_addphoto.setOnClickListener(this);
		tv_addmore.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// One handler serves the activity's own views and the popup's three buttons, which
		// register this listener when the popup is built.
		switch(v.getId()){
			case R.id.tv_back:
				onBackPressed();
				break;
			case R.id.tv_addmore:
				if(isInputTghOther){
					isInputTghOther = false;
					tv_addmore.setText("添加更多");
					ll_tgh_another.setVisibility(View.GONE);
				}else{
					isInputTghOther = true;
					tv_addmore.setText("关闭");
					ll_tgh_another.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.bt_upphoto:
				// Mode 1 needs checkInfoTgh to pass first because it stores the validated numbers
				// into the fields that mode 1 uploads.
				if(adapter.getCount()>0){
					if(needUploadContainerno){
						if(!checkInfoTgh()){ //提柜号校验通过
							showSureDialg(1); //显示确定上传
						}
					}else{
						showSureDialg(2);
					}
				}else{
					showShortToast("请先选择图片");
				}
				break;
			case R.id.bt_addphoto:
				// The check runs before adding, so with 5 photos the popup still opens and a sixth
				// can be added; at 6 the count is over 5 and adding is refused.
				if(adapter.getCount()>5){
					showShortToast("最多上传6张图片");
				}else{
				showPhotoPopupWindow(v);
				}
				break;
			case R.id.bt_takephoto:
				// Each popup choice closes the popup first.
				popupWindow.dismiss();
				//拍照
				try {
					
				//判断文件是否存在
					File dir = new File(Environment.getExternalStorageDirectory(),"suyun_car");
					// Creates the folder suyun_car in external storage if missing; DeviceUtil
					// returns the target file, kept in tempFile for onActivityResult.
					if (dir != null && !dir.exists()) {
						dir.mkdir();
					}
					tempFile = DeviceUtil.takePhotoByCamera(this, PHOTO_REQUEST_TAKEPHOTO);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				break;
			case R.id.bt_phonephoto:
				popupWindow.dismiss();
				// Gallery pick filtered to images; the result Uri comes back under
				// PHOTO_REQUEST_GALLERY.
				Intent i = new Intent(Intent.ACTION_PICK, null);  
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(i, PHOTO_REQUEST_GALLERY);
				
				break;
			case R.id.bt_cancle:
				popupWindow.dismiss();
				
				break;
		}
	}
	
	// 校验输入的提柜号和封号，返回 false 表示校验通过
	private boolean checkInfoTgh() {
		// Starts as true so every early return and failed branch reports an error; only the fully
		// valid paths reach the line that clears it.
		boolean hasError = true;
		if(StringUtils.isEmpty(et_tgh.getText().toString().trim())){
			showShortToast("请输入提柜号");
		}else{
			// Four letters then seven digits, whole input: ABCD1234567 passes, ABC12345678 and
			// ABCD123456 fail. The second number is checked with the same pattern.
			Pattern pattern = Pattern.compile("[A-Za-z]{4}\\d{7}");
			Matcher matcher = pattern.matcher(et_tgh.getText().toString().trim());
			if(!matcher.matches()){
				showShortToast("输入的提柜号不符合格式，请重新输入");
			}else{
				if(StringUtils.isEmpty(et_fh.getText().toString().trim())){
					showShortToast("请输入封号");
				}else{
					if(isInputTghOther){
						if(StringUtils.isEmpty(et_tgh_another.getText().toString().trim())){
							showShortToast("请输入提柜号2");
							return hasError;
						}
						if(!pattern.matcher(et_tgh_another.getText().toString().trim()).matches()){
							showShortToast("输入的提柜号2不符合格式，请重新输入");
							return hasError;
						}
						if(StringUtils.isEmpty(et_fh_another.getText().toString().trim())){
							showShortToast("请输入封号2");
							return hasError;
						}else{
							tgContainerno = et_tgh.getText().toString().trim();
							othercontainerno = et_tgh_another.getText().toString().trim();
							fenghaono = et_fh.getText().toString().trim();
							othersealno = et_fh_another.getText().toString().trim();
						}
					}else{
						// With one row only the first pair is assigned; othercontainerno and
						// othersealno keep whatever they held before.
						tgContainerno = et_tgh.getText().toString().trim();
						fenghaono = et_fh.getText().toString().trim();
					}
					hasError = false;
				}
			}
		}
		return hasError;
	}

	//提示确定上传
	private void showSureDialg(final int index){
		// Cancel does nothing; confirm acts only when orderInfo is set.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("是否确定上传？")
		.setNegativeButton("取消", null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(orderInfo!=null){
					
					// Mode 1 sends the numbers typed on this screen; mode 2 resends the order's
					// stored numbers with the true flag and the current operate string, so the
					// same presenter call serves loading and returning.
					if(index==1){
						uploadContainerno(tgContainerno,fenghaono,othercontainerno,othersealno, isInputTghOther);
					}else{
						if (isHG){
							new locationCommitOne(UploadInfoActivity.this,"7");
						}
						// The adapter items are turned into strings to form the path list; list
						// order follows adapter order.
						List<String> list_path = new ArrayList<>();
						for(int i=0;i<adapter.getCount();i++){
							list_path.add(adapter.getItem(i).toString());
						}
						preseter.uploadContainerno(orderInfo.getDdid(), orderInfo.getContainerno(),list_path,orderOperate,orderInfo.getSealno(),
								orderInfo.getOthercontainerno(), orderInfo.getOthersealno(), true);
					}
				}
			}
		})
		.show();
	}
	//上传提柜号
	private void uploadContainerno(String containerno,String sealno, String othercontainerno, String othersealno,boolean isInputTghOther){
		Log.i("uploadContainerno:"+containerno, orderInfo.getDdid());
		List<String> list_path = new ArrayList<>();
		for(int i=0;i<adapter.getCount();i++){
			list_path.add(adapter.getItem(i).toString());
		}
		// Always sends getContainer as the operate string, whatever orderOperate holds.
		preseter.uploadContainerno(orderInfo.getDdid(), containerno,list_path,"getContainer",sealno,othercontainerno, othersealno,isInputTghOther);
	}
	//输入提柜号对话框
	private void showCustomDia() {
		// Asks for a container number in a custom dialog, validates it against the same
		// four-letters-seven-digits pattern, and only then opens confirmation mode 1.
		AlertDialog.Builder customDia = new AlertDialog.Builder(this);
		final View viewDia = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_dialog, null);
		customDia.setTitle("请先输入提柜号");
		customDia.setView(viewDia);
		customDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText  diaInput;
				diaInput = (EditText) viewDia.findViewById(R.id.et_containerno);
				tgContainerno = diaInput.getText().toString().trim();
				Pattern pattern = Pattern.compile("[A-Za-z]{4}\\d{7}");
				Matcher matcher = pattern.matcher(tgContainerno);
				boolean b = matcher.matches(); //验证是否正确
				if(b){
					showSureDialg(1);
				}else {
					showShortToast("输入的提柜号不符合格式，请重新输入");
				}
			}
		});
		
		AlertDialog dialog = customDia.create();
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Offsets the dialog 200 pixels on the y axis from its default position; attributes are
		// changed after show.
		params.y = 200;
		window.setAttributes(params);
	}
	//选择照片
	private void showPhotoPopupWindow(View parentView){
		// The popup and its buttons are built once and reused; later calls only show it again at
		// the bottom of the screen.
		if(popupWindow == null){
			popupView = LayoutInflater.from(this).inflate(R.layout.pop_photo_win, null);
			bt_takephoto = (Button) popupView.findViewById(R.id.bt_takephoto);//调用相机拍照
			bt_phonephoto = (Button) popupView.findViewById(R.id.bt_phonephoto);//使用本地照片
			bt_cancle = (Button) popupView.findViewById(R.id.bt_cancle);
			bt_takephoto.setOnClickListener(this);
			bt_phonephoto.setOnClickListener(this);
			bt_cancle.setOnClickListener(this);
			popupWindow = new PopupWindow(this);
			// A background drawable is set so that outside touches, enabled below, can dismiss the
			// popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());  
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);//点击外部关闭
			popupWindow.setContentView(popupView);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.update();
		}
		popupWindow.showAtLocation(parentView,Gravity.BOTTOM,0,0);
	}
	
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so nothing is added to the list.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				if(FileUtil.hasSdcard()) {//有SD卡
					if(tempFile==null){ //没取到拍照的照片
						showToast("图片显示失败");
					}else{
					// The camera writes into tempFile, so its path is used directly instead of
					// reading the result Intent.
					filePath = tempFile.getAbsolutePath();
					if(filePath!=null){//设定如果照片不为空
						adapter.addItem(filePath);//添加照片
					}
					}
				}
				else {//没有SD卡
					Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data!= null) { 
		            // 得到照片的URI
		            Uri originalUri = data.getData();
		            // Converts the content Uri into a file path; if it yields null, no photo is
		            // added.
		            filePath = GetPathFromUri4kitkat.getPath(UploadInfoActivity.this,originalUri);
		            Log.i("filePath",String.valueOf(filePath));
		            
		            if(filePath!=null){//设定如果照片不为空
		            	adapter.addItem(filePath);//添加照片
		            }
		        }
			}
		}
	}
	@Override
	public void loadingResult(boolean result) {
		// A false result does nothing here, leaving the screen open so the user can retry.
		if(result){
			Intent msgIntent = new Intent(TransportStateFragment.MESSAGE_RECEIVED_ACTION_f);
			// Each case sets the refresh flags for the affected pages and broadcasts the next
			// order state: 2 after container pickup, 4 after loading, 6 after return. An unknown
			// operate (type 0) still shows the success toast and closes.
			switch (getOperateType()) {
			case 1://提柜图片上传
				new locationCommitOne(UploadInfoActivity.this,"5");//添加定位打点统计
				//将提柜主页和装卸货主页标记为  更新状态
				MainActivity.TgIsRefring = true;
				MainActivity.ZxhIsRefring = true;
				//让装卸货人员界面知道提柜完成
				TransportStateFragment.ddzt_tz = 2;
				msgIntent.putExtra(TransportStateFragment.KEY_DDZT_f, 2);
				// The broadcast is limited to receivers holding the app's JPUSH_MESSAGE
				// permission.
				sendBroadcast(msgIntent, Manifest.permission.JPUSH_MESSAGE);
				break; 
			case 2://装卸货
				new locationCommitOne(UploadInfoActivity.this,"6");
				MainActivity.ZxhIsRefring = true;
				MainActivity.HgIsRefring = true;
				
				msgIntent.putExtra(TransportStateFragment.KEY_DDZT_f, 4);
				sendBroadcast(msgIntent, Manifest.permission.JPUSH_MESSAGE);
				break;
			case 3://还柜上传
				//将相关主页标记为 更新状态
				MainActivity.HgIsRefring = true;
				MainActivity.FyscIsRefring = true;
				msgIntent.putExtra(TransportStateFragment.KEY_DDZT_f, 6);
				sendBroadcast(msgIntent, Manifest.permission.JPUSH_MESSAGE);
				break;
			default:
				break;
			}
			showShortToast("上传成功");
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
		if(result){
			needUploadContainerno = false;
			new locationCommitOne(UploadInfoActivity.this,"5");
			//将提柜主页和装卸货主页标记为  更新状态
			MainActivity.TgIsRefring = true;
			MainActivity.ZxhIsRefring = true;
			showShortToast("上传成功");
			
			Intent msgIntent = new Intent(TransportStateFragment.MESSAGE_RECEIVED_ACTION_f);
			msgIntent.putExtra(TransportStateFragment.KEY_DDZT_f, 2);
			//发送广播通知主页更新
			sendBroadcast(msgIntent, Manifest.permission.JPUSH_MESSAGE);
			finish();
		}
	}
	
	/**
	 * Example: loadOrUnload gives 2; any string other than the three known ones gives 0.
	 */
	private int getOperateType() {//判断订单操作类型  1--提柜图片上传 2--装卸货  3--还柜图片上传
		return orderOperate.equals("getContainer")?1:orderOperate.equals("loadOrUnload")?2:
			orderOperate.equals("returnContainer")?3:0;
	}
}

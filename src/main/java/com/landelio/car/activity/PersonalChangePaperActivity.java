/*
 * Lets the user attach a photo to each document slot named in the paper string array, by camera or
 * gallery, then uploads the chosen files one at a time through the presenter. imageUrl holds one
 * path per slot and shares its indices with paperName. The adapter draws each slot,
 * onActivityResult fills the slot stored in Current, and the delete button empties it. After the
 * user confirms, the first filled slot is uploaded, and each doUploadBatchFileResult callback
 * moves img_i to the next filled slot, resends a failed one, or clears every slot and shows the
 * finished dialog. Uploads need personalEntity, with its idcard, from the "DriverInfo" extra, and
 * the "Driver" flag blocks any change.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.IPersonalChangInfoView;
import com.landelio.car.entity.PortTreeEntity;
import com.landelio.car.presenter.PersonalChangInformationPresenter;
import com.landelio.car.utils.DeviceUtil;
import com.landelio.car.utils.FileUtil;
import com.landelio.car.utils.GetPathFromUri4kitkat;
import com.landelio.car.utils.PersonalInformationChangeSave;
import com.landelio.car.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * @FileName PersonalChangePaperActivity.java 证件上传页面
 */
public class PersonalChangePaperActivity extends BaseActivity implements
		View.OnClickListener, IPersonalChangInfoView {
	 public static final int BANK_REQUEST = 3;
	private Button back, bt_commit;
	private ListView lv_paper;
	private String[] paperName = null;
	/**
	 * Picked file paths, one per entry of paperName and in the same order; null marks an empty
	 * slot.
	 */
	private String[] imageUrl = null;
	private MyPaperViewAdapter adapter;
	/**
	 * True when the caller passes the "Driver" flag; it disables picking a photo and committing.
	 */
	private boolean driverStatus = false;
	PersonalInformationChangeSave personalEntity = null;
	/**
	 * Shared holder field, reassigned on every getView call.
	 */
	ViewHolder holder = null;
	private LayoutInflater inflater;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	   private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/**
	 * File the camera is asked to write to; it is read back when the PHOTO_REQUEST_TAKEPHOTO
	 * result arrives.
	 */
	private File tempFile = null;
	private View popupView;
	private PopupWindow popupWindow;
	String filePath;

	// 当前选中的证件位置
	private static int Current=-1;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_changepaper);

		// The number of slots comes from the resource array, and imageUrl is sized to match so
		// both arrays use the same index.
		paperName = getResources().getStringArray(R.array.paper);
		imageUrl = new String[paperName.length];
		if (this.getIntent().getExtras() != null) {
			personalEntity = (PersonalInformationChangeSave) this.getIntent()
					.getExtras().getSerializable("DriverInfo");
			driverStatus = this.getIntent().getExtras().getBoolean("Driver");
		}
		presenter = new PersonalChangInformationPresenter(this, this);
		lv_paper = (ListView) this.findViewById(R.id.lv_paper);
		adapter = new MyPaperViewAdapter();
		lv_paper.setAdapter(adapter);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Without a DriverInfo extra there is no record to attach documents to, so confirming
		// opens the info page with the same Driver flag and closes this page.
		if (personalEntity == null) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("请先上传资料信息！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											PersonalChangePaperActivity.this,
											PersonalChangInfoActivity.class);
									Bundle bundle = new Bundle();
									bundle.putBoolean("Driver", driverStatus);
									bundle.putSerializable("DriverInfo", null);
									intent.putExtras(bundle);
									startActivity(intent);
									PersonalChangePaperActivity.this.finish();
								}
							}).show();
		}
	}

	

	/**
	 * 展示多添加照片菜单
	 * 
	 */
	private void showPhotoPopupWindow(View parentView) {
		// The window is built once, on first use; ViewUtils.inject binds the popup's buttons to
		// BtnClick, and the empty background together with outside-touchable lets a tap outside
		// close it.
		if (popupWindow == null) {
			popupView = LayoutInflater.from(PersonalChangePaperActivity.this).inflate(
					R.layout.pop_photo_win, null);
			ViewUtils.inject(this, popupView);
			popupWindow = new PopupWindow(PersonalChangePaperActivity.this);

			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(popupView);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.update();
		}
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	 /**
	  * Handles the popup buttons bound in showPhotoPopupWindow; the camera and the gallery both
	  * report back through onActivityResult under their own request codes.
	  */
	 @OnClick({R.id.bt_addphoto,R.id.bt_takephoto,R.id.bt_phonephoto,R.id.bt_cancle})
	  public void BtnClick(View v){
	  	 switch (v.getId()) {
	  				case R.id.bt_addphoto:
	  						showPhotoPopupWindow(v);
	  					break;
	  				case R.id.bt_takephoto:// 拍照
	  					// popupWindow is already set here, because these buttons belong to
	  					// popupView, which is created together with the window.
	  					popupWindow.dismiss();
	  					System.out.println(Environment.getExternalStorageDirectory());
	  					// The returned file is kept so onActivityResult can read the path the
	  					// camera saved to.
	  					tempFile = DeviceUtil.takePhotoByCamera(
	                  	                           PersonalChangePaperActivity.this, PersonalChangePaperActivity.PHOTO_REQUEST_TAKEPHOTO);
	  					break;
	  				case R.id.bt_phonephoto:// 相册
	  					popupWindow.dismiss();
	  					Intent i = new Intent(Intent.ACTION_PICK, null);
	  					i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	  							"image/*");
	  					startActivityForResult(i, PersonalChangePaperActivity.PHOTO_REQUEST_GALLERY);
	  					break;
	  				case R.id.bt_cancle:// 取消
	  					popupWindow.dismiss();
	  					break;
	          }
	  
	  
	  }
	/*
	 * 获取返回的图片信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick leaves every slot unchanged.
		if (resultCode == RESULT_OK) {// 结果成功
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:// 拍照
				/*
				 * 当选择拍照时调用
				 */

				if (FileUtil.hasSdcard()&&tempFile!=null) {
					filePath= tempFile.getAbsolutePath();
					BitmapFactory.decodeFile(filePath);
					// Current is the row tapped in getView before the popup opened; storing the
					// path there and refreshing redraws that row with the picture and a delete
					// button.
					imageUrl[Current]= filePath;
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplication(),"没有SDCard!",Toast.LENGTH_LONG).show();
				}
				break;
			case PHOTO_REQUEST_GALLERY:// 相册
				/*
				 * 当选择从本地获取图片时调用
				 */
				if (data != null) {
					Uri originalUri = data.getData();
					// Turns the content Uri into a file path so it is stored the same way as a
					// camera path.
					filePath = GetPathFromUri4kitkat.getPath(this, originalUri);
					BitmapFactory.decodeFile(filePath);
					imageUrl[Current]= filePath;
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.bt_commit:
			// Approved information cannot be changed, so nothing is uploaded.
			if (driverStatus) {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("您的信息已通过审核，不能更改!")
						.setNegativeButton("确定", null).show();
				return;
			}
			// No driver info or a null idcard means the personal information has not been uploaded
			// yet. Uploads need the idcard, so the user is offered the info page instead.
			if (personalEntity == null || personalEntity.getIdcard() == null) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("请先上传资料信息！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												PersonalChangePaperActivity.this,
												PersonalChangInfoActivity.class);
										startActivity(intent);
										PersonalChangePaperActivity.this.finish();
									}
								}).setNegativeButton("取消", null).show();
				return;
			}
			// At least one slot must hold a path before anything is uploaded.
			if (!isHasPhoto(imageUrl)) {
				this.showShortToast("请添加证件");
				return;
			}
			if (imageUrl != null && imageUrl.length > 0) {
				showSureDialg();
			}

		default:
			break;
		}
	}

	/**
	 * Returns true at the first non-empty path; a null or empty array returns false. For example,
	 * {null, "/a.jpg"} returns true at index 1.
	 */
	private boolean isHasPhoto(String[] urls) {
		boolean hasPhoto = false;
		if (urls != null && urls.length > 0) {
			for (int i = 0; i < urls.length; i++) {
				if (!StringUtils.isEmpty(urls[i])) {
					return true;
				}
			}
		} else {
			return hasPhoto;
		}
		return hasPhoto;
	}

	/**
	 * 展示提示窗口
	 */
	private void showSureDialg() {
		// On confirm, starts the upload chain: img_i and the failure count are reset, then slots
		// are walked until the first non-null one, and only that slot is uploaded. Later slots are
		// driven by doUploadBatchFileResult, and img_i is left on the uploaded index, so {null,
		// null, "/c.jpg"} gives img_i 2.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定上传证件？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						img_i = 0;
						CommitTimes = 0;
						for (int i = 0; i < imageUrl.length; i++) {
							if (imageUrl[i] != null) {
								showToast("开始上传" + paperName[i] + "证件");
								presenter
										.doUploadBatchFile(
												personalEntity.getIdcard(),
												imageUrl[i],
												MyApplication
														.getInstance()
														.getME().getUserid());
								break;
							} else {
								img_i++;
							}
						}
						// img_i only reaches the array length when every slot was null.
						if (img_i == imageUrl.length) {
							showToast("没有上传数据！");
						}
					}
				}).show();
	}
	/**
	 * Shown once the last document is uploaded; confirming it closes the page.
	 */
	private void showTipsDialog() {

		String str = "证件资料已经上传完成，请等待客服为您审核！";
		new AlertDialog.Builder(PersonalChangePaperActivity.this)//
				.setTitle("提示")//
				.setMessage(str)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PersonalChangePaperActivity.this.finish();
							}
						}).show();
	}

	PersonalChangInformationPresenter presenter = null;

	/**
	 * img_i is the index of the slot being uploaded; CommitTimes counts consecutive failures for
	 * that slot.
	 */
	int img_i = 0;
	int CommitTimes = 0;

	/**
	 * Called after each upload. On success the finished slot is cleared and the next filled slot
	 * is uploaded; when none is left, every slot is cleared and the tips dialog appears. On
	 * failure the same slot may be sent again.
	 */
	@Override
	public void doUploadBatchFileResult(boolean result) {
		if (result) {
			CommitTimes = 0;
			// Bounds check before clearing the slot that just finished.
			if (img_i < imageUrl.length && img_i > -1) {
				imageUrl[img_i] = null;
				adapter.notifyDataSetChanged();
			}
			if (img_i + 1 < imageUrl.length) {// 还有证件
				System.out.println("img_i:" + img_i);
				img_i++;
				// img_i advances together with i, so it always names the slot being looked at.
				// With slots {"/a", null, "/c"}, success on 0 sets img_i to 1, the null slot moves
				// it to 2, and "/c" is uploaded.
				for (int i = img_i; i < imageUrl.length; i++) {
					if (imageUrl[i] != null) {
						showToast("开始上传" + paperName[img_i] + "证件");
						presenter.doUploadBatchFile(personalEntity.getIdcard(),
								imageUrl[img_i], MyApplication.getInstance()
										.getME().getUserid());
						break;
					} else {
						img_i++;
					}
				}

				// Reached when every remaining slot was null, which ends the chain.
				if (img_i == imageUrl.length) {
					showToast("证件上传结束");
					img_i = 0;
					for (int i = 0; i < imageUrl.length; i++) {
						imageUrl[i] = null;
					}
					adapter.notifyDataSetChanged();
					showTipsDialog();
				}
			} else {
				// The finished slot was the last index, so no slots remain.
				showToast("证件上传结束");
				img_i = 0;
				for (int i = 0; i < imageUrl.length; i++) {
					imageUrl[i] = null;
				}
				adapter.notifyDataSetChanged();
				showTipsDialog();
			}
		} else {
			showToast("证件上传失败，重新上传");
			// CommitTimes starts at 0 after a success, so the first failure is resent once (1 < 2)
			// and the second stops the chain (2), leaving img_i and the unsent paths in place.
			CommitTimes++;
			if (CommitTimes < 2) {// 最多重试次数
				presenter.doUploadBatchFile(personalEntity.getIdcard(),
						imageUrl[img_i], MyApplication.getInstance().getME()
								.getUserid());
			} else {
				showToast("证件上传失败，请重新上传！");
			}
		}

	}

	/**
	 * Callbacks from the view interface that this page does not act on; PersonalMainActivity
	 * implements the same interface.
	 */
	@Override
	public void saveDriverInfoResult(boolean result) {
	}


	@Override
	public void showProgress() {
		this.showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		this.dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void loadingPortTree(List<PortTreeEntity> result) {

	}

	@Override
	public void loadingResult(int result) {

	}

	@Override
	public void loadingInfoResult(PersonalInformationChangeSave entity) {

	}

	/**
	 * Lists one row per paperName entry and takes each row's picture from imageUrl at the same
	 * position.
	 */
	class MyPaperViewAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(
				PersonalChangePaperActivity.this);

		@Override
		public int getCount() {
			return paperName.length;
		}

		@Override
		public Object getItem(int position) {
			return paperName[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Stores the inflater in the field so the large-picture dialog below can use it.
			inflater = LayoutInflater.from(PersonalChangePaperActivity.this);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						PersonalChangePaperActivity.this).inflate(
						R.layout.activity_personal_changepaper_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(paperName[position]);
			// The image is also disabled here, and the click listener checks driverStatus again.
			if (driverStatus) {
				holder.image.setClickable(false);
				holder.image.setEnabled(false);
			}
			/*
			 * 查看大图
			 */
			// An empty slot shows the add-picture image with no delete button, and a tap on it
			// starts picking a photo for this row.
			if (imageUrl[position] == null) {
				holder.image.setImageDrawable(getResources().getDrawable(
						R.drawable.sl_addpic));
				holder.deleteBtn.setVisibility(View.GONE);
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (driverStatus) {
							showShortToast("您的信息已通过审核，不能更改");
							return;
						}
						// Records the row so onActivityResult knows which slot receives the photo.
						Current = position;
						
						showPhotoPopupWindow(v);
					}
				});
			} else {
				// A filled slot shows its file through BitmapUtils. Tapping the picture opens it
				// in a dialog, and the delete button empties the slot.
				String url = imageUrl[position];
				bitmapUtils.display(holder.image, url);
				holder.deleteBtn.setVisibility(View.VISIBLE);
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PersonalChangePaperActivity.this);
						builder.setTitle("查看大图");

						View view = inflater.inflate(
								R.layout.personal_changinformation_dlg_view,
		                        null);
						bitmapUtils.display(view.findViewById(R.id.bigPic),
								imageUrl[position]);
						builder.setView(view);
						builder.setNegativeButton("返回", null);
						Dialog dialog = builder.create();
						dialog.show();
						// Once the dialog is shown, its window width is set to the width of the
						// display.
						WindowManager m = getWindowManager();
						Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
						WindowManager.LayoutParams p = dialog.getWindow()
								.getAttributes(); // 获取对话框当前的参数值

						p.width = d.getWidth(); // 宽度设置为屏幕宽度
						dialog.getWindow().setAttributes(p);

					}
				});
				holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the path puts the row back into its add-picture state on the
						// next refresh.
						imageUrl[position] = null;
						adapter.notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

	}

	/**
	 * Row views bound by ViewUtils.inject from the ids in the row layout.
	 */
	private class ViewHolder {
		@ViewInject(R.id.tv_name)
		TextView name;
		@ViewInject(R.id.ib_photo)
		ImageButton image;
		@ViewInject(R.id.ib_delete)
		ImageButton deleteBtn;

	}

}

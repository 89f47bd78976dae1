/*
 * Shows a driver profile form, fills it from a PersonalInformationChangeSave record passed in the
 * launch intent, and sends edits through PersonalChangInformationPresenter, which answers through
 * the IPersonalChangInfoView callbacks at the end. onCreate reads the extras, binds the views in
 * init(), then either locks every input when the "Driver" flag is true or asks the presenter for
 * the port tree. That tree arrives in loadingPortTree and feeds a two-column bottom dialog where a
 * port is tapped, then one of its wharves. The wharf indexes picked there, or else the incoming
 * record's port id, supply the port id sent on save. A bank name comes back from a separate list
 * activity through onActivityResult, and the static driverStatus flag is read by several methods
 * to choose between the locked and the editable behaviour.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.adapter.PortListAdapter;
import com.landelio.car.entity.IPersonalChangInfoView;
import com.landelio.car.entity.PortTreeEntity;
import com.landelio.car.entity.WharfEntity;
import com.landelio.car.presenter.PersonalChangInformationPresenter;
import com.landelio.car.sortlistview.bankListActivtiy;
import com.landelio.car.utils.PersonalInformationChangeSave;
import com.landelio.car.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人资料管理界面
 */
public class PersonalChangInfoActivity extends BaseActivity implements
        View.OnClickListener, IPersonalChangInfoView
{
    /**
     * Request code passed to startActivityForResult for the bank list; onActivityResult matches on
     * it before reading the returned bank name.
     */
    public static final int BANK_REQUEST = 3;

    private Button btnInforsave;// 保存个人资料
    private Button btnInformationback;// 返回按钮

    private EditText edName;// 个人姓名
    private EditText edIdCard;// 个人身份证

    private EditText edCarNum;// 个人车牌
    private EditText edCarZhong;// 车辆载重
    private EditText edCardBank;// 银行卡开户行
    private EditText edCardNum;// 银行卡号
    private CheckBox edIscarDouble;// 是否双拖
    private CheckBox edIscarDan;// 是否是危险车辆
    private EditText edt_inforchange_port;// 所属港口信息

    /**
     * Set only in the save handler, to "on" when the box is checked and "no" otherwise; the
     * incoming record marks a checked box with "1" instead.
     */
    private String isCarDouble;// 是否双拖
    private String isCarDan;// 是否危险车辆

    String filePath;

    private View popupView;// 弹出窗口布局
    private PopupWindow popupWindow;// 弹出窗口

    private Dialog dialog;// 港口选择对话框
    private TextView first_pv;// 第一个上拉控件
    private TextView second_pv;// 第二个上拉控件

    private PersonalChangInformationPresenter presenter = null;

    /**
     * portTree_i and portTree_j together address portTreeList.get(i).getChildList().get(j); both
     * stay -1 until a wharf is tapped in the dialog, and the save path refuses with a toast if
     * either is still -1.
     */
    private int portTree_i = -1;// 区块
    private int portTree_j = -1;// 实体小区块
    private int portTree_pick = -1;// 对话框中点选的区块，选中码头后才成为portTree_i

    /**
     * Stays null until loadingPortTree runs; while it is null, showDialog only shows a toast and
     * builds no dialog.
     */
    private List<PortTreeEntity> portTreeList = null;// 港口信息

    /**
     * list holds the port texts for the first column and childList the wharf texts of the last
     * tapped port; both are kept across dialog openings and cleared before each refill.
     */
    private List<String> list = new ArrayList<String>();
    private List<String> childList = new ArrayList<String>();

    /**
     * Record read from the "DriverInfo" extra; null when the activity starts without extras. Its
     * port id is what gets saved when no wharf was picked in this session.
     */
    private PersonalInformationChangeSave pics = null;

    private ListView lv_port_first;// 第一个上拉listview
    private ListView lv_port_second;// 第二个上拉listview

    private PortListAdapter adapter = null;// 第一列列表适配器
    private PortListAdapter childAdapter = null;// 第二列列表适配器

    /**
     * Turned true only by tapping a wharf; it chooses which of the two port id sources the save
     * uses.
     */
    private boolean isChoosePort = false;// 是否选择了港口

    private File tempFile = null;

    /** 标记为司机 */
    public static boolean driverStatus = false;

    /**
     * Order matters: the extras are read first so driverStatus is known, init() binds the views
     * that showPersonalInformation and lock() then write to, and only then is the port tree
     * requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.activity_personal_changinfo);

        // Without extras neither pics nor driverStatus is assigned here, so driverStatus keeps
        // whatever value the static field already holds.
        if (getIntent().getExtras() != null) {
            pics = (PersonalInformationChangeSave) getIntent().getExtras()
                    .getSerializable("DriverInfo");

            // getBoolean returns false when the "Driver" key is absent, which leaves the form
            // editable.
            driverStatus = getIntent().getExtras().getBoolean("Driver");
        }

        init();

        // 设置司机信息
        if (pics != null) {
            btnInforsave.setText("修改资料");

            showPersonalInformation(pics);

            // The boolean overload shows its notice only when driverStatus is false, so an
            // incoming record for a not-yet-locked driver brings up the waiting-for-review
            // message.
            showTipsDialog(driverStatus);
        }
        if (driverStatus) {
            lock();
        }
        // The port tree is fetched only for an editable form; for a locked driver portTreeList
        // stays null, and the port field is disabled anyway.
        if (!driverStatus && presenter != null) {
            presenter.getPortTreeInitForApp();
        }
    }

    /**
     * 初始化提示信息
     */
    private void showTipsDialog(boolean driverStatus) {
        // A locked driver gets no dialog here; this overload differs from the no-argument one
        // shown after a successful save.
        if (!driverStatus) {
            String str = "已经上传资料，请等待审核通过！如果疑问，请联系客服或查看常见问题！";
            new AlertDialog.Builder(PersonalChangInfoActivity.this)
                    .setTitle("提示").setMessage(str)
                    .setNegativeButton("确定", null).show();
        }
    }

    /**
     * The presenter is built first so it exists before onCreate uses it; each view given this
     * activity as click listener is routed through the switch in onClick.
     */
    private void init() {
        presenter = new PersonalChangInformationPresenter(
                PersonalChangInfoActivity.this, this);
        btnInforsave = (Button) findViewById(R.id.btn_information_save);
        btnInforsave.setOnClickListener(this);
        btnInformationback = (Button) findViewById(R.id.btn_personal_informationchange);
        btnInformationback.setOnClickListener(this);

        edName = (EditText) findViewById(R.id.edt_inforchange_name);
        edIdCard = (EditText) findViewById(R.id.edt_inforchange_userid);

        edCarNum = (EditText) findViewById(R.id.edt_inforchange_carnum);
        edCarZhong = (EditText) findViewById(R.id.edt_inforchange_carzhongliang);
        edCardBank = (EditText) findViewById(R.id.edt_inforchange_bank);
        edCardBank.setOnClickListener(this);
        edCardNum = (EditText) findViewById(R.id.edt_inforchange_banknum);
        edCardNum.setOnClickListener(this);
        edIscarDouble = (CheckBox) findViewById(R.id.cb_inforchange_shuangtuo);
        edIscarDan = (CheckBox) findViewById(R.id.cb_inforchange_danger);
        edt_inforchange_port = (EditText) findViewById(R.id.edt_inforchange_port);
        edt_inforchange_port.setOnClickListener(this);
    }
	/*以下部分是格式化银行卡号 最后的净值是xxxx xxxx xxxx xxxx的模式*/
	private class MyTextWatcher implements TextWatcher{
 
		/**
		 * Number of characters about to be replaced, captured before the change; 0 means the edit
		 * was a pure insertion.
		 */
		int mCount;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			mCount = count;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
 
		}
		@Override
		public void afterTextChanged(Editable s) {
			// setText re-enters afterTextChanged with the formatted text; reformatting it yields
			// the same string because only the digits are regrouped, so the equality check ends
			// the loop on the second pass.
			String result = formateBankno(s.toString());
			if(!result.equals(s.toString())) {
				int index = 0;
				if(mCount==0) {
					index = edCardNum.getSelectionStart();
				} else {
					index = edCardNum.getSelectionStart();
					// When characters were replaced (mCount not 0) and the cursor sits at 5, 10,
					// 15 or 20, it is moved one further; setSelection then adds one more, so a
					// cursor at 5 ends at 7 and one at 3 ends at 4.
					if(index == 5 || index == 10 || index == 15 || index == 20)
						index += 1;
				}
				Log.e("ddd", "index"+index);
				edCardNum.setText(result);
				edCardNum.setSelection(index + 1);
			}
		}
 
	}
	/***
	 * 
	 *  * 功能描述：格式化银行卡号
	 *  * 
	 *  * @param bankNo
	 *  * @return 处理后的银行卡号  xxxx xxxx xxxx xxxx
	 *   
	 */
	private String formateBankno(String bankNo)
	{
		// 去掉空格
		StringBuffer bankNumerSb = new StringBuffer(bankNo.replace(" ", ""));
		// Offsets 4, 9, 14 and 19 each count the spaces already inserted, so every group holds
		// four digits. StringBuffer.insert throws once an offset passes the length, which skips
		// the remaining inserts. Traces: "123" stays "123"; "1234" becomes "1234 "; "12345678"
		// becomes "1234 5678 "; sixteen digits become "1234 5678 9012 3456 " with a trailing
		// space, because an insert at exactly the length appends.
		try
		{
			bankNumerSb.insert(4," ");
			bankNumerSb.insert(9," ");
			bankNumerSb.insert(14," ");
			bankNumerSb.insert(19," ");
		}
		catch (Exception e)
		{
			// 卡号长度不足时，保留已插入的空格
		}
		return bankNumerSb.toString();
	}

    /**
     * 显示用户信息
     * 
     * @param entity
     */
    private void showPersonalInformation(PersonalInformationChangeSave entity) {
        // A null record leaves every field and checkbox untouched.
        if (entity != null) {
            // Both branches treat null and the literal text "null" as missing; the driver branch
            // writes a single space in that case, the other branch an empty string.
            if (driverStatus) {// 如果是司机

                edName.setText(entity.getName() != null
                        && !"null".equals(entity.getName()) ? entity.getName()
                        : " ");
                edIdCard.setText(entity.getIdcard() != null
                        && !"null".equals(entity.getIdcard()) ? entity
                        .getIdcard() : " ");
                edCarNum.setText(entity.getCarNum() != null
                        && !"null".equals(entity.getCarNum()) ? entity
                        .getCarNum() : " ");
                edCarZhong.setText(entity.getCarZhong() != null
                        && !"null".equals(entity.getCarZhong()) ? entity
                        .getCarZhong() : " ");
                edCardBank.setText(entity.getBank() != null
                        && !"null".equals(entity.getBank()) ? entity.getBank()
                        : " ");
                edCardNum.setText(entity.getCardno() != null
                        && !"null".equals(entity.getCardno()) ? entity
                        .getCardno() : " ");
                edt_inforchange_port.setText(entity.getPortname() != null
                        && !"null".equals(entity.getPortname()) ? entity
                        .getPortname() : " ");

                // For a driver only the id card, load and card number fields lose their hint when
                // their value is missing; the other fields keep theirs.
                if (entity.getIdcard() == null
                        || "null".equals(entity.getIdcard())) {
                    edIdCard.setHint("");
                }
                if (entity.getCarZhong() == null
                        || "null".equals(entity.getCarZhong())) {
                    edCarZhong.setHint("");
                }

                if (entity.getCardno() == null
                        || "null".equals(entity.getCardno())) {
                    edCardNum.setHint("");
                }
            } else {// 不是司机
                edName.setText(entity.getName() != null
                        && !"null".equals(entity.getName()) ? entity.getName()
                        : "");
                edIdCard.setText(entity.getIdcard() != null
                        && !"null".equals(entity.getIdcard()) ? entity
                        .getIdcard() : "");
                edCarNum.setText(entity.getCarNum() != null
                        && !"null".equals(entity.getCarNum()) ? entity
                        .getCarNum() : "");
                edCarZhong.setText(entity.getCarZhong() != null
                        && !"null".equals(entity.getCarZhong()) ? entity
                        .getCarZhong() : "");
                edCardBank.setText(entity.getBank() != null
                        && !"null".equals(entity.getBank()) ? entity.getBank()
                        : "");
                edCardNum.setText(entity.getCardno() != null
                        && !"null".equals(entity.getCardno()) ? entity
                        .getCardno() : "");
                edt_inforchange_port.setText(entity.getPortname() != null
                        && !"null".equals(entity.getPortname()) ? entity
                        .getPortname() : "");
            }

            // Only the exact string "1" checks a box; null or any other value unchecks it.
            if ("1".equals(entity.getIscarDouble())) {
                edIscarDouble.setChecked(true);
            } else {
                edIscarDouble.setChecked(false);
            }
            if ("1".equals(entity.getIscarDan())) {
                edIscarDan.setChecked(true);
            } else {
                edIscarDan.setChecked(false);
            }
        }
    }

    /**
     * 过审司机信息锁定
     */
    private void lock() {
        // Each input is disabled and made unclickable; a disabled view delivers no clicks, so the
        // bank, card number and port handlers in onClick cannot fire for a locked driver.
        edName.setEnabled(false);
        edName.setClickable(false);
        edIdCard.setEnabled(false);
        edIdCard.setClickable(false);
        edCarNum.setEnabled(false);
        edCarNum.setClickable(false);
        edCarZhong.setEnabled(false);
        edCarZhong.setClickable(false);
        edCardBank.setEnabled(false);
        edCardBank.setClickable(false);
        edCardNum.setEnabled(false);
        edCardNum.setClickable(false);
        edIscarDouble.setEnabled(false);
        edIscarDouble.setClickable(false);
        edIscarDan.setEnabled(false);
        edIscarDan.setClickable(false);
        edt_inforchange_port.setEnabled(false);
        edt_inforchange_port.setClickable(false);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of the registered listeners: back, port picker, card number
        // notice, bank list and save.
        switch (v.getId()) {
        case R.id.btn_personal_informationchange:
            PersonalChangInfoActivity.this.onBackPressed();// 返回上一层
            break;
        case R.id.edt_inforchange_port:
            showDialog();
            break;
        // Tapping the card number field only shows an informational dialog; it does not change the
        // field's text.
        case R.id.edt_inforchange_banknum:
        	new AlertDialog.Builder(PersonalChangInfoActivity.this).setTitle("提示")
            .setMessage("银行账户不可编辑，审核通过后速运将为您办理交通银行速运专属司机卡!").setNegativeButton("确定", null).show();
        	break;
        case R.id.edt_inforchange_bank:
            // The chosen bank name comes back through onActivityResult under BANK_REQUEST.
            Intent intent = new Intent(PersonalChangInfoActivity.this,
                    bankListActivtiy.class);
            PersonalChangInfoActivity.this.startActivityForResult(intent,
                    BANK_REQUEST);
        	break;
        case R.id.btn_information_save:
            // A locked driver cannot save; the dialog replaces any validation or upload.
            if (driverStatus) {
                new AlertDialog.Builder(PersonalChangInfoActivity.this)
                        .setTitle("提示").setMessage("您的信息已通过审核，不能更改!")
                        .setNegativeButton("确定", null).show();
            } else {
                // Checks run in order and stop at the first failure: required fields, plate format
                // through StringUtils.isCarnumberNO, then an id card length of exactly 18.
                // length() counts the untrimmed text, so 17 digits plus a trailing space fail.
                if (checkInfo()) {
                    if (!StringUtils.isCarnumberNO(edCarNum.getText()
                            .toString().trim())) {
                        showToast("车牌号错误！");
                        return;
                    }
                    if (edIdCard.length() != 18) {
                        showToast("身份证号错误！");
                        return;
                    }
                    if (edIscarDouble.isChecked()) {
                        isCarDouble = "on";
                    } else {
                        isCarDouble = "no";
                    }

                    if (edIscarDan.isChecked()) {
                        isCarDan = "on";
                    } else {
                        isCarDan = "no";
                    }
                    new AlertDialog.Builder(PersonalChangInfoActivity.this)
                            .setTitle("提示")
                            .setMessage("是否确定上传信息资料？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Two sources for the port id: a wharf picked in this
                                            // session, or the incoming record's port id. If no
                                            // wharf was picked and pics or its port id is null,
                                            // confirming sends nothing and shows no message.
                                            if (isChoosePort) {
                                            	// Spaces are stripped so a grouped value such as
                                            	// "1234 5678" is sent as "12345678".
                                            	String cardNum = edCardNum.getText().toString().replace(" ", "");
                                                if (portTree_i != -1
                                                        && portTree_j != -1) {
                                                    // Arguments in order: name, id card, plate, wharf
                                                    // id, load, the two "on"/"no" flags, the signed-in
                                                    // user's id from MyApplication, bank name and card
                                                    // number; the outcome arrives in
                                                    // saveDriverInfoResult.
                                                    presenter
                                                            .saveDriverInfo(
                                                                    edName.getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    edIdCard.getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    edCarNum.getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    portTreeList
                                                                            .get(portTree_i)
                                                                            .getChildList()
                                                                            .get(portTree_j)
                                                                            .getId(),
                                                                    edCarZhong
                                                                            .getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    isCarDouble,
                                                                    isCarDan,
                                                                    MyApplication
                                                                            .getInstance()
                                                                            .getME()
                                                                            .getUserid(),
                                                                    edCardBank
                                                                            .getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    cardNum);
                                                } else {
                                                    showToast("港口错误");
                                                }
                                            } else {
                                            	String cardNum = edCardNum.getText().toString().replace(" ", "");
                                                if (pics != null && pics.getPortid() != null) {
                                                    presenter
                                                            .saveDriverInfo(
                                                                    edName.getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    edIdCard.getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    edCarNum.getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    pics.getPortid(),
                                                                    edCarZhong
                                                                            .getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    isCarDouble,
                                                                    isCarDan,
                                                                    MyApplication
                                                                            .getInstance()
                                                                            .getME()
                                                                            .getUserid(),
                                                                    edCardBank
                                                                            .getText()
                                                                            .toString()
                                                                            .trim(),
                                                                    cardNum);
                                                }
                                            }
                                        }
                                    }).show();
                } else {
                    showToast("请输入完整！");
                }
            }
            break;
        }
    }

    /**
     * Name, id card, plate and load must each be non-empty after trimming and not the literal
     * "null"; bank, card number and port are not checked here. A driver field filled with the
     * single-space fallback trims to "" and fails.
     */
    private boolean checkInfo() {
        return !"".equals(edName.getText().toString().trim())
                && !"null".equals(edName.getText().toString().trim())
                && !"".equals(edIdCard.getText().toString().trim())
                && !"null".equals(edIdCard.getText().toString().trim())
                && !"".equals(edCarNum.getText().toString().trim())
                && !"null".equals(edCarNum.getText().toString().trim())
                && !"".equals(edCarZhong.getText().toString().trim())
                && !"null".equals(edCarZhong.getText().toString().trim());
    }

    /**
     * The popup is built once and reused on later calls; ViewUtils.inject binds this activity's
     * annotated views found in popupView. A background drawable is set so that, together with
     * focusable and outside-touchable, a touch outside closes the popup.
     */
    private void showPhotoPopupWindow(View parentView) {
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(
                    R.layout.pop_photo_win, null);
            ViewUtils.inject(this, popupView);

            popupWindow = new PopupWindow(this);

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
     * 港口选择对话框
     */
    private void showDialog() {
        // A new picker view, new adapters and a new dialog are built on each opening, while list,
        // childList and portTree_pick carry over between openings.
        if (portTreeList != null) {

            View view = getLayoutInflater().inflate(R.layout.picker, null,
                    false);

            first_pv = (TextView) view.findViewById(R.id.first_pv);
            second_pv = (TextView) view.findViewById(R.id.second_pv);

            lv_port_first = (ListView) view.findViewById(R.id.lv_port_first);
            lv_port_second = (ListView) view.findViewById(R.id.lv_port_second);

            // The adapters wrap the shared lists, so clearing and refilling them below followed by
            // notifyDataSetChanged updates the shown rows.
            adapter = new PortListAdapter(this, list);
            lv_port_first.setAdapter(adapter);

            childAdapter = new PortListAdapter(this, childList);
            lv_port_second.setAdapter(childAdapter);

            list.clear();
            for (int i = 0; i < portTreeList.size(); i++) {
                list.add(portTreeList.get(i).getText());
            }
            adapter.notifyDataSetChanged();

            // Returns to the port column, highlighting the first tab and hiding the wharf column.
            first_pv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    first_pv.setTextColor(getResources()
                            .getColor(R.color.theme));
                    second_pv.setTextColor(getResources().getColor(
                            R.color.black));
                    lv_port_first.setVisibility(View.VISIBLE);
                    lv_port_second.setVisibility(View.GONE);
                }
            });

            second_pv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The second tab opens only after a port has been tapped. portTree_pick keeps
                    // its value across openings, so a later opening allows this tab straight away.
                    if (portTree_pick != -1) {
                        first_pv.setTextColor(getResources().getColor(
                                R.color.black));
                        second_pv.setTextColor(getResources().getColor(
                                R.color.theme));
                        lv_port_first.setVisibility(View.GONE);
                        lv_port_second.setVisibility(View.VISIBLE);
                    } else {
                        showToast("请选择港口");
                    }
                }
            });

            lv_port_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The tapped port's position is kept until a wharf of it is picked, so backing
                    // out leaves the saved pair as it was. The second column is then refilled
                    // with that port's wharves, so its positions index getChildList().
                    portTree_pick = position;
                    first_pv.setTextColor(getResources().getColor(
                            R.color.black));
                    second_pv.setTextColor(getResources().getColor(
                            R.color.theme));
                    lv_port_first.setVisibility(View.GONE);
                    lv_port_second.setVisibility(View.VISIBLE);

                    // The wharf column is cleared first, so a port with no wharves shows an empty
                    // second column.
                    childList.clear();
                    childAdapter.setList(childList);
                    if (position <= portTreeList.size()) {
                        final List<WharfEntity> wharfEntity = portTreeList.get(
                                position).getChildList();
                        for (int i = 0; i < wharfEntity.size(); i++) {
                            childList.add(wharfEntity.get(i).getText());
                        }
                        childAdapter.notifyDataSetChanged();
                    }

                }
            });

            lv_port_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Commits the pair: tapping port 2 and then wharf 0 sets portTree_i to 2 and
                    // portTree_j to 0, so the save sends
                    // portTreeList.get(2).getChildList().get(0).getId().
                    isChoosePort = true;
                    portTree_i = portTree_pick;
                    portTree_j = position;
                    edt_inforchange_port.setText(portTreeList.get(portTree_i)
                            .getChildList().get(position).getText());
                    if (dialog != null || dialog.isShowing()) {
                        dialog.dismiss();
                        // The adapters are dropped on dismissal; showDialog creates new ones on
                        // the next opening.
                        adapter = null;
                        childAdapter = null;
                    }
                }
            });

            // The dialog spans the full width with wrapped height, is placed using the display
            // height as y, and uses the animation style set below.
            dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            dialog.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // 设置显示动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            // 以下这两句是为了保证按钮可以水平满屏
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // 设置显示位置
            dialog.onWindowAttributesChanged(wl);
            // 点击外围不解散
            dialog.setCanceledOnTouchOutside(false);
            // Runs for every dismissal, including the back key, so the adapter fields are cleared
            // however the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dialog != null || ((Dialog) dialog).isShowing()) {
                        dialog.dismiss();
                        adapter = null;
                        childAdapter = null;
                    }
                }
            });
            dialog.show();
        } else {
            showToast("无港口信息");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 结果码为成功时
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case BANK_REQUEST:
                edCardBank.setText(data.getExtras().getString("BANK"));
                break;
            }
        }
    }

    /**
     * 提示上传资料成功对话框
     */
    private void showTipsDialog() {
        // Shown after a successful save; pressing OK sets PersonalMainActivity.isRefreshing and
        // finishes this screen, while dismissing the dialog with the back key does neither.
        String str = "您的信息资料已经上传完成，请等待客服为您审核！如果未上传证件资料，请上传您的证件资料！";
        new AlertDialog.Builder(PersonalChangInfoActivity.this).setTitle("提示")
                .setMessage(str).setNegativeButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PersonalMainActivity.isRefreshing=true;
						PersonalChangInfoActivity.this.finish();
					}
				}).show();
    }

    @Override
    public void doUploadBatchFileResult(boolean result) {

    }

    @Override
    public void saveDriverInfoResult(boolean result) {
        // Only a true result leads to the completion dialog; a false result causes no action in
        // this method.
        if (result) {
            showTipsDialog();
        }
    }

    @Override
    public void loadingResult(int result) {

    }

    @Override
    public void showProgress() {
        // Progress display and toasts are delegated to the BaseActivity helpers.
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
    public void loadingPortTree(List<PortTreeEntity> result) {
        // After this runs, showDialog can build the picker; before it, opening the picker only
        // shows the no-port toast.
        portTreeList = result;
    }

    @Override
    public void loadingInfoResult(PersonalInformationChangeSave entity) {

    }
}

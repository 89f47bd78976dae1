/*
 * Shows the user's account balance and lets them request a withdrawal of part of it. On creation
 * the presenter fetches the balance, which returns through loadingData. That stores the entity and
 * enables or disables the input controls. The withdraw button checks the typed amount against that
 * stored balance, then asks for confirmation before calling CommitMoney. The presenter answers
 * through loadingResult, and every answer triggers a fresh balance fetch. A lazily built password
 * popup offers a second submit path; it dims the window while open and raises the soft keyboard
 * after a short delay.
 */
package com.landelio.car.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.RemainingEntity;
import com.landelio.car.entity.RemainingMoneyView;
import com.landelio.car.presenter.RemainingMoneyPresenter;
import com.landelio.car.utils.PopupWindowUtil;
import com.landelio.car.utils.StringUtils;
import com.landelio.car.view.RiseNumberTextView;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 我的余额
 */
public class MyRemainingMoneyActivity extends BaseActivity implements
		View.OnClickListener, RemainingMoneyView {

	private Button back;
	private Button bt_tixian;
	private RiseNumberTextView tv_remaining_money;
	private EditText et_tixian;
	private RemainingMoneyPresenter presenter = null;
	/**
	 * Last balance entity delivered by loadingData; while it is null the withdraw button does
	 * nothing.
	 */
	private RemainingEntity enitity = null;
	/**
	 * Set only when showPopWindow first builds the popup, so the keyboard timer and the popup
	 * handlers depend on that build having run.
	 */
	EditText et_passw;
	/**
	 * Created once on the first showPopWindow call and reused after that.
	 */
	private PopupWindow popupwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_remaining_money);
		initView();
		// Created after initView because its callbacks write to the views found there.
		presenter = new RemainingMoneyPresenter(this, this);
		if (presenter != null) {
			presenter.getRemainingFromService(MyApplication.getInstance()
					.getME().getUserid(), null);
		}
	}

	private void showMyMoney(Float fmoney) {
		tv_remaining_money.withNumber(fmoney);
		tv_remaining_money.setDuration(500);
		tv_remaining_money.start();
	}

	private void initView() {

		tv_remaining_money = (RiseNumberTextView) findViewById(R.id.tv_remaining_money);
		et_tixian = (EditText) findViewById(R.id.et_tixian);
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		bt_tixian.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_tixian.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Limits input to two decimal places. For "12.345" the dot is at 2 and three digits
			// follow, so the character at index 5 is removed, giving "12.34". Because the deletion
			// fires this watcher again, a longer paste such as "1.23456" loses one digit per pass
			// until "1.23" remains.
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				// No dot means nothing to trim; a leading dot, as in ".5", clears the whole field.
				if (posDot <= 0) {
					if (posDot == 0) {
						s.clear();
					}
					return;
				}
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回键
			onBackPressed();
			break;
		case R.id.bt_tixian:// 提现按钮
			// The amount is checked only once a balance has loaded and its sum is neither null nor
			// the literal text "null".
			if (enitity != null) {
				if (enitity.getAmtsum() != null
						&& !"null".equals(enitity.getAmtsum())) {
					String str = et_tixian.getText().toString().trim();
					if (StringUtils.isEmpty(str)) {
						showToast("请输入提现金额!");
						break;
					}
					Float fRemain;
					// A balance that is not a number counts as no balance, like "null".
					try {
						fRemain = Float.parseFloat(enitity.getAmtsum());
					} catch (NumberFormatException e) {
						showToast("无金额!");
						break;
					}
					Float fti = Float.parseFloat(str);
					// With a balance of "100.50" and an input of "120", 120 > 100.5, so the field
					// is cleared and the request stops here.
					if (fti > fRemain) {
						et_tixian.setText("");
						showToast("金额不正确!");
						break;
					}
					EditText input_money = (EditText) this.getLayoutInflater()
							.inflate(R.layout.input_money, null)
							.findViewById(R.id.et_input_passwd);
					
					// The amount is not committed until the user confirms in this dialog.
					showSureDialog();
				} else {
					showToast("无金额!");
				}
			}
			break;
		}
	}

	/**
	 * On confirm, the trimmed amount and the user id go to the presenter; the outcome arrives in
	 * loadingResult.
	 */
	private void showSureDialog() {
		new AlertDialog.Builder(MyRemainingMoneyActivity.this)
		.setTitle("提示").setMessage("是否确定提现？")
		.setNegativeButton("取消", null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (presenter != null) {
					presenter.CommitMoney(et_tixian.getText().toString().trim(),MyApplication.getInstance().getME()
							.getUserid());
				}
			}}).show();
	}

	/*** 提交申请结果的回调 */
	@Override
	public void loadingResult(boolean result) {
		// Success shows a notice, and its OK button reloads the balance and clears the amount.
		// Failure reloads the balance straight away, so the display always follows the server.
		if (result) {
			new AlertDialog.Builder(MyRemainingMoneyActivity.this)
					.setTitle("提示")
					.setMessage(
							"您的提现申请已受理，在三个工作日内提现到您绑定的银行卡，请耐心等待！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (presenter != null) {
								presenter.getRemainingFromService(MyApplication
										.getInstance().getME().getUserid(), null);
								et_tixian.setText("");
							}
						}
					}).show();
		} else {
			if (presenter != null) {
				presenter.getRemainingFromService(MyApplication
						.getInstance().getME().getUserid(), null);
			}
		}
	}
	
	@SuppressLint("NewApi")  
    private void showPopWindow(View v) {  
        // The view, listeners and popup are built on the first call only; later calls just dim the
        // window and show the existing popup.
        if (popupwindow == null) {  
            View view = getLayoutInflater()  
                    .inflate(R.layout.pop_edit_pwd, null);  
            TextView pay_cancel = (TextView) view.findViewById(R.id.pay_cancel);
            TextView pay_sure = (TextView) view.findViewById(R.id.pay_sure);
            et_passw = (EditText) view.findViewById(R.id.et_passw);
            
            pay_cancel.setOnClickListener(new View.OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                	// Every close path hides the keyboard and clears the typed password so it does
                	// not survive to the next opening.
                	KeyBoardCancle(); //关闭软键盘
                	et_passw.setText("");
                    popupwindow.dismiss();  
                }  
            });  
            
            pay_sure.setOnClickListener(new View.OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                	String passwd = et_passw.getText().toString().trim();
                	// An empty password keeps the popup open with a prompt; otherwise the amount
                	// is committed and the popup is dismissed.
                	if(!StringUtils.isEmpty(passwd)){
                		KeyBoardCancle(); //关闭软键盘
                		presenter.CommitMoney(et_tixian.getText().toString().trim(),MyApplication.getInstance().getME()
        						.getUserid());
                		popupwindow.dismiss();  
                		et_passw.setText("");
                	}else{
                		showShortToast("请输入密码");
                	}
                }  
            });  
            
            // A tap on the outer layout closes the popup like the cancel button does.
            view.findViewById(R.id.ly_all).setOnClickListener(new View.OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                	KeyBoardCancle(); //关闭软键盘
                	et_passw.setText("");
                	popupwindow.dismiss();  
                }  
            });  
     
            popupwindow = PopupWindowUtil.getPopupWindow(getApplicationContext(),  
                    view); 
            popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
                @Override  
                public void onDismiss() {  
                	et_passw.setText("");
                }  
            });  
            popupwindow.setTouchInterceptor( new View.OnTouchListener() {  
                public boolean onTouch(View v, MotionEvent event) {  
                	boolean useless = false;
                    // Touches outside the popup dismiss it, and returning true consumes that
                    // event.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {  
                    	KeyBoardCancle(); //关闭软键盘
                    	et_passw.setText("");
                        popupwindow.dismiss();  
                        useless = true;
                    }  
                    return useless;
                }  
            });  
            // Dims the activity window to 0.4 behind the popup.
            backgroundAlpha(0.4f);  
        } else {  
            backgroundAlpha(0.4f);  
        }  
        // Registered on every call and restores full opacity when the popup closes.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            @Override  
            public void onDismiss() {  
                //添加pop窗口关闭事件  
                backgroundAlpha(1f);  
            }  
        });  
     
        popupwindow.update();  
        popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        initWindowInput(v);
    }  
	
	 /**
     * 添加黑色半透明背景
     *
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    
    /*** 弹出软键盘 */
    private void initWindowInput(View v) {
		// Waits 100 ms before requesting the keyboard on the password field, which must already
		// exist from showPopWindow.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_passw
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_passw, 0);
			}
		}, 100);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup if it has been created, and the key event is still passed on to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            if (popupwindow!= null) {  
                //消失  
            	et_passw.setText("");
                popupwindow.dismiss();  
            } 
        }  
        return super.onKeyDown(keyCode, event);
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
	public void loadingData(RemainingEntity en) {
		enitity = en;
		// A missing entity or a sum of null or "null" disables the display, the input and the
		// button together.
		if (en == null || en.getAmtsum() == null
				|| "null".equals(en.getAmtsum())) {
			tv_remaining_money.setClickable(false);
			tv_remaining_money.setEnabled(false);
			et_tixian.setClickable(false);
			et_tixian.setEnabled(false);
			bt_tixian.setClickable(false);
			bt_tixian.setEnabled(false);
		} else {
			tv_remaining_money.setClickable(true);
			tv_remaining_money.setEnabled(true);
			et_tixian.setClickable(true);
			et_tixian.setEnabled(true);
			bt_tixian.setClickable(true);
			bt_tixian.setEnabled(true);
			// If the sum does not parse, the controls stay enabled but the displayed number is not
			// updated.
			Float fRemain;
			try {
				fRemain = Float.parseFloat(en.getAmtsum());
				showMyMoney(fRemain);
			} catch (Exception e) {
			}
		}
	}

}

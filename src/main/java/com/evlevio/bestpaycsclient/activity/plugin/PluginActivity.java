/*
 * Collects payment credentials for an order passed in by the calling activity, and reports the
 * outcome through setResult before finishing. onCreate parses the order from intent extras or
 * saved state, checks the trade type against the ACTIONCODE inside the signed packet, and arranges
 * the form for trade types 0 to 3. The confirm button validates the inputs and starts
 * PayOrderTask, whose dialogs come back through onDialogConfirm and onDialogCancel. The SMS button
 * starts RequestSecurityCodeTask. startCountdown locks that button while CountdownTask and
 * CountdownHandler tick through the shared countdownSeconds and smsButton fields.
 */
package com.evlevio.bestpaycsclient.activity.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.entity.PayPluginOrderInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.RequestXmlParameter;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PluginActivity extends SimpleBaseActivity implements
		android.view.View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Maps a trade type to the ACTIONCODE it requires; it is static and gets the same four entries
	 * again on each onCreate.
	 */
	private static Map<Integer, String> orderTypeCodes = new HashMap<Integer, String>();

	/**
	 * The null check makes repeated calls, such as from startCountdown and then onDestroy, do
	 * nothing after the first.
	 */
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			countdownTask = null;
		}
	}

	// 开始30秒的验证码倒计时
	void startCountdown() {
		// Cancelling first keeps at most one timer running when a countdown is restarted before
		// the previous one ends.
		stopCountdown();
		countdownSeconds = 30;
		smsButton.setClickable(false);
		countdownTask = new CountdownTask(this);
		countdownTimer = new Timer(true);
		// Daemon timer with its first tick after 500 ms and then one every second; each tick only
		// posts a message.
		countdownTimer.schedule(countdownTask, 500L, 1000L);
	}

	// 绘制验证码位图，每个字符使用随机颜色
	public final Bitmap createCaptchaBitmap(int width, int height,
			int textSize, float scale, String text) {
		// Scales with rounding; for example, 80 at scale 1.5 gives (int) 120.5 = 120.
		textSize = (int) (textSize * scale + 0.5f);
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(getResources().getColor(R.color.security_code_bg));
		TextPaint textPaint = new TextPaint();
		textPaint.setStrokeWidth(8);
		textPaint.setAntiAlias(true);
		textPaint.setTextScaleX(scale);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(fontTypeface);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		StringBuilder builder = new StringBuilder();
		builder.append("FontMetrics----");
		builder.append("ascent=").append(fontMetrics.ascent);
		builder.append(",bottom=").append(fontMetrics.bottom);
		builder.append(",descent=").append(fontMetrics.descent);
		builder.append(",leading=").append(fontMetrics.leading);
		builder.append(",top=").append(fontMetrics.top);
		// The bottom terms cancel, leaving height/2 minus half the (negative) ascent; for example,
		// height 200 and ascent -60 give 100 + 30 = 130.
		float baseline = height / 2
				+ (fontMetrics.bottom - fontMetrics.ascent - fontMetrics.bottom)
				/ 2;
		// Centres three cells of width textSize; for example, width 720 and textSize 80 give 240,
		// and with centre alignment character i is drawn at 240 + 80·i.
		int startX = (width - textSize * 3) / 2;
		char[] textArray = text.toCharArray();
		for (int i = 0; i < textArray.length; ++i) {
			// Each character gets its own random opaque colour, with every channel in 0–255.
			Random random = new Random();

			textPaint.setColor(Color.rgb(random.nextInt(256) / 1,
					random.nextInt(256) / 1, random.nextInt(256) / 1));

			canvas.drawText(textArray, i, 1, startX + i * textSize, baseline,
					textPaint);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	// 父activity的转发事件
	@Override
	public final void onDialogConfirm(String tag, int what) {
		super.onDialogConfirm(tag, what);
		// Success only needs finish because PayOrderTask already set RESULT_OK; confirming the
		// back-press dialog reports a cancellation through initActionBar.
		if ("plugin_pay_succeed".equals(tag))
			finish();
		else if ("plugin_pay_give_up".equals(tag))
			initActionBar();
	}

	// 同上
	@Override
	public final void onDialogCancel(String tag, int what) {
		super.onDialogCancel(tag, what);
		// The failure dialog's go-back button finishes with the RESULT_FIRST_USER intent that
		// PayOrderTask set.
		if ("plugin_pay_failure".equals(tag))
			finish();
	}

	static final String DIALOG_TAG_ORDER_PAY = "order_pay";
	final static int HANDLER_WHAT_CANCEL_TIMER = 513;
	final static int HANDLER_WHAT_SET_SECURITY_CODE = 512;
	final static String KEY_RESPONSE = "response";
	static final String BESTPAYEE_PLUGIN = "BESTPAYEE_PLUGIN";
	static final String USER_NAME = "user_name";
	static final String DIALOG_TAG_GIVE_UP_PAY = "plugin_pay_give_up";
	static final String DIALOG_TAG_PAY_SUCCEED = "plugin_pay_succeed";
	static final String DIALOG_TAG_PAY_FAILURE = "plugin_pay_failure";
	/**
	 * smsButton, countdownSeconds and countdownHandler are package-private because
	 * CountdownHandler and CountdownTask read or write them.
	 */
	Button smsButton;// 验证码按键
	/**
	 * Set to 30 by startCountdown and decremented per tick until it reaches -1, when the handler
	 * resets the button.
	 */
	int countdownSeconds;
	Timer countdownTimer;
	TimerTask countdownTask;
	CountdownHandler countdownHandler;// 验证码倒计时handler
	/**
	 * Computed from the telephony state in onCreate; it chooses the captcha setup there and the
	 * "1" or "0" flag sent with a code request.
	 */
	private boolean useSmsVerify;
	// 核心订单
	private PayPluginOrderInfo orderInfo;
	private TextView labelPartnerName;
	private TextView labelTxnAmount;
	private TextView partnerName;
	private TextView orderNumber;
	private TextView txnAmount;
	private CustomEditText staffCodeInput;
	private PassInput payPasswordInput;
	private CustomEditText securityCodeInput;
	private TextView helpRemark;
	// 保证担保交易
	private TextView partnerNameVouch;
	private TextView bestpayAccount;
	private TextView productName;
	private TextView orderNumberVouch;
	private TextView tradeDate;
	private TextView txnAmountVouch;

	/**
	 * This field and the two captcha sizes below are assigned only in the useSmsVerify branch of
	 * onCreate.
	 */
	float scaledDensity;
	BitmapDrawable buttonBackground;
	int defaultCaptchaSize = 80;
	int captchaWidth;
	int captchaHeight;
	private Typeface fontTypeface;
	/**
	 * The previous task in each of these fields goes to cancelTask before a new one replaces it.
	 */
	private AsyncTask<Object, Object, Object> smsTask;
	private AsyncTask<Object, Void, SparseArray<Object>> payTask;
	private RadioGroup payTypeGroup = null;
	private LinearLayout chooseLayout = null;
	// 普通用户交易layout
	private RelativeLayout orderInfoLayout = null;
	// 担保交易界面
	private RelativeLayout orderInfoVouchLayout = null;
	private RelativeLayout securityCodeLayout = null;
	// 0-余额，1-网银
	private String fundSource = "0";

	// 填充核心订单
	private static PayPluginOrderInfo parseOrderInfo(Bundle bundle) {
		PayPluginOrderInfo payPluginOrderInfo = new PayPluginOrderInfo();
		try {
			// A missing TRADETYPE reads as 0, the ordinary order layout.
			Integer integer = bundle.getInt("TRADETYPE", 0);
			String orderSeq = bundle.getString("ORDERSEQ");
			String txnAmount = bundle.getString("TXNAMOUNT");
			String partnerName = bundle.getString("PARTNERNAME");
			String vouchAccount = bundle.getString("VOUCHACCOUNT");
			String sigPacketData = bundle.getString("sigpacketdata");
			String tradeTime = bundle.getString("TRADETIME");
			payPluginOrderInfo.setTradeType(integer); // 1(TRADETYPE):交易类型
			payPluginOrderInfo.setOrderSeq(orderSeq); // 2(ORDERSEQ):订单号
			payPluginOrderInfo.setTxnAmount(txnAmount); // 3(TXNAMOUNT):订单金额（单位为分）
			payPluginOrderInfo.setPartnerName(partnerName); // 4(PARTNERNAME): 收款商户名称
			payPluginOrderInfo.setVouchAccount(vouchAccount); // 5(VOUCHACCOUNT):担保人账户
			payPluginOrderInfo.setSigPacketData(sigPacketData); // 6(sigpacketdata):给控件的订单签名信息
			payPluginOrderInfo.setOrderTime(tradeTime); // 7(TRADETIME)
			if (!StringUtils.isEmpty(sigPacketData)) {
				int start = sigPacketData.indexOf("<![CDATA[");
				int end = sigPacketData.lastIndexOf("]]>");
				System.out.println(start + "," + end);
				// Skips the nine characters of "<![CDATA["; for example, "<![CDATA[<A/>]]>" yields
				// "<A/>", and a packet without the markers is used whole. The stored sigPacketData
				// keeps the unstripped text.
				sigPacketData = sigPacketData.substring(
						start >= 0 ? start + 9 : 0,
						end < 0 ? sigPacketData.length() : end);
				String payeeCode = ResponseParser.getXmlTagValue(
						sigPacketData, "PAYEECODE");
				String goodsName = ResponseParser.getXmlTagValue(
						sigPacketData, "GOODSNAME");
				String actionCode = ResponseParser.getXmlTagValue(
						sigPacketData, "ACTIONCODE");
				payPluginOrderInfo.setBestpayAccount(payeeCode);
				payPluginOrderInfo.setProdoctName(goodsName);
				payPluginOrderInfo.setActionCode(actionCode);
			}
		} catch (Exception e) {
			// Any exception drops the partly filled object and returns a fresh empty one.
			payPluginOrderInfo = new PayPluginOrderInfo();
			e.printStackTrace();
		}
		return payPluginOrderInfo;
	}
	
	// 异步发出获得验证码请求
	private void sendSmsCode(String userName, String useSmsVerify) {
		// The earlier request task goes to cancelTask before the reference is replaced.
		cancelTask(smsTask);
		smsTask = new RequestSecurityCodeTask(this, userName, useSmsVerify);
		smsTask.execute();
	}

	// 设置按钮背景并清空按钮文字
	@SuppressLint("NewApi")
	static void setButtonBackground(Button button,
			BitmapDrawable drawable) {
		// setBackground exists only from API 16, so older devices use the deprecated setter.
		if (Build.VERSION.SDK_INT < 16) {
			button.setBackgroundDrawable(drawable);
		} else {
			button.setBackground(drawable);
		}
		button.setText("");
	}

	private void initActionBar() {
		// Shared by the cancel button and the confirmed give-up dialog: it reports RESULT_CANCELED
		// with a gave-up message, then finishes.
		Bundle bundle = new Bundle();
		bundle.putString(KEY_RESPONSE, "用户放弃支付！");
		final Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	// 返回键弹出放弃支付确认框
	@Override
	public void onBackPressed() {
		// Back is not passed to super; leaving goes through this dialog, whose confirm reaches
		// onDialogConfirm with the give-up tag.
		MessageDialog messageDialog = DialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
				.setTitle(R.string.title_give_up_pay)
				.setPositiveButton(R.string.confirm)
				.setNegativeButton(R.string.cancel)
				.setTag(DIALOG_TAG_GIVE_UP_PAY);
		messageDialog.show();
	}

	// 选择支付类型监听器
	@Override
	public void onCheckedChanged(RadioGroup payTypeGroup, int checkedId) {
		// Any other id leaves fundSource unchanged.
		switch (checkedId) {
		case R.id.rb_payType_bank:
			this.fundSource = "1";
			break;
		case R.id.rb_payType_banlance:
			this.fundSource = "0";
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSMS: // 获取验证码
			// Spaces are stripped before the empty check, so input made only of spaces counts as
			// missing.
			String userName = CommonUtils.removeSpaces(staffCodeInput.getText()
					.toString());
			if (TextUtils.isEmpty(userName)) {
				showToast(R.string.please_enter_user_name);
			} else {
				if (this.useSmsVerify) {
					this.sendSmsCode(userName, "1");
				} else {
					this.sendSmsCode(userName, "0");
				}
			}
			return;

		case R.id.btnPayCancel: // 界面取消按键
			this.initActionBar();
			return;
		case R.id.btnPayConfirm:
			String staffCode = CommonUtils.removeSpaces(staffCodeInput
					.getText().toString());
			String payPassword = CommonUtils.removeSpaces(payPasswordInput
					.getPassword());
			String securityCode = CommonUtils.removeSpaces(securityCodeInput
					.getText().toString());
			// Checks run in order and stop at the first failure, focusing that field. The order is
			// staff code, then a password of 6–12 characters (five are rejected), then, unless the
			// trade type is 2, a security code of exactly 4 or 6 characters.
			if (TextUtils.isEmpty(staffCode)) {
				showToast(R.string.please_enter_user_name);
				staffCodeInput.requestFocus();
			} else {
				if (TextUtils.isEmpty(payPassword)) {
					showToast(R.string.please_enter_pay_password);
					payPasswordInput.requestFocus();
				} else {
					if ((payPassword.length() < 6)
							|| (payPassword.length() > 12)) {
						showToast(R.string.pay_password_length_error);
						payPasswordInput.requestFocus();
					} else {
						// 担保确认（交易类型2）不校验验证码
						if (this.orderInfo.getTradeType().intValue() != 2) {
							if (TextUtils.isEmpty(securityCode)) {
								showToast(R.string.security_code_is_empty);
								securityCodeInput.requestFocus();
								return;
							} else if ((securityCode.length() != 4)
									&& (securityCode.length() != 6)) {
								showToast(R.string.security_code_length_error);
								securityCodeInput.requestFocus();
								return;
							}
						}
						// VERIFYCODE is filled even for trade type 2, where it may be empty;
						// REQUESTXML is the packet exactly as received in the intent.
						RequestXmlParameter param = new RequestXmlParameter();
						param.PASSWORD = payPassword;
						param.REQUESTXML = this.orderInfo.getSigPacketData();
						param.STAFFCODE = staffCode;
						param.VERIFYCODE = securityCode;
						param.FUNDSOURCE = this.fundSource;
						// Any earlier pay task goes to cancelTask before the new one starts with
						// param as its only argument.
						cancelTask(payTask);
						payTask = new PayOrderTask(this).execute(param);
					}
				}
			}
			return;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin);
		hideBackImage();
		// 分配核心订单
		Bundle bundle = getIntent().getExtras();
		// Intent extras take precedence over saved state; with neither, orderInfo stays null and
		// the final else branch finishes the activity.
		if (bundle != null) {
			this.orderInfo = parseOrderInfo(bundle);
			String message = "======订单信息（Intent）=======>"
					+ this.orderInfo;
		} else if (savedInstanceState != null) {
			this.orderInfo = ((PayPluginOrderInfo) savedInstanceState
					.getParcelable("order_info"));
			String message = "======订单信息（savedInstanceState）=======>"
					+ this.orderInfo;
		}
		// Besides being non-null, the order must pass isValid; otherwise the caller gets
		// RESULT_CANCELED with an incomplete-order message.
		if ((this.orderInfo != null) && (this.orderInfo.isValid())) {
			// 添加订单类型选择
			orderTypeCodes.put(Integer.valueOf(0), "1030");
			orderTypeCodes.put(Integer.valueOf(1), "1040");
			orderTypeCodes.put(Integer.valueOf(2), "1041");
			orderTypeCodes.put(Integer.valueOf(3), "1042");
			// 订单类型与ACTIONCODE不符时直接返回结果并退出
			if (!((String) orderTypeCodes.get(this.orderInfo.getTradeType()))
					.equals(this.orderInfo.getActionCode())) {
				// Reached when the trade type's expected code differs from the packet's
				// ACTIONCODE; the activity finishes before any view is bound.
				showInfo("订单类型不匹配,请检查！");
				Bundle bundle2 = new Bundle();
				bundle2.putString(KEY_RESPONSE, "订单类型不匹配!"); // response
				Intent intent = new Intent();
				intent.putExtras(bundle2);
				setResult(RESULT_CANCELED, intent);
				finish();
				return;
			}
			labelPartnerName = (TextView) findViewById(R.id.txtLabelPartnerName);
			labelTxnAmount = (TextView) findViewById(R.id.txtLabelTxnAmount);
			partnerName = (TextView) findViewById(R.id.txtPartnerName);
			orderNumber = (TextView) findViewById(R.id.txtOrderNumber);
			txnAmount = (TextView) findViewById(R.id.txtTxnAmount);
			helpRemark = (TextView) findViewById(R.id.txtHelpRemark);
			staffCodeInput = (CustomEditText) findViewById(R.id.edtStaffCode);
			payPasswordInput = ((PassInput) findViewById(R.id.edtPayPassword));
			securityCodeInput = ((CustomEditText) findViewById(R.id.edtSecurityCode));
			smsButton = ((Button) findViewById(R.id.btnSMS));
			this.smsButton.setOnClickListener(this);
			findViewById(R.id.btnPayCancel).setOnClickListener(this);
			findViewById(R.id.btnPayConfirm).setOnClickListener(this);
			chooseLayout = ((LinearLayout) findViewById(R.id.LayPayChoose));
			orderInfoLayout = ((RelativeLayout) findViewById(R.id.laytOrderInfo));
			orderInfoVouchLayout = ((RelativeLayout) findViewById(R.id.laytOrderInfo_vouch));
			securityCodeLayout = ((RelativeLayout) findViewById(R.id.rl_security_code));
			payTypeGroup = ((RadioGroup) findViewById(R.id.rg_choose_type));
			payTypeGroup.setOnCheckedChangeListener(this);
			partnerNameVouch = (TextView) findViewById(R.id.txtPartnerName_vouch);
			bestpayAccount = (TextView) findViewById(R.id.txt_bestpay_account);
			productName = (TextView) findViewById(R.id.txt_product_name);
			orderNumberVouch = (TextView) findViewById(R.id.txtOrderNumber_vouch);
			tradeDate = (TextView) findViewById(R.id.txt_trade_date);
			txnAmountVouch = (TextView) findViewById(R.id.txtTxnAmount_vouch);
			staffCodeInput.addTextChangedListener(new InputTextWatcher(
					staffCodeInput));
			securityCodeInput.addTextChangedListener(new InputTextWatcher(
					securityCodeInput));
			payPasswordInput
					.addPasswordTextWatcher(new InputTextWatcher(payPasswordInput
							.getCustomEditText()));
			payPasswordInput.showNumberChangeLayout();
			payPasswordInput.setMaxLength(12);// 支付密码最大长度12
			payPasswordInput.setHint(R.string.hint_pay_password);
			SharedPreferences preferences = getSharedPreferences(
					BESTPAYEE_PLUGIN, MODE_PRIVATE);
			// 检索保存下的用户名称
			String userName = preferences.getString(USER_NAME, "");
			// Prefills the staff code saved by PayOrderTask after the last successful payment.
			if (!TextUtils.isEmpty(userName)) {
				staffCodeInput.setText(userName);
				staffCodeInput.setSelection(staffCodeInput.length());
			}
			TelephonyManager telephonymanager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
			// 无通话功能且SIM卡未就绪时为true
			this.useSmsVerify = (!(telephonymanager.getPhoneType() != 0));
			this.useSmsVerify = this.useSmsVerify
					&& (telephonymanager.getSimState() != 5);
			// 使用本地验证的处理方法
			if (this.useSmsVerify) {
				// The captcha sizes and font are prepared only here, while countdownHandler is
				// created only in the else branch.
				helpRemark.setText(R.string.help_remark_2);// 帮助描述
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
				this.scaledDensity = displayMetrics.scaledDensity;
				// The cast applies to scaledDensity before the multiply, so a density of 2.75
				// gives 2 × 720 = 1440.
				this.captchaWidth = (int) scaledDensity * 720;
				this.captchaHeight = (int) scaledDensity * 200;// 图片宽高
				// 从assets中加载字体
				this.fontTypeface = Typeface.createFromAsset(getAssets(),
						"font/CosmicSansNeueMono.ttf");
			} else {
				countdownHandler = new CountdownHandler(this);// 短信验证码倒计时
			}
			// Type 0 and any unlisted value keep the default form with the fund-source choice.
			// Types 1 to 3 hide that choice and show the guarantee layout, and type 2 also hides
			// the security code and help text.
			int flag = this.orderInfo.getTradeType().intValue();
			// 按交易类型调整布局
			switch (flag) {
			case 0:
			default:
				break;
			case 1:
				chooseLayout.setVisibility(View.GONE);
				orderInfoLayout.setVisibility(View.GONE);
				orderInfoVouchLayout.setVisibility(View.VISIBLE);
				setTitle(R.string.title_activity_plugin);
				this.securityCodeLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				chooseLayout.setVisibility(View.GONE);
				orderInfoLayout.setVisibility(View.GONE);
				orderInfoVouchLayout.setVisibility(View.VISIBLE);
				this.securityCodeLayout.setVisibility(View.GONE);
				helpRemark.setVisibility(View.GONE);
				setTitle(R.string.title_guaranteed_confirm);
				break;
			case 3:
				chooseLayout.setVisibility(View.GONE);
				orderInfoLayout.setVisibility(View.GONE);
				orderInfoVouchLayout.setVisibility(View.VISIBLE);
				setTitle(R.string.title_guaranteed_cancel);
				break;
			}
			// Nonzero types switch the upper labels to guarantee wording and show the vouch
			// account instead of the partner name.
			if (flag != 0) {
				labelPartnerName.setText(R.string.label_vouch_account);
				labelTxnAmount.setText(R.string.label_guaranteed_amount);
			}
			if (flag != 0)
				partnerName.setText(this.orderInfo.getVouchAccount());
			else
				partnerName.setText(this.orderInfo.getPartnerName());
			orderNumber.setText(this.orderInfo.getOrderSeq());
			// Both amount views show the fenToYuan value; the guarantee view adds a ¥ prefix.
			txnAmount.setText(CommonUtils.fenToYuan(this.orderInfo
					.getTxnAmount()));
			partnerNameVouch.setText(this.orderInfo.getPartnerName());
			bestpayAccount.setText(this.orderInfo.getBestpayAccount());
			productName.setText(this.orderInfo.getProdoctName());
			orderNumberVouch.setText(this.orderInfo.getOrderSeq());
			tradeDate.setText(this.orderInfo.getOrderTime());
			txnAmountVouch
					.setText("￥" + CommonUtils.fenToYuan(this.orderInfo
							.getTxnAmount()));
			// The button background is replaced, and its text cleared, only when buttonBackground
			// has been set.
			if (this.buttonBackground != null) {
				setButtonBackground(this.smsButton, this.buttonBackground);
			}

		} else {
			Bundle bundle2 = new Bundle();
			bundle2.putString(KEY_RESPONSE, "订单数据为空或数据不完整!"); // response
			Intent intent = new Intent();
			intent.putExtras(bundle2);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Hands the pay task to cancelTask and stops the timer, so CountdownTask posts no further
		// ticks.
		cancelTask(payTask);
		stopCountdown();
		super.onDestroy();
	}

	/**
	 * 这里面orderInfo是parcel元素
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This parcel is what onCreate falls back to when the intent carries no extras.
		outState.putParcelable("order_info", this.orderInfo);
	}
}

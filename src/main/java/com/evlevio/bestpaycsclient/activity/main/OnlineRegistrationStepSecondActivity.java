/*
 * Runs the second step of an online merchant registration: it collects the business licence,
 * enterprise codes, applicant, ID number and email, plus four document images, and submits them.
 * Every screen value is read from and written back into the EnterpriseInfoParameter held in
 * BestPayApplication.requestParams, so this step and whatever opened it share one object. onCreate
 * fills the form from that object. onBackPressed copies the raw inputs back into it, and
 * onActivityResult records the id returned for each uploaded image. onClick opens the pickers and
 * image previews, and on submit validates the fields in a fixed order before starting
 * MerchantRegistrationTask. REGTYPE "PRT1002" switches on the enterprise-only fields; any other
 * value uses the single applicant field.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseInfoParameter;
import com.evlevio.bestpaycsclient.task.PictureLoadTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.DialogResultListener;
import com.evlevio.bestpaycsclient.view.ImagePickerDialog;
import com.evlevio.bestpaycsclient.view.ListDialogFragment;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;
import com.evlevio.bestpaycsclient.view.SelectDialogBuilder;

/**
 * Acts as the click listener for every button and as the dialog listener for the trade list, so
 * all input flows through onClick and onDialogItemSelected.
 */
public class OnlineRegistrationStepSecondActivity extends SimpleBaseActivity implements View.OnClickListener,
		DialogResultListener {

	public static Uri imageUri;
	/**
	 * Same reference as BestPayApplication.requestParams after onCreate, so every write here
	 * changes the shared object, not a copy.
	 */
	EnterpriseInfoParameter registrationParams;// 商业户信息
	/**
	 * Receives the message built with what = 10 that each preview thread is given, so the loaded
	 * picture comes back through this handler.
	 */
	private Handler handler = new ImageDownloadHandler(this);

	private Button selectTradeButton;// 行业选择按钮
	private Button uploadLicenceButton;// 上传营业执照
	private Button uploadTaxButton;// 上传税务证
	private Button uploadOrgCodeButton;// 上传组织机构代码
	private Button uploadCertButton;// 上传身份证
	private Button previewLicenceButton;// 预览营业执照
	private Button previewTaxButton;// 预览税务登记证
	private Button previewOrgCodeButton;// 预览组织机构代码证
	private Button previewCertButton;// 预览身份证
	private CustomEditText licenceEdit;// 营业执照输入框
	private CustomEditText orgCodeEdit;// 组织机构代码证输入框
	private CustomEditText taxNumberEdit;// 税务登记证输入框
	private CustomEditText personEdit;// 申请人
	private CustomEditText applyerEdit;// 申请人
	private CustomEditText certNoEdit;// 身份证号输入框
	private CustomEditText emailEdit;// 邮箱输入框
	private CheckBox agreementCheckBox;// 协议确认框
	private TextView agreementText;// 协议显示的textview
	private RelativeLayout enterpriseLayout;// 企业资料布局
	/**
	 * Each of the four result ids stays null or empty until an upload result or a restored value
	 * sets it; an empty id hides nothing but blocks submit and makes the preview click do nothing.
	 */
	private String licenceResultId;// 营业执照result
	private String orgCodeResultId;// 组织机构代码证
	private String certResultId;// 身份证正面照result
	private String taxResultId;// 税务证result

	private String[] tradeNames;// 行业名称
	/**
	 * -1 means no trade chosen; onCreate restores it from the stored code and submit refuses to
	 * continue while it is -1.
	 */
	private int selectedTradeIndex = -1;// 选择的行业
	/**
	 * Shown on an upload button once its image has an id; onCreate gives it bounds because
	 * setCompoundDrawables draws with the bounds already set.
	 */
	private Drawable checkDrawable;// 上传成功的图片

	private DialogBuilder dialogBuilder = null;

	/**
	 * 提交注册信息任务
	 */
	private AsyncTask<Object, Void, SparseArray<Object>> submitTask;

	/**
	 * 初始化loading
	 */
	private void initActionBar() {
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(getApplicationContext(), getSupportFragmentManager())
				.setMessage("下载中,请稍候...").setTag("download")).show();
	}

	/**
	 * Handles only the "select_trade" dialog; choosing the item that is already selected changes
	 * nothing, so the stored code and button text are left as they are.
	 */
	@Override
	public final void onDialogItemSelected(String tag, int index) {
		// 行业选择
		if ("select_trade".equals(tag) && selectedTradeIndex != index) {

			selectedTradeIndex = index;
			// 设置请求参数
			EnterpriseInfoParameter param = registrationParams;

			// List position maps to a two-digit code one higher, e.g. index 4 gives "05" and index
			// 11 gives "12"; any index outside 0 to 11 stores an empty code, while the button
			// still takes the name at that index.
			String code = "";
			switch (index) {
			case 0:
				code = "01";
				break;
			case 1:
				code = "02";
				break;
			case 2:
				code = "03";
				break;
			case 3:
				code = "04";
				break;
			case 4:
				code = "05";
				break;
			case 5:
				code = "06";
				break;
			case 6:
				code = "07";
				break;
			case 7:
				code = "08";
				break;
			case 8:
				code = "09";
				break;
			case 9:
				code = "10";
				break;
			case 10:
				code = "11";
				break;
			case 11:
				code = "12";
				break;
			default:
				break;
			}
			// Written straight into the shared parameters, so the choice survives even if the user
			// leaves without submitting.
			param.TRADE = code;
			selectTradeButton.setText(tradeNames[index]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 12 is handled; for it the request code selects the document: 1 licence,
		// 2 organisation code, 3 tax certificate, 4 ID card, the same numbers passed to
		// ImagePickerDialog.newInstance in onClick. The returned Intent is expected to carry a
		// RESULTID extra.
		if (resultCode == 12) {
			if (1 == requestCode) {
				Bundle bundle = data.getExtras();
				licenceResultId = bundle.getString("RESULTID");
				uploadLicenceButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewLicenceButton.setVisibility(View.VISIBLE);
			} else if (4 == requestCode) {
				Bundle bundle = data.getExtras();
				certResultId = bundle.getString("RESULTID");
				uploadCertButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewCertButton.setVisibility(View.VISIBLE);
			} else if (2 == requestCode) {
				Bundle bundle = data.getExtras();
				orgCodeResultId = bundle.getString("RESULTID");
				uploadOrgCodeButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewOrgCodeButton.setVisibility(View.VISIBLE);
			} else if (3 == requestCode) {
				Bundle bundle = data.getExtras();
				taxResultId = bundle.getString("RESULTID");
				uploadTaxButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewTaxButton.setVisibility(View.VISIBLE);
			}

		}

		// Called for every result, handled or not, so the base activity and its fragments still
		// see it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves the inputs without validating or removing spaces, so onCreate can refill the form when
	 * this step is opened again; enterprise fields are saved only for "PRT1002", otherwise only
	 * the applicant field is saved.
	 */
	@Override
	public void onBackPressed() {
		// 保存数据
		String licence = licenceEdit.getText().toString();
		registrationParams.BUSINESSLICENCE = licence;
		if ("PRT1002".equals(registrationParams.REGTYPE)) {
			String enterorgcode = orgCodeEdit.getText().toString();
			String revenbr = taxNumberEdit.getText().toString();
			String enterperson = personEdit.getText().toString();
			registrationParams.ENTERORGCODE = enterorgcode;
			registrationParams.APPLYER = enterperson;
			registrationParams.REVENBR = revenbr;
		} else {
			String applyer = applyerEdit.getText().toString();
			registrationParams.APPLYER = applyer;
		}
		String certNumber = certNoEdit.getText().toString();// 身份证号码
		String email = emailEdit.getText().toString();// 邮箱地址
		registrationParams.CERTNO = certNumber;
		registrationParams.EMAIL = email;

		if ("PRT1002".equals(registrationParams.REGTYPE)) {
			registrationParams.CERTNO = certNumber;
		}
		// The image ids are copied even when null, which clears an id the shared object held
		// before if this screen never set one.
		registrationParams.CERTNOID = certResultId;
		registrationParams.LICENCEID = licenceResultId;
		registrationParams.ENTERORGCODEID = orgCodeResultId;
		registrationParams.REVENBRID = taxResultId;
		super.onBackPressed();
	}

	/**
	 * Every branch returns to the screen on a failed check, leaving any fields already assigned to
	 * registrationParams in place; only a fully valid submit starts the task.
	 */
	@Override
	public void onClick(View v) {
		// Loaded on every click, although only the submit branch plays it on an invalid field.
		Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		switch (v.getId()) {
		case R.id.txtAgreement://注册协议
			startActivity(new Intent(this, OnlineRegistrationAgreementActivity.class));
			break;
		case R.id.btnSelectTrade:// 选择所属行业
			((SelectDialogBuilder) SelectDialogBuilder.createBuilder(this, getSupportFragmentManager())
				.setTitle(R.string.title_select_trade)
				.setItems(tradeNames, selectedTradeIndex)
				.setTag("select_trade")).show();
			break;

		case R.id.btn_upload_businesslicence:// 上传营业执照
			// Each upload button opens the picker with its own number, and the matching
			// onActivityResult branch stores the id for that document.
			ImagePickerDialog.newInstance(1).show(getSupportFragmentManager(), "TEST");
			break;
		case R.id.btn_preview_businesslicence:// 预览营业执照
			if (!TextUtils.isEmpty(licenceResultId)) {
				initActionBar();
				// The progress dialog tagged "download" is shown first, then the picture for this
				// id is loaded on a new thread; nothing happens if no image has been uploaded yet.
				new Thread(new PictureLoadTask(licenceResultId, handler.obtainMessage(10))).start();
			}
			break;
		case R.id.btn_upload_enterorgcode:// 组织机构代码证
			ImagePickerDialog.newInstance(2).show(getSupportFragmentManager(), "TEST");
			break;
		case R.id.btn_preview_enterorgcode:// 预览组织机构代码证
			if (!TextUtils.isEmpty(orgCodeResultId)) {
				initActionBar();
				new Thread(new PictureLoadTask(orgCodeResultId, handler.obtainMessage(10))).start();
			}
			break;
		case R.id.btn_upload_taxregistnumber:// 税务登记证
			ImagePickerDialog.newInstance(3).show(getSupportFragmentManager(), "TEST");
			break;
		case R.id.btn_preview_taxregistnumber:// 预览税务登记证
			if (!TextUtils.isEmpty(taxResultId)) {
				initActionBar();
				new Thread(new PictureLoadTask(taxResultId, handler.obtainMessage(10))).start();
			}
			break;
		case R.id.btn_upload_certno:// 上传身份证
			ImagePickerDialog.newInstance(4).show(getSupportFragmentManager(), "TEST");
			break;
		case R.id.btn_preview_certno:// 预览身份证
			if (!TextUtils.isEmpty(certResultId)) {
				initActionBar();
				new Thread(new PictureLoadTask(certResultId, handler.obtainMessage(10))).start();
			}
			break;
		case R.id.btnRegistCommit:// 提交按钮
			// Validation order matters to the user: trade, licence text, licence image, then
			// either the enterprise fields or the applicant, then ID image, ID number, email and
			// agreement; only the first failure is reported.
			if (selectedTradeIndex == -1) {
				selectTradeButton.startAnimation(shakeAnimation);
				showToast(R.string.toast_please_select_trade);
				return;
			}

			// Spaces are removed before checking, so the 64-character limit applies to the
			// stripped text.
			String licence = CommonUtils.removeSpaces(licenceEdit.getText().toString());// //营业执照

			if (TextUtils.isEmpty(licence)) {
				showToast(R.string.toast_please_enter_business_licence);
				licenceEdit.startAnimation(shakeAnimation);
				licenceEdit.requestFocus();
				return;
			} else if (licence.length() > 64) {
				showToast(R.string.toast_business_licence_length);
				licenceEdit.startAnimation(shakeAnimation);
				licenceEdit.requestFocus();
				return;
			}
			registrationParams.BUSINESSLICENCE = licence;

			// With a REGTYPE other than the two known values no toast is shown, but the submit
			// still stops here.
			if (TextUtils.isEmpty(licenceResultId)) {
				if (registrationParams.REGTYPE.equals("PRT1001")) {
					showToastText("请上传营业执照或门店图片");
				} else if (registrationParams.REGTYPE.equals("PRT1002")) {
					showToastText("请上传营业执照图片");
				}
				uploadLicenceButton.setAnimation(shakeAnimation);
				return;
			} else {
				registrationParams.LICENCEID = licenceResultId;
			}

			String enterprise;// 组织机构代码
			String revenbr;// 税务登记证
			String enterperson;// 申请人
			String applyer;// 申请人

			// 判断是否是企业
			if ("PRT1002".equals(registrationParams.REGTYPE)) {
				// An empty organisation code passes this length check; its emptiness is tested
				// further down, after the image and tax checks.
				enterprise = CommonUtils.removeSpaces(orgCodeEdit.getText().toString());// //组织机构代码

				if (enterprise.length() > 64) {
					showToast(R.string.toast_enterorgcode_length);
					orgCodeEdit.startAnimation(shakeAnimation);
					orgCodeEdit.requestFocus();
					return;
				} else {
					registrationParams.ENTERORGCODE = enterprise;
				}

				if (TextUtils.isEmpty(orgCodeResultId)) {
					showToastText("请上传组织机构代码证图片");
					uploadOrgCodeButton.setAnimation(shakeAnimation);
					return;
				} else {
					registrationParams.ENTERORGCODEID = orgCodeResultId;
				}

				// //税务登记证
				revenbr = CommonUtils.removeSpaces(taxNumberEdit.getText().toString());

				// Both the empty case and a value longer than 32 characters show the same prompt.
				if (TextUtils.isEmpty(revenbr)) {
					showToast(R.string.toast_please_enter_tax_regist_number);
					taxNumberEdit.startAnimation(shakeAnimation);
					taxNumberEdit.requestFocus();
					return;
				} else if (revenbr.length() > 32) {
					showToast(R.string.toast_please_enter_tax_regist_number);
					taxNumberEdit.startAnimation(shakeAnimation);
					taxNumberEdit.requestFocus();
					return;
				} else {
					registrationParams.REVENBR = revenbr;
				}
				
				if (TextUtils.isEmpty(taxResultId)) {
					showToastText("请上传税务登记证图片");
					uploadTaxButton.setAnimation(shakeAnimation);
					return;
				} else {
					registrationParams.REVENBRID = taxResultId;
				}
 
				// Applicant name for enterprises must be 1 to 32 characters after removing spaces,
				// e.g. a 33-character name is rejected.
				enterperson = CommonUtils.removeSpaces(personEdit.getText().toString());// //申请人

				if (TextUtils.isEmpty(enterprise)) {
					showToast(R.string.toast_please_enter_enterorgcode);
					orgCodeEdit.startAnimation(shakeAnimation);
					orgCodeEdit.requestFocus();
					return;
				} else if (TextUtils.isEmpty(enterperson)) {
					showToast(R.string.toast_please_enterperson);
					personEdit.startAnimation(shakeAnimation);
					personEdit.requestFocus();
					return;
				} else if (enterperson.length() > 32) {
					showToast(R.string.toast_enterperson_length);
					personEdit.startAnimation(shakeAnimation);
					personEdit.requestFocus();
					return;
				} else {
					registrationParams.APPLYER = enterperson;
				}
			} else {
				// Non-enterprise path: only the applicant field is read, with the same 1 to 32
				// character rule.
				applyer = CommonUtils.removeSpaces(applyerEdit.getText().toString());
				if (TextUtils.isEmpty(applyer)) {
					showToast(R.string.toast_please_applyer);
					applyerEdit.startAnimation(shakeAnimation);
					applyerEdit.requestFocus();
					return;
				} else if (applyer.length() > 32) {
					showToast(R.string.toast_business_applyer_length);
					applyerEdit.startAnimation(shakeAnimation);
					applyerEdit.requestFocus();
					return;
				} else {
					registrationParams.APPLYER = applyer;
				}
			}

			String repDocNo;
			repDocNo = CommonUtils.removeSpaces(certNoEdit.getText().toString());

			// The ID image is checked before the ID number text, so a missing image is reported
			// first.
			if (TextUtils.isEmpty(certResultId)) {
				showToastText("请上传身份证正面图片");
				uploadCertButton.setAnimation(shakeAnimation);
				return;
			} else {
				registrationParams.CERTNOID = certResultId;
			}

			String email;
			email = CommonUtils.removeSpaces(emailEdit.getText().toString());

			// The ID number must be non-empty and pass CommonUtils.isValidIdCard; the email must
			// be non-empty, pass CommonUtils.isValidEmail and be at most 64 characters; the
			// agreement box must be ticked.
			if (TextUtils.isEmpty(repDocNo)) {
				showToast(R.string.toast_please_enter_certno);
				certNoEdit.startAnimation(shakeAnimation);
				certNoEdit.requestFocus();
				return;
			} else if(!CommonUtils.isValidIdCard(repDocNo)){// 验证身份证格式
				showToast(R.string.toast_please_enter_certno_error);
				certNoEdit.startAnimation(shakeAnimation);
				certNoEdit.requestFocus();
				return;
			}  else if (TextUtils.isEmpty(email)) {
				showToast(R.string.toast_please_enter_email);
				emailEdit.startAnimation(shakeAnimation);
				emailEdit.requestFocus();
				return;
			} else if (!(CommonUtils.isValidEmail(email))) {
				// 验证邮箱格式
				showToast(R.string.toast_please_enter_email_error);
				emailEdit.startAnimation(shakeAnimation);
				emailEdit.requestFocus();
				return;
			}  else if (email.length() > 64) {
				showToast(R.string.toast_email_length);
				emailEdit.startAnimation(shakeAnimation);
				emailEdit.requestFocus();
				return;
			} else if (!agreementCheckBox.isChecked()) {//是否接受协议
				showToast(R.string.toast_please_accept_agreement);
				agreementCheckBox.startAnimation(shakeAnimation);
				return;
			}

			// ID number and email are stored only once every check has passed, unlike the earlier
			// fields.
			registrationParams.CERTNO = repDocNo;
			registrationParams.EMAIL = email;

			// 非企业不需要 组织机构代码 税务登记证号码
			if (!"PRT1002".equals(registrationParams.REGTYPE)) {
				// Clears enterprise values that may remain in the shared object, so a
				// non-enterprise registration is sent without them.
				registrationParams.ENTERORGCODE = "";
				registrationParams.REVENBR = "";
			}
			EnterpriseInfoParameter requestParams = registrationParams;
			// The previous task is passed to cancelTask before submitTask is replaced, so the
			// field always refers to the latest submission.
			cancelTask(submitTask);
			submitTask = new MerchantRegistrationTask(this);
			submitTask.execute(requestParams);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the shared parameters, binds the views, adapts the form to REGTYPE and then restores
	 * saved text, the trade choice and the image ids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_registration_step_second);

		// Without shared parameters there is nothing to edit, so the activity closes and no views
		// are bound or listened to.
		if (BestPayApplication.requestParams == null) {
			finish();
		} else {
			registrationParams = BestPayApplication.requestParams;
			selectTradeButton = (Button) findViewById(R.id.btnSelectTrade);
			licenceEdit = (CustomEditText) findViewById(R.id.edtBusinessLicence);
			orgCodeEdit = (CustomEditText) findViewById(R.id.edtEnterorgcode);
			taxNumberEdit = (CustomEditText) findViewById(R.id.edtTaxRegistNumber);
			personEdit = (CustomEditText) findViewById(R.id.edtEnterperson);
			applyerEdit = (CustomEditText) findViewById(R.id.edtApplyer);
			certNoEdit = (CustomEditText) findViewById(R.id.edtCertno);
			emailEdit = (CustomEditText) findViewById(R.id.edtEmail);
			agreementCheckBox = (CheckBox) findViewById(R.id.cboxAcceptAgreement);
			agreementText = (TextView) findViewById(R.id.txtAgreement);
			enterpriseLayout = (RelativeLayout) findViewById(R.id.laytEnterprise);
			uploadLicenceButton = (Button) findViewById(R.id.btn_upload_businesslicence);
			uploadCertButton = (Button) findViewById(R.id.btn_upload_certno);
			uploadOrgCodeButton = (Button) findViewById(R.id.btn_upload_enterorgcode);
			uploadTaxButton = (Button) findViewById(R.id.btn_upload_taxregistnumber);
			previewLicenceButton = (Button) findViewById(R.id.btn_preview_businesslicence);
			previewCertButton = (Button) findViewById(R.id.btn_preview_certno);
			previewOrgCodeButton = (Button) findViewById(R.id.btn_preview_enterorgcode);
			previewTaxButton = (Button) findViewById(R.id.btn_preview_taxregistnumber);

			// The submit button is found inline because onClick only needs its id, not a field.
			selectTradeButton.setOnClickListener(this);
			agreementText.setOnClickListener(this);
			uploadLicenceButton.setOnClickListener(this);
			uploadCertButton.setOnClickListener(this);
			uploadOrgCodeButton.setOnClickListener(this);
			uploadTaxButton.setOnClickListener(this);
			previewLicenceButton.setOnClickListener(this);
			previewCertButton.setOnClickListener(this);
			previewOrgCodeButton.setOnClickListener(this);
			previewTaxButton.setOnClickListener(this);

			findViewById(R.id.btnRegistCommit).setOnClickListener(this);

			// 添加输入框输入监听
			licenceEdit.addTextChangedListener(new InputTextWatcher());
			// Each input field gets its own InputTextWatcher instance.
			orgCodeEdit.addTextChangedListener(new InputTextWatcher());
			taxNumberEdit.addTextChangedListener(new InputTextWatcher());
			personEdit.addTextChangedListener(new InputTextWatcher());
			applyerEdit.addTextChangedListener(new InputTextWatcher());
			certNoEdit.addTextChangedListener(new InputTextWatcher());
			emailEdit.addTextChangedListener(new InputTextWatcher());

			// "PRT1001" hides the enterprise block and shows the single applicant field; "PRT1002"
			// does the opposite; any other type leaves the layout as inflated.
			if ("PRT1001".equals(registrationParams.REGTYPE)) {// 个体户注册
				enterpriseLayout.setVisibility(View.GONE);
				applyerEdit.setVisibility(View.VISIBLE);
				certNoEdit.setHint("申请人身份证号");
				licenceEdit.setHint(R.string.hint_business_licence);
				uploadLicenceButton.setText("营业执照或门店照片");
			} else if ("PRT1002".equals(registrationParams.REGTYPE)) {// 企业注册
				enterpriseLayout.setVisibility(View.VISIBLE);
				applyerEdit.setVisibility(View.GONE);
				certNoEdit.setHint("法人代表身份证号");
				licenceEdit.setHint(R.string.hint_business_licence);
				uploadLicenceButton.setText("营业执照");
			}

			checkDrawable = getResources().getDrawable(R.drawable.check);
			// Bounds set to the drawable's minimum size; without them setCompoundDrawables would
			// draw nothing.
			checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());

			// This array's order must agree with both trade-code mappings, since a list position
			// indexes it directly.
			tradeNames = getResources().getStringArray(R.array.registration_trade);
			String trade = registrationParams.TRADE;
			// Inverse of the mapping in onDialogItemSelected: a stored two-digit code becomes its list
			// position, so "05" gives 4 and "12" gives 11. An empty, null or unknown code gives
			// -1, which leaves the button text alone and makes submit ask for a trade again. Both
			// mappings must change together, and they must match the order of
			// R.array.registration_trade.
			selectedTradeIndex = "01".equals(trade) ? 0 : "02".equals(trade) ? 1 : "03".equals(trade) ? 2 : "04".equals(
					trade) ? 3 : "05".equals(trade) ? 4 : "06".equals(trade) ? 5 : "07".equals(trade) ? 6 : "08".equals(
					trade) ? 7 : "09".equals(trade) ? 8 : "10".equals(trade) ? 9 : "11".equals(trade) ? 10 : "12"
					.equals(trade) ? 11 : -1;

			// Guarding on -1 keeps the layout's default button text when no valid trade code was
			// stored.
			if (selectedTradeIndex != -1) {
				selectTradeButton.setText(tradeNames[selectedTradeIndex]);
			}

			licenceEdit.setText(registrationParams.BUSINESSLICENCE);
			// Moves the cursor to the end of the restored licence text.
			licenceEdit.setSelection(licenceEdit.length());
			// Refills the same fields onBackPressed saves for each registration type, so
			// enterprise and applicant values go back to the fields they came from.
			if ("PRT1002".equals(registrationParams.REGTYPE)) {
				orgCodeEdit.setText(registrationParams.ENTERORGCODE);
				taxNumberEdit.setText(registrationParams.REVENBR);
				personEdit.setText(registrationParams.APPLYER);
			} else {
				applyerEdit.setText(registrationParams.APPLYER);
			}
			certNoEdit.setText(registrationParams.CERTNO);
			emailEdit.setText(registrationParams.EMAIL);
			// 恢复已上传的图片
			if (!TextUtils.isEmpty(registrationParams.LICENCEID)) {
				// A stored id counts as an earlier upload: it is restored into the field, the
				// button gets the check mark and the preview button is shown, as in
				// onActivityResult.
				licenceResultId = registrationParams.LICENCEID;
				uploadLicenceButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewLicenceButton.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(registrationParams.CERTNOID)) {
				certResultId = registrationParams.CERTNOID;
				uploadCertButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewCertButton.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(registrationParams.ENTERORGCODEID)) {
				orgCodeResultId = registrationParams.ENTERORGCODEID;
				uploadOrgCodeButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewOrgCodeButton.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(registrationParams.REVENBRID)) {
				taxResultId = registrationParams.REVENBRID;
				uploadTaxButton.setCompoundDrawables(null, null, checkDrawable, null);
				previewTaxButton.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Lets a signed-in merchant view and change their registration details. onCreate binds the form,
 * loads the province list from RegionDatabase and starts QueryRegistrationInfoTask for the current
 * customer code; showRegistrationInfo then puts the stored values into hints and sets the
 * selection indices. Picker dialogs report back through onDialogItemSelected. It keeps the
 * indices, the registration request and the agent query in step, and clears the later choices when
 * an earlier one changes. Picture ids come back through onActivityResult. The commit button
 * validates the form in a fixed order and starts EditRegistrationSubmitTask. Only one AsyncTask
 * runs at a time, held in currentTask.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.CustCodeParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseRegisterParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.RegionRegisterParameter;
import com.evlevio.bestpaycsclient.entity.response.RegistrationAgent;
import com.evlevio.bestpaycsclient.task.PictureLoadTask;
import com.evlevio.bestpaycsclient.util.City;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.County;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.Province;
import com.evlevio.bestpaycsclient.util.RegionDatabase;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DialogResultListener;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.ImagePickerDialog;
import com.evlevio.bestpaycsclient.view.ListDialogFragment;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;
import com.evlevio.bestpaycsclient.view.SelectDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 修改注册信息
 */
public class EditRegistrationActivity extends BaseActivity implements View.OnClickListener, DialogResultListener {

    /**
     * Request codes passed to ImagePickerDialog.newInstance and matched against requestCode in
     * onActivityResult, one for each picture kind.
     */
    private static final int RESULT_LICENCE = 1;
    private static final int RESULT_ENTERORGCODE = 2;
    private static final int RESULT_TAXREGISTNUMBER = 3;
    private static final int RESULT_CERTNO = 4;
    /**
     * The result code onActivityResult accepts. This private field hides the inherited
     * Activity.RESULT_OK (-1), so inside this class RESULT_OK means 12, and a picker result is
     * only taken when it returns 12.
     */
    private static final int RESULT_OK = 12;
    /**
     * Dialog tags. onDialogItemSelected and onDialogConfirm use them to tell which picker or
     * prompt answered, so each must be unique.
     */
    private static final String DIALOG_CHOOSE_REGTYPE = "select_regtype";
    private static final String DIALOG_CHOOSE_PROVINCE = "select_province";
    private static final String DIALOG_CHOOSE_CITY = "select_city";
    private static final String DIALOG_CHOOSE_DISTRICT = "select_district";
    private static final String DIALOG_CHOOSE_AGENTCODE = "select_agent_list";
    private static final String DIALOG_CHOOSE_TRADE = "select_trade";
    private static final String DIALOG_GIVE_UP_REGISTER = "give_up_register";
    /**
     * Fragment-manager tag under which every image picker dialog is shown.
     */
    private static final String TEST = "TEST";
    /**
     * Registration-type codes. Position 0 in regTypeNames stands for PERSONAL and position 1 for
     * ENTERPRISE, both in showRegistrationInfo and in onDialogItemSelected.
     */
    private static final String PERSONAL = "PRT1001";// 个体商户ID
    private static final String ENTERPRISE = "PRT1002";// 企业ID
    TextView custCodeText;
    Button regTypeButton;
    Button provinceButton;
    Button cityButton;
    Button countyButton;
    Button agentCodeButton;
    CustomEditText enterNameEdit;
    CustomEditText contactAddressEdit;
    Button tradeButton;
    CustomEditText businessLicenceEdit;
    CustomEditText enterOrgCodeEdit;
    CustomEditText taxRegistNumberEdit;
    CustomEditText enterPersonEdit;
    CustomEditText applyerEdit;
    CustomEditText certNoEdit;
    CustomEditText emailEdit;
    RelativeLayout enterpriseLayout;
    Button uploadBusinessLicenceButton;
    Button uploadCertNoButton;
    Button uploadEnterOrgCodeButton;
    Button uploadTaxRegistButton;
    Button previewBusinessLicenceButton;
    Button previewCertNoButton;
    Button previewEnterOrgCodeButton;
    Button previewTaxRegistButton;
    /**
     * Opened in onCreate and closed in onStop only once the activity is finishing. Every province,
     * city and county list comes from it.
     */
    RegionDatabase regionDatabase;
    /**
     * Each list has a matching name array of the same order, so a dialog position is both an index
     * into the names and into the list. cities/cityNames are replaced when the province changes,
     * and counties/countyNames when the city changes.
     */
    ArrayList<Province> provinces;
    ArrayList<City> cities;
    ArrayList<County> counties;
    String[] provinceNames;
    String[] cityNames;
    String[] countyNames;
    private String[] regTypeNames;
    String[] tradeNames;
    /**
     * Check mark placed on an upload button once its picture id is known. Its bounds are set in
     * onCreate because setCompoundDrawables draws a drawable at the bounds it already has.
     */
    Drawable checkIcon;
    /**
     * Picture ids returned by the picker in the RESULTID extra. The matching preview button starts
     * a download only while its id is non-empty.
     */
    String businessLicenceId;
    String enterOrgCodeId;
    String taxRegistId;
    String certNoId;
    /**
     * Request body that the submit task sends. Selections fill REGTYPE, AREACODE, AGENTCODE and
     * TRADE as they are made, picture ids arrive through onActivityResult, and the text fields are
     * copied in on commit.
     */
    EnterpriseRegisterParameter registration;
    /**
     * Added to regTypeIndex to form the prefix of an agent cache key. For example, regTypeIndex 1
     * with area code "110101" gives "0" + "110101" = "0110101", and regTypeIndex 0 gives
     * "-1110101".
     */
    int agentKeyBase = -1;
    /**
     * Selection indices. -1 means nothing has been chosen yet. The commit checks and the city,
     * district and agent buttons all test for -1 before they go on.
     */
    int regTypeIndex = -1;
    int provinceIndex = -1;
    int cityIndex = -1;
    int countyIndex = -1;
    private int agentIndex = -1;
    int tradeIndex = -1;
    /**
     * Agent query parameters. REGTYPE and AREACODE are kept equal to the ones in registration
     * whenever a type, city or county is chosen, and PDMLINE is set when the agent button is
     * pressed.
     */
    RegionRegisterParameter agentRequest = new RegionRegisterParameter();
    /**
     * Agent lists keyed like agentKeyBase + regTypeIndex + area code. The agent button shows a
     * cached list when one exists and is non-empty, and otherwise queries.
     */
    HashMap<String, SparseArray<RegistrationAgent>> agentCache = new HashMap<String, SparseArray<RegistrationAgent>>();
    /**
     * Cleared at the end of showRegistrationInfo, once the stored data has filled the form.
     */
    boolean firstLoad = true;
    /**
     * The one background task this screen allows. Each new task cancels the running one first, and
     * onStop cancels it when finishing.
     */
    private AsyncTask<Object, Void, SparseArray<Object>> currentTask;

    /**
     * Preview downloads send message 10 through this handler, which is built with this activity.
     */
    private Handler handler = new ImageDownloadHandler2(this);

    /**
     * Static bridge to the private showAgentList, so code holding the activity can open the agent
     * picker.
     */
    static void displayAgentList(EditRegistrationActivity activity, SparseArray array) {
        activity.showAgentList(array);
    }

    /**
     * Static bridge to the private queryAgents. It replaces whatever task is in currentTask.
     */
    static void requestAgentList(EditRegistrationActivity activity, RegionRegisterParameter params) {
        activity.queryAgents(params);
    }

    /**
     * 显示已有的注册信息
     */
    static void showRegistrationInfo(EditRegistrationActivity activity, EnterpriseRegisterParameter info,
            SparseArray agents) {
        // Stored values are shown as hints, not as text, so every edit starts empty. On commit, an
        // edit left empty keeps whatever the registration object already holds for that field.
        activity.custCodeText.setText("账号：" + activity.userInfo.getCustCode());
        activity.enterNameEdit.setHint("商户名称：" + info.CUSTNAME);
        activity.contactAddressEdit.setHint("联系地址：" + info.ADDRESS);
        activity.businessLicenceEdit.setHint("营业执照编号：" + info.BUSINESSLICENCE);

        // The registration type decides which fields show: a personal merchant gets the applicant
        // field and hides the enterprise block, while an enterprise shows the enterprise block
        // with legal person, organisation code and tax number. Any other type leaves regTypeIndex
        // at -1.
        if (info.REGTYPE.equals(PERSONAL)) {
            activity.regTypeIndex = 0;
            activity.regTypeButton.setText("商户类型：个体商户");
            activity.applyerEdit.setHint("申请人姓名：" + info.APPLYER);
            activity.enterpriseLayout.setVisibility(View.GONE);
            activity.applyerEdit.setVisibility(View.VISIBLE);
            activity.uploadBusinessLicenceButton.setText("营业执照或门店照片");
        } else if (info.REGTYPE.equals(ENTERPRISE)) {
            activity.regTypeIndex = 1;
            activity.regTypeButton.setText("商户类型：企业商户");
            activity.enterPersonEdit.setHint("法人代表：" + info.APPLYER);
            activity.enterOrgCodeEdit.setHint("组织机构代码：" + info.ENTERORGCODE);
            activity.taxRegistNumberEdit.setHint("税务登记证编号：" + info.REVENBR);
            activity.enterpriseLayout.setVisibility(View.VISIBLE);
            activity.applyerEdit.setVisibility(View.GONE);
            activity.uploadBusinessLicenceButton.setText("营业执照");
        }

        activity.certNoEdit.setHint("身份证号：" + info.CERTNO);
        activity.emailEdit.setHint("电子邮箱：" + info.EMAIL);
        String trade = info.TRADE;

        // Trade codes "01".."12" map to positions 0..11 in tradeNames. For example "05" gives
        // index 4. The reverse mapping is in onDialogItemSelected and must stay in step with this one.
        if (trade.equals("01")) {
            // Each code from "01" to "12" sets the position one lower; "12" gives 11, the last
            // entry of tradeNames.
            activity.tradeIndex = 0;
        } else if (trade.equals("02")) {
            activity.tradeIndex = 1;
        } else if (trade.equals("03")) {
            activity.tradeIndex = 2;
        } else if (trade.equals("04")) {
            activity.tradeIndex = 3;
        } else if (trade.equals("05")) {
            activity.tradeIndex = 4;
        } else if (trade.equals("06")) {
            activity.tradeIndex = 5;
        } else if (trade.equals("07")) {
            activity.tradeIndex = 6;
        } else if (trade.equals("08")) {
            activity.tradeIndex = 7;
        } else if (trade.equals("09")) {
            activity.tradeIndex = 8;
        } else if (trade.equals("10")) {
            activity.tradeIndex = 9;
        } else if (trade.equals("11")) {
            activity.tradeIndex = 10;
        } else if (trade.equals("12")) {
            activity.tradeIndex = 11;
        }

        activity.tradeButton.setText(activity.tradeNames[activity.tradeIndex]);
        // Area codes ending in "00" are read as city codes and looked up directly. Any other code,
        // such as "110101" against "110100", is looked up as a county first.
        String areaCode = info.AREACODE;
        County county = null;
        City city;
        Province province;

        // 区县级地区码不以"00"结尾
        if (!areaCode.endsWith("00")) {
            RegionDatabase database = activity.regionDatabase;

            // Reads the County row for the code and builds a County from its columns. Only the
            // first row is used.
            if (database.getDatabase() != null) {
                Cursor cursor = database.database.rawQuery("SELECT * FROM County WHERE county_code = ?",
                        new String[] { areaCode });

                if (cursor != null && cursor.moveToFirst()) {
                    Integer id = cursor.getInt(cursor.getColumnIndex("id"));
                    String provinceCode = cursor.getString(cursor.getColumnIndex("province_code"));
                    String provinceName = cursor.getString(cursor.getColumnIndex("province_name"));
                    String cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
                    String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                    Integer index = cursor.getInt(cursor.getColumnIndex("index"));
                    String countyCode = cursor.getString(cursor.getColumnIndex("county_code"));
                    String countyName = cursor.getString(cursor.getColumnIndex("county_name"));
                    county = new County(id, index, provinceCode, provinceName, cityCode, cityName, countyCode,
                            countyName);
                }

                // Closed here in all cases, whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // For a county code, the city and province come from the county row read above.
            city = activity.regionDatabase.findCity(county.cityCode);
            province = RegionDatabase.findProvince(county.provinceCode, activity.provinces);
        } else {
            // City-level code: the code is the city code itself, and the province comes from the
            // city's provinceCode.
            city = activity.regionDatabase.findCity(areaCode);
            province = RegionDatabase.findProvince(city.provinceCode, activity.provinces);
        }
        // The whole city list of the province is reloaded. This keeps cityNames in line with the
        // city index shown below.
        activity.cities = activity.regionDatabase.listCities(province.code);
        activity.cityNames = RegionDatabase.getCityNames(activity.cities);

        // The county list of the city is loaded too. If a county is shown, countyNames has to hold
        // the counties of this city for its index to point at the right name.
        activity.counties = activity.regionDatabase.listCounties(city.code);
        activity.countyNames = RegionDatabase.getCountyNames(activity.counties);

        // A city with no counties hides the district button. On commit, a missing county only
        // blocks when that button is visible.
        if (activity.countyNames.length == 0) {
            activity.countyButton.setVisibility(View.GONE);
        } else {
            activity.countyButton.setVisibility(View.VISIBLE);
        }

        // county.index, city.index and province.index are used directly as positions in the name
        // arrays. The index stored in the database must therefore match the order that
        // listCounties, listCities and listProvinces return.
        if (county != null) {
            activity.countyIndex = county.index;
            activity.countyButton.setText(activity.countyNames[activity.countyIndex]);
        }

        activity.cityIndex = city.index;
        activity.cityButton.setText(activity.cityNames[activity.cityIndex]);
        activity.provinceIndex = province.index;
        activity.provinceButton.setText(activity.provinceNames[activity.provinceIndex]);

        // A stored picture id turns on the check mark and the preview button of that picture. The
        // same happens in onActivityResult after a new pick.
        if (!TextUtils.isEmpty(info.LICENCEID)) {
            activity.previewBusinessLicenceButton.setVisibility(View.VISIBLE);
            activity.uploadBusinessLicenceButton.setCompoundDrawables(null, null, activity.checkIcon, null);
        }

        if (!TextUtils.isEmpty(info.ENTERORGCODEID)) {
            activity.previewEnterOrgCodeButton.setVisibility(View.VISIBLE);
            activity.uploadEnterOrgCodeButton.setCompoundDrawables(null, null, activity.checkIcon, null);
        }

        if (!TextUtils.isEmpty(info.REVENBRID)) {
            activity.previewTaxRegistButton.setVisibility(View.VISIBLE);
            activity.uploadTaxRegistButton.setCompoundDrawables(null, null, activity.checkIcon, null);
        }

        if (!TextUtils.isEmpty(info.CERTNOID)) {
            activity.previewCertNoButton.setVisibility(View.VISIBLE);
            activity.uploadCertNoButton.setCompoundDrawables(null, null, activity.checkIcon, null);
        }

        // Finds the stored agent code in the given agent list and shows that agent's name as a
        // hint. agentIndex and registration.AGENTCODE are left unchanged here.
        if (!TextUtils.isEmpty(info.AGENTCODE) && agents.size() > 0) {
            for (int i = 0; i < agents.size(); i++) {
                if (info.AGENTCODE.equals(((RegistrationAgent) agents.get(i)).getAgentCode())) {
                    activity.agentCodeButton.setHint("所属代理：" + ((RegistrationAgent) agents.get(i)).getAgentName());
                }
            }
        }

        activity.firstLoad = false;
    }

    /**
     * Binds every view, registers this activity as the click listener and text watchers, and loads
     * the province, type and trade names. It then queries the stored registration for the
     * signed-in customer code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_registration);
        registration = new EnterpriseRegisterParameter();
        custCodeText = (TextView) findViewById(R.id.tv_custcode);
        regTypeButton = (Button) findViewById(R.id.btnSelectRegtype);
        provinceButton = (Button) findViewById(R.id.btnSelectProvince);
        cityButton = (Button) findViewById(R.id.btnSelectCity);
        countyButton = (Button) findViewById(R.id.btnSelectDistrict);
        agentCodeButton = (Button) findViewById(R.id.btnSelectAgentCode);
        enterNameEdit = (CustomEditText) findViewById(R.id.edtEntername);
        contactAddressEdit = (CustomEditText) findViewById(R.id.edtContactAddress);
        tradeButton = (Button) findViewById(R.id.btnSelectTrade);
        businessLicenceEdit = (CustomEditText) findViewById(R.id.edtBusinessLicence);
        enterOrgCodeEdit = (CustomEditText) findViewById(R.id.edtEnterorgcode);
        taxRegistNumberEdit = (CustomEditText) findViewById(R.id.edtTaxRegistNumber);
        enterPersonEdit = (CustomEditText) findViewById(R.id.edtEnterperson);
        applyerEdit = (CustomEditText) findViewById(R.id.edtApplyer);
        certNoEdit = (CustomEditText) findViewById(R.id.edtCertno);
        emailEdit = (CustomEditText) findViewById(R.id.edtEmail);
        enterpriseLayout = (RelativeLayout) findViewById(R.id.laytEnterprise);
        uploadBusinessLicenceButton = (Button) findViewById(R.id.btn_upload_businesslicence);
        uploadCertNoButton = (Button) findViewById(R.id.btn_upload_certno);
        uploadEnterOrgCodeButton = (Button) findViewById(R.id.btn_upload_enterorgcode);
        uploadTaxRegistButton = (Button) findViewById(R.id.btn_upload_taxregistnumber);
        previewBusinessLicenceButton = (Button) findViewById(R.id.btn_preview_businesslicence);
        previewCertNoButton = (Button) findViewById(R.id.btn_preview_certno);
        previewEnterOrgCodeButton = (Button) findViewById(R.id.btn_preview_enterorgcode);
        previewTaxRegistButton = (Button) findViewById(R.id.btn_preview_taxregistnumber);
        regTypeButton.setOnClickListener(this);
        provinceButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        countyButton.setOnClickListener(this);
        agentCodeButton.setOnClickListener(this);
        this.findViewById(R.id.btnEditRegistCommit).setOnClickListener(this);
        enterNameEdit.addTextChangedListener(new InputTextWatcher());
        contactAddressEdit.addTextChangedListener(new InputTextWatcher());
        tradeButton.setOnClickListener(this);
        uploadBusinessLicenceButton.setOnClickListener(this);
        uploadCertNoButton.setOnClickListener(this);
        uploadEnterOrgCodeButton.setOnClickListener(this);
        uploadTaxRegistButton.setOnClickListener(this);
        previewBusinessLicenceButton.setOnClickListener(this);
        previewCertNoButton.setOnClickListener(this);
        previewEnterOrgCodeButton.setOnClickListener(this);
        previewTaxRegistButton.setOnClickListener(this);
        this.findViewById(R.id.btnEditRegistCommit).setOnClickListener(this);
        businessLicenceEdit.addTextChangedListener(new InputTextWatcher());
        enterOrgCodeEdit.addTextChangedListener(new InputTextWatcher());
        taxRegistNumberEdit.addTextChangedListener(new InputTextWatcher());
        enterPersonEdit.addTextChangedListener(new InputTextWatcher());
        applyerEdit.addTextChangedListener(new InputTextWatcher());
        certNoEdit.addTextChangedListener(new InputTextWatcher());
        emailEdit.addTextChangedListener(new InputTextWatcher());
        // Bounds are set once here, since setCompoundDrawables needs them and the same drawable is
        // reused on all four upload buttons.
        checkIcon = getResources().getDrawable(R.drawable.check);
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
        regionDatabase = new RegionDatabase(this);
        provinces = regionDatabase.listProvinces();
        provinceNames = RegionDatabase.getProvinceNames(provinces);
        // regTypeNames must list personal first and enterprise second. tradeNames must list the
        // trades in code order "01" to "12", because both mappings in this class depend on those
        // positions.
        regTypeNames = getResources().getStringArray(R.array.registration_regtype);
        tradeNames = getResources().getStringArray(R.array.registration_trade);
        CustCodeParameter params = new CustCodeParameter();
        params.CUSTCODE = BestPayApplication.userInfo.getCustCode();
        // currentTask is still null on first creation; cancelTask does nothing for null.
        cancelTask(currentTask);
        currentTask = new QueryRegistrationInfoTask(this, (byte) 0).execute(params);
    }

    @Override
    protected void onStop() {
        // onStop also runs when another screen covers this one, such as a picker whose result
        // comes back here. The database and the task are only released once the activity is really
        // finishing.
        if (isFinishing()) {
            regionDatabase.close();
            cancelTask(currentTask);
        }
        super.onStop();
    }

    @Override
    public final void cancelTask(AsyncTask<?, ?, ?> task) {
        // Only a task in the RUNNING state is cancelled. cancel(true) also allows its worker
        // thread to be interrupted, and a task that is pending or finished is left alone.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    @Override
    public final void onDialogConfirm(String tag, int which) {
        super.onDialogConfirm(tag, which);
        // Only confirming the give-up prompt from onBackPressed closes the screen. Other
        // confirmations go to the base class only.
        if (DIALOG_GIVE_UP_REGISTER.equals(tag)) {
            finish();
        }
    }

    @Override
    public final void onDialogCancel(String tag, int which) {
        super.onDialogCancel(tag, which);
    }

    /**
     * Picking the same position again does nothing for type, province, city, district and trade.
     * An agent pick is always applied.
     */
    @Override
    public final void onDialogItemSelected(String tag, int position) {
        if (DIALOG_CHOOSE_REGTYPE.equals(tag) && regTypeIndex != position) {
            regTypeIndex = position;
            // A new registration type clears the chosen agent, because agent lists depend on
            // REGTYPE and the cache key includes regTypeIndex.
            agentIndex = -1;
            registration.AGENTCODE = "";
            agentCodeButton.setText("");
            regTypeButton.setText(regTypeNames[position]);
            String regType;

            // Position 1 maps to ENTERPRISE. Position 0 and any other position map to PERSONAL.
            switch (position) {
                case 0:
                    regType = PERSONAL;
                    break;
                case 1:
                    regType = ENTERPRISE;
                    break;
                default:
                    regType = PERSONAL;
                    break;
            }

            // The type goes into both the agent query and the registration request, so the agent
            // list and the submitted type match.
            agentRequest.REGTYPE = regType;
            registration.REGTYPE = agentRequest.REGTYPE;

            // Switches the form the same way showRegistrationInfo does, swapping the enterprise
            // block and the applicant field.
            if (PERSONAL.equals(registration.REGTYPE)) {
                enterpriseLayout.setVisibility(View.GONE);
                applyerEdit.setVisibility(View.VISIBLE);
                businessLicenceEdit.setHint(R.string.hint_business_licence);
                uploadBusinessLicenceButton.setText("请上传营业执照或门店照片");
            } else if (ENTERPRISE.equals(registration.REGTYPE)) {
                enterpriseLayout.setVisibility(View.VISIBLE);
                applyerEdit.setVisibility(View.GONE);
                businessLicenceEdit.setHint(R.string.hint_business_licence);
                uploadBusinessLicenceButton.setText("请上传营业执照照片");
            }
        }

        // A new province clears the city, the county, the agent and both area codes, then reloads
        // the city list. countyNames still holds the previous city's counties, but the district
        // button will not open while cityIndex is -1.
        if (DIALOG_CHOOSE_PROVINCE.equals(tag) && position != provinceIndex) {
            provinceIndex = position;
            cityIndex = -1;
            countyIndex = -1;
            agentIndex = -1;
            agentRequest.AREACODE = "";
            registration.AREACODE = "";
            registration.AGENTCODE = "";
            cityButton.setText("");
            countyButton.setText("");
            agentCodeButton.setText("");
            Province province = provinces.get(provinceIndex);
            cities = regionDatabase.listCities(province.code);
            cityNames = RegionDatabase.getCityNames(cities);
            provinceButton.setText(province.name);
        } else if (DIALOG_CHOOSE_CITY.equals(tag)) {
            // A new city clears the county, the agent and the area code, then loads the counties
            // of this city.
            if (cityIndex != position) {
                cityIndex = position;
                countyIndex = -1;
                agentIndex = -1;
                agentRequest.AREACODE = "";
                registration.AREACODE = "";
                registration.AGENTCODE = "";
                countyButton.setText("");
                agentCodeButton.setText("");
                cityButton.setText(cityNames[cityIndex]);
                final City city = cities.get(cityIndex);
                counties = regionDatabase.listCounties(city.code);
                countyNames = RegionDatabase.getCountyNames(counties);

                // With no counties the city code itself becomes the area code, since no district
                // can be picked. Otherwise the area code stays empty until a county is chosen.
                if (countyNames.length == 0) {
                    countyButton.setVisibility(View.GONE);
                    agentRequest.AREACODE = city.code;
                    registration.AREACODE = city.code;
                } else {
                    countyButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (DIALOG_CHOOSE_DISTRICT.equals(tag)) {
            // A new county sets the area code to the county code and clears the agent, since
            // agents are looked up by area.
            if (countyIndex != position) {
                countyIndex = position;
                agentIndex = -1;
                registration.AGENTCODE = "";
                agentCodeButton.setText("");
                countyButton.setText(countyNames[countyIndex]);
                final County county = counties.get(countyIndex);
                agentRequest.AREACODE = county.countyCode;
                registration.AREACODE = county.countyCode;
            }
        } else if (DIALOG_CHOOSE_AGENTCODE.equals(tag)) {
            // Rebuilds the same key the agent button used to find the list that was shown. The
            // position is then passed to SparseArray.get as a key, so the cached list must be
            // keyed 0 to size-1.
            agentIndex = position;
            final String key = new StringBuilder(String.valueOf(agentKeyBase + regTypeIndex)).append(agentRequest.AREACODE).toString();
            final RegistrationAgent agent = agentCache.get(key).get(position);
            registration.AGENTCODE = agent.getAgentCode();
            agentCodeButton.setText(agent.getAgentName());
        } else if (DIALOG_CHOOSE_TRADE.equals(tag) && tradeIndex != position) {
            // Maps a position back to a two-digit code, the reverse of showRegistrationInfo: for
            // example, position 4 gives "05". A position outside 0 to 11 leaves the code empty.
            tradeIndex = position;
            String trade = "";

            switch (position) {
                case 0:
                    trade = "01";
                    break;
                case 1:
                    trade = "02";
                    break;
                case 2:
                    trade = "03";
                    break;
                case 3:
                    trade = "04";
                    break;
                case 4:
                    trade = "05";
                    break;
                case 5:
                    trade = "06";
                    break;
                case 6:
                    trade = "07";
                    break;
                case 7:
                    trade = "08";
                    break;
                case 8:
                    trade = "09";
                    break;
                case 9:
                    trade = "10";
                    break;
                case 10:
                    trade = "11";
                    break;
                case 11:
                    trade = "12";
                    break;
            }

            registration.TRADE = trade;
            tradeButton.setText(tradeNames[position]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other code, such as a cancelled pick, are ignored. For an accepted
        // result, the RESULTID extra is stored in both the id field and the registration, then the
        // check mark and preview button are shown.
        if (resultCode == RESULT_OK) {
            if (RESULT_LICENCE == requestCode) {
                businessLicenceId = data.getExtras().getString("RESULTID");
                registration.LICENCEID = businessLicenceId;
                uploadBusinessLicenceButton.setCompoundDrawables(null, null, checkIcon, null);
                previewBusinessLicenceButton.setVisibility(View.VISIBLE);
            } else if (RESULT_CERTNO == requestCode) {
                certNoId = data.getExtras().getString("RESULTID");
                registration.CERTNOID = certNoId;
                uploadCertNoButton.setCompoundDrawables(null, null, checkIcon, null);
                previewCertNoButton.setVisibility(View.VISIBLE);
            } else if (RESULT_ENTERORGCODE == requestCode) {
                enterOrgCodeId = data.getExtras().getString("RESULTID");
                registration.ENTERORGCODEID = enterOrgCodeId;
                uploadEnterOrgCodeButton.setCompoundDrawables(null, null, checkIcon, null);
                previewEnterOrgCodeButton.setVisibility(View.VISIBLE);
            } else if (RESULT_TAXREGISTNUMBER == requestCode) {
                taxRegistId = data.getExtras().getString("RESULTID");
                registration.REVENBRID = taxRegistId;
                uploadTaxRegistButton.setCompoundDrawables(null, null, checkIcon, null);
                previewTaxRegistButton.setVisibility(View.VISIBLE);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It opens a yes/no prompt tagged
        // DIALOG_GIVE_UP_REGISTER, and the screen only finishes in onDialogConfirm.
        MessageDialog dialog = DialogBuilder.createBuilder(this, getSupportFragmentManager())
                                            .setTitle("温馨提示")
                                            .setMessage("要放弃修改注册信息吗？")
                                            .setPositiveButtonText("是")
                                            .setNegativeButtonText("否")
                                            .setTag(DIALOG_GIVE_UP_REGISTER);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Loaded on every click. It shakes the field that blocks the requested action.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        switch (view.getId()) {
            // Each picker is given the current index, so the existing choice is marked. A later
            // choice comes back through onDialogItemSelected.
            case R.id.btnSelectProvince:
                if (provinceNames != null) {
                    ListDialogFragment dialog = (ListDialogFragment) SelectDialogBuilder.createBuilder(getApplicationContext(), getSupportFragmentManager())
                                                                   .setTitle(R.string.title_select_province)
                                                                   .setItems(provinceNames, provinceIndex)
                                                                   .setTag(DIALOG_CHOOSE_PROVINCE);
                    dialog.show();
                }

                break;
            case R.id.btnSelectCity:
                // Cities depend on the chosen province, so the picker stays closed until
                // provinceIndex is set.
                if (provinceIndex == -1) {
                    provinceButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_province, Toast.LENGTH_LONG);
                } else if (cityNames != null) {
                    ListDialogFragment dialog = (ListDialogFragment) SelectDialogBuilder.createBuilder(getApplicationContext(), getSupportFragmentManager())
                                                                   .setTitle(R.string.title_select_city)
                                                                   .setItems(cityNames, cityIndex)
                                                                   .setTag(DIALOG_CHOOSE_CITY);
                    dialog.show();
                }

                break;
            case R.id.btnSelectRegtype:
                ListDialogFragment dialog = (ListDialogFragment) SelectDialogBuilder.createBuilder(getApplicationContext(), getSupportFragmentManager())
                                                               .setTitle(R.string.title_select_regtype)
                                                               .setItems(regTypeNames, regTypeIndex)
                                                               .setTag(DIALOG_CHOOSE_REGTYPE);
                dialog.show();
                break;
            // Counties depend on the chosen city, so the picker stays closed until cityIndex is
            // set.
            case R.id.btnSelectDistrict:
                if (cityIndex == -1) {
                    cityButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_city, Toast.LENGTH_LONG);
                } else if (countyNames != null) {
                    dialog = (ListDialogFragment) SelectDialogBuilder.createBuilder(getApplicationContext(), getSupportFragmentManager())
                                                .setTitle(R.string.title_select_district)
                                                .setItems(countyNames, countyIndex)
                                                .setTag(DIALOG_CHOOSE_DISTRICT);
                    dialog.show();
                }

                break;
            case R.id.btnSelectAgentCode:
                // PDMLINE is set to this fixed value on every press, before the checks.
                agentRequest.PDMLINE = "104";

                // An agent query needs both a type and an area code. AREACODE stays empty until a
                // county is chosen or a city without counties is chosen.
                if (TextUtils.isEmpty(agentRequest.REGTYPE)) {
                    showToast(R.string.toast_please_select_regtype, Toast.LENGTH_LONG);
                    regTypeButton.startAnimation(shake);
                } else if (TextUtils.isEmpty(agentRequest.AREACODE)) {
                    showToast(R.string.toast_please_select_district, Toast.LENGTH_LONG);
                    countyButton.startAnimation(shake);
                } else {
                    // This key must match the one built when an agent is chosen in
                    // onDialogItemSelected. Otherwise the selected position would be looked up in a
                    // different cached list.
                    String key = new StringBuilder(String.valueOf(agentKeyBase + regTypeIndex)).append(agentRequest.AREACODE).toString();
                    SparseArray<RegistrationAgent> sparseArray = agentCache.get(key);

                    // A missing or empty cached list leads to a query. A cached one is shown at
                    // once.
                    if (sparseArray == null || sparseArray.size() <= 0) {
                        queryAgents(agentRequest);
                    } else {
                        showAgentList(sparseArray);
                    }
                }

                break;
            case R.id.btnSelectTrade:
                dialog = (ListDialogFragment) SelectDialogBuilder.createBuilder(this, getSupportFragmentManager())
                                            .setTitle(R.string.title_select_trade)
                                            .setItems(tradeNames, tradeIndex)
                                            .setTag(DIALOG_CHOOSE_TRADE);
                dialog.show();
                break;
            // The picker is given the request code. Its result comes back in onActivityResult,
            // where it is matched against the same code.
            case R.id.btn_upload_businesslicence:
                ImagePickerDialog.newInstance(RESULT_LICENCE).show(this.getSupportFragmentManager(), TEST);
                break;
            case R.id.btn_preview_businesslicence:
                if (!TextUtils.isEmpty(businessLicenceId)) {
                    // A progress dialog shows while PictureLoadTask downloads on its own thread.
                    // The result is sent back as message 10 to ImageDownloadHandler2.
                    onResult();
                    (new Thread(new PictureLoadTask(businessLicenceId, handler.obtainMessage(10)))).start();
                }

                break;
            case R.id.btn_upload_enterorgcode:
                ImagePickerDialog.newInstance(RESULT_ENTERORGCODE).show(this.getSupportFragmentManager(), TEST);
                break;
            case R.id.btn_preview_enterorgcode:
                // Same flow as the business licence preview, for the organisation code picture.
                if (!TextUtils.isEmpty(enterOrgCodeId)) {
                    onResult();
                    (new Thread(new PictureLoadTask(enterOrgCodeId, handler.obtainMessage(10)))).start();
                }

                break;
            case R.id.btn_upload_taxregistnumber:
                ImagePickerDialog.newInstance(RESULT_TAXREGISTNUMBER).show(this.getSupportFragmentManager(), TEST);
                break;
            case R.id.btn_preview_taxregistnumber:
                // Same flow as the business licence preview, for the tax registration picture.
                if (!TextUtils.isEmpty(taxRegistId)) {
                    onResult();
                    (new Thread(new PictureLoadTask(taxRegistId, handler.obtainMessage(10)))).start();
                }

                break;
            case R.id.btn_upload_certno:
                ImagePickerDialog.newInstance(RESULT_CERTNO).show(this.getSupportFragmentManager(), TEST);
                break;
            case R.id.btn_preview_certno:
                // Same flow as the business licence preview, for the ID card picture.
                if (!TextUtils.isEmpty(certNoId)) {
                    onResult();
                    (new Thread(new PictureLoadTask(certNoId, handler.obtainMessage(10)))).start();
                }

                break;
            case R.id.btnEditRegistCommit:
                // Commit runs its checks in the order of the form. The first failing check shakes
                // its field, shows a message and returns, so nothing is submitted until every
                // check passes.
                if (regTypeIndex == -1) {
                    regTypeButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_regtype, Toast.LENGTH_LONG);
                    return;
                }

                // Spaces are removed before the length check, so "a b" counts as 2 characters. An
                // empty name keeps the registration's current value, and more than 30 characters
                // stops the commit.
                final String custName = CommonUtils.removeSpaces(enterNameEdit.getText().toString());

                if (!TextUtils.isEmpty(custName)) {
                    if (custName.length() > 30) {
                        enterNameEdit.startAnimation(shake);
                        enterNameEdit.requestFocus();
                        showToast(R.string.toast_entername_length, Toast.LENGTH_LONG);
                        return;
                    } else {
                        registration.CUSTNAME = custName;
                    }
                }

                if (provinceIndex == -1) {
                    provinceButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_province, Toast.LENGTH_LONG);
                    return;
                }

                if (cityIndex == -1) {
                    cityButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_city, Toast.LENGTH_LONG);
                    return;
                }

                // The district is only required when the chosen city has counties, which is when
                // the district button is visible.
                if (countyIndex == -1 && countyButton.getVisibility() == View.VISIBLE) {
                    countyButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_district, Toast.LENGTH_LONG);
                    return;
                }

                // Address: an empty value keeps the current one, and more than 128 characters
                // after removing spaces is rejected.
                final String address = CommonUtils.removeSpaces(contactAddressEdit.getText().toString());

                if (!TextUtils.isEmpty(address)) {
                    if (address.length() > 128) {
                        showToast(R.string.toast_contact_address_length, Toast.LENGTH_LONG);
                        contactAddressEdit.startAnimation(shake);
                        contactAddressEdit.requestFocus();
                        return;
                    } else {
                        registration.ADDRESS = address;
                    }
                }

                if (tradeIndex == -1) {
                    tradeButton.startAnimation(shake);
                    showToast(R.string.toast_please_select_trade, Toast.LENGTH_LONG);
                    return;
                }

                // Licence number: an empty value keeps the current one, and more than 64
                // characters is rejected.
                final String businessLicence = CommonUtils.removeSpaces(businessLicenceEdit.getText().toString());

                if (!TextUtils.isEmpty(businessLicence)) {
                    if (businessLicence.length() > 64) {
                        showToast(R.string.toast_business_licence_length, Toast.LENGTH_LONG);
                        businessLicenceEdit.startAnimation(shake);
                        businessLicenceEdit.requestFocus();
                        return;
                    } else {
                        registration.BUSINESSLICENCE = businessLicence;
                    }
                }

                // registration.LICENCEID is set in onActivityResult. Without a picked licence
                // picture the commit stops.
                if (TextUtils.isEmpty(registration.LICENCEID)) {
                    showToastText("请上传营业执照图片");
                    uploadBusinessLicenceButton.setAnimation(shake);
                    return;
                }

                // These checks apply only to an enterprise: organisation code up to 64 characters,
                // tax number up to 32, a tax registration picture, and the legal person up to 32,
                // which is stored as APPLYER.
                if (ENTERPRISE.equals(registration.REGTYPE)) {
                    final String enterOrgCode = CommonUtils.removeSpaces(enterOrgCodeEdit.getText().toString());

                    if (!TextUtils.isEmpty(enterOrgCode)) {
                        if (enterOrgCode.length() > 64) {
                            showToast(R.string.toast_enterorgcode_length, Toast.LENGTH_LONG);
                            enterOrgCodeEdit.startAnimation(shake);
                            enterOrgCodeEdit.requestFocus();
                            return;
                        } else {
                            registration.ENTERORGCODE = enterOrgCode;
                        }
                    }

                    final String revenbr = CommonUtils.removeSpaces(taxRegistNumberEdit.getText().toString());

                    if (!TextUtils.isEmpty(revenbr)) {
                        if (revenbr.length() > 32) {
                            showToast(R.string.toast_please_enter_tax_regist_number, Toast.LENGTH_LONG);
                            taxRegistNumberEdit.startAnimation(shake);
                            taxRegistNumberEdit.requestFocus();
                            return;
                        } else {
                            registration.REVENBR = revenbr;
                        }
                    }

                    if (TextUtils.isEmpty(registration.REVENBRID)) {
                        showToastText("请上传税务登记证图片");
                        uploadTaxRegistButton.setAnimation(shake);
                        return;
                    }

                    final String enterOrgPerson = CommonUtils.removeSpaces(enterPersonEdit.getText().toString());

                    if (!TextUtils.isEmpty(enterOrgPerson)) {
                        if (enterOrgPerson.length() > 32) {
                            showToast(R.string.toast_enterperson_length, Toast.LENGTH_LONG);
                            enterPersonEdit.startAnimation(shake);
                            enterPersonEdit.requestFocus();
                            return;
                        } else {
                            registration.APPLYER = enterOrgPerson;
                        }
                    }
                }

                // The applicant field is read for both types. For an enterprise it is hidden, but
                // any text in it still passes through this check and, when non-empty, is written
                // to APPLYER after the legal person.
                final String applyer = CommonUtils.removeSpaces(applyerEdit.getText().toString());

                if (!TextUtils.isEmpty(applyer)) {
                    if (applyer.length() > 32) {
                        showToast(R.string.toast_business_applyer_length, Toast.LENGTH_LONG);
                        applyerEdit.startAnimation(shake);
                        applyerEdit.requestFocus();
                        return;
                    } else {
                        registration.APPLYER = applyer;
                    }
                }

                // A non-empty ID number must pass CommonUtils.isValidIdCard. An empty one keeps
                // the current value.
                final String certNo = CommonUtils.removeSpaces(certNoEdit.getText().toString());

                if (!TextUtils.isEmpty(certNo)) {
                    if (!CommonUtils.isValidIdCard(certNo)) {
                        showToast(R.string.toast_please_enter_certno_error, Toast.LENGTH_LONG);
                        certNoEdit.startAnimation(shake);
                        certNoEdit.requestFocus();
                        return;
                    } else {
                        registration.CERTNO = certNo;
                    }
                }

                // An ID card picture is required for both types.
                if (TextUtils.isEmpty(registration.CERTNOID)) {
                    showToastText("请上传身份证正面图片");
                    uploadCertNoButton.setAnimation(shake);
                    return;
                }

                // Email: an empty value keeps the current one. Otherwise it must be at most 64
                // characters and pass CommonUtils.isValidEmail.
                final String email = CommonUtils.removeSpaces(emailEdit.getText().toString());

                if (!TextUtils.isEmpty(email)) {
                    if (email.length() > 64) {
                        showToast(R.string.toast_email_length, Toast.LENGTH_LONG);
                        emailEdit.startAnimation(shake);
                        emailEdit.requestFocus();
                        return;
                    } else if (!CommonUtils.isValidEmail(email)) {
                        showToast(R.string.toast_please_enter_email_error, Toast.LENGTH_LONG);
                        emailEdit.startAnimation(shake);
                        emailEdit.requestFocus();
                        return;
                    } else {
                        registration.EMAIL = email;
                    }
                }

                // A personal merchant is sent with the enterprise-only organisation code and tax
                // number emptied.
                if (!ENTERPRISE.equals(registration.REGTYPE)) {
                    registration.ENTERORGCODE = "";
                    registration.REVENBR = "";
                }

                // The customer code is set just before sending, and any running task is replaced
                // by the submit task.
                registration.CUSTCODE = userInfo.getCustCode();
                cancelTask(currentTask);
                currentTask = new EditRegistrationSubmitTask(this, (byte) 0).execute(registration);
                break;
        }
    }

    /**
     * 显示进度对话框
     */
    private void onResult() {
        // Shows a progress dialog tagged "download" while a preview picture is fetched on its own
        // thread.
        ProgressDialogBuilder dialog = (ProgressDialogBuilder) ProgressDialogFragment.newBuilder(getApplicationContext(), getSupportFragmentManager())
                                                                                     .setMessage("下载中,请稍候...")
                                                                                     .setTag("download");
        dialog.show();
    }

    /**
     * 显示代理商列表
     */
    private void showAgentList(SparseArray<RegistrationAgent> sparseArray) {
        // Builds the name array in key order 0 to size-1 using SparseArray.get. A list with other
        // keys would give a null entry here.
        int size = sparseArray.size();
        String[] names = new String[size];

        for (int i = 0; i < size; i++) {
            names[i] = sparseArray.get(i).getAgentName();
        }

        // The current agentIndex marks the earlier choice. The pick comes back through
        // onDialogItemSelected under DIALOG_CHOOSE_AGENTCODE.
        ListDialogFragment fragment = (ListDialogFragment) SelectDialogBuilder.createBuilder(this, getSupportFragmentManager())
                                                         .setTitle(R.string.title_select_agentcode)
                                                         .setItems(names, agentIndex)
                                                         .setTag(DIALOG_CHOOSE_AGENTCODE);
        fragment.showAllowingStateLoss();
    }

    /**
     * 查询代理商列表
     */
    private void queryAgents(RegionRegisterParameter params) {
        // Starting an agent query cancels any running task held in currentTask, including the
        // initial info query or a submit, because all of them share this field.
        cancelTask(currentTask);
        currentTask = new AgentListQueryTask2(this, (byte) 0);
        currentTask.execute(params);
    }
}

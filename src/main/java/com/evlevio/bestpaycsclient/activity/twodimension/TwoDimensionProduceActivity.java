/*
 * Shows the logged-in staff member's payment QR code. refreshQrCode switches to the loading panel
 * and runs LoadQrCodeTask, and switchPanel keeps exactly one of the loading, result and failure
 * panels visible. The saved amount and description are read from the same preferences file the
 * money-set screen writes, and they are reread when that screen returns request 234 with result
 * 20150819, which also regenerates the code. encodeQrCode renders a high-correction QR code with
 * logoBitmap pasted in its centre. Between onResume and onPause, a StorageReceiver listens for
 * media mount and removal, and onResult records whether external storage is readable and writable.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;

import java.util.Hashtable;

public class TwoDimensionProduceActivity extends BaseActivity {

    /**
     * Requested encoder size in pixels, passed straight to QRCodeWriter.encode.
     */
    private static int qrWidth=300;
    private static int qrHeight=300;

    private Button produceAgainButton;
    private LinearLayout loadingLayout;

    ScrollView resultLayout;
    TextView merchantText;
    TextView areaText;
    ImageView qrImage;
    TextView moneyText;
    TextView productDesText;
    LinearLayout failLayout;

    SharedPreferences prefs;
    String savedMoney = "";
    String savedDes = "";

    Bitmap logoBitmap;

    /**
     * Set only by onResult from the current external storage state; both false until the first
     * onResume.
     */
    boolean mediaReadable = false;
    boolean mediaWritable = false;

    /**
     * A new receiver is created on each onResume and unregistered in the matching onPause, so the
     * two calls must stay paired.
     */
    BroadcastReceiver mediaReceiver;

    Bitmap qrBitmap;

    //二维码产生时使用的task对象
    private AsyncTask<Object, Object, SparseArray<Object>> produceTask;

    // 将视图绘制到Bitmap上，无背景时使用白色底
    static Bitmap createViewBitmap(final View view) {
        // Uses the view's current width and height, so the view must already be laid out; a zero
        // size makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(-1);
        }
        view.draw(canvas);
        return bitmap;
    }

    void showTipMessage(final int messageId) {
        showToast(messageId, 0);
    }

    //控制布局切换
    void switchPanel(final View view) {
        switch (view.getId()) {
            case R.id.laytLoading:
                loadingLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                break;
            case R.id.two_dimension_result_layout:
                loadingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                break;
            case R.id.two_dimension_result_fail_layout:
                loadingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 金额补齐为两位小数
    static String formatAmount(final String money) {
        StringBuilder builder = new StringBuilder();
        // Examples: "12" becomes "12.00", "12.5" becomes "12.50", and "12.34" stays unchanged;
        // "12." and inputs with three or more decimals are returned as given.
        int dotIndex = money.indexOf(".");
        if (dotIndex != -1) {
            if (money.substring(dotIndex + 1).length() == 1) {
                builder.append(money).append("0");
            } else {
                builder.append(money);
            }
        } else {
            builder.append(money).append(".00");
        }
        return builder.toString();
    }

    /**
     * 生成二维码
     */
    final Bitmap encodeQrCode(final String data){
     Bitmap bitmap=null;
    try {
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
        // Level H is the highest error correction, which lets the code still scan with its centre
        // covered by the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int midw=width/2;
        int midh=height/2;
        // Cells that are neither logo nor dark keep the array's default 0, which is fully
        // transparent, so the code has no white background of its own.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++){
                // The centre window is exclusive on both sides, so it is 39 pixels wide; with a
                // width of 300, midw is 150, x runs from 131 to 169, and the logo is sampled at x
                // from 1 to 39. logoBitmap must therefore be set and be at least 40 by 40 before
                // this runs.
                if(x > midw - 20 && x < midw + 20 && y > midh - 20 && y < midh + 20)
                    pixels[y * width + x] = logoBitmap.getPixel(x - midw + 20, y - midh + 20);
                else
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    } catch (WriterException e) {
        e.printStackTrace();
    }
        // Reached only after a WriterException, so callers get null in that case.
        return bitmap;
    }


    final void refreshQrCode() {
        // Shows the loading panel before the task starts; the previous task is handed to
        // cancelTask, and the new one is kept so onDestroy can cancel it.
        switchPanel(loadingLayout);
        cancelTask(produceTask);
        produceTask = new LoadQrCodeTask(this, this).execute();
    }

    final void onResult() {
        // MOUNTED sets both flags true, MOUNTED_READ_ONLY sets only the readable flag, and any
        // other state, such as removed or unmounted, clears both.
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {//存在且能读写
            mediaWritable = true;
            mediaReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {//只读
            mediaReadable = true;
            mediaWritable = false;
        } else {
            mediaWritable = false;
            mediaReadable = false;
        }
    }

    @SuppressWarnings("deprecation")
    public final String getSdFreeSpace() {
        final StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        final long blockSize = fs.getBlockSize();
        // blockSize is a long, so the product of the int block count and the block size is
        // computed in long before it is formatted into a readable size.
        return Formatter.formatFileSize(this, fs.getAvailableBlocks() * blockSize);
    }

    @SuppressWarnings("deprecation")
    public final String getDataFreeSpace() {
        final StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSize = fs.getBlockSize();
        return Formatter.formatFileSize(this, fs.getAvailableBlocks() * blockSize);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 234:
                // Only result 20150819 reloads; a cancelled screen, or a save with unchanged
                // values, leaves the current code in place.
                switch (resultCode) {
                    case 20150819:
                        savedMoney = prefs.getString("TWO_DIMENSION_MONEY_FEN"+userInfo.getStaffCode(), "");
                        savedDes = prefs.getString("TWO_DIMENSION_MONEY_DES"+userInfo.getStaffCode(), "");
                        if (!TextUtils.isEmpty(savedMoney)) {
                            // The title offers clearing when an amount is saved and setting when
                            // none is.
                            twoDimensionTitle.setText(R.string.two_dimension_money_clear);
                        } else {
                            twoDimensionTitle.setText(R.string.two_dimension_money_set);
                        }
                        refreshQrCode();
                        break;
                }
                break;

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimension_scan);
        /**初始化Activity中的视图组件，并为相应组件设置监听事件**/
        loadingLayout = (LinearLayout) findViewById(R.id.laytLoading);
        resultLayout = (ScrollView) findViewById(R.id.two_dimension_result_layout);
        merchantText = (TextView) findViewById(R.id.two_dimension_merchant);
        areaText = (TextView) findViewById(R.id.two_dimension_area);
        qrImage = (ImageView) findViewById(R.id.two_dimension_result);
        moneyText = (TextView) findViewById(R.id.two_dimension_money);
        productDesText = (TextView) findViewById(R.id.two_dimension_product_des);
        failLayout = (LinearLayout) findViewById(R.id.two_dimension_result_fail_layout);
        produceAgainButton = (Button) findViewById(R.id.two_dimension_produce_again);

        DisplayMetrics metrics=getResources().getDisplayMetrics();
        int width=metrics.widthPixels;
        // Wide screens of at least 800 px get side padding: 50 dp at density 2 or below, and 30 dp
        // above it. For example, 1080 px at density 3.0 gives 90 px per side, while narrower
        // screens keep the layout's own padding. The & operator here evaluates both operands but
        // gives the same truth value as &&.
        if(width>=800&metrics.density<=2.0f){
            int paddleft=(int)(50 * getResources().getDisplayMetrics().density);
            resultLayout.setPadding(paddleft,0,paddleft,0);
        }else if(width>=800&metrics.density>2.0f){
            int paddleft=(int)(30 * getResources().getDisplayMetrics().density);
            resultLayout.setPadding(paddleft,0,paddleft,0);
        }

        produceAgainButton.setOnClickListener(new ReloadClickListener(this));
        twoDimensionLayout.setOnClickListener(new MoneyClickListener(this));
        qrImage.setOnClickListener(new SaveClickListener(this));

        prefs = getSharedPreferences("two_dimension_money_share", Context.MODE_PRIVATE);
        // Loaded before the first refreshQrCode so the first code already reflects any saved
        // amount and description.
        savedMoney = prefs.getString("TWO_DIMENSION_MONEY_FEN"+userInfo.getStaffCode(), "");
        savedDes = prefs.getString("TWO_DIMENSION_MONEY_DES"+userInfo.getStaffCode(), "");
        setTwoDimensionVisible(true);
        if (!TextUtils.isEmpty(savedMoney)) {
            twoDimensionTitle.setText(R.string.two_dimension_money_clear);
        } else {
            twoDimensionTitle.setText(R.string.two_dimension_money_set);
        }

        //生成二维码
        refreshQrCode();
   }

    //注销AsyncTask
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the generation task on destroy, the counterpart of the one started in
        // refreshQrCode.
        cancelTask(produceTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mediaReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaReceiver = new StorageReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        registerReceiver(mediaReceiver, filter);
        // Called after registering because the broadcasts report only changes, so the storage
        // state at resume has to be read directly.
        onResult();
    }
}

/*
 * Lets the user compose and publish a call-together activity for a circle. onCreate picks a
 * scratch image file, starts a background fetch of circles that later fills the spinner, then
 * wires the views and puts the current time in both date fields. Choosing a picture runs pick,
 * copy into the scratch file, crop at 3:2, then a background base64 upload whose returned URL is
 * kept in bannerUrl. fabu validates the form, requires that URL and a circle id, and sends the
 * entity on a worker thread. Every result is handed back to the UI thread through mHandler.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.CallTogether;
import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CallTogetherRepository;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.libs.utils.BitmapUtils;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.DateTimePickDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FabuZhaojiling extends BaseActivity implements View.OnClickListener
{
    /**
     * Single scratch file that holds the picked image for the crop screen; each new pick
     * overwrites it.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_project_picture.jpg";

    /**
     * Distinct from SELECT_PHOTO (100) so onActivityResult can tell a crop result from a pick
     * result.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    private static final int SELECT_PHOTO = 100;
    private Context mContext;
    /**
     * Created on the main thread in onCreate, so runnables that worker threads post to it run on
     * the UI thread.
     */
    private Handler mHandler;
    private ImageLoader imageLoader;
    private TextView back;
    private TextView right_text;
    private TextView title;
    private TextView selectDate;
    private TextView deadLineDate;
    private TextView content;
    private EditText price;
    private TextView needPeopleCount;
    private EditText address;
    /**
     * Written by the publish worker and read by the runnable it posts to mHandler.
     */
    ResultModel.LongAPIResult result;
    ResultModel.StringAPIResult bannerResult;

    private File mFileTemp;
    /**
     * Set only after a successful banner upload; fabu refuses to publish while it is still null.
     */
    private String bannerUrl;
    private ImageView selectPicture;
    /**
     * Formatted creation time from initData; both date pickers start from this value.
     */
    private String time;
    /**
     * Zero means no circle chosen and fabu rejects it; it is set from the intent extra or from the
     * spinner listener.
     */
    private long circleId;



    private Spinner spin;
    private EditText zhuti;
    ResultModel.CircleListAPIResult cresult;
    protected List<Circle> list_circle;
    private String[] circleNames;
    private ArrayAdapter<String> adapter;
    private TextView tv1;
    /**
     * Blocks duplicate submissions: set before the worker starts and cleared only when publishing
     * fails, since success finishes the activity.
     */
    private boolean publishing;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabuzhaojilinglayout);
        mContext = this;
        mHandler = new Handler();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        // Uses the external storage root when it is mounted, otherwise the app's private files
        // directory.
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState))
        {
            // 已挂载
            //获取sd卡的目录
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        }
        else
        {
            // 未挂载，是用sd卡的替代目录
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // Started before initView, but runlist is posted to this same main thread and so cannot
        // run until onCreate returns, by which time spin has been assigned.
        getcircle();  //获取圈子列表数据

        initView();
        initData();
    }
    private void initView()
    {
        title = (TextView) findViewById(R.id.title);
        right_text = (TextView) findViewById(R.id.right_text);
        back = (TextView) findViewById(R.id.back);
        right_text.setVisibility(View.VISIBLE);

        right_text.setOnClickListener(this);
        back.setOnClickListener(this);

        selectPicture = (ImageView) findViewById(R.id.select_project_image);
        selectDate = (TextView) findViewById(R.id.tvdate);
        deadLineDate = (TextView) findViewById(R.id.tv_dead_line);
        needPeopleCount = (EditText) findViewById(R.id.et_people_number);
        content = (EditText) findViewById(R.id.editId_my_hope);
        address = (EditText) findViewById(R.id.et_address);
        price = (EditText) findViewById(R.id.et_price);
        zhuti= (EditText) findViewById(R.id.et_title);

        selectPicture.setOnClickListener(this);
        selectDate.setOnClickListener(this);
        deadLineDate.setOnClickListener(this);

        spin= (Spinner) findViewById(R.id.spinner_circle);
        tv1= (TextView) findViewById(R.id.tv1);

        // A nonzero extra means the caller already chose the circle, so the spinner and its label
        // are hidden and the id is stored directly.
        long circleid = getIntent().getLongExtra("circleId",0);
        if(circleid!=0){
            spin.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            this.circleId=circleid;
        }
    }

    private void initData()
    {

        // adapter is still null at this point; runlist installs the real adapter once the circle
        // list arrives.
        spin.setAdapter(adapter);
        // Year, month and day with Chinese markers plus 24-hour time; this same text is later sent
        // unchanged as ActivityTime and EndTime.
        SimpleDateFormat    formatter    =   new    SimpleDateFormat    ("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间

        time	=	formatter.format(curDate);
        selectDate.setText(time);
        deadLineDate.setText(time);
        spin.setSelection(0);
        spin.setOnItemSelectedListener(new SpinnerSelectedListener());
        title.setText("发布召集令");
        right_text.setText("完成");
    }



    @Override
    public void onClick(View v)
    {
        // Reports the click to the instrumentation library before the switch dispatches it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId())
        {
            case R.id.tvdate:
                // Both pickers open at the creation time, not at the field's current text; the
                // dialog writes the chosen value into the TextView passed to it.
                DateTimePickDialogUtil dateTimePicKDialog2= new DateTimePickDialogUtil(
                        this,time);
                dateTimePicKDialog2.dateTimePicKDialog(selectDate);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                fabu();
                break;
            case R.id.tv_dead_line:
                DateTimePickDialogUtil dateTimePicKDialog1= new DateTimePickDialogUtil(
                        this,time);
                dateTimePicKDialog1.dateTimePicKDialog(deadLineDate);
                break;
            case R.id.select_project_image:
                selectPicture();
                break;
            default:
                break;
        }

    }
    private void selectPicture() {
        // Lets the user choose any image from a picker app; the chosen URI comes back in
        // onActivityResult under SELECT_PHOTO.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }


    /**
     * Checks run in order and stop at the first failure with a toast: title, content, address,
     * people count, uploaded banner, then circle. Price is optional and becomes 0 when blank.
     */
    public void fabu()
    {
        if (TextUtil.isTextViewEmpty(zhuti))
        {
            showToast("活动主题不能为空");
            return;
        }
        if(TextUtils.isEmpty(content.getText().toString())){
            Toast.makeText(mContext,"内容不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtil.isTextViewEmpty(address))
        {
            showToast("活动地点不能为空");
            return;
        }
        if(TextUtils.isEmpty(needPeopleCount.getText().toString())){
            Toast.makeText(mContext,"所需人数不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if(bannerUrl==null){
            showToast("请上传项目图片");
            return;
        }
        if(circleId==0){
            showToast("请选择圈子");
            return;
        }
        final int expectNumber;
        final int rmbPrice;
        try {
            // Example: "12" parses to 12, while "12a" throws, shows the shared format message and
            // sends nothing.
            expectNumber = Integer.parseInt(needPeopleCount.getText().toString());
            rmbPrice = TextUtil.isTextViewEmpty(price)?0:Integer.parseInt(price.getText().toString());
        } catch (NumberFormatException e) {
            showToast("人数或价格格式不正确");
            return;
        }
        // Checked only after validation, so a second tap while a request is in flight is ignored
        // without a message.
        if(publishing){
            return;
        }
        publishing=true;

        // The network call runs off the main thread. The numbers are parsed above; other field
        // values are read inside the worker after the checks above pass.
        new Thread(new Runnable() {
            private long newId;

            @Override
            public void run() {
                CallTogether entity = new CallTogether();
                entity.CircleId= circleId;
                entity.Contents=content.getText().toString();
                entity.ExpectNumber= expectNumber;
                entity.Address=address.getText().toString();
                entity.ActivityTime=selectDate.getText().toString();
                entity.EndTime=deadLineDate.getText().toString();
                entity.BannerUrl=bannerUrl;
                entity.Title=zhuti.getText().toString();
                entity.LimitedNumber=1;
                entity.RMBPrice=rmbPrice;
                // Blocking network call, which is why it runs on this worker and not the UI
                // thread.
                result=CallTogetherRepository.Create(entity);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(result.success){
                            newId=result.data;
                        }
                        // A failed result and a successful one with an id of zero or less are both
                        // treated as failure, and publishing is reset so the user can retry; on
                        // success the screen closes.
                        if(!result.success||newId<=0){
                            publishing=false;
                            showToast("抱歉，发布失败："+result.message);
                        }else {
                            showToast("召集令已发布,请等待审核");
                            finish();
                        }
                    }
                });
            }
        }).start();

    }


    //获取圈子数据  用作显示列表
    private void getcircle() {
        new  Thread() {
            @Override
            public void run() {
                super.run();
                // Runs on a worker thread, stores the response in cresult, then posts runlist so
                // the spinner is built on the UI thread.
                cresult= CircleRepository.GetByPassportId(0, Integer.MAX_VALUE);
                mHandler.post(runlist);
            }
        }.start();
    }


    /**
     * Builds circleNames in the same order as list_circle, so a spinner position indexes both
     * arrays. Selecting position 0 lets the listener take the first circle's id; with an empty
     * list no item is selected and circleId keeps its value.
     */
    Runnable runlist = new Runnable() {
        @Override
        public void run() {
            if (cresult.success){
                list_circle = cresult.data;
                circleNames = new String[list_circle.size()];
                for (int i = 0; i<list_circle.size();i++){
                    circleNames[i] = list_circle.get(i).CircleName;
                }
                adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, circleNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(adapter);
                spin.setSelection(0);
            }else {
                showToast("加载失败："+cresult.message);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick or crop returns without changing anything.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {

                // 照片选取
                case SELECT_PHOTO:
                    try
                    {
                        // The picker returns a content URI, not a file path, so the image is
                        // copied into mFileTemp for the crop screen. The nested finally blocks
                        // close the output stream, then the input stream, even when the copy
                        // throws. Any exception is logged and cropping is not started.
                        InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                        try
                        {
                            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                            try
                            {
                                copyStream(inputStream, fileOutputStream);
                            }
                            finally
                            {
                                fileOutputStream.close();
                            }
                        }
                        finally
                        {
                            inputStream.close();
                        }
                        startCropImage();
                    }
                    catch (Exception e)
                    {
                        Log.e("FabuZhaojiling", "Error while creating temp file", e);
                    }
                    break;
                case REQUEST_CODE_CROP_IMAGE:

                    // A null path means the crop screen returned no image, so nothing further
                    // happens.
                    String path = intent.getStringExtra(CropImage.IMAGE_PATH);
                    if (path == null)
                    {
                        return;
                    }

                    // Decoded from mFileTemp, the same path startCropImage handed to the crop
                    // screen.
                    final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(mFileTemp.getPath());

                    // Encoding and upload run off the UI thread. The preview changes only after a
                    // successful upload; a failure shows a toast and bannerUrl keeps its previous
                    // value.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            String b = BitmapUtils.bitmapToBase64(bitmap);
                            bannerResult = CallTogetherRepository.UploadBanner(b);

                            if (bannerResult.success) {
                                bannerUrl = bannerResult.data;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectPicture.setImageBitmap(bitmap);
                                    }
                                });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShortToast(mContext, "上传Banner失败：" + bannerResult.message);
                                    }
                                });
                            }
                            Log.e("FabuZhaojiling", "___+++___entityUrl: "+bannerUrl);
                        }
                    }.start();

                    break;
            }

        }
    }
    // 开始裁剪
    private void startCropImage()
    {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        // SCALE plus a 3:2 aspect ratio fixes the crop frame's shape.
        intent.putExtra(CropImage.SCALE, true);

        intent.putExtra(CropImage.ASPECT_X, 3);
        intent.putExtra(CropImage.ASPECT_Y, 2);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    public static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        // Copies in 1024-byte chunks until read returns -1, writing only bytesRead bytes so the
        // last partial chunk is not padded. Neither stream is closed here; the caller closes both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 10 dp at density 2.0 gives 20.5,
        // which becomes 20.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Maps a spinner position to a circle id through list_circle; onNothingSelected leaves
     * circleId unchanged.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> adapterView, View view, int index, long arg3) {
            circleId= list_circle.get(index).CircleId;
        }

        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }
}

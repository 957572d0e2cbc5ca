/*
 * Shows and edits the delivery details of an Order received in the "order" intent extra. setViews
 * fills the text views, and payment state 4 switches the screen to read-only. Picking a date in
 * the DatePickerDialog sends it to the server at once with a GET request, and the shared field id
 * tells UpData how to read the reply. Photos come from the gallery, cropped to a square, or from
 * the camera, and are collected as 80x80 thumbnails in bitmapList. uploadImage posts them with the
 * note, and UpPostData or postDataFail handles the answer.
 */
package com.melsatra.car.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.PhotoGvAdapter;
import com.melsatra.car.adapter.PhotoUriGvAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.GridViewForScrollView;
import com.melsatra.car.entity.Order;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.MyUtils;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单 交车详情
 */
public class OrderListDetailJiaoCheActivity extends BaseActivity{
    /**
     * Passed to showDialog from the tv_jiao_che_time click and matched again in onCreateDialog;
     * any other id makes onCreateDialog return null.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * Read once in initData; setViews leaves every order field unset when the extra is absent.
     */
    private Order order;

    @ViewInject(R.id.textView_title)
    TextView title;
    @ViewInject(R.id.tv_of_creat_time)
    TextView tvOFCreatTime;
    @ViewInject(R.id.tv_ofpay_time)
    TextView tvOFPayTime;
    @ViewInject(R.id.tv_person_name)
    TextView tvPersonName;
    @ViewInject(R.id.tv_order_id)
    TextView tvOrderId;
    @ViewInject(R.id.tv_carname)
    TextView tvCarname;
    @ViewInject(R.id.tv_carprice)
    TextView tvCarPrice;
    @ViewInject(R.id.et_customrer_name)
    TextView etCustomrerName;
    @ViewInject(R.id.et_customer_phone)
    TextView etCustomerPhone;
    @ViewInject(R.id.tv_cpremark)
    TextView tvCpremark;
    @ViewInject(R.id.tv_through)
    TextView tvThrough;   //未审核1， 未支付2, 未交车3， 已完成4, 未通过5  状态
    @ViewInject(R.id.btn_add_photo)
    Button btnAddPhoto;
    @ViewInject(R.id.btn_order_jiao_che)
    Button btnOrderJiaoChe;
    @ViewInject(R.id.tv_reason)
    TextView tvReason;
    @ViewInject(R.id.gv_photos)
    GridViewForScrollView gvPhotos;
    @ViewInject(R.id.tv_jiao_che_note)
    TextView tvJiaoCheNote;
    @ViewInject(R.id.tv_jiao_che_time)
    TextView tvJiaoCheTime;
    @ViewInject(R.id.et_jiao_che_note)
    EditText etJiaoCheNote;
    private PhotoGvAdapter gvAdapter;
    // 页面点击事件
    @OnClick({R.id.tv_order_more,R.id.tv_jiao_che_time,R.id.btn_add_photo,R.id.btn_order_jiao_che,R.id.iv_back})
    public void onclick(View v){
        // Only the tv_order_more and tv_jiao_che_time cases check order for null; the submit case
        // runs inside a try that prints any exception.
        switch (v.getId()){
            case R.id.tv_order_more:
                if(order!=null){
                    Intent intent=new Intent(OrderListDetailJiaoCheActivity.this, OrderListMoreDetailActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                }
                break;
            case R.id.tv_jiao_che_time:
                // The delivery date stays editable for every state except 4, the finished state.
                if(order!=null && order.getOFPayState()!=4)
                    showDialog(DATE_DIALOG_ID);
                break;
            case R.id.btn_add_photo:
                updatePhoto();
                break;
            case R.id.btn_order_jiao_che:
                try {
                    // A finished order only gets a message, so the same delivery cannot be posted
                    // twice from this screen.
                    if(order.getOFPayState()== 4){
                        showInfo("已交车，不能再次提交！");
                    }else{
                        uploadImage();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The index of each entry is the which value switched on in updatePhoto: 0 opens the gallery,
     * 1 the camera.
     */
    private String[] items = new String[] {"选择本地图片", "拍照"};
    /**
     * Request codes for onActivityResult; the crop result uses the literal 2 from startPhotoZoom.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private String bitmapStr = "";
    /**
     * Thumbnails added since the screen opened; uploadImage encodes them in this order.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * Reused for each upload and emptied at the start of uploadImage.
     */
    StringBuffer bitmapbuffer = new StringBuffer();
    /**
     * Reused for the date string; updateDisplay empties it before each use.
     */
    private StringBuilder builder = new StringBuilder();
    private String tag = "OrderListDetailJiaoCheActivity";
    /**
     * Selects the branch in UpData; it starts at 1, and updateDisplay sets it to 2 and nothing in
     * this class sets it back.
     */
    private int id = 1;
    /**
     * Loaded from SharedPreferences in setViews, defaulting to an empty string, and sent with both
     * the date request and the upload.
     */
    private String EID;

    /**
     * Seeded with today in setViews and overwritten by each date pick; mMonth is zero-based as
     * Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;


    @Override
    public int initView() {
        return R.layout.activity_car_order_detail_jiao_che;
    }

    @Override
    public void initData() {
        // setViews runs right after, so it sees the order read here.
        order = (Order)getIntent().getSerializableExtra("order");
        setViews();
    }

    @Override
    public void setListener() {
        // Clicks open the full image viewer only for finished orders, passing the split path array
        // and the clicked position.
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                if(order.getOFPayState()==4){
                    if(!TextUtils.isEmpty(order.getImgOPaths()) && order.getImgOPaths().split(",").length>0){
                        Intent intent = new Intent(OrderListDetailJiaoCheActivity.this, ImagePathActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imagepath", (Serializable) order.getImgOPaths().split(","));
                        intent.putExtras(bundle);
                        intent.putExtra("positon", positon);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void setViews() {
        // Read here so that later requests can send it.
        EID = SharedPreferencesUtils.getString(OrderListDetailJiaoCheActivity.this, "EID", "");
        title.setText("订单详情");
        if (order!=null){
            // Appending "" turns each getter result into a String; a null value is shown as the
            // text "null".
            tvPersonName.setText(order.getSaleName()+"");
            tvCarname.setText(order.getCarName()+"");
            tvCarPrice.setText(order.getOFPrice()+"");
            etCustomrerName.setText(order.getCustName()+"");
            tvOrderId.setText(order.getOFCode()+"");
            etCustomerPhone.setText(order.getCustPhone()+"");
            tvCpremark.setText(order.getOFRemark()+"");
            tvOFCreatTime.setText(order.getOFCreatTime()+"");
            tvOFPayTime.setText(order.getOFPayTime()+"");
            // A state outside 1 to 5 leaves tvThrough with its layout text.
            switch(order.getOFPayState()){
                case 1:
                    tvThrough.setText("未审核");
                    break;
                case 2:
                    tvThrough.setText("未支付");
                    break;
                case 3:
                    tvThrough.setText("未交车");
                    break;
                case 4:
                    tvThrough.setText("已完成");
                    break;
                case 5:
                    tvThrough.setText("未通过");
                    break;
            }

            // Finished orders show the note as plain text and hide both the add-photo and submit
            // buttons; other states keep the note editable.
            if(order.getOFPayState()==4){
                etJiaoCheNote.setVisibility(View.GONE);
                tvJiaoCheNote.setVisibility(View.VISIBLE);
                tvJiaoCheNote.setText(order.getOFDetail());
                btnAddPhoto.setVisibility(View.GONE);
                btnOrderJiaoChe.setVisibility(View.GONE);
            }else{
                etJiaoCheNote.setVisibility(View.VISIBLE);
                tvJiaoCheNote.setVisibility(View.GONE);
                etJiaoCheNote.setText(order.getOFDetail()+"");
            }

            // This exact string is treated as no delivery time, and a prompt to set one is shown
            // instead.
            if(order.getOFDeliveryTime().equals("0001/1/1 0:00:00")){
                tvJiaoCheTime.setText("请设置交车时间");
            }else{
                tvJiaoCheTime.setText(order.getOFDeliveryTime());
            }

            // Shows server image paths; the first locally added photo replaces this adapter with a
            // PhotoGvAdapter.
            if(order.getImgOPaths()!= null){
                PhotoUriGvAdapter adapter = new PhotoUriGvAdapter(OrderListDetailJiaoCheActivity.this,order.getImgOPaths().split(","));
                gvPhotos.setAdapter(adapter);
            }
        }

        // 获取当前的年、月、日
        final Calendar c = Calendar.getInstance();
        // Today's date is the initial selection of the date picker.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 得到从网络返回来的数据
     */
    @Override
    public void UpData(String json) {

        try {
            // A reply without a "status" key throws JSONException, which is printed, and nothing
            // is shown.
            JSONObject obj = new JSONObject(json);
           String status = obj.getString("status");
        // With id 1 the server's "result" text is shown whatever the status; with id 2 only a
        // success status gives a message.
        switch (id){
            case 1:
                Tools.showInfo(this, obj.getString("result"));
                break;
            case 2:
                if(status.equals("success")){
                    Tools.showInfo(this, "交车时间设置成功");
                }
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建日期选择对话框
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // The dialog opens on the date last stored in mYear, mMonth and mDay.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * 日期控件的事件
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Storing the pick first makes a reopened dialog start on this date.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    /**
     * 更新交车日期显示，并提交到服务器
     */
    private void updateDisplay() {
        // Month is stored zero-based, so picking January 5 gives "year-1-5", with no zero padding.
        builder.delete(0, builder.length());
        builder.append(mYear).append("-").append(mMonth + 1).append("-").append(mDay);
        tvJiaoCheTime.setText(builder);
        // Must be set before sending so the reply is read as a delivery-time answer.
        id = 2;
        // The request goes out as soon as the date is picked; there is no separate confirm step.
        sendHttp("EditDeliveryTime.ashx?OFID="+order.getOFID()+"&OFDeliveryTime="+builder+"&EID="+ EID, tag);
    }

    private void updatePhoto() {
        new AlertDialog.Builder(this)
                .setTitle("添加照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items, so the cases must follow its order.
                        switch (which) {
                            case 0:
                                // The gallery result comes back under IMAGE_REQUEST_CODE and goes
                                // to the crop step.
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery
                                        .setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery,
                                        IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                // The camera result comes back under CAMERA_REQUEST_CODE and is
                                // read in onActivityResult.
                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    public void getImageToView(Intent data) {
        // Expects the bitmap in the "data" extra; a missing one adds nothing.
        Bitmap photo = data.getParcelableExtra("data");
        if (photo != null) {
            // Always scaled to exactly 80x80, so a non-square image is stretched.
            Bitmap bitmap = Bitmap.createScaledBitmap(photo, 80, 80, true);
            bitmapList.add(bitmap);
            // A new adapter over the whole list is built for each added photo.
            gvAdapter = new PhotoGvAdapter(OrderListDetailJiaoCheActivity.this, bitmapList);
            gvPhotos.setAdapter(gvAdapter);
        }
    }

 private void uploadImage(){
        RequestParams params = new RequestParams();
        // Emptied so that a second submit does not repeat the earlier photos.
        bitmapbuffer.delete(0,bitmapbuffer.length());
        String Note = etJiaoCheNote.getText().toString();
        // 获取Base64编码后的字符串
        for (int i = 0; i < bitmapList.size(); i++) {
            // Entries are comma-separated, each shaped ".jpg <base64>"; two photos give ".jpg
            // A,.jpg B", and no photos give an empty FileStr.
            if (i != 0) {
                bitmapbuffer.append(",");
            }
            bitmapbuffer.append(".jpg " + MyUtils.bitmapToBase64(bitmapList.get(i)));
        }
        String fileStr = bitmapbuffer.toString();
        // 将参数放入
        params.addBodyParameter("ofid", String.valueOf(order.getOFID()));
        params.addBodyParameter("OFDetail", Note);
        params.addBodyParameter("FileStr", fileStr);
        params.addBodyParameter("EID", EID);
        // 发送网络请求
        sendPostHttp(params, "EditOFPayState.ashx?");
    }

    /**
     * 发送POST网络请求成功
     */
    @Override
    public void UpPostData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String status = obj.getString("status");
            // Success closes the screen; an "error" status shows the server text and closes the
            // progress dialog; any other status changes nothing.
            if (status.equals("success")) {
                Tools.showInfo(this, "提交成功");
                OrderListDetailJiaoCheActivity.this.finish();
            } else if (status.equals("error")) {
                Tools.showInfo(this, obj.getString("result"));
                Tools.closeProgrtssDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Tools.closeProgrtssDialog();
        }
    }

    /**
     * 发送POST网络请求失败
     */
    @Override
    public void postDataFail(String msg) {
        // The reason is only logged; the user sees a generic failure message.
        LogUtil.i("TAG","照片上传失败原因："+msg);
        showInfo("交车失败");
        Tools.closeProgrtssDialog();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop adds no photo; any other result code goes to the
        // switch.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The picked image is not added yet; it returns through crop as request code
                    // 2.
                    LogUtil.i("TAG","照片地址="+data.getData());
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    Bitmap photo_t = null;
                    // If the camera returns a file Uri, its path is decoded first.
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        photo_t = BitmapFactory.decodeFile(photoUri.getPath());
                    }
                    // The camera's "data" extra is used only when no bitmap could be decoded from
                    // a returned file Uri; a decoded bitmap is added in its place.
                    if (null == photo_t) {
                        Bundle extra = data.getExtras();
                        if (extra != null) {
                            Bitmap bitmap = (Bitmap) extra.get("data");
                            // getImageToView reads the "data" extra itself, so the Bitmap fetched
                            // above is not passed on.
                            getImageToView(data);
                        }
                    } else {
                        // putExtra returns the same Intent, so the decoded file bitmap takes the
                        // "data" key.
                        getImageToView(data.putExtra("data", photo_t));
                    }
                    break;
                // Crop result: with return-data set, the cropped bitmap comes in the "data" extra.
                case 2:
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
        // Calls the superclass after this class has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪选中的图片，结果以 requestCode 2 返回
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 320x320, which getImageToView then reduces to 80x80.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        String path = uri.getPath();
        // 设置裁剪
        intent.putExtra("crop", "true");
        // 裁剪宽高比 此参数表示裁剪的宽和高的比例。在本例中X和Y均为1，表示要裁剪成正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后图片大小
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // Makes the crop screen return the bitmap in the Intent rather than writing it to a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }
}

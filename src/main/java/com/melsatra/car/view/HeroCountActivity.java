/*
 * Shows a ranking of salespeople fetched from HeroUserList.ashx. The ranking is one of three kinds
 * chosen by radio buttons and can be limited to a start and end date. initData requests the sales
 * ranking with no dates, and each radio button resends with its encoded name and the current date
 * strings. Picking a date through the shared DiaFragment updates mYear/mMonth/mDay and writes the
 * chosen text field; when both dates are set and start is not after end, it resends the current
 * type. Every reply lands in UpData, which refills heroList in place, stamps each Hero with type
 * and refreshes the list.
 */
package com.melsatra.car.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.HeroListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Hero;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroCountActivity extends BaseActivity {
	@ViewInject(R.id.lv_hero)
	ListView lvHero;
	@ViewInject(R.id.tv_start_time)
  	TextView tvStartTime;
	@ViewInject(R.id.tv_end_time)
  	TextView tvEndTime;
    /**
     * Never reassigned in this class, so UpData always takes case 1.
     */
    private int id=1;//网络请求标识 
    private HeroListAdapter adapter;
    /**
     * Tells which field the next picked date goes to: 1 for start, 2 for end. It is set just
     * before the dialog is shown.
     */
    private int timeId=1;
	/**
	 * Reused buffer for the date text; it is emptied before each build.
	 */
	private StringBuilder builder=new StringBuilder();
	private List<Hero>heroList=new ArrayList<Hero>();
    private DiaFragment diaFragment=new DiaFragment();
    /**
     * Replaced in initData by the URL-encoded sales name, and from then on it always holds one of
     * the three encoded names, so it can go straight into a query string.
     */
    private String type="销售排行";
    /**
     * Last picked date, starting at today; it seeds the picker each time it opens. mMonth is
     * zero-based, as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Both stay empty until a date is picked, and the radio-button requests send them even when
     * empty.
     */
    private String startTime="";
    private String endTime="";
    private String tag = HeroCountActivity.class.getSimpleName();
    /**
     * Encoded once in initData and reused by onClick and updateDisplay.
     */
    String saletype,tracktype,addtype;
	@Override
	public int initView() {
		return R.layout.activity_hero_count;
	}
	
	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
		try {
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		    saletype=URLEncoder.encode("销售排行","UTF-8");
		    tracktype=URLEncoder.encode("跟踪客户排行", "UTF-8");
		    addtype=URLEncoder.encode("登记客户排行","UTF-8");
		    type=saletype;
		    // The first load sends no date bounds.
		    sendHttp("HeroUserList.ashx?Name="+saletype+"&EID="+EID, tag+"1");
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}
		
	}
	
	
	@OnClick({R.id.iv_back,R.id.rb_sale_count,R.id.rb_track_customer_count,R.id.rb_dengji_customer_count,R.id.rela_start_time,R.id.rela_end_time})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Each ranking button records type before sending, so later date changes and the setType
		// in UpData use the same ranking.
		case R.id.rb_sale_count:
			type=saletype;
			try {
				sendHttp("HeroUserList.ashx?Name="+saletype+"&begintime="+startTime+"&endtime="+endTime+"&EID="+EID, tag+"2");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rb_track_customer_count:
			 type=tracktype;
			try {
				sendHttp("HeroUserList.ashx?Name="+tracktype+"&begintime="+startTime+"&endtime="+endTime+"&EID="+EID, tag+"3");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rb_dengji_customer_count:
			type=addtype;
			try {
				sendHttp("HeroUserList.ashx?Name="+addtype+"&begintime="+startTime+"&endtime="+endTime+"&EID="+EID, tag+"4");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rela_start_time:
			timeId=1;
			// The same fragment instance serves both fields; timeId tells onDateSet which one to
			// fill.
			diaFragment.show(getFragmentManager(), "tag");
			break;
		case R.id.rela_end_time:
			timeId=2;
			diaFragment.show(getFragmentManager(), "tag");
			break;
		}
	}
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj=new JSONObject(json);
			String status=obj.getString("status");
			switch (id) {
			case 1:
				if(status.equals("success")){
					// heroList is cleared and refilled instead of reassigned, keeping the same
					// object that was handed to the adapter on first load, so notifyDataSetChanged
					// shows the new rows.
					if(heroList.size()!=0){
						heroList.clear();
					}
					heroList.addAll(Parser.getHero(obj.getString("result")));
					if(heroList.size()!=0){
						// Stamps each row with the ranking it belongs to, which is the encoded
						// name held in type.
						for(int i=0;i<heroList.size();i++){
							heroList.get(i).setType(type);
						}
					}
					if(adapter==null){
						adapter=new HeroListAdapter(HeroCountActivity.this, heroList);
						lvHero.setAdapter(adapter);
					
					}else{
						adapter.notifyDataSetChanged();
					}
				}else if(status.equals("error")){
					Tools.showInfo(HeroCountActivity.this, obj.getString("result"));
				}
				// The progress dialog closes on both the success and error statuses, and also in
				// the JSONException branch.
				Tools.closeProgrtssDialog();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Tools.closeProgrtssDialog();
		}
	}
	// A fragment the FragmentManager shows must be a public static class.
	public static class DiaFragment extends DialogFragment{
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Seeds the picker with the last chosen date; the cast holds only while this fragment
            // is shown from HeroCountActivity.
            HeroCountActivity activity = (HeroCountActivity) getActivity();
            return new DatePickerDialog(activity,
                    activity.mDateSetListener,
                    activity.mYear, activity.mMonth, activity.mDay);
        }
    }
    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
    };
    // 更新日期显示
    private void updateDisplay() {
        this.builder.delete(0, builder.length());
        // Month is stored zero-based, so index 2 is written as 3. No part is zero-padded.
        this.builder.append(mYear).append("-").
                append(mMonth + 1).append("-").append(mDay);
        if(timeId==1){
        	tvStartTime.setText(builder);
        	startTime=tvStartTime.getText().toString();
        }else if(timeId==2){
        	tvEndTime.setText(builder);
        	endTime=tvEndTime.getText().toString();
        }
        // The range check runs even while one field is still empty; the inner test keeps any
        // request from going out until both dates exist.
        if(compareTime()==true){
        	try {
				if(endTime.equals("")==false&&startTime.equals("")==false){
					sendHttp("HeroUserList.ashx?Name="+type+"&begintime="+startTime+"&endtime="+endTime+"&EID="+EID, tag+"5");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    /**
     * Reads the dates back from the text views, so it compares what is displayed. A field that
     * fails to parse leaves its Calendar at the current time, and that time is compared instead.
     * Returns true when start is on or before end.
     */
    public boolean compareTime (){
    	String startTime=tvStartTime.getText().toString();
    	String endTime=tvEndTime.getText().toString();
		boolean b=true;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	        Calendar c1 = Calendar.getInstance();
	        Calendar c2= Calendar.getInstance();
	        try {
	            c1.setTime(df.parse(startTime));
	            c2.setTime(df.parse(endTime));
	        } catch(ParseException e){
	            System.err.println("格式不正确");
	        }
	        // compareTo is negative when c1 is earlier; equal dates also count, so start and end
	        // on the same day still send.
	        int result = c1.compareTo(c2);
	        if(result==0||result<0){
	        	b=true;
	        }else if(result>0){
	        	b=false;
	        }
	        return b;
		}	
}

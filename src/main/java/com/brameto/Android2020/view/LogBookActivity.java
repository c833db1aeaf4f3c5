/*
 * Editor for one diary entry belonging to the AccountBook passed as "book". It shows today's date
 * and weekday. On save it builds a LogBook with a new UUID, the book's ID and URL-encoded title
 * and content. When the book's ISSYNCHRONIZE is "0", the entry is inserted through
 * logBookDatabaseManager and the page closes at once. Otherwise it is posted to the server, and
 * the page closes only when requestDataOk sees status 1. The save button is disabled during a save
 * and enabled again on every path that keeps the page open.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.TimeUtils;
import com.brameto.Android2020.GUtil.ToastUtils;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.UpdateNoteBean;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.LogBook;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.UpdateNoteCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LogBookActivity extends BaseActivity {

	/**
	 * 顶部按钮
	 */
	private Button goBack;

	private Button save;

	/**
	 * 日期选择
	 */
	private TextView dateTextView;

	/**
	 * 星期
	 */
	private TextView weekTextView;

	/**
	 * 标题
	 */
	private EditText titleEditText;

	/**
	 * 内容
	 */
	private EditText contentEditText;


	/**
	 * 唯一个人账本数据实体
	 */
	private AccountBook book;

	/**
	 * 日记下面有的数据
	 */
	private String id;
	/**
	 * These fields hold the entry being saved; toSave fills them each time it runs.
	 */
	private String dId;
	private String title;
	private String content;
	private String createDate;
	private String createBy;
	private String isS;

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_editgoback :
				finish();
				break;
			case R.id.btn_editsave:
				// Disabled before toSave so a second tap cannot create a second entry.
				save.setEnabled(false);
				toSave();
				break;
			// Tapping the date has no effect.
			case R.id.editnote_date:
				break;
		}

	}

	private void toSave() {
		// A fresh UUID on every save, so each save creates a new entry.
		id = UUID.randomUUID().toString();
		dId = book.getID();
		title = titleEditText.getText().toString().trim();
		content = contentEditText.getText().toString().trim();
		try {
			// Encodes as UTF-8 URL form, so "a b" becomes "a+b". The encoded text is what gets
			// stored and sent.
			title = URLEncoder.encode(title,"utf-8");
			content = URLEncoder.encode(content,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		createDate = dateTextView.getText().toString().trim();
		// Runs after encoding; empty text stays empty, so blank or whitespace-only fields (already
		// trimmed) are still caught.
		if("".equals(title) || "".equals(content)){
			save.setEnabled(true);
			ToastUtils.showShortMessage("完善信息后保存",LogBookActivity.this);
			return;
		}
		createBy = SShareFileUtil.getInstance().getString("userid", "");
		// The entry takes the book's sync flag.
		isS = book.getISSYNCHRONIZE();
		LogBook newLog = new LogBook(id,dId,title,content,createDate,createBy,isS);
		//存本地
		if ("0".equals(book.getISSYNCHRONIZE())) {
			logBookDatabaseManager.insert(newLog);
			ToastUtils.showShortMessage("日记创建成功",LogBookActivity.this);
			finish();
		} else {
			//存服务器
			toSaveServer(newLog);
		}
	}

	private void toSaveServer(LogBook newLog) {
		JSONObject json = new JSONObject();
		try{
			// Only userid, the book ID, title and content go in the body; the generated id and
			// date are not sent.
			json.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
			json.put("discoveredid",newLog.getDID());
			json.put("title",newLog.getTITLE());
			json.put("content",newLog.getCONTENT());
		}catch(JSONException e){
			e.printStackTrace();
		}
		OkHttpUtils.postString().url("https://www.server.example/workdiary/operateworkdiary.ashx").content(json.toString()).build()
				.execute(new UpdateNoteCallback(FinanceConstant.TYPE_UPDATENOTECALLBACK));
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object result) {
		if (event.requestType == FinanceConstant.TYPE_UPDATENOTECALLBACK) {
			UpdateNoteBean bean = (UpdateNoteBean) result;
			if (bean.status == 1) {
				finish();
			} else {
				save.setEnabled(true);
				ToastUtils.showShortMessage(bean.retmsg,LogBookActivity.this);
			}
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_editnote);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initView() {
		dateTextView = (TextView) findViewById(R.id.editnote_date);
		// Today's date, for example "2024年03月05日" for the format shown.
		dateTextView.setText(TimeUtils.getTime(TimeUtils.getCurrentTimeInLong(),new SimpleDateFormat(
				"yyyy年MM月dd日")));
		weekTextView = (TextView) findViewById(R.id.editnote_week);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(TimeUtils.getCurrentTimeInLong()));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
		// Sunday and 1–6 for Monday to Saturday. For example, Wednesday is 4 − 1 = 3, shown as
		// "星期三".
		int week = calendar.get(Calendar.DAY_OF_WEEK)-1;
		if(week == 0){
			weekTextView.setText("星期日");
		}else{
			weekTextView.setText("星期" + toChinese(String.valueOf(week)));
		}
		titleEditText = (EditText) findViewById(R.id.editnote_title);
		contentEditText = (EditText) findViewById(R.id.editnote_content);
		save = (Button)findViewById(R.id.btn_editsave);
		goBack = (Button)findViewById(R.id.btn_editgoback);

		dateTextView.setOnClickListener(this);
		save.setOnClickListener(this);
		goBack.setOnClickListener(this);
	}

	/**
	 * Maps each digit character to the digits table by subtracting 48, the code of '0', so "3"
	 * gives "三". The table covers 0–6, which includes the 1–6 passed from initView.
	 */
	private String toChinese(String num) {
		String[] digits = new String[]{ "零", "一", "二", "三", "四", "五", "六"};
		int numLength = num.length();
		String NumStrOut = "";
		int tmpNum;

		for(int i = 0; i < numLength; i++) {
			tmpNum = num.charAt(i) - 48;
			if(i != numLength - 1 && tmpNum != 0) {
				NumStrOut = NumStrOut + digits[tmpNum];
			} else {
				NumStrOut = NumStrOut + digits[tmpNum];
			}
		}
		return NumStrOut;
	}


	@Override
	public void updateView() {

	}

	@Override
	public void initData() {
		// The "book" extra must be present, because toSave reads it on every save.
		book = (AccountBook)getIntent().getExtras().get("book");
	}
}

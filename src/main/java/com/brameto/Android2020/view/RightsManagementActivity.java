/*
 * Manages who may view or edit a shared account book. Contacts are picked from the address book,
 * each number is checked against the server, and an add request is posted. The current list is
 * reloaded and split into view and write lists. A switch lets the owner forbid others from
 * deleting entries, and the app can be shared to WeChat when a picked number is not registered.
 * All server replies arrive in requestDataOk, keyed by request type. Work is spread across
 * handlers: mMainHandler shows the phone chooser, and mWorkHandler downloads the share thumbnail
 * before shearWX sends it.
 */
package com.brameto.Android2020.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.AndroidUtil;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.GUtil.ToastUtils;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.PhoneListAdapter;
import com.brameto.Android2020.adapter.ReadRighesListAdapter;
import com.brameto.Android2020.adapter.WriteRightsListAdapter;
import com.brameto.Android2020.bean.AddRightsBean;
import com.brameto.Android2020.bean.DRightsTypeBean;
import com.brameto.Android2020.bean.IsregBean;
import com.brameto.Android2020.bean.RightListBean;
import com.brameto.Android2020.custom.CustomAlertDialog;
import com.brameto.Android2020.custom.CustomAlertDialog1;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.util.MyDetailsListView;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.AddRightsCallbick;
import com.brameto.Android2020.zhy.callback.DRightsCallback;
import com.brameto.Android2020.zhy.callback.DRightsTypeCallback;
import com.brameto.Android2020.zhy.callback.IsregCallback;
import com.brameto.Android2020.zhy.callback.RightsListCallback;
import com.brameto.Android2020.zhy.utils.FileUtils;
import com.brameto.Android2020.zhy.utils.TXImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.HighLight.MarginInfo;
import zhy.com.highlight.HighLight.OnPosCallback;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.RectLightShape;

public class RightsManagementActivity extends BaseActivity {

	/**
	 * Message code for mWorkHandler, handled in handleAsynMsg to fetch and prepare the share
	 * thumbnail off the main thread.
	 */
	private static final int DOWN_IMAGE = 13165;
	/**
	 * Request code for the contact picker started in openContacts; onActivityResult ignores any
	 * other code.
	 */
	private static final int REQUESTCODE1 = 1002;
	/**
	 * Message code for mMainHandler, telling handleMessage to show the chooser when a contact has
	 * zero or several numbers.
	 */
	private static final int WHAT_PHONELIST = 1001;
	private ReadRighesListAdapter readRighesListAdapter;
	private WriteRightsListAdapter writeRightsListAdapter;
	private LinearLayout parent;

	private ImageView lookAdd, lookCut, writeAdd, writeCut;
	private TextView goBack;
	private MyDetailsListView lookLv, writeLv;
	private TextView fenxiang;
	private RelativeLayout datanull;
	private IWXAPI wxApi;
	/* 权限参数 */
	String[] require_permission = { Manifest.permission.READ_CONTACTS };

	/**
	 * Set only by ShearReceiver.
	 */
	private boolean isSheared = false;
	private HighLight highLight;
	private ArrayList<RightListBean.Data> rightBeans = new ArrayList<RightListBean.Data>();
	private ArrayList<RightListBean.Data> lookRightBeans = new ArrayList<RightListBean.Data>();
	private ArrayList<RightListBean.Data> writeRightBeans = new ArrayList<RightListBean.Data>();
	private RightListBean listBean;
	private String name = "";;
	private String phoneNumber;
	/**
	 * Numbers of the contact picked last; openContacts clears it and onActivityResult refills it,
	 * and the chooser popup reads the same list.
	 */
	private ArrayList<String> phoneListOnePerson = new ArrayList<String>();
	private AccountBook book;
	private String pid;// 0:可写 1:可见
	private RelativeLayout yindao1, yindao2, tele;
	/**
	 * Edit (delete) mode of the view list and of the write list; showCutIcon flips them and a
	 * fresh list reply resets both to false.
	 */
	private boolean isShowDelView = false;
	private boolean isShowDelView1 = false;
	private TextView tbAllowDelete;
	/**
	 * Mirrors the allow-delete switch: true while it shows the "on" state, so the next tap asks
	 * whether to forbid deletion.
	 */
	private boolean flag=true;
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// 109 is the same request code used by setContentView and both add buttons.
		if (requestCode == 109)
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (pid != null) // 进入页面时自动申请的权限不去选联系人，点+号申请的才选
					openContacts();
			} else
				Toast.makeText(this,
						"您拒绝了读取联系人权限，请点击+号继续授权，否则无法共享账本！",
						Toast.LENGTH_SHORT).show();
		// Passed on to the superclass after local handling, whatever the request code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_goback:
			backPage();
			break;
		case R.id.share_look_add:
			// pid is set before the permission check so that, if the permission dialog appears,
			// onRequestPermissionsResult sees a non-null pid and opens the picker.
			pid = "1";
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				// 如果没有授予该权限，就去提示用户请求
				ActivityCompat.requestPermissions(this, require_permission, 109);
			} else
				openContacts();
			break;
		case R.id.share_look_cut:
			// Chooses which list showCutIcon toggles; the fields are passed in and their flipped
			// values written back.
			pid = "1";
			showCutIcon(pid, isShowDelView, isShowDelView1);
			break;
		case R.id.share_write_add:
			pid = "0";
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				// 如果没有授予该权限，就去提示用户请求
				ActivityCompat.requestPermissions(this, require_permission, 109);
			} else
				openContacts();
			break;
		case R.id.share_write_cut:
			pid = "0";
			showCutIcon(pid, isShowDelView, isShowDelView1);
			break;
		case R.id.fenxiang:
			getshare();
			break;
		// Both WeChat buttons come from the share popup built in popupShear, which routes their
		// clicks to this method.
		case R.id.imgWXHY: {
			if (isWXAppInstalledAndSupported()) {
				MobclickAgent.onEvent(mContext, "Share");
				shearWX(SendMessageToWX.Req.WXSceneSession);
			}
			// The popup is dismissed whether or not WeChat was found, so the user is never left on
			// an inert share sheet.
			sharePopwindow.dismiss();
			break;
		}
		case R.id.imgWXPYQ: {
			if (isWXAppInstalledAndSupported()) {
				MobclickAgent.onEvent(mContext, "Share");
				shearWX(SendMessageToWX.Req.WXSceneTimeline);
			}
			sharePopwindow.dismiss();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The parameters shadow the fields; callers pass the fields themselves, so each call flips the
	 * chosen list's edit mode, e.g. false becomes true and the adapter is told to show delete
	 * controls. Any pid other than "1" selects the write list.
	 */
	private void showCutIcon(String pid, boolean isShowDelView,
			boolean isShowDelView1) {
		if (pid.equals("1")) {
			if (isShowDelView)
				this.isShowDelView = false;
			else
				this.isShowDelView = true;
			readRighesListAdapter.isEdit(this.isShowDelView);
			readRighesListAdapter.notifyDataSetChanged();
		} else {
			if (isShowDelView1)
				this.isShowDelView1 = false;
			else
				this.isShowDelView1 = true;
			writeRightsListAdapter.isEdit(this.isShowDelView1);
			writeRightsListAdapter.notifyDataSetChanged();
		}
	}

	private void openContacts() {
		// Reset here because onActivityResult appends to the list and the chooser reuses name.
		name = "";
		phoneListOnePerson.clear();
		// 如果做了授权，就打开联系人列表
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// The result comes back in onActivityResult under REQUESTCODE1.
		startActivityForResult(intent, REQUESTCODE1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks (any result other than RESULT_OK) are ignored.
		if (requestCode == REQUESTCODE1 && resultCode == Activity.RESULT_OK) {

			ContentResolver resolver = getContentResolver();
			Uri contactData = data.getData();
			Cursor cursor = resolver.query(contactData, null, null,
					null, null);
			cursor.moveToFirst();
			name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// Collects every phone row of the chosen contact, so one person can give several
			// numbers.
			Cursor phone = resolver.query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + " = " + contactId, null, null);

			while (phone.moveToNext()) {
				phoneNumber = phone.getString(phone
						.getColumnIndex(Phone.NUMBER));
				phoneListOnePerson.add(phoneNumber);
			}
			// Zero or several numbers go through the handler to the chooser popup; only exactly
			// one number is handled directly here.
			if (phoneListOnePerson.size() != 1) {
				mMainHandler.sendEmptyMessage(WHAT_PHONELIST);
			} else {
				SShareFileUtil.getInstance().getString("mobilephone", "");
				// Spaces are stripped before comparing with the stored own number, so "138 0000
				// 0000" and "13800000000" count as the same and the user cannot add themself.
				if (!phoneListOnePerson.get(0).replace(" ", "")
						.equals(SShareFileUtil.getInstance().getString("mobilephone",""))) {
					// findUserIsReg returns true once its check is queued, so the add request goes
					// out without waiting for the registration reply; that reply is handled on its
					// own in requestDataOk.
					if (findUserIsReg(phoneListOnePerson.get(0)))
						requestOperateRights(phoneListOnePerson.get(0).replace(" ", ""), "add", pid,
								name);
				} else {
					ToastUtils.showShortMessage("不能添加自己进入共享区", RightsManagementActivity.this);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the contact's numbers in a bottom popup; picking one runs the same self-check and
	 * registration check as a single-number contact.
	 */
	private void popupPhoneListOnePerson(final String contactName,
			final ArrayList<String> phoneListOnePerson) {
		final PopupWindow pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.popup_phone_list, null);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A transparent background plus focusable and outside-touchable lets taps outside the list
		// close the popup.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout rlPhoneParent = (RelativeLayout) view
				.findViewById(R.id.rlPhoneParent);
		TextView tvContactName = (TextView) view
				.findViewById(R.id.tvContactName);
		ListView lvContactPhone = (ListView) view
				.findViewById(R.id.lvContactPhone);
		PhoneListAdapter phoneAdapter = new PhoneListAdapter(this,
				phoneListOnePerson);
		tvContactName.setText(contactName);
		lvContactPhone.setAdapter(phoneAdapter);
		lvContactPhone.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pop.dismiss();
				// position indexes the same list the adapter was built from, so the picked row
				// maps straight to its number.
				if (!phoneListOnePerson.get(position).replace(" ", "")
						.equals(SShareFileUtil.getInstance().getString("mobilephone",""))) {
					if (findUserIsReg(phoneListOnePerson.get(position)))
						requestOperateRights(phoneListOnePerson.get(position).replace(" ", ""),
								"add", pid, name);
				} else {
					ToastUtil.showMessage("不能添加自己进入共享区");
				}
			}
		});
		// Tapping the popup's root layout, outside the list rows, closes it without choosing.
		rlPhoneParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// parent is the separately inflated copy of the layout made in setContentView, used here
		// only as the anchor.
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Accepts exactly 11 digits starting with 1: "1", any digit, then nine more; "12345678901"
	 * passes, while "+8612345678901" or a 10-digit string fails.
	 */
	public static boolean isHKPhoneLegal(String str)
			throws PatternSyntaxException {
		String regExp = "^1[0123456789]\\d{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/** 查询手机号码是否注册会员；号码格式不正确时不查，返回 false */
	private boolean findUserIsReg(String mobilePhone) {
		// Spaces are removed first so formatted contact numbers still pass the digit-only pattern.
		String phone = mobilePhone.replace(" ", "");
		if (!isHKPhoneLegal(phone)) {
			ToastUtil.showMessage("电话号码格式不正确！");
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.url("https://www.app-server.example/member/mobileisexists.ashx")
				.content(json.toString())
				.build()
				.execute(
						new IsregCallback(FinanceConstant.TYPE_ISREGCALLBACK));
		// True only means the number passed the format check and the query was sent.
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other messages are still reported as handled, since true is always returned.
		if (msg.what == WHAT_PHONELIST) {
			popupPhoneListOnePerson(name, phoneListOnePerson);
		}
		return true;
	}

	/**
	 * Once a broadcast arrives it marks the book shared, closes the share popup and unregisters
	 * itself, so it reacts only once per registration.
	 */
	private class ShearReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			isSheared = true;
			sharePopwindow.dismiss();
			unregisterReceiver(this);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void requestDataOk(HttpResponseEvent event, Object gsonObj) {
		// The registration reply and the share reply both write the bean field; the share branch
		// later relies on it for the thumbnail.
		if (event.requestType == FinanceConstant.TYPE_ISREGCALLBACK) {
			// Any status other than 1 counts as not registered and offers to share the app
			// instead.
			bean = (IsregBean) gsonObj;
			if (bean.status != 1) {
				final CustomAlertDialog1 dialog1 = new CustomAlertDialog1(this,
						R.style.alert_dialog);
				dialog1.setMode(CustomAlertDialog1.MODE_TWO_BUTTON);
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
				dialog1.setMessage("该手机号未注册，是否分享日常小管家给朋友下载使用？");
				dialog1.setAlertDialogListener("暂不分享", "分享",
						new CustomAlertDialog1.DialogInterface() {
							@Override
							public void OnOkClickListener() {
								getshare();
								dialog1.dismiss();
							}

							@Override
							public void OnCancelClickListener() {

							}
						});
			}
		}
		// A successful add or change reloads the whole rights list rather than patching the
		// adapters.
		if (event.requestType == FinanceConstant.TYPE_RIGHTSCALLBACK) {
			AddRightsBean addBean = (AddRightsBean) gsonObj;
			if (addBean.status == 1) {
				getServerData();
			} else {
				ToastUtil.showMessage(addBean.retmsg);
			}
		}
		// A fresh list replaces all three lists and leaves both edit modes off, so stale delete
		// controls never survive a reload.
		if (event.requestType == FinanceConstant.TYPE_RIGHTSLISTCALLBACK) {
			listBean = (RightListBean) gsonObj;
			if (listBean.status == 1) {
				rightBeans.clear();
				writeRightBeans.clear();
				lookRightBeans.clear();
				isShowDelView = false;
				isShowDelView1 = false;
				rightBeans.addAll(listBean.data);
				// pid "0" goes to the write list; every other value, null included, goes to the
				// view list.
				for (RightListBean.Data data : rightBeans) {
					if ("0".equals(data.pid)) {
						writeRightBeans.add(data);
					} else {
						lookRightBeans.add(data);
					}
				}
				readRighesListAdapter.setRightData(lookRightBeans);
				readRighesListAdapter.isEdit(isShowDelView);
				readRighesListAdapter.notifyDataSetChanged();
				writeRightsListAdapter.setRightData(writeRightBeans);
				writeRightsListAdapter.isEdit(isShowDelView1);
				writeRightsListAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showShortMessage(listBean.retmsg,
						RightsManagementActivity.this);
			}
		}
		// "0" from the server means others may delete, shown as "on" with flag true; any other
		// value is shown as "off".
		if (event.requestType == FinanceConstant.TYPE_DRIGHTSTYPECALLBACK) {
			DRightsTypeBean bean = (DRightsTypeBean) gsonObj;
			if (bean.isalloweddelete.equals("0")) {
				tbAllowDelete.setText("开");
				tbAllowDelete.setBackgroundResource(R.drawable.tb_on);
				flag=true;
			} else {
				tbAllowDelete.setText("关");
				tbAllowDelete.setBackgroundResource(R.drawable.tb_off);
				flag=false;
			}
		}
		// The image download is queued before the popup opens, so the thumbnail may still be
		// loading when a WeChat button is tapped; shearWX then falls back to a bundled image.
		if(event.requestType==FinanceConstant.TYPE_SHARE){
			bean = (IsregBean) gsonObj;
			if(bean.status==1){
				url = bean.url;
				title = bean.title;
				detail = bean.detail;
				mWorkHandler.sendEmptyMessage(DOWN_IMAGE);
				popupShear();
			}	
		}
	}
	private IsregBean bean;


	/** 共享和删除权限接口 */
	@SuppressLint("DefaultLocale")
	public void requestOperateRights(String mobilePhone, String operationType,
			String pid, String name) {
		// The operation word becomes the JSON key, e.g. "add" gives
		// {"ADD":{"DID":…,"PID":pid,"MID":phone,"NAME":name,"CREATEBY":userid}}.
		operationType = operationType.toUpperCase();
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			json1.put("DID", book.getID());
			json1.put("PID", pid);
			json1.put("MID", mobilePhone);
			json1.put("NAME", name);
			json1.put("CREATEBY", SShareFileUtil.getInstance()
					.getString("userid", ""));
			json.put(operationType, json1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.url("https://www.app-server.example/purview/purview.ashx")
				.content(json.toString())
				.build()
				.execute(
						new AddRightsCallbick(FinanceConstant.TYPE_RIGHTSCALLBACK));
	}

	@Override
	public void setContentView() {
		// This inflated copy is never shown; it only serves as the popup anchor in
		// popupPhoneListOnePerson.
		parent = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_sharedcenter, null);
		setContentView(R.layout.activity_sharedcenter);
		// 如果没有授予该权限，就去提示用户请求
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// Asked on entry while pid is still null, so granting it here does not open the
			// contact picker.
			ActivityCompat.requestPermissions(this, require_permission, 109);
		}
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Shows a two-step highlight guide over yindao1 and yindao2, advancing on each tap.
	 */
	public void meunYinDao() {
		// The flag is cleared before the guide is built, so updateView shows it only on the first
		// visit.
		SShareFileUtil.getInstance().putBoolean("is_first_jurisdiction", false);
		highLight = new HighLight(this)
				.autoRemove(false)
				.enableNext()
				.setOnLayoutCallback(
						new HighLightInterface.OnLayoutCallback() {
							@Override
							public void onLayouted() {
								// Steps are added only after layout, when tele and the target
								// rects have real sizes.
								highLight
										.addHighLight(
												R.id.yindao1,
												R.layout.info_up3,
												new OnPosCallback() {
													@Override
													public void getPos(
															float rightMargin,
															float bottomMargin,
															RectF rectF,
															MarginInfo marginInfo) {
														// E.g. a 200×90 target under a 120-high tele gives
														// rightMargin 200 and topMargin 120 − 30 = 90.
														marginInfo.rightMargin = rectF
																.width();
														marginInfo.topMargin = tele
																.getHeight()
																- (rectF
																		.height() / 3f);
													}
												}
										,
												new RectLightShape());
								highLight
										.addHighLight(
												R.id.yindao2,
												R.layout.info_up4,
												new OnPosCallback() {
													@Override
													public void getPos(
															float rightMargin,
															float bottomMargin,
															RectF rectF,
															MarginInfo marginInfo) {
														// Same sample sizes give rightMargin 100 and
														// topMargin 200 + 120 − 45 = 275.
														marginInfo.rightMargin = (rectF
																.width() / 2f);
														marginInfo.topMargin = rectF
																.width()
																+ tele
																		.getHeight()
																- (rectF
																		.height() /2f);
													}
												},
												new RectLightShape());
								highLight.show();
							}
						}).setClickCallback(
						new HighLightInterface.OnClickCallback() {
							@Override
							public void onClick() {
								// autoRemove is off, so the guide stays until next() has stepped
								// through both highlights.
								highLight.next();
							}
						});
	}

	@Override
	public void initData() {
		// book must be set before the two requests below, since both send its ID.
		book = (AccountBook) getIntent().getExtras().get("book");
		getServerTbType();
		getServerData();
	}

	/**
	 * Fetches whether others may delete entries; the reply, tagged with request type 127, sets the
	 * switch in requestDataOk.
	 */
	private void getServerTbType() {
		JSONObject json1 = new JSONObject();
		try {
			json1.put("discoveredid", book.getID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.url("https://www.app-server.example/purview/getDeleteValue.ashx")
				.content(json1.toString())
				.build()
				.execute(
						new DRightsTypeCallback(
								127));
	}

	/**
	 * Fetches everyone with rights on this book; the reply is tagged with request type 107. It is
	 * called again after each successful add.
	 */
	private void getServerData() {
		JSONObject json1 = new JSONObject();
		try {
			json1.put("discoveredid", book.getID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.url("https://www.app-server.example/purview/purviewlist.ashx")
				.content(json1.toString())
				.build()
				.execute(
						new RightsListCallback(
								107));
	}

	@Override
	public void initView() {
		lookAdd = (ImageView) findViewById(R.id.share_look_add);
		lookCut = (ImageView) findViewById(R.id.share_look_cut);
		writeAdd = (ImageView) findViewById(R.id.share_write_add);
		writeCut = (ImageView) findViewById(R.id.share_write_cut);
		goBack = (TextView) findViewById(R.id.share_goback);
		lookLv = (MyDetailsListView) findViewById(R.id.lv_look);
		writeLv = (MyDetailsListView) findViewById(R.id.lv_write);
		fenxiang = (TextView) findViewById(R.id.fenxiang);
		tbAllowDelete = (TextView) findViewById(R.id.tbAllowDelete);
		yindao1 = (RelativeLayout) findViewById(R.id.yindao1);
		yindao2 = (RelativeLayout) findViewById(R.id.yindao2);
		tele = (RelativeLayout) findViewById(R.id.tele);
		lookAdd.setOnClickListener(this);
		lookCut.setOnClickListener(this);
		writeAdd.setOnClickListener(this);
		writeCut.setOnClickListener(this);
		goBack.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
		// A single dialog is reused for both directions, and each tap replaces its text and
		// listener.
		final CustomAlertDialog alertDialog = new CustomAlertDialog(RightsManagementActivity.this,
				R.style.alert_dialog);
		tbAllowDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch label and flag change as soon as OK is pressed, without waiting for
				// the server reply.
				if (flag) {
					// 打开窗
					alertDialog.show();
					alertDialog.setTitle("提示");
					alertDialog.setMessage("禁止他人删除流水吗？");
					alertDialog.mTvMessage.setVisibility(View.GONE);
					alertDialog.setAlertDialogListener("取消", "确定",
							new CustomAlertDialog.DialogInterface() {

								@Override
								public void OnOkClickListener() {
									// "1" forbids deletion and "0" allows it, matching how
									// requestDataOk reads isalloweddelete.
									requestAllowDelete("1");
									tbAllowDelete.setText("关");
									tbAllowDelete
											.setBackgroundResource(R.drawable.tb_off);
									alertDialog.dismiss();
									flag = false;
								}

								@Override
								public void OnCancelClickListener() {
								}
							});
				} else {
					alertDialog.show();
					alertDialog.setTitle("提示");
					alertDialog.setMessage("允许他人删除流水吗？");
					alertDialog.mTvMessage.setVisibility(View.GONE);
					alertDialog.setAlertDialogListener("取消", "确定",
							new CustomAlertDialog.DialogInterface() {

								@Override
								public void OnOkClickListener() {
									requestAllowDelete("0");
									tbAllowDelete.setText("开");
									tbAllowDelete
											.setBackgroundResource(R.drawable.tb_on);
									alertDialog.dismiss();
									flag = true;
								}

								@Override
								public void OnCancelClickListener() {
								}
							});
				}
			}
		});

		// Adapters start empty; the list reply fills them through setRightData.
		readRighesListAdapter = new ReadRighesListAdapter(this);
		lookLv.setAdapter(readRighesListAdapter);
		writeRightsListAdapter = new WriteRightsListAdapter(this);
		writeLv.setAdapter(writeRightsListAdapter);
	}

	@Override
	public void updateView() {
		// Defaults to true, so a fresh install shows the guide once.
		if (SShareFileUtil.getInstance().getBoolean("is_first_jurisdiction",
				true))
			meunYinDao();
	}

	/**
	 * Share page link, title and description copied from the share reply and read by shearWX.
	 */
	private String url;
	public String title, detail;
	private Bitmap bitShare;

	@Override
	public boolean handleAsynMsg(Message msg) {
		// Runs on the work handler. The image is fetched from bean.images, passed to scaleImage,
		// saved as "bitShare" and decoded again from FileUtils.SDPATH + "bitShare.JPEG".
		if(msg.what==DOWN_IMAGE){
			bitShare = TXImageUtil.getInstance().getImageBitmap(bean.images);
			bitShare = TXImageUtil.getInstance().scaleImage(bitShare, 100, 100);
			try {
				FileUtils.saveBitmap(bitShare, "bitShare");
				bitShare = BitmapFactory.decodeFile(FileUtils.SDPATH
						+ "bitShare.JPEG");
			} catch (Exception e) {
				// On any failure bitShare keeps whatever was set last, possibly null, and shearWX
				// then uses the bundled image.
				ToastUtil.showMessage("图片异常");
			}
		}
		return true;
	}

	/**
	 * Sends the switch value for this book; the reply is tagged with request type 126.
	 */
	private void requestAllowDelete(String istype) {
		JSONObject json = new JSONObject();
		try {
			json.put("DID", book.getID());
			json.put("ISALLOWEDDELETE", istype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.url("https://www.app-server.example/purview/isalloweddelete.ashx")
				.content(json.toString())
				.build()
				.execute(
						new DRightsCallback(
								126));
	}

	/**
	 * Builds a WeChat web-page message from the share reply's url, title and detail, with the
	 * stored user name put before detail.
	 */
	private void shearWX(int shearWXCode) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(
				webpage);
		message.title = title;
		message.description = SShareFileUtil.getInstance()
				.getString("name", "") + detail;
		// Fallback when the download failed or has not finished yet.
		if (bitShare == null) {
			bitShare = BitmapFactory.decodeResource(getResources(),
					R.drawable.push);
		}
		message.setThumbImage(bitShare);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so every request differs.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// Only WXSceneSession is kept as is; any other code sends to the timeline.
		req.scene = shearWXCode == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Posts an empty body; the reply, typed TYPE_SHARE, fills url, title and detail and opens the
	 * share popup.
	 */
	private void getshare() {
		OkHttpUtils.postString().url("https://www.app-server.example/Share/Share.ashx").content("").build()
				.execute(new IsregCallback(FinanceConstant.TYPE_SHARE));
	}

	/**
	 * 判断微信是否安装并支持分享
	 * 
	 * @return true：可以分享，false：不可以
	 */
	private boolean isWXAppInstalledAndSupported() {
		// A separate API instance, apart from wxApi, is used just for this check.
		IWXAPI wxim = WXAPIFactory.createWXAPI(this, null);
		wxim.registerApp("YOUR_WECHAT_APP_ID");
		boolean bWXAppInstalled = wxim.isWXAppInstalled();
		// Needs WeChat both installed and supporting the API; otherwise a toast says it is not
		// installed.
		final boolean supported = bWXAppInstalled && wxim.isWXAppSupportAPI();
		if (!supported) {
			ToastUtil.showMessage("您还未安装微信");
		}
		return supported;
	}

	private PopupWindow sharePopwindow;
	private ShearReceiver shearReceiver;

	/**
	 * Shows the WeChat share sheet at the bottom and dims the page while it is open.
	 */
	private void popupShear() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.popup_share, null);
		ImageView wxHyButton = (ImageView) view.findViewById(R.id.imgWXHY);
		ImageView wxPyqButton = (ImageView) view.findViewById(R.id.imgWXPYQ);
		sharePopwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		sharePopwindow.setFocusable(true);
		// The dim is undone in the dismiss listener, so every way of closing the popup restores
		// full brightness.
		AndroidUtil.backgroundAlpha(RightsManagementActivity.this, 0.5f);
		sharePopwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				AndroidUtil.backgroundAlpha(
						RightsManagementActivity.this, 1f);
			}
		});
		ColorDrawable background = new ColorDrawable(
				-1342177280);
		sharePopwindow.setBackgroundDrawable(background);
		sharePopwindow.showAtLocation((View) findViewById(R.id.tele), Gravity.BOTTOM,
				0, 0);
		// Click handling goes to the activity's onClick, which picks the scene by button id.
		wxHyButton.setOnClickListener(this);
		wxPyqButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}

/*
 * Loan application form, prefilled from a LoansInfoBean passed in the intent. It collects name,
 * amount, phone, ID number, work unit and an SMS verification code, and posts them as JSON.
 * Replies for both the submission and the code request come back through requestDataOk, which
 * tells them apart by request type. The submit button is disabled while a submission is pending
 * and is enabled again only after a failed reply. A successful code request starts a 60-second
 * countdown on the code button. The two ID card rows open their own pages, and updateView shows
 * the status strings those pages store in SShareFileUtil.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.CountDownButtonHelper;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.BaseBean;
import com.brameto.Android2020.bean.LoadBean;
import com.brameto.Android2020.bean.LoansInfoBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.LendingCallbick;
import com.brameto.Android2020.zhy.utils.YanZhengUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

public class LoansActivity extends BaseActivity {
	private EditText	name;
	private EditText	money;
	private EditText	phone;
	private EditText	identity;
	private EditText	danwei;
	private Button		tijiaobut;
	private EditText	findYanZhengEditText;
	private RelativeLayout	tishi;
	private TextView	tishitext;
	private ImageView	shishiclear;
	// 跳转到申请贷款页面的对象
	private LoansInfoBean	loansInfoBean;
	private TextView	idcoder;
	private TextView	handidcoder;
	private TextView	wallet_goback;
	private TextView	find_getyanzheng;

	@Override
	public boolean handleMessage ( Message msg ) {
		return false;
	}

	@Override
	public boolean handleAsynMsg ( Message msg ) {
		return false;
	}

	@Override
	public void setContentView ( ) {
		setContentView( R.layout.activity_loans );
	}

	@Override
	public void initData ( ) {
		// Expects the bean in the "loansInfoBean" extra; every later step reads it.
		loansInfoBean = (LoansInfoBean) getIntent().getSerializableExtra( "loansInfoBean" );
		// Prefills the form only when the bean carries a loan amount; in that case all five fields
		// are copied as they are, even empty ones.
		if ( !TextUtils.isEmpty( loansInfoBean.loanmoney ) ) {
			data();
		}
		// The hint banner appears only when the bean has a headline, and shows that text.
		if ( TextUtils.isEmpty( loansInfoBean.headline ) ) {
			tishi.setVisibility( View.GONE );
		} else {
			tishi.setVisibility( View.VISIBLE );
			tishitext.setText( loansInfoBean.headline );
		}
	}

	@Override
	public void updateView ( ) {
		// Shows the strings saved under "sfztype" and "scsfztype", or an empty string when nothing
		// is stored.
		idcoder.setText( SShareFileUtil.getInstance().getString( "sfztype", "" ) );
		handidcoder.setText( SShareFileUtil.getInstance().getString( "scsfztype", "" ) );
	}

	@Override
	public void initView ( ) {
		idcoder = (TextView) findViewById( R.id.idcoder );
		handidcoder = (TextView) findViewById( R.id.handidcoder );
		name = (EditText) findViewById( R.id.name );
		money = (EditText) findViewById( R.id.money );
		phone = (EditText) findViewById( R.id.phone );
		identity = (EditText) findViewById( R.id.identity);
		danwei = (EditText) findViewById( R.id.danwei );
		wallet_goback = (TextView) findViewById( R.id.wallet_goback );
		find_getyanzheng = (TextView) findViewById( R.id.find_getyanzheng );
		findYanZhengEditText = (EditText) findViewById( R.id.find_yanzheng );
		tijiaobut = (Button) findViewById( R.id.tijiaobut );
		tishi = (RelativeLayout) findViewById( R.id.tishi );
		tishitext = (TextView) findViewById( R.id.tishitext );
		shishiclear = (ImageView) findViewById( R.id.shishiclear );
		shishiclear.setOnClickListener( this );
		tijiaobut.setOnClickListener( this );
		find_getyanzheng.setOnClickListener( this );
		wallet_goback.setOnClickListener( this );
		handidcoder.setOnClickListener( this );
		idcoder.setOnClickListener( this );
	}

	@Override
	public void requestDataOk ( HttpResponseEvent event, Object result ) {
		// Both requests share this callback, so each branch casts result to its own bean type.
		if ( event.requestType == FinanceConstant.TYPE_LENDING ) {
			LoadBean bean = (LoadBean) result;
			// Status 1 means success and closes the page. Any other status re-enables submit so
			// the user can retry, and shows the server's retmsg.
			if ( bean.status == 1 ) {
				ToastUtil.showMessage( "提交成功" );
				backPage();
			} else {
				tijiaobut.setEnabled( true );
				ToastUtil.showMessage( bean.retmsg );
			}
		}
		if ( event.requestType == FinanceConstant.TYPE_YANZHENCALLBACK ) {
			BaseBean bean = (BaseBean) result;
			if ( bean.status == 1 ) {
				// Only a successful code request locks the button for 60; the message is shown in
				// both cases.
				setCode( 60, R.color.gray_text );
				Toast.makeText( this, bean.retmsg, Toast.LENGTH_LONG ).show();

			} else {
				Toast.makeText( this, bean.retmsg, Toast.LENGTH_LONG ).show();
			}
		}
	}

	private void getLending ( ) {
		// Builds the body. userid and loansid come from shared preferences, with an empty string
		// when missing, and form text is trimmed. A JSONException is only logged, and the partly
		// filled object is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put( "userid", SShareFileUtil.getInstance().getString( "userid", "" ) );
			json.put( "loanid", SShareFileUtil.getInstance().getString( "loansid", "" ) );
			json.put( "loanname", name.getText().toString().trim() );
			json.put( "loanamount", money.getText().toString().trim() );
			json.put( "contactphone", phone.getText().toString().trim() );
			json.put( "identity", identity.getText().toString().trim() );
			json.put( "code", findYanZhengEditText.getText().toString().trim() );
			json.put( "workUnit", danwei.getText().toString().trim() );

		} catch ( JSONException e ) {
			e.printStackTrace();
		}
		// LendingCallbick is tagged TYPE_LENDING, which is how requestDataOk recognises this
		// reply.
		OkHttpUtils.postString().url( "https://www.server.example/InvestmentApi/Lending.ashx" ).content( json.toString() ).build()
				.execute( new LendingCallbick( FinanceConstant.TYPE_LENDING ) );
	}

	@Override
	public void onClick ( View v ) {
		Intent intent = new Intent();
		switch ( v.getId() ) {

			case R.id.wallet_goback:
				backPage();
			break;
			case R.id.tijiaobut:
				// Checks name, amount, phone, ID number and code in that order; the first empty
				// one shows its message and returns. Work unit is not checked, so it may be sent
				// as "".
				if ( !TextUtils.isEmpty( name.getText().toString().trim() ) ) {
					if ( !TextUtils.isEmpty( money.getText().toString().trim() ) ) {
						if ( !TextUtils.isEmpty( phone.getText().toString().trim() ) ) {
							if ( !TextUtils.isEmpty( identity.getText().toString().trim() ) ) {
								if ( !TextUtils.isEmpty( findYanZhengEditText.getText().toString().trim() ) ) {
									getLending();
									// Disabled after sending, to block duplicate submissions until
									// requestDataOk re-enables it on failure or the page closes.
									tijiaobut.setEnabled( false );
								} else {
									ToastUtil.showMessage( "验证码不能为空" );
									return;
								}
							} else {
								ToastUtil.showMessage( "身份证号不能为空" );
								return;
							}

						} else {
							ToastUtil.showMessage( "手机号码不能为空" );
							return;
						}

					} else {
						ToastUtil.showMessage( "贷款金额不能为空" );
						return;
					}

				} else {
					ToastUtil.showMessage( "真实姓名不能为空" );
					return;
				}

			break;
			case R.id.find_getyanzheng:
				// Strips all whitespace, so "138 0000 0000" becomes "13800000000"; the length is
				// not checked here.
				final String tel = phone.getText().toString().replaceAll( "\\s*", "" );
				if ( TextUtils.isEmpty( tel ) ) {
					ToastUtil.showMessage( "电话号码不能为空" );
				} else {
					// Appends one random digit 0–9 to the number before Base64 encoding, so
					// "13800000000" may be sent as the encoding of "138000000007". NO_WRAP keeps
					// the result on one line. "3" is passed to YanZhengUtils as is.
					String encode = Base64.encodeToString((tel + new Random().nextInt( 10 )).getBytes(), Base64.NO_WRAP);
					YanZhengUtils.getYanZheng( encode, "3" );
				}
			break;
			case R.id.shishiclear :
				tishi.setVisibility( View.GONE );
			break;
			case R.id.idcoder :
				// The Intent created at the top of onClick is used only by these two navigation
				// cases.
				intent.setClass( LoansActivity.this, IDCardActivity.class );
				startActivity( intent );
			break;
			case R.id.handidcoder :
				intent.setClass( LoansActivity.this, HandIdCoderActivity.class );
				startActivity( intent );
			break;
			default:
			break;
		}
	}

	/**
	 * Greys out and disables the code button at 14sp, then hands it to CountDownButtonHelper with
	 * the given time, which is 60 from requestDataOk. When the helper finishes, the text gets the
	 * colour passed in, size 18, and is made clickable again.
	 */
	private void setCode ( int time, final int color ) {
		find_getyanzheng.setTextColor( getResources().getColor( R.color.gray_text ) );
		find_getyanzheng.setTextSize( 14 );
		find_getyanzheng.setEnabled( false );
		CountDownButtonHelper downButtonHelper = new CountDownButtonHelper( find_getyanzheng, "获取验证码", time, 1 );
		downButtonHelper.setOnFinishListener( new CountDownButtonHelper.OnFinishListener() {

			@Override
			public void finish ( ) {
				find_getyanzheng.setTextColor( getResources().getColor( color ) );
				find_getyanzheng.setTextSize( 18 );
				find_getyanzheng.setClickable( true );
			}
		} );
		downButtonHelper.start();
	}

	/**
	 * Copies the bean's saved applicant data into the form; called only from initData.
	 */
	private void data ( ) {
		name.setText( loansInfoBean.username );
		money.setText( loansInfoBean.loanmoney );
		phone.setText( loansInfoBean.phone );
		identity.setText( loansInfoBean.cardid );
		danwei.setText( loansInfoBean.workunit );
	}
}

/*
 * Runs an in-app payment to a shop. The user types an amount, which onClick checks against the
 * balance and a 5000 cap, then enters a password in a PasswordView. When the password is complete,
 * fetchServerTime gets a server timestamp. With that timestamp it either calls submitPayment
 * directly with a saved token, or first calls requestToken, which obtains an access token and then
 * calls submitPayment. Both requests sign a sorted parameter map, AES-encrypt it under a fresh
 * random key, and send that key RSA-encrypted as "state". An expired_token reply restarts the
 * chain through fetchServerTime(true).
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.util.KeyBoardUtils;
import com.valmelia.util.localpay.AESOperator;
import com.valmelia.util.localpay.CashierInputFilter;
import com.valmelia.util.localpay.MD5Util;
import com.valmelia.util.localpay.OnPasswordInputFinish;
import com.valmelia.util.localpay.RSA2;
import com.valmelia.util.localpay.RequestHandler;
import com.valmelia.util.localpay.utils;
import com.valmelia.view.PasswordView;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.StringUtils;

import unnamed.ApiConfig;
import unnamed.DrawableUtils;
import unnamed.Logger2;
import unnamed.UserPrefs;

public class LocalPayPayActivity  extends BaseActivity implements
		View.OnClickListener {

	HttpUtils httpClient;
	/**
	 * Customer identity and login password taken from the launching Intent in onCreate;
	 * fetchServerTime passes them into requestToken and submitPayment.
	 */
	String customerId = "";
	String loginPassword = "";
	String phone = "";
	String customerName = "";
	private String shopName = "";
	private String moneyNum = "";
	/**
	 * Spendable balance parsed from the mMoneyNum extra. It becomes -1 when the extra does not
	 * parse as a number, so every positive amount then fails the balance check in onClick.
	 */
	private double balance = 0;
	private EditText amountEdit;
	private EditText remarkEdit;
	/**
	 * These three extras are not used on the screen; they only go into the signed payment
	 * parameters.
	 */
	private String transactionNo;
	private String businessId;
	private String keyStr;
	/**
	 * Client credentials and RSA keys, all read from string resources in onCreate. publicKey
	 * encrypts outgoing AES keys and the password; privateKey decrypts the AES key that comes back
	 * with a token.
	 */
	private String clientId;
	private String clientIdSecret;
	private String publicKey;
	private String privateKey;
	private TextView paySure;
	private RelativeLayout progressLayout;
	private LinearLayout completeLayout;
	private TextView resultText;
	private ImageView resultImage;
	private LinearLayout payGridLayout;
	private TextView localPaySure;
	private PasswordView passwordView;
	/**
	 * Set from the PasswordView when input finishes. It keeps its value after submitPayment clears
	 * the view's digits.
	 */
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localpaypay);
		Intent intent = getIntent();
		customerId = intent.getStringExtra("id");
		customerName = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		shopName = intent.getStringExtra("shopName");
		loginPassword = intent.getStringExtra("psw");
		transactionNo = intent.getStringExtra("transactionNo");
		businessId = intent.getStringExtra("businessId");
		keyStr = intent.getStringExtra("keyStr");
		moneyNum= intent.getStringExtra("mMoneyNum"); 
		httpClient = new HttpUtils();
		// 30-second timeout for every request, and a cache expiry of 0 so each call reaches the
		// server instead of reusing a cached reply.
		httpClient.configTimeout(30 * 1000);
		httpClient.configDefaultHttpCacheExpiry(0);

		clientId=getResources().getString(com.valmelia.libs.R.string.local_one1);
		
		clientIdSecret=getResources().getString(com.valmelia.libs.R.string.local_two2);
		
		publicKey=getResources().getString(com.valmelia.libs.R.string.local_thr3);
		
		privateKey=getResources().getString(com.valmelia.libs.R.string.local_fou4);

		// For example, "120.5" gives 120.5; "abc" gives -1.
		try {
			balance=Double.parseDouble(moneyNum);
		} catch (NumberFormatException e) {
            balance=-1;
		}
		initViews();

	}

	private void initViews() {

		View layoutMainBg = findViewById(R.id.layout_main_bg);
		View layoutTitleBg = findViewById(R.id.layout_maintitle_bg);

		// The selected and normal colours feed the rounded selectors (radius 20) of all three
		// buttons.
		int selectedColor = UserPrefs.getMainColorInt(this);
		int normalColor = UserPrefs.getColorWithAlpha(this, null);
		layoutMainBg.setBackgroundColor(color_tbb);
		layoutTitleBg.setBackgroundColor(color_tbb);


		localPaySure = (TextView) findViewById(R.id.local_pay_sure);
		localPaySure.setOnClickListener(this);
		localPaySure.setBackground(DrawableUtils
				.createRoundedSelector(selectedColor, normalColor, 20));
		
		ImageView backImage = (ImageView) findViewById(R.id.back);

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {

				// Each close path in this class returns result code 1002 with no data.
				setResult(1002, null);
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		TextView titleTv = (TextView) findViewById(com.daasuu.ei.R.id.title);

		titleTv.setText("付款");

		// 设置色值
		
		backImage.setColorFilter(color_tbt);
		titleTv.setTextColor(color_tbt);
		TextView paySureText = (TextView) findViewById(R.id.tv_pay_to_shop);
		paySureText.setText("付款给"+shopName);
		progressLayout = (RelativeLayout) findViewById(R.id.public_pro_relative);
		if (progressLayout != null) {

			progressLayout.setVisibility(View.GONE);
		}

		paySure = (TextView) findViewById(R.id.pay_sure);
		paySure.setOnClickListener(this);
		paySure.setBackground(DrawableUtils.createRoundedSelector(selectedColor,
				normalColor, 20));
		if (paySure != null) {

			paySure.setEnabled(true);
		}

		amountEdit = (EditText) findViewById(R.id.edit_num);
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new CashierInputFilter();
		amountEdit.setFilters(filters);

		remarkEdit = (EditText) findViewById(R.id.edit_remark);

		TextView compel = (TextView) findViewById(R.id.comple);
		compel.setOnClickListener(this);
		compel.setBackground(DrawableUtils.createRoundedSelector(selectedColor,
				normalColor, 20));

		completeLayout = (LinearLayout) findViewById(R.id.layout_conplete);
		resultText = (TextView) findViewById(R.id.secult_str);

		resultImage = (ImageView) findViewById(R.id.secult_img);

		// Setting a listener makes this view clickable, so taps on it are consumed; the listener
		// itself only reports the click to analytics.
		findViewById(R.id.text_nulld).setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		payGridLayout = (LinearLayout) findViewById(R.id.local_pay_grid_layout);
		
		passwordView = (PasswordView) findViewById(R.id.local_passwordView);
		
		// A finished password starts the payment chain. Passing false lets fetchServerTime reuse a
		// token saved in UserPrefs before asking for a new one.
		passwordView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				password = passwordView.getStrPassword();
				try {
					fetchServerTime(false);
				} catch (Exception e) {
					Logger2.log("服务器异常");
				}
			}
		});
		
		// Cancelling the password grid undoes what onClick did for pay_sure: it hides the grid,
		// unlocks the amount and button, and clears the typed digits.
		passwordView.getCancelImageView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						
						if(payGridLayout!=null){
							
							payGridLayout.setVisibility(View.GONE);
							
						}
						
						try {
						paySure.setEnabled(true);
						amountEdit.setEnabled(true);
			
						passwordView.SetPswEmpty();
						} catch (Exception e) {
							e.printStackTrace();
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);

					}
				});

	}

	/**
	 * Exchanges customer id and login password, stamped with the server time, for an access token.
	 * On success it passes the token and the same time straight to submitPayment. The progress
	 * overlay stays visible until the reply arrives.
	 */
	public void requestToken(final String cstId, final String psw,
			final String time) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		progressLayout.setVisibility(View.VISIBLE);

		String requestUrl = UserPrefs.getLocalPayDomain(LocalPayPayActivity.this)
				+ "/token/getToken";

		// A TreeMap keeps the keys in alphabetical order, so createSign always sees the parameters
		// in the same sequence.
		SortedMap mSortedMap = new TreeMap<String, String>();

		String nonceStr = MD5Util.getNonceStr();

		mSortedMap.put("customerId", cstId);
		mSortedMap.put("password", psw);
		mSortedMap.put("timestamp", time);
		mSortedMap.put("nonceStr", nonceStr);
		mSortedMap.put("clientId",clientId);
		mSortedMap.put("clientIdSecret", clientIdSecret);
		mSortedMap.put("devno", UserPrefs.getUuid(this));

		// The signature is computed while clientIdSecret is still in the map. The later remove
		// means the secret affects the signature but is never sent.
		String signature = RequestHandler.createSign(mSortedMap,
				null, "utf-8");
		mSortedMap.put("signature", signature);

		mSortedMap.remove("clientIdSecret");

		final JSONObject jsonObject = new JSONObject(mSortedMap);
		// A new 16-character key is drawn for each request. It AES-encrypts the JSON body, and its
		// RSA-encrypted, Base64 form travels as "state" so the server can recover it.
		String nonceStr2 = utils.getNoc(16);

		String content = AESOperator.encrypt(jsonObject.toJSONString(),
				nonceStr2);

		byte[] data = RSA2.encrypt(nonceStr2.getBytes(), publicKey);

		String state = RSA2.encryptBASE64(data);

		RequestParams params = new RequestParams();

		params.addBodyParameter("clientId", clientId);
		params.addBodyParameter("params", content);
		params.addBodyParameter("state", state);
		params.addBodyParameter("sysType", "Android");
		params.addBodyParameter("appId", ApiConfig.appKey);

		
		httpClient.send(HttpRequest.HttpMethod.POST, requestUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
		
						progressLayout.setVisibility(View.GONE);

						JSONObject resuJsonObject = JSONObject
								.parseObject(responseInfo.result);

						if (resuJsonObject.isEmpty()) {

							Logger2.log("localpay_tok返回数据为空");

						} else {

							// A "responseCode" of "1000" is the only success value; any other code
							// shows the server's responseMsg or a generic failure toast.
							if (resuJsonObject.containsKey("responseCode")) {

								if (StringUtils.equals(resuJsonObject.get(
										"responseCode").toString(), "1000")) {

									JSONObject tokenJsonObject = JSONObject
											.parseObject(resuJsonObject.get(
													"data").toString());

									// The reply mirrors the request: data.state is RSA-decrypted
									// with privateKey to get an AES key string. That key decrypts
									// data.token into JSON whose access_token is used. Any failure
									// along the way lands in the catch below as a failure toast.
									try {
										byte[] tokenBytes = RSA2
												.decrypt(
														RSA2.decryptBASE64(tokenJsonObject
																.get("state")
																.toString()),
														privateKey);
										String tokenStr = new String(tokenBytes);

										String tokenStr2 = AESOperator
												.decrypt(
														tokenJsonObject
																.getString("token"),
														tokenStr);

										JSONObject stJsonObject = JSONObject
												.parseObject(tokenStr2);

										String tokStr = "";
										if (stJsonObject
												.containsKey("access_token")) {

											tokStr = stJsonObject
													.getString("access_token");

										}

										// The token goes to submitPayment directly and is not
										// stored here; an empty token only logs and leaves the
										// screen waiting.
										if (!TextUtils.isEmpty(tokStr)) {

											submitPayment(cstId, phone,
													time, tokStr);
										} else {

											Logger2.log("access_token或refresh_token为空");

										}

									} catch (Exception e) {
										Logger2.log("获取tok_state异常:"
												+ e.getMessage());
										Toast.makeText(LocalPayPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(LocalPayPayActivity.this, resuJsonObject.containsKey("responseMsg") ? resuJsonObject.getString("responseMsg") : "支付失败", Toast.LENGTH_SHORT).show();
								}

							} else {

								// A reply without responseCode is read as an error object with
								// "error" and "error_description".
								Logger2.log("localpay_tok返回码不存在");
								
								if(resuJsonObject.containsKey("error")){
									
								// expired_token restarts through fetchServerTime(true), which
								// always calls requestToken with a fresh timestamp.
								if(StringUtils.equals(resuJsonObject.get("error").toString(), "expired_token")){
									Logger2.log("提示："+(resuJsonObject
											.containsKey("error_description") ? resuJsonObject
											.getString("error_description")
											: "服务超时"));
									
									try {
										fetchServerTime(true);
									} catch (Exception e) {
										Logger2.log("重新获取token异常");
									}
									
								}else{
								 if(resuJsonObject.containsKey("responseMsg")){
									
									Logger2.log(resuJsonObject.getString("responseMsg"));
									Toast.makeText(LocalPayPayActivity.this, resuJsonObject.getString("responseMsg"), Toast.LENGTH_SHORT).show();
								}else{
									
									Toast.makeText(LocalPayPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
								}
								
								
									
								}
								
								}else{
									
									Toast.makeText(LocalPayPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
								
								}
							}
						}

					}

					// A transport failure only hides the progress overlay; no toast is shown, and
					// the password grid stays open.
					@Override
					public void onFailure(HttpException error, String msg) {

						Logger2.log("localpay_tok登录失败：" + msg);

						progressLayout.setVisibility(View.GONE);

					}
				});

	}

	/**
	 * Sends the payment for the amount in amountEdit using the given token. It then shows a
	 * success or failure panel in completeLayout, except on expired_token, where it restarts the
	 * chain for a new token.
	 */
	public void submitPayment(final String cstId, String phone, String time,
			String token) throws IOException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		progressLayout.setVisibility(View.VISIBLE);

		String resulstUrl = UserPrefs.getLocalPayDomain(LocalPayPayActivity.this)
				+ "/app/payment";

		SortedMap mSortedMap = new TreeMap<String, String>();

		String nonceStr = MD5Util.getNonceStr();

		mSortedMap.put("customerId", cstId);
		mSortedMap.put("mobilePhone", phone);
		mSortedMap.put("timestamp", time);
		mSortedMap.put("nonceStr", nonceStr);
		mSortedMap.put("clientId", clientId);
		mSortedMap.put("clientIdSecret", clientIdSecret);
		// The amount is fixed at two decimals, for example "12.5" becomes "12.50" and "3" becomes
		// "3.00". setScale without a rounding mode throws ArithmeticException for more than two
		// decimals, and the exception leaves this method before any request is sent.
		mSortedMap.put("money", String.valueOf(new BigDecimal(amountEdit
				.getText().toString().trim()).setScale(2)));
		mSortedMap.put("transactionNo", transactionNo);
		mSortedMap.put("businessId", businessId);
		mSortedMap.put("payment",password);
		mSortedMap.put("customerName",customerName);
		mSortedMap.put("keyStr",keyStr);
		mSortedMap.put("devno", UserPrefs.getUuid(this));
		mSortedMap.put("token", token);
		// The signature covers the plaintext password under "payment" and every key added so far.
		// It does not cover "remark", which is added afterwards.
		final String signStr = RequestHandler.createSign(
				mSortedMap, null, "utf-8");

		mSortedMap.put("signature", signStr);
		// After signing, "payment" is replaced by the RSA-encrypted, Base64 password, so the
		// plaintext is never sent.
		byte[] data = RSA2.encrypt(password.getBytes(), publicKey);
		String payment = RSA2.encryptBASE64(data);
		mSortedMap.put("payment", payment);
		// An empty remark is sent as "" rather than left out.
		if (remarkEdit.getText() != null) {

			mSortedMap.put("remark", remarkEdit.getText().toString().trim());
		} else {

			mSortedMap.put("remark", "");
		}

		mSortedMap.remove("clientIdSecret");

		final JSONObject paymentJsonObject = new JSONObject(mSortedMap);
		
		String nonceStr2 = utils.getNoc(16);
		final String content = AESOperator.encrypt(
				paymentJsonObject.toJSONString(), nonceStr2);
		byte[] datas = RSA2.encrypt(nonceStr2.getBytes(), publicKey);
		final String state = RSA2.encryptBASE64(datas);


		RequestParams paymentParams = new RequestParams();

		paymentParams.addBodyParameter("clientId", clientId);
		paymentParams.addBodyParameter("params", content);
		paymentParams.addBodyParameter("state", state);
		paymentParams.addBodyParameter("sysType", "Android");
		paymentParams.addBodyParameter("appId", ApiConfig.appKey);
		// The PasswordView digits are cleared before the request, so a retry after expired_token
		// still uses the password field, not the view.
		passwordView.SetPswEmpty();
		httpClient.send(HttpRequest.HttpMethod.POST, resulstUrl, paymentParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						progressLayout.setVisibility(View.GONE);

						JSONObject resuJsonObject = JSONObject
								.parseObject(responseInfo.result);
						// An empty reply, any code other than "1000", a non-expired error and a
						// transport failure all end in the same failure panel.
						if (resuJsonObject.isEmpty()) {

							Logger2.log("获取余额返回数据为空");

							resultText.setText("付款失败");

							resultImage
									.setImageResource(R.drawable.local_pay_err);

							completeLayout.setVisibility(View.VISIBLE);

						} else {

							if (resuJsonObject.containsKey("responseCode")) {

								if (StringUtils.equals(resuJsonObject.get(
										"responseCode").toString(), "1000")) {

									resultText.setText("付款成功");

									resultImage
											.setImageResource(R.drawable.local_pay_suc);

									completeLayout.setVisibility(View.VISIBLE);
									Toast.makeText(LocalPayPayActivity.this, resuJsonObject.containsKey("responseMsg")?resuJsonObject.getString("responseMsg"):"支付成功", Toast.LENGTH_LONG).show();

								} else {

									resultText.setText("付款失败");

									resultImage
											.setImageResource(R.drawable.local_pay_err);

									completeLayout.setVisibility(View.VISIBLE);
								}

							} else {

								Logger2.log("获取余额返回码不存在");
								// getString returns null when "error" is absent, and
								// StringUtils.equals then yields false, so such replies take the
								// failure branch.
								if (StringUtils.equals(resuJsonObject.getString(
										"error"), "expired_token")) {
                                     Logger2.log("提示："+(resuJsonObject
											.containsKey("error_description") ? resuJsonObject
											.getString("error_description")
											: "服务超时"));
									// Same refresh as in requestToken. The failure panel appears
									// only if starting the refresh throws.
									try {
										fetchServerTime(true);
									} catch (Exception e) {

										Logger2.log("数据异常3");

										resultText.setText("付款失败");

										resultImage
												.setImageResource(R.drawable.local_pay_err);

										completeLayout
												.setVisibility(View.VISIBLE);

									}

								} else {
									 Logger2.log("提示："+(resuJsonObject.containsKey("error_description") ? resuJsonObject.getString("error_description"): "服务超时"));
									 Toast.makeText(LocalPayPayActivity.this, resuJsonObject
												.containsKey("error_description") ? resuJsonObject
												.getString("error_description")
												: "支付失败", Toast.LENGTH_LONG).show();

									Logger2.log("数据异常2");

									resultText.setText("付款失败");

									resultImage
											.setImageResource(R.drawable.local_pay_err);

									completeLayout.setVisibility(View.VISIBLE);

								}
							}

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Logger2.log("支付失败：" + msg);

						progressLayout.setVisibility(View.GONE);

						resultText.setText("付款失败");

						resultImage
								.setImageResource(R.drawable.local_pay_err);

						completeLayout.setVisibility(View.VISIBLE);

					}
				});
	}
	/**
	 * Gets the server time that both requests use as their timestamp. isNew true forces a new
	 * token; false first tries the token saved in UserPrefs and falls back to requestToken when it
	 * is empty.
	 */
	public void fetchServerTime(final boolean isNew)

	{

		progressLayout.setVisibility(View.VISIBLE);

		String requestUrl = UserPrefs.getLocalPayDomain(LocalPayPayActivity.this)
				+ "/api/getSysTime";
	
		httpClient.send(HttpRequest.HttpMethod.POST, requestUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						progressLayout.setVisibility(View.GONE);

						String timeStr = "";

						JSONObject timeObject = JSONObject
								.parseObject(responseInfo.result);

						// The time is read from the reply's "data" key. A missing or empty value
						// only logs, leaving the password grid open with no toast.
						if (timeObject != null) {

							if (timeObject.containsKey("data")) {

								timeStr = timeObject.getString("data");

							}

							if (!TextUtils.isEmpty(timeStr)) {

										try {
											 if(isNew){
												
												 requestToken(customerId, loginPassword, timeStr);
												 
											   }else{
												   
												String tokeS = UserPrefs.getLpToken(LocalPayPayActivity.this);
												
												if(!TextUtils.isEmpty(tokeS)){
												   
												   submitPayment(customerId, phone, timeStr, tokeS);
												   
												   }else
											   {
												   requestToken(customerId, loginPassword, timeStr);
											   }

									}
										 } catch (Exception e) {
											 Logger2.log("鉴权:"+e.getMessage());
												
											}

								

							} else {

								Logger2.log("获取服务器时间异常");

							}

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Logger2.log("获取时间失败：" + msg);

						progressLayout.setVisibility(View.GONE);
						Toast.makeText(LocalPayPayActivity.this, "服务器异常："+ msg, Toast.LENGTH_SHORT).show();
						

					}
				});
	}
	/**
	 * Handles the finish button and the pay button; any other id only records analytics.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.comple:

			setResult(1002, null);
			finish();

			break;

		case R.id.pay_sure:

			// Checks run in order: non-positive, above balance, above 5000. For example, with
			// balance 6000 an amount of 5500 passes the balance check and is then rejected by the
			// cap. If parsing fails, numFD stays 0, so the "请输入有效金额" toast also appears and the
			// method returns.
			if (amountEdit.getText().toString().trim().length() > 0) {

				Double numFD=0d;
				try {
					numFD = Double.parseDouble(amountEdit.getText().toString()
							.trim());
				} catch (NumberFormatException e) {
					
					Toast.makeText(this,"数据异常",Toast.LENGTH_SHORT).show();
					
				}

				if (numFD <= 0) {

					Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();

					// Each early return reports the click itself, because it skips the tracking
					// call at the end.
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (numFD > balance) {

					Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();

					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (numFD > 5000) {

					Toast.makeText(this, "单笔支付金额上限不能超过5000元",
							Toast.LENGTH_SHORT).show();

					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				// A valid amount opens the password grid and locks the amount and button until
				// cancel or back undoes it. Payment then starts from the password listener set in
				// initViews.
				payGridLayout.setVisibility(View.VISIBLE);
				KeyBoardUtils.hideKeyBoard(this, paySure);
				paySure.setEnabled(false);
				amountEdit.setEnabled(false);
			} else {

				// An empty field keeps the inputs enabled and only prompts for an amount.
				paySure.setEnabled(true);
				amountEdit.setEnabled(true);
				Toast.makeText(this, "请输入付款金额", Toast.LENGTH_SHORT).show();

			}
			
			break;

		default:
			break;

		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes an open password grid and unlocks the amount entry. Only when the grid
		// is hidden does it finish with 1002. Either way the key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (payGridLayout
					.getVisibility() == View.VISIBLE) {
				
				payGridLayout.setVisibility(View.GONE);
				paySure.setEnabled(true);
				amountEdit.setEnabled(true);
		
			} else {

				setResult(1002, null);

				finish();

			}

			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Runs a Cocos2d-x game activity that sells in-game items through a payment SDK and reports the
 * charges to analytics. A purchase starts in pay, which posts the item id to a Handler; the
 * handler maps the id to a code, name and price, builds an order id, shows a progress dialog and
 * starts the SDK payment. PayListener then sends success to BuyOK and cancel or failure to
 * BuyFaild, which use the static m_iPayId and the mOrder of the latest request and close the
 * dialog. A timer polls every 500 ms to resume sound once setCheckTrue has flagged a pause and the
 * keyguard is gone.
 */
package com.renvelix.zt;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.gamedo.taijiman.service.NetService;
import com.gamedo.taijiman.service.PayService;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.snowfish.cn.ganga.offline.helper.SFGameExitListener;
import com.snowfish.cn.ganga.offline.helper.SFIPayResultListener;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HelloCpp extends Cocos2dxActivity {

	/**
	 * Posts what=0, arg1=2 and arg2=id, so the handler created in onCreate does the payment on the
	 * thread that owns it instead of the caller's thread.
	 */
	public void pay(int id) {
		myHandler.sendMessage(myHandler.obtainMessage(0, 2, id));
	}

	/**
	 * Set by setCheckTrue and cleared by the timer task, which runs on the timer's own thread.
	 */
	boolean paused = false;
	KeyguardManager keyguardManager;
	Timer timer;
	static public int m_iPayId;

	public static HelloCpp activity;
	Handler myHandler = null;

	static {
		System.loadLibrary("hellocpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID",
				"zt.1sdk.wo.001");

		String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		TDGAAccount.setAccount(deviceId);
		SFCommonSDKInterface.onInit(this);
		// Static references let exitGame and PayService reach this activity.
		activity = this;

		PayService.activity = this;

		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only messages with arg1 == 2 are treated as purchase requests.
				if (msg.arg1 == 2) {
					m_iPayId = msg.arg2;
					switch (m_iPayId) {
						case 1:
							mVacCode = "0"; mProps = "正版验证"; mPrice = 4;
							break;
						case 2:
							mVacCode = "0"; mProps = "正版验证";  mPrice = 4;
							break;
						case 3:
							mVacCode = "0"; mProps = "正版验证";  mPrice = 4;
							break;
						case 4:
							mVacCode = "0"; mProps = "正版验证";  mPrice = 4;
							break;
						case 5:
							mVacCode = "1"; mProps = "钢铁之躯部件"; mPrice = 1;	//钢铁之躯部件
							break;
						case 6:
							mVacCode = "2"; mProps = "钢铁之躯"; mPrice = 10;	//钢铁之躯
							break;
						case 7:
							mVacCode = "3"; mProps = "太极之子"; mPrice = 4;	//太极之子
							break;
						case 8:
							mVacCode = "4"; mProps = "一键补给"; mPrice = 2;	//一键补给
							break;
						case 9:
							mVacCode = "5"; mProps = "逆天大技"; mPrice = 2;	//逆天大技
							break;
						case 10:
							mVacCode = "6"; mProps = "死亡复活"; mPrice = 2;	//死亡复活
							break;
						case 11:
							mVacCode = "7"; mProps = "金钱翻翻翻"; mPrice = 4;	//金钱翻翻翻
							break;
						case 13:
							mVacCode = "8"; mProps = "200勋章"; mPrice = 2;	//200勋章
							break;
						case 14:
							mVacCode = "9"; mProps = "2000勋章"; mPrice = 10;	//2000勋章
							break;
						case 16:
							mVacCode = "10"; mProps = "2000金钱"; mPrice = 2;	//2000金钱
							break;
						case 17:
							mVacCode = "11"; mProps = "20000金钱"; mPrice = 10;	//20000金钱
							break;
					}
					try {
						// The order id joins the item id and the current time in ms, e.g. id 6 at
						// 1234 ms gives "iapid6-1234".
						mOrder = "iapid"+m_iPayId+"-"+System.currentTimeMillis();
						Log.e("TaijiPay", "CODE:" + mVacCode + "  / PROPS:" + mProps + " / ORDER:" + mOrder);
						// Logs the charge request with mPrice in CNY before the payment starts,
						// and BuyOK later reports success under the same order id.
						TDGAVirtualCurrency.onChargeRequest(mOrder, mProps, mPrice, "CNY", 0, "MM");
						showProgressDialog();
						SFCommonSDKInterface.pay(HelloCpp.this, mVacCode, new PayListener());
					} catch (Exception e) {
						Log.e("TaijiPay", "smsOrder:" + e.getMessage());
					}
				}
			}
		};
		
		
		// Derive a numeric id from the device id characters
		char[] cs = deviceId == null ? new char[0] : deviceId.toCharArray();
		// Sums each character code times 10 raised to its position, e.g. "12" gives 49 + 50*10 =
		// 549; for very long ids the long can wrap around.
		long l = 0;
		for (int i = 0; i < cs.length; i++) {
			long f = cs[i];
			for (int j = 0; j < i; j++)
				f *= 10;
			l += f;
		}
		// An empty or missing device id gives 0, and then SetImei is not called.
		if (l != 0)
			PayService.SetImei(l);

		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		timer = new Timer();
		// Starts at once and repeats every 500 ms; sound resumes only once a pause is flagged and
		// the screen is no longer locked.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (paused && !keyguardManager.inKeyguardRestrictedInputMode()) {
					paused = false;
					PayService.resumeSound();
				}
			}
		}, 0, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the polling thread so it does not outlive the activity.
		timer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
	}

	public Handler getHandle() {
		return myHandler;
	}

	public void SendGameInfo(int iLevel) {
		NetService.sendGameOperation(iLevel);
	}

	/**
	 * Static so callers need no instance; the activity finishes only when the exit dialog reports
	 * that the user confirmed.
	 */
	public static void exitGame() {
		SFCommonSDKInterface.onExit(activity, new SFGameExitListener() {

			@Override
			public void onGameExit(boolean isExit) {
				if (isExit) { // 如果用户确定退出游戏，此处需要根据游戏情况需要写游戏后续处理代码。
					activity.finish();
				}
			}
		});
	}

	public void setCheckTrue() 
	{
		paused = true;
	}

	/**
	 * Shared across instances and created lazily on first show, then reused.
	 */
	public static ProgressDialog mProgressDialog;
	public String mVacCode, mProps, mOrder = "";
	public double mPrice = 0;

	/**
	 * Reports success for the stored order, credits the item for m_iPayId through PayService and
	 * closes the dialog.
	 */
	public void BuyOK() {
		Log.e("taijiman", "Pay" + m_iPayId + ":"+mOrder);
		TDGAVirtualCurrency.onChargeSuccess(mOrder);
		PayService.GetPay(m_iPayId);
		dismissProgressDialog();
	}

	/**
	 * Tells PayService that the purchase of m_iPayId did not complete and closes the dialog.
	 */
	public void BuyFaild() {
		PayService.CanclePay(m_iPayId);
		dismissProgressDialog();
	}

	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		// The isShowing check keeps a repeated request from showing the dialog twice.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Both cancel and failure lead to BuyFaild, so the game treats them the same way.
	 */
	public class PayListener extends SFIPayResultListener {

		@Override
		public void onCanceled(String transactionID) {
			// 处理取消事件
			BuyFaild();
			Log.d("SFPAY", "onCanceled end");
		}

		@Override
		public void onFailed(String transactionID) {
			Log.d("SFPAY", "onFailed begin");
			// 处理失败事件
			BuyFaild();
			Log.d("SFPAY", "onFailed end");
		}

		@Override
		public void onSuccess(String transactionID) {
			Log.d("SFPAY", "onSuccess begin");
			// 处理成功事件
			BuyOK();
			Log.d("SFPAY", "onSuccess end");
		}

	}

}

/*
 * Lets the user turn fingerprint unlock on or off from one switch row, and returns the final
 * switch state to the caller when the screen closes. Turning the switch off saves the setting at
 * once. Turning it on asks for confirmation first when gesture lock is on, then opens a
 * fingerprint scan dialog; only a matching finger saves the setting and turns gesture lock off.
 * The row is drawn from mFingerBean, so each revert changes the bean and rebuilds the layout
 * through addViews. The latest scan dialog and its cancel signal are kept in fields so onDestroy
 * can end a running scan.
 */
package com.ixlaren.memobile.fingerprint;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.newmessagenotice.NewMessageNoticeOnClickId;
import com.ixlaren.memobile.manager.FingerprintManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.ArrayList;

public class FingerpirntSettingActivity extends BaseActivity {

    /**
     * Passed to setResult as the result code when the screen closes, not used to start any
     * activity here.
     */
    public final static int start_fingerprint_requestCode = 3;
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    /**
     * Read once in initViews to seed the switch and never updated after that, so it does not
     * follow later changes of the switch.
     */
    private boolean isOpenFingerprint = false;
    /**
     * Holds the single fingerprint row. addViews redraws the whole layout from this list, which is
     * how a changed bean becomes visible.
     */
    ArrayList<AddressItemBean> mBeans;
    private AddressItemBean mFingerBean;
    /**
     * Set together with mCancelSignal in showVerifyDialog, always before it. So whenever
     * mCancelSignal is non-null this is non-null too, which onDestroy relies on.
     */
    private CustomDialog mVerifyDialog;
    /**
     * Replaced by each showVerifyDialog call, so only the most recent scan can be cancelled from
     * onDestroy.
     */
    private CancellationSignal mCancelSignal;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_fingerprintsetting);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildCenterTextTitle(mTopBar, this, "指纹");
        TopBarBuilder.buildLeftArrowText(mTopBar, this, getString(R.string.back));

        mBeans = new ArrayList<>();
        mFingerBean = new AddressItemBean();
        mFingerBean.setTitle(getString(R.string.finger_print));
        mFingerBean.setId(NewMessageNoticeOnClickId.DETAIL.toString());
        mFingerBean.setShowRightCheckbox(true);
        // The switch opens in the saved state. The listener below fires only on later user
        // changes, and only isOn decides what happens.
        isOpenFingerprint = SettingStatus.get().isOpenedFingerPrint();

        mFingerBean.setRightCheckBoxSelect(isOpenFingerprint);
        mFingerBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                // The dialog path depends on gesture lock. With no saved gesture, or with one
                // whose lock is off, the scan starts directly. With gesture lock on, the
                // confirmation dialog comes first, because success turns that lock off.
                if (isOn) {
                    GestureBean getsture = SettingStatus.get().getGesture();
                    if (getsture != null) {
                        if (getsture.isOpenLock()) {
                            showDialog();
                        } else {
                            showVerifyDialog();
                        }
                    } else {
                        showVerifyDialog();
                    }
                } else {
                    // Switching off needs no fingerprint and leaves the gesture settings as they
                    // are.
                    SettingStatus.get().setOpenedFingerPrint(false);
                }
            }
        });
        mBeans.add(mFingerBean);
        // Draws the row once here. Later reverts call addViews again with the same list.
        addViews(mLayout, mBeans);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void addViews(ViewGroup layout, ArrayList<AddressItemBean> beans) {
        // Clearing first makes repeated calls redraw the rows instead of appending duplicates.
        layout.removeAllViews();
        for (AddressItemBean bean : beans) {
            ContentItemView itemView = new ContentItemView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a 2-pixel top margin, since setMargins takes pixels.
            params.setMargins(0, 2, 0, 0);
            itemView.setLayoutParams(params);
            itemView.initData(bean);
            layout.addView(itemView);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        // The result carries the switch state at close time as a boolean extra under
        // SP_ISOPENFINGERPRINT. It is set before finishing, as a result set later is not
        // delivered.
        Intent intent = new Intent();
        // Reads the bean, not isOpenFingerprint, so the result is the state shown on screen when
        // the screen closes.
        if (mFingerBean.isRightCheckBoxSelect()) {
            intent.putExtra(FingerprintLockUtil.SP_ISOPENFINGERPRINT, true);
        } else {
            intent.putExtra(FingerprintLockUtil.SP_ISOPENFINGERPRINT, false);
        }

        // The result code is 3, the value of start_fingerprint_requestCode.
        setResult(start_fingerprint_requestCode, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A scan still running ends with the screen, so a later finger saves nothing. The dialog
        // is closed first, so the cancel error the sensor then reports finds it already closed.
        if (mCancelSignal != null) {
            mVerifyDialog.dismiss();
            mCancelSignal.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks the user to confirm, because enabling fingerprint unlock disables the gesture lock.
     * Back and outside taps are both blocked, so the user must pick a button. OK only moves on to
     * the scan; nothing is saved until a finger matches. Cancel reverts the switch.
     */
    private void showDialog() {

        CustomDialog dialog = new CustomDialog(this, true, true);
        dialog.setCancelByBack(false);
        dialog.getDialog().setCancelable(false);
        dialog.setTitle("提示");
        dialog.setTitleBold(true);
        dialog.setBodyText("开启指纹解锁将关闭手势");
        dialog.getCancelView().setTextColor(Color.BLUE);
        dialog.getOkView().setTextColor(Color.BLUE);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVerifyDialog();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFingerBean.setRightCheckBoxSelect(false);
                // Changing the bean alone does not redraw the switch, so the row is rebuilt.
                addViews(mLayout, mBeans);
            }
        });
        dialog.show();
    }

    /**
     * 指纹验证
     */
    private void showVerifyDialog() {
        // Inflated with no parent because the dialog takes the view as its body.
        View view = LayoutInflater.from(this).inflate(R.layout.view_layout_fingerprint, null);

        TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        TextView tv_result = (TextView) view.findViewById(R.id.tv_result);

        // Each call builds a new dialog and signal and overwrites the fields, so an earlier dialog
        // is no longer reachable from onDestroy.
        CustomDialog dialog = mVerifyDialog = new CustomDialog(this, true, true);
        dialog.setBodyView(view);
        dialog.setTitleVisible(View.GONE);
        dialog.setBtnVisible(View.VISIBLE);
        dialog.setOKVisible(View.GONE);
        dialog.getCancelView().setTextColor(Color.BLUE);
        // Not cancelable, so the only way out before a result is the cancel button, which ends the
        // scan and reverts the switch.
        dialog.getDialog().setCancelable(false);
        CancellationSignal cancelSignal = mCancelSignal = new CancellationSignal();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the signal stops the scan. The switch is then put back to off,
                // because nothing was saved.
                cancelSignal.cancel();
                mFingerBean.setRightCheckBoxSelect(false);
                addViews(mLayout, mBeans);
            }
        });
        dialog.show();
        // The dialog is already showing here. With no enrolled finger it closes at once, a toast
        // explains why, and the switch reverts without a scan starting.
        if (!FingerprintManager.get().hasEnrolledFingerprints()) {
            dialog.dismiss();
            ToastUtils.showShort("指纹验证启动失败，请检查是否已成功录入指纹信息！");
            mFingerBean.setRightCheckBoxSelect(false);
            addViews(mLayout, mBeans);
        } else {
            // The callback methods below hold the dialog, text views and signal from this call, so
            // they act on this dialog even if a newer one replaces the fields.
            FingerprintManager.get().verify(new FingerprintManagerCompat.AuthenticationCallback() {
                              @Override
                              public void onAuthenticationError(int errMsgId, CharSequence errString) {
                                  ToastUtils.showShort(errString.toString());
                                  // Lockout is matched by error code, cancel by exact message
                                  // text. Only these two close the dialog and revert the switch.
                                  // Any other error shows a toast and leaves the dialog open.
                                  if (errMsgId == android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                      dialog.dismiss();
                                      mFingerBean.setRightCheckBoxSelect(false);
                                      addViews(mLayout, mBeans);
                                  } else if (errString.toString().equals("指纹操作已取消。")) {
                                      dialog.dismiss();
                                      mFingerBean.setRightCheckBoxSelect(false);
                                      addViews(mLayout, mBeans);
                                      ToastUtils.showShort("指纹验证启动失败，请检查是否已成功录入指纹信息！");
                                  }
                              }

                              @Override
                              public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                              }

                              @Override
                              public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                                  // The switch already shows on, so no redraw is needed. The
                                  // gesture is read, changed and written back so that its lock is
                                  // stored as off.
                                  ToastUtils.showShort("验证成功，现在已开启指纹解锁");
                                  SettingStatus.get().setOpenedFingerPrint(true);
                                  GestureBean gesture = SettingStatus.get().getGesture();
                                  if (gesture != null) {
                                      gesture.setOpenLock(false);
                                      SettingStatus.get().setGesture(gesture);
                                  }
                                  dialog.dismiss();
                                  ToastUtils.showShort("指纹解锁开启成功");
                              }

                              @Override
                              public void onAuthenticationFailed() {
                                  // A finger that does not match keeps the dialog open so the user
                                  // can try again. Only the result text shakes and changes.
                                  Animation shakeAnimation = AnimationUtils.loadAnimation(FingerpirntSettingActivity.this, R.anim.shake);
                                  tv_result.startAnimation(shakeAnimation);
                                  tv_result.setText("验证失败");
                                  tv_tips.setText("再试一次");
                              }
                          }, cancelSignal);
        }


    }

    @Override
    public void setPresenter(Object presenter) {

    }


}

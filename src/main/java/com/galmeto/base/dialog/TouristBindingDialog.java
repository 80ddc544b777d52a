/*
 * A centred dialog that cannot be cancelled and binds a guest account to a phone number by SMS
 * code, with BindingViewModel carrying the requests. The phone watcher keeps the number and its
 * validity current, and sendCode() asks for an SMS. The SMS reply stores smsid and starts the
 * 60-second countdown. The bind button sends the code, phone and smsid. On success the guest flag
 * is cleared, the listener is told, and the dialog closes. isCountting is shared by sendCode(),
 * the timer, the error observer and onDestroyView() to limit resends.
 */
package com.galmeto.base.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.ConsConfig;
import com.galmeto.base.R;
import com.galmeto.base.bean.SmsOverseas;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.viewmodel.BindingViewModel;
import com.galmeto.base.widget.LoadingDialog;

public class TouristBindingDialog extends BaseDialogFragment implements View.OnClickListener {

    private FrameLayout flContent;
    private ImageButton btnCloseDialog;
    private View tipView, phoneView;
    private Button btnGoPhone, btnBindWeChat;
    private Button btnGoWeChat, btnBindPhone;
    private TextView tvSendCode;
    private EditText etInputPhone, etInputCode;

    private BindingViewModel bindingViewModel;
    private CountDownTimer timer;
    /**
     * Recomputed on every keystroke from the current input; phoneStr holds the raw text even when
     * it is invalid.
     */
    private boolean isPhoneNum;
    private boolean isCountting = false;
    private String phoneStr;
    private String codeStr;
    /**
     * Set by the most recent successful SMS send; binding is refused while it is empty.
     */
    private String smsid;
    private OnBindSuccessListener onBindSuccessListener;

    public static TouristBindingDialog newInstance(){
        return new TouristBindingDialog();
    }

    /**
     * Sending is refused while a send is pending or the countdown runs, or while the number
     * fails validation. The country code is always "86".
     */
    private void sendCode(){
        if (!isCountting){
            if (isPhoneNum){
                isCountting = true;
                bindingViewModel.sendSms(phoneStr,"86");
            }else {
                ToastUtil.show(getActivity(),"请输入正确手机号码");
            }
        }else {
            ToastUtil.show(getActivity(), "请稍后再试");
        }
    }

    private void thirdPartyLogin() {
        LoadingDialog.getInstance().showLoadingDialog(getActivity());
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // Scoped to this fragment, so the view model lives as long as the dialog.
        bindingViewModel = ViewModelProviders.of(TouristBindingDialog.this,new ViewModelFactory(getActivity().getApplication(),getArguments())).get(BindingViewModel.class);

        bindingViewModel.getBindLiveData().observe(TouristBindingDialog.this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> objectCommonParseModel) {
                // A successful bind sets the guest flag to 0 in both the global config and the
                // cached user info, so later reads of either agree.
                LoadingDialog.getInstance().cancelLoadingDialog();
                ConsConfig.INSTANCE.setTourist(0);
                UserInfoManager.INSTANCE.getUserInfo().set_tourist(0);
                if(onBindSuccessListener != null){
                    onBindSuccessListener.onBindSuccess();
                }
                ToastUtil.show(getContext(), "绑定成功");
                // Dismissed after the listener and the toast, so the listener runs while the
                // dialog is still attached.
                dismiss();
            }
        });

        bindingViewModel.getShowToastLiveData().observe(TouristBindingDialog.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Error messages also cancel the loading dialog, so a failure does not leave it
                // showing, and allow another send; a running countdown sets the flag again on
                // its next tick.
                LoadingDialog.getInstance().cancelLoadingDialog();
                isCountting = false;
                ToastUtil.show(getContext(),s);
            }
        });

        bindingViewModel.getSendSmsLiveData().observe(TouristBindingDialog.this, new Observer<SmsOverseas>() {
            @Override
            public void onChanged(@Nullable SmsOverseas s) {
                // The countdown starts only when the send reply arrives. Until then, the flag set
                // in sendCode() blocks repeat sends.
                smsid = s.getSmsId();
                timer.start();
            }
        });

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_tourist_binding;
    }

    @Override
    public void init() {
        flContent = getView().findViewById(R.id.fl_content);
        btnCloseDialog = getView().findViewById(R.id.btnCloseDialog);

        // Inflated without a parent, so the root element's layout attributes from XML are not
        // applied as layout params.
        tipView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tourist_binding_tip,null);
        phoneView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tourist_binding_phone,null);

        btnGoPhone = tipView.findViewById(R.id.btnGoPhone);
        btnBindWeChat = tipView.findViewById(R.id.btnBindWeChat);

        btnGoWeChat = phoneView.findViewById(R.id.btnGoWeChat);
        tvSendCode = phoneView.findViewById(R.id.tvSendCode);
        etInputPhone = phoneView.findViewById(R.id.etInputPhone);
        etInputCode = phoneView.findViewById(R.id.etInputCode);
        btnBindPhone = phoneView.findViewById(R.id.btnBindPhone);

        // Only the phone view is placed in the content frame, so only its buttons can be clicked;
        // the tip view stays detached.
        flContent.addView(phoneView);

        etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs on every change, so isPhoneNum always matches the latest text.
                isPhoneNum = TCUtils.isPhoneNumValid(String.valueOf(s));
                phoneStr = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeStr = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 60-second countdown with 1-second ticks. For example, 45000 ms remaining shows 45.
        // isCountting is set on ticks and cleared in onFinish() or by an error message.
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(String.format("%ds后重发",(millisUntilFinished/1000)));
                isCountting = true;
            }

            @Override
            public void onFinish() {
                // The label changes to a resend prompt and the flag is cleared, so the next tap on
                // tvSendCode sends again.
                tvSendCode.setText("重新发送");
                isCountting = false;
            }
        };

        btnGoPhone.setOnClickListener(this);
        btnGoWeChat.setOnClickListener(this);
        btnCloseDialog.setOnClickListener(this);
        btnBindWeChat.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        btnBindPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBindWeChat) {
            thirdPartyLogin();
        } else if (id == R.id.tvSendCode) {
            sendCode();
        } else if (id == R.id.btnBindPhone) {
            // TextUtils.isEmpty treats null as empty, so either field left untouched since the
            // dialog opened fails this check.
            if (!TextUtils.isEmpty(phoneStr)&&!TextUtils.isEmpty(codeStr)){
                if (TextUtils.isEmpty(smsid)){
                    ToastUtil.show(getActivity(),"smsid为空，请重试");
                }else {
                    // The argument order is code, phone number, SMS id.
                    bindingViewModel.bindMobilePhone(codeStr,phoneStr,smsid);
                }
            }else {
                ToastUtil.show(getActivity(),"请输入手机号和验证码");
            }
        } else if (id == R.id.btnCloseDialog) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the translucent, title-less style is in place before the dialog
        // window is created.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the views it writes to.
        timer.cancel();
        isCountting = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyCancelable(false);
        // Reapplied on each start, matching the non-cancelable, centred behaviour described above.
        applyGravityStyle(GravityEnum.Center);
    }

    public interface OnBindSuccessListener{
        void onBindSuccess();
    }

    /**
     * Called only after a successful bind, before the dialog dismisses itself.
     */
    public void setOnBindSuccessListener(OnBindSuccessListener listener){
        this.onBindSuccessListener = listener;
    }

}

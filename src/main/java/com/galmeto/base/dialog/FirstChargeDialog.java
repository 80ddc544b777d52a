/*
 * A centred dialog that cannot be cancelled, shows a first-recharge offer, and loads its content
 * from FirstViewModel. init() requests the config, and the LiveData observer fills the background
 * and buy-button images from the URLs it receives, using bundled drawables when a URL or the id is
 * missing. Remote images are scaled to fixed dp targets before they are shown. Clicks on the buy
 * button and the close button go only to the listeners the caller sets. init() uses
 * firstViewModel, so createViewModelAndObserveLiveData() must run first.
 */
package com.galmeto.base.dialog;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.R;
import com.galmeto.base.bean.ChargeDialogModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.viewmodel.FirstViewModel;

import org.jetbrains.annotations.NotNull;

public class FirstChargeDialog extends BaseDialogFragment {
    private ImageView closeDialog;
    private OnDismissListener dismissListener;

    private ImageView ivFirstBg;
    private ImageView btnBuy;

    private OnClickBuyListener listener;

    /**
     * Copied from the config only when it carries an id; otherwise they keep their empty defaults.
     */
    private String cash = "";
    private String cid = "";

    private FirstViewModel firstViewModel;

    public FirstChargeDialog() {
    }


    /**
     * Builds a scaled copy of the bitmap. Each axis divides the larger of ViewUtil.dp2px(target)
     * and the bitmap size by the smaller, in float, so each factor is at least 1. For example, 864
     * against 432 gives 2 and 648 against 432 gives 1.5. The axes are scaled independently, so
     * the aspect ratio can change.
     */
    private Bitmap scaleBitmap(float x, float y, Bitmap bitmap) {
        Matrix matrix = new Matrix();

        /*
            按比例缩放，所以要判断目标宽高和图片宽高哪个大哪个小
         */
        float sx = (ViewUtil.dp2px(x) > bitmap.getWidth()) ? ((float) ViewUtil.dp2px(x) / bitmap.getWidth()) : ((float) bitmap.getWidth() / ViewUtil.dp2px(x));
        float sy = (ViewUtil.dp2px(y) > bitmap.getHeight()) ? ((float) ViewUtil.dp2px(y) / bitmap.getHeight()) : (float) bitmap.getHeight() / ViewUtil.dp2px(y);
        matrix.setScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The factory receives the application and this dialog's arguments, so the dialog must
        // already be attached to an activity here.
        firstViewModel = ViewModelProviders.of(this, new ViewModelFactory(getActivity().getApplication(), getArguments())).get(FirstViewModel.class);
        firstViewModel.getFirstRechargeLiveData().observe(this, new Observer<ChargeDialogModel>() {
            @Override
            public void onChanged(ChargeDialogModel chargeDialogModel) {
                // A model without an id is treated as no config, and both views get the bundled
                // drawables.
                if (chargeDialogModel.getId() != null) {
                    cash = chargeDialogModel.getCash();
                    cid = chargeDialogModel.getId();
                    if (!TextUtils.isEmpty(chargeDialogModel.getImg_url())) {
                        // Glide decodes the URL to a Bitmap and hands it to this target, and the
                        // background is set only when loading succeeds.
                        Glide.with(requireContext()).asBitmap().load(chargeDialogModel.getImg_url()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@androidx.annotation.NonNull @NotNull Bitmap resource, @org.jetbrains.annotations.Nullable @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                                // The target is 288 by 409 dp. Under scaleBitmap's rule, a bitmap
                                // of exactly that pixel size gets a factor of 1 on both axes.
                                ivFirstBg.setImageBitmap(scaleBitmap(288, 409, resource));
                            }
                        });

                    } else {
                        ivFirstBg.setImageResource(R.drawable.first_charge_window_background);
                    }
                    if (!TextUtils.isEmpty(chargeDialogModel.getButton_img())) {
                        Glide.with(requireContext()).asBitmap().load(chargeDialogModel.getButton_img()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@androidx.annotation.NonNull @NotNull Bitmap resource, @org.jetbrains.annotations.Nullable @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                                // The button image uses a 254 by 41 dp target, scaled
                                // independently of the background.
                                btnBuy.setImageBitmap(scaleBitmap(254, 41, resource));
                            }
                        });
                    } else {
                        btnBuy.setImageResource(R.drawable.first_charge_window_btn);
                    }
                } else {
                    ivFirstBg.setImageResource(R.drawable.first_charge_window_background);
                    btnBuy.setImageResource(R.drawable.first_charge_window_btn);
                }
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_first_charge;
    }

    @Override
    public void init() {

        // Both calls are needed: one blocks the back key and the other blocks taps outside.
        // onStart() applies the same setting again through applyCancelable.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The observer writes to ivFirstBg and btnBuy, which are looked up only below, so the
        // reply is expected after init() returns.
        firstViewModel.getFirstRechargeConfig(1);
        closeDialog = getView().findViewById(R.id.closeDialog);

        ivFirstBg = getView().findViewById(R.id.ivFirstBg);
        btnBuy = getView().findViewById(R.id.btnBuy);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before dismiss(), while the dialog is still attached.
                if (dismissListener != null) {
                    dismissListener.onDiismiss();
                }
                dismiss();
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A buy click only notifies the listener and leaves the dialog open; with no
                // listener set it does nothing.
                if (listener != null) {
                    listener.onBuy();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start so the settings hold after the dialog window is shown again.
        applyCancelable(false);
        applyGravityStyle(GravityEnum.Center);
    }

    public interface OnClickBuyListener {
        void onBuy();
    }

    public void setOnClickBuyListener(FirstChargeDialog.OnClickBuyListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        void onDiismiss();
    }

    public void setOnDismissListener(FirstChargeDialog.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}

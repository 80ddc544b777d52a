/*
 * A base dialog that inflates getViewLayoutId, then runs createViewModelAndObserveLiveData before
 * init, both once the view exists.
 */
package com.galmeto.base.dialog.lifecycledialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public abstract class BaseDialogFragment extends DialogFragment {
    public abstract int getViewLayoutId();

    public abstract void init();

    /**
     * Empty by default; overriding it lets a subclass attach observers before init uses them.
     */
    public void createViewModelAndObserveLiveData() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        createViewModelAndObserveLiveData();
        // init runs with the view already in place, so subclasses may call requireView there, as
        // DialogDynamicReport does.
        init();
    }

    public void applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void applyGravityStyle(GravityEnum gravity) {
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Tags the dialog with its class's simple name, so two dialogs of the same class share a tag.
     */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }
}

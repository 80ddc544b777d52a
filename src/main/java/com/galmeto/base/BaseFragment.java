/*
 * A base for fragments whose view model class comes from their generic type argument. Setup runs
 * in fixed steps once the view exists. The view model is created in onCreate, so it is ready
 * before any of the four setup hooks runs.
 */
package com.galmeto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.mvvm.ViewModelFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Inflates requestLayoutId() and, once the view exists, calls initData, initView, observeLiveData and
 * setViewData in that order. The view model is built from the class's type argument.
 */
public abstract class BaseFragment<VM extends ViewModel> extends Fragment {
    /**
     * Set in onCreate, so subclasses can use it from initData onward.
     */
    protected VM viewModel;

    protected abstract int requestLayoutId();

    protected abstract void initData(Bundle argments);

    protected abstract void initView(View rootView);

    protected abstract void observeLiveData();

    protected abstract void setViewData(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Walks up the superclasses until it finds a parameterized one. ChatPrivateFragment,
        // declared as BaseFragment<C2cMessageViewModel>, stops at the first step, while a subclass
        // of a non-generic subclass climbs further.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        // The nearest parameterized superclass must name a concrete view model class as its first
        // argument, because the result is used as a Class.
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        // The factory receives the application and the fragment's arguments; a ViewModelProvider
        // scoped to this fragment hands back the same instance across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(vmClass);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These hooks run every time the view is created, so after a return from the back stack
        // they run again against the same view model.
        initData(getArguments());
        initView(view);
        observeLiveData();
        // The saved state is null on first creation.
        setViewData(savedInstanceState);
    }

    /**
     * Uses the host activity's manager; requireActivity throws when the fragment is detached.
     */
    public FragmentManager getSupportFM() {
        return requireActivity().getSupportFragmentManager();
    }

    /**
     * Returns null when the fragment is not attached.
     */
    public Context getActivityContext() {
        return getActivity();
    }
}

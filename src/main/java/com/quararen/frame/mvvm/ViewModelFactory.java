/*
 * Creates view models by reflection for ViewModelProvider. It passes the stored application and
 * bundle to a public (Application, Bundle) constructor, or only the application to a public
 * (Application) constructor when the first one is absent.
 */
package com.quararen.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds view models through their (Application, Bundle) constructor, or (Application) when they have none.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Bundle data;

    public ViewModelFactory(Application application, Bundle data) {
        this.application = application;
        this.data = data;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            try {
                // getConstructor sees only public constructors, and the bundle is passed on as
                // stored, even when it is null.
                return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, data);
            } catch (NoSuchMethodException e) {
                // Only a missing two-argument constructor reaches this fallback; an exception
                // thrown inside that constructor goes straight to the outer catch.
                return modelClass.getConstructor(Application.class).newInstance(application);
            }
        } catch (ReflectiveOperationException e) {
            // Covers a missing (Application) constructor, an abstract class, an inaccessible
            // constructor and a constructor that throws, which arrives wrapped as
            // InvocationTargetException.
            throw new RuntimeException("Cannot create " + modelClass, e);
        }
    }
}

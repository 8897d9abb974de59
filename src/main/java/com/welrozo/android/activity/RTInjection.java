/*
 * Supplies a ViewModelProvider factory for the three homework view models. Each call makes one
 * RubixTeacherService, and every view model that this factory creates is given that same instance.
 */
package com.welrozo.android.activity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welrozo.android.service.RubixTeacherService;
import com.welrozo.android.viewmodel.HomeworkSubmissionViewModel;
import com.welrozo.android.viewmodel.ImagePreviewViewModel;
import com.welrozo.android.viewmodel.RTCommunicationViewModel;

/**
 * Makes the view models of the homework screens.
 */
public final class RTInjection {

    private RTInjection() {
    }

    public static ViewModelProvider.Factory provideViewModelFactory(Context context) {
        // Shared by all view models this factory creates; a second call to provideViewModelFactory
        // makes a separate service.
        RubixTeacherService service = new RubixTeacherService();
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Classes are compared by identity, so a subclass of a listed view model is not
                // matched and falls through to the exception.
                if (modelClass == RTCommunicationViewModel.class) {
                    return (T) new RTCommunicationViewModel(service);
                } else if (modelClass == ImagePreviewViewModel.class) {
                    return (T) new ImagePreviewViewModel(service);
                } else if (modelClass == HomeworkSubmissionViewModel.class) {
                    return (T) new HomeworkSubmissionViewModel(service);
                }
                // Any other class is refused here rather than built some other way.
                throw new IllegalArgumentException("Unknown view model " + modelClass);
            }
        };
    }
}

/*
 * An Android ViewModel bound to the Application, whose start method has an empty body.
 */
package com.taltetor.api;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class SessionViewModel extends AndroidViewModel {

    public SessionViewModel(Application application) {
        super(application);
    }

    public void start() {

    }
}

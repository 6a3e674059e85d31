package com.cyvovo.hyper.domain.impl;

import android.content.Context;

import com.cyvovo.hyper.domain.Register;

public class RegisterImpl extends Register {

    private Context context;

    public RegisterImpl(Context context) {
        this.context = context;
    }
}

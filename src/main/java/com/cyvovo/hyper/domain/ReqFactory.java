/*
 * Maps an abstract type to its implementation: the Login and PersonalInfoManage implementations
 * get the context, the Register one does not, and any other class yields null.
 */
package com.cyvovo.hyper.domain;

import android.content.Context;

import com.cyvovo.hyper.domain.impl.LoginImpl;
import com.cyvovo.hyper.domain.impl.PersonalInfoManageImpl;
import com.cyvovo.hyper.domain.impl.RegisterImpl;

public class ReqFactory {

	public static <T> T buildInterface(Context context, Class<T> cls) {

		if (cls == Login.class) {
			return (T) new LoginImpl(context);
		}
		if (cls == Register.class) {
			return (T) new RegisterImpl();
		}
		if (cls == PersonalInfoManage.class) {
			return (T) new PersonalInfoManageImpl(context);
		}

		return null;

	}
}

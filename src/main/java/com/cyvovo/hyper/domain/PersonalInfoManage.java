package com.cyvovo.hyper.domain;

/**
 * 个人信息管理类
 *
 */

public abstract class PersonalInfoManage {
	/**
	 * 设置用户的性别
	 *
	 * @param gender 性别
	 * @param call 结果回调
	 */
	public abstract void updateGenderAsync(String gender, BaseCall<BaseResp> call);
}

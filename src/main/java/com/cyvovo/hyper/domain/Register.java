package com.cyvovo.hyper.domain;

/**
 * 注册接口
 */
public abstract class Register {
}

/*
 * Serializable base for requests, with no fields and a no-argument constructor.
 */
package com.cyvovo.hyper.domain;

import java.io.Serializable;

public class BaseReq implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseReq() {
	}
}

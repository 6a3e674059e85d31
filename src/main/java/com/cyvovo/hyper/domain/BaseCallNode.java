/*
 * Holds a public cancel flag that response handlers check before delivering.
 */
package com.cyvovo.hyper.domain;

public class BaseCallNode {

	public boolean cancel;

	public void cancelCallBack(boolean cancel) {
		this.cancel = cancel;
	}
}

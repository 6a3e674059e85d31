/*
 * Empty concrete form of Register that adds no members.
 */
package com.cyvovo.hyper.domain.impl;

import com.cyvovo.hyper.domain.Register;

public class RegisterImpl extends Register {
}

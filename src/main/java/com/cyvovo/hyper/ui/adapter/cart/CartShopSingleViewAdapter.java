/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.cyvovo.hyper.ui.adapter.cart;

public class CartShopSingleViewAdapter {
}
